/*
 * Refresh toolbar action for the income list: it casts the current module panel to UIIncomeList
 * and calls its refresh.
 */
package com.milatec.gl.other.incomeofen.ui.action;

import com.milatec.gl.core.base.action.CommonAction;
import com.milatec.gl.other.incomeofen.ui.UIIncomeList;

import java.awt.event.ActionEvent;

/**
 * 本类负责处理收入单查询界面的刷新功能
 */
public class RefreshActionOfUIIcomeList extends CommonAction {
	private static final long serialVersionUID = 1L;
	/**
	 * Reassigned on every run and only read inside realActionPerform.
	 */
	private UIIncomeList incomeList;
	
    public RefreshActionOfUIIcomeList() {
        super();
    }
    
    public void realActionPerform(ActionEvent e) {
    	incomeList = (UIIncomeList)getModulePanel();
    	incomeList.refresh();
    }

}
