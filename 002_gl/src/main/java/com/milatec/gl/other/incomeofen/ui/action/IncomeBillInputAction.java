/*
 * Toolbar action that opens the income-bill entry dialog, giving it the current module panel as
 * its owning income list.
 */
package com.milatec.gl.other.incomeofen.ui.action;

import com.milatec.gl.core.base.action.CommonAction;
import com.milatec.gl.other.incomeofen.ui.UIIncomeBillInsert;
import com.milatec.gl.other.incomeofen.ui.UIIncomeList;

import java.awt.event.ActionEvent;

public class IncomeBillInputAction extends CommonAction {
	private static final long serialVersionUID = 1678240946064179680L;	
	
	public IncomeBillInputAction() {
		super();
	}
	
	public void realActionPerform(ActionEvent e) {
		// The cast throws ClassCastException if this action is attached to a module panel that is
		// not a UIIncomeList.
		UIIncomeList incomeList = (UIIncomeList)getModulePanel();

		//显示输入收入单对话框
		UIIncomeBillInsert insert = new UIIncomeBillInsert(incomeList, "收入单录入");
		insert.setVisible(true);
	}

}
