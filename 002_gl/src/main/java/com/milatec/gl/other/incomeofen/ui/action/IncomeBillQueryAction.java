/*
 * Toolbar action that opens the query dialog for the current income-bill panel and registers its
 * buttons through QueryDialogEventHandle before showing it.
 */
package com.milatec.gl.other.incomeofen.ui.action;

import com.milatec.gl.core.base.action.CommonAction;
import com.milatec.gl.other.incomeofen.ui.UIAbstractIncomeBill;
import com.milatec.gl.other.incomeofen.ui.UIIncomeBillQuery;
import com.milatec.gl.other.incomeofen.ui.UIIncomeList;

import java.awt.event.ActionEvent;

public class IncomeBillQueryAction extends CommonAction {
	private static final long serialVersionUID = 649979731602288217L;

	public IncomeBillQueryAction() {
		super();
	}
	
	public void realActionPerform(ActionEvent e) {
    	UIAbstractIncomeBill incomeList = (UIAbstractIncomeBill)getModulePanel();
    	// The same flag goes to the dialog and to the handler; the handler passes its inverse to
    	// setEnUser and to the list refresh calls.
    	boolean isEditable = (incomeList instanceof UIIncomeList);
    	UIIncomeBillQuery query = new UIIncomeBillQuery(incomeList, isEditable);
    	new QueryDialogEventHandle(query, isEditable);
    	query.setVisible(true);
	}

}
