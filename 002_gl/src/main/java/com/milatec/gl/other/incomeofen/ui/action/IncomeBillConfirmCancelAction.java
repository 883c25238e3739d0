/*
 * Unconfirms the bills checked in the confirmed list. On a UIIncomeConfirm panel it calls
 * SaveBillIncomeBill at once with an empty reason. On a UIIncomeList panel it passes a new
 * instance of this action and the panel to UIIncomeBillBackInput, which asks for the reason. Any
 * other panel type does nothing. SaveBillIncomeBill calls the business layer, moves the bills into
 * the to-be-confirmed list, removes them from the confirmed list, and refreshes the panel.
 */
package com.milatec.gl.other.incomeofen.ui.action;

import com.milatec.gl.core.base.action.CommonAction;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.other.incomeofen.ibs.IIncomeBill;
import com.milatec.gl.other.incomeofen.ui.UIAbstractIncomeBill;
import com.milatec.gl.other.incomeofen.ui.UIIncomeBillBackInput;
import com.milatec.gl.other.incomeofen.ui.UIIncomeConfirm;
import com.milatec.gl.other.incomeofen.ui.UIIncomeList;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.Global;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * 
 *                类功能说明：反确认响应类 
 */
public class IncomeBillConfirmCancelAction extends CommonAction {

	/**
	 * Set in realActionPerform. SaveBillIncomeBill works on its own incomeList parameter, which
	 * hides this field.
	 */
	private UIAbstractIncomeBill incomeList;

	private static final long serialVersionUID = 2655853571092731892L;

	/******************************************************************************
	 * 方法说明：反确认按钮事件响应方法
	 * @param e 事件
	 *****************************************************************************/
	public void realActionPerform(ActionEvent e) {

		//获取收入单主界面
		incomeList = (UIAbstractIncomeBill) getModulePanel();
		
		// 获取已确认列表中所有选中收入单
		List selBills = incomeList.getConfirmBillList()
				.getSelectedDataByCheckBox();
		//如果选择的收入单存在,则进行反确认,否则给出提示
		if ((selBills != null) && (!selBills.isEmpty())) {
			//如果是收入单确认界面,则直接反确认收入单
			if (incomeList instanceof UIIncomeConfirm) {
				//反确认收入单
				SaveBillIncomeBill("", incomeList);
			} else if (incomeList instanceof UIIncomeList) {
				//如果是收入单主界面,则弹出反确认录入界面,录入反确认原因 
				IncomeBillConfirmCancelAction ibcca = new IncomeBillConfirmCancelAction();
				// The new instance's incomeList field is never set, so any later work depends on
				// the panel passed in here.
				new UIIncomeBillBackInput(ibcca, incomeList);
			}
		} else {
			JOptionPane.showMessageDialog(Global.mainFrame, "请选择需要反确认的收入单！");
		}
	}

	/******************************************************************************
	 * 方法说明：收入单反确认
	 * @param back_reason 反确认原因
	 * @param incomeList  收入单主界面
	 *****************************************************************************/
	public void SaveBillIncomeBill(String back_reason,
			UIAbstractIncomeBill incomeList) {

		// hint is set only if confirmCancelIncomeBills returns without throwing.
		String hint = null;
		// 获取已确认列表中所有选中收入单
		List selBills = (List) incomeList.getConfirmBillList()
				.getSelectedDataByCheckBox();
		// 获取已确认收入单列表的数据
		List allBills = (List) incomeList.getConfirmBillList().getData();
		try {
			List data = (List) selBills;
			data.size();
			//反确认收入单
			((IIncomeBill) BusinessFactory.getIIncomeBill())
					.confirmCancelIncomeBills(selBills, back_reason);
			// From here on, an exception still reports failure even though the business call has
			// already finished.
			hint = "反确认成功！";
			// 取得待确认收入单列表
			FListPanel noConfirmList = incomeList.getNoConfirmBillList();

			// 待确认收入单列表中止编辑
			noConfirmList.stopEditing();

			// 读取待确认收入单列表的数据
			List noConfirm = (List) noConfirmList.getData();
			// A null or empty to-be-confirmed list is replaced by the selected bills; otherwise
			// they are appended.
			if ((noConfirm != null) && (!noConfirm.isEmpty())) {
				// 在原有的基础上加入本次反确认的数据
				noConfirm.addAll(selBills);
				noConfirmList.setData(noConfirm);
			} else {
				noConfirmList.setData(selBills);
			}

			// 已确认收入单列表中移除选中的收入单
			allBills.removeAll(selBills);

			// 中止编辑
			incomeList.getConfirmBillList().stopEditing();

			// 为已确认收入单列表赋值
			incomeList.getConfirmBillList().setData(allBills);
			
			// Reloads the panel after the local list edits.
			incomeList.refresh();
		} catch (Exception ex) {
			hint = "反确认失败！";
			// The failure box shows the exception message, and the return skips the success
			// dialog.
			MessageBox messageBox = new MessageBox(hint,// 消息名称
					ex.getMessage(),// 消息内容
					2, 1);
			messageBox.show();
			return;
		}
		// Reached only when every step in the try block finished.
		JOptionPane.showMessageDialog(Global.mainFrame, hint);
	}
}
