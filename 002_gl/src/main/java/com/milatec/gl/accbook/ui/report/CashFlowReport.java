/*
 * Lays out a three-column cash flow sheet with only a main title; the subtitle, date and last
 * titles are all empty. Its header has item, current-month and year-to-date columns, each 100
 * wide. Its blank rows give the two amount cells money style.
 */
package com.milatec.gl.accbook.ui.report;

import com.milatec.gl.core.util.ReportUtil;
import com.fr.report.CellElement;

public class CashFlowReport extends AbstractAccountReport {
    private static final long serialVersionUID = 1L;

    public static final int COLUMNS_NUM = 3;

    public static final String TITLE = "现金流量表";

    public static final String ITEMNAME = "项目";

    public static final String CURMONTH = "当月发生";

    public static final String CURYEAR = "本年累计发生";

    public CashFlowReport(int cols) {
        super(cols);
    }

    @Override
    protected String initTitle() {
        return TITLE;
    }

    @Override
    protected String initSubTitle() {

        return "";
    }

    protected String initDateTitle() {

        return "";
    }

    @Override
    protected String initLastTitle() {
        return "";
    }

    @Override
    protected void initColumnNames(int rowSpan) {
        // Each header spans rowSpan rows from startContentRow and gets the default header format
        // through initColumnName below.
        initColumnName(0, startContentRow, 1, rowSpan, ITEMNAME);
        initColumnName(1, startContentRow, 1, rowSpan, CURMONTH);
        initColumnName(2, startContentRow, 1, rowSpan, CURYEAR);

        setColumnWidth(0, 100);
        setColumnWidth(1, 100);
        setColumnWidth(2, 100);

    }

    @Override
    protected void addBlankRow() {
        // 获取到的最后一行应该是合计数据的那一行
        int row = getLastRow() + 1;
        int col = getLastColumn();

        // Column 0 gets setting 2, and columns 1 and 2 get setting 4 plus money style. A column
        // past 2 would still be added, but with no style.
        for (int i = 0; i < col + 1; i++) {
            CellElement cell = new CellElement(i, row);
            if (i == 0) {
                ReportUtil.setCellLineAndLocation(cell, 2);
            } else if (i == 1 || i == 2) {
                ReportUtil.setCellLineAndLocation(cell, 4);
                ReportUtil.setMoneyStyle(cell);
            }

            addCellElement(cell);
        }

    }

    protected void initColumnName(int col, int row, int colspan, int rowspan,
            Object value) {

        CellElement cell = new CellElement(col, row, colspan, rowspan, value);
        ReportHelper.setDefaultColumnNameFormat(cell);
        addCellElement(cell);
    }
}
