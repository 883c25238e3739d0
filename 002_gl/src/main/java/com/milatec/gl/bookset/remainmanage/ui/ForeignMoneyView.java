/*
 * A dialog keeps three linked amounts: the foreign amount, the rate and the benlibi amount. Once
 * two of them are present, the third is derived from them. Text-change listeners send each edit to
 * showResult, which picks a target field, computes its value and writes it back; the isEditing
 * flag makes the listener skip the change event caused by that write. The rate starts from the
 * shared VoucherView.cache, which is filled from a local XML file. sure() validates the fields,
 * stores formatted values in the data map, saves the rate to the cache and the file, and disposes
 * the dialog; cancel() only disposes it.
 */
package com.milatec.gl.bookset.remainmanage.ui;

import com.milatec.gl.bookset.remainmanage.ui.uiinterface.IRemainMoney;
import com.milatec.gl.bookset.remainmanage.ui.uiinterface.IRemainResult;
import com.milatec.gl.bookset.remainmanage.ui.uiinterface.IRemainUnit;
import com.milatec.gl.core.base.ui.controls.FDecimalField;
import com.milatec.gl.core.base.ui.controls.FRateDecimalField;
import com.milatec.gl.core.base.ui.dialog.AbstractInputEditView;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.MoneyUtil;
import com.milatec.gl.core.util.io.XMLExportor;
import com.milatec.gl.core.util.io.XMLImporter;
import com.milatec.gl.voucher.voumanage.ui.bean.RateDTO;
import com.milatec.gl.voucher.voumanage.ui.panel.VoucherView;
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

public class ForeignMoneyView extends AbstractInputEditView implements IRemainResult, IRemainUnit,
		IRemainMoney {
	
	/** 默认汇率 */
	private static final String DEFAULT_RATE = "0.0000";

	private static final long serialVersionUID = 3288751477649791347L;
	/**
	 * Keys under which setData reads and sure writes the three values in the data map.
	 */
	public static final String FOREIGN_MONEY = "foreign_money";
	public static final String RATE = "rate";
	public static final String BENLIBI = "benlibi";
	private FDecimalField foreignMoneyText = new FDecimalField("外币金额");
	private FRateDecimalField rateText = new FRateDecimalField("汇率");
	private FDecimalField benlibiMoneyText = new FDecimalField("本位币金额");
	private JLabel foreignUnit = new JLabel("美元"); // 外币单位
	private JLabel benlibiUnit = new JLabel("元"); // 默认是人民币
	/**
	 * Replaced by reference in setData, so sure writes its formatted values into the caller's own
	 * map.
	 */
	private Map data = new HashMap();
	private Double fmObj; // 外币金额
	private Double rateObj; // 汇率
	private Double benlibiObj; // 本位币金额
	/**
	 * Holds the last derived value during editing; sure overwrites it with the confirmed foreign
	 * amount.
	 */
	private Double result; // 计算结果
	/**
	 * The field showResult last chose to overwrite. It is kept across calls when no case in
	 * showResult matches, and cleared when the user presses an editing key inside it.
	 */
	private FDecimalField resultText; // 显示计算结果的文本框(只能是外币、本位币或汇率)
	private static final int FM_TEXT = 0;
	private static final int RATE_TEXT = 1;
	private static final int BENLIBI_TEXT = 2;
	/**
	 * Stays -1 until the first text-change event, so with all three values present and no edit
	 * yet, no field is chosen.
	 */
	private int editingText = -1; // 正在输入的文本框
	private static final int EDITING = 0;
	private static final int END_EDITING = 1;
	/**
	 * Shared by all three listeners. One programmatic setValue sets it to EDITING, and the next
	 * change event, from whichever field, resets it and is skipped.
	 */
	private int isEditing = END_EDITING; // 设置一个是否正在编辑的标志，即是否是由按键引起的值改变
	public boolean isSure = false;
	/**
	 * While false and all three values are present, the rate is the value recomputed. It becomes
	 * true on any key press in the rate field or when the cache holds a nonzero rate.
	 */
	private boolean isEditRate = false; // 汇率是否被用户主动编辑过

	public ForeignMoneyView() {
		setTitle("外币维护");
		setDefaultSize(new Dimension(330, 150));
		createView();
		getContentPanel().setLayout(new RowPreferedLayout(10));
		getContentPanel().add(foreignMoneyText, new TableConstraints(1, 7));
		getContentPanel().add(foreignUnit, new TableConstraints(1, 3));
		getContentPanel().add(rateText, new TableConstraints(1, 7));
		getContentPanel().add(benlibiMoneyText, new TableConstraints(1, 7));
		getContentPanel().add(benlibiUnit, new TableConstraints(1, 3));
		getContentPanel().setBorder(BorderFactory.createEmptyBorder(3, 10, 3, 3));

		// Keeps the rate from being entered as a negative number.
		rateText.setMinValue((long)0); // 设置汇率最小为0
		this.setButtonWidthRatio(20, 6, 6);
		this.btnCancel.setText("放弃(Q)");
		initValueChangeListener(); // 初始化各文本值改变时的监听器
		
		// 初始化 rate 值，并存放到缓冲区
		if(null == VoucherView.cache || VoucherView.cache.isEmpty() || null == VoucherView.cache.get(VoucherView.RATE)){
			// With no cached rate, the local file's rate is stored first, or "0.0000" when the
			// file is empty or unreadable.
			VoucherView.cache.put(VoucherView.RATE, this.readRateFromLocal());
		}
		double rate = DataTools.todouble(VoucherView.cache.get(VoucherView.RATE));
		// 从缓存中读出的汇率为零，则不管
		if(0 != rate) {
			rateText.setValue(DataTools.toDouble(rate));
			isEditRate = true;
		}
	}

	/**
	 * The map must hold the three keys; a missing key gives the field a null value.
	 */
	public void setData(Object newData) {
		this.data = (Map) newData;
		foreignMoneyText.setValue(data.get(FOREIGN_MONEY));
		rateText.setValue(data.get(RATE));
		benlibiMoneyText.setValue(data.get(BENLIBI));
	}

	public Object getData() {
		return data;
	}

	public void setParent(Object parent) {
	}

	/**
	 * Refuses to close until all three fields have values, then formats each with
	 * DataTools.formatNumber before storing it.
	 */
	protected void sure() {
		if(DataTools.isNull(String.valueOf(foreignMoneyText.getValue())) 
				|| DataTools.isNull(String.valueOf(rateText.getValue())) || DataTools.isNull(String.valueOf(benlibiMoneyText.getValue()))) {
			VoucherUILogic.getMessageBox("外币、本位币和汇率都不能为空", null).setVisible(true);
			return;
		}
		data.put(FOREIGN_MONEY, DataTools.formatNumber(String.valueOf(foreignMoneyText.getValue())));
		data.put(RATE, DataTools.formatNumber(String.valueOf(rateText.getValue())));
		data.put(BENLIBI, DataTools.formatNumber(String.valueOf(benlibiMoneyText.getValue())));
		result = DataTools.toDouble(data.get(FOREIGN_MONEY));
		isSure = true;
		
		// The cache is updated before the file, so later dialogs in this session reuse this rate
		// even if saving the file fails.
		VoucherView.cache.put(VoucherView.RATE, rateText.getValue());
		this.saveDataToLocal();
		
		// 此时在将数据填入主界面之前关闭弹出窗口
		dispose();
	}
	
	/**
	 * 将汇率保存到本地
	 */
	private void saveDataToLocal() {
		// Only the rate is persisted; a write failure is shown in a message box and not rethrown,
		// so sure still closes the dialog.
		RateDTO r = new RateDTO();
		r.setRate(DataTools.todouble(rateText.getValue()));
		XMLExportor xe = new XMLExportor("local_rate_file", null, null, true);
		try {
			xe.exportFile(r);
		} catch (Exception e) {
			e.printStackTrace();
			VoucherUILogic.getMessageBox("将汇率保存到本地异常，" + e.getMessage(), null).setVisible(true);
		}
	}
	
	/** RateDTO 的类对象缓存 */
	static Class rateDTOClass;
	/**
	 * 读取本地汇率
	 * 
	 * @return 格式化后的汇率
	 */
	private String readRateFromLocal() {
		// Only the first entry of the imported list is used; an empty list or any exception gives
		// DEFAULT_RATE.
		List list = null;
		XMLImporter ie = new XMLImporter("local_rate_file.xml");
		try {
			// The RateDTO class is looked up by name once and kept in the static rateDTOClass for
			// later reads.
			list = ie.importFile(rateDTOClass == null ? (rateDTOClass = loadClass("com.milatec.gl.voucher.voumanage.ui.bean.RateDTO")) : rateDTOClass);
			
			// 验证结果集
			if (null == list || list.isEmpty()) {
				return DEFAULT_RATE; // 无汇率信息，采用默认值“0.0000”
			}
			RateDTO r = (RateDTO)list.get(0);
			return MoneyUtil.formatNumberForRate(String.valueOf(r.getRate()));
		} catch (Exception e) {
			// 本地文件读取汇率异常,采用默认汇率值"0.0000"
			e.printStackTrace();
			return DEFAULT_RATE;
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
				// 由按键结束引起的值改变不再执行
				if(EDITING == isEditing) {
					isEditing = END_EDITING; 
					return;
				}
				editingText = FM_TEXT; // 设置正在编辑的文本
				showResult(e.getOldValue(), e.getNewValue());
				
			}
		});
		((ValueChangeProxyTextField) rateText.getEditor()).addTextFieldChangeListener(new TextFieldChangeListener() {
			public void textFieldChanged(TextFieldChangeEvent e) {
				// 由按键结束引起的值改变不再执行
				if(EDITING == isEditing) {
					isEditing = END_EDITING; 
					return;
				}
				editingText = RATE_TEXT; // 设置正在编辑的文本
				showResult(e.getOldValue(), e.getNewValue());
			}
		});
		((ValueChangeProxyTextField) benlibiMoneyText.getEditor()).addTextFieldChangeListener(new TextFieldChangeListener() {
			public void textFieldChanged(TextFieldChangeEvent e) {
				// 由按键结束引起的值改变不再执行
				if(EDITING == isEditing) {
					isEditing = END_EDITING; 
					return;
				}
				editingText = BENLIBI_TEXT; // 设置正在编辑的文本
				showResult(e.getOldValue(), e.getNewValue());
			}
		});
		// Pressing a digit, Delete, Backspace or Enter in the field last chosen as target clears
		// resultText, so the user's typing there is not overwritten by a stale choice.
		benlibiMoneyText.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {
				int keyCode = e.getKeyCode();
				if(( (keyCode >= KeyEvent.VK_0) && (keyCode <= KeyEvent.VK_9)  // 数字
						|| keyCode == KeyEvent.VK_DELETE  // Delete 删除
						|| keyCode == KeyEvent.VK_BACK_SPACE   // 工具栏Back
						|| keyCode == KeyEvent.VK_ENTER 
						) 
					&& benlibiMoneyText.equals(resultText)) {
					resultText = null;
				} 
			}
			public void keyReleased(KeyEvent e) {
			}
			public void keyTyped(KeyEvent e) {
			}
		});
		foreignMoneyText.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {
				int keyCode = e.getKeyCode();
				if(( (keyCode >= KeyEvent.VK_0) && (keyCode <= KeyEvent.VK_9)  // 数字
						|| keyCode == KeyEvent.VK_DELETE  // Delete 删除
						|| keyCode == KeyEvent.VK_BACK_SPACE   // 工具栏Back
						|| keyCode == KeyEvent.VK_ENTER 
						) 
					&& foreignMoneyText.equals(resultText)) {
					resultText = null;
				} 
			}
			public void keyReleased(KeyEvent e) {
			}
			public void keyTyped(KeyEvent e) {
			}
		});
		rateText.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {
				int keyCode = e.getKeyCode();
				if(( (keyCode >= KeyEvent.VK_0) && (keyCode <= KeyEvent.VK_9)  // 数字
						|| keyCode == KeyEvent.VK_DELETE  // Delete 删除
						|| keyCode == KeyEvent.VK_BACK_SPACE   // 工具栏Back
						|| keyCode == KeyEvent.VK_ENTER 
						) 
					&& rateText.equals(resultText)) {
					resultText = null;
				} 
				// Any key in the rate field counts as editing the rate, not just the editing keys
				// tested above.
				isEditRate = true;
			}
			public void keyReleased(KeyEvent e) {
			}
			public void keyTyped(KeyEvent e) {
			}
		});
	}

	/**
	 * Example: foreign 100, rate 7 and benlibi empty makes benlibi the target, giving 7*100=700.
	 * With all three set, isEditRate true and benlibi edited to 650, the foreign amount becomes
	 * 650/7≈92.857.
	 */
	private void showResult(Object oldValue, Object newValue) {
		// 这里，如果原值不为空而新值为空则说明原值被删除，所以不出结果。
		if((null != oldValue) && DataTools.isNull(newValue)) {
			return;
		}
		fmObj = (Double)foreignMoneyText.getValue();
		rateObj = (Double)rateText.getValue();
		benlibiObj = (Double)benlibiMoneyText.getValue();
		
		// Only "exactly one missing" and "all present" choose a target; with two or three fields
		// empty, resultText keeps its earlier value.
		if(fmObj != null && benlibiObj != null && rateObj == null) { // 外币和本位币的值都存在，汇率的值不存在
			resultText = rateText;
		} else if(fmObj != null && benlibiObj == null && rateObj != null) { // 外币和汇率的值都存在，本位币的值不存在
			resultText = benlibiMoneyText;
		}  else if(fmObj == null && benlibiObj != null && rateObj != null) { // 本位币和汇率的值都存在，外币的值不存在
			resultText = foreignMoneyText;
		} else if(fmObj != null && benlibiObj != null && rateObj != null) { // 三个值均存在
			if(!isEditRate) {
				resultText = rateText;
			} else {
				// 根据正在编辑的文本框决定放结果的文本框
				if(FM_TEXT == editingText) {
					resultText = benlibiMoneyText;
				} else if(RATE_TEXT == editingText) {
					resultText = benlibiMoneyText;
				} else if(BENLIBI_TEXT == editingText) {
					resultText = foreignMoneyText;
				} 
			}
		}
		
		if(resultText != null) {
			if(resultText.equals(rateText)) {
				if(null == fmObj || null == benlibiObj) {
					// Zero is written when an input the chosen target needs is still empty.
					result = new Double(0); // 当不能正确计算时置零
				} else {
					result = new Double(getRate(fmObj, benlibiObj));
				}
			} else if(resultText.equals(benlibiMoneyText)) {
				if(null == fmObj || null == rateObj) {
					result = new Double(0);
				} else {
					result = new Double(getBenlibi(rateObj, fmObj));
				}
			} else if(resultText.equals(foreignMoneyText)) {
				if(null == rateObj || null == benlibiObj) {
					result = new Double(0);
				} else {
					result = new Double(getForeignMoney(rateObj, benlibiObj));
				}
			} else {
				result = (Double)resultText.getValue(); // 文本框直接输出原值
			}
			
			// 标记接下来的值改变由程序设置引起，监听器将跳过这一次
			isEditing = EDITING; 
			resultText.setValue(result);
		}
	}

	/**
	 * A zero rate yields 0 instead of an infinite quotient.
	 */
	private double getForeignMoney(double rate, double benlibi) {
		if(0 == rate) {
			return 0;
		} else {
			return (benlibi/rate); 
		}
	}

	private double getBenlibi(double rate, double foreignMoney) {
		return (rate * foreignMoney);
	}

	/**
	 * A zero foreign amount yields 0 instead of dividing by zero.
	 */
	private double getRate(double foreignMoney, double benlibi) {
		if(0 == foreignMoney) {
			return 0;
		} else {
			return (benlibi/foreignMoney);
		}
	}

	/**
	 * 接口的显示值是外币值
	 */
	public Object getResult() {
		// Reads the field directly, so it reflects the dialog's current state even after cancel.
		return (Double)foreignMoneyText.getValue(); 
	}

	/**
	 * Index 0 is the foreign unit and index 1 the benlibi unit; arrays of any other length are
	 * ignored.
	 */
	public void setUnit(String[] unit) {
		if(null == unit || unit.length != 2) {
			return;
		}
		foreignUnit.setText(unit[0]);
		benlibiUnit.setText(unit[1]);
	}

	public boolean isSure() {
		return isSure;
	}

	/**
	 * Leaves the data map, the cache and the local file unchanged.
	 */
	protected void cancel() {
		isSure = false;
		dispose();
	}

	public Double getBenlibi() {
		return (Double) benlibiMoneyText.getValue();
	}

	/**
	 * The rate is kept so the next entry can reuse it.
	 */
	public void clear() {
		foreignMoneyText.setValue("");
		benlibiMoneyText.setValue("");
	}

	public void setVisible(boolean isVisible) {
		// 本地汇率不为默认(0.0000)时,每次弹出都取本地汇率
		if(!this.readRateFromLocal().equalsIgnoreCase(DEFAULT_RATE)){
			VoucherView.cache.put(VoucherView.RATE, this.readRateFromLocal());
			rateText.setValue(VoucherView.cache.get(VoucherView.RATE));
		}
		super.setVisible(isVisible);
	}

	/** 按类名加载类，找不到时抛出 NoClassDefFoundError */
	static Class loadClass(String className) {
	    try {
	        try {
	            return Class.forName(className);
	        } catch (ClassNotFoundException e) {
	            throw new NoClassDefFoundError().initCause(e);
	        }
	    } catch (Throwable t) {
	        throw ForeignMoneyView.<RuntimeException>sneakyThrow(t);
	    }
	}

	/** 不经声明地重新抛出异常 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
	    // The cast to T is erased at runtime, so the original Throwable is thrown unchanged.
	    throw (T)t;
	}

}
