/*
 * Builds a monthly expenditure worksheet. buildReport clears the sheet and stacks a main title, a
 * year-month line with the money unit label and a five-column header. It then fills the rows
 * listed under "data", adds the user info row and page footer, and calls setRepeatRow. Each step
 * starts at getLastRow()+1, so the call order in buildTitles and buildReport fixes the layout.
 */
package com.milatec.gl.other.budgetacc.ui.report;

import com.milatec.gl.accbook.ui.report.ReportConstants;
import com.milatec.gl.core.util.ReportUtil;
import com.milatec.gl.other.budgetacc.dto.BudgetAccBookTypeDTO;
import com.milatec.pf.util.Global;
import com.fr.report.WorkSheet;

import java.util.List;
import java.util.Map;

public class PayMonthReport implements ReportConstants{
	
	private static final String COL_PRE_BAL="上期余额";
	private static final String COL_HAPPEN="本期发生额";
	private static final String COL_BAL_SUM="累计余额";
	
	private WorkSheet report = new WorkSheet();
	
	private final int INITIAL_COL=2;
	private final int MONEY_COL=3;
	
	private static int totalCol; 
	
	private void createMainTitle(BudgetAccBookTypeDTO typeDto){
		// The returned total column count sets how far the date title spans and how many money
		// columns get width 110, so the main title must be built first.
		totalCol=FundReportHelper.createMainTitle(typeDto,INITIAL_COL,MONEY_COL,report);
	}
	
	private void createDetailTitle(BudgetAccBookTypeDTO typeDto){
		int row = report.getLastRow()+1;
		// Read before this row gets any cells, so the unit label goes to the sheet's rightmost
		// column, one row under the date.
		int lastCol = report.getLastColumn();
		
		String moneyName=typeDto.getMoneyName();
		
		String date = Global.getSetYear()+"年"+typeDto.getEndMonth()+"月";
		
		report.addCellElement(BudgetReportHelper.initTitle(0,
				row,totalCol,1, date,0));
		
		report.addCellElement(BudgetReportHelper.initTitle(lastCol,row+1,1,1,
				"单位："+moneyName,4));
	}

	
	private void createColumnNames(BudgetAccBookTypeDTO typeDto){
		int row = report.getLastRow()+1;
		
		BudgetReportHelper.initColumnNames(report,0,row,1,2,"科目代码");
		BudgetReportHelper.initColumnNames(report,1,row,1,2,"科目名称");
		BudgetReportHelper.initColumnNames(report,2,row,1,2,COL_PRE_BAL);
		BudgetReportHelper.initColumnNames(report,3,row,1,2,COL_HAPPEN);
		BudgetReportHelper.initColumnNames(report,4,row,1,2,COL_BAL_SUM);
		
		report.setColumnWidth(0,90);
		report.setColumnWidth(1, 200);
		
		for(int i=2;i<totalCol;i++){
			report.setColumnWidth(i, 110);
		}
	}
	
	private void buildTitles(BudgetAccBookTypeDTO typeDto){
		report.removeAllCellElements();
		ReportUtil.clearPageNumberFooter(report);
		createMainTitle(typeDto);
		createDetailTitle(typeDto);
		createColumnNames(typeDto);
	}
	
	public WorkSheet buildReport(BudgetAccBookTypeDTO typeDto,Map value) {
		if(typeDto == null || value == null){
			// With missing input the sheet comes back as it was, including any earlier report it
			// held.
			return report;
		}
		buildTitles(typeDto);
		int row = report.getLastRow()+1;
		BudgetReportHelper.fillValue((List)value.get("data"), report,row);//填值
		FundReportHelper.createUserInfoRow(report,INITIAL_COL);
		ReportUtil.addPageNumberFooter(report);
		ReportUtil.setRepeatRow(report, 0, 4);
		return report;
	}
}
