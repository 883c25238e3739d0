/*
 * Builds the eleven-column subject balance sheet, with titles from the account-set and subject
 * names and a header in which every column spans rowSpan rows. Its column widths hide columns 2,
 * 3, 4, 7 and 8 at first, leaving code, name, period debit and credit, direction and balance
 * visible. A static helper later shows or hides those columns on a sheet that is already built.
 * addBlankRow appends a styled row after the last one.
 */
package com.milatec.gl.accbook.ui.report;

import com.milatec.gl.core.util.ReportUtil;
import com.fr.report.CellElement;
import com.fr.report.WorkSheet;

/**
 * 科目余额表
 */
public class BalanceReport extends AbstractAccountReport {
    private static final long serialVersionUID = 8212620074998920339L;

    public static final int COLUMNS_NUM = 11;

    public static final String TITLE = "科目余额表";

    protected String subjectName = "";

    public BalanceReport(int cols) {
        super(cols);
    }

    public BalanceReport(int cols, String setName, String subjectName) {
        super(cols);
        // This constructor stores both names but does not refresh the subtitle.
        this.setName = setName;
        this.subjectName = subjectName;
    }

    public String initTitle() {
        return "科目余额表";
    }

    public String initSubTitle() {
        return new StringBuffer().append("账套：").append(setName).toString();
    }

    public String initLastTitle() {
        if (subjectName == null) {
            return "科目：";
        }
        return new StringBuffer().append("科目：").append(subjectName).toString();
    }

    public void initColumnNames(int rowSpan) {
        // Every header occupies one column, starts at startContentRow and spans rowSpan rows.
        ReportHelper.initColumnName(this, 0, startContentRow, 1, rowSpan, "科目代码");
        ReportHelper.initColumnName(this, 1, startContentRow, 1, rowSpan, "科目名称");
        ReportHelper.initColumnName(this, 2, startContentRow, 1, rowSpan, "借或贷");
        ReportHelper.initColumnName(this, 3, startContentRow, 1, rowSpan, "年初余额");
        ReportHelper.initColumnName(this, 4, startContentRow, 1, rowSpan, "期初余额");
        ReportHelper.initColumnName(this, 5, startContentRow, 1, rowSpan, "借方发生");
        ReportHelper.initColumnName(this, 6, startContentRow, 1, rowSpan, "贷方发生");
        ReportHelper.initColumnName(this, 7, startContentRow, 1, rowSpan, "借方累计");
        ReportHelper.initColumnName(this, 8, startContentRow, 1, rowSpan, "贷方累计");
        ReportHelper.initColumnName(this, 9, startContentRow, 1, rowSpan, "借或贷");
        ReportHelper.initColumnName(this, 10, startContentRow, 1, rowSpan, "余额");

        // A width of 0 hides a column. Columns 2, 3, 4, 7 and 8 start hidden, while column 9 is
        // narrow at 40.
        setColumnWidth(9, 40);
        setColumnWidth(1, 179);
        setColumnWidth(5, 115);
        setColumnWidth(6, 115);
        setColumnWidth(0, 150);
        setColumnWidth(8, 0);
        setColumnWidth(7, 0);
        setColumnWidth(4, 0);
        setColumnWidth(3, 0);
        setColumnWidth(2, 0);
        setRowHeight(startContentRow, 16);
        setRowHeight(startContentRow + 1, 16);
    }

    public static void hideMultiBalanceColumns(WorkSheet sheet, boolean flag) {
        // This method is static and cannot see the instance's startContentRow, so the header row 3
        // and span 2 are fixed here and must match the layout the sheet was built with.
        int startContentRow = 3;
        int rowSpan = 2;
        if (flag) {
            // When shown, columns 8, 7 and 4 all take column 10's width and column 2 takes column
            // 9's. For example, with column 10 at 100, all three become 100. Column 3 stays at 0
            // in both branches.
            double width = sheet.getColumnWidth(10);
            sheet.setColumnWidth(8, width);
            sheet.setColumnWidth(7, width);
            sheet.setColumnWidth(4, width);
            sheet.setColumnWidth(3, 0);
            sheet.setColumnWidth(2, sheet.getColumnWidth(9));
            // The headers are written again because the hide branch blanks every cell from row 3
            // down, and that range includes the header cells.
            ReportHelper.initColumnName(sheet, 2, startContentRow, 1, rowSpan,
                    "借或贷");
            ReportHelper.initColumnName(sheet, 4, startContentRow, 1, rowSpan,
                    "期初余额");
            ReportHelper.initColumnName(sheet, 7, startContentRow, 1, rowSpan,
                    "借方累计");
            ReportHelper.initColumnName(sheet, 8, startContentRow, 1, rowSpan,
                    "贷方累计");
        } else {
            sheet.setColumnWidth(8, 0);
            sheet.setColumnWidth(7, 0);
            sheet.setColumnWidth(4, 0);
            sheet.setColumnWidth(3, 0);
            sheet.setColumnWidth(2, 0);
            // Clears values in the hidden columns from row 3 through the last row, header rows
            // included.
            for (int i = startContentRow; i <= sheet.getLastRow(); i++) {
                sheet.getCellElement(8, i).setValue("");
                sheet.getCellElement(7, i).setValue("");
                sheet.getCellElement(4, i).setValue("");
                sheet.getCellElement(3, i).setValue("");
                sheet.getCellElement(2, i).setValue("");
            }
        }
    }

    protected void addBlankRow() {
        // 获取到的最后一行应该是合计数据的那一行
        int row = getLastRow() + 1;
        int col = getLastColumn();

        for (int i = 0; i < col + 1; i++) {
            CellElement cell = new CellElement(i, row);
            // Columns 2 and 9 get setting 0, and columns 0 and 1 get setting 2. Every other column
            // gets setting 4 plus money style.
            if (i == 2 || i == 9) {
                ReportUtil.setCellLineAndLocation(cell, 0);
            } else if (i == 0 || i == 1) {
                ReportUtil.setCellLineAndLocation(cell, 2);
            } else {
                ReportUtil.setCellLineAndLocation(cell, 4);
                ReportUtil.setMoneyStyle(cell);
            }
            addCellElement(cell);
        }

    }

    protected String initDateTitle() {
        // Returns the label followed by padding spaces; no dates are filled in here.
        return "日期范围：        ";
    }

}
