/*
 * Builds a two-sided balance sheet for the current account set and one selected period, and shows
 * it in the form's spreadsheet. realActionPerform gathers the header facts (set name and code,
 * manager, year, unit name) and the query conditions. It then fetches one account list per code
 * prefix 1 to 5, plus an optional sub-account list, and passes everything to show. show lays out a
 * fresh sheet: initShow writes the title and headers in rows 0 to 3, getData writes account and
 * sub-account rows, showSumData writes group totals, and grand totals and signatures close the
 * sheet. The moneyUnit field is set by realActionPerform and read for every amount cell, so show
 * must run after it.
 */
package com.milatec.gl.accbook.ui.action.zc;

import com.milatec.gl.accbook.common.ibs.IAudit;
import com.milatec.gl.accbook.dto.AssetsOwesCondition;
import com.milatec.gl.accbook.ui.UIAssetsOwes;
import com.milatec.gl.accbook.util.DataTool;
import com.milatec.gl.bookset.booksetmanage.dto.BooksetInfoDTO;
import com.milatec.gl.configmanage.bookmanage.ibs.IBookset;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.bookset.ibs.IPeriod;
import com.milatec.gl.core.server.voucher.ibs.IGLVoucher;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.core.util.NumberUtil;
import com.milatec.gl.core.util.ReportUtil;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.fr.cell.JWorkSheet;
import com.fr.report.CellElement;
import com.fr.report.WorkSheet;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：资产负债表查询Action
 */
public class QueryZCAction {
    /**
     * Audit service, fetched again on each query and used for the tree setting, the five prefix
     * queries and the sub-account query.
     */
    private IAudit iAudit;
    /**
     * Sub-account tree setting for the set; when it is null no sub-account rows are queried or
     * printed.
     */
    private Object[] treeValue = null;
    //账套Id
    String stId = Global.getSetId();
    /**
     * Unit chosen in the unit box; each amount cell is converted by NumberUtil.calculateMoney with
     * it, so it must be set before show or getData run.
     */
    private String moneyUnit;

    /**
     * 功能：资产负债表查询处理
     *
     * @param ui
     */
    public void realActionPerform(UIAssetsOwes ui) {
        iAudit = (IAudit) BusinessFactory.getIAudit();
        treeValue = iAudit.getTreeValue(Global.getSetId(), AssetsOwesCondition.PARA_CHR_CODE);
        //先去查询凭证数据  根据选中的月份  选中的级次
        //查询条件
        XMLData conditionData = new XMLData();
        //其他显示信息
        XMLData xmlOther = new XMLData();
        //账套名称
        String stName = "";
        //账套code
        String stCode = "";
        //会计主管
        String managerName = "";
        BooksetInfoDTO dto = null;
        try {
            // Any exception from here on, including those thrown inside show, lands in the outer
            // catch: the trace is printed and nothing more is drawn.
            dto = ((IBookset) BusinessFactory.getIBookset()).loadBookset(Global.getSetId());
            stName = dto.getChrName();
            stCode = dto.getChrCode();
            managerName = dto.getManagerName();
            // The bookset's manager value is passed to getUserMessage and replaced by the
            // user_name of the first returned row; an empty list makes get(0) throw into the outer
            // catch.
            List list = ((IGLVoucher) BusinessFactory.getIGLVoucherService()).getUserMessage(managerName);
            managerName = ((XMLData) list.get(0)).get("user_name").toString();
            //查询年
            String setYear = Global.getSetYear();
            //查询单位
            String unitStr = UIAssetsOwes.getUnitStr();
            // Turns the selected unit value into its display name using the unit string from
            // UIAssetsOwes; the raw value is kept separately as moneyUnit.
            String unitName = BookUIUtil.getStringContent(unitStr, (String) ui.getUnitBox().getValue());
            //金额单位
            moneyUnit = ui.getUnitBox().getValue().toString();
            xmlOther.put("stName", stName);
            xmlOther.put("stCode", stCode);
            xmlOther.put("setYear", setYear);
            xmlOther.put("managerName", managerName);
            xmlOther.put("unitName", unitName);

            //查询月
            if (ui.getMouthBox().getValue() != null && !ui.getMouthBox().getValue().equals("")) {
                String id = ui.getMouthBox().getValue().toString();
                //期间名称、 起始时间、 结束时间
                String periodName = null;
                String startTime = null;
                String endTime = null;
                XMLData period = null;
                List plist = ((IPeriod) BusinessFactory.getGLIPeriodSerivce()).getPeriodByID(id);
                // If the period id yields no rows, the name and dates stay null and are still put
                // into the conditions and header data.
                if (plist != null && !plist.isEmpty()) {
                    period = (XMLData) plist.get(0);
                    periodName = (String) period.get("period_name");
                    startTime = (String) period.get("start_date");
                    endTime = (String) period.get("end_date");
                }
                //查询期间
                conditionData.put("end_period_id", ui.getEndPeriodId());
                conditionData.put("period_id", id);
                conditionData.put("startTime", startTime);
                conditionData.put("endTime", endTime);
                xmlOther.put("periodName", periodName);
                xmlOther.put("endTime", endTime);

                //状态
                String status = ""; //已审
                // Only the text "false" selects status "2"; any other value of the check box
                // leaves the empty status, which means audited vouchers.
                Object isCheck = ui.getIsCheck().getValue();
                if (isCheck.toString().equals("false")) {
                    status = "2"; //未审
                }
                conditionData.put("status", status);
                // One query per leading account-code digit, and the list order fixes the layout in
                // show: index 0 assets, 1 liabilities, 2 net assets, 3 income, 4 expenses.
                String strSort[] = {"1%", "2%", "3%", "4%", "5%"};
                String sort = null;
                List listVoucherZC = null;
                List listVoucher = new ArrayList();
                for (int i = 0; i < strSort.length; i++) {
                    sort = strSort[i];
                    try {
                        // stId was read from Global once, when this action was created, while
                        // treeValue uses the set id at call time. One failing query aborts the
                        // whole display rather than skipping that group.
                        listVoucherZC = iAudit.getAssetsOwes(conditionData, stId, sort);
                        listVoucher.add(listVoucherZC);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                List listByLevel = null;
                // Without a tree setting listByLevel stays null, and getData then prints only
                // top-level rows.
                if (treeValue != null) {
                    listByLevel = iAudit.getAssetsOwesLevel2(conditionData, stId, treeValue);
                }
                //显示数据
                show(ui, listVoucher, listByLevel, xmlOther);
            } else {
                MessageBox msg = new MessageBox("请选择会计期间！", 2, 1);
                msg.setVisible(true);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }


    /**
     * 功能：显示数据
     *
     * @param listVoucher
     */
    public void show(UIAssetsOwes ui, List listVoucher, List listByLevel, XMLData xmlOther) {
        //资产
        WorkSheet workSheet = new WorkSheet();
        // A new WorkSheet replaces whatever the view showed before, so each query redraws from
        // scratch.
        JWorkSheet jWorkSheet = ui.getJWorkSheet();
        jWorkSheet.setWorkSheet(workSheet);
        jWorkSheet.fireReportDataChanged();
        initShow(xmlOther, workSheet);
        if (listVoucher == null)
            listVoucher = new ArrayList();
        List listVoucherZC = null;
        XMLData dataZc = null;
        String endSpare;
        String endMorth;
        String endYear;
        //控制行列
        int row = 0;
        int row1 = 0;
        int row2 = 0;
        int col = 0;
        int col1 = 0;
        int col2 = 0;
        // The in values sum the left side (assets and expenses) and the out values the right side
        // (liabilities, net assets, income), each across the three amount columns.
        double inSpare = 0;
        double inMorth = 0;
        double inYear = 0;
        double outSpare = 0;
        double outMorth = 0;
        double outYear = 0;

        //资产
        row = 4;
        // Rows 0 to 3 belong to initShow, so data starts at row 4. The left half uses columns 0 to
        // 4 and the right half columns 5 to 9; row1 and row2 track the next free row on each side
        // independently.
        row1 = row;
        col1 = col;
        //负债
        row2 = row;
        col2 = col + 5;
        //输出
        for (int j = 0; j < listVoucher.size(); j++) {
            listVoucherZC = (List) listVoucher.get(j);
            // An empty or null group writes nothing, not even its heading, and adds nothing to the
            // totals.
            if (listVoucherZC == null || listVoucherZC.isEmpty()) continue;
            // The last record of each group carries the group totals in endSpare, endMorth and
            // endYear; getData still receives the whole list.
            dataZc = (XMLData) listVoucherZC.get(listVoucherZC.size() - 1);
            endSpare = DataTool.getString(dataZc, "endSpare");
            endMorth = DataTool.getString(dataZc, "endMorth");
            endYear = DataTool.getString(dataZc, "endYear");
            //资产
            if (j == 0) {
                workSheet.addCellElement(new CellElement(col1 + 1, row1, "一.资产类"));
                ReportUtil.setAllBold(workSheet, col1 + 1, row1, 1, 1);
                row1++;
                row1 = getData(listVoucherZC, listByLevel, workSheet, row1, col1);
                workSheet.addCellElement(new CellElement(col1 + 1, row1, "资产类合计:"));
                ReportUtil.setAllBold(workSheet, col1 + 1, row1, 1, 1);
                showSumData(endSpare, endMorth, endYear, workSheet, row1, col1);
                //计算出各个值
                inSpare += Double.parseDouble(endSpare);
                inMorth += Double.parseDouble(endMorth);
                inYear += Double.parseDouble(endYear);
                row1++;
            }
            //负债
            else if (j == 1) {
                workSheet.addCellElement(new CellElement(col2 + 1, row2, "二.负债类"));
                ReportUtil.setAllBold(workSheet, col2 + 1, row2, 1, 1);
                row2++;
                row2 = getData(listVoucherZC, listByLevel, workSheet, row2, col2);
                workSheet.addCellElement(new CellElement(col2 + 1, row2, "负债类合计:"));
                ReportUtil.setAllBold(workSheet, col2 + 1, row2, 1, 1);
                showSumData(endSpare, endMorth, endYear, workSheet, row2, col2);
                //计算出各个值
                outSpare += Double.parseDouble(endSpare);
                outMorth += Double.parseDouble(endMorth);
                outYear += Double.parseDouble(endYear);
                row2++;
            }
            //净资类
            else if (j == 2) {
                // Leaves one blank row between the liabilities total and this heading, since row2
                // already points past that total.
                row2++;
                workSheet.addCellElement(new CellElement(col2 + 1, row2, "三.净资产类"));
                ReportUtil.setAllBold(workSheet, col2 + 1, row2, 1, 1);
                row2++;
                row2 = getData(listVoucherZC, listByLevel, workSheet, row2, col2);

                workSheet.addCellElement(new CellElement(col2 + 1, row2, "净资产类合计:"));
                ReportUtil.setAllBold(workSheet, col2 + 1, row2, 1, 1);
                showSumData(endSpare, endMorth, endYear, workSheet, row2, col2);
                //计算出各个值
                outSpare += Double.parseDouble(endSpare);
                outMorth += Double.parseDouble(endMorth);
                outYear += Double.parseDouble(endYear);
                row2++;
            }
            //收入
            if (j == 3) {
                // Income follows net assets on the right. Unlike the groups above, row2 is not
                // advanced after its total, so it ends on the total row.
                row2++;
                workSheet.addCellElement(new CellElement(col2 + 1, row2, "四.收入类"));
                ReportUtil.setAllBold(workSheet, col2 + 1, row2, 1, 1);
                row2++;
                row2 = getData(listVoucherZC, listByLevel, workSheet, row2, col2);
                workSheet.addCellElement(new CellElement(col2 + 1, row2, "收入类合计:"));
                ReportUtil.setAllBold(workSheet, col2 + 1, row2, 1, 1);
                showSumData(endSpare, endMorth, endYear, workSheet, row2, col2);
                //计算出各个值
                outSpare += Double.parseDouble(endSpare);
                outMorth += Double.parseDouble(endMorth);
                outYear += Double.parseDouble(endYear);
            }
            //支出
            if (j == 4) {
                // Expenses go on the left under assets, after one blank row; row1 likewise stays
                // on the expense total row.
                row1++;
                workSheet.addCellElement(new CellElement(col1 + 1, row1, "五.支出类"));
                ReportUtil.setAllBold(workSheet, col1 + 1, row1, 1, 1);
                row1++;
                row1 = getData(listVoucherZC, listByLevel, workSheet, row1, col1);
                workSheet.addCellElement(new CellElement(col1 + 1, row1, "支出类合计:"));
                ReportUtil.setAllBold(workSheet, col1 + 1, row1, 1, 1);
                showSumData(endSpare, endMorth, endYear, workSheet, row1, col1);
                //计算出各个值
                inSpare += Double.parseDouble(endSpare);
                inMorth += Double.parseDouble(endMorth);
                inYear += Double.parseDouble(endYear);
            }
        }
        //合计  总计

        //找到最长的那边
        int rows = row2;
        if (row1 > row2) {
            rows = row1;
        }
        workSheet.addCellElement(new CellElement(col + 1, rows + 1, "资产部类总计:"));
        ReportUtil.setAllBold(workSheet, col + 1, rows + 1, 1, 1);

        //年初数
        CellElement inSpareCell = new CellElement(col + 2, rows + 1, NumberUtil.calculateMoney(String.valueOf(inSpare), moneyUnit));
        //本月合计
        CellElement inMorthCell = new CellElement(col + 3, rows + 1, NumberUtil.calculateMoney(String.valueOf(inMorth), moneyUnit));
        //期末数
        CellElement inYearCell = new CellElement(col + 4, rows + 1, NumberUtil.calculateMoney(String.valueOf(inYear), moneyUnit));
        // Grand totals use the same money unit and right-aligned format as the detail rows, and
        // are formatted before they are added.
        ReportUtil.setCellRightAndFormat(inSpareCell);
        ReportUtil.setCellRightAndFormat(inMorthCell);
        ReportUtil.setCellRightAndFormat(inYearCell);
        workSheet.addCellElement(inSpareCell);
        workSheet.addCellElement(inMorthCell);
        workSheet.addCellElement(inYearCell);

        // The right side repeats the same layout, shifted by five columns.
        workSheet.addCellElement(new CellElement(col + 1 + 5, rows + 1, "负债部类总计:"));
        ReportUtil.setAllBold(workSheet, col + 1 + 5, rows + 1, 1, 1);
        //年初数
        CellElement outSpareCell = new CellElement(col + 2 + 5, rows + 1, NumberUtil.calculateMoney(String.valueOf(outSpare), moneyUnit));
        //本月合计
        CellElement outMorthCell = new CellElement(col + 3 + 5, rows + 1, NumberUtil.calculateMoney(String.valueOf(outMorth), moneyUnit));
        //期末数
        CellElement outYearCell = new CellElement(col + 4 + 5, rows + 1, NumberUtil.calculateMoney(String.valueOf(outYear), moneyUnit));
        ReportUtil.setCellRightAndFormat(outSpareCell);
        ReportUtil.setCellRightAndFormat(outMorthCell);
        ReportUtil.setCellRightAndFormat(outYearCell);
        workSheet.addCellElement(outSpareCell);
        workSheet.addCellElement(outMorthCell);
        workSheet.addCellElement(outYearCell);

        // The signature line goes one row below the grand totals: the manager name from the header
        // data on the left, and the logged-in user as preparer on the right.
        rows++;
        //最下面
        workSheet.addCellElement(new CellElement(col + 2, rows + 1, "会计主管："));
        workSheet.addCellElement(new CellElement(col + 3, rows + 1, DataTool.getString(xmlOther, "managerName")));
        workSheet.addCellElement(new CellElement(col + 2 + 5, rows + 1, "制单人："));
        workSheet.addCellElement(new CellElement(col + 3 + 5, rows + 1, Global.getUserName()));
        // Borders start at header row 3 and span all ten columns. The height argument is taken
        // from rows after the increment above, so changing that increment also changes the
        // bordered area.
        ReportUtil.setAllLine(workSheet, 0, 3, 10, rows - 1);
        // Fixes the view's column count and locks the sheet from editing, with the same lock call
        // that initShow makes.
        jWorkSheet.setColumnEndless(false);
        ReportUtil.setWorkSheetEditable(workSheet, 0, 0, false);
    }


    /**
     * 功能：输出科目及其下级明细数据，返回下一个空行
     */
    public int getData(List listVoucherZC, List listByLevel, WorkSheet workSheet, int row, int col) {
        // Each account row fills columns col to col+4 with code, name, then opening, month and
        // closing amounts. The returned row is the first free row after the last one written,
        // sub-account rows included.
        XMLData voucherZC = null;
        String chrCode = "";
        String chrName = "";
        String balance = "";
        String result = "";
        String allResult = "";
        // A null list returns the starting row unchanged, so the caller's total line lands right
        // under the heading.
        if (listVoucherZC == null || listVoucherZC.equals(""))
            return row;
        for (int i = 0; i < listVoucherZC.size(); i++) {
            voucherZC = (XMLData) listVoucherZC.get(i);
            chrCode = DataTool.getString(voucherZC, "chrCode");
            chrName = DataTool.getString(voucherZC, "chrName");
            balance = DataTool.getString(voucherZC, "balance");
            result = DataTool.getString(voucherZC, "result");
            allResult = DataTool.getString(voucherZC, "allResult");
            //编码
            CellElement codeCell = new CellElement(col + 0, row, chrCode);
            //名称
            CellElement nameCell = new CellElement(col + 1, row, chrName);
            //年初
            CellElement remainCell = new CellElement(col + 2, row, NumberUtil.calculateMoney(balance, moneyUnit));
            //本月
            CellElement resultCell = new CellElement(col + 3, row, NumberUtil.calculateMoney(result, moneyUnit));
            //期末
            CellElement allResultCell = new CellElement(col + 4, row, NumberUtil.calculateMoney(allResult, moneyUnit));

            ReportUtil.setCellRightAndFormat(remainCell);
            ReportUtil.setCellRightAndFormat(resultCell);
            ReportUtil.setCellRightAndFormat(allResultCell);

            workSheet.addCellElement(codeCell);
            workSheet.addCellElement(nameCell);
            workSheet.addCellElement(remainCell);
            workSheet.addCellElement(resultCell);
            workSheet.addCellElement(allResultCell);
            row++;

            XMLData xmlData = null;
            String chrCodeLevel = "";
            String chrNameLevel = "";
            String balanceLevel = "";
            String resultLevel = "";
            String allResultLevel = "";
            String flagChrCode = "";
            boolean flag = false;
            // The whole sub-account list is scanned for every account. A child belongs to this
            // account when the first three characters of its code equal the account code, so an
            // account whose code is not three characters long gets no children. A child code
            // shorter than three characters makes substring throw.
            for (int j = 0; listByLevel != null && j < listByLevel.size(); j++) {
                xmlData = (XMLData) listByLevel.get(j);
                chrCodeLevel = DataTool.getString(xmlData, "chrCode");
                if (chrCodeLevel.substring(0, 3).equals(chrCode)) {
                    //同一科目下第一条显示"其中："，其余只缩进
                    if (!flagChrCode.equals("") && flagChrCode.substring(0, 3).equals(chrCode)) {
                        flag = true;
                    }
                    flagChrCode = chrCodeLevel;

                    chrNameLevel = DataTool.getString(xmlData, "chrName");
                    balanceLevel = DataTool.getString(xmlData, "balance");
                    // Child rows read the resultMonth and allSpare keys, not the result and
                    // allResult keys used for accounts.
                    resultLevel = DataTool.getString(xmlData, "resultMonth");
                    allResultLevel = DataTool.getString(xmlData, "allSpare");
                    //编码
                    codeCell = new CellElement(col, row, "  " + chrCodeLevel);
                    CellElement nameCellLevel;
                    //名称
                    if (!flag) {
                        nameCellLevel = new CellElement(col + 1, row, "　其中：" + chrNameLevel);
                    } else {
                        nameCellLevel = new CellElement(col + 1, row, "　　　　" + chrNameLevel);
                    }

                    //年初
                    remainCell = new CellElement(col + 2, row, NumberUtil.calculateMoney(balanceLevel, moneyUnit));
                    //本月
                    resultCell = new CellElement(col + 3, row, NumberUtil.calculateMoney(resultLevel, moneyUnit));
                    //期末
                    allResultCell = new CellElement(col + 4, row, NumberUtil.calculateMoney(allResultLevel, moneyUnit));

                    ReportUtil.setCellRightAndFormat(remainCell);
                    ReportUtil.setCellRightAndFormat(resultCell);
                    ReportUtil.setCellRightAndFormat(allResultCell);

                    workSheet.addCellElement(codeCell);
                    workSheet.addCellElement(nameCellLevel);
                    workSheet.addCellElement(remainCell);
                    workSheet.addCellElement(resultCell);
                    workSheet.addCellElement(allResultCell);
                    row++;
                }
            }
        }
        return row;
    }

    /**
     * 功能：统计的数据
     */
    private void showSumData(String endSpare, String endMorth, String endYear, WorkSheet workSheet, int row, int col) {
        //年初数列
        CellElement endSpareCell = new CellElement(col + 2, row, NumberUtil.calculateMoney(endSpare, moneyUnit));
        //本月合计列
        CellElement endMorthCell = new CellElement(col + 3, row, NumberUtil.calculateMoney(endMorth, moneyUnit));
        //期末数列
        CellElement endYearCell = new CellElement(col + 4, row, NumberUtil.calculateMoney(endYear, moneyUnit));
        // Writes only the three amount cells of a total row; show adds the label in column col+1
        // before calling this.
        ReportUtil.setCellRightAndFormat(endSpareCell);
        ReportUtil.setCellRightAndFormat(endMorthCell);
        ReportUtil.setCellRightAndFormat(endYearCell);

        workSheet.addCellElement(endSpareCell);
        workSheet.addCellElement(endMorthCell);
        workSheet.addCellElement(endYearCell);
    }

    /**
     * 功能：初始化显示格式
     */
    private void initShow(XMLData xmlOther, WorkSheet workSheet) {
        String setYear = DataTool.getString(xmlOther, "setYear");
        String stName = DataTool.getString(xmlOther, "stName");
        String stCode = DataTool.getString(xmlOther, "stCode");
        String endTime = DataTool.getString(xmlOther, "endTime");
        // endTime must have at least ten characters, with the month at positions 5 to 6 and the
        // day at 8 to 9, as in a yyyy-MM-dd string; a shorter value throws here, and the catch in
        // realActionPerform absorbs it.
        String mouth = endTime.substring(5, 7);
        String day = endTime.substring(8, 10);
        //第0行第0列
        CellElement nameCell = new CellElement(0, 0, 10, 1, "资产负债表");
        //第1行第0列
        CellElement setYearCell = new CellElement(0, 1, 10, 1, setYear + "年" + mouth + "月" + day + "日");
        //第2行第0列
        CellElement stNameCell = new CellElement(0, 2, 9, 1, "账套:" + stName + "[" + stCode + "]");
        //居中
        ReportUtil.setCellCenter(nameCell);
        // The title spans all ten columns in row 0 and the date line spans row 1; the set name
        // spans columns 0 to 8 in row 2, which leaves column 9 for the unit label.
        ReportUtil.setCellFontSetting(nameCell, "隶书", 0, 20);
        ReportUtil.setCellCenter(setYearCell);
        workSheet.addCellElement(nameCell);
        workSheet.addCellElement(setYearCell);
        workSheet.addCellElement(stNameCell);
        CellElement unitCell = new CellElement(9, 2, "单位：" + DataTool.getString(xmlOther, "unitName"));
        ReportUtil.setCellRight(unitCell);
        workSheet.addCellElement(unitCell);
        //第3行第0列 资产
        CellElement iCodeCell = new CellElement(0, 3, "科目编码");
        // Row 3 repeats the same five headings for each half, matching the columns that getData
        // and showSumData write to.
        CellElement iTypeCell = new CellElement(1, 3, "资产部类");
        CellElement iRemaCell = new CellElement(2, 3, "年初数");
        CellElement iMontCell = new CellElement(3, 3, "本月合计");
        CellElement iSpareCell = new CellElement(4, 3, "期末数");
        //第3行第5列 负债
        CellElement oCodeCell = new CellElement(5, 3, "科目编码");
        CellElement oTypeCell = new CellElement(6, 3, "负债部类");
        CellElement oRemaCell = new CellElement(7, 3, "年初数");
        CellElement oMontCell = new CellElement(8, 3, "本月合计");
        CellElement oSpareCell = new CellElement(9, 3, "期末数");
        ReportUtil.setCellCenter(iCodeCell);
        ReportUtil.setCellCenter(iTypeCell);
        ReportUtil.setCellCenter(iRemaCell);
        ReportUtil.setCellCenter(iMontCell);
        ReportUtil.setCellCenter(iSpareCell);
        ReportUtil.setCellCenter(oCodeCell);
        ReportUtil.setCellCenter(oTypeCell);
        ReportUtil.setCellCenter(oRemaCell);
        ReportUtil.setCellCenter(oMontCell);
        ReportUtil.setCellCenter(oSpareCell);
        workSheet.addCellElement(iCodeCell);
        workSheet.addCellElement(iTypeCell);
        workSheet.addCellElement(iRemaCell);
        workSheet.addCellElement(iMontCell);
        workSheet.addCellElement(iSpareCell);
        workSheet.addCellElement(oCodeCell);
        workSheet.addCellElement(oTypeCell);
        workSheet.addCellElement(oRemaCell);
        workSheet.addCellElement(oMontCell);
        workSheet.addCellElement(oSpareCell);
        // Widths repeat for both halves: 80 for the code, 150 for the name and 120 for each
        // amount.
        workSheet.setRowHeight(0, 30);
        workSheet.setColumnWidth(0, 80);
        workSheet.setColumnWidth(1, 150);
        workSheet.setColumnWidth(2, 120);
        workSheet.setColumnWidth(3, 120);
        workSheet.setColumnWidth(4, 120);
        workSheet.setColumnWidth(5, 80);
        workSheet.setColumnWidth(6, 150);
        workSheet.setColumnWidth(7, 120);
        workSheet.setColumnWidth(8, 120);
        workSheet.setColumnWidth(9, 120);
        // The border and bold here cover only the header row; show borders the data area after it
        // has been written.
        ReportUtil.setAllLine(workSheet, 0, 3, 10, 1);
        ReportUtil.setAllBold(workSheet, 0, 3, 10, 1);
        ReportUtil.setWorkSheetEditable(workSheet, 0, 0, false);
    }
}
