/*
 * Wires the confirm and cancel buttons of an income-bill update dialog. Confirm reads the edited
 * bill from the dialog into the shared bill field and validates it. It then asks the business
 * layer whether the bill may be changed and saves it together with the old copy. Finally it
 * refreshes the matching rows in the owning list window's two lists and closes the dialog. The
 * refresh methods read that shared field, so it must hold the saved bill before they run.
 */
package com.milatec.gl.other.incomeofen.ui.action;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.other.incomeofen.ibs.IIncomeBill;
import com.milatec.gl.other.incomeofen.ui.UIIncomeBillUpdate;
import com.milatec.gl.other.incomeofen.util.IncomeBillValidator;
import com.milatec.gl.other.incomeofen.util.UIIncomeBillTools;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JOptionPane;

public class UpdateDialogEventHandle {
	
	// 需要处理事件的对象
	private UIIncomeBillUpdate updateDlg;
	
	/**
	 * Holds the bill last read from the dialog. After a successful save it is replaced by the bill
	 * the business layer returns, and that is what the list refresh writes back.
	 */
	private XMLData bill;
	
	/**
	 * 构造方法
	 * 
	 * @param updateDlg
	 */
	public UpdateDialogEventHandle(UIIncomeBillUpdate updateDlg) {
		super();
		this.updateDlg = updateDlg;
		// Listeners are attached in the constructor, so creating the handle is enough to make the
		// dialog's buttons work.
		this.hookupEvents();
	}
	
	/**
	 * 挂接事件
	 */
	private void hookupEvents() {
		// 确认事件
		this.updateDlg.getBtnConfirm().addActionListener(
			new ActionListener() {
				
				public void actionPerformed(ActionEvent e) {
					MessageBox mb;
					String hint = null;
					UpdateDialogEventHandle.this.bill = UpdateDialogEventHandle.this.updateDlg.getXMLData();
					// 判断修改时非法输入的情况
                    String flag = IncomeBillValidator.checkSavingIncomeBill(bill);
                    // 保存了旧单据的信息
                    XMLData oldBill = UpdateDialogEventHandle.this.updateDlg.getOldBill();
                    // The update goes ahead only when the validator returns an empty string; any
                    // other text is shown to the user as the message, and nothing is saved.
                    if (flag.equals("")) {
                    	try {
	                        // 修改前校验单据是否允许修改
	                        ((IIncomeBill) BusinessFactory.getIIncomeBill()).isUpdateBillRight(bill);
	                        bill = ((IIncomeBill) BusinessFactory.getIIncomeBill()).updateIncomeBill(oldBill, bill);
	                        hint = "修改成功！";
	                        
	                        // The list refresh uses the bill returned by the save, so it must come
	                        // after it; the dialog is disposed before the success message appears.
	                        UpdateDialogEventHandle.this.modifyAllIncomeList();
	                        // Close the dialog
	                        UpdateDialogEventHandle.this.updateDlg.dispose();
                    	} catch (Exception ex) {
                    		hint = "修改失败！";
                    		// On any failure the handler returns without disposing, so the dialog
                    		// stays open with the user's input and shows the exception message.
                    		mb = new MessageBox(hint, ex.getMessage(), 2, 1);
                    		mb.show();
                    		return;
                    	}
                        JOptionPane.showMessageDialog(Global.mainFrame, hint);
                    } else {
                        JOptionPane.showMessageDialog(Global.mainFrame, flag);
                    }
				}
	
			}
		);
		
		// 取消事件
		this.updateDlg.getBtnCancel().addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					UpdateDialogEventHandle.this.updateDlg.dispose();
				}
			}
		);
	}
	
	/**
	 * 修改全部收入单据列表和选择打印列表.
	 */
	public void modifyAllIncomeList() {
		// Replaces the row at the list window's current row with the saved bill, then updates the
		// same bill in the print-selection list.
		FListPanel noAccessBillList = updateDlg.getUiIncomeList()
				.getNoAccessBillList();
		noAccessBillList.stopEditing();
		noAccessBillList.modifyRow(bill, updateDlg.getUiIncomeList().getCurrentRow());
		modifyIncomeList(bill);
	}
	
	/**
	 * 修改选择打印列表
	 * 
	 * @param bill
	 */
	private void modifyIncomeList(XMLData bill) {
		FListPanel billList = updateDlg.getUiIncomeList().getBillList();
		billList.stopEditing();
		List data = billList.getData();
		// The print-selection list may not contain this bill; a result of -1 means no match, and
		// that list is then left unchanged.
		int index = UIIncomeBillTools.findIncomeBillIndex(data, bill);
		if (index > -1) {
			billList.modifyRow(bill, index);
		}
	}
	
}
