/*
 * Lays out an eight-column reconciliation statement sheet on the base account report. It supplies
 * the title, a subtitle holding the account-set name and a last title holding the subject name. It
 * builds a two-row column header with a year cell over month and day, and appends styled blank
 * rows. The two setters rebuild the subtitle or last title whenever a name changes.
 */
package com.milatec.gl.accbook.ui.report;

import com.milatec.gl.core.util.ReportUtil;
import com.milatec.pf.util.Global;
import com.fr.report.CellElement;

/**
 * 对账单报表信息
 */
public class AccountBillReport extends AbstractAccountReport {
    private static final long serialVersionUID = -7612681943900675197L;

    public static final String TITLE = "对账单";

    protected String subjectName = "";

    public static final int COLUMNS_NUM = 8;

    public AccountBillReport(int cols) {
        super(cols);
        // Only this constructor refreshes the subtitle from setName; the three-argument one stores
        // both names without calling init.
        init();
    }

    public AccountBillReport(int cols, String setName, String subjectName) {
        super(cols);
        this.setName = setName;
        this.subjectName = subjectName;
    }

    private void init() {
        changeSubTitle(new StringBuffer().append("账套：").append(setName)
                .toString());
    }

    protected String initTitle() {
        return "对账单";
    }

    protected String initSubTitle() {
        return new StringBuffer().append("账套：").append(setName).toString();
    }

    protected String initLastTitle() {
        // A null subject gives the bare label, and an empty one gives the same text through the
        // append below.
        if (subjectName == null) {
            return "科目：";
        }
        return new StringBuffer().append("科目：").append(subjectName).toString();
    }

    protected void initColumnNames(int rowSpan) {

        // The year cell reads "2024年" when Global.getSetYear() returns 2024.
        String year = new StringBuffer().append(Global.getSetYear()).append("年")
                .toString();

        // The year cell spans columns 0 and 1 on the first header row only, leaving the second row
        // free for the month and day cells beneath it.
        initColumnName(0, startContentRow, 2, 1, year);

        initColumnName(0, startContentRow + 1, 1, 1, "月");
        initColumnName(1, startContentRow + 1, 1, 1, "日");

        // Each remaining header starts on the same row and spans rowSpan rows, so with a rowSpan
        // of 2 they end on the same row as the month and day cells.
        initColumnName(2, startContentRow, 1, rowSpan, "凭证号");
        initColumnName(3, startContentRow, 1, rowSpan, "摘要");
        initColumnName(4, startContentRow, 1, rowSpan, "借方");
        initColumnName(5, startContentRow, 1, rowSpan, "贷方");
        initColumnName(6, startContentRow, 1, rowSpan, "借或贷");
        initColumnName(7, startContentRow, 1, rowSpan, "余额");

        setRowHeight(startContentRow, 16);
        setRowHeight(startContentRow + 1, 16);
    }

    protected void initColumnName(int col, int row, int colspan, int rowspan,
            Object value) {

        CellElement cell = new CellElement(col, row, colspan, rowspan, value);
        ReportHelper.setDefaultColumnNameFormat(cell);
        addCellElement(cell);
    }

    protected String getSubjectName() {
        return subjectName;
    }

    protected void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
        // Unlike initLastTitle, a null name here comes out as the text "null", because
        // StringBuffer.append writes that for a null String.
        changeLastTitle(new StringBuffer().append("科目：").append(subjectName)
                .toString());
    }

    /**
     * @param setName the setName to set
     */
    protected void setSetName(String setName) {
        super.setSetName(setName);
        // Runs after the parent call and rebuilds the subtitle from the argument, so the shown
        // text follows each new name.
        changeSubTitle(new StringBuffer().append("账套：").append(setName)
                .toString());

    }

    protected void addBlankRow() {
        // 获取到的最后一行应该是合计数据的那一行
        int row = getLastRow() + 1;
        int col = getLastColumn();

        // Adds one cell per column from 0 to the last column. In the eight-column layout, columns
        // 0, 1 and 6 get setting 0 and columns 2 and 3 get setting 2. Columns 4, 5 and 7 get
        // setting 4 plus money style, and any further column would also fall into that branch.
        for (int i = 0; i < col + 1; i++) {
            CellElement cell = new CellElement(i, row);
            if (i == 0 || i == 1 || i == 6) {
                ReportUtil.setCellLineAndLocation(cell, 0);
            } else if (i == 2 || i == 3) {
                ReportUtil.setCellLineAndLocation(cell, 2);
            } else {
                ReportUtil.setCellLineAndLocation(cell, 4);
                ReportUtil.setMoneyStyle(cell);
            }
            addCellElement(cell);
        }

    }

    protected String initDateTitle() {
        // The statement has no date line, so this text is empty.
        return "";
    }

}
