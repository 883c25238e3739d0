/*
 * Builds a ledger sheet in one of two layouts, picked by the condition type of a
 * BudgetAccBookTypeDTO. In the "extraBudget" layout, income is shown in columns 0 to 3 and
 * expenditure beside it in columns 4 to 7. In the "extraBudgetIO" layout, each group item gets one
 * execution row across columns 0 to 7. The constructor draws only the title and header rows;
 * buildReport dispatches to buildAccReport or buildIOReport, which clear and redraw those rows
 * through buildTitles, append one blank bordered row per data line plus one extra with
 * createBlankRow, then write values into those cells and add a totals row. Every build method and
 * getReport return the same sheet, so each build replaces the previous content, and a condition
 * type other than the two known ones leaves the sheet without cells.
 */
package com.milatec.gl.other.budgetacc.ui.report;

import com.milatec.gl.accbook.dto.QueryField;
import com.milatec.gl.accbook.ui.report.ReportConstants;
import com.milatec.gl.core.util.ReportUtil;
import com.milatec.gl.other.budgetacc.dto.BudgetAccBookTypeDTO;
import com.milatec.pf.util.Global;
import com.fr.report.CellElement;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.TextCellEditorDef;

import java.util.List;
import java.util.Map;

public class ExtraBudgetAccReport implements ReportConstants {
    /**
     * The one sheet every method draws into and returns; buildTitles empties and refills it on
     * each build, so a caller holding it sees the latest report.
     */
    private WorkSheet report;

    /**
     * Only rows 0 to 4 (title, labels, two-level header) are drawn here; data needs a later
     * buildReport call.
     */
    public ExtraBudgetAccReport(BudgetAccBookTypeDTO typeDto) {
        this.report = new WorkSheet();
        if ("extraBudget".equals(typeDto.getConditionType())) {
            createTitle(typeDto);
        } else if ("extraBudgetIO".equals(typeDto.getConditionType())) {
            createIOTitle(typeDto);
        }
    }

    /**
     * <p>
     * Description:创建标题区域
     * </p>
     *
     * @param typeDto
     */
    private void createTitle(BudgetAccBookTypeDTO typeDto) {

        String moneyName = typeDto.getMoneyName();
        // The title is the set year, the end month and the condition name, joined by the Chinese
        // year and month markers.
        String title = (new StringBuffer()).append(Global.getSetYear())
                .append("年").append(typeDto.getEndMonth()).append("月")
                .append(typeDto.getConditionName()).toString();

        // CellElement arguments read as column, row, column span, row span and value. The title
        // covers columns 0 to 7 over rows 0 and 1, and row 2 holds the book and money-unit labels.
        // Rows 3 and 4 form the header, with the left half for income and the right half for
        // expenditure.
        CellElement nameCel1 = new CellElement(0, 0, 8, 2, title);
        CellElement nameCel2 = new CellElement(0, 2, "账套:");
        CellElement nameCel3 = new CellElement(1, 2, 3, 1, typeDto.getTitle());
        CellElement nameCel4 = new CellElement(6, 2, "金额单位:");
        CellElement nameCel5 = new CellElement(7, 2, moneyName);
        // Code and name headers span both header rows, while each amount group spans two columns
        // on row 3, with its monthly and cumulative sub-headers on row 4.
        CellElement nameCel6 = new CellElement(0, 3, 1, 2, "科目编码");
        CellElement nameCel7 = new CellElement(1, 3, 1, 2, "科目名称");
        CellElement nameCel8 = new CellElement(2, 3, 2, 1, "本期收入");
        CellElement nameCel9 = new CellElement(2, 4, "本月收入");
        CellElement nameCel10 = new CellElement(3, 4, "累计止收入");
        CellElement nameCel11 = new CellElement(4, 3, 1, 2, "科目编码");
        CellElement nameCel12 = new CellElement(5, 3, 1, 2, "科目名称");
        CellElement nameCel13 = new CellElement(6, 3, 2, 1, "本期支出");
        CellElement nameCel14 = new CellElement(6, 4, "本月支出");
        CellElement nameCel15 = new CellElement(7, 4, "累计止支出");

        ReportUtil.setCellFontSetting(nameCel1, "隶书", 0, 20);
        ReportUtil.setCellFontSetting(nameCel2, "宋体", 0, 13);
        ReportUtil.setCellFontSetting(nameCel3, "宋体", 0, 13);
        ReportUtil.setCellFontSetting(nameCel4, "宋体", 0, 13);
        ReportUtil.setCellFontSetting(nameCel5, "宋体", 0, 13);
        ReportUtil.setCellFontSetting(nameCel6, "宋体", 0, 13);
        ReportUtil.setCellFontSetting(nameCel7, "宋体", 0, 13);
        ReportUtil.setCellFontSetting(nameCel8, "宋体", 0, 13);
        ReportUtil.setCellFontSetting(nameCel9, "宋体", 0, 13);
        ReportUtil.setCellFontSetting(nameCel10, "宋体", 0, 13);
        ReportUtil.setCellFontSetting(nameCel11, "宋体", 0, 13);
        ReportUtil.setCellFontSetting(nameCel12, "宋体", 0, 13);
        ReportUtil.setCellFontSetting(nameCel13, "宋体", 0, 13);
        ReportUtil.setCellFontSetting(nameCel14, "宋体", 0, 13);
        ReportUtil.setCellFontSetting(nameCel15, "宋体", 0, 13);

        // Only the two labels on row 2 are right-aligned, so each sits against the value cell to
        // its right (book name in column 1, money unit in column 7).
        ReportUtil.setCellCenter(nameCel1);
        ReportUtil.setCellRight(nameCel2);
        ReportUtil.setCellRight(nameCel4);
        ReportUtil.setCellCenter(nameCel6);
        ReportUtil.setCellCenter(nameCel7);
        ReportUtil.setCellCenter(nameCel8);
        ReportUtil.setCellCenter(nameCel9);
        ReportUtil.setCellCenter(nameCel10);
        ReportUtil.setCellCenter(nameCel11);
        ReportUtil.setCellCenter(nameCel12);
        ReportUtil.setCellCenter(nameCel13);
        ReportUtil.setCellCenter(nameCel14);
        ReportUtil.setCellCenter(nameCel15);

        ReportUtil.setCellEditable(nameCel1, false);
        ReportUtil.setCellEditable(nameCel2, false);
        ReportUtil.setCellEditable(nameCel3, false);
        ReportUtil.setCellEditable(nameCel4, false);
        ReportUtil.setCellEditable(nameCel5, false);
        ReportUtil.setCellEditable(nameCel6, false);
        ReportUtil.setCellEditable(nameCel7, false);
        ReportUtil.setCellEditable(nameCel8, false);
        ReportUtil.setCellEditable(nameCel9, false);
        ReportUtil.setCellEditable(nameCel10, false);
        ReportUtil.setCellEditable(nameCel11, false);
        ReportUtil.setCellEditable(nameCel12, false);
        ReportUtil.setCellEditable(nameCel13, false);
        ReportUtil.setCellEditable(nameCel14, false);
        ReportUtil.setCellEditable(nameCel15, false);

        report.addCellElement(nameCel1);
        report.addCellElement(nameCel2);
        report.addCellElement(nameCel3);
        report.addCellElement(nameCel4);
        report.addCellElement(nameCel5);
        report.addCellElement(nameCel6);
        report.addCellElement(nameCel7);
        report.addCellElement(nameCel8);
        report.addCellElement(nameCel9);
        report.addCellElement(nameCel10);
        report.addCellElement(nameCel11);
        report.addCellElement(nameCel12);
        report.addCellElement(nameCel13);
        report.addCellElement(nameCel14);
        report.addCellElement(nameCel15);

        // Widths are set for the eight columns the header spans; the data and totals rows below
        // reuse them.
        report.setColumnWidth(0, 100);
        report.setColumnWidth(1, 200);
        report.setColumnWidth(2, 110);
        report.setColumnWidth(3, 110);
        report.setColumnWidth(4, 80);
        report.setColumnWidth(5, 200);
        report.setColumnWidth(6, 110);
        report.setColumnWidth(7, 110);

        // The arguments match the header block at column 0, row 3, eight columns wide and two rows
        // tall, so the title and label rows get neither lines nor bold.
        ReportUtil.setAllLine(report, 0, 3, 8, 2);
        ReportUtil.setAllBold(report, 0, 3, 8, 2);
    }

    /**
     * <p>
     * Description:清空报表并重新生成标题区域
     * </p>
     */
    private void buildTitles(BudgetAccBookTypeDTO typeDto) {
        // Removing every cell first lets a build run again on the same sheet without old data
        // staying under the new header; column widths set earlier are not touched here.
        report.removeAllCellElements();
        ReportUtil.clearPageNumberFooter(report);
        // The dispatch mirrors the constructor, so the redrawn header always matches the body that
        // buildReport writes next.
        if ("extraBudget".equals(typeDto.getConditionType())) {
            createTitle(typeDto);
        } else if ("extraBudgetIO".equals(typeDto.getConditionType())) {
            createIOTitle(typeDto);
        }
    }

    /**
     * <p>
     * Title: buildReport
     * </p>
     * <p>
     * Description: 生成帐簿
     * </p>
     *
     * @param value
     * @return WorkSheet
     */
    public WorkSheet buildReport(BudgetAccBookTypeDTO typeDto, Map value) {
        // typeDto is read here before any null check, so it must not be null; an unknown condition
        // type returns the sheet unchanged.
        if ("extraBudget".equals(typeDto.getConditionType())) {
            buildAccReport(typeDto, value);
        } else if ("extraBudgetIO".equals(typeDto.getConditionType())) {
            buildIOReport(typeDto, value);
        }
        return report;
    }

    /**
     * <p>
     * Description:生成收入、支出账簿
     * </p>
     *
     * @param value
     * @param typeDto
     * @return com.fr.report.WorkSheet
     */
    public WorkSheet buildAccReport(BudgetAccBookTypeDTO typeDto, Map value) {
        // A null argument skips everything and returns the sheet as it was, without clearing it.
        if (typeDto != null && value != null) {
            buildTitles(typeDto);
            // After buildTitles the header ends on row 4, so row is expected to be 5 and col to be
            // 8; the totals row below relies on the same start row through its fixed + 5.
            int row = report.getLastRow() + 1;
            int col = report.getLastColumn() + 1;
            // "data" holds income lines and "pdata" expenditure lines; both must be present lists
            // of String arrays with at least four entries each.
            List list = (List) value.get("data");
            List plist = (List) value.get("pdata");
            String[] values;
            // The body is as tall as the longer list, so the shorter side leaves its remaining
            // rows blank.
            int length = list.size();
            if (plist.size() > list.size()) {
                length = plist.size();
            }
            // The <= makes one row past the data, which becomes the totals row. Example: 3 income
            // and 5 expenditure lines give length 5, blank rows 5 to 10, income on rows 5 to 7,
            // expenditure on rows 5 to 9 and totals on row 10.
            for (int i = 0; i <= length; i++) {
                createBlankRow(report, col);
            }
            for (int i = 0; i < list.size(); i++) {
                values = (String[]) list.get(i);
                for (int j = 0; j < 4; j++) {
                    // Values go into the blank cells created above; the null check skips any
                    // position where no cell exists.
                    CellElement cell = report.getCellElement(j, i + row);
                    if (cell != null) {
                        cell.setValue(values[j]);
                        // Columns 0 and 1 hold code and name and keep their alignment, while the
                        // amount columns are right-aligned.
                        if (j != 0 && j != 1) {
                            ReportUtil.setCellRight(cell);
                        }
                    }
                }
            }
            // length + 5 is the extra blank row when data starts on row 5; the label spans the
            // code and name columns.
            CellElement nameCell = new CellElement(0, length + 5, 2, 1,
                "合   计");
            // Income totals are read from the map under keys written as SQL sum expressions; a
            // missing key gives a cell with a null value.
            CellElement nameCell1 = new CellElement(2, length + 5, value
                .get("sum(a.income_money)"));
            CellElement nameCell2 = new CellElement(3, length + 5, value
                .get("sum(a.sum_incomemoney)"));
            report.addCellElement(nameCell);
            report.addCellElement(nameCell1);
            report.addCellElement(nameCell2);
            ReportUtil.setCellCenter(nameCell);
            ReportUtil.setCellRight(nameCell1);
            ReportUtil.setCellRight(nameCell2);
            // Expenditure lines fill columns 4 to 7, starting on the same row as income, so both
            // sides line up at the top.
            for (int i = 0; i < plist.size(); i++) {
                values = (String[]) plist.get(i);
                for (int j = 0; j < 4; j++) {
                    CellElement cell = report.getCellElement(j + 4, i + row);
                    if (cell != null) {
                        cell.setValue(values[j]);
                        ReportUtil.setCellRight(cell);
                    }
                }
            }
            CellElement nameCell3 = new CellElement(4, length + 5, 2, 1,
                "合   计");
            CellElement nameCell4 = new CellElement(6, length + 5, value
                .get("sum(a.pay_money)"));
            CellElement nameCell5 = new CellElement(7, length + 5, value
                .get("sum(a.sum_paymoney)"));
            report.addCellElement(nameCell3);
            report.addCellElement(nameCell4);
            report.addCellElement(nameCell5);
            ReportUtil.setCellCenter(nameCell3);
            ReportUtil.setCellRight(nameCell4);
            ReportUtil.setCellRight(nameCell5);

            // Lines are drawn here only on the totals row; the data cells got theirs from
            // createBlankRow.
            ReportUtil.setAllLine(report, 0, length + 5, 8, 1);
        }
        return report;
    }

    /**
     * <p>
     * Description:生成收支执行情况账簿
     * </p>
     *
     * @param value
     * @param typeDto
     * @return com.fr.report.WorkSheet
     */
    public WorkSheet buildIOReport(BudgetAccBookTypeDTO typeDto, Map value) {
        // Same null handling as buildAccReport: nothing is cleared or drawn when either argument
        // is null.
        if (typeDto != null && value != null) {
            buildTitles(typeDto);
            // row is again the first row under the header, expected to be 5, and col is 8.
            int row = report.getLastRow() + 1;
            int col = report.getLastColumn() + 1;
            // "data" must be present, and each String array needs eight entries, one per column.
            List list = (List) value.get("data");
            String[] values;

            // One blank row per item plus one; in this layout the extra row is at the top and
            // holds the totals.
            for (int i = 0; i <= list.size(); i++) {
                createBlankRow(report, col);
            }
            // Totals sit on the fixed row 5, directly under the header. Columns 2 to 7 take the
            // map's previous-year balance, month income, month expenditure, cumulative income,
            // cumulative expenditure and remaining balance.
            CellElement nameCell = new CellElement(0, 5, 2, 1, "合    计");
            CellElement nameCel2 = new CellElement(2, 5, value.get("balance"));
            CellElement nameCel3 = new CellElement(3, 5, value.get("income"));
            CellElement nameCel4 = new CellElement(4, 5, value.get("pay"));
            CellElement nameCel5 = new CellElement(5, 5, value.get("sumincome"));
            CellElement nameCel6 = new CellElement(6, 5, value.get("sumpay"));
            CellElement nameCel7 = new CellElement(7, 5, value.get("remain"));

            report.addCellElement(nameCell);
            report.addCellElement(nameCel2);
            report.addCellElement(nameCel3);
            report.addCellElement(nameCel4);
            report.addCellElement(nameCel5);
            report.addCellElement(nameCel6);
            report.addCellElement(nameCel7);

            ReportUtil.setCellEditable(nameCell, false);
            ReportUtil.setCellEditable(nameCel2, false);
            ReportUtil.setCellEditable(nameCel3, false);
            ReportUtil.setCellEditable(nameCel4, false);
            ReportUtil.setCellEditable(nameCel5, false);
            ReportUtil.setCellEditable(nameCel6, false);
            ReportUtil.setCellEditable(nameCel7, false);

            ReportUtil.setCellCenter(nameCell);
            ReportUtil.setCellRight(nameCel2);
            ReportUtil.setCellRight(nameCel3);
            ReportUtil.setCellRight(nameCel4);
            ReportUtil.setCellRight(nameCel5);
            ReportUtil.setCellRight(nameCel6);
            ReportUtil.setCellRight(nameCel7);

            ReportUtil.setAllLine(report, 0, 5, 8, 1);

            // The loop writes one row lower than buildAccReport so that it does not write over the
            // totals. Example: two items make blank rows 5 to 7, the totals take row 5, and the
            // items take rows 6 and 7.
            for (int i = 0; i < list.size(); i++) {
                values = (String[]) list.get(i);
                for (int j = 0; j < 8; j++) {
                    CellElement cell = report.getCellElement(j, i + row + 1);
                    if (cell != null) {
                        cell.setValue(values[j]);
                        // As in buildAccReport, code and name in columns 0 and 1 keep their
                        // alignment and the six amounts are right-aligned.
                        if (j != 0 && j != 1) {
                            ReportUtil.setCellRight(cell);
                        }
                    }
                }
            }

        }
        return report;
    }

    /**
     * <p>
     * Title: createBlankRow
     * </p>
     * <p>
     * Description: 制定生成空白的行内容
     * </p>
     */
    public static void createBlankRow(WorkSheet worksheet, int col) {
        // Appends one row just below the sheet's last used row, so repeated calls stack rows
        // downward; with col 0 nothing is added and the next call targets the same row again.
        int row = worksheet.getLastRow() + 1;
        for (int i = 0; i < col; i++) {
            // Each cell is created read-only, with lines and a text editor, so the build methods
            // only need to set values on these cells.
            CellElement cell = new CellElement(i, row);
            ReportUtil.setCellEditable(cell, false);
            ReportUtil.setCellLine(cell);
            cell.getCellGUIAttr().setCellEditorDef(new TextCellEditorDef());
            worksheet.addCellElement(cell);
        }
    }

    /**
     * Returns the shared sheet, holding whatever the constructor or the last build drew.
     */
    public WorkSheet getReport() {
        return report;
    }

    /**
     * <p>
     * Description:创建收支执行情况标题区域
     * </p>
     *
     * @param typeDto
     */
    private void createIOTitle(BudgetAccBookTypeDTO typeDto) {

        String moneyName = typeDto.getMoneyName();
        // The last selected QueryField in the group fields decides the code and name headers,
        // since later selected entries override earlier ones; at least one must be selected, or qf
        // is still null when getId is called.
        List list = typeDto.getGroupFields();
        QueryField qf = null;
        for (int i = 0; i < list.size(); i++) {
            QueryField temp = (QueryField) list.get(i);
            if (temp.isSelected()) {
                qf = temp;
            }
        }

        String title = (new StringBuffer()).append(Global.getSetYear())
        .append("年").append(typeDto.getEndMonth()).append("月")
        .append(typeDto.getConditionName()).toString();

        // Title, book and money-unit cells are laid out as in createTitle.
        CellElement nameCel1 = new CellElement(0, 0, 8, 2, title);
        CellElement nameCel2 = new CellElement(0, 2, "账套:");
        CellElement nameCel3 = new CellElement(1, 2, 3, 1, typeDto.getTitle());
        CellElement nameCel4 = new CellElement(6, 2, "金额单位:");
        CellElement nameCel5 = new CellElement(7, 2, moneyName);

        CellElement nameCel6 = null;
        // EN and IEN give the unit code label, BS the account code label and BIS the item code
        // label; any other id uses the field's own name followed by the code marker. The name
        // header below follows the same mapping.
        if ("EN".equals(qf.getId()) || "IEN".equals(qf.getId())) {
            nameCel6 = new CellElement(0, 3, 1, 2, "单位编码");
        } else if ("BS".equals(qf.getId())) {
            nameCel6 = new CellElement(0, 3, 1, 2, "科目编码");
        } else if ("BIS".equals(qf.getId())) {
            nameCel6 = new CellElement(0, 3, 1, 2, "项目编码");
        } else {
            nameCel6 = new CellElement(0, 3, 1, 2, qf.getName() + "编码");
        }
        CellElement nameCel7 = null;
        if ("EN".equals(qf.getId()) || "IEN".equals(qf.getId())) {
            nameCel7 = new CellElement(1, 3, 1, 2, "单位名称");
        } else if ("BS".equals(qf.getId())) {
            nameCel7 = new CellElement(1, 3, 1, 2, "科目名称");
        } else if ("BIS".equals(qf.getId())) {
            nameCel7 = new CellElement(1, 3, 1, 2, "项目名称");
        } else {
            nameCel7 = new CellElement(1, 3, 1, 2, qf.getName() + "名称");
        }
        // Unlike the income and expenditure layout, the previous-year balance (column 2) and
        // cumulative balance (column 7) span both header rows. Monthly and cumulative execution
        // each split into income and expenditure on row 4.
        CellElement nameCel8 = new CellElement(2, 3, 1, 2, "上年结余");
        CellElement nameCel9 = new CellElement(3, 3, 2, 1, "本月执行情况");
        CellElement nameCel10 = new CellElement(3, 4, "收入");
        CellElement nameCel11 = new CellElement(4, 4, "支出");
        CellElement nameCel12 = new CellElement(5, 3, 2, 1, "累计执行情况");
        CellElement nameCel13 = new CellElement(5, 4, "收入");
        CellElement nameCel14 = new CellElement(6, 4, "支出");
        CellElement nameCel15 = new CellElement(7, 3, 1, 2, "累计结余");

        ReportUtil.setCellFontSetting(nameCel1, "隶书", 0, 20);
        ReportUtil.setCellFontSetting(nameCel2, "宋体", 0, 13);
        ReportUtil.setCellFontSetting(nameCel3, "宋体", 0, 13);
        ReportUtil.setCellFontSetting(nameCel4, "宋体", 0, 13);
        ReportUtil.setCellFontSetting(nameCel5, "宋体", 0, 13);
        ReportUtil.setCellFontSetting(nameCel6, "宋体", 0, 13);
        ReportUtil.setCellFontSetting(nameCel7, "宋体", 0, 13);
        ReportUtil.setCellFontSetting(nameCel8, "宋体", 0, 13);
        ReportUtil.setCellFontSetting(nameCel9, "宋体", 0, 13);
        ReportUtil.setCellFontSetting(nameCel10, "宋体", 0, 13);
        ReportUtil.setCellFontSetting(nameCel11, "宋体", 0, 13);
        ReportUtil.setCellFontSetting(nameCel12, "宋体", 0, 13);
        ReportUtil.setCellFontSetting(nameCel13, "宋体", 0, 13);
        ReportUtil.setCellFontSetting(nameCel14, "宋体", 0, 13);
        ReportUtil.setCellFontSetting(nameCel15, "宋体", 0, 13);

        ReportUtil.setCellCenter(nameCel1);
        ReportUtil.setCellRight(nameCel2);
        ReportUtil.setCellRight(nameCel4);
        ReportUtil.setCellCenter(nameCel6);
        ReportUtil.setCellCenter(nameCel7);
        ReportUtil.setCellCenter(nameCel8);
        ReportUtil.setCellCenter(nameCel9);
        ReportUtil.setCellCenter(nameCel10);
        ReportUtil.setCellCenter(nameCel11);
        ReportUtil.setCellCenter(nameCel12);
        ReportUtil.setCellCenter(nameCel13);
        ReportUtil.setCellCenter(nameCel14);
        ReportUtil.setCellCenter(nameCel15);

        report.addCellElement(nameCel1);
        report.addCellElement(nameCel2);
        report.addCellElement(nameCel3);
        report.addCellElement(nameCel4);
        report.addCellElement(nameCel5);
        report.addCellElement(nameCel6);
        report.addCellElement(nameCel7);
        report.addCellElement(nameCel8);
        report.addCellElement(nameCel9);
        report.addCellElement(nameCel10);
        report.addCellElement(nameCel11);
        report.addCellElement(nameCel12);
        report.addCellElement(nameCel13);
        report.addCellElement(nameCel14);
        report.addCellElement(nameCel15);

        ReportUtil.setCellEditable(nameCel1, false);
        ReportUtil.setCellEditable(nameCel2, false);
        ReportUtil.setCellEditable(nameCel3, false);
        ReportUtil.setCellEditable(nameCel4, false);
        ReportUtil.setCellEditable(nameCel5, false);
        ReportUtil.setCellEditable(nameCel6, false);
        ReportUtil.setCellEditable(nameCel7, false);
        ReportUtil.setCellEditable(nameCel8, false);
        ReportUtil.setCellEditable(nameCel9, false);
        ReportUtil.setCellEditable(nameCel10, false);
        ReportUtil.setCellEditable(nameCel11, false);
        ReportUtil.setCellEditable(nameCel12, false);
        ReportUtil.setCellEditable(nameCel13, false);
        ReportUtil.setCellEditable(nameCel14, false);
        ReportUtil.setCellEditable(nameCel15, false);

        // Column 0 is 120 and column 1 is 280 here, against 100 and 200 in createTitle; the other
        // widths are the same.
        report.setColumnWidth(0, 120);
        report.setColumnWidth(1, 280);
        report.setColumnWidth(2, 110);
        report.setColumnWidth(3, 110);
        report.setColumnWidth(4, 80);
        report.setColumnWidth(5, 200);
        report.setColumnWidth(6, 110);
        report.setColumnWidth(7, 110);

        // The same header-block lines and bold as createTitle, covering rows 3 and 4 across all
        // eight columns.
        ReportUtil.setAllLine(report, 0, 3, 8, 2);
        ReportUtil.setAllBold(report, 0, 3, 8, 2);
    }
}
