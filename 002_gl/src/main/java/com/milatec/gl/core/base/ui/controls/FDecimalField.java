/*
 * Implements a Swing decimal input field on top of ValueChangeProxyTextField. It accepts an
 * optional minus sign, digits with commas, and up to two decimals, within the long range
 * minValue..maxValue. getEditor lazily builds the text field and attaches three things to it. A
 * ReasonableModel vets each candidate text. A change listener reports old and new text as
 * BigDecimal through fireValueChange. A key listener keeps the last valid text in sOld and, when
 * isMoney is set, reformats the text with thousands separators. setText, getText, getMoney and
 * dotNumberShow share df, formatter and sOld. Most other methods use decimalField directly, so
 * they depend on the editor already existing.
 */
package com.milatec.gl.core.base.ui.controls;

import com.milatec.pf.control.AbstractRefDataField;
import com.milatec.pf.control.FormatManager;
import com.milatec.pf.control.NumberRefModel;
import com.milatec.pf.control.RefModel;
import com.milatec.pf.control.text.ReasonableModel;
import com.milatec.pf.control.text.TextFieldChangeEvent;
import com.milatec.pf.control.text.TextFieldChangeListener;
import com.milatec.pf.control.text.ValueChangeProxyTextField;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.ParseException;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * 实现数字类型的输入框
 */
public class FDecimalField extends AbstractRefDataField {
	private static final long serialVersionUID = -738383006887808044L;

	/** 真实的编辑器 */
	protected ValueChangeProxyTextField decimalField;

	/* 最小值 */
	protected long minValue = -10000000000000L;

	/* 最大值 */
	protected long maxValue = 10000000000000L;

	/* 上一个有效值 */
	protected String sOld = "";

	/* 是否是货币类型数据，是的话显示的是逗号分隔 */
	protected boolean isMoney = false;

	/** 参照模型 */
	protected NumberRefModel refModel = new NumberRefModel(FormatManager.getDecimalNumberFormat());

	/** 对齐方式字符串，左对齐 */
	public static final String LEFT = "left";

	/** 对齐方式字符串，右对齐 */
	public static final String RIGHT = "right";

	/** 对齐方式字符串，居中对齐 */
	public static final String CENTER = "center";

	/**
	 * Pattern for df: thousands grouping and at most two fraction digits, with trailing zeros
	 * dropped, so 1234.5 formats as "1,234.5".
	 */
	protected String DECIMAL_FORMAT = "#,##0.##";

	protected DecimalFormat df = new DecimalFormat(DECIMAL_FORMAT);

	/**
	 * Validation regex: optional minus, one or more digits or commas, an optional dot, then at
	 * most two digits. "1,234.56" and "12." match; "12.345", "." and "-" do not.
	 */
	protected String formatter = "[-]?[\\d,]+[.]?[\\d]{0,2}";

	/**
	 * 构造方法
	 */
	public FDecimalField() {
		allLayout();

	}

	/**
	 * 构造方法
	 * 
	 * @param sTitle
	 *        对应的标题
	 */
	public FDecimalField(String sTitle) {
		super.setTitle(sTitle);
		allLayout();

	}

	/**
	 * @return 取得参照模型的格式化类
	 */
	public Format getFormat() {
		return refModel.getFormat();
	}

	/**
	 * 设置参照模型上的格式化类
	 * 
	 * @param format
	 *        格式化类
	 */
	public void setFormat(Format format) {
		refModel.setFormat(format);
	}

	/**
	 * @return 允许输入的最大值
	 */
	public long getMaxValue() {
		return maxValue;
	}

	/**
	 * @param maxValue
	 *        允许输入的最大值
	 */
	public void setMaxValue(long maxValue) {
		this.maxValue = maxValue;
	}

	/**
	 * @return 允许输入的最小值
	 */
	public long getMinValue() {
		return minValue;
	}

	/**
	 * @param minValue
	 *        允许输入的最小值
	 */
	public void setMinValue(long minValue) {
		this.minValue = minValue;
	}

	/**
	 * 使当前组件立即获取焦点
	 */
	protected void setFocusNow() {
		decimalField.requestFocus();
	}

	/**
	 * 设置对齐方式,参见RIGHT常量
	 */
	public void setAlignment(String alignment) {
		// Comparison ignores case; a null or unrecognised string leaves the current alignment as
		// it is.
		if (alignment == null) {
			return;
		}
		if (alignment.equalsIgnoreCase(LEFT)) {
			decimalField.setHorizontalAlignment(JTextField.LEFT);
		}
		if (alignment.equalsIgnoreCase(RIGHT)) {
			decimalField.setHorizontalAlignment(JTextField.RIGHT);
		}
		if (alignment.equalsIgnoreCase(CENTER)) {
			decimalField.setHorizontalAlignment(JTextField.CENTER);
		}
	}

	/**
	 * @return 真实的编辑器
	 */
	public JComponent getEditor() {
		// The text field and its change listener are created only on the first call.
		if (decimalField == null) {
			decimalField = new ValueChangeProxyTextField(new ReasonableModel() {
				// Decides whether the field may take the proposed text. A lone "-" is allowed so
				// that a negative number can be typed.
				public boolean isReasonableModelValue(String s) {
					if (s.length() == 1 && s.equals("-")) {
						return true;
					}
					if (s.matches(formatter)) {
						double tempValue = 0;
						try {
							// parseDouble fails on grouped text such as "1,234"; the fallback then
							// parses it with the reference model's Format.
							tempValue = Double.parseDouble(s);
						} catch (NumberFormatException nfe) {
							Format format = getFormat();
							if (format != null) {
								try {
									// If both parses fail, tempValue stays 0, which lies inside
									// the default range, so the text is still accepted.
									tempValue = ((Number) format.parseObject(s)).doubleValue();
								} catch (ParseException e) {
								}
							}
						}
						// Both bounds are inclusive and compared as doubles against the long
						// limits. The defaults allow values from -10^13 to 10^13.
						if (tempValue >= minValue && tempValue <= maxValue) {
						    return true;
						}
					}
					return false;
				}
			});
			decimalField.setHorizontalAlignment(JTextField.RIGHT);
			decimalField.addTextFieldChangeListener(new TextFieldChangeListener() {
				public void textFieldChanged(TextFieldChangeEvent vce) {
					// toValue yields null for text that BigDecimal cannot read, such as "-" or
					// "1,234", so listeners can receive null values.
					fireValueChange(toValue(vce.getOldValue()), toValue(vce.getNewValue()));

				}
			});
		}
		// This listener sits outside the null check, so each call to getEditor attaches another
		// one.
		decimalField.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					decimalField.transferFocus();
				}
				// keyPressed runs before the typed character reaches the text, so sOld holds the
				// text as it was before this keystroke.
				if (isValid(getMoney().trim()))
					sOld = getMoney().trim();
			}

			public void keyReleased(KeyEvent e) {
				// Reformatting happens only for money fields. Text that is not valid is put back
				// to the sOld value captured on key press.
				if (isMoney) {
					String sNew = getMoney().trim();
					if (isValid(sNew)) {
						if (!sNew.equalsIgnoreCase("-")) {
							if (!sNew.equalsIgnoreCase("")) {
								sNew = sNew.replaceAll(",", "");
								if (sNew.indexOf('.') != -1) {
									sNew = dotNumberShow(sNew);
								} else {
									sNew = df.format(Double.parseDouble(sNew));
								}
								setText(sNew);
							}
							setText(sNew);
						} else {
							setText(sNew);
						}
					} else {
						setText(sOld);
					}
				}
			}
		});
		return decimalField;
	}

	/**
	 * 将字符串值转换为实际的对象
	 * 
	 * @param s
	 *        字串型
	 * @return 实际的对象
	 */
	protected Object toValue(String s) {
		BigDecimal i = null;
		try {
			// Returns null for any string BigDecimal rejects, including the empty string and
			// grouped text.
			i = new BigDecimal(s);
		} catch (NumberFormatException nfe) {
		}
		return i;
	}

	/**
	 * 设置文本框的内容
	 */
	public void setText(String str) {
		String sNew = str;
		// Commas are removed first, so both grouped and plain input are accepted. For example,
		// "1,234" becomes "1234" and is displayed as "1,234".
		sNew = sNew.replaceAll(",", "");
		if (isValid(sNew)) {
			if (!sNew.equalsIgnoreCase("-")) {
				if (!sNew.equalsIgnoreCase("")) {
					sNew = sNew.replaceAll(",", "");
					// Text with a dot goes through dotNumberShow so the user's trailing dot or
					// zeros stay visible. Whole numbers go straight through df.
					if (sNew.indexOf('.') != -1) {
						sNew = dotNumberShow(sNew);
					} else {
						sNew = df.format(Double.parseDouble(sNew));
					}
					decimalField.setText(sNew);
				}
				decimalField.setText(sNew);
			} else {
				decimalField.setText(sNew);
			}
		} else {
			// Invalid text is replaced by the last valid value recorded in sOld.
			decimalField.setText(sOld);
		}
	}

	/**
	 * 获取文本框的内容
	 */
	public String getMoney() {
		// Returns the raw text with commas removed, without validating or formatting it.
		String sNew = decimalField.getText().trim();
		sNew = sNew.replaceAll(",", "");
		return sNew;
	}

	/**
	 * 获取文本框内的字符串
	 */
	public String getText() {
		// Normalises the text to a plain number string. A lone "-", empty text or invalid text all
		// give "0". Valid text is rounded by df and stripped of grouping, so "1,234.5" gives
		// "1234.5".
		String sNew = decimalField.getText().trim();
		sNew = sNew.replaceAll(",", "");
		if (isValid(sNew)) {
			if (sNew.equalsIgnoreCase("-")) {
				sNew = "0";
			} else if (!sNew.equalsIgnoreCase("")) {
				sNew = df.format(Double.parseDouble(sNew));
				sNew = sNew.replaceAll(",", "");
			} else {
				sNew = "0";
			}
		} else {
			sNew = "0";
		}
		return sNew;
	}

	/**
	 * 格式化含小数点的输入，保留用户已输入的末尾小数点和零
	 */
	protected String dotNumberShow(String str) {
		// Trims the fraction to two digits and keeps the trailing characters df would drop. "12."
		// stays "12.", "12.0" stays "12.0", "12.50" stays "12.50", and "12.345" is cut to "12.34".
		// Single-character input is returned unchanged.
		String sNew = str;
		if (sNew.length() != 1) {
			if (sNew.charAt(sNew.length() - 1) == '.') {
				sNew = df.format(Double.parseDouble(sNew)) + ".";
			} else if ((sNew.length() - 1) - (sNew.indexOf('.')) == 1) {
				if (sNew.charAt(sNew.length() - 1) == '0') {
					sNew = df.format(Double.parseDouble(sNew)) + ".0";
				} else {
					sNew = df.format(Double.parseDouble(sNew));
				}
			} else {
				// Cuts the string two places after the dot. The checks below then look at the
				// first and second fraction digits.
				sNew = sNew.substring(0, sNew.indexOf('.') + 3);
				if (sNew.charAt(sNew.length() - 2) == '0') {
					if (sNew.charAt(sNew.length() - 1) == '0') {
						sNew = df.format(Double.parseDouble(sNew)) + ".00";
					} else {
						sNew = df.format(Double.parseDouble(sNew));
					}
				} else {
					if (sNew.charAt(sNew.length() - 1) == '0') {
						sNew = df.format(Double.parseDouble(sNew)) + "0";
					} else {
						sNew = df.format(Double.parseDouble(sNew));
					}
				}
			}
		}
		return sNew;
	}

	protected boolean isValid(String strCurrent) {
		// Accepts a lone minus, the empty string or a formatter match. No range check is made
		// here, unlike the ReasonableModel.
		if (strCurrent.length() == 1 && strCurrent.equals("-"))
			return true;
		if (strCurrent.matches(formatter))
			return true;
		if (strCurrent.equalsIgnoreCase(""))
			return true;
		return false;
	}

	/**
	 * 设置是否是货币类型数据，是的话显示的是逗号分隔
	 */
	public void setIsMoney(boolean isMoney) {
		this.isMoney = isMoney;
	}

	/**
	 * 是否是货币类型数据，是的话显示的是逗号分隔
	 */
	public boolean isMoney() {
		return isMoney;
	}

	/**
	 * 设置文本框了是否可以编辑
	 */
	public void setEditable(boolean editable) {
		decimalField.setEditable(editable);
	}

	/**
	 * 文本框是否可编辑
	 */
	public boolean isEditable() {
		return decimalField.isEditable();
	}

	/***************************************************************************
	 * 参照解析
	 **************************************************************************/
	/**
	 * 参照模型
	 */
	public RefModel getRefModel() {
		return refModel;
	}

	/**
	 * 设置参照模型
	 */
	public void setRefModel(RefModel model) {

		// The cast means any model passed in must be a NumberRefModel, or a ClassCastException is
		// thrown.
		refModel = (NumberRefModel) model;
	}

	/**
	 * 设置当前值
	 */
	public void setValue(Object value) {
		if (value == null) {
			decimalField.setText(null);
		} else {
			// The value is converted to BigDecimal, which is null if unreadable. The reference
			// model then turns it into the display text.
			decimalField.setText(refModel.getNameByValue(toValue(value.toString())));
		}
	}

	/**
	 * 获取当前值
	 */
	public Object getValue() {
		// An empty field gives null rather than zero.
		if (decimalField.getText() == null || decimalField.getText().toString().equalsIgnoreCase("")) {
			return null;
		}
		// The normalised text from getText is resolved through the reference model. The first
		// result is re-formatted with the model's Format and resolved again. The first element of
		// the second lookup is returned as a Double.
		Object[] sValue = refModel.getValueByName(getText().trim());
		Format format = refModel.getFormat();
		sValue = refModel.getValueByName(format.format(new Double(sValue[0].toString())));
		return new Double(sValue[0].toString());
	}

	/**
	 * 请求焦点
	 */
	public void requestFocus() {
		decimalField.requestFocus();
	}

	/**
	 * 添加键盘事件
	 */
	public void addKeyListener(KeyListener l) {
		decimalField.addKeyListener(l);
	}
}
