/*
 * Lays out a monthly report with only a main title. Its header is the first four entries of
 * COLUMN_NAMES from IMonthReportConstants. Its blank rows style column 0 as text and every other
 * column as money.
 */
package com.milatec.gl.accbook.ui.report;

import com.milatec.gl.accbook.util.IMonthReportConstants;
import com.milatec.gl.core.util.ReportUtil;
import com.fr.report.CellElement;

/**
 * 月报
 */
public class MonthReport extends AbstractAccountReport implements
        IMonthReportConstants {
    private static final long serialVersionUID = 1707406094772705471L;

    public MonthReport(int cols) {
        super(cols);
    }

    protected String initTitle() {
        return "月报";
    }

    protected String initSubTitle() {
        return "";
    }

    protected String initLastTitle() {
        return "";
    }

    protected String initDateTitle() {
        return "";
    }

    protected void initColumnNames(int rowSpan) {
        // Only the first four names are placed, each spanning rowSpan rows from startContentRow.
        initColumnName(0, startContentRow, 1, rowSpan, COLUMN_NAMES[0]);
        initColumnName(1, startContentRow, 1, rowSpan, COLUMN_NAMES[1]);
        initColumnName(2, startContentRow, 1, rowSpan, COLUMN_NAMES[2]);
        initColumnName(3, startContentRow, 1, rowSpan, COLUMN_NAMES[3]);
    }

    protected void addBlankRow() {
        // 获取到的最后一行应该是合计数据的那一行
        int row = getLastRow() + 1;
        // Here col already counts the columns, so the loop below covers 0 to the last column just
        // as the other reports do.
        int col = getLastColumn() + 1;

        for (int i = 0; i < col; i++) {
            CellElement cell = new CellElement(i, row);
            if (i == 0) {
                ReportUtil.setCellLineAndLocation(cell, 2);
            } else {
                ReportUtil.setCellLineAndLocation(cell, 4);
                ReportUtil.setMoneyStyle(cell);
            }
            addCellElement(cell);
        }

    }

    /**
     * A private copy of the header helper that builds the spanned cell, applies the default header
     * format and adds it to the sheet.
     */
    private void initColumnName(int col, int row, int colspan, int rowspan,
            Object value) {

        CellElement cell = new CellElement(col, row, colspan, rowspan, value);
        ReportHelper.setDefaultColumnNameFormat(cell);
        addCellElement(cell);
    }
}
