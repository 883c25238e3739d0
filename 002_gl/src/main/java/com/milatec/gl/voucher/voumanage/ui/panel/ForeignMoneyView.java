/*
 * Dialog for entering a foreign-currency amount, an exchange rate and the base-currency amount,
 * where base = foreign × rate. Each field's text-change listener calls showResult. showResult
 * chooses a target field from which values are present and which field was edited, computes its
 * value and writes it back. The isEditing flag makes the listener ignore the change event that
 * this write fires. The last confirmed rate is kept in VoucherView.cache and in a local XML file,
 * and is read again whenever the dialog is shown. sure checks all three values, stores them in the
 * data map and sets isSure.
 */
package com.milatec.gl.voucher.voumanage.ui.panel;

import com.milatec.gl.core.base.ui.controls.FDecimalField;
import com.milatec.gl.core.base.ui.controls.FRateDecimalField;
import com.milatec.gl.core.base.ui.dialog.AbstractInputEditView;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.MoneyUtil;
import com.milatec.gl.core.util.io.XMLExportor;
import com.milatec.gl.core.util.io.XMLImporter;
import com.milatec.gl.voucher.voumanage.ui.bean.RateDTO;
import com.milatec.gl.voucher.voumanage.ui.panel.uiinterface.IMoney;
import com.milatec.gl.voucher.voumanage.ui.panel.uiinterface.IResult;
import com.milatec.gl.voucher.voumanage.ui.panel.uiinterface.IUnit;
import com.milatec.gl.voucher.voumanage.ui.panel.util.VoucherUILogic;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.control.text.TextFieldChangeEvent;
import com.milatec.pf.control.text.TextFieldChangeListener;
import com.milatec.pf.control.text.ValueChangeProxyTextField;

import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public class ForeignMoneyView extends AbstractInputEditView implements IResult, IUnit, IMoney {
	/**
     * The constant <code>serialVersionUID</code>
     */
    private final static long serialVersionUID = 3288751477649791347L;

	public static final String FOREIGN_MONEY = "foreign_money";

	public static final String RATE = "rate";

	public static final String BENLIBI = "benlibi";

	private FDecimalField foreignMoneyText = new FDecimalField("外币金额");

	private FRateDecimalField rateText = new FRateDecimalField("汇率");

	private FDecimalField benlibiMoneyText = new FDecimalField("本位币金额");

	private JLabel foreignUnit = new JLabel("美元");

	private JLabel benlibiUnit = new JLabel("元");

	/**
	 * The caller's own map after setData, so the values that sure() puts into it reach the caller.
	 */
	private Map data = new HashMap();

	private Double fmObj;

	private Double rateObj;

	private Double benlibiObj;

	/**
	 * Last value computed by showResult; sure overwrites it with the foreign amount.
	 */
	private Double result;

	/**
	 * Field that showResult last chose to overwrite. Typing an edit key in that field clears it.
	 */
	private FDecimalField resultText;

	private static final int FM_TEXT = 0;

	private static final int RATE_TEXT = 1;

	private static final int BENLIBI_TEXT = 2;

	/**
	 * Field that raised the latest text change, or -1 before any change. It decides the target
	 * when all three values are present.
	 */
	private int editingText = -1;

	private static final int EDITING = 0;

	private static final int END_EDITING = 1;

	/**
	 * EDITING means showResult is writing a field itself. The next text-change event resets this
	 * to END_EDITING and is ignored, so the write does not start another recompute.
	 */
	private int isEditing = END_EDITING;

	public boolean isSure = false;

	private boolean isEditRate = false;// 汇率是否已编辑或已有值

	public ForeignMoneyView() {
		super();
		setTitle("外币维护");
		this.setDefaultSize(new Dimension(330, 150));
		createView();

		this.getContentPanel().setLayout(new RowPreferedLayout(10));
		this.getContentPanel().add(foreignMoneyText, new TableConstraints(1, 7));
		this.getContentPanel().add(foreignUnit, new TableConstraints(1, 3));
		this.getContentPanel().add(rateText, new TableConstraints(1, 7));
		this.getContentPanel().add(benlibiMoneyText, new TableConstraints(1, 7));
		this.getContentPanel().add(benlibiUnit, new TableConstraints(1, 3));
		this.getContentPanel().setBorder(BorderFactory.createEmptyBorder(3, 10, 3, 3));
		rateText.setMinValue(0l);
		this.setButtonWidthRatio(20, 6, 6);
		this.btnCancel.setText("放弃");
		initValueChangeListener();

		// The rate is loaded from the local file only when the cache lacks it. A non-zero cached
		// rate pre-fills the rate field and counts as already entered.
		if (null == VoucherView.cache || VoucherView.cache.isEmpty() || null == VoucherView.cache.get(VoucherView.RATE)) {
			VoucherView.cache.put(VoucherView.RATE, this.readRateFromLocal());
		}
		double rate = DataTools.todouble(VoucherView.cache.get(VoucherView.RATE));
		if (rate != 0) {
			rateText.setValue(DataTools.toDouble(rate));
			isEditRate = true;
		}
	}

	public void setData(Object obj) {
		this.data = (Map) obj;
		foreignMoneyText.setValue(this.data.get(FOREIGN_MONEY));
		rateText.setValue(this.data.get(RATE));
		benlibiMoneyText.setValue(this.data.get(BENLIBI));
	}

	public Object getData() {
		return data;
	}

	public void setParent(Object obj) {
	}

	protected void sure() {
		// Shows a message and keeps the dialog open unless all three fields have values.
		if (DataTools.isNull(String.valueOf(foreignMoneyText.getValue())) || DataTools.isNull(String.valueOf(rateText.getValue())) || DataTools.isNull(String.valueOf(benlibiMoneyText.getValue()))) {
			VoucherUILogic.getMessageBox("外币、本位币和汇率都不能为空", null).setVisible(true);
			return;
		}
		data.put(FOREIGN_MONEY, DataTools.formatNumber(String.valueOf(foreignMoneyText.getValue())));
		data.put(RATE, DataTools.formatNumber(String.valueOf(rateText.getValue())));
		data.put(BENLIBI, DataTools.formatNumber(String.valueOf(benlibiMoneyText.getValue())));
		result = DataTools.toDouble(data.get(FOREIGN_MONEY));
		isSure = true;
		// The confirmed rate is cached and saved locally so that the next dialog starts from it.
		VoucherView.cache.put(VoucherView.RATE, rateText.getValue());
		if (!DataTools.isNull(VoucherView.cache.get(VoucherView.RATE)) && DataTools.todouble(VoucherView.cache.get(VoucherView.RATE)) != 0) {
			isEditRate = true;
		}
		saveDataToLocal();
		this.dispose();
	}

	// 保存数据到本地文件
	private void saveDataToLocal() {
		// Writes one RateDTO holding the current rate. A failure is shown in a message box, and
		// sure still closes the dialog afterwards.
		RateDTO r = new RateDTO();
		r.setRate(DataTools.todouble(rateText.getValue()));
		XMLExportor xe = new XMLExportor("local_rate_file", null, null, true);
		try {
			xe.exportFile(r);
		} catch (Exception e) {
			VoucherUILogic.getMessageBox("将汇率保存到本地异常，" + e.getMessage(), null).setVisible(true);
			e.printStackTrace();
		}
	}

	// 从本地文件读取保存过的数据
	@SuppressWarnings("unchecked")
	private String readRateFromLocal() {
		// Returns the first stored rate formatted as a rate. Returns "0.0000" when the import
		// yields nothing or throws, and the constructor treats that as no rate.
		XMLImporter ie = new XMLImporter("local_rate_file.XML");
		try {
			List list = ie.importFile(RateDTO.class);
			if (null == list || list.isEmpty()) {
				return "0.0000";
			}
			RateDTO r = (RateDTO) list.get(0);
			return MoneyUtil.formatNumberForRate(String.valueOf(r.getRate()));
		} catch (Exception e) {
			e.printStackTrace();
			return "0.0000";
		}
	}

	public void setForeignUnit(String unit) {
		foreignUnit.setText(unit);
	}

	public void setBenlibiUnit(String unit) {
		benlibiUnit.setText(unit);
	}

	private void initValueChangeListener() {
		((ValueChangeProxyTextField) foreignMoneyText.getEditor()).addTextFieldChangeListener(new TextFieldChangeListener() {
			public void textFieldChanged(TextFieldChangeEvent e) {
				// Swallows the one event caused by showResult's own setValue and re-arms the flag.
				// The same guard is in all three listeners.
				if (EDITING == isEditing) {
					isEditing = END_EDITING;
					return;
				}
				ForeignMoneyView.this.editingText = FM_TEXT;
				showResult(e.getOldValue(), e.getNewValue());
			}
		});

		((ValueChangeProxyTextField) rateText.getEditor()).addTextFieldChangeListener(new TextFieldChangeListener() {
			public void textFieldChanged(TextFieldChangeEvent e) {
				if (EDITING == isEditing) {
					isEditing = END_EDITING;
					return;
				}
				ForeignMoneyView.this.editingText = RATE_TEXT;
				showResult(e.getOldValue(), e.getNewValue());
			}
		});

		((ValueChangeProxyTextField) benlibiMoneyText.getEditor()).addTextFieldChangeListener(new TextFieldChangeListener() {
			public void textFieldChanged(TextFieldChangeEvent e) {
				if (EDITING == isEditing) {
					isEditing = END_EDITING;
					return;
				}
				ForeignMoneyView.this.editingText = BENLIBI_TEXT;
				showResult(e.getOldValue(), e.getNewValue());
			}
		});

		benlibiMoneyText.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent e) {
			}

			public void keyPressed(KeyEvent e) {
				int keyCode = e.getKeyCode();
				// Digits, delete, backspace or enter typed in the field last auto-filled clear
				// resultText. A later showResult that matches no case then writes nothing into
				// that field.
				if (((keyCode >= KeyEvent.VK_0 && keyCode <= KeyEvent.VK_9) || keyCode == KeyEvent.VK_DELETE || keyCode == KeyEvent.VK_BACK_SPACE || keyCode == KeyEvent.VK_ENTER) && benlibiMoneyText.equals(resultText)) {
					resultText = null;
				}
			}

			public void keyReleased(KeyEvent e) {
			}
		});

		foreignMoneyText.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent e) {
			}

			public void keyPressed(KeyEvent e) {
				int keyCode = e.getKeyCode();
				if (((keyCode >= KeyEvent.VK_0 && keyCode <= KeyEvent.VK_9) || keyCode == KeyEvent.VK_DELETE || keyCode == KeyEvent.VK_BACK_SPACE || keyCode == KeyEvent.VK_ENTER) && foreignMoneyText.equals(resultText)) {
					resultText = null;
				}
			}

			public void keyReleased(KeyEvent e) {
			}
		});

		rateText.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent e) {
			}

			public void keyPressed(KeyEvent e) {
				int keyCode = e.getKeyCode();
				if (((keyCode >= KeyEvent.VK_0 && keyCode <= KeyEvent.VK_9) || keyCode == KeyEvent.VK_DELETE || keyCode == KeyEvent.VK_BACK_SPACE || keyCode == KeyEvent.VK_ENTER) && rateText.equals(resultText)) {
					resultText = null;
				}
				// Any key in the rate field, even one that does not edit, marks the rate as
				// entered. After that, when all three values are filled, an amount is recomputed
				// instead of the rate.
				isEditRate = true;
			}

			public void keyReleased(KeyEvent e) {
			}
		});
	}

	/**
	 * 根据已输入的两个值计算并填入第三个值
	 */
	private void showResult(Object oldValue, Object newValue) {
		// Clearing a field that had a value does not recompute anything.
		if (null != oldValue && DataTools.isNull(newValue)) {
			return;
		}

		fmObj = (Double) foreignMoneyText.getValue();
		rateObj = (Double) rateText.getValue();
		benlibiObj = (Double) benlibiMoneyText.getValue();
		// With exactly two values present, the missing one is the target. With all three, the rate
		// is the target until it counts as entered. After that, editing the foreign amount or the
		// rate updates the base amount, and editing the base amount updates the foreign amount.
		if (null != fmObj && null != benlibiObj && null == rateObj) {
			resultText = rateText;
		} else if (null != fmObj && null == benlibiObj && null != rateObj) {
			resultText = benlibiMoneyText;
		} else if (null == fmObj && null != benlibiObj && null != rateObj) {
			resultText = foreignMoneyText;
		} else if (null != fmObj && null != benlibiObj && null != rateObj) {
			if (!this.isEditRate) {
				resultText = rateText;
			} else {
				if (FM_TEXT == editingText) {
					resultText = benlibiMoneyText;
				} else if (RATE_TEXT == editingText) {
					resultText = benlibiMoneyText;
				} else if (BENLIBI_TEXT == editingText) {
					resultText = foreignMoneyText;
				}
			}
		}

		// If no case matched, the previous target is reused unless a keystroke cleared it.
		if (resultText == null)
			return;

		// E.g. foreign 100 and base 650 give a rate of 6.5, and foreign 100 at rate 7 gives base
		// 700. A zero divisor yields 0 instead of dividing.
		if (resultText.equals(rateText)) {
			if (null != fmObj && null != benlibiObj) {
				result = new Double(getRate(fmObj.doubleValue(), benlibiObj.doubleValue()));
			} else {
				result = new Double(0.0);
			}
		} else if (resultText.equals(benlibiMoneyText)) {
			if (null != fmObj && null != rateObj) {
				result = new Double(getBenlibi(rateObj.doubleValue(), fmObj.doubleValue()));
			} else {
				result = new Double(0.0);
			}
		} else if (resultText.equals(foreignMoneyText)) {
			if (null != rateObj && null != benlibiObj) {
				result = new Double(getForeignMoney(rateObj.doubleValue(), benlibiObj.doubleValue()));
			} else {
				result = new Double(0.0);
			}
		} else {
			result = (Double) resultText.getValue();
		}

		// Set just before the write so the target's listener ignores the change this write fires.
		isEditing = EDITING;
		resultText.setValue(result);
	}

	private double getForeignMoney(double rate, double benlibi) {
		if (0.0 == rate) {
			return (double) 0.0;
		}
		return benlibi / rate;
	}

	private double getBenlibi(double rate, double foreignMoney) {
		return rate * foreignMoney;
	}

	private double getRate(double foreignMoney, double benlibi) {
		if (0.0 == benlibi || 0.0 == foreignMoney) {
			return (double) 0.0;
		}
		return benlibi / foreignMoney;
	}

	/**
	 * Reads the foreign amount live from its field rather than from the data map.
	 */
	public Object getResult() {
		return (Double) foreignMoneyText.getValue();
	}

	/**
	 * Expects exactly two units, foreign first; any other array is ignored.
	 */
	public void setUnit(String[] unit) {
		if (null == unit || unit.length != 2) {
			return;
		}
		foreignUnit.setText(unit[0]);
		benlibiUnit.setText(unit[1]);
	}

	public boolean isSure() {
		return isSure;
	}

	protected void cancel() {
		isSure = false;
		this.dispose();
	}

	public Double getBenlibi() {
		return (Double) benlibiMoneyText.getValue();
	}

	/**
	 * Empties both amounts but keeps the rate.
	 */
	public void clear() {
		foreignMoneyText.setValue("");
		benlibiMoneyText.setValue("");
	}

	/**
	 * Every show or hide reloads the rate from the local file into the cache and the rate field.
	 * This replaces any rate that setData put there earlier.
	 */
	public void setVisible(boolean isVisible) {
		VoucherView.cache.put(VoucherView.RATE, this.readRateFromLocal());
		rateText.setValue(VoucherView.cache.get(VoucherView.RATE));
		super.setVisible(isVisible);
	}
}
