/*
 * Action that hands the rows ticked in the list window's confirmed-bill list to a new BatchPrint,
 * which also handles an empty selection.
 */
package com.milatec.gl.other.incomeofen.ui.report;

import com.milatec.gl.core.base.action.CommonAction;
import com.milatec.gl.other.incomeofen.ui.UIIncomeList;

import java.awt.event.ActionEvent;

public class BatchPrintAction extends CommonAction {
	private static final long serialVersionUID = 1L;
	private UIIncomeList incomeList;

	public void realActionPerform(ActionEvent arg0) {
		incomeList = (UIIncomeList) getModulePanel();
		new BatchPrint().printBills(incomeList.getConfirmBillList().getSelectedDataByCheckBox());
	}
	
}
