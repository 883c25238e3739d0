/*
 * Lays out a budget allocation sheet whose shape follows four lists: the constructor sizes the
 * columns from the two budget-source lists, writes the title, two header rows, each bl and mb
 * row's code and name and the captions of the summary rows, then sets widths and borders.
 * buildReport then rewrites the title with year and month, fills cells from row 3 and column 2
 * with numbers, and puts SUM, ratio and difference formulas in the summary rows before
 * recalculating. Its row positions come from blLineCount and mbLineCount, which must equal the
 * sizes of blNames and mbNames.
 */
package com.milatec.gl.other.budgetacc.ui.report;

import com.milatec.gl.core.util.ReportUtil;
import com.milatec.pf.util.XMLData;
import com.fr.report.CellElement;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.Formula;

import java.util.List;

/**
 * 预算指标分配表通用部分
 * 
 */
public class BudgetAllocationReport extends WorkSheet {
    private static final long serialVersionUID = 1L;

    private static final String BUDGET_ALLOCATION_REPORT_TITLE = "年初预算数形成分配动态表";

    private static final int COL_WIDTH_FIRST = 50;

    private static final int COL_WIDTH_SECOND = 190;

    private static final int COL_WIDTH_REGULAR = 100;

    public BudgetAllocationReport(List bsNames22, List bsNames11, List blNames,
            List mbNames) {
        // Columns are code, name, total, the bsNames22 items plus a subtotal and the bsNames11
        // items plus a subtotal; 4 and 2 items give 5 + 3 + 3 = 11. With no bsNames11 items that
        // whole group, subtotal included, is dropped, giving 8.
        int columns = bsNames22.size() + 1 + (bsNames11.size() + 1) + 3;
        if (bsNames11.size() == 0) {
            columns = bsNames22.size() + 1 + 3;
        }
        // Row layout: title at 0, headers at 1 and 2, bl rows from 3, four summary rows, mb rows
        // from 7 + bl, then two closing rows, bl + mb + 9 rows in all, which is the row count
        // given to setAllLine below.
        initReportTitle(columns);
        initReportColumns(bsNames22, bsNames11);
        initReportRows(blNames, mbNames);

        /* 设置列宽 */
        setColumnWidth(0, COL_WIDTH_FIRST);
        setColumnWidth(1, COL_WIDTH_SECOND);
        for (int i = 2; i < columns; i++) {
            setColumnWidth(i, COL_WIDTH_REGULAR);
        }

        /* 设置边框线 */
        ReportUtil.setAllLine(this, 0, 0, columns, blNames.size()
                + mbNames.size() + 7 + 1 + 1);
    }

    /**
     * 初始化报表标题
     * 
     * @param columns
     */
    private void initReportTitle(int columns) {
        // The title cell spans every column of row 0.
        CellElement cell = new CellElement(0, 0, columns, 1,
                BUDGET_ALLOCATION_REPORT_TITLE);
        setRowHeight(0, 50);
        ReportUtil.setCellCenter(cell);
        ReportUtil.setCellFontSetting(cell, "黑体", 0, 20);
        addCellElement(cell);
    }

    /**
     * 初始化报表列名
     * 
     * @param bsNames22
     * @param bsNames11
     */
    private void initReportColumns(List bsNames22, List bsNames11) {
        // Code, name and total headers each span rows 1 and 2; group headers sit on row 1 and item
        // names and subtotals on row 2.
        CellElement cell1 = new CellElement(0, 1, 1, 2, "代码");
        addCellElement(cell1);
        ReportUtil.setCellCenter(cell1);

        CellElement cell2 = new CellElement(1, 1, 1, 2, "名称");
        addCellElement(cell2);
        ReportUtil.setCellCenter(cell2);

        CellElement cell3 = new CellElement(2, 1, 1, 2, "指标总数");
        addCellElement(cell3);
        ReportUtil.setCellCenter(cell3);

        // The general budget group starts at column 3 and covers its items plus the subtotal at 3
        // + bsNames22.size(); the fund group starts one column further at 4 + bsNames22.size().
        CellElement cell4 = new CellElement(3, 1, bsNames22.size() + 1, 1,
                "本级财力安排（一般预算支出）");
        addCellElement(cell4);
        ReportUtil.setCellCenter(cell4);

        if (bsNames11.size() > 0) {
            CellElement cell5 = new CellElement(4 + bsNames22.size(), 1,
                    bsNames11.size() + 1, 1, "本级财力安排（基金预算支出）");
            addCellElement(cell5);
            ReportUtil.setCellCenter(cell5);
        }

        // Item captions come from each XMLData entry's chr_name.
        for (int i = 0; i < bsNames22.size(); i++) {
            XMLData data = (XMLData) bsNames22.get(i);
            String bsName = (String) data.get("chr_name");

            CellElement cellA = new CellElement(3 + i, 2, 1, 1, bsName);
            addCellElement(cellA);
            ReportUtil.setCellCenter(cellA);
        }

        for (int i = 0; i < bsNames11.size(); i++) {
            XMLData data = (XMLData) bsNames11.get(i);
            String bsName = (String) data.get("chr_name");

            CellElement cellB = new CellElement(4 + bsNames22.size() + i, 2, 1,
                    1, bsName);
            addCellElement(cellB);
            ReportUtil.setCellCenter(cellB);
        }

        // The fund subtotal at 4 + n22 + n11 is only added when bsNames11 is non-empty.
        CellElement cell6 = new CellElement(3 + bsNames22.size(), 2, 1, 1,
                "小计");
        addCellElement(cell6);
        ReportUtil.setCellCenter(cell6);

        if (bsNames11.size() > 0) {
            CellElement cell7 = new CellElement(
                    4 + bsNames22.size() + bsNames11.size(), 2, 1, 1, "小计");
            addCellElement(cell7);
            ReportUtil.setCellCenter(cell7);
        }

        setRowHeight(1, 40);
        setRowHeight(2, 40);
    }

    /**
     * 初始化所有行
     * 
     * @param blNames
     * @param mbNames
     */
    private void initReportRows(List blNames, List mbNames) {
        // Bl entry i takes row 3 + i, with chr_code in column 0 and chr_name, indented by a space,
        // in column 1.
        for (int i = 0; i < blNames.size(); i++) {
            XMLData data = (XMLData) blNames.get(i);
            String code = (String) data.get("chr_code");
            String name = (String) data.get("chr_name");

            CellElement cell1 = new CellElement(0, 3 + i, 1, 1, code);
            addCellElement(cell1);
            ReportUtil.setCellCenter(cell1);

            CellElement cell2 = new CellElement(1, 3 + i, 1, 1, " " + name);
            addCellElement(cell2);

            setRowHeight(3 + i, 30);
        }

        // Four caption-only summary rows follow the bl rows at 3 + bl to 6 + bl: subject
        // adjustment, adjusted budget total, arranged indicator amount, and that amount as a
        // percent of the adjusted total.
        CellElement cell11 = new CellElement(1, 3 + blNames.size(), 1, 1,
                " 科目调剂");
        addCellElement(cell11);
        setRowHeight(3 + blNames.size(), 30);

        CellElement cell21 = new CellElement(1, 3 + blNames.size() + 1, 1, 1,
                " 调整预算总数");
        addCellElement(cell21);
        setRowHeight(3 + blNames.size() + 1, 30);

        CellElement cell31 = new CellElement(1, 3 + blNames.size() + 2, 1, 1,
                " 预算指标安排数");
        addCellElement(cell31);
        setRowHeight(3 + blNames.size() + 2, 30);

        CellElement cell41 = new CellElement(1, 3 + blNames.size() + 3, 1, 1,
                " 预算指标安排数占调整预算总数%");
        addCellElement(cell41);
        setRowHeight(3 + blNames.size() + 3, 30);

        // Mb rows start at 7 + bl, right after the four summary rows.
        for (int i = 0; i < mbNames.size(); i++) {
            XMLData data = (XMLData) mbNames.get(i);
            String code = (String) data.get("chr_code");
            String name = (String) data.get("chr_name");

            CellElement cell1 = new CellElement(0, 7 + blNames.size() + i, 1,
                    1, code);
            addCellElement(cell1);
            ReportUtil.setCellCenter(cell1);
            ReportUtil.setCellLine(cell1);

            CellElement cell2 = new CellElement(1, 7 + blNames.size() + i, 1,
                    1, "   " + name);
            addCellElement(cell2);
            ReportUtil.setCellLine(cell2);

            setRowHeight(7 + blNames.size() + i, 30);
        }

        // Closing rows: remaining budget at 7 + bl + mb and its percent of the adjusted total at 8
        // + bl + mb.
        CellElement cell5 = new CellElement(1, blNames.size() + 7
                + mbNames.size(), 1, 1, " 预算剩余数");
        addCellElement(cell5);
        setRowHeight(blNames.size() + 7 + mbNames.size(), 30);

        CellElement cell6 = new CellElement(1, blNames.size() + 8
                + mbNames.size(), 1, 1, " 预算剩余数占调整预算总数%");
        addCellElement(cell6);
        setRowHeight(blNames.size() + 8 + mbNames.size(), 30);
    }

    /**
     * 更改标题
     * 
     * @param stYear
     * @param month
     */
    private void updateReportTitle(String stYear, int month) {
        // Built from the constant, so repeated calls replace the year and month prefix instead of
        // stacking it.
        CellElement cell = getCellElement(0, 0);
        cell.setValue(stYear + "年" + month + "月" + BUDGET_ALLOCATION_REPORT_TITLE);
    }

    /**
     * 构建报表
     * 
     * @param stYear
     * @param month
     * @param data
     * @param blLineCount
     * @param mbLineCount
     * @throws Exception
     */
    public void buildReport(String stYear, int month, String[][] data,
            int blLineCount, int mbLineCount) throws Exception {
        updateReportTitle(stYear, month);

        // data[i][j] belongs to the cell at column j + 2, row i + 3, so data row 0 is the first bl
        // row; cells absent from the sheet are skipped.
        int cols = getLastColumn();
        int rows = getLastRow();
        int startRow = 3;
        int startCol = 2;
        String colLabel;
        String startRowLabel;
        String endRowLabel;

        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                CellElement cell = getCellElement(j + startCol, i + startRow);
                if (cell != null) {
                    ReportUtil.setCellNumberFormat(cell);
                    ReportUtil.setCellEditable(cell, false);
                    ReportUtil.setCellRight(cell);

                    /* 调整预算总数行 */
                    if (i + 1 == blLineCount + 2) {
                        colLabel = getColumnLabel(j + startCol);
                        startRowLabel = colLabel + (startRow + 1);
                        endRowLabel = colLabel + (startRow + blLineCount + 1);
                        cell.setValue(new Formula("=SUM(" + startRowLabel
                                + ":" + endRowLabel + ")"));
                    }

                    /* 预算指标安排数行 */
                    else if (i + 1 == blLineCount + 3) {
                        colLabel = getColumnLabel(j + startCol);
                        startRowLabel = colLabel
                                + (startRow + 1 + blLineCount + 4);
                        endRowLabel = colLabel
                                + (startRow + blLineCount + mbLineCount + 4);
                        cell.setValue(new Formula("=SUM(" + startRowLabel
                                + ":" + endRowLabel + ")"));
                    }

                    /* 预算指标安排数占调整预算总数行 */
                    else if (i + 1 == blLineCount + 4) {
                        colLabel = getColumnLabel(j + startCol);
                        startRowLabel = colLabel + (startRow + blLineCount + 2);
                        endRowLabel = colLabel + (startRow + blLineCount + 3);
                        cell.setValue(new Formula("=IF(" + startRowLabel
                                + "==\"0.00\",0.00," + "(" + endRowLabel + "/"
                                + startRowLabel + ") * 100)"));
                    }

                    /* 预算剩余数行 */
                    else if (i + 1 == blLineCount + 4 + mbLineCount + 1) {
                        colLabel = getColumnLabel(j + startCol);
                        startRowLabel = colLabel + (startRow + blLineCount + 2);
                        endRowLabel = colLabel + (startRow + blLineCount + 3);
                        cell.setValue(new Formula("=" + startRowLabel + " - "
                                + endRowLabel));
                    }

                    /* 预算剩余数占调整预算总数行 */
                    else if (i + 1 == blLineCount + 4 + mbLineCount + 2) {
                        colLabel = getColumnLabel(j + startCol);
                        startRowLabel = colLabel
                                + (startRow + blLineCount + mbLineCount + 5);
                        endRowLabel = colLabel + (startRow + blLineCount + 2);
                        cell.setValue(new Formula("=IF(" + endRowLabel
                                + "==\"0.00\",0.00," + "(" + startRowLabel + "/"
                                + endRowLabel + ") * 100)"));
                    }

                    /* 其余单元格填入数据 */
                    else {
                        // data at formula rows is never read; null or the text null gives an empty
                        // string, and any other text must parse as a double or Double.valueOf
                        // throws NumberFormatException.
                        if (data[i][j] == null || data[i][j].equals("null")) {
                            cell.setValue("");
                        } else {
                            /* 所有普通放置单元格 */
                            cell.setValue(Double.valueOf(data[i][j]));
                        }
                    }
                }
            }
        }
        // Evaluates the formulas just set so the sheet holds computed values.
        this.recalculate();
    }

    /**
     * 根据列的索引获取列的标识
     * 
     * @param col
     * @return
     */
    public String getColumnLabel(int col) {
        byte[] c = { 0 };
        // The index is added to 'A' as one byte: 0 gives A, 25 gives Z.
        if (col + 1 <= 26) {
            c[0] = (byte) (('A') + col);
            return new String(c); // 直接得到ascii码转换成的字符串。
        } else {
            return "AA"; // 超过26列时返回AA。
        }
    }
}
