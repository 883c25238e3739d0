/*
 * A voucher list screen that adds three toolbar actions for renumbering vouchers within the
 * queried period: swap two vouchers, insert numbers, and batch renumber. Each action opens a
 * dialog built from the current period and, for swap and insert, the table data. The checked rows
 * are used to pre-fill the dialog. After the dialog returns, the table is refreshed only if the
 * dialog reports a change.
 */
package com.milatec.gl.voucher.vouadjustno.ui;

import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.server.voucher.dto.GLVoucherQueryDTO;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.voucher.common.ui.BaseVoucherList;
import com.milatec.pf.control.FButton;
import com.milatec.pf.util.XMLData;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

/**
 * 功能: <br>
 * 对调凭证界面 <br>
 */
public class UIAdjustVoucher extends BaseVoucherList {
    private static final long serialVersionUID = 1L;

    /**
     * 对调、插入、调号 Button
     */
    private FButton changeButton = CustomButton
            .getToolButton("对调/change.gif");
    private FButton insertButton = CustomButton
            .getToolButton("插入/recmsg.gif");
    private FButton adjustButton = CustomButton
            .getToolButton("调号/change-role.gif");

    /**
     * 处理凭证走号的 常量
     */
    public static final int DEAL_VOUCHER_NO = 1;

    /**
     * 构造函数
     */
    public UIAdjustVoucher() {
        // The list is built to show vouchers of every status. The buttons are then added to the
        // inherited toolbar and wired to their listeners, in that order.
        super(GLVoucherQueryDTO.VOUCHER_STATUS_ALL);
        initAdjPanel();
        initListener();
    }

    /**
     * 按钮的初始化
     */
    public void initAdjPanel() {
        // The buttons are added in this order, so they appear as swap, insert, renumber after the
        // inherited controls.
        toolbar.addControl(changeButton);
        toolbar.addControl(insertButton);
        toolbar.addControl(adjustButton);
        
        changeButton.setMnemonic('c');
        changeButton.setToolTipText("对调 Alt+C");
        insertButton.setMnemonic('i');
        insertButton.setToolTipText("插入 Alt+I");
        adjustButton.setMnemonic('a');
        adjustButton.setToolTipText("调号 Alt+A");
    }

    /**
     * 监听事件
     */
    private void initListener() {
        changeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                changeVoucherNOAction();
            }
        });
        insertButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                insertVoucherNOAction();
            }

        });
        adjustButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                adjustVoucherNOAction();
            }
        });
    }

    /**
     * 凭证对调方法
     */
    private void changeVoucherNOAction() {
        // The dialog is created before the selection is checked, so with nothing checked it opens
        // empty and the user chooses both vouchers.
        UIVoucherChangeDialog changeDialog = new UIVoucherChangeDialog(
                voucherQueryDTO.getPeriod_id(), voucherTable.getData());
        List selList = voucherTable.getSelectedDataByCheckBox();
        if (selList != null && !selList.isEmpty()) {
            // Only the last two checked rows are used. With three checked rows, lastRow is 2, and
            // rows 2 and 1 are compared and pre-filled, while row 0 is ignored.
            int lastRow = selList.size() - 1;
            // 如果两个凭证不属于同一Source
            if (selList.size() >= 2
                    && !((XMLData) selList.get(lastRow)).get("ds_id").equals(
                            ((XMLData) selList.get(lastRow - 1)).get("ds_id"))) {
                DialogUtil.showMessageBox(((XMLData) selList.get(lastRow))
                        .get("type_name")
                        + "的"
                        + ((XMLData) selList.get(lastRow)).get("voucher_no")
                        + "号凭证和"
                        + ((XMLData) selList.get(lastRow - 1)).get("type_name")
                        + "的"
                        + ((XMLData) selList.get(lastRow - 1))
                                .get("voucher_no") + "号凭证不属于同类型凭证！");
                return;
            }
            changeDialog.getVoucherType().setValue(
                    ((XMLData) selList.get(lastRow)).get("ds_id"));
            changeDialog.getCbVou().setValue(
                    ((XMLData) selList.get(lastRow)).get("voucher_no"));
            // With a single checked row, only the first voucher number is pre-filled and the
            // second is left for the user.
            if (lastRow > 0) {
                changeDialog.getCbVouOther().setValue(
                        ((XMLData) selList.get(lastRow - 1)).get("voucher_no"));
            }
        }
        
        changeDialog.setVisible(true);
        //如果对调成功，刷新数据
        if (changeDialog.isRefresh()) {
            refresh();
        }
    }

    /**
     * 插入操作
     */
    public void insertVoucherNOAction() {
        UIVoucherNOInsert insertDialog = new UIVoucherNOInsert(voucherTable
                .getData(), voucherQueryDTO.getPeriod_id());
        List list = voucherTable.getSelectedDataByCheckBox();
        // Every checked row is included, unlike swap, which uses only two rows.
        int lenth = list.size();
        if (lenth > 0) {
            String[] voucher = new String[lenth];
            StringBuffer txt = new StringBuffer();
            XMLData data = null;
            // 拿到得第一个凭证类型
            String voucherType = (String) ((XMLData) list.get(0)).get("ds_id");
            int dif = 0;
            for (int i = 0; i < lenth; i++) {
                data = (XMLData) list.get(i);
                String vou_no = data.get("voucher_no").toString();

                // Each row's type is compared with the first row's type, ignoring case. Any
                // difference blocks the insert.
                if (!voucherType.equalsIgnoreCase(data.get("ds_id").toString())) {
                    dif++;
                }
                voucher[i] = vou_no.toString();
                if (i != lenth - 1) {
                    // The numbers are joined with commas in selection order. For example, vouchers
                    // 3, 5 and 8 give "3,5,8", which fills the dialog's text field and also forms
                    // the error message.
                    txt.append(vou_no + ",");
                } else {
                    txt.append(vou_no);
                }
            }
            //凭证的类型不相同，凭证不能插入
            if (dif > 0) {
                DialogUtil.showMessageBox(txt + "号凭证不属于同类型凭证！");
                return;
            }
            insertDialog.getVoucherType().setValue(voucherType);
            insertDialog.getTxtVou().setText(txt.toString());
        }
        insertDialog.setVisible(true);
        //如果面板设置了 isRefresh，Table 刷新数据
        if (insertDialog.isRefresh()) {
            refresh();
        }
    }
    
    /**
     * 调号处理
     */
    public void adjustVoucherNOAction() {
        // Batch renumbering takes only the period and ignores the checked rows.
        UIBatchAdjustVoucher adjustDialog = new UIBatchAdjustVoucher(voucherQueryDTO.getPeriod_id());
        adjustDialog.setVisible(true);
        if (adjustDialog.isRefresh()) {
            refresh();
        }
    }
}
