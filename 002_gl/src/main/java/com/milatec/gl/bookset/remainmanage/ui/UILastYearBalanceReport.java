/*
 * Loads last year's account balances from a service and lays them out in a worksheet inside a
 * dialog, with one column per auxiliary category, and lets the user re-run the load, save the rows
 * as this year's opening figures, or export the sheet. The constructor fetches the book set and
 * balance services, then initize builds the window, and initComponents calls initSheet to fill the
 * sheet. initSheet fills the shared fields assList and accountList, and saveRemain later sends
 * those same lists back to the service, so a save reflects the last sheet load. Refresh and save
 * run on worker threads (CheckTask, ReadTask) behind an indeterminate progress dialog.
 * releaseSheet clears the shared lists and the sheet's cells on close, on exit and after each save
 * attempt.
 */
package com.milatec.gl.bookset.remainmanage.ui;

import com.milatec.gl.bookset.remainmanage.ibs.ILastYearBalanceReportService;
import com.milatec.gl.configmanage.bookmanage.ibs.IBookset;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.base.ui.panel.FramePanel;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.core.util.ReportUtil;
import com.milatec.gl.core.util.io.ExportReport;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FProgressBarDlg;
import com.milatec.pf.control.FToolBar;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.MultiThreadHelp;
import com.milatec.pf.util.XMLData;
import com.fr.base.Style;
import com.fr.cell.JWorkSheet;
import com.fr.report.CellElement;
import com.fr.report.ReportSettings;
import com.fr.report.WorkSheet;
import com.fr.report.core.ReportHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Dialog owned by Global.mainFrame; the first sheet fill happens inside the constructor on the
 * calling thread, before the dialog is shown.
 */
public class UILastYearBalanceReport extends JDialog {
    private static final long serialVersionUID = 1L;
    // 主面板
    private FramePanel fr = new FramePanel();
    // 底部按钮面板
    private FPanel buttonPanel = new FPanel();
    // 工具条
    private FToolBar toolbar = new FToolBar();
    // 退出按钮
    private FButton btnExit = CustomButton.getToolButton("退出/exit.gif");
    // 刷新按钮
    private FButton btnCheck = CustomButton.getToolButton("刷新/refresh.gif");
    // 保存按钮
    private FButton btnRead = CustomButton.getToolButton("保存/save.gif");
    // 导出按钮
    private FButton btnExport = CustomButton.getToolButton("导出/out.gif");

    /**
     * Range 0 to 100; a BarThread given such a bar steps it once per loop from minimum to maximum.
     */
    final JProgressBar aJProgressBar = new JProgressBar(0, 100);

    /**
     * Model that initSheet writes cells into; jWorkSheet below is the Swing view over it and is
     * told to repaint after each change.
     */
    private WorkSheet workSheet = new WorkSheet();
    private JWorkSheet jWorkSheet = new JWorkSheet(workSheet);
    // 账套信息业务接口
    private IBookset bookset = null;
    private ILastYearBalanceReportService lastYearBalanceReportService = null;
    // 辅助类别
    private List assList = null;
    /**
     * Number of auxiliary categories; it shifts every fixed column: categories sit in columns
     * 1..assNum, then direction, opening, debit, credit, direction and ending balance in columns
     * assNum+1..assNum+6, so the title spans assNum+7 columns. With 2 categories the ending
     * balance is column 8 and the title spans 9 columns.
     */
    private int assNum = 0;
    // 科目信息
    private List accountList = null;
    /**
     * Size of the balance list as loaded, before all-zero rows are removed; only used to size row
     * heights.
     */
    private int accNum = 0;
    // 警示
    private String warn1 = "";
    /**
     * 0 is also the isdebit value that initSheet treats as the credit side.
     */
    private static final int GL_AS_TYPE_CRE = 0;
    // 是否存在本年没有的上年科目
    private boolean exitAss = false;
    private String stName = "";
    /**
     * Set year of the current book set minus one, kept as text; shown in the date range and sent
     * as stYear on save.
     */
    private String setLastYear = "";
    private String stCode = "";
    /**
     * Built by saveRemain and cleared by releaseSheet.
     */
    private XMLData remaimXmlData = null;
    private String regCode = "";
    /**
     * Written by saveRemain and read by ReadTask after the save returns; keeps its previous value
     * if the save throws.
     */
    private boolean saveRemainStutas = false;
    private boolean initSheetStutas = false;
    private boolean checkRemainStutas = false;
    /**
     * Evaluated during field initialisation, when fr is not yet inside any window, so
     * getWindowAncestor yields null here.
     */
    Component parent = SwingUtilities.getWindowAncestor(fr);
    /**
     * Lookup service used by initSheet to test whether each account and category value exists.
     */
    private com.milatec.gl.core.server.dictionary.ibs.IElementService element = (com.milatec.gl.core.server.dictionary.ibs.IElementService) BusinessFactory
            .getElementService();
    /**
     * Owning panel; refreshed after a successful save call.
     */
    private UIPanelRemain remain = null;

    /**
     * Requires Global.mainFrame and the BusinessFactory services to be ready, since the sheet is
     * loaded before this returns.
     */
    public UILastYearBalanceReport(UIPanelRemain remain) {
        super(Global.mainFrame);
        this.remain = remain;
        bookset = (IBookset) BusinessFactory.getIBookset();
        lastYearBalanceReportService = (ILastYearBalanceReportService) BusinessFactory
                .getILastYearBalanceReportService();
        // Services must be assigned first: initize reaches initSheet, which calls both of them.
        initize();
        workSheet.execute();

    }

    /**
     * Order matters: components (including the first sheet fill), then size and position, then
     * button and window listeners.
     */
    public void initize() {
        initComponents();
        initComponentsValue();
        setupListeners();
    }

    /**
     * Places toolbar on top and the sheet view in the centre, then builds the sheet.
     */
    public void initComponents() {
        ReportSettings rs = workSheet.getReportSettings();
        rs.setShrinkRowHeightToFitContent(true);
        jWorkSheet.setWorkSheet(workSheet);
        getContentPane().add(fr, BorderLayout.CENTER);
        fr.add(toolbar, BorderLayout.NORTH);
        fr.add(jWorkSheet, BorderLayout.CENTER);
        buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        // Freezes at column 0, row 4, the row where initSheet starts writing account rows.
        ReportTools.forzenCell(jWorkSheet, 0, 4);
        // 设置工具条
        toolbar.setPreferredSize(new Dimension(200, 30));
        btnExit.setIconTextGap(0);
        btnCheck.setIconTextGap(0);
        btnRead.setIconTextGap(0);
        btnExport.setIconTextGap(0);
        toolbar.addControl(btnExit);
        toolbar.addSeparator();
        toolbar.addControl(btnCheck);
        toolbar.addSeparator();
        toolbar.addControl(btnRead);
        toolbar.addSeparator();
        toolbar.addControl(btnExport);
        // The first data load runs here, synchronously.
        initSheet();

    }

    public void initComponentsValue() {
        this.setSize(new Dimension(1000, 600));
        // fr is already a child; adding it again without a constraint puts it in BorderLayout's
        // default CENTER position, where it already was.
        getContentPane().add(fr);
        this.setResizable(false);
        BookUIUtil.setToScreenCenter(this);
    }

    /**
     * Resets the warning state, reads book set name, code, region and year, loads the category
     * list and then the balance rows for those categories, and writes title rows 0 to 2, header
     * row 3, one row per non-zero account from row 4 and two total rows below. Loading errors are
     * only printed; the method returns true whenever it reaches the end, while a parse error in
     * the row loop propagates to the caller.
     */
    public boolean initSheet() {
        String assName = "";
        String lastYearStatus = null;
        exitAss = false;
        warn1 = "";
        try {
            stName = bookset.loadBookset(Global.getSetId()).getChrName();
            stCode = bookset.loadBookset(Global.getSetId()).getChrCode();
            regCode = bookset.loadBookset(Global.getSetId()).getRgCode();
            // A non-numeric set year throws into the catch below, so neither list is reloaded on
            // that run.
            setLastYear = String.valueOf(Integer.parseInt(bookset
                    .loadBookset(Global.getSetId()).getSetYear()) - 1);
            assList = lastYearBalanceReportService.getAssList();
            // A null list becomes an empty list so the loops below simply run zero times.
            if (assList != null) {
                assNum = assList.size();
            } else {
                assList = new ArrayList();
            }
            // The returned rows are read below with keys built from each category's elecode, so
            // the list passed in decides which keys are read.
            accountList = lastYearBalanceReportService
                    .getLastYearBalanceList(assList);
            if (accountList != null) {
                accNum = accountList.size();
            } else {
                accountList = new ArrayList();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }

        // 抬头
        CellElement nameCell = new CellElement(0, 0, assNum + 7, 1, "上年科目余额表");
        // Row 2: book set name and code over columns 0 to 1, the year range over columns 2 to 3,
        // and the unit label over the ending-balance column.
        setWordCellWithTitleLeft(workSheet, 0, 2, 2, 1, new StringBuffer()
                .append("账套：").append(stName).append("[").append(stCode)
                .append("]").toString());
        setWordCellWithTitle(workSheet, 2, 2, 2, 1, new StringBuffer().append(
                setLastYear).append("年01月01日-").append(setLastYear).append(
                "年12月31日").toString());
        setWordCellWithTitle(workSheet, assNum + 6, 2, 1, 1, "单位：元");

        ReportUtil.setCellCenter(nameCell);
        ReportUtil.setCellFontSetting(nameCell, "隶书", Font.PLAIN, 20);
        ReportUtil.setCellEditable(nameCell, false);
        workSheet.addCellElement(nameCell);

        // 表头1
        setWordCell(workSheet, 0, 3, 1, 1, "会计科目");
        setWordCellWithCenter(workSheet, assNum + 1, 3, 1, 1, "借或贷");
        setWordCellWithCenter(workSheet, assNum + 2, 3, 1, 1, "年初数");
        setWordCellWithCenter(workSheet, assNum + 3, 3, 1, 1, "借方累计");
        setWordCellWithCenter(workSheet, assNum + 4, 3, 1, 1, "贷方累计");
        setWordCellWithCenter(workSheet, assNum + 5, 3, 1, 1, "借或贷");
        setWordCellWithCenter(workSheet, assNum + 6, 3, 1, 1, "期末余额");

        for (int i = 0; i < assList.size(); i++) {
            XMLData assXmlData = (XMLData) assList.get(i);
            assName = (String) assXmlData.get("elename");
            CellElement assCell = new CellElement(1 + i, 3, 1, 1, assName);

            ReportUtil.setCellLineAndLocation(assCell, 2);
            ReportUtil.setCellEditable(assCell, false);
            workSheet.addCellElement(assCell);
            if ("0".equalsIgnoreCase(lastYearStatus)) {
                ReportUtil.setAllBoldWithColor(workSheet, 0, 3, assNum + 7, 2,
                        Color.red);
            } else {
                ReportUtil.setAllBold(workSheet, 0, 3, assNum + 7, 2);
            }
        }
        // Heights are set for the first accNum+3 rows, counted before all-zero rows are removed.
        for (int i = 0; i < accNum + 3; i++) {
            workSheet.setRowHeight(i, 25);
        }
        for (int i = 0; i < assNum; i++) {

            workSheet.setColumnWidth(1 + i, 150);
        }
        // Widths: 150 for the account and category columns, 50 for the two direction columns, 110
        // for the money columns.
        workSheet.setColumnWidth(0, 150);
        workSheet.setColumnWidth(assNum + 1, 50);
        workSheet.setColumnWidth(assNum + 2, 110);
        workSheet.setColumnWidth(assNum + 3, 110);
        workSheet.setColumnWidth(assNum + 4, 110);
        workSheet.setColumnWidth(assNum + 5, 50);
        workSheet.setColumnWidth(assNum + 6, 110);
        if (accountList == null) {
            accountList = new ArrayList();
        }
        // 读取科目过程
        int row = 4;
        XMLData allXml = null;
        String asId = "";
        String asCode = "";
        String asName = "";
        String balance = "";
        String debMoney = "";
        String creMoney = "";
        String restMoney = "0";
        String isdebitName = "";
        // Opening and ending totals are split by each account's side; the debit and credit
        // movement totals sum every written row.
        double balanceDebTotally = 0;
        double balanceCreTotally = 0;
        double debMoneyTotally = 0;
        double creMoneyTotally = 0;
        double restDebMoneyTotally = 0.00;
        double restCreMoneyTotally = 0.00;
        String ele = "";
        String eleId = "";
        String eleCode = "";
        String eleName = "";
        boolean ccidAss = false;
        for (int i = 0; i < accountList.size(); i++) {

            allXml = (XMLData) accountList.get(i);
            asId = (String) allXml.get("as_id");
            asCode = (String) allXml.get("as_code");
            asName = (String) allXml.get("as_name");
            // 0 means credit side, any other number debit side; a missing or non-numeric value
            // throws NumberFormatException.
            int isdebit = Integer.parseInt((String) allXml.get("isdebit"));
            balance = (String) allXml.get("balance");
            debMoney = (String) allXml.get("deb_money");
            creMoney = (String) allXml.get("cre_money");

            // ** 取余额*****************************************************
            // 根据科目类型取余额
            // 借:期末余额=期初余额+本期借方发生--本期贷方发生
            // 贷:期末余额=期初余额+本期贷方发生--本期借方发生
            if (isdebit == 0) {
                isdebitName = "贷";
                restMoney = String.valueOf(Double.parseDouble(balance)
                        + Double.parseDouble(creMoney)
                        - Double.parseDouble(debMoney));
                // These totals are added before the all-zero test; a row that is then removed has
                // all three inputs "0" and adds 0.
                balanceCreTotally = balanceCreTotally + Double.parseDouble(balance);
                restCreMoneyTotally = restCreMoneyTotally
                        + Double.parseDouble(restMoney);
            } else {
                isdebitName = "借";
                restMoney = String.valueOf(Double.parseDouble(balance)
                        + Double.parseDouble(debMoney)
                        - Double.parseDouble(creMoney));
                balanceDebTotally = balanceDebTotally + Double.parseDouble(balance);
                restDebMoneyTotally = restDebMoneyTotally
                        + Double.parseDouble(restMoney);
            }
            // Compares the exact text "0", so a value sent as "0.00" keeps the row. Removing at i
            // and stepping i back stops the next row from being skipped, and leaves accountList
            // holding only written rows when saveRemain sends it.
            if (("0".equalsIgnoreCase(debMoney)
                    && "0".equalsIgnoreCase(creMoney) && "0"
                    .equalsIgnoreCase(balance))) {
                accountList.remove(i);
                i = i - 1;
            } else {

                // 借、贷、平
                if ("0.0".equalsIgnoreCase(restMoney)
                        || "0".equalsIgnoreCase(restMoney)
                        || "0.00".equalsIgnoreCase(restMoney)) {
                    isdebitName = "平";
                }

                debMoneyTotally = debMoneyTotally + Double.parseDouble(debMoney);
                creMoneyTotally = creMoneyTotally + Double.parseDouble(creMoney);
                ccidAss = false;
                // Stored in the row so the save sends the ending balance computed here.
                allXml.put("restMoney", restMoney);
                // Account code and name joined with no separator.
                CellElement asCellElement = new CellElement(0, row, 1, 1,
                        new StringBuffer().append(asCode).append(asName)
                                .toString());// 科目编码名称
                ReportUtil.setCellEditable(asCellElement, false);
                ReportUtil.setCellLineAndLocation(asCellElement, 2);
                Style textStyle1 = asCellElement.getStyle().deriveTextStyle(3);
                asCellElement.setStyle(textStyle1);
                workSheet.addCellElement(asCellElement);
                setWordCellWithCenter(workSheet, assNum + 1, row, 1, 1,
                        isdebitName);// 借错贷
                setNumCell(workSheet, assNum + 2, row, 1, 1, balance);// 年初数
                setNumCell(workSheet, assNum + 3, row, 1, 1, debMoney);// 借方累计
                setNumCell(workSheet, assNum + 4, row, 1, 1, creMoney);// 贷方累计
                setWordCellWithCenter(workSheet, assNum + 5, row, 1, 1,
                        isdebitName);// 借或贷
                setNumCell(workSheet, assNum + 6, row, 1, 1, restMoney);// 期末余额

                // 先把所有字段取出来
                for (int j = 0; j < assList.size(); j++) {// 辅助核算项目
                    ele = ((String) ((XMLData) assList.get(j)).get("elecode"))
                            .toLowerCase();
                    eleId = (String) allXml.get(new StringBuffer().append(ele)
                            .append("_id").toString());
                    CellElement assNameCellElement = new CellElement(1 + j, row,
                            "");
                    if (!"".equalsIgnoreCase(eleId) || eleId != null) {
                        eleCode = (String) allXml.get(new StringBuffer().append(ele).append("_code").toString());
                        eleName = (String) allXml.get(new StringBuffer().append(ele).append("_name").toString());
                        // A code counts as present only when it is non-empty, non-null and not the
                        // text "null"; only then is the cell filled and the row flagged.
                        if (!"".equalsIgnoreCase(eleCode) && eleCode != null
                                && !"null".equalsIgnoreCase(eleCode)) {

                            assNameCellElement.setValue(new StringBuffer()
                                    .append(eleCode).append(eleName)
                                    .toString());
                            ccidAss = true;
                            // Writes the read values back under the same keys before the row is
                            // saved.
                            allXml.put(new StringBuffer().append(ele).append(
                                    "_id").toString(), eleId);
                            allXml.put(new StringBuffer().append(ele).append(
                                    "_code").toString(), eleCode);
                            allXml.put(new StringBuffer().append(ele).append(
                                    "_name").toString(), eleName);
                            // Looked up with an empty set id, the lowercased elecode and the code;
                            // a null result turns the cell red and sets exitAss.
                            if (element.findEleValue("", ele, eleCode) == null) {
                                ReportUtil.setCellFontColor(assNameCellElement,
                                        Color.red);
                                exitAss = true;

                            }

                        }

                        Style textStyle = assNameCellElement.getStyle()
                                .deriveTextStyle(3);
                        assNameCellElement.setStyle(textStyle);
                        ReportUtil.setCellLineAndLocation(assNameCellElement, 2);
                        ReportUtil.setCellEditable(assNameCellElement, false);
                    }
                    // Added for every category column, so a row with no value there still gets an
                    // empty cell.
                    workSheet.addCellElement(assNameCellElement);

                }
                // Marks a row that has at least one category value; the save service reads this
                // flag.
                if (ccidAss) {
                    allXml.put("ccidAss", "0");
                }
                // 科目是否存在
                if (element.findEleValue(Global.getSetId(), "AS", asId) == null) {
                    ReportUtil.setCellFontColor(asCellElement, Color.red);
                    exitAss = true;
                    allXml.put("ASExist", "1");

                }
                // Fired after each row so the view repaints as rows are added.
                jWorkSheet.fireReportDataChanged();
                row = row + 1;

            }
            // Each of these is assigned again in the next pass before it is read.
            allXml = null;
            asCode = null;
            asName = null;
            balance = null;
            debMoney = null;
            creMoney = null;
            restMoney = null;
            isdebitName = null;
            ele = null;
            eleId = null;
            eleCode = null;
            eleName = null;
        }

        // 做合计
        setWordCellWithCenter(workSheet, 0, row, assNum + 1, 1, "借方合计");

        setWordCellWithCenter(workSheet, assNum + 1, row, 1, 1, "");// 借错贷

        setNumCell(workSheet, assNum + 2, row, 1, 1, String
                .valueOf(balanceDebTotally));// 年初数
        setNumCell(workSheet, assNum + 3, row, 1, 1, String
                .valueOf(debMoneyTotally));// 借方累计
        // The debit total row shows 0 for credit movements, and the credit total row shows 0 for
        // debit movements.
        setNumCell(workSheet, assNum + 4, row, 1, 1, "0");// 贷方累计
        setWordCellWithCenter(workSheet, assNum + 5, row, 1, 1, "");// 借或贷
        setNumCell(workSheet, assNum + 6, row, 1, 1, String
                .valueOf(restDebMoneyTotally));// 期末余额
        // 贷方
        setWordCellWithCenter(workSheet, 0, row + 1, assNum + 1, 1, "贷方合计");
        setWordCellWithCenter(workSheet, assNum + 1, row + 1, 1, 1, "");// 借错贷
        setNumCell(workSheet, assNum + 2, row + 1, 1, 1, String
                .valueOf(balanceCreTotally));// 年初数
        setNumCell(workSheet, assNum + 3, row + 1, 1, 1, "0");// 借方累计
        setNumCell(workSheet, assNum + 4, row + 1, 1, 1, String
                .valueOf(creMoneyTotally));// 贷方累计
        setWordCellWithCenter(workSheet, assNum + 5, row + 1, 1, 1, "");// 借或贷
        setNumCell(workSheet, assNum + 6, row + 1, 1, 1, String
                .valueOf(restCreMoneyTotally));// 期末余额
        if (exitAss) {
            warn1 = "发现有上年度的科目在本年度中不存在，这些科目的余额不能被读入，需要在期初数录入中补录，建议导出到文件或记录下来后再确定读取";
        }
        // Row 1, across all columns; empty text when nothing was missing.
        CellElement warnCell = new CellElement(0, 1, assNum + 7, 1, warn1);
        ReportUtil.setCellCenter(warnCell);
        ReportUtil.setCellFontAndColor(warnCell, "宋体", Font.PLAIN, 13,
                Color.red);
        workSheet.addCellElement(warnCell);
        Object heiList = null;
        // The row height list is only printed to standard error.
        heiList = ReportHelper.getRowHeightList(workSheet);
        jWorkSheet.fireReportDataChanged();
        System.err.println(new StringBuffer().append("hei;=").append(heiList)
                .toString());
        jWorkSheet.setReport(workSheet);
        return true;

    }

    /*
     * 设置文字型 参数分别为，工作簿，列，行
     */
    public void setWordCell(WorkSheet sheet, int col, int row, int colspan,
                            int rowspan, Object value) {
        CellElement cell = new CellElement(col, row, colspan, rowspan, value);
        ReportUtil.setCellLineAndLocation(cell, 2);
        ReportUtil.setCellEditable(cell, false);
        Style textStyle = cell.getStyle().deriveTextStyle(3);
        cell.setStyle(textStyle);
        sheet.addCellElement(cell);
    }

    /**
     * Same as setWordCell but with location code 0; used for header labels, direction columns and
     * total labels.
     */
    public void setWordCellWithCenter(WorkSheet sheet, int col, int row,
                                      int colspan, int rowspan, Object value) {
        CellElement cell = new CellElement(col, row, colspan, rowspan, value);
        ReportUtil.setCellLineAndLocation(cell, 0);
        ReportUtil.setCellEditable(cell, false);
        Style overlayStylePay = cell.getStyle();
        Style textStyle = overlayStylePay.deriveTextStyle(3);
        cell.setStyle(textStyle);
        sheet.addCellElement(cell);
    }

    /**
     * Centred, with no line call; used for the title texts in row 2.
     */
    public void setWordCellWithTitle(WorkSheet sheet, int col, int row,
                                     int colspan, int rowspan, Object value) {
        CellElement cell = new CellElement(col, row, colspan, rowspan, value);
        ReportUtil.setCellCenter(cell);
        ReportUtil.setCellEditable(cell, false);
        Style textStyle = cell.getStyle().deriveTextStyle(3);
        cell.setStyle(textStyle);
        sheet.addCellElement(cell);

    }

    /**
     * Location code 2 without the line call; used for the book set label.
     */
    public void setWordCellWithTitleLeft(WorkSheet sheet, int col, int row,
                                         int colspan, int rowspan, Object value) {
        CellElement cell = new CellElement(col, row, colspan, rowspan, value);
        ReportUtil.setCellLocation(cell, 2);
        ReportUtil.setCellEditable(cell, false);
        Style textStyle = cell.getStyle().deriveTextStyle(3);
        cell.setStyle(textStyle);
        sheet.addCellElement(cell);

    }

    /**
     * Right-aligned, number-formatted and lined; callers pass text such as String.valueOf(150.0).
     */
    public void setNumCell(WorkSheet sheet, int col, int row, int colspan,
                           int rowspan, Object value) {
        CellElement cell = new CellElement(col, row, colspan, rowspan, value);
        ReportUtil.setCellEditable(cell, false);
        ReportUtil.setCellRightAndFormat(cell);
        ReportUtil.setCellLine(cell);
        Style textStyle = cell.getStyle().deriveTextStyle(3);
        cell.setStyle(textStyle);
        sheet.addCellElement(cell);
    }

    /**
     * Clears the lists and every cell; assigning null to sheet only clears the parameter, so
     * workSheet keeps the now empty sheet.
     */
    public void releaseSheet(WorkSheet sheet) {
        exitAss = false;
        assList = null;
        accountList = null;
        remaimXmlData = null;
        sheet.removeAllCellElements();
        sheet = null;
    }

    public void getAssList() {
    }

    /**
     * Sends the lists from the last initSheet run, with the row annotations added there
     * (restMoney, ccidAss, ASExist), plus book set code, last year and region code.
     * checkRemainStutas "0" is added only when balances were already read before. The owning panel
     * refreshes only if the save call returns without throwing.
     */
    public void saveRemain() {
        remaimXmlData = new XMLData();
        remaimXmlData.put("assList", assList);
        remaimXmlData.put("accountList", accountList);
        remaimXmlData.put("stCode", stCode);
        remaimXmlData.put("stYear", setLastYear);
        remaimXmlData.put("regCode", regCode);
        if (checkRemain()) {
            remaimXmlData.put("checkRemainStutas", "0");
        }

        try {
            saveRemainStutas = lastYearBalanceReportService
                    .saveRemainList(remaimXmlData);
            remain.refresh();
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Returns the service answer; if the call throws, the previous value is returned (false before
     * any successful call).
     */
    public boolean checkRemain() {
        try {
            checkRemainStutas = lastYearBalanceReportService.checkRemain();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return checkRemainStutas;
    }

    /**
     * Closing the window and the exit button both release the sheet; the exit button also disposes
     * the dialog.
     */
    private void setupListeners() {
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                releaseSheet(workSheet);
            }
        });

        // 退出
        btnExit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                releaseSheet(workSheet);
                dispose();
            }
        });

        // 检测
        btnCheck.addActionListener(new ActionListener() {
            // Reloads the sheet off the event thread; the task and a MultiThreadHelp bound to this
            // dialog are both started.
            public void actionPerformed(ActionEvent e) {
                exitAss = false;
                CheckTask task = new CheckTask();
                task.start();
                MultiThreadHelp help = new MultiThreadHelp(
                        UILastYearBalanceReport.this, task);
                help.start();
            }
        });
        // 读取
        btnRead.addActionListener(new ActionListener() {
            // If balances were read before, the user is asked to confirm, since a new read
            // overwrites hand-entered opening balances; a result of 0 proceeds. The dialog is
            // disposed before the save task starts, and the task still uses it as the progress
            // parent.
            public void actionPerformed(ActionEvent e) {
                int r = 0;
                if (checkRemain()) {
                    r = DialogUtil
                            .showConfirmDialog(
                                    "余额已经读取，是否重新读取去年余额?注意：重新读取会把手工录入的年初余额冲销！",
                                    "提示");

                } else {
                    r = 0;
                }
                if (r == 0) {
                    dispose();
                    ReadTask task = new ReadTask();
                    task.start();
                    MultiThreadHelp help = new MultiThreadHelp(
                            UILastYearBalanceReport.this, task);
                    help.start();
                }
            }
        });
        // 导出
        btnExport.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                exportClick();
            }
        });

    }

    /**
     * Exports the worksheet currently held by the view.
     */
    private void exportClick() {

        ExportReport.export(this.getJWorkSheet().getWorkSheet());

    }

    public JWorkSheet getJWorkSheet() {
        return jWorkSheet;
    }

    /**
     * Replaces only the view reference; exportClick then exports that view's sheet.
     */
    public void setJWorkSheet(JWorkSheet workSheet) {
        this.jWorkSheet = workSheet;
    }

    /**
     * Shows an indeterminate progress dialog, re-runs initSheet and reports. Because initSheet
     * returns true whenever it finishes, the failure message appears when it throws.
     */
    class CheckTask extends Thread {
        public FProgressBarDlg dlg = null;

        public CheckTask() {
        }

        public void run() {

            try {
                dlg = new FProgressBarDlg(UILastYearBalanceReport.this,
                        "系统正在读取，请稍侯...", false, 0, 5);
                dlg.getProgressbar().setIndeterminate(true);
                dlg.getProgressbar().setStringPainted(false);
                dlg.setVisible(true);
                initSheetStutas = initSheet();
                if (initSheetStutas) {
                    dlg.setVisible(false);
                    dlg.dispose();
                    MessageBox.msgBox(this, "读取检查成功！", 2);
                } else {
                    dlg.setVisible(false);
                    dlg.dispose();
                    MessageBox.msgBox(this, "读取检查失败！", 2);
                }

            } catch (Exception e) {
                dlg.setVisible(false);
                dlg.dispose();
                MessageBox.msgBox(this, "读取检查失败！", 2);

            }
        }

    }

    /**
     * Shows an indeterminate progress dialog, saves, and releases the sheet in every outcome
     * before reporting.
     */
    class ReadTask extends Thread {
        public FProgressBarDlg dlg = null;

        public ReadTask() {
        }

        public void run() {

            try {
                dlg = new FProgressBarDlg(UILastYearBalanceReport.this,
                        "系统正在读取，请稍侯...", false, 0, 5);
                dlg.getProgressbar().setIndeterminate(true);
                dlg.getProgressbar().setStringPainted(false);
                dlg.setVisible(true);
                saveRemain();
                if (saveRemainStutas) {
                    dlg.setVisible(false);
                    dlg.dispose();
                    releaseSheet(workSheet);
                    MessageBox.msgBox(this, "读取成功！", 2);
                } else {
                    dlg.setVisible(false);
                    dlg.dispose();
                    releaseSheet(workSheet);
                    MessageBox.msgBox(this, "读取失败！", 2);
                }

            } catch (Exception e) {

                dlg.setVisible(false);
                dlg.dispose();
                releaseSheet(workSheet);
                MessageBox.msgBox(this, "读取失败！", 2);
            }
        }

    }

    /**
     * Advances a bar by one on the event thread once per loop, maximum minus minimum times,
     * waiting DELAY ms each time; for 0 to 100 that is 100 steps, about 50 seconds.
     */
    static class BarThread extends Thread {
        JProgressBar progressBar;
        /**
         * Pause between steps, in milliseconds.
         */
        private static int DELAY = 500;

        public BarThread(JProgressBar bar) {
            this.progressBar = bar;
        }

        public void run() {

            int minimum = progressBar.getMinimum();
            int maximum = progressBar.getMaximum();

            Runnable runner = new Runnable() {
                public void run() {
                    int value = progressBar.getValue();
                    progressBar.setValue(value + 1);
                }
            };

            // Interruptions and errors from the runner are ignored, so the loop always runs to the
            // end.
            for (int i = minimum; i < maximum; i++) {
                try {
                    SwingUtilities.invokeAndWait(runner);
                    Thread.sleep(DELAY);
                } catch (InterruptedException ignoredException) {
                } catch (InvocationTargetException ignoredException) {
                }
            }
        }
    }

}
