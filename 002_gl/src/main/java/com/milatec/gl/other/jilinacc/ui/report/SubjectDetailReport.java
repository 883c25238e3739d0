/*
 * Lays out a three-column detail ledger titled 三栏明细账 with eight columns: month, day, voucher
 * number, summary, debit, credit, debit-or-credit flag and balance. The subtitle carries the
 * account set name and the last title carries the subject name, each behind a fixed label. The two
 * setters update these titles immediately. initColumnNames adds the headers, fixes their row
 * heights and then calls initTitles for widths. addBlankRow appends rows whose cell style depends
 * on the column index.
 */
package com.milatec.gl.other.jilinacc.ui.report;

import com.milatec.gl.accbook.ui.report.ReportHelper;
import com.milatec.gl.core.util.ReportUtil;
import com.fr.report.CellElement;

public class SubjectDetailReport extends AbstractJLAccountReport {
	private static final long serialVersionUID = -7612681943900675197L;

	public static final String TITLE = "三栏明细账";
	/**
	 * Shown in the last title; getSubjectName reads it and setSubjectName updates it along with
	 * the title.
	 */
	protected String subjectName = "";// * 科目名称

	public static final int COLUMNS_NUM = 8;

	public SubjectDetailReport(int cols) {
		super(cols);
		init();
	}

	/**
	 * Sets the fields directly, bypassing init and the setters, so neither title is refreshed by
	 * this constructor.
	 */
	public SubjectDetailReport(int cols, String setName, String subjectName) {
		super(cols);
		this.setName = setName;
		this.subjectName = subjectName;
	}

	private void init() {
		changeSubTitle(new StringBuffer().append("账套：").append(setName).toString());
	}

	protected String initTitle() {
		return TITLE;
	}

	/**
	 * Prefix 账套： plus setName, matching what init and setSetName write.
	 */
	protected String initSubTitle() {

		return new StringBuffer().append("账套：").append(setName).toString();
	}

	/**
	 * For a null subjectName only the 科目： prefix is returned; otherwise the name is appended.
	 */
	protected String initLastTitle() {
		if (null == subjectName) {
			return new StringBuffer().append("科目：").toString();
		}
		return new StringBuffer().append("科目：").append(subjectName).toString();
	}

	protected void initColumnNames(int rowSpan) {
		initColumnName(0, startContentRow, 1, rowSpan, "月");
		initColumnName(1, startContentRow, 1, rowSpan, "日");
		initColumnName(2, startContentRow, 1, rowSpan, "凭单号");
		initColumnName(3, startContentRow, 1, rowSpan, "摘要");
		initColumnName(4, startContentRow, 1, rowSpan, "借方");
		initColumnName(5, startContentRow, 1, rowSpan, "贷方");
		initColumnName(6, startContentRow, 1, rowSpan, "借或贷");
		initColumnName(7, startContentRow, 1, rowSpan, "余额");

		// The header row and the next row both get height 16.
		setRowHeight(startContentRow, 16);
		setRowHeight(startContentRow + 1, 16);

		initTitles();
	}

	/**
	 * Collapses row 1 to zero height, then sets 50 for month, day and voucher, 120 for summary,
	 * 100 for the amount columns and 80 for the debit-or-credit flag.
	 */
	private void initTitles() {
		setRowHeight(1, 0);
		setColumnWidth(0, 50);
		setColumnWidth(1, 50);
		setColumnWidth(2, 50);
		setColumnWidth(3, 120);
		setColumnWidth(4, 100);
		setColumnWidth(5, 100);
		setColumnWidth(6, 80);
		setColumnWidth(7, 100);
	}

	/**
	 * Makes a cell with the given span and value, applies ReportHelper's default header format and
	 * adds it.
	 */
	protected void initColumnName(int col, int row, int colspan, int rowspan,
			Object value) {
		CellElement cell = new CellElement(col, row, colspan, rowspan, value);
		ReportHelper.setDefaultColumnNameFormat(cell);
		addCellElement(cell);
	}

	protected String getSubjectName() {
		return subjectName;
	}

	/**
	 * Assigns the field and rebuilds the last title straight away so both stay consistent.
	 */
	protected void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
		changeLastTitle(new StringBuffer().append("科目：").append(subjectName)
				.toString());
	}

	/**
	 * Lets the base class store the name, then rebuilds the subtitle with the prefix initSubTitle
	 * uses.
	 */
	protected void setSetName(String setName) {
		super.setSetName(setName);
		changeSubTitle(new StringBuffer().append("账套：").append(setName)
				.toString());
	}

	/**
	 * Appends one row at getLastRow plus one, with cells for columns 0 through getLastColumn.
	 */
	protected void addBlankRow() {
		int row = getLastRow() + 1;
		int col = getLastColumn();
		for (int i = 0; i < col + 1; i++) {
			CellElement cell = new CellElement(i, row);
			// Month, day and the debit-or-credit flag pass 0.
			if (i == 0 || i == 1 || i == 6) {
				ReportUtil.setCellLineAndLocation(cell, 0);
			} else if (i == 2 || i == 3) {
				ReportUtil.setCellLineAndLocation(cell, 2);
			} else {
				// Debit, credit, balance and any column past 7 pass 4 and take the money style.
				ReportUtil.setCellLineAndLocation(cell, 4);
				ReportUtil.setMoneyStyle(cell);
			}
			addCellElement(cell);
		}
	}

	protected String initDateTitle() {
		return "";
	}
}
