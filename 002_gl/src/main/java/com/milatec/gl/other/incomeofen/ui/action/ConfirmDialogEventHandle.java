/*
 * Handles the confirm and cancel buttons of the bill-update dialog that opens when a bill is
 * confirmed. On confirm, the bill is read from the dialog, checked for an empty remark, then an
 * empty mb_id, then IncomeBillValidator's result. It is then written back into the to-be-confirmed
 * and all-bills lists of the owning confirm screen, and sent to the business layer for
 * confirmation. A successful confirmation moves the bill from the to-be-confirmed list to the
 * confirmed list and sets confirmResult, which the caller reads after the dialog closes. The bill
 * field carries the dialog data from the listener into modifyAllIncomeList and confirmData.
 */
package com.milatec.gl.other.incomeofen.ui.action;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.other.incomeofen.ibs.IIncomeBill;
import com.milatec.gl.other.incomeofen.ui.UIIncomeConfirm;
import com.milatec.gl.other.incomeofen.ui.UIIncomeConfirmForUpdate;
import com.milatec.gl.other.incomeofen.util.IncomeBillValidator;
import com.milatec.gl.other.incomeofen.util.UIIncomeBillTools;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * 
 *                类功能说明：收入单确认时收入单修改界面的事件响应 
 */
public class ConfirmDialogEventHandle {
	//收入单修改界面对象
	private UIIncomeConfirmForUpdate updateDlg;

	/**
	 * Replaced on every confirm click with fresh data from the dialog before any checks run.
	 */
	private XMLData bill;

	// 确认是否成功标识,用于确认成功时控制窗口关闭以及刷新列表
	public boolean confirmResult = false;

	/******************************************************************************
	 * 方法说明：构造方法 
	 * @param updateDlg
	 *            要处理事件的对象,用于事件相应时做相应的更改
	 *****************************************************************************/
	public ConfirmDialogEventHandle(UIIncomeConfirmForUpdate updateDlg) {
		// Listeners are attached here, so the handler must be built before the dialog is shown.
		this.updateDlg = updateDlg;
		hookupEvents();
	}

	/******************************************************************************
	 * 方法说明：添加事件处理
	 *****************************************************************************/
	private void hookupEvents() {
		// The validator's result is computed first but acted on only after the remark and mb_id
		// checks pass.
		updateDlg.getBtnConfirm().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// 获取当前收入单数据
				bill = updateDlg.getXMLData();

				// 检查收入单数据的合法性，如不合法弹出错误提示框
				String cause = IncomeBillValidator.checkSavingIncomeBill(bill);
				
				// The remark is checked before the department (mb_id). Each failure shows a
				// message and returns without changing any list.
				if(DataTools.isNull(bill.get("remark"))){
					 MessageBox messageBox = new MessageBox("摘要不能为空",//消息内容
			                    2, 
			                    1);
			  	    messageBox.show();
			  	    return;
				}
				
				// Both a missing value and an empty string count as no department.
				if((bill.get("mb_id")==null)||(bill.get("mb_id").equals(""))){
					 MessageBox messageBox = new MessageBox("处室不能为空",//消息内容
			                    2, 
			                    1);
			  	    messageBox.show();
			  	    return;
				}
				
				// An empty cause string means the bill passed validation.
				if (cause.equals("")) {
					try {
						// 修改收入单列表
						modifyAllIncomeList();
						// 确认收入单
						confirmData();

						// The dialog stays open after a failed confirmation, so the user can
						// correct the data and try again.
						if (confirmResult) {
							updateDlg.dispose();
						}
					} catch (Exception ex) {
						// Exceptions from updating the lists are only printed. confirmResult keeps
						// its previous value.
						ex.printStackTrace();
					}
				} else {
					JOptionPane.showMessageDialog(Global.mainFrame, cause);
				}
			}
		});

		updateDlg.getBtnCancel().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateDlg.dispose();
			}

		});
	}

	/******************************************************************************
	 * 方法说明：收入单确认操作
	 *****************************************************************************/
	private void confirmData() {
		// hint gets its text only in the branch that calls the business layer.
		String hint = null;
		// 获取收入单确认主界面对象
		UIIncomeConfirm incomeList = this.updateDlg.getUiIncomeList();
		// 获取待确认收入单列表界面
		FListPanel panel = incomeList.getNoConfirmBillList();
		// 组装欲确认的收入单列表
		List list = new ArrayList();
		// The single bill is wrapped in a list so the list-based validator and confirmIncomeBills
		// can be used.
		list.add(bill);
		List selBills = list;
		// 获取待确认收入单列表
		List allBills = panel.getData();
		// 检查待确认收入单列表的合法性
		String result = IncomeBillValidator.checkConfirmIncomeBill(selBills);
		// 获取当前选中收入单的行
		int row = updateDlg.getRow();
		// An empty result from checkConfirmIncomeBill means the bill may be confirmed.
		if (result.equals("")) {
			try {
				//确认收入单
				selBills = ((IIncomeBill) BusinessFactory.getIIncomeBill())
						.confirmIncomeBills(selBills);
				// From here on, selBills holds the list returned by confirmIncomeBills, and that
				// list is what gets added to the confirmed list.
				hint = "确认成功！";
				// 取得已确认收入单列表
				FListPanel confirmList = incomeList.getConfirmBillList();
				// 中止编辑
				confirmList.stopEditing();
				// 获取已确认收入单列表数据
				List confirm = confirmList.getData();
				// A null or empty confirmed list is replaced outright by the returned bills.
				// Otherwise they are appended to the existing data.
				if (confirm != null && !confirm.isEmpty()) {
					// 在原有的基础上加入本次确认的数据
					confirm.addAll(selBills);
					// The same list object returned by getData is extended and then passed back to
					// setData.
					confirmList.setData(confirm);
				} else {
					confirmList.setData(selBills);
				}

				panel.stopEditing();
				// Removes by the dialog's row index, so that index must match the position of the
				// bill in the to-be-confirmed data.
				allBills.remove(row);
				panel.removeData();
				// 待确认收入单列表数据
				panel.setData(allBills);
				
				// Set only after both lists have been updated. Any exception above leaves it
				// false.
				confirmResult = true;
			} catch (Exception ex) {
				confirmResult = false;
				ex.printStackTrace();
				hint = "确认失败！";
			}

			// Shows success or failure after the business call. A validation failure shows the
			// validator's message instead.
			JOptionPane.showMessageDialog(Global.mainFrame, hint);
		} else {
			confirmResult = false;
			JOptionPane.showMessageDialog(Global.mainFrame, result);
		}
	}

	/******************************************************************************
	 * 方法说明：修改所有收入单和待确认收入单列表中选定收入单
	 *****************************************************************************/
	public void modifyAllIncomeList() {
		// 获取待确认收入单列表
		FListPanel listPanel = updateDlg.getUiIncomeList()
				.getNoConfirmBillList();
		//停止编辑 
		listPanel.stopEditing();
		// 在待确认收入单列表中修改选中收入单
		listPanel.modifyRow(bill, (updateDlg.getUiIncomeList()).getCurrentRow());
		// 在所有收入单列表中修改选中收入单
		modifyIncomeList(bill);
	}

	/******************************************************************************
	 * 方法说明：在所有收入单列表中修改选中收入单 
	 * @param bill  收入单数据
	 *****************************************************************************/
	private void modifyIncomeList(XMLData bill) {
		// 获取所有收入单列表
		FListPanel listPanel = updateDlg.getUiIncomeList().getBillList();
		//停止编辑 
		listPanel.stopEditing();
		// 获取所有收入单列表的数据
		List list = listPanel.getData();
		// 查找当前收入单所在行
		int row = UIIncomeBillTools.findIncomeBillIndex(list, bill);
		// Only a non-negative index is applied. When no match is found, the all-bills list is left
		// unchanged.
		if (row > -1) {
			listPanel.modifyRow(bill, row);
		}

	}

}
