/*
 * Lays out a seven-column general ledger sheet with a fixed main title. The subtitle is the
 * account-set name plus a fixed suffix, and the last title is the subject name. The header has
 * month, summary, debit, credit, direction and balance, and styled blank rows are appended.
 */
package com.milatec.gl.accbook.ui.report;

import com.milatec.gl.core.util.ReportUtil;
import com.fr.report.CellElement;

/**
 * 此类描述了总账的样例
 */
public class GeneralLedgerReport extends AbstractAccountReport {
    private static final long serialVersionUID = 9009298871757724758L;

    /**
     * Fixed title text with an embedded line break, used by both init and initTitle.
     */
    public static final String REPORT_TITILE = "总  账 \n 2008年1月";

    String subjectName = "";

    public static final int COLUMNS_NUM = 7;

    public GeneralLedgerReport(int cols) {
        super(cols);
        // Only this constructor calls init.
        init();
    }

    public GeneralLedgerReport(int cols, String setName, String subjectName) {
        super(cols);
        // Keeps only the subject name; init is not called.
        this.subjectName = subjectName;
    }

    private void init() {
        changeTitle(REPORT_TITILE);
        changeSubTitle(new StringBuffer().append("账套：").append(setName)
                .toString());
    }

    protected void initColumnNames(int rowSpan) {
        // The month header spans columns 0 and 1 over rowSpan rows, so column 1 has no header of
        // its own.
        ReportHelper.initColumnName(this, 0, startContentRow, 2, rowSpan, "月");
        ReportHelper.initColumnName(this, 2, startContentRow, 1, rowSpan, "摘要");
        ReportHelper.initColumnName(this, 3, startContentRow, 1, rowSpan, "借方");
        ReportHelper.initColumnName(this, 4, startContentRow, 1, rowSpan, "贷方");
        ReportHelper.initColumnName(this, 5, startContentRow, 1, rowSpan,
                "借或贷");
        ReportHelper.initColumnName(this, 6, startContentRow, 1, rowSpan, "余额");

        setColumnWidth(6, 120);
        setRowHeight(startContentRow, 16);
        setRowHeight(startContentRow + 1, 16);

    }

    @Override
    protected void addBlankRow() {
        // 获取到的最后一行应该是合计数据的那一行
        int row = getLastRow() + 1;
        int col = getLastColumn();
        for (int i = 0; i < col + 1; i++) {

            CellElement cell = new CellElement(i, row);
            // At i == 0 column 1 is set to width 30, and at i == 1 it is set to 0. Because the
            // loop reaches 0 first, column 1 ends hidden after a full pass.
            if (i == 0 || i == 1 || i == 5) {
                ReportUtil.setCellLineAndLocation(cell, 0);
                if (i == 1) {
                    this.setColumnWidth(1, 0);
                }
                if (i == 0) {
                    this.setColumnWidth(1, 30);
                }
            } else if (i == 2) {
                // The summary column gets setting 2, and columns 3, 4 and 6 fall through to money
                // style.
                ReportUtil.setCellLineAndLocation(cell, 2);
            } else {
                ReportUtil.setCellLineAndLocation(cell, 4);
                ReportUtil.setMoneyStyle(cell);
            }
            addCellElement(cell);
        }
    }

    protected String initTitle() {
        return REPORT_TITILE;
    }

    protected String initSubTitle() {
        // The subtitle always ends with the fixed suffix after the account-set name.
        return new StringBuffer().append("账套：").append(setName).append("预算账套")
                .toString();
    }

    protected String initLastTitle() {
        if (subjectName == null) {
            return "科目：";
        }
        return new StringBuffer().append("科目：").append(subjectName).toString();
    }

    protected String initDateTitle() {
        return "";
    }

}
