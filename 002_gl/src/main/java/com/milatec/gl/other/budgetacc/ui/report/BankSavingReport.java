/*
 * Builds a bank deposit balance sheet: buildReport clears the sheet and adds the main title, then
 * for each map entry appends a detail title, a two-row header named by the key, one row per
 * String[] and a block sum row, and ends with a grand-total row, a user info row and a page
 * footer. Every piece is placed one row below report.getLastRow(), so the call order fixes the
 * layout. sumRows carries each block sum row's 1-based number to getSumStartRow and to the
 * grand-total formula, and is cleared at the start of each build.
 */
package com.milatec.gl.other.budgetacc.ui.report;

import com.milatec.gl.accbook.ui.report.ReportConstants;
import com.milatec.gl.core.util.ReportUtil;
import com.milatec.gl.other.budgetacc.dto.BudgetAccBookTypeDTO;
import com.fr.report.CellElement;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.Formula;

import java.text.DecimalFormat;
import java.text.Format;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BankSavingReport implements ReportConstants {

    public BankSavingReport() {
        report.setAutoRecalculate(true);
    }

    /* 小计、其他资金存款余额、预算外资金支付专户存款余额 */
    public static final String COL_SUM = "小计";
    public static final String COL_OTHER_FUND = "其他资金存款余额";
    public static final String COL_FUND_PAY = "预算外资金支付专户存款余额";

    private WorkSheet report = new WorkSheet();

    private final int INITIAL_COL = 2;
    private final int MONEY_COL = 3;

    /**
     * Static, so the value set by the latest createMainTitle call is shared by all instances;
     * createDetailTitle reads it and getTotalCol returns it.
     */
    private static int totalCol = 0;

    /**
     * 1-based row numbers, as strings, of each block's sum row in creation order, e.g. "9" for
     * zero-based row 8.
     */
    private List sumRows = new ArrayList();

    private void createMainTitle(BudgetAccBookTypeDTO typeDto) {
        totalCol = FundReportHelper.createMainTitle(typeDto, INITIAL_COL,
                MONEY_COL, report);
    }

    private void createDetailTitle(BudgetAccBookTypeDTO typeDto) {
        /* 创建明细标题。 */
        FundReportHelper.createDetailTitle(typeDto, report, totalCol,
                INITIAL_COL, 1);
    }

    /**
     * 创建列名.
     * 
     * @param typeDto
     * @param bankName
     */
    private void createColumnNames(BudgetAccBookTypeDTO typeDto, String bankName) {
        int row = report.getLastRow() + 1; // 在标题基础上，再创建
        // The header occupies row and row + 1: code and unit at columns 0 and 1, the bank name on
        // the first row from column 2, and the three balance captions in columns 2 to 4 on the
        // second row.
        BudgetReportHelper.initColumnNames(report, 0, row, 1, 2, "代码");
        report.setColumnWidth(0, 75);
        BudgetReportHelper.initColumnNames(report, 1, row, 1, 2, "预算单位");
        report.setColumnWidth(1, 140);
        BudgetReportHelper.initColumnNames(report, 2, row, 3, 1, bankName);
        BudgetReportHelper.initColumnNames(report, 2, row + 1, 1, 1, COL_SUM);
        report.setColumnWidth(2, 115);
        BudgetReportHelper.initColumnNames(report, 3, row + 1, 1, 1, "其他资金存款余额");
        report.setColumnWidth(3, 135);
        BudgetReportHelper.initColumnNames(report, 4, row + 1, 1, 1,
                "预算外资金支付专户存款余额");
        report.setColumnWidth(4, 175);
    }

    /**
     * Adds one cell per column from 0 to the last column on a new row; columns 0 and 1 get text
     * placement, the rest money style, and fillValues relies on that cell format to decide whether
     * to parse a number.
     */
    private void createBlankRow() {
        int row = report.getLastRow() + 1;
        int col = report.getLastColumn();
        CellElement cell = null;
        for (int i = 0; i < col + 1; i++) {
            cell = new CellElement(i, row);
            ReportUtil.setCellEditable(cell, false);

            if (i != 0 && i != 1) {
                ReportUtil.setCellLineAndLocation(cell, 4);
                ReportUtil.setMoneyStyle(cell);
            } else {
                ReportUtil.setCellLineAndLocation(cell, 2);
            }

            report.addCellElement(cell);
        }
    }

    // 合计行：只有一行数据时直接取值，否则用求和公式
    private void createSumRow(int startRow) {
        int row = report.getLastRow() + 1;
        int col = report.getLastColumn();
        CellElement cell = null;
        for (int i = 0; i < col + 1; i++) {
            // The label cell spans two columns, so i is advanced once more to skip column 1.
            if (i == 0) {
                cell = new CellElement(i, row, 2, 1, "合   计");
                ReportUtil.setCellLineAndLocation(cell, 0);
                i++;
            } else {
                cell = new CellElement(i, row);
                String colName = getColSymbol(i);

                ReportUtil.setCellLineAndLocation(cell, 4);
                ReportUtil.setMoneyStyle(cell);
                // startRow is zero-based while the formula uses 1-based rows: startRow 5 with the
                // sum on row 8 gives =sum(C6:C8), covering zero-based rows 5 to 7. When startRow
                // is the row just above, its value is copied instead.
                if (startRow == row - 1) {
                    cell.setValue(report.getCellValue(i, row - 1));
                } else {
                    cell.setValue(new Formula("=sum(" + colName + (startRow + 1)
                            + ":" + colName + (row) + ")"));
                }
            }
            ReportUtil.setCellEditable(cell, false);
            report.addCellElement(cell);
        }
        sumRows.add((row + 1) + "");
    }

    private void addTotalSumRow() {
        int row = report.getLastRow() + 1;
        int col = report.getLastColumn();
        CellElement cell = null;
        for (int i = 0; i < col + 1; i++) {
            if (i == 0) {
                cell = new CellElement(i, row, 2, 1, "总   计");
                ReportUtil.setCellLineAndLocation(cell, 0);
                i++;
            } else {
                cell = new CellElement(i, row);
                String colName = getColSymbol(i);
                ReportUtil.setCellLineAndLocation(cell, 4);
                ReportUtil.setMoneyStyle(cell);

                // References every recorded sum row, e.g. =sum(C9,C20); with none recorded the
                // text is =sum().
                Formula fml = new Formula("=sum(" + getSumRows(colName) + ")");
                fml.setReserveExecute(true);
                cell.setValue(fml);
            }
            ReportUtil.setCellEditable(cell, false);
            report.addCellElement(cell);
        }
    }

    // 拼接各合计行的单元格引用
    private String getSumRows(String colName) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < sumRows.size(); i++) {
            if (i != 0) {
                sb.append(",");
            }
            sb.append(colName + sumRows.get(i));
        }
        return sb.toString();
    }

    // 根据所取列转成相应的字符值。
    public static String getColSymbol(int col) {
        // Indexes 0 to 11 map to A to L; any other index, negative ones included, yields M.
        if (col == 0)
            return "A";
        else if (col == 1)
            return "B";
        else if (col == 2)
            return "C";
        else if (col == 3)
            return "D";
        else if (col == 4)
            return "E";
        else if (col == 5)
            return "F";
        else if (col == 6)
            return "G";
        else if (col == 7)
            return "H";
        else if (col == 8)
            return "I";
        else if (col == 9)
            return "J";
        else if (col == 10)
            return "K";
        else if (col == 11)
            return "L";
        return "M";
    }

    private void buildTitles(BudgetAccBookTypeDTO typeDto) {
        // Drops all cells from a previous build so getLastRow starts again from the title.
        report.removeAllCellElements();
        createMainTitle(typeDto);
    }

    /**
     * value maps a bank name to a List of String[] rows and must be non-null when typeDto is; its
     * iteration order sets the block order. With a null typeDto nothing is built and the current
     * sheet is executed as it is.
     */
    public WorkSheet buildReport(BudgetAccBookTypeDTO typeDto, Map value) {
        if (typeDto != null) {
            Object key = null;

            sumRows.clear();
            buildTitles(typeDto);
            Iterator iter = value.keySet().iterator();
            while (iter.hasNext()) {
                key = iter.next();
                /* 填充数据。 */
                createDetailTitle(typeDto);
                createColumnNames(typeDto, (String) key);
                fillValues((List) value.get(key));
            }

            addTotalSumRow(); // 总计放到最后一行
            FundReportHelper.createUserInfoRow(report, 1);
            ReportUtil.addPageNumberFooter(report);
        }
        report.setAutoRecalculate(true);
        // execute() returns the computed sheet, which replaces the field.
        report = (WorkSheet) report.execute();
        return report;
    }

    private void fillValues(List value) {
        // A null list adds neither data rows nor a sum row for its block.
        if (value == null || value == null)
            return;
        String[] values = null;
        CellElement cell = null;
        int row = value.size();
        // Styled blank rows are created first so each target cell already carries its format; list
        // row i goes to sheet row startRow + i and element j to column j, and elements past the
        // last column find no cell and are skipped.
        int startRow = report.getLastRow() + 1;
        for (int i = 0; i < row; i++) {
            createBlankRow();
        }

        for (int i = 0; i < row; i++) {
            values = (String[]) value.get(i);
            for (int j = 0; j < values.length; j++) {
                cell = report.getCellElement(j, i + startRow);
                if (cell != null) {
                    // 金额格式的单元格按数值填值。
                    Format format = cell.getStyle().getFormat();
                    if (format instanceof DecimalFormat) {
                        // A null entry or NULL in any letter case leaves the money cell empty; any
                        // other text must parse as a double or Double.valueOf throws
                        // NumberFormatException.
                        if (values[j] == null
                                || values[j].toUpperCase().equals("NULL")) {
                            continue;
                        }
                        cell.setValue(Double.valueOf(values[j]));
                    } else {
                        cell.setValue(values[j]);
                    }
                }
            }
        }

        // The sum range start comes from getSumStartRow, not from startRow above.
        createSumRow(getSumStartRow());
    }

    /**
     * Zero-based first data row for the next sum: 5 for the first block, otherwise the last
     * recorded 1-based sum row plus 2, so "9" gives 11.
     */
    private int getSumStartRow() {
        int addRow = 0;
        if (sumRows.isEmpty()) {
            addRow = 5;
        } else {
            addRow = Integer
                    .parseInt(sumRows.get(sumRows.size() - 1).toString()) + 2;
        }
        return addRow;
    }

    public static int getTotalCol() {
        return totalCol;
    }
}
