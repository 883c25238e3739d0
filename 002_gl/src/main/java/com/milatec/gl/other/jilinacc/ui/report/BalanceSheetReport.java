/*
 * Lays out a two-sided balance sheet report titled 资产负债表 (balance sheet), with the asset side in
 * columns 0-4 and the liability side in columns 5-9. Each side has a subject code, a side heading
 * and three amounts: year opening, this month and period end. initColumnNames writes the ten
 * headers on the inherited start row and then calls initTitles for row height and widths.
 * addBlankRow adds one styled row beneath the current last row on each call.
 */
package com.milatec.gl.other.jilinacc.ui.report;

import com.milatec.gl.accbook.ui.report.ReportHelper;
import com.milatec.gl.core.util.ReportUtil;
import com.fr.report.CellElement;

public class BalanceSheetReport extends AbstractJLAccountReport {
    private static final long serialVersionUID = 1L;
    /**
     * Assigned by the three-argument constructor and checked for null in initLastTitle, but no
     * title text is built from it here.
     */
    private String subjectName = "";
    public static final String TITLE = "资产负债表";
    // * 科目编码
    private static final String codeName = "科目编码";
    // * 资产部类
    private static final String assetName = "资产部类";
    // * 年初数
    private static final String remainBalanceMoneyName = "年初数";
    // * 本月数
    private static final String curMonthMoneyName = "本月数";
    // * 期末数
    private static final String periodEndNumName = "期末数";
    // * 负债部类
    private static final String debtName = "负债部类";

    /**
     * Equals the number of header cells written by initColumnNames, indices 0 through 9.
     */
    public static final int COLUMNS_NUM = 10;

    /**
     * init builds the subtitle from setName, which this constructor has not assigned, so it
     * reflects whatever value the base class left there.
     */
    public BalanceSheetReport(int cols) {
        super(cols);
        init();
    }

    /**
     * Stores setName and subjectName without calling init, so the subtitle is not changed here.
     */
    public BalanceSheetReport(int cols, String setName, String subjectName) {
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

    /**
     * Returns an empty string in both branches.
     */
    protected String initLastTitle() {
        if (null == subjectName) {
            return "";
        }
        return "";
    }

    /**
     * Headers share the row startContentRow and the height rowSpan; the code label is reused for
     * column 5 so each side has its own code column.
     */
    protected void initColumnNames(int rowSpan) {
        initColumnName(0, startContentRow, 1, rowSpan, codeName);
        initColumnName(1, startContentRow, 1, rowSpan, assetName);
        initColumnName(2, startContentRow, 1, rowSpan, remainBalanceMoneyName);
        initColumnName(3, startContentRow, 1, rowSpan, curMonthMoneyName);
        initColumnName(4, startContentRow, 1, rowSpan, periodEndNumName);
        initColumnName(5, startContentRow, 1, rowSpan, codeName);
        initColumnName(6, startContentRow, 1, rowSpan, debtName);
        initColumnName(7, startContentRow, 1, rowSpan, remainBalanceMoneyName);
        initColumnName(8, startContentRow, 1, rowSpan, curMonthMoneyName);
        initColumnName(9, startContentRow, 1, rowSpan, periodEndNumName);
         // Called last so widths are set once the header row is complete.
         initTitles();
    }

    /**
     * Row 1 is collapsed to zero height. Widths are 80 for the code columns 0 and 5, 150 for the
     * side headings 1 and 6, and 120 for the amount columns.
     */
    private void initTitles() {
        // layout的第一行的高度定义成0
        setRowHeight(1, 0);
        // 调整各列的宽度
        setColumnWidth(0, 80);
        setColumnWidth(1, 150);
        setColumnWidth(2, 120);
        setColumnWidth(3, 120);
        setColumnWidth(4, 120);
        setColumnWidth(5, 80);
        setColumnWidth(6, 150);
        setColumnWidth(7, 120);
        setColumnWidth(8, 120);
        setColumnWidth(9, 120);
    }

    /**
     * Creates a cell covering colspan by rowspan, gives it ReportHelper's default column-name
     * format and adds it to the report.
     */
    protected void initColumnName(int col, int row, int colspan, int rowspan, Object value) {
        CellElement cell = new CellElement(col, row, colspan, rowspan, value);
        ReportHelper.setDefaultColumnNameFormat(cell);
        addCellElement(cell);
    }

    /**
     * Appends one row at getLastRow plus one, with a cell for each index from 0 up to and
     * including getLastColumn.
     */
    protected void addBlankRow() {
        int row = getLastRow() + 1;
        int col = getLastColumn();
        for (int i = 0; i < col + 1; i++) {
            CellElement cell = new CellElement(i, row);
            // Indices 0, 1, 5 and 6 hold codes and side names and pass 2 with no money style.
            if (i == 0 || i == 1|| i==5||i==6) {
                ReportUtil.setCellLineAndLocation(cell, 2);
            } else {
                // The remaining indices are amount columns, which pass 4 and are given the money
                // style.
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
