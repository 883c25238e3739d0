/*
 * Runs the query for the budget allocation report. A query asks the allocation service for the
 * custom budget labels of the screen's account type and current set, the manage-branch list and
 * the report data for the chosen month. It then gives the year, month, data and the sizes of both
 * lists to the report builder. Only the counts of labels and branches reach the builder, not their
 * contents.
 */
package com.milatec.gl.other.budgetacc.ui.action;

import com.milatec.gl.accbook.common.ui.UICommonAccBook;
import com.milatec.gl.accbook.ui.action.CommonAccBookAction;
import com.milatec.gl.core.util.BeanUtil;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.other.budgetacc.ibs.IBudgetAllocationService;
import com.milatec.gl.other.budgetacc.ui.UIBudgetAllocationReport;
import com.milatec.pf.util.Global;

import java.util.List;

public class BudgetAllocationAction extends CommonAccBookAction {

	/**
	 * service name
	 */
	private static final String BUDGET_ALLOCATION_SERVICE = "gl.budgetAllocationService";

	/**
	 * ui
	 */
	private UIBudgetAllocationReport uiReport;

	private IBudgetAllocationService service;

	public BudgetAllocationAction(UICommonAccBook accBook) {
		super(accBook);
		uiReport = (UIBudgetAllocationReport) accBook;
		// Looked up once at construction; setService can replace it later.
		service = (IBudgetAllocationService) BeanUtil
				.getServerBean(BUDGET_ALLOCATION_SERVICE);
	}

	public void clickQueryButton() {
		try {
			List budgetLabels = service.getCustomizedBudgetLabels(uiReport
					.getAccType(), Global.getSetId());
			List manageBranches = service.getManageBranch();
			// The month is read once, so the data fetch and the report header use the same month.
			int month = uiReport.getQueryMonth();
			uiReport.getBudgetReport().buildReport(
					Global.getSetYear(),
					month,
					service.getReportData(month, uiReport.getAccType(),
							Global.getSetId()), budgetLabels.size(),
					manageBranches.size());
		} catch (Exception ex) {
			// Any failure from the service or the builder ends in one error dialog and leaves the
			// report unchanged.
			DialogUtil.showErrorMessage("查询出错！", ex);
			ex.printStackTrace();
		}
	}

	public IBudgetAllocationService getService() {
		return service;
	}

	public void setService(IBudgetAllocationService service) {
		this.service = service;
	}

}
