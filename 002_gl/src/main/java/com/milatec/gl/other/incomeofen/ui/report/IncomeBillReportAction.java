/*
 * Action that opens the print preview only when at least one bill is ticked in the confirmed-bill
 * list; otherwise it tells the user to select one.
 */
package com.milatec.gl.other.incomeofen.ui.report;

import com.milatec.gl.core.base.action.CommonAction;
import com.milatec.gl.other.incomeofen.ui.UIIncomeList;
import com.milatec.pf.util.Global;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JOptionPane;

public class IncomeBillReportAction extends CommonAction {
	private static final long serialVersionUID = 1L;
	private UIIncomeList incomeList;
	
	public void realActionPerform(ActionEvent arg0) {
		incomeList = (UIIncomeList) this.getModulePanel();
		List data = incomeList.getConfirmBillList().getSelectedDataByCheckBox();
		if (data == null || data.isEmpty()) {
			JOptionPane.showMessageDialog(Global.mainFrame, "请选择需要预览打印的单据！");	
		} else {
            // The report does all its work in its constructor, so no reference to it is kept.
            new IncomeBillReport(incomeList);
		}
	}
}
