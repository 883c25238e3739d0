/*
 * Refresh toolbar action for the confirm view: it casts the current module panel to
 * UIIncomeConfirm and calls its refresh.
 */
package com.milatec.gl.other.incomeofen.ui.action;

import com.milatec.gl.core.base.action.CommonAction;
import com.milatec.gl.other.incomeofen.ui.UIIncomeConfirm;

import java.awt.event.ActionEvent;

/**
 * 本类负责处理收入单确认界面的刷新功能
 */
public class RefreshActionOfUIIncomeConfirm extends CommonAction {
	private static final long serialVersionUID = 1L;
	/**
	 * Reassigned on every run and only read inside realActionPerform.
	 */
	private UIIncomeConfirm incomeList;
	
    public RefreshActionOfUIIncomeConfirm() {
        super();
    }
    
    public void realActionPerform(ActionEvent e) {
    	incomeList = (UIIncomeConfirm)getModulePanel();
    	incomeList.refresh();
    }

}
