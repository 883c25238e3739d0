/*
 * Builds the other-funds sheet, which has code and unit columns followed by 14 money columns.
 * These are split into increase and decrease groups, each with current-month and cumulative parts.
 * buildTitles clears the sheet and adds the main title, the detail title and a three-row header.
 * Data rows, a user-info row, a page-number footer and repeated header rows are added afterwards.
 */
package com.milatec.gl.other.budgetacc.ui.report;

import com.milatec.gl.accbook.ui.report.ReportConstants;
import com.milatec.gl.core.util.ReportUtil;
import com.milatec.gl.other.budgetacc.dto.BudgetAccBookTypeDTO;
import com.fr.report.WorkSheet;

import java.util.List;
import java.util.Map;

public class EnFundReport implements ReportConstants{
	
	public static final String COL_FUND_INCREASE = "其他资金增加";
	public static final String COL_FUND_DECREASE = "其他资金减少";
	public static final String COL_HAPPEN		 = "本月发生数";
	public static final String COL_SUM			 = "累计发生数";
	public static final String COL_OTHER_INCOME	 = "其他收入";
	public static final String COL_WAIT_INCOME	 = "待结报收入";
	public static final String COL_TEMPORARY_FUND= "暂存款";
	public static final String COL_TEMPORARY_FUND_PAY = "暂存款支出";
	public static final String COL_CLEAR_PAY = "单位其他资金支出";
	private WorkSheet report = new WorkSheet();
	private final int INITIAL_COL = 2;
	/**
	 * The 14 money columns are columns 2–15: 8 for increases and 6 for decreases.
	 */
	private final int MONEY_COL = 14;
	private static int totalCol;
	
	private void createMainTitle(BudgetAccBookTypeDTO typeDto){
		totalCol = FundReportHelper.createMainTitle(typeDto,INITIAL_COL,MONEY_COL,report);
	}
	private void createDetailTitle(BudgetAccBookTypeDTO typeDto){
		FundReportHelper.createDetailTitle(typeDto,report,totalCol,INITIAL_COL,INITIAL_COL);
	}
	private void createColumnNames(BudgetAccBookTypeDTO typeDto){
		int row = report.getLastRow()+1;
		BudgetReportHelper.initColumnNames(report,0,row,1,3,"代码");
		BudgetReportHelper.initColumnNames(report,1,row,1,3,"预算单位");
		// Row 1 of the header holds the two group headings: increases over columns 2–9 and
		// decreases over columns 10–15.
		BudgetReportHelper.initColumnNames(report,2,row,8,1,COL_FUND_INCREASE);
		BudgetReportHelper.initColumnNames(report,10,row,6,1,COL_FUND_DECREASE);
		BudgetReportHelper.initColumnNames(report,2,row+1,4,1,COL_HAPPEN);
		
		BudgetReportHelper.initColumnNames(report,6,row+1,4,1,COL_SUM);
		
		BudgetReportHelper.initColumnNames(report,10,row+1,3,1,COL_HAPPEN);
		
		BudgetReportHelper.initColumnNames(report,13,row+1,3,1,COL_SUM);
		
		// Row 3 of the header gives each half-group a total column followed by its detail columns.
		BudgetReportHelper.initColumnNames(report,2,row+2,1,1,"合   计");
		BudgetReportHelper.initColumnNames(report,3,row+2,1,1,COL_WAIT_INCOME);
		
		BudgetReportHelper.initColumnNames(report,4,row+2,1,1,COL_OTHER_INCOME);
		
		BudgetReportHelper.initColumnNames(report,5,row+2,1,1,COL_TEMPORARY_FUND);
		
		BudgetReportHelper.initColumnNames(report,6,row+2,1,1,"合   计");
		BudgetReportHelper.initColumnNames(report,7,row+2,1,1,COL_WAIT_INCOME);
		BudgetReportHelper.initColumnNames(report,8,row+2,1,1,COL_OTHER_INCOME);
		BudgetReportHelper.initColumnNames(report,9,row+2,1,1,COL_TEMPORARY_FUND);
		BudgetReportHelper.initColumnNames(report,10,row+2,1,1,"合   计");
		BudgetReportHelper.initColumnNames(report,11,row+2,1,1,COL_CLEAR_PAY);
		BudgetReportHelper.initColumnNames(report,12,row+2,1,1,COL_TEMPORARY_FUND_PAY);
		BudgetReportHelper.initColumnNames(report,13,row+2,1,1,"合   计");
		BudgetReportHelper.initColumnNames(report,14,row+2,1,1,COL_CLEAR_PAY);
		BudgetReportHelper.initColumnNames(report,15,row+2,1,1,COL_TEMPORARY_FUND_PAY);
		
		report.setColumnWidth(0,75);
		report.setColumnWidth(1,140);
		// Column widths cover all 16 columns, matching INITIAL_COL plus MONEY_COL.
		for(int i = 2 ; i < 16 ; i++){
			report.setColumnWidth(i,100);
		}
	}
	private void buildTitles(BudgetAccBookTypeDTO typeDto){
		report.removeAllCellElements();
		// The old footer is cleared before rebuilding so that the footer added after filling is
		// not duplicated.
		ReportUtil.clearPageNumberFooter(report);
		createMainTitle(typeDto);
		createDetailTitle(typeDto);
		createColumnNames(typeDto);
	}
	public WorkSheet buildReport(BudgetAccBookTypeDTO typeDto,Map value){
		if(typeDto != null){		
			if(value != null){
				buildTitles(typeDto);
				// data rows start below the title rows and the three header rows
				BudgetReportHelper.fillValue((List)value.get("data"),report,INITIAL_COL+4);
				// The data rows and the user-info row are added in that order, so the user-info
				// row follows the data rows.
				FundReportHelper.createUserInfoRow(report,INITIAL_COL);
				ReportUtil.addPageNumberFooter(report);
				// Rows 0 to INITIAL_COL+3 (row 5) cover the title and header rows set up for
				// printing.
				ReportUtil.setRepeatRow(report,0,INITIAL_COL+3);
			}
		}
		return report;
	}
}
