/*
 * Budget allocation screen built on the common account book frame, with the entity tree and the
 * type, format and batch-print buttons hidden. init reads accType, then asks the allocation
 * service, reached through a lazily created BudgetAllocationAction, for two budget subject lists,
 * custom labels for accType and the current set, and the managing branch. It builds a
 * BudgetAllocationReport from these and places it in the worksheet. A QueryConditionPanel then
 * supplies the month and the condition type and name for queries.
 */
package com.milatec.gl.other.budgetacc.ui;

import com.milatec.gl.accbook.common.ui.UICommonAccBook;
import com.milatec.gl.accbook.dto.AccBookCondition;
import com.milatec.gl.accbook.dto.AccBookFormat;
import com.milatec.gl.accbook.ui.action.CommonAccBookAction;
import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.gl.other.budgetacc.dto.BudgetAccBookTypeDTO;
import com.milatec.gl.other.budgetacc.ibs.IBudgetAllocationService;
import com.milatec.gl.other.budgetacc.ui.action.BudgetAllocationAction;
import com.milatec.gl.other.budgetacc.ui.part.QueryConditionPanel;
import com.milatec.gl.other.budgetacc.ui.report.BudgetAllocationReport;
import com.milatec.gl.other.budgetacc.ui.util.BudgetAccBookConstants;
import com.milatec.pf.util.Global;

/**
 * 预算分配表
 */
public class UIBudgetAllocationReport extends UICommonAccBook implements BudgetAccBookConstants{

	/** 序列化码 */
	private static final long serialVersionUID = 4630220971936830936L;

	/** 查询面板 */
	private QueryConditionPanel queryPanel;
	/** 账簿等级 */
	private String accType;

	public UIBudgetAllocationReport() {

	}

	protected void init() {
		// hide entity tree
		this.uiAccBook.hideEleTree();

		// 从创建申请中获得账簿等级
		accType = getParameter("accType");

		btnAccSet.setText("报表类型");
		btnAccSet.setToolTipText("报表类型 Alt+S");

		btnAccSet.setVisible(false);
		btnAccFormat.setVisible(false);
		btnPrintBatch.setVisible(false);

		// Creates the book action on first use, since getService goes through getBookAction.
		IBudgetAllocationService service = this.getService();

		// 创建报表对象
		BudgetAllocationReport budgetReport = null;
		try {
			budgetReport = new BudgetAllocationReport(
					service.getBudgetSubject("22"),
					service.getBudgetSubject("11"),
					service.getCustomizedBudgetLabels(this.accType, Global.getSetId()),
					service.getManageBranch());
		} catch (Exception e) {
			// Any service failure is rethrown unchecked, so init stops before the query panel is
			// added.
			e.printStackTrace();
			throw new RuntimeException(e);
		}

		// 得到报表工作簿对象，把制作好的附加表放进去
		this.uiAccBook.getJWorkSheet().setReport(budgetReport);

		// 初始化查询面板
		this.queryPanel = new QueryConditionPanel(accType);
		this.uiAccBook.getFramePanel().addMainQueryArea(queryPanel);

		this.add(uiAccBook.getFramePanel());
	}

	/**
	 * 获得业务类
	 * @return
	 */
	public IBudgetAllocationService getService() {
		return ((BudgetAllocationAction) getBookAction()).getService();
	}

	/**
	 * 获得账簿事件
	 */
	protected CommonAccBookAction getBookAction() {
		if (bookAction == null) {
			bookAction = new BudgetAllocationAction(this);
		}
		return bookAction;
	}

	/**
	 * 得到报表格式，返回空值
	 */
	public AccBookFormat getAccBookFormat() {
		return null;
	}

	public void setReportFormat(AccBookFormat accFormat) {
	}

	public BudgetAllocationReport getBudgetReport() {
		return (BudgetAllocationReport) uiAccBook.getJWorkSheet().getReport();
	}

	public void setBudgetReport(BudgetAllocationReport budgetReport) {
		uiAccBook.getJWorkSheet().setReport(budgetReport);
	}

	public String getAccType() {
		return accType;
	}

	public void setAccType(String accType) {
		this.accType = accType;
	}

	public int getQueryMonth() {
		// queryPanel is null until init runs, so this must be called after init.
		return queryPanel.getMonth();
	}

	/**
	 * 得到查询条件
	 * @return
	 */
	public AccBookCommonConditionDto getAccBookCondition() {
		BudgetAccBookTypeDTO dto = this.queryPanel.getCondition();
		AccBookCondition condition = new AccBookCondition();
		condition.setConditionType(dto.getConditionType());
		condition.setConditionName(dto.getConditionName());

		return condition;
	}
}
