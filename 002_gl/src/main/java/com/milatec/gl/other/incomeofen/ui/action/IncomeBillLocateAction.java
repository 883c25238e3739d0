/*
 * Toolbar action that opens the locate dialog for the current income-bill panel, registering its
 * button handlers through LocateDialogEventHandle before showing it.
 */
package com.milatec.gl.other.incomeofen.ui.action;

import com.milatec.gl.core.base.action.CommonAction;
import com.milatec.gl.other.incomeofen.ui.UIAbstractIncomeBill;
import com.milatec.gl.other.incomeofen.ui.UIIncomeBillLocate;
import com.milatec.gl.other.incomeofen.ui.UIIncomeList;

import java.awt.event.ActionEvent;

public class IncomeBillLocateAction extends CommonAction{
    private static final long serialVersionUID = -9103524503469319387L;

	public IncomeBillLocateAction() {
		super();
    }

    public void realActionPerform(ActionEvent e) {
    	UIAbstractIncomeBill incomeList = (UIAbstractIncomeBill)getModulePanel();
    	// The flag is true only for a UIIncomeList; any other UIAbstractIncomeBill subclass passes
    	// false to the dialog.
    	boolean isEditable = (incomeList instanceof UIIncomeList);
    	System.out.println("--------incomeList="+incomeList);
        UIIncomeBillLocate locate = new UIIncomeBillLocate(incomeList, isEditable);
        // The handler registers its listeners in its constructor, so no reference needs to be
        // kept. This must happen before setVisible, which blocks for a modal dialog.
        new LocateDialogEventHandle(locate);
        locate.setVisible(true);
    }

}
