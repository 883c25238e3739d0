/*
 * Builds the title rows and the closing signature row of a fund report on a WorkSheet, reusing
 * BudgetReportHelper.initTitle for read-only title cells. createMainTitle fills row 0 and returns
 * the total column count, which createDetailTitle and the caller use for spans. createUserInfoRow
 * goes below whatever rows exist when it is called.
 */
package com.milatec.gl.accbook.monthreport.ui.report;

import com.milatec.gl.accbook.monthreport.dto.BudgetAccBookTypeDTO;
import com.milatec.gl.accbook.ui.report.ReportConstants;
import com.milatec.gl.accbook.ui.report.ReportHelper;
import com.milatec.gl.core.util.DateUtil;
import com.fr.report.CellElement;
import com.fr.report.WorkSheet;

import java.util.Date;

public class FundReportHelper implements ReportConstants {
	public static int createMainTitle(BudgetAccBookTypeDTO typeDto,
			int initCol, int moneyCol, WorkSheet report) {

		int totalCol = initCol + moneyCol;
		CellElement cell = new CellElement(0, 0, totalCol, 1, typeDto
				.getTitle());
		ReportHelper.setDefaultTitleFormat(cell);
		report.addCellElement(cell);
		report.setRowHeight(0, 30d);
		return totalCol;
	}

	public static void createDetailTitle(BudgetAccBookTypeDTO typeDto,
			WorkSheet report, int totalCol, int initCol, int lastColSpan) {
		int row = report.getLastRow() + 1;
		String moneyName = typeDto.getMoneyName();
		int lastCol = totalCol - lastColSpan;

		// 第一行是空出来的
		if (row == 1) {
			String date = DateUtil.getSpecialChineseDate(DateUtil
					.dateToString(new Date()));
			report.addCellElement(new CellElement(0, row, totalCol, 1, ""));
			report.addCellElement(BudgetReportHelper.initTitle(0, row + 1,
					initCol, 1, new StringBuffer().append("编制单位:").append(
							typeDto.getDetailTitle()).toString(),
					2));
			report.addCellElement(BudgetReportHelper.initTitle(
					0 + initCol,
					row + 1,
					lastCol - initCol,
					1,
					new StringBuffer().append("编制时间:").append(date).toString(),
					0));
			report.addCellElement(BudgetReportHelper.initTitle(lastCol,
					row + 1, lastColSpan, 1, new StringBuffer().append("单位：")
							.append(moneyName).toString(), 4));
		}
	}

	/**
	 * 创建用户信息行，分别为签章、制单人
	 * 
	 * @param report
	 * @param lastColSpan
	 */
	public static void createUserInfoRow(WorkSheet report, int lastColSpan) {
		int row = report.getLastRow() + 1;
		int col = report.getLastColumn();
		CellElement cell = new CellElement(1, row, 2, 1, "签章：");
		report.addCellElement(cell);
		// The preparer cell is placed so it ends on the last column, so a last column of 7 with
		// span 2 starts at 6; the signature cell stays on columns 1-2.
		cell = new CellElement(col - lastColSpan + 1, row, lastColSpan, 1,
				"制单人：");
		report.addCellElement(cell);
	}
}
