/*
 * Lays out a thirteen-column foreign-currency ledger, with titles from the account-set and subject
 * names, a two-row header and blank rows styled per column. The header puts a year cell over month
 * and day, with voucher number and summary running down both rows. It then has a foreign-currency
 * group of four columns, a single rate column and a local-currency group of four. Each group has
 * debit, credit, direction and balance beneath it.
 */
package com.milatec.gl.accbook.ui.report;

import com.milatec.gl.core.util.ReportUtil;
import com.milatec.pf.util.Global;
import com.fr.report.CellElement;

/**
 * 外币账
 */
public class FmDetailReport extends AbstractAccountReport {
    private static final long serialVersionUID = 1L;

    public static final String TITLE = "外币账";

    public static final String FM_NAME = "外币";

    public static final String LM_NAME = "本币";

    public static final String FM_RATE = "汇率";

    protected String subjectName = "";

    public static final int COLUMNS_NUM = 13;

    public FmDetailReport(int cols) {
        super(cols);
        // Only this constructor refreshes the subtitle; the three-argument one just stores the
        // names.
        init();
    }

    public FmDetailReport(int cols, String setName, String subjectName) {
        super(cols);
        this.setName = setName;
        this.subjectName = subjectName;
    }

    private void init() {
        changeSubTitle(new StringBuffer().append("账套：").append(setName)
                .toString());
    }

    protected String initTitle() {
        return TITLE;
    }

    protected String initSubTitle() {
        return new StringBuffer().append("账套：").append(setName).toString();
    }

    protected String initDateTitle() {

        return "";
    }

    protected String initLastTitle() {
        // A null subject yields the bare label.
        if (subjectName == null) {
            return "科目：";
        }
        return new StringBuffer().append("科目：").append(subjectName).toString();
    }

    protected void initColumnNames(int rowSpan) {

        String year = new StringBuffer().append(Global.getSetYear()).append(
                "年").toString();

        // The year cell covers columns 0 and 1 on the first header row, and month and day fill
        // them on the second.
        initColumnName(0, startContentRow, 2, 1, year);

        initColumnName(0, startContentRow + 1, 1, 1, "月");
        initColumnName(1, startContentRow + 1, 1, 1, "日");

        initColumnName(2, startContentRow, 1, rowSpan, "凭证号");
        initColumnName(3, startContentRow, 1, rowSpan, "摘要");

        // The foreign group label spans columns 4 to 7 on the first header row only, and its four
        // sub-headers fill those columns on the second row.
        initColumnName(4, startContentRow, 4, 1, FM_NAME);
        initColumnName(4, startContentRow + 1, 1, 1, "借方");
        initColumnName(5, startContentRow + 1, 1, 1, "贷方");
        initColumnName(6, startContentRow + 1, 1, 1, "借或贷");
        initColumnName(7, startContentRow + 1, 1, 1, "余额");

        // The rate column sits between the two groups at column 8 and spans rowSpan rows like the
        // other single headers.
        initColumnName(8, startContentRow, 1, rowSpan, FM_RATE);

        // The local group takes columns 9 to 12, mirroring the foreign group shifted by five
        // columns.
        initColumnName(9, startContentRow, 4, 1, LM_NAME);
        initColumnName(9, startContentRow + 1, 1, 1, "借方");
        initColumnName(10, startContentRow + 1, 1, 1, "贷方");
        initColumnName(11, startContentRow + 1, 1, 1, "借或贷");
        initColumnName(12, startContentRow + 1, 1, 1, "余额");

        setRowHeight(startContentRow, 16);
        setRowHeight(startContentRow + 1, 16);
    }

    protected void initColumnName(int col, int row, int colspan, int rowspan,
            Object value) {

        CellElement cell = new CellElement(col, row, colspan, rowspan, value);
        ReportHelper.setDefaultColumnNameFormat(cell);
        addCellElement(cell);
    }

    protected void addBlankRow() {
        // 获取到的最后一行应该是合计数据的那一行
        int row = getLastRow() + 1;
        int col = getLastColumn();

        for (int i = 0; i < col + 1; i++) {
            CellElement cell = new CellElement(i, row);
            // The direction columns 6 and 11 share setting 0 with month and day, and voucher
            // number and summary take setting 2. All other columns, the rate column included, get
            // setting 4 and money style.
            if (i == 0 || i == 1 || i == 6 || i == 11) {
                ReportUtil.setCellLineAndLocation(cell, 0);
            } else if (i == 2 || i == 3) {
                ReportUtil.setCellLineAndLocation(cell, 2);
            } else {
                ReportUtil.setCellLineAndLocation(cell, 4);
                ReportUtil.setMoneyStyle(cell);
                // 汇率列使用四位小数格式
                if (i == 8) {
                    // The four-decimal format is applied after the money style has already been
                    // set on this cell.
                    ReportUtil.setNumberFormat(cell, 4);
                }
            }

            addCellElement(cell);
        }
    }
}
