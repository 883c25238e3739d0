/*
 * Query action shared by three fund reports behind IBudgetAccBook. The constructor picks the
 * server bean from the screen's account type: "bankSaving" and "otherFund" get their own services,
 * and any other value gets the pay-month service. A query fetches a value map with the screen's
 * type DTO and has the screen build the report; refresh runs the same query.
 */
package com.milatec.gl.other.budgetacc.ui.action;

import com.milatec.gl.accbook.common.ui.UICommonAccBook;
import com.milatec.gl.accbook.ui.action.CommonAccBookAction;
import com.milatec.gl.core.util.BeanUtil;
import com.milatec.gl.other.budgetacc.dto.BudgetAccBookTypeDTO;
import com.milatec.gl.other.budgetacc.ibs.IBudgetAccBook;
import com.milatec.gl.other.budgetacc.ui.UIFundReport;
import com.milatec.pf.util.Global;
import com.fr.report.WorkSheet;

import java.util.Map;

import javax.swing.JOptionPane;

public class FundReportAction extends CommonAccBookAction {
	
	
	private static final String BANK_SAVING_SERVICE = "gl.bankSavingAccService";
	
	private static final String OTHER_FUND_SERVICE = "gl.enFundAccService";
	
	private static final String PAY_MONTH_SERVICE = "gl.payMonthAcc";
	
	private UIFundReport uiReport;
	
	private IBudgetAccBook service;
	
	public FundReportAction(UICommonAccBook accBook){
		super(accBook);
		uiReport = (UIFundReport)accBook;
		// equals is called on getAccType, so the screen must report a non-null type.
		if (uiReport.getAccType().equals("bankSaving")){
			service = (IBudgetAccBook)BeanUtil.getServerBean(BANK_SAVING_SERVICE);
		}else if (uiReport.getAccType().equals("otherFund")){
			service = (IBudgetAccBook)BeanUtil.getServerBean(OTHER_FUND_SERVICE);
		}else{
			service = (IBudgetAccBook)BeanUtil.getServerBean(PAY_MONTH_SERVICE);
		}
	}
	
	public void clickQueryButton() {
		BudgetAccBookTypeDTO dto = uiReport.getTypeDto();
		try {
			// Only the build time is measured and printed, not the fetch.
			Map values = service.getBudgetAccData(dto);
			long startTime = System.currentTimeMillis();
			uiReport.buildReport(values, dto);
			System.out.println("build report time is " + (System.currentTimeMillis() - startTime));
		} catch (Exception e) {
			JOptionPane.showMessageDialog(Global.mainFrame,e.getMessage());
			// On failure the report is replaced with an empty WorkSheet, so earlier results are
			// not left on screen.
			uiReport.setReportToJWorkSheet(new WorkSheet());
			e.printStackTrace();
			return;
		}
	}
	public void clickRefreshButton() {
		clickQueryButton();
	}
}
