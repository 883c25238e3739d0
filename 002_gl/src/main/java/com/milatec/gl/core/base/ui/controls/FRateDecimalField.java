/*
 * Works like the decimal field but for rates with up to four decimals. It redeclares
 * DECIMAL_FORMAT, df and formatter, which hides the parent's fields. Code written in this class,
 * such as getEditor, isValid, setValue and getValue, sees the four-place versions. Inherited
 * methods such as setText and dotNumberShow still read the parent's df. setValue and getValue
 * bypass the reference model. They parse and format directly with this df and round to four places
 * with HALF_UP through getDoubleValue and round.
 */
package com.milatec.gl.core.base.ui.controls;

import com.milatec.gl.core.util.DataTools;
import com.milatec.pf.control.text.ReasonableModel;
import com.milatec.pf.control.text.TextFieldChangeEvent;
import com.milatec.pf.control.text.TextFieldChangeListener;
import com.milatec.pf.control.text.ValueChangeProxyTextField;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.ParseException;

import javax.swing.JComponent;
import javax.swing.JTextField;

public class FRateDecimalField extends FDecimalField {
    private static final long serialVersionUID = 8771080241762737673L;

    /**
     * Grouping with at most four fraction digits, so 1234.5 formats as "1,234.5".
     */
    protected String DECIMAL_FORMAT = "#,##0.####";

    protected DecimalFormat df = new DecimalFormat(DECIMAL_FORMAT);

    /**
     * Same shape as the parent's pattern but allows up to four fraction digits, so "0.1234"
     * matches and "0.12345" does not.
     */
    protected String formatter = "[-]?[\\d,]+[.]?[\\d]{0,4}";

    public FRateDecimalField() {

    }

    public FRateDecimalField(String sTitle) {
        super.setTitle(sTitle);

    }

    public JComponent getEditor() {
        if (decimalField == null) {
            decimalField = new ValueChangeProxyTextField(new ReasonableModel() {
                public boolean isReasonableModelValue(String s) {
                    if (s.length() == 1 && s.equals("-")) {
                        return true;
                    }
                    // Refers to this class's formatter, so the editor accepts up to four decimals.
                    if (s.matches(formatter)) {
                        double tempValue = 0;
                        try {
                            tempValue = Double.parseDouble(s);
                        } catch (NumberFormatException nfe) {
                            Format format = getFormat();
                            if (format != null) {
                                try {
                                    tempValue = ((Number) format.parseObject(s)).doubleValue();
                                } catch (ParseException e) {
                                }
                            }
                        }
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
                    fireValueChange(toValue(vce.getOldValue()), toValue(vce.getNewValue()));

                }
            });
        }
        decimalField.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    decimalField.transferFocus();
                }
                if (isValid(getMoney().trim()))
                    sOld = getMoney().trim();
            }

            public void keyReleased(KeyEvent e) {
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
     * Overrides the parent check, so inherited callers such as setText and getText also validate
     * against the four-decimal pattern.
     */
    protected boolean isValid(String strCurrent) {
        if (strCurrent.length() == 1 && strCurrent.equals("-"))
            return true;
        if (strCurrent.matches(formatter))
            return true;
        if (strCurrent.equalsIgnoreCase(""))
            return true;
        return false;
    }

    /**
     * 设置当前值
     */
    public void setValue(Object value) {
        if (value == null) {
            decimalField.setText(null);
        } else {
            try {
                // Parses with the grouped four-place format, so "1,234.5" is read as 1234.5.
                double d = ((Number) df.parseObject(value.toString())).doubleValue();
                // Any value below 0.0001, including every negative value, is shown as "0.0000".
                if (d < 0.0001) {
                    decimalField.setText("0.0000");
                } else {
                    decimalField.setText(getDoubleValue(String.valueOf(d)));
                }
            } catch (ParseException e) {
                // An unparseable value leaves the field blank.
                decimalField.setText(null);
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取当前值
     */
    public Object getValue() {
        if (decimalField.getText() == null || decimalField.getText().toString().equalsIgnoreCase("")) {
            return null;
        }
        try {
            // Reads the grouped text back with df. A parse failure gives 0.0, while an empty field
            // gives null.
            return DataTools.toDouble(df.parseObject(decimalField.getText().trim()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new Double(0.0);
    }

    /**
     * 转换成四舍五入的值
     */
    protected String getDoubleValue(Object value) {
        // null or empty gives an empty string. A Number or a numeric String is rounded to four
        // places and formatted. Any other String gives "0.0000".
        if (value == null || value.equals(""))
            return "";
        if (df == null)
            return value.toString();
        if (value instanceof Number) {
            return df.format(round(new BigDecimal(value.toString()), 4));
        }
        boolean flag = true;
        try {
            new Double((String) value);
        } catch (NumberFormatException e) {
            flag = false;
        }
        if (flag) {
            // For example, "2.00005" rounds half-up to 2.0001 and formats as "2.0001".
            value = round(new BigDecimal(value.toString()), 4);
            return df.format(value);
        } else {
            return "0.0000";
        }
    }

    /*
     * 将BigDecimal类型数保留scale位小数并返回BigDecimal类型.
     */
    private BigDecimal round(BigDecimal v, int scale) {
        // Dividing by one at the given scale with ROUND_HALF_UP rounds the value. For example,
        // 1.23455 at scale 4 becomes 1.2346.
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        BigDecimal one = new BigDecimal("1");
        return v.divide(one, scale, BigDecimal.ROUND_HALF_UP);
    }
}
