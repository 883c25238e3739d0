/*
 * Deletes the bill selected in noAccessBillList after the user confirms with a yes/no dialog. The
 * business layer first runs isUpdateBillRight on the bill and then deleteIncomeBill. The screen is
 * then updated: the selected rows of the to-be-confirmed list are deleted, the matching row is
 * removed from the all-bills list, and the panel refreshes. Any exception in these steps shows a
 * failure box instead of the success message.
 */
package com.milatec.gl.other.incomeofen.ui.action;

import com.milatec.gl.core.base.action.CommonAction;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.other.incomeofen.ibs.IIncomeBill;
import com.milatec.gl.other.incomeofen.ui.UIIncomeList;
import com.milatec.gl.other.incomeofen.util.UIIncomeBillTools;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * 类功能说明：收入单删除类 
 */
public class IncomeBillDeleteAction extends CommonAction {
    // 收入单列表
    private UIIncomeList incomeList;

    private static final long serialVersionUID = 2244966563687003391L;

    /******************************************************************************
     * 方法说明：重载父类的动作方法，完成收入单的删除操作 
     * @param e 事件参数
     *****************************************************************************/
    public void realActionPerform(ActionEvent e) {
        // hint holds the message shown after the attempt.
        String hint = null;
        // 获取收入单列表，数据移交
        incomeList = (UIIncomeList) getModulePanel();
        // 取得列表中选中收入单的行
        int bzRow = incomeList.getNoAccessBillList().getSelectedRowModelIndex();
        // 如果该行有效
        if (bzRow != -1) {
            // 显示确认对话框
            int n = JOptionPane.showConfirmDialog(Global.mainFrame,
                    "确认要删除此收入单吗?", "消息", JOptionPane.YES_NO_OPTION);
            // Only YES goes on. NO or closing the dialog changes nothing.
            if (n == JOptionPane.YES_OPTION) { // 如果单击是
                // 获取列表中选中的收入单对象
                XMLData bill = incomeList.getNoAccessBillList().getCurrentRow();
                // If isUpdateBillRight throws, deleteIncomeBill is never called.
                try {
                    // 检查权限并删除收入单
                    ((IIncomeBill) BusinessFactory.getIIncomeBill())
                            .isUpdateBillRight(bill);
                    ((IIncomeBill) BusinessFactory.getIIncomeBill())
                            .deleteIncomeBill(bill);
                    // 删除后刷新列表
                    showListAfterDelete(bill);
                    // Set only after the business delete and the local list updates finished
                    // without error.
                    hint = "删除成功！";
                    // 删除成功后刷新列表
                    incomeList.refresh();
                } catch (Exception ex) { // 删除失败时给出提示
                    hint = "删除失败！";
                    // Also reached when the list update or refresh throws after the delete has
                    // already gone through on the business side.
                    MessageBox messageBox = new MessageBox(hint,// 消息名称
                            ex.getMessage(),// 消息内容
                            2, 1);
                    messageBox.show();
                    // The return skips the plain success dialog.
                    return;
                }
                JOptionPane.showMessageDialog(Global.mainFrame, hint);
            }

        } else { // 如果该行无效时给出提示
            // getSelectedRowModelIndex returned -1, meaning nothing is selected in
            // noAccessBillList.
            JOptionPane.showMessageDialog(Global.mainFrame, "请选择需要删除的收入单！");
        }
    }

    /******************************************************************************
     * 方法说明：删除收入单后，刷新列表 (1)待确认列表中清除选中的收入单; (2)刷新所有收入单列表
     * @param bill  选中的收入单对象
     *****************************************************************************/
    private void showListAfterDelete(XMLData bill) {
        // 从待确认列表中清除选中的收入单
        FListPanel panel = incomeList.getNoConfirmBillList();
        // Editing is stopped before deleting so that an open cell editor does not act on a removed
        // row.
        panel.stopEditing();
        // Deletes whatever rows are selected in noConfirmBillList; it does not look up the deleted
        // bill.
        panel.deleteSelectedRows();
        // 显示所有收入单列表信息
        showIncomeListAfterDelete(bill);
    }

    /******************************************************************************
     * 方法说明：在所有收入单列表中删除选中收入单
     * @param bill 选中的收入单对象
     *****************************************************************************/
    private void showIncomeListAfterDelete(XMLData bill) {
        // 获取所有收入单列表
        FListPanel listPanel = incomeList.getBillList();
        //中止编辑
        listPanel.stopEditing();
        //获取所有收入单数据
        List list = listPanel.getData();
        //查找选中收入单
        int row = UIIncomeBillTools.findIncomeBillIndex(list, bill);
        // Only a non-negative index is deleted. A bill not found in the all-bills list leaves that
        // list unchanged.
        if (row > -1) {
        	//删除选中收入单
            listPanel.deleteRow(row);
        }
    }

}
