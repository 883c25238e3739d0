/*
 * Handles the save and cancel buttons of the single-bill insert dialog. Saving reads the form as
 * XMLData, validates it, sends it to the income-bill service as a one-element list, and appends
 * the returned records to two tables on the owning income list. After a successful save, the
 * dialog's continue-insert flag decides whether the form is reset for the next bill or the dialog
 * is closed.
 */
package com.milatec.gl.other.incomeofen.ui.action;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.DateUtil;
import com.milatec.gl.other.incomeofen.ibs.IIncomeBill;
import com.milatec.gl.other.incomeofen.ui.UIIncomeBillInsert;
import com.milatec.gl.other.incomeofen.util.IncomeBillValidator;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JOptionPane;

public class IncomeBillInsertAction {
	private UIIncomeBillInsert billInsert;
	private IIncomeBill billService;
	/**
	 * Field initializers run before the constructor body, so the element service is fetched once
	 * for each action instance.
	 */
	private IElementService eleService = (IElementService)BusinessFactory.getElementService();
	
	public IncomeBillInsertAction(UIIncomeBillInsert billInsert) {
		super();
		this.billInsert = billInsert;
		billService = (IIncomeBill)BusinessFactory.getIIncomeBill();
	}

	public void clickSaveButton() {
    	XMLData bill = billInsert.getXMLData();
    	String cause = IncomeBillValidator.checkSavingIncomeBill(bill);
    	String hint = null;
    	
    	// The validator returns an empty string when the bill passes; any other value is the
    	// message shown to the user instead of saving.
    	if(cause.equals("")) {
    		try {
    			List list = new ArrayList();
    			list.add(bill);

    			// The list is replaced by the service's return value, so the tables receive the
    			// records the service returns rather than the raw form data.
    			list = billService.saveIncomeBills(list);
    			hint = "保存成功！";
    			
    			addRecordToIncomeList(list);

    			if(billInsert.isContinueInsert()) {
    				
    				// In continue mode the form is reset to a fresh XMLData holding today's date
    				// and the mk_id found through the element service, or an empty mk_id when the
    				// lookup returns null. The early return skips the success dialog.
    				XMLData data = new XMLData();
    				data.put("bill_date", DateUtil.dateToString(new Date()));
    				CommonElementDto ce = eleService.findEleValue("", "MK", "003003");
    				if(null!=ce)
    				{
    					data.put("mk_id", ce.getChr_id());
    				}
					else
					{
						data.put("mk_id","");
					}
    				billInsert.setXMLData(data);
    				return;
    			}

    			// 如果不是连续录入，则保存成功后关闭录入窗口
    			billInsert.dispose();
    		}
    		catch(Exception ex) {
    			// On failure the dialog stays open with the entered data, so the user can correct
    			// it and save again.
    			ex.printStackTrace();
    			hint = "保存失败！";
                MessageBox box = new MessageBox(hint, ex.getMessage(), 2, 1);
                box.show();
    			return;
    		}

    		JOptionPane.showMessageDialog(Global.mainFrame, hint);
    	}
    	else {
    		JOptionPane.showMessageDialog(Global.mainFrame, cause);
    	}
	}
	
	public void clickCancelButton() {
		billInsert.dispose();
	}
	
    private void addRecordToIncomeList(List records) {
    	FListPanel table = billInsert.getUiIncomeList().getBillList();
    	addRecords(table, records);
    	
    	FListPanel noConfirmTable = billInsert.getUiIncomeList().getNoAccessBillList();
    	addRecords(noConfirmTable, records);    	
	}
	
	/**
	 * Appends to the table's current list when it has rows; when the table has no data, the given
	 * records list itself becomes the table's data. In both cases the result is set back on the
	 * table.
	 */
	private void addRecords(FListPanel table, List records) {
		table.stopEditing();
		List tempList = table.getData();
		if(tempList != null && !tempList.isEmpty())
			tempList.addAll(records);
		else
			tempList = records;
		
		table.setData(tempList);
	}
    
}
