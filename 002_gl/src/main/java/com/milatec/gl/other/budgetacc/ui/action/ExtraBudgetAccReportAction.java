/*
 * Action for the extra-budget account report screen. The query fetches a value map from the
 * "gl.budgetacc.extraBudgetService" server bean using the screen's type DTO, then has the screen
 * build the report from it; refresh repeats the query. The settings button opens the EIO setting
 * dialog and checks isChanged after setVisible returns.
 */
package com.milatec.gl.other.budgetacc.ui.action;

import com.milatec.gl.accbook.common.ui.UICommonAccBook;
import com.milatec.gl.accbook.ui.action.CommonAccBookAction;
import com.milatec.gl.core.util.BeanUtil;
import com.milatec.gl.other.budgetacc.dto.BudgetAccBookTypeDTO;
import com.milatec.gl.other.budgetacc.ibs.IExtraBudgetAccReport;
import com.milatec.gl.other.budgetacc.ui.UIBudgetEIOSetting;
import com.milatec.gl.other.budgetacc.ui.UIExtraBudgetAccReport;
import com.milatec.pf.util.Global;

import java.util.Map;

import javax.swing.JOptionPane;

public class ExtraBudgetAccReportAction extends CommonAccBookAction {
	
	private static final String ExtraBudget_SERVICE = "gl.budgetacc.extraBudgetService";
	
	private UIExtraBudgetAccReport uiBook;
	
	private IExtraBudgetAccReport service;
	
	public ExtraBudgetAccReportAction(UICommonAccBook accBook) {
		super(accBook);
		// Only UIExtraBudgetAccReport screens fit here; any other UICommonAccBook throws
		// ClassCastException.
		uiBook = (UIExtraBudgetAccReport)accBook;
		service = (IExtraBudgetAccReport)BeanUtil.getServerBean(ExtraBudget_SERVICE);
	}
	
	public void clickQueryButton() {
		BudgetAccBookTypeDTO dto = uiBook.getTypeDto();
		try {
			Map values = service.getExtraBudgetAccData(dto);
			// Timing starts after the fetch, so the printed figure covers only report building. A
			// failure in either step shows the message and leaves the current report in place.
			long startTime = System.currentTimeMillis();
			uiBook.buildReport(values, dto);
			System.out.println("build report time is " + (System.currentTimeMillis() - startTime));
		} catch (Exception e) {
			JOptionPane.showMessageDialog(Global.mainFrame,e.getMessage());
			e.printStackTrace();
			return;
		}

	}
	public void clickRefreshButton() {
		clickQueryButton();
	}
	public void clickAccBookSetButton( ) {
		UIBudgetEIOSetting setting = new UIBudgetEIOSetting(uiBook);
		setting.setVisible(true);
		// Changed settings are not applied to this open screen, so the user is told to leave and
		// reopen it.
		if (setting.isChanged()){
			this.showMessage("账薄设置已更新,请退出画面,重新进入!");
		}
	}
	
	private void showMessage(String msg){
		JOptionPane.showMessageDialog(Global.mainFrame,msg);
	}

}
