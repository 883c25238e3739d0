package com.milatec.gl.other.budgetacc.ui.report;

import com.milatec.gl.accbook.ui.report.ReportConstants;
import com.milatec.gl.accbook.ui.report.ReportHelper;
import com.milatec.gl.core.util.DateUtil;
import com.milatec.gl.other.budgetacc.dto.BudgetAccBookTypeDTO;
import com.fr.report.CellElement;
import com.fr.report.WorkSheet;

import java.util.Date;

public class FundReportHelper implements ReportConstants {
	/**
	 * <p>
	 * Title:createMainTitle
	 * </p>
	 * <p>
	 * Description: 初始化主标题，并返回帐簿所占的列数
	 * </p>
	 * 
	 * @param typeDto
	 *            条件数据
	 * @param initCol
	 *            初始列数
	 * @param moneyCol
	 *            扩展列数
	 * @param report
	 *            帐簿页面
	 * @return 帐簿所占的列数
	 */
	public static int createMainTitle(BudgetAccBookTypeDTO typeDto,
			int initCol, int moneyCol, WorkSheet report) {
		// The title spans all initCol + moneyCol columns in row 0. The returned total is what
		// callers pass on as totalCol.
		int totalCol = initCol + moneyCol;
		CellElement cell = new CellElement(0, 0, totalCol, 1, typeDto.getTitle());
		ReportHelper.setDefaultTitleFormat(cell);
		report.addCellElement(cell);
		report.setRowHeight(0, 30);

		return totalCol;
	}

	/**
	 * <p>
	 * Title: createDetailTitle
	 * </p>
	 * <p>
	 * Description: 初始化明细标题
	 * </p>
	 * 
	 * @param totalCol
	 *            帐簿总列数
	 * @param initCol
	 *            帐簿初始列数
	 * @param lastColSpan
	 *            最后一列所占列数
	 */
	public static void createDetailTitle(BudgetAccBookTypeDTO typeDto,
			WorkSheet report, int totalCol, int initCol, int lastColSpan) {
		int row = report.getLastRow() + 1;
		// 金额单位
		String moneyName = typeDto.getMoneyName();
		int lastCol = totalCol - lastColSpan;

		// Adds rows only when the sheet holds just the main title row, so any later call adds
		// nothing. Row 1 is an empty spacer, and row 2 splits into unit, date and money-unit
		// cells. Example: totalCol 10, initCol 3 and lastColSpan 2 give columns 0-2, 3-7 and 8-9.
		if (row == 1) {
			// 编制时间
			String date = DateUtil.getSpecialChineseDate(DateUtil
					.dateToString(new Date()));
			report.addCellElement(new CellElement(0, row, totalCol, 1, ""));
			// 编制单位，最后一个参数为对齐方式
			report.addCellElement(BudgetReportHelper.initTitle(0, row + 1,
					initCol, 1, "编制单位:" + typeDto.getDetailTitle(),
					2));

			// 时间
			report.addCellElement(BudgetReportHelper.initTitle(0 + initCol,
					row + 1, lastCol - initCol, 1, "编制时间:" + date,
					0));

			// 单位
			report.addCellElement(BudgetReportHelper.initTitle(lastCol,
					row + 1, lastColSpan, 1, "单位：" + moneyName,
					4));
		}
	}

	/**
	 * <p>
	 * Title: createUserInfoRow
	 * </p>
	 * <p>
	 * Description: 根据页面达到要求创建用户信息行
	 * </p>
	 * 
	 * @param report
	 *            帐簿
	 * @param lastColSpan
	 *            最后一列所占的列数
	 */
	public static void createUserInfoRow(WorkSheet report, int lastColSpan) {
		int row = report.getLastRow() + 1;
		int col = report.getLastColumn();
		CellElement cell = new CellElement(1, row, 2, 1, "签章：");
		report.addCellElement(cell);
		// The cell ends on the last used column. Example: with last column 9 and lastColSpan 2, it
		// starts at column 8.
		cell = new CellElement((col - lastColSpan + 1), row, lastColSpan, 1,
				"制单人：");
		report.addCellElement(cell);
	}
}
