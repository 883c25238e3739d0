/*
 * Defines a thirteen-column quantity report on AbstractAccountReport, with a title, a set-name
 * subtitle and a subject last title. Its two-row header groups columns 4 to 12 into three blocks
 * of three, and blank rows are formatted to match those blocks. It does not override setSetName or
 * add a subject-name setter, so its titles come from its constructors and the init callbacks.
 */
package com.milatec.gl.accbook.ui.report;

import com.milatec.gl.core.util.ReportUtil;
import com.milatec.pf.util.Global;
import com.fr.report.CellElement;

public class UnitDetailReport extends AbstractAccountReport {

	private static final long serialVersionUID = 1L;

	public static final String TITLE = "数量账";
	public static final String SHOURU_NAME = "收入";

	public static final String FACHU_NAME = "发出";

	public static final String JIECUN_NAME = "结存";

	public static final String SHULIANG = "数量";

	public static final String JINE = "金额";

	public static final String DANJIA = "单价";

	protected String subjectName = "";

	public static final int COLUMNS_NUM = 13;

	/**
	 * Only this constructor calls init, which sets the subtitle from setName as left by
	 * super(cols); the three-argument constructor stores both names and changes no title.
	 */
	public UnitDetailReport(int cols) {
		super(cols);
		init();
	}

	public UnitDetailReport(int cols, String setName, String subjectName) {
		super(cols);
		this.setName = setName;
		this.subjectName = subjectName;
	}

	private void init() {
		super.changeSubTitle(ReportConstants.SET_NAME_PREFIX + setName);
	}

	protected String initTitle() {
		return TITLE;
	}

	protected String initSubTitle() {
		return ReportConstants.SET_NAME_PREFIX + setName;
	}

	protected String initDateTitle() {
		return "";
	}

	protected String initLastTitle() {
		// Null is checked so the last title is the bare prefix instead of ending in the text null.
		if (subjectName == null)
			return ReportConstants.PREFIX;
		else
			return ReportConstants.PREFIX + subjectName;
	}

	/**
	 * Columns 0 to 3 match the eight-column reports, and rowSpan affects only columns 2 and 3.
	 * Each group puts a three-column header on startContentRow with SHULIANG, DANJIA and JINE
	 * beneath it; the second group, for example, covers columns 7, 8 and 9. No row heights are set
	 * here.
	 */
	protected void initColumnNames(int rowSpan) {
		String year = Global.getSetYear() + ReportConstants.YEAR_SUFFIX;
		initColumnName(0, startContentRow, 2, 1, year);
		initColumnName(0, startContentRow + 1, 1, 1, ReportConstants.MONTH);
		initColumnName(1, startContentRow + 1, 1, 1, ReportConstants.DAY);
		initColumnName(2, startContentRow, 1, rowSpan, ReportConstants.VOUCHER_NO);
		initColumnName(3, startContentRow, 1, rowSpan, ReportConstants.REMARK);
		initColumnName(4, startContentRow, 3, 1, SHOURU_NAME);
		initColumnName(4, startContentRow + 1, 1, 1, SHULIANG);
		initColumnName(5, startContentRow + 1, 1, 1, DANJIA);
		initColumnName(6, startContentRow + 1, 1, 1, JINE);
		initColumnName(7, startContentRow, 3, 1, FACHU_NAME);
		initColumnName(7, startContentRow + 1, 1, 1, SHULIANG);
		initColumnName(8, startContentRow + 1, 1, 1, DANJIA);
		initColumnName(9, startContentRow + 1, 1, 1, JINE);
		initColumnName(10, startContentRow, 3, 1, JIECUN_NAME);
		initColumnName(10, startContentRow + 1, 1, 1, SHULIANG);
		initColumnName(11, startContentRow + 1, 1, 1, DANJIA);
		initColumnName(12, startContentRow + 1, 1, 1, JINE);

	}

	/**
	 * The cell is added to this report with default header formatting only; no title row style is
	 * copied.
	 */
	protected void initColumnName(int col, int row, int colspan, int rowspan, Object value) {
		CellElement cellElement = new CellElement(col, row, colspan, rowspan, value);
		ReportHelper.setDefaultColumnNameFormat(cellElement);
		addCellElement(cellElement);
	}

	// appends an empty row; quantity columns get a number format, the rest money style
	protected void addBlankRow() {
		// Each row has cells for columns 0 through getLastColumn. Columns 4, 7 and 10 open each
		// group and get value 0; columns 2 and 3 get value 2. Columns 5, 6, 8, 9, 11 and 12 fall
		// to the else branch with value 4.
		int startRow = getLastRow() + 1;
		int endCol = getLastColumn();
		for (int i = 0; i < endCol + 1; i++) {
			CellElement banlkCell = new CellElement(i, startRow);
			if (i == 0 || i == 1 || i == 4 || i == 7 || i == 10) {
				ReportUtil.setCellLineAndLocation(banlkCell, 0);
				if (i == 4 || i == 7 || i == 10) {
					ReportUtil.setCellNumberFormat(banlkCell);
				}
			} else if (i == 2 || i == 3) {
				ReportUtil.setCellLineAndLocation(banlkCell, 2);
			} else {
				ReportUtil.setCellLineAndLocation(banlkCell, 4);
				ReportUtil.setMoneyStyle(banlkCell);
			}
			addCellElement(banlkCell);
		}

	}

}
