/*
 * Detail-entry table for single-sided input, where a two-option radio picks debit or credit. The
 * constructor makes the radio editable and initListener binds option 0 to the debit handler and
 * option 1 to the credit handler. Each handler ends any open cell edit, shows the chosen side's
 * amount columns and hides the other side's, then copies values from the other side's columns into
 * the chosen side's. The foreign and unit column pairs are handled only when isFM or isUnit is
 * set; the deb_money and cre_money pair is handled every time.
 */
package com.milatec.gl.voucher.voumanage.ui.panel;

import com.milatec.gl.voucher.voumanage.ui.panel.util.VoucherUILogic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *
 * 单边录入时的凭证分录表
 */
public class SingleDetailPanel extends DetailPanel {

    /** serialVersionUID */
    private static final long serialVersionUID = 95855051831119110L;

    public SingleDetailPanel() {
        super();
        // The radio is made editable here so the user can switch between the debit and credit
        // sides on this panel.
        setRadioEditable(true);
    }

    public void initListener() {
        super.initListener();
        // Index 0 is treated as debit and index 1 as credit, matching the isSelected checks in the
        // two handlers.
        radio.getRadioByIndex(0).addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                radioDebAction();
            }
        });
        radio.getRadioByIndex(1).addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                radioCreAction();
            }
        });
    }

    // 借选中后
    private void radioDebAction() {
        // A table with no columns has nothing to show, hide or copy, so the handler returns before
        // touching the editor.
        if (compDetailTable.getColumnCount() == 0)
            return;
        // Ends any open cell edit before columns are hidden and values are copied.
        compDetailTable.stopEditing();
        // The handler acts only when this option is actually selected.
        if (radio.getRadioByIndex(0).isSelected()) {
            // Columns are switched first and data copied second, so the values land in the column
            // that is now visible.
            changeTableByRadioAction(true);
            exchangeDataByRadioAction(true);
        }
    }

    // 贷选中后
    private void radioCreAction() {
        if (compDetailTable.getColumnCount() == 0)
            return;
        compDetailTable.stopEditing();
        if (radio.getRadioByIndex(1).isSelected()) {
            changeTableByRadioAction(false);
            exchangeDataByRadioAction(false);
        }
    }

    /**
     * 选择了借或贷，刷新分录表格中借贷所在列
     *
     * @param isDebit
     */
    private void changeTableByRadioAction(boolean isDebit) {
        // 刷新分录表格中借贷所在的列
        if (isFM) {
            // Each pair gets opposite flags, so exactly one column of the pair is visible at width
            // 150; for example, with isDebit true foreign_deb is shown and foreign_cre is hidden.
            VoucherUILogic.changeColumnVisible(compDetailTable, "foreign_deb",
                    150, isDebit);
            VoucherUILogic.changeColumnVisible(compDetailTable, "foreign_cre",
                    150, !isDebit);
        }
        if (isUnit) {
            VoucherUILogic.changeColumnVisible(compDetailTable, "unit_deb",
                    150, isDebit);
            VoucherUILogic.changeColumnVisible(compDetailTable, "unit_cre",
                    150, !isDebit);
        }
        VoucherUILogic.changeColumnVisible(compDetailTable, "deb_money", 150,
                isDebit);
        VoucherUILogic.changeColumnVisible(compDetailTable, "cre_money", 150,
                !isDebit);
    }

    /**
     * 选择了借或贷，把另一方字段中的数据换到所选方的字段中
     *
     * @param isDebit
     */
    private void exchangeDataByRadioAction(boolean isDebit) {
        // Following this method's stated aim, the first column named in each copyData call is the
        // side being left and the second is the side now chosen.
        if (isFM) {
            if (isDebit)
                VoucherUILogic.copyData(compDetailTable.getData(),
                        "foreign_cre", "foreign_deb");
            else
                VoucherUILogic.copyData(compDetailTable.getData(),
                        "foreign_deb", "foreign_cre");
        }
        if (isUnit) {
            if (isDebit) {
                VoucherUILogic.copyData(compDetailTable.getData(),
                        "unit_cre", "unit_deb");
            } else {
                VoucherUILogic.copyData(compDetailTable.getData(),
                        "unit_deb", "unit_cre");
            }
        }
        // The money columns are copied whatever isFM and isUnit are.
        if (isDebit)
            VoucherUILogic.copyData(compDetailTable.getData(), "cre_money",
                    "deb_money");
        else
            VoucherUILogic.copyData(compDetailTable.getData(), "deb_money",
                    "cre_money");
    }

}
