/*
 * Registers handlers on the four buttons of the multi-row income-bill input dialog. Add and delete
 * edit the dialog's input table. Save validates all rows, sends the whole list to the income-bill
 * service, appends the returned records to the owning list's bill table and no-confirm table, then
 * closes the dialog. Cancel only closes it.
 */
package com.milatec.gl.other.incomeofen.ui.action;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.other.incomeofen.ibs.IIncomeBill;
import com.milatec.gl.other.incomeofen.ui.UIIncomeBillInput;
import com.milatec.gl.other.incomeofen.util.IncomeBillValidator;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JOptionPane;

public class InputDialogEventHandle {
	private UIIncomeBillInput inputDlg;
	/**
	 * Shared by the listeners. Each listener reloads it from the dialog before use, so it never
	 * holds a stale table.
	 */
	private FListPanel inputList;
	
	public InputDialogEventHandle(UIIncomeBillInput inputDlg) {
		this.inputDlg = inputDlg;
		hookupEvents();
	}
	
	private void hookupEvents() {
    	inputDlg.getBtnAdd().addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent e) {
    			inputList = inputDlg.getInputList();
    			inputList.stopEditing();
    			inputList.addRow(new XMLData());
    			inputList.setRowSelectionInterval(0, 0);
    		}
    	});

    	inputDlg.getBtnDelete().addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent e) {
    			inputList = inputDlg.getInputList();
    			// The index is read before stopEditing, so it is the row the user was on when
    			// delete was pressed.
    			int index = inputList.getCurrentRowIndex();
    			inputList.stopEditing();

    			if(index > -1) {
    				inputList.deleteRow(index);

    				// After deleting row 3, row 2 is selected. Deleting row 0 leaves no row
    				// selected by this code.
    				if(index > 0)
    					inputList.setRowSelectionInterval(index - 1, index - 1);
    			}
    		}
    	});
    	
    	inputDlg.getBtnSave().addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent e) {
    			String hint = null;
    			inputList = inputDlg.getInputList();
    			
    			// A null panel or null data shows the nothing-to-save message. An empty list
    			// passes this check and is left to the validator.
    			if(inputList != null && inputList.getData() != null) {
    				inputList.setRowSelectionInterval(0, 0);
    				List list = inputList.getData();
    		    	String cause = IncomeBillValidator.checkSavingIncomeBills(list);
    		    	
    		    	if(cause.equals("")) {
    		    		try {
    		    			// The list is replaced by what the service returns, and those records
    		    			// are appended to the owning list.
    		    			list = ((IIncomeBill)BusinessFactory.getIIncomeBill()).saveIncomeBills(list);
    		    			hint = "保存成功！";

    		    	    	addRecordToIncomeList(list);
    		    	    	// The dialog is closed only after a successful save. On failure the
    		    	    	// hint changes to the failure text and the entered rows stay in the
    		    	    	// dialog.
    		    	    	inputDlg.dispose();
    		    		}
    		    		catch(Exception ex) {
    		    			ex.printStackTrace();
    		    			hint = "保存失败！";
    		    		}

    		    		// Reached on both success and failure, so exactly one result message is
    		    		// shown once validation passes.
    		    		JOptionPane.showMessageDialog(Global.mainFrame, hint);
    		    	}
    		    	else {
    		    		JOptionPane.showMessageDialog(Global.mainFrame, cause);
    		    	}
    			}
    			else {
    				JOptionPane.showMessageDialog(Global.mainFrame, "没有数据可以保存！");
    			}
    		}
    	});
    	
    	inputDlg.getBtnCancel().addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent e) {
    			inputDlg.dispose();
    		}
    	});
	}
	
    private void addRecordToIncomeList(List records) {
    	FListPanel table = inputDlg.getUiIncomeList().getBillList();
    	addRecords(table, records);
    	
    	FListPanel noConfirmTable = inputDlg.getUiIncomeList().getNoConfirmBillList();
    	addRecords(noConfirmTable, records);
    }
    
    /**
     * If the table already has rows, the records are appended to its current list; otherwise the
     * saved list becomes the table's data. In both cases the result is set back on the table.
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
