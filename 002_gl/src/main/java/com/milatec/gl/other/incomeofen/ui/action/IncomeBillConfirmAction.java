/*
 * Runs the confirm button on the income confirm screen. If the to-be-confirmed list has a current
 * row, it opens UIIncomeConfirmForUpdate with a ConfirmDialogEventHandle attached. Once setVisible
 * returns, it refreshes the screen if the handler's confirmResult is true.
 */
package com.milatec.gl.other.incomeofen.ui.action;

import com.milatec.gl.core.base.action.CommonAction;
import com.milatec.gl.other.incomeofen.ui.UIIncomeConfirm;
import com.milatec.gl.other.incomeofen.ui.UIIncomeConfirmForUpdate;
import com.milatec.pf.util.Global;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * 类功能说明：收入单确认Action 
 */
public class IncomeBillConfirmAction extends CommonAction {
    // 收入单列表界面
    private UIIncomeConfirm incomeList;

    private static final long serialVersionUID = 4154810467170918762L;

    /******************************************************************************
     * 方法说明：确认按钮事件响应方法
     * @param e 事件
     *****************************************************************************/
    public void realActionPerform(ActionEvent e) {

        // 获取收入单列表界面对象（主界面）
        incomeList = (UIIncomeConfirm) getModulePanel();
        // 获取待确认收入单列表中选定收入单的行
        int row = incomeList.getNoConfirmBillList().getCurrentRowIndex();
        // 如果选中列有效（即不为-1），启动收入单确认操作界面，否则给出提示
        if (row != -1) {
            //收入单确认操作界面
            UIIncomeConfirmForUpdate billConfirm = new UIIncomeConfirmForUpdate(
                    incomeList);
            //启动事件处理操作
            ConfirmDialogEventHandle handle = new ConfirmDialogEventHandle(
                    billConfirm);
            //显示收入单确认操作界面
            billConfirm.setVisible(true);

            //确认成功则刷新收入单列表
            if (handle.confirmResult)
                incomeList.refresh();
        } else {
            // getCurrentRowIndex returned -1, meaning no bill is selected.
            JOptionPane.showMessageDialog(Global.mainFrame, "请选择需要确认的收入单！");
        }

    }

}
