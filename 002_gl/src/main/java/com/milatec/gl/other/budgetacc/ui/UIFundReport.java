/*
 * Shows one of three fund reports on an account-book screen, chosen by the "accType" page
 * parameter: "bankSaving", "otherFund", or any other value, which gets the pay-month report. init
 * reads the parameter first, because initReport and getQueryPanel both branch on it. initReport
 * creates only the matching report builder and leaves the other two fields null. buildReport later
 * sends the service data and condition DTO to that builder. FundReportAction is created lazily as
 * the screen's action, and it reads the condition back through getTypeDto.
 */
package com.milatec.gl.other.budgetacc.ui;

import com.milatec.gl.accbook.common.ui.UICommonAccBook;
import com.milatec.gl.accbook.dto.AccBookCondition;
import com.milatec.gl.accbook.dto.AccBookFormat;
import com.milatec.gl.accbook.dto.QueryField;
import com.milatec.gl.accbook.ui.action.CommonAccBookAction;
import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.gl.other.budgetacc.dto.BudgetAccBookTypeDTO;
import com.milatec.gl.other.budgetacc.ui.action.FundReportAction;
import com.milatec.gl.other.budgetacc.ui.part.QueryConditionPanel;
import com.milatec.gl.other.budgetacc.ui.report.BankSavingReport;
import com.milatec.gl.other.budgetacc.ui.report.EnFundReport;
import com.milatec.gl.other.budgetacc.ui.report.PayMonthReport;
import com.milatec.gl.other.budgetacc.ui.util.BudgetAccBookConstants;
import com.fr.report.WorkSheet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Description: 银行存款报表、专项资金报表和支出月报表
 * </p>
 */
public class UIFundReport extends UICommonAccBook implements
		BudgetAccBookConstants {

	/**
	 *serial version ID
	 */
	private static final long serialVersionUID = -5866716548610435764L;
	/**
	 * 查询条件面板
	 */
	private QueryConditionPanel queryPanel;
	/**
	 * 银行存款报表，专项资金报表和支出月报表
	 */
	private BankSavingReport savingReport;
	private EnFundReport fundReport;
	private PayMonthReport payReport;
	/**
	 * 报表类型
	 */
	private String accType;

	/**
	 * Hides the element tree and the account-set and format buttons before the query panel is
	 * built and added into the frame panel.
	 */
	protected void init() {
		uiAccBook.hideEleTree();
		accType = this.getParameter("accType");
		btnAccSet.setVisible(false);
		btnAccFormat.setVisible(false);
		initReport();
		queryPanel = getQueryPanel(accType);
		uiAccBook.getFramePanel().addMainQueryArea(queryPanel);
		this.add(uiAccBook.getFramePanel());
	}

	/**
	 * Only "payMonth" gets a condition built here in code; every other type string is passed to
	 * the panel unchanged.
	 */
	private QueryConditionPanel getQueryPanel(String accType) {
		if (accType.equals("payMonth")) {
			return new QueryConditionPanel(
					initDefaultCondition("payMonth"));
		} else {
			return new QueryConditionPanel(accType);
		}
	}

	/**
	 * buildReport tests the same strings in the same way, so it always reaches the builder that
	 * was created here.
	 */
	private void initReport() {
		if (accType.equals("otherFund")) {
			fundReport = new EnFundReport();
		} else if (accType.equals("bankSaving")) {
			savingReport = new BankSavingReport();
		} else {
			payReport = new PayMonthReport();
		}
	}

	/**
	 * Created on the first call and reused on every later call.
	 */
	protected CommonAccBookAction getBookAction() {
		if (bookAction == null) {
			bookAction = new FundReportAction(this);
		}
		return bookAction;
	}

	public AccBookFormat getAccBookFormat() {
		return null;
	}

	public void setReportFormat(AccBookFormat accFormat) {
	}

	/**
	 * Returns whatever condition the query panel currently holds, so a query reflects the latest
	 * user input.
	 */
	public BudgetAccBookTypeDTO getTypeDto() {
		return queryPanel.getCondition();
	}

	public String getAccType() {
		return accType;
	}

	public void buildReport(Map data, BudgetAccBookTypeDTO dto) {
		WorkSheet sheet = null;
		long startTime = System.currentTimeMillis();
		// The bank-saving sheet is set directly on the JWorkSheet, while the other two go through
		// the inherited setReportToJWorkSheet.
		if (accType.equals("bankSaving")) {
			sheet = savingReport.buildReport(dto, data);
			uiAccBook.getJWorkSheet().setWorkSheet(sheet);
		} else if (accType.equals("otherFund")) {
			sheet = fundReport.buildReport(dto, data);
			setReportToJWorkSheet(sheet);
		} else {
			sheet = payReport.buildReport(dto, data);
			setReportToJWorkSheet(sheet);
		}
		// Prints the elapsed milliseconds spent building and installing the sheet.
		System.out.println("invoke finereport method time ="
				+ (System.currentTimeMillis() - startTime));
	}

	/**
	 * Name and title share the same text, the type is the given string, and the only query field
	 * has both its id and data source set to "EN".
	 */
	private BudgetAccBookTypeDTO initDefaultCondition(String accType) {
		BudgetAccBookTypeDTO type = new BudgetAccBookTypeDTO();
		type.setConditionName("支出月报表");
		type.setTitle("支出月报表");
		type.setConditionType(accType);
		List queryList = new ArrayList();
		QueryField field = new QueryField();
		field.setId("EN");
		field.setDataSource("EN");
		field.setName("预算单位");
		queryList.add(field);
		type.setQueryFields(queryList);
		return type;
	}

	/**
	 * Only the name and type are copied from the panel's condition into a new AccBookCondition;
	 * the other fields stay unset.
	 */
	public AccBookCommonConditionDto getAccBookCondition() {
		AccBookCondition condition = new AccBookCondition();
		BudgetAccBookTypeDTO queryCondition = queryPanel.getCondition();
		condition.setConditionName(queryCondition.getConditionName());
		condition.setConditionType(queryCondition.getConditionType());
		return condition;
	}

}
