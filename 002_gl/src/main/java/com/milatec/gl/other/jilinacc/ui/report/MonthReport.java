/*
 * Lays out a monthly accounting report titled 会计月报 with four columns: subject number, this month's
 * amount, total through last month and total through this month. initColumnNames writes the four
 * headers on the inherited start row and then calls initTitles to collapse row 1 and set the
 * widths. addBlankRow appends a row in which the first column is styled as text and the rest as
 * money. The title methods supply only the fixed title; the subtitle, last title and date title
 * are empty or null.
 */
package com.milatec.gl.other.jilinacc.ui.report;

import com.milatec.gl.accbook.ui.report.ReportHelper;
import com.milatec.gl.core.util.ReportUtil;
import com.fr.report.CellElement;

public class MonthReport extends AbstractJLAccountReport {
    private static final long serialVersionUID = 1L;
    /**
     * Set by the three-argument constructor; initLastTitle checks it for null but returns an empty
     * string either way.
     */
    private String subjectName = "";
    public static final String TITLE = "会计月报";
    // * 科目编号
    private static final String ASNO = "科目编号";
    // * 本月发生数
    private static final String CURMONTHMONEY = "本月发生数";
    // * 上月累计数
    private static final String LASTMONTHSUMMONEY = "上月累计数";
    // * 本月累计数
    private static final String CURMONTHSUMMONEY = "本月累计数";

    /**
     * Agrees with the four headers written at indices 0 through 3.
     */
    public static final int COLUMNS_NUM = 4;

    /**
     * init sets the subtitle from setName, which this constructor leaves unassigned, so it shows
     * the inherited value.
     */
    public MonthReport(int cols) {
        super(cols);
        init();
    }

    /**
     * Stores the names but skips init, so the subtitle is not changed on this path.
     */
    public MonthReport(int cols, String setName, String subjectName) {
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

    protected String initSubTitle() {
        return "";
    }

    protected String initLastTitle() {
        if (null == subjectName) {
            return "";
        }
        return "";
    }

    /**
     * Each header is one column wide and rowSpan rows tall, all on startContentRow.
     */
    protected void initColumnNames(int rowSpan) {
        initColumnName(0, startContentRow, 1, rowSpan, ASNO);
        initColumnName(1, startContentRow, 1, rowSpan, CURMONTHMONEY);
        initColumnName(2, startContentRow, 1, rowSpan, LASTMONTHSUMMONEY);
        initColumnName(3, startContentRow, 1, rowSpan, CURMONTHSUMMONEY);
         // Widths are applied after all four headers exist.
         initTitles();
    }

    /**
     * Row 1 gets zero height; the subject column is widest at 250 and the three amount columns are
     * 150 each.
     */
    private void initTitles() {

        setRowHeight(1, 0);

        setColumnWidth(0, 250);
        setColumnWidth(1, 150);
        setColumnWidth(2, 150);
        setColumnWidth(3, 150);
    }

    /**
     * Creates the header cell with the requested span, applies ReportHelper's column-name format
     * and adds it to the report.
     */
    protected void initColumnName(int col, int row, int colspan, int rowspan, Object value) {
        CellElement cell = new CellElement(col, row, colspan, rowspan, value);
        ReportHelper.setDefaultColumnNameFormat(cell);
        addCellElement(cell);
    }

    /**
     * The new row sits at getLastRow plus one, and the loop covers every column up to
     * getLastColumn inclusive; with four columns it makes cells 0 to 3.
     */
    protected void addBlankRow() {
        int row = getLastRow() + 1;
        int col = getLastColumn();
        for (int i = 0; i < col + 1; i++) {
            CellElement cell = new CellElement(i, row);
            // Only the subject number column passes 2 and stays without money formatting.
            if (i == 0) {
                ReportUtil.setCellLineAndLocation(cell, 2);
            } else {
                // Every later column is an amount, so it passes 4 and gets the money style.
                ReportUtil.setCellLineAndLocation(cell, 4);
                ReportUtil.setMoneyStyle(cell);
            }
            addCellElement(cell);
        }
    }

    protected String initDateTitle() {
        return null;
    }
}
