/*
 * Dialog for entering a quantity, a unit price and an amount, which it keeps consistent. When one
 * field changes, showResult picks a single target field and fills it from the other two: amount =
 * price × quantity, price = amount ÷ quantity, quantity = amount ÷ price. The isEditing flag lets
 * the listener skip the change event caused by that programmatic set. The caller passes a map
 * through setData and, after confirmation, reads the same map, getResult or isSure. The unit price
 * is shared through VoucherView.cache: the constructor preloads a cached price and sure() stores
 * the confirmed one.
 */
package com.milatec.gl.voucher.voumanage.ui.panel;

import com.milatec.gl.core.base.ui.controls.FDecimalField;
import com.milatec.gl.core.base.ui.dialog.AbstractInputEditView;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.MoneyUtil;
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
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * 填制凭证--数量管理
 *
 *
 */
public class UnitEditView extends AbstractInputEditView implements IResult,
        IUnit, IMoney {
    private static final long serialVersionUID = -433577823968268526L;

    /**
     * Keys read by setData and written by sure() in the caller's map.
     */
    public static final String UNIT = "unit";
    public static final String UNIT_PRICE = "unitPrice";
    public static final String AMOUNT = "amount";

    // 金额录入控件
    private FDecimalField numberText = new FDecimalField("数量");
    private FDecimalField unitPriceText = new FDecimalField("单价");
    private FDecimalField amountText = new FDecimalField("金额");

    /**
     * Default unit labels; setUnit or the individual setters replace them.
     */
    private JLabel numberUnit = new JLabel("吨");
    private JLabel unitPriceUnit = new JLabel("元/吨");
    private JLabel amountUnit = new JLabel("元");

    // 取到的值
    private Map data = new HashMap();

    private Double numberObj;
    private Double unitPriceObj;
    private Double amountObj;
    /**
     * Holds the last computed value; sure() overwrites it with the confirmed quantity.
     */
    private Double result;
    /**
     * Field that the next calculation overwrites; the key listeners clear it when the user types
     * into that same field.
     */
    private FDecimalField resultText;

    private static final int NUM_TEXT = 0;
    private static final int UNIT_PRICE_TEXT = 1;
    private static final int AMOUNT_TEXT = 2;
    // 记录正在录入的正数量、单价、金额 的哪一个文本框
    private int editingText = -1;

    private static final int EDITING = 0;
    private static final int END_EDITING = 1;
    // 控制自动计算标志
    private int isEditing = END_EDITING;

    // 是否点击了“确定”按钮
    public boolean isSure = false;

    // 判断是否在单价文本中录入
    private boolean inEditUnit = false;

    /**
     *
     * 数量录入初始化函数
     */
    public UnitEditView() {
        super();
        this.setTitle("数量维护");
        this.setDefaultSize(new Dimension(330, 130));

        createView();

        // Ten layout columns, and each field (7) plus its unit label (3) fills 10, so every field
        // shares a row with its unit.
        this.getContentPanel().setLayout(
                new com.milatec.pf.control.RowPreferedLayout(10));

        getContentPanel().add(numberText, new TableConstraints(1, 7));
        getContentPanel().add(numberUnit, new TableConstraints(1, 3));
        getContentPanel().add(unitPriceText, new TableConstraints(1, 7));
        getContentPanel().add(unitPriceUnit, new TableConstraints(1, 3));
        getContentPanel().add(amountText, new TableConstraints(1, 7));
        getContentPanel().add(amountUnit, new TableConstraints(1, 3));
        getContentPanel().setBorder(BorderFactory.createEmptyBorder(3, 10, 3, 3));

        // 设置数量不允许录入负数
        ((FDecimalField) numberText).setMinValue(0L);

        setButtonWidthRatio(20, 6, 6);
        btnCancel.setText("放弃(Q)");

        // Listeners are installed before the cached price is applied below.
        initValueChangeListener();

        // 如果单价中有数据，则不自动计算单价，否则，自动计算单价
        if (!DataTools.isNull(VoucherView.cache.get(VoucherView.UNIT_PRICE))) {
            Double unitPrice = DataTools
                    .toDouble(VoucherView.cache.get(VoucherView.UNIT_PRICE));
            unitPriceText.setValue(unitPrice);

            if (unitPrice.doubleValue() != 0) {
                inEditUnit = true;
            }
        }
    }

    public void setData(Object obj) {
        // The caller's map itself is kept, so sure() writes the confirmed values straight back
        // into it.
        data = (Map) obj;
        numberText.setValue(data.get(UNIT));
        unitPriceText.setValue(data.get(UNIT_PRICE));
        amountText.setValue(data.get(AMOUNT));
    }

    public Object getData() {
        return data;
    }

    /**
     * Intentionally empty; this view needs no parent.
     */
    public void setParent(Object obj) {

    }

    // 设置数量单位
    public void setNumberUnit(String unit) {
        numberUnit.setText(unit);
    }

    // 设置单价单位
    public void setUnitPriceUnit(String unit) {
        unitPriceUnit.setText(unit);
    }

    // 设置金额单位
    public void setAmountUnit(String unit) {
        amountUnit.setText(unit);
    }

    /**
     * 点击确定按钮后
     */
    protected void sure() {
        // All three values are required; otherwise a message box is shown and the dialog stays
        // open.
        if (DataTools.isNull(String.valueOf(numberText.getValue()))
                || DataTools.isNull(String.valueOf(unitPriceText.getValue()))
                || DataTools.isNull(String.valueOf(amountText.getValue()))) {
            VoucherUILogic.getMessageBox("数量、单价和金额都不能为空", null).setVisible(true);
            return;
        }

        // Values are stored as strings formatted by MoneyUtil.formatNumber.
        data.put(UNIT, MoneyUtil.formatNumber(String.valueOf(numberText.getValue())));
        data.put(UNIT_PRICE, MoneyUtil.formatNumber(String.valueOf(unitPriceText.getValue())));
        data.put(AMOUNT, MoneyUtil.formatNumber(String.valueOf(amountText.getValue())));

        result = DataTools.toDouble(data.get(UNIT));
        isSure = true;

        // The raw price is cached for the next dialog's constructor.
        VoucherView.cache.put(VoucherView.UNIT_PRICE, unitPriceText.getValue());

        this.dispose();

    }

    /**
     * 设置数量、单价、金额中的文本框的值发生改变时的事件监听
     */
    private void initValueChangeListener() {
        ((ValueChangeProxyTextField) numberText.getEditor())
                .addTextFieldChangeListener(new TextFieldChangeListener() {
                    public void textFieldChanged(TextFieldChangeEvent e) {
                        // A pending EDITING flag means this event came from showResult's own
                        // setValue, so the flag is reset and no recalculation runs.
                        if (EDITING == isEditing) {
                            isEditing = END_EDITING;
                            return;
                        }
                        // Records which field the user changed before recalculating.
                        editingText = NUM_TEXT;
                        showResult(e.getOldValue(), e.getNewValue());
                    }
                });
        ((ValueChangeProxyTextField) unitPriceText.getEditor())
                .addTextFieldChangeListener(new TextFieldChangeListener() {
                    public void textFieldChanged(TextFieldChangeEvent e) {
                        if (EDITING == isEditing) {
                            isEditing = END_EDITING;
                            return;
                        }
                        editingText = UNIT_PRICE_TEXT;
                        showResult(e.getOldValue(), e.getNewValue());
                    }
                });
        ((ValueChangeProxyTextField) amountText.getEditor())
                .addTextFieldChangeListener(new TextFieldChangeListener() {
                    public void textFieldChanged(TextFieldChangeEvent e) {
                        if (EDITING == isEditing) {
                            isEditing = END_EDITING;
                            return;
                        }
                        editingText = AMOUNT_TEXT;
                        showResult(e.getOldValue(), e.getNewValue());
                    }
                });

        // Key codes 48–57 are the digit keys, 127 Delete, 8 Backspace and 10 Enter; editing the
        // field that was last filled by calculation removes it as the pending target.
        amountText.addKeyListener(new KeyListener() {
            public void keyPressed(KeyEvent e) {
                int keyCode = e.getKeyCode();
                if ((keyCode >= 48 && keyCode <= 57 || keyCode == 127 || keyCode == 8 || keyCode == 10)
                        && amountText.equals(resultText)) {
                    resultText = null;
                }
            }

            public void keyReleased(KeyEvent e) {

            }

            public void keyTyped(KeyEvent e) {

            }
        });
        numberText.addKeyListener(new KeyListener() {
            public void keyPressed(KeyEvent e) {
                int keyCode = e.getKeyCode();
                if ((keyCode >= 48 && keyCode <= 57 || keyCode == 127 || keyCode == 8 || keyCode == 10)
                        && numberText.equals(resultText)) {
                    resultText = null;
                }
            }

            public void keyReleased(KeyEvent e) {

            }

            public void keyTyped(KeyEvent e) {

            }
        });
        unitPriceText.addKeyListener(new KeyListener() {
            public void keyPressed(KeyEvent e) {
                int keyCode = e.getKeyCode();
                if ((keyCode >= 48 && keyCode <= 57 || keyCode == 127 || keyCode == 8 || keyCode == 10)
                        && unitPriceText.equals(resultText)) {
                    resultText = null;
                }
                // Any key pressed in the price field, not just digits, marks the price as
                // user-edited.
                inEditUnit = true;
            }

            public void keyReleased(KeyEvent e) {

            }

            public void keyTyped(KeyEvent e) {

            }
        });
    }

    /**
     * 显示计算的结果
     *
     * @param oldValue
     * @param newValue
     */
    private void showResult(Object oldValue, Object newValue) {
        // 如果非第一次录入时，输入框是空值，则不予计算
        if (null != oldValue && DataTools.isNull(newValue)){
            return ;
        }

        numberObj = (Double) numberText.getValue();
        unitPriceObj = (Double) unitPriceText.getValue();
        amountObj = (Double) amountText.getValue();

        // Exactly two fields filled: the empty one becomes the target, e.g. quantity 4 and amount
        // 100 give a price of 25.
        if (null != numberObj && null != amountObj && null == unitPriceObj) {
            //计算单价
            resultText = unitPriceText;
        } else if (null != numberObj && null == amountObj
                && null != unitPriceObj) {
            // 计算金额
            resultText = amountText;
        } else if (null == numberObj && null != amountObj
                && null != unitPriceObj) {
            //计算数量
            resultText = numberText;
        } else if (null != numberObj && null != unitPriceObj && null != amountObj) {
            // All three filled: with the price user-edited at 25, changing the quantity to 6 sets
            // the amount to 150, and changing the amount to 200 sets the quantity to 8.
            if (!inEditUnit) {
                //全部非空，但单价未编辑过，则需要自动计算单价
                resultText = unitPriceText;
            } else if (NUM_TEXT == editingText) {
                // 修改了数量，更新金额
                resultText = amountText;
            } else if (UNIT_PRICE_TEXT == editingText) {
                // 修改了单价，更新金额
                resultText = amountText;
            } else if (AMOUNT_TEXT == editingText) {
                // 修改了金额，自动更新数量
                resultText = numberText;
            }
        }

        // If no branch matched, for example with only one field filled, resultText keeps its
        // earlier target unless a key listener cleared it.
        if (null != resultText)
        {
            //更新结果
            if (resultText.equals(unitPriceText)) {
                if (null != numberObj && null != amountObj) {
                    result = new Double(getUnitPrice(numberObj.doubleValue(),
                            amountObj.doubleValue()));
                } else {
                    result = new Double(0);
                }
            } else if (resultText.equals(amountText)) {
                if (null != numberObj && null != unitPriceObj) {
                    result = new Double(getAmount(unitPriceObj.doubleValue(),
                            numberObj.doubleValue()));
                } else {
                    result = new Double(0);
                }
            } else if (resultText.equals(numberText)) {
                if (null != unitPriceObj && null != amountObj) {
                    result = new Double(getNumber(unitPriceObj.doubleValue(),
                            amountObj.doubleValue()));
                } else {
                    result = new Double(0);
                }
            } else {
                result = (Double) resultText.getValue();
            }

            // 显示
            isEditing = EDITING;
            resultText.setValue(result);
        }

    }

    /**
     * 获取数量
     *
     * @param unitPrice
     * @param amount
     * @return
     */
    private double getNumber(double unitPrice, double amount) {
        // A zero price returns 0 rather than dividing, which for doubles would give Infinity or
        // NaN.
        if (0 == unitPrice) {
            return 0;
        } else {
            return amount / unitPrice;
        }
    }

    /**
     * 获取金额
     *
     * @param unitPrice
     * @param number
     * @return
     */
    private double getAmount(double unitPrice, double number) {
        return unitPrice * number;
    }

    /**
     * 获取单价
     *
     * @param number
     * @param amount
     * @return
     */
    private double getUnitPrice(double number, double amount) {
        // Zero amount or zero quantity yields 0, which also avoids dividing by a zero quantity.
        if (0 == amount || 0 == number) {
            return 0;
        } else {
            return amount / number;
        }
    }

    /**
     * 获取选择的数量
     */
    public Object getResult() {
        // Returns the quantity field's current value, not the result field.
        return (Double) numberText.getValue();
    }

    /**
     * 设置显示单位
     *
     * @param unit
     *            String[2] ,第一个是数量单位,第二个是金额单位
     */
    public void setUnit(String[] unit) {
        // Ignored unless exactly two units are given; for example {"kg", "USD"} makes the price
        // label "USD/kg".
        if (null == unit || unit.length != 2) {
            return;
        }
        numberUnit.setText(unit[0]);
        amountUnit.setText(unit[1]);
        unitPriceUnit.setText(new StringBuffer().append(unit[1]).append("/")
                .append(unit[0]).toString());
    }

    /**
     * 是否点击确定按钮 true 确定 false 取消
     */
    public boolean isSure() {
        return isSure;
    }

    /**
     * Cancelling leaves the caller's map untouched and isSure false.
     */
    protected void cancel() {
        isSure = false;
        dispose();
    }

    public Double getBenlibi() {
        return (Double) amountText.getValue();
    }

    public void clear() {
        // Only quantity and amount are cleared; the price field keeps its value.
        numberText.setValue("");
        amountText.setValue("");
    }
}
