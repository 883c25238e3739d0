/*
 * Toolbar action that opens the update dialog for the bill selected in the owning list's no-access
 * table, or shows a warning when no row is selected.
 */
package com.milatec.gl.other.incomeofen.ui.action;

import com.milatec.gl.core.base.action.CommonAction;
import com.milatec.gl.other.incomeofen.ui.UIIncomeBillUpdate;
import com.milatec.gl.other.incomeofen.ui.UIIncomeList;
import com.milatec.pf.util.Global;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

public class IncomeBillUpdateAction extends CommonAction {
	private static final long serialVersionUID = 8049060965756494144L;

	public IncomeBillUpdateAction() {
		super();
	}
	
	public void realActionPerform(ActionEvent e) {
		UIIncomeList incomeList = (UIIncomeList)getModulePanel();
		// The model index is used, so the row still refers to the right record if the table view
		// is sorted; -1 means no selection.
		int row = incomeList.getNoAccessBillList().getSelectedRowModelIndex();
		
		if(row != -1) {
			UIIncomeBillUpdate billUpdate = new UIIncomeBillUpdate(incomeList);
			// The row is stored on the list as its current row after the dialog is built and
			// before the handler is attached and the dialog is shown.
			incomeList.setCurrentRow(row);
	    	new UpdateDialogEventHandle(billUpdate);
	    	billUpdate.setVisible(true);
		}
		else {
            JOptionPane.showMessageDialog(Global.mainFrame, "请选择需要修改的收入单！");
		}
	}

}
