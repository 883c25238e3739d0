/*
 * Defines an eight-column subject detail layout on AbstractAccountReport, with the same header and
 * blank-row rules as StatementReport but its own title. Titles come from the set and subject
 * names, and the setters for those names also rewrite the subtitle or last title.
 */
package com.milatec.gl.accbook.ui.report;

import com.milatec.gl.core.util.ReportUtil;
import com.milatec.pf.util.Global;
import com.fr.report.CellElement;

public class SubjectDetailReport extends AbstractAccountReport {
	private static final long serialVersionUID = -7612681943900675197L;
	public static final String TITLE = "科目明细账";
	protected String subjectName = "";

	public static final int COLUMNS_NUM = 8;

	/**
	 * init runs only here and replaces the subtitle using setName as it stands after super(cols);
	 * the three-argument constructor stores both names without changing any title.
	 */
	public SubjectDetailReport(int cols) {
		super(cols);
		init();
	}

	public SubjectDetailReport(int cols, String setName, String subjectName) {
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

	protected String initLastTitle() {
		// Null is checked so the last title shows only the prefix rather than the word null.
		if (subjectName == null)
			return ReportConstants.PREFIX;
		else
			return ReportConstants.PREFIX + subjectName;
	}

	/**
	 * Two header rows start at startContentRow. The year spans columns 0 to 1 above month and day,
	 * while columns 2 to 7 each span rowSpan rows; rowSpan 2 makes them cover both header rows.
	 */
	protected void initColumnNames(int rowSpan) {
		String year = Global.getSetYear() + ReportConstants.YEAR_SUFFIX;
		initColumnName(0, startContentRow, 2, 1, year);
		initColumnName(0, startContentRow + 1, 1, 1, ReportConstants.MONTH);
		initColumnName(1, startContentRow + 1, 1, 1, ReportConstants.DAY);
		initColumnName(2, startContentRow, 1, rowSpan, ReportConstants.VOUCHER_NO);
		initColumnName(3, startContentRow, 1, rowSpan, ReportConstants.REMARK);
		initColumnName(4, startContentRow, 1, rowSpan, ReportConstants.DEB_NAME);
		initColumnName(5, startContentRow, 1, rowSpan, ReportConstants.CRE_NAME);
		initColumnName(6, startContentRow, 1, rowSpan, ReportConstants.DEB_OR_CRE);
		initColumnName(7, startContentRow, 1, rowSpan, ReportConstants.BALANCE);
		setRowHeight(startContentRow, 16);
		setRowHeight(startContentRow + 1, 16);
	}

	/**
	 * This adds the cell to the report directly, and no title row style is copied as in
	 * ReportHelper.initColumnName.
	 */
	protected void initColumnName(int col, int row, int colspan, int rowspan, Object value) {
		CellElement cellElement = new CellElement(col, row, colspan, rowspan, value);
		ReportHelper.setDefaultColumnNameFormat(cellElement);
		addCellElement(cellElement);
	}

	protected String getSubjectName() {
		return subjectName;
	}

	protected void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
		changeLastTitle(ReportConstants.PREFIX + subjectName);
	}

	protected void setSetName(String setName) {
		// The parent stores the name first; the subtitle is then rebuilt as the prefix plus the
		// new name.
		super.setSetName(setName);
		super.changeSubTitle(ReportConstants.SET_NAME_PREFIX + setName);
	}

	// appends an empty row whose borders and formats follow the column layout
	protected void addBlankRow() {
		// The new row goes one below the current last row. Every column up to getLastColumn gets a
		// cell: 0, 1 and 6 use value 0, 2 and 3 use value 2, and the others use value 4 with money
		// style.
		int startRow = getLastRow() + 1;
		int endCol = getLastColumn();
		for (int i = 0; i < endCol + 1; i++) {
			CellElement banlkCell = new CellElement(i, startRow);
			if (i == 0 || i == 1 || i == 6) {
				ReportUtil.setCellLineAndLocation(banlkCell, 0);
			} else if (i == 2 || i == 3) {
				ReportUtil.setCellLineAndLocation(banlkCell, 2);
			} else {
				ReportUtil.setCellLineAndLocation(banlkCell, 4);
				ReportUtil.setMoneyStyle(banlkCell);
			}
			addCellElement(banlkCell);
		}

	}

	protected String initDateTitle() {
		return "";
	}

}
