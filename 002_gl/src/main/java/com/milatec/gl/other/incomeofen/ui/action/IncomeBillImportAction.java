/*
 * Opens a modal 800x600 "导入数据预览" dialog that holds a new UIImportBills panel, centred on the
 * screen.
 */
package com.milatec.gl.other.incomeofen.ui.action;

import com.milatec.gl.core.base.action.CommonAction;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.other.incomeofen.ui.UIImportBills;
import com.milatec.pf.util.Global;

import java.awt.event.ActionEvent;

import javax.swing.JDialog;

public class IncomeBillImportAction extends CommonAction {
	private static final long serialVersionUID = 1652933339283790210L;

	public void realActionPerform(ActionEvent e) {
		UIImportBills ibs = new UIImportBills();
		JDialog dialog=new JDialog(Global.mainFrame,"导入数据预览",true);
		dialog.setSize(800,600);
		dialog.getContentPane().add(ibs);
		// The panel gets its dialog before show(), because show() on a modal dialog does not
		// return until the dialog closes.
		ibs.setParentDialog(dialog);
		BookUIUtil.setToScreenCenter(dialog);
		dialog.show();
	}
}
