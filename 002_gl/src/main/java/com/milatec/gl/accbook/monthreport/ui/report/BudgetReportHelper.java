/*
 * Static helpers that lay out the title area and data rows of a budget month report on a
 * report-library sheet. The main title goes in row 0; createDetailTitle adds a blank row 1 and a
 * label and unit row 2; initColumnNames places header cells wherever the caller asks. The
 * WorkSheet and Report overloads delegate to the same private Report-based methods, so both give
 * the same layout. fillValue first appends one styled blank row per data row with createBlankRow
 * and then writes into those rows, using the number format that createBlankRow gives columns 2 and
 * up to decide which cells get numbers.
 */
package com.milatec.gl.accbook.monthreport.ui.report;

import com.milatec.gl.accbook.dto.QueryField;
import com.milatec.gl.accbook.monthreport.dto.BudgetAccBookTypeDTO;
import com.milatec.gl.accbook.ui.report.ReportConstants;
import com.milatec.gl.accbook.ui.report.ReportHelper;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.DateUtil;
import com.milatec.gl.core.util.ReportUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.TextCellEditorDef;

import java.text.DecimalFormat;
import java.text.Format;
import java.util.List;

public class BudgetReportHelper implements ReportConstants {

	/**
	 * 创建主标题，在worksheet上创建 worksheet
	 * 
	 * @param typeDto
	 * @param initialCol
	 * @param dynamicCol
	 * @param isDetailAcc
	 * @return
	 */
	public static int createMainTitle(WorkSheet report,
			BudgetAccBookTypeDTO typeDto, int initialCol, int dynamicCol,
			boolean isDetailAcc) {
		return BudgetReportHelper.addMainTitle(report, typeDto, initialCol,
				dynamicCol, isDetailAcc);
	}

	/**
	 * 以下这两个函数用report接口
	 * 
	 * @param report
	 * @param typeDto
	 * @param initialCol
	 * @param dynamicCol
	 * @param isDetailAcc
	 * @return
	 */
	private static int addMainTitle(Report report, BudgetAccBookTypeDTO typeDto,
			int initialCol, int dynamicCol, boolean isDetailAcc) {
		// The title spans every column: for example, 3 fixed plus 4 dynamic columns gives one cell
		// over columns 0 to 6, and the same total is returned for later rows to span.
		int totalCol = initialCol + dynamicCol;
		StringBuffer title = new StringBuffer();
		// A period prefix goes in front of the DTO's own title: months of the set year for detail
		// books, and start and end dates otherwise.
		if (isDetailAcc) {
			// 明细类型
			addDetailTitle(title, typeDto);
		} else {
			// 非明细类型
			addUniversalTitle(title, typeDto);
		}

		title.append(typeDto.getTitle());
		CellElement cell = new CellElement(0, 0, totalCol, 1, title.toString());
		ReportHelper.setDefaultTitleFormat(cell);
		report.addCellElement(cell);
		report.setRowHeight(0, 30d);
		return totalCol;
	}

	/**
	 * 以下这两个函数用report接口
	 * 
	 * @param report
	 * @param typeDto
	 * @param initialCol
	 * @param dynamicCol
	 * @param isDetailAcc
	 * @return
	 */
	public static int createMainTitle(Report report,
			BudgetAccBookTypeDTO typeDto, int initialCol, int dynamicCol,
			boolean isDetailAcc) {
		return BudgetReportHelper.addMainTitle(report, typeDto, initialCol,
				dynamicCol, isDetailAcc);
	}

	/**
	 * 
	 * 加入非明细情况下的标题，一般是一行
	 * 
	 * @param typeDto
	 * @param title
	 */
	private static void addUniversalTitle(StringBuffer title,
			BudgetAccBookTypeDTO typeDto) {
		String startDate = DateUtil
				.getSpecialChineseDate(typeDto.getStartDate());
		String endDate = DateUtil.getSpecialChineseDate(typeDto.getEndDate());
		title.append(startDate);
		title.append("至");
		title.append(endDate);
	}

	/**
	 * 
	 * 加入明细情况下的标题
	 * 
	 * @param typeDto
	 * @param title
	 */
	private static void addDetailTitle(StringBuffer title,
			BudgetAccBookTypeDTO typeDto) {
		String startMon = typeDto.getStartMonth();
		String endMon = typeDto.getEndMonth();
		title.append(new StringBuffer().append(Global.getSetYear()).append("年")
				.toString());
		// startMon must be non-null. Equal months print a single month; "03" and "05" give the
		// year, month 03, "至", then month 05.
		if (startMon.equals(endMon)) {
			title.append(DateUtil.getChineseMonth(startMon));
		} else {
			title
					.append(new StringBuffer().append(
							DateUtil.getChineseMonth(startMon)).append("至")
							.toString());
			title.append(DateUtil.getChineseMonth(endMon));
		}
	}

	/**
	 * 创建详细明细信息，如序时簿上的年月、包含项目选择等（ worksheet为操作对象）
	 * 
	 * @param typeDto
	 * @param totalCol
	 */
	public static void createDetailTitle(WorkSheet report,
			BudgetAccBookTypeDTO typeDto, int totalCol) {
		BudgetReportHelper.addDetailTitle(report, typeDto, totalCol);
	}

	/**
	 * 创建详细明细信息，如序时簿上的年月、包含项目选择等（ Report为操作对象）
	 * 
	 * @param typeDto
	 * @param totalCol
	 */
	public static void createDetailTitle(Report report,
			BudgetAccBookTypeDTO typeDto, int totalCol) {
		BudgetReportHelper.addDetailTitle(report, typeDto, totalCol);
	}

	/**
	 * 加入详细标题用report接口
	 * 
	 * @param report
	 * @param typeDto
	 * @param totalCol
	 */
	private static void addDetailTitle(Report report,
			BudgetAccBookTypeDTO typeDto, int totalCol) {
		IElementService fac = (IElementService) BusinessFactory
				.getElementService();
		// Row 1 is an empty spacer across all totalCol columns.
		report.addCellElement(new CellElement(0, 1, totalCol, 1, ""));
		List fields = typeDto.getQueryFields();
		StringBuffer title = new StringBuffer();
		String name = null;
		// Only fields with a value are looked up, by the session's set ID, the upper-cased field
		// ID and the value; lookups that return null are skipped.
		for (int i = 0; i < fields.size(); i++) {
			QueryField field = (QueryField) fields.get(i);
			if (field.getValue() != null) {
				CommonElementDto dto = fac.findEleValue(SessionUtil
						.getUserInfoContext().getSetID(), field.getId()
						.toUpperCase(), field.getValue());
				if (dto != null) {
					name = dto.getChr_name();
					if (title.equals("")) {
						title.append(name);
					} else {
						title.append(new StringBuffer().append("、").append(
								name).toString());
					}
				}
			}
		}
		report.addCellElement(BudgetReportHelper.initTitle(0, 2, totalCol - 1,
				1, name, 2));
		// The unit cell takes the last column and the label before it spans the rest, so totalCol
		// 7 puts the label on columns 0 to 5 and the unit on column 6.
		report.addCellElement(BudgetReportHelper.initTitle(totalCol - 1, 2, 1,
				1, new StringBuffer().append("单位：")
						.append(typeDto.getMoneyName()).toString(),
				4));
	}

	public static void initColumnNames(WorkSheet report, int col, int row,
			int colspan, int rowspan, Object value) {
		CellElement cell = new CellElement(col, row, colspan, rowspan, value);
		ReportHelper.setDefaultColumnNameFormat(cell);
		report.addCellElement(cell);
	}

	public static void initColumnNames(Report report, int col, int row,
			int colspan, int rowspan, Object value) {
		CellElement cell = new CellElement(col, row, colspan, rowspan, value);
		ReportHelper.setDefaultColumnNameFormat(cell);
		report.addCellElement(cell);
	}

	/**
	 * 创建标题单位，请根据worksheet创建
	 * 
	 * @param col
	 * @param row
	 * @param colspan
	 * @param rowspan
	 * @param title
	 * @param location
	 * @return
	 */
	public static CellElement initTitle(int col, int row, int colspan,
			int rowspan, String title, int location) {
		// Cells built here are read-only and are positioned by the location code, which ReportUtil
		// interprets.
		CellElement cell = new CellElement(col, row, colspan, rowspan, title);
		ReportUtil.setCellLocation(cell, location);
		ReportUtil.setCellEditable(cell, false);
		return cell;
	}

	/**
	 * 增加空白行。。。
	 * 
	 * @param worksheet
	 */
	public static void createBlankRow(WorkSheet worksheet) {
		// The new row goes right under the sheet's last row and covers column 0 through the last
		// column inclusive, so a last column of 5 gives six cells.
		int row = worksheet.getLastRow() + 1;
		int col = worksheet.getLastColumn();
		DecimalFormat nf;
		for (int i = 0; i < col + 1; i++) {
			CellElement cell = new CellElement(i, row);
			ReportUtil.setCellEditable(cell, false);
			// Columns 0 and 1 become lined text cells; every later column gets the #,##0.00 format
			// that fillValue checks before storing numbers.
			if (i < 2) {
				ReportUtil.setCellLine(cell);
				cell.getCellGUIAttr().setCellEditorDef(new TextCellEditorDef());
			} else {
				nf = new DecimalFormat("#,##0.00");
				cell.setStyle(cell.getStyle().deriveFormat(nf));
				ReportUtil.setCellLineAndLocation(cell, 4);
			}
			worksheet.addCellElement(cell);
		}
	}

	/**
	 * 填充单元格的值
	 * 
	 * @param value
	 * @param worksheet
	 * @param contenRow
	 */
	public static void fillValue(List value, WorkSheet worksheet,
			int contenRow) {
		int row = value.size();
		int startRow = contenRow;
		// 先生成空白行
		for (int i = 0; i < row; i++) {
			BudgetReportHelper.createBlankRow(worksheet);
		}

		for (int i = 0; i < row; i++) {
			// Each list entry is a String array for one row, with index j mapped straight to
			// column j.
			String[] values = (String[]) value.get(i);
			for (int j = 0; j < values.length; j++) {
				CellElement cell = worksheet.getCellElement(j, i + startRow);
				if (cell != null) {
					Format format = cell.getStyle().getFormat();
					if (format instanceof DecimalFormat) {
						// 是数字型
						if (values[j] == null
								|| values[j].toUpperCase().equals("NULL")
								|| values[j].equals("0.0")
								|| values[j].equals("0")) {
							continue;
						}
						cell.setValue(Double.valueOf(values[j]));
					} else {
						cell.setValue(values[j]);
					}
				}
			}
		}
	}
}
