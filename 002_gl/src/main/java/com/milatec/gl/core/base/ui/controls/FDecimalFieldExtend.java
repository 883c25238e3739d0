/*
 * Extends the decimal field for use as a cell editor inside an FTable. getEditor is split into
 * overridable steps: building the field, hooking value changes and adding the key listener. On
 * each digit, letter or minus key press, the key listener reads the table's current row and
 * selected cell. It clears the partner cell in columns 2 and 3 and any existing value in the
 * edited cell. Enter moves focus only when addActionInFTable reports true. The money reformatting
 * on key release follows the base class. The table must be supplied through setTable before keys
 * are typed in the editor.
 */
package com.milatec.gl.core.base.ui.controls;

import com.milatec.gl.core.util.DataTools;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.control.text.ReasonableModel;
import com.milatec.pf.control.text.TextFieldChangeEvent;
import com.milatec.pf.control.text.TextFieldChangeListener;
import com.milatec.pf.control.text.ValueChangeProxyTextField;
import com.milatec.pf.util.XMLData;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.ParseException;

import javax.swing.JComponent;
import javax.swing.JTextField;

public class FDecimalFieldExtend extends FDecimalField {
    private static final long serialVersionUID = 4083759278487394568L;

    protected FTable table = null;

    protected int column = -1;

    protected boolean isEdit = true;

    protected XMLData currentRowBackup = new XMLData();;
    
    public FDecimalFieldExtend() {
    }

    public FDecimalFieldExtend(String title) {
        super.setTitle(title);
    }

    /**
     * As in the base class, the field is created once and the key listener is added again on every
     * call.
     */
    public JComponent getEditor() {
        if (decimalField == null) {
            getDecimaFieldInstance();
            decimalField.setHorizontalAlignment(JTextField.RIGHT);
            addValueChangedListener();
        }
        addKeyListener();
        return decimalField;
    }

    protected void getDecimaFieldInstance() {
        decimalField = new ValueChangeProxyTextField(new ReasonableModel() {
            public boolean isReasonableModelValue(String s) {
                if (s.length() == 1 && s.equals("-")) {
                    return true;
                }
                // Uses a literal copy of the two-decimal pattern rather than the formatter field,
                // so changing formatter does not change what this editor accepts.
                if (s.matches("[-]?[\\d,]+[.]?[\\d]{0,2}")) {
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
                    // Inclusive range check against the inherited minValue and maxValue. Text that
                    // neither parse can read counts as 0.
                    if (tempValue >= minValue && tempValue <= maxValue) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    protected void addValueChangedListener() {
        decimalField.addTextFieldChangeListener(new TextFieldChangeListener() {
            public void textFieldChanged(TextFieldChangeEvent vce) {
                fireValueChange(toValue(vce.getOldValue()), toValue(vce.getNewValue()));
            }
        });
    }

    protected void addKeyListener() {
        decimalField.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                int keyCode = e.getKeyCode();
                if (keyCode == KeyEvent.VK_ENTER && addActionInFTable()) {
                    decimalField.transferFocus();
                }
                if ((keyCode >= KeyEvent.VK_0 && keyCode <= KeyEvent.VK_9) || (keyCode >= KeyEvent.VK_A && keyCode <= KeyEvent.VK_Z) || (keyCode == KeyEvent.VK_MINUS)) {
                    // table is dereferenced without a null check, so a key press in this range
                    // with no table set throws a NullPointerException.
                    currentRowBackup = table.getCurrentRow();
                    int row = table.getCurrentRowIndex();
                    // This local column shadows the field of the same name; the selected column
                    // comes from the right-hand table.
                    int column = table.getRightActiveTable().getSelectedColumn();
                    // With no current row or no selected column, the method returns here and sOld
                    // is not updated for this key.
                    if (-1 == row || -1 == column)
                        return;
                    // 第2、3列互斥，输入其中一列时清空另一列
                    if (column == 2) {
                        table.getRightActiveTable().setValueAt("", row, column + 1);
                    } else if (column == 3) {
                        table.getRightActiveTable().setValueAt("", row, column - 1);
                    }
                    // Any value already in the edited cell is cleared in the table model when the
                    // key press starts new input.
                    if (!DataTools.isNull(table.getRightActiveTable().getValueAt(row, column))) {
                        table.getRightActiveTable().setValueAt("", row, column);
                    }
                }
                if (isValid(getMoney().trim()))
                    sOld = getMoney().trim();
            }

            public void keyReleased(KeyEvent e) {
                if (isMoney) {
                    String sNew = getMoney().trim();
                    // Same pattern as the inherited df; a new instance is built for each key
                    // release.
                    DecimalFormat df = new DecimalFormat("#,##0.##");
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
    }

    protected boolean addActionInFTable() {
        boolean isNewRow = false;
        // Returns -1 when no table is bound, so the check below is skipped in that case.
        int column = table != null ? table.getRightActiveTable().getSelectedColumn() : -1;
        if (table != null && column != -1 && column == table.getColumnCount() - 1) {
        }
        return isNewRow;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public FTable getTable() {
        return table;
    }

    public void setTable(FTable table) {
        this.table = table;
    }
}
