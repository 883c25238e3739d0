/*
 * Swing screen for the voucher summary report. The constructor fetches the summary service and
 * makes grid cells draggable. init hides the element tree and three buttons, creates a report, and
 * builds a query panel from the service's period map. AccountTotalAction is created lazily through
 * getBookAction. It reads the panel's condition through getAccBookCondition, runs the query and
 * calls buildReport, which renders the result into the worksheet. No format is supported:
 * getAccBookFormat returns null and setReportFormat does nothing.
 */
package com.milatec.gl.voucher.vousum.ui;

import com.milatec.gl.accbook.common.ui.UICommonAccBook;
import com.milatec.gl.accbook.dto.AccBookCondition;
import com.milatec.gl.accbook.dto.AccBookFormat;
import com.milatec.gl.accbook.ui.action.CommonAccBookAction;
import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.other.budgetacc.ui.util.BudgetAccBookConstants;
import com.milatec.gl.voucher.vousum.ibs.IAccountTotalService;
import com.milatec.gl.voucher.vousum.ui.action.AccountTotalAction;
import com.milatec.gl.voucher.vousum.ui.report.AccountTotalReport;
import com.milatec.gl.voucher.vousum.ui.util.AccountTotalQueryConditionPanel;
import com.fr.report.WorkSheet;

import java.util.HashMap;
import java.util.Map;

/**
*
* 凭证汇总表
*
*/
public class UIAccountTotal extends UICommonAccBook implements BudgetAccBookConstants {


	private static final long serialVersionUID = 1L;
	private IAccountTotalService accountTotalService = null;
	private String accType;
	protected CommonAccBookAction bookAction;
	// 查询条件面板
	private AccountTotalQueryConditionPanel queryPanel;
	/**
	 * Replaced by each getConditionMap call; stays an empty map if the first service call fails.
	 */
	protected Map conditionMap = new HashMap(); 
	private AccountTotalReport accReport;

	public UIAccountTotal() {
		 
		accountTotalService = (IAccountTotalService) BusinessFactory
				.getIAccountTotalService();
		getJWorkSheet().getGrid().setCellDragable(true);

	}
	
	/**
	 * 初始化按钮和查询条件面板
	 */
	protected void init() {

		uiAccBook.hideEleTree();
		accType = this.getParameter("accType");

		btnAccSet.show(false);  
		btnPrintBatch.show(false);
		btnAccFormat.show(false);
		//报表初始化
		initReport();
		// 初始化查询条件
		queryPanel = new AccountTotalQueryConditionPanel(this.getConditionMap());
 
		// The panel must be added to the frame before the frame is added to this screen, so it is
		// in place when the frame appears.
		uiAccBook.getFramePanel().addMainQueryArea(queryPanel);
		add(uiAccBook.getFramePanel());

	}
	
	public void initReport(){
		 
		accReport = new AccountTotalReport();
	} 

	/**
	 * 由查询结果生成报表
	 * @param value
	 */
	public void buildReport(Map value, AccBookCondition dto){
		
		// A new report instance for every query, so the worksheet returned below carries no cells
		// from an earlier build.
		accReport = new AccountTotalReport();
		
		WorkSheet sheet = null;

		sheet = accReport.buildReport(dto, value);
		setReportToJWorkSheet(sheet);
	}

	/**
	 * Requires init to have run first; before that queryPanel is null and this throws.
	 */
	public AccBookCommonConditionDto getAccBookCondition() {
		return queryPanel.getQueryCondition(); 
	}

	public AccBookFormat getAccBookFormat() { 
		return null;
	}
	
	/**
	 * Created on first use and then reused, always bound to this screen.
	 */
	protected CommonAccBookAction getBookAction(){ 
		
		if (bookAction == null){ 
			bookAction = new AccountTotalAction(this);
		} 
		return bookAction;
	}
	

	public void setReportFormat(AccBookFormat accFormat) { 
	}
 
	public Map getConditionMap() { 
		try { 
			// On any failure the stack trace is printed and the previously held map is returned
			// unchanged.
			conditionMap = accountTotalService.getPeriodNameAndDate();  
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return conditionMap;
	}

}
