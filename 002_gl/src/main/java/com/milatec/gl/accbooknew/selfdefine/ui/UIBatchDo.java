/*
 * Shows a modal dialog that runs one chosen report again and again over slices of a date range,
 * and writes each slice to an Excel file or sends it to a printer. A button handler starts a
 * background thread, which checks the inputs and calls doExcute. doExcute cuts the range into
 * ten-day, monthly or quarterly pieces and calls excute once for each piece. excute builds the
 * query parameters and hands them to exportAction or printAction. The export directory is kept in
 * path and cleared after each export run, while the printer name in the static printPath is kept
 * for all later prints. Printing can be paused, resumed or stopped through the thread kept in
 * printThread.
 */
package com.milatec.gl.accbooknew.selfdefine.ui;

import com.milatec.gl.core.base.ui.controls.ProgressDialog;
import com.milatec.gl.core.util.DateUtil;
import com.milatec.gl.core.util.ui.FileChooseAndSaveUtil;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FTimeChooser;
import com.milatec.pf.reportcy.common.gui.preview.FixPrintPreviewPanelImpl;
import com.milatec.pf.reportcy.report.op.ReportCore;
import com.milatec.pf.reportcy.report.ui.ClientReport;
import com.milatec.pf.reportcy.report.ui.ReportDisplayPanel;
import com.milatec.pf.reportcy.report.utils.io.FZExcelExporter;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.milatec.pf.util.Global;
import com.fr.base.core.GraphHelper;
import com.fr.report.Report;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterJob;
import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EtchedBorder;

/**
 * 科目余额表中,为用户定义已经处理的事件：批量导出、批量打印。 该界面处理过程中可以进行暂停操作,但不需要重新开始。
 * <p><title>在科目余额表功能中，需要有批量导出、批量打印功能,都是重复操作。同时也可以扩展其他的处理功能。</title></p>
 *
 */
public class UIBatchDo extends JDialog {
	private static final long serialVersionUID = 7503800747373172035L;

	/**
	 * Action command the pause button carries while printing runs; the pause handler reads it to
	 * decide whether to suspend or resume, then swaps it for COMMAND_CONTINUE.
	 */
	private static final String COMMAND_PAUSE = "pause";

    /**
     * Action command the pause button carries while the print thread is suspended, so the next
     * click resumes it.
     */
    private static final String COMMAND_CONTINUE = "continue";

    /**
     * Choices offered by cbDelay, in seconds per print as the dialog's label says.
     */
    private static final String[] DELAY_RANGE = {"1", "2", "3", "4", "5", "6",
            "7", "8", "9", "10"};

    /**
     * Status codes passed from export and print through doExcute to excute, which calls
     * exportAction for EXPORT and printAction otherwise.
     */
    private static final int EXPORT = 0;

    private static final int PRINT = 1;


    /**
     * Its options come from getReportModel, and its value is the report id used by excute,
     * exportAction and printAction.
     */
    private FComboBox reportBox = new FComboBox();//科目余额表报表名

    private JRadioButton rbTenDay = new JRadioButton("每旬");

    private JRadioButton rbMonth = new JRadioButton("每月");

    private JRadioButton rbQuarter = new JRadioButton("每季度");


    /**
     * Read back as a yyyy-MM-dd string by doExcute and checkUIInput.
     */
    private FTimeChooser tcStartDate = new FTimeChooser();// 日期查询范围：开始日期

    private FTimeChooser tcEndDate = new FTimeChooser();// 日期查询范围：结束日期

    /**
     * Sent to the report as vou_status, "1" when checked and "0" otherwise.
     */
    private JCheckBox keep = new JCheckBox("含未记账", true); // 校验,含未记账

    /**
     * Sent as vou_adjust in the same "1"/"0" form.
     */
    private JCheckBox adjust = new JCheckBox("包含调整期", false); // 校验,包含调整期

    /**
     * Its selected id becomes the unit parameter of every query.
     */
    private FComboBox unitBox = new FComboBox("单位");

    private JComboBox cbDelay = new JComboBox(DELAY_RANGE);

    private JButton btnExport = new JButton("导出 (E)");

    private JButton btnPrint = new JButton("开始打印 (P)");

    private JButton btnPause = new JButton("暂停打印 (S)");

    private JButton btnEnd = new JButton("终止打印 (D)");

    private JButton btnQuit = new JButton("退出 (Q)");

    /**
     * Thread started by the print button; the pause and end handlers act on the instance started
     * last, and both buttons stay disabled until it is set.
     */
    private PrintThread printThread;

    /**
     * Name of the printer found after the first print to the default printer; being static, it
     * carries over to every later run and every later dialog in this JVM.
     */
    private static String printPath;


    /**
     * TreeNode entries that supply both the report combo model and the id-to-name lookup used for
     * export file names.
     */
    private List reportList = null;

    /**
     * Replaced with a new instance for every date piece in excute.
     */
    private ClientReport clientReport;

    /**
     * Fills the report combo before the layout is built and the listeners are wired; the dialog is
     * modal over Global.mainFrame.
     */
    public UIBatchDo(List reportList) {
        super(Global.mainFrame, "批量", true);
        this.reportList = reportList;
        this.reportBox.setRefModel(getReportModel(reportList));
        this.initUI();
        this.initListener();
    }
    
    /**
     * 获取科目明细表下的所有子类报表的id和name
     * @param reportList 报表节点列表
     */
    private String getReportModel(List reportList) {
    	
    	// Builds "id#name" pairs joined by "+"; for example, nodes (A, Alpha) and (B, Beta) give
    	// "A#Alpha+B#Beta", and a null or empty list gives "".
    	String model = "";
    	if(reportList == null || reportList.isEmpty()) {
    		return model;
    	}
    	for(int i=0; i<reportList.size(); i++) {
    		TreeNode node = (TreeNode)reportList.get(i);
    		model = model + node.getId() + "#" + node.getName() + "+";
    	}
    	// Drops the "+" left after the last pair.
    	if(!model.equals(""))
			model = model.substring(0, model.length() - 1);
    	
    	return model;
    }
    
    /**
     * 根据id,返回其名称
     */
    private String getReportText(String value) {
    	// Matches the id without regard to case and returns the name of the first match; a null or
    	// empty list, or no match, returns "", so the export file name then starts with "-".
    	if(reportList == null || reportList.isEmpty()) {
    		return "";
    	}
    	TreeNode node = null;
    	for(int i=0; i< reportList.size(); i++) {
    		node = (TreeNode)reportList.get(i);
    		if(value.equalsIgnoreCase(node.getId()))
    			return node.getName();
    	}
    	return "";
    }

    private void initUI() {
        // Builds the form from top to bottom: report choice, cycle, date range and conditions in
        // rangePanel, the delay choice under it, and the buttons at the bottom.
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());

        JPanel rangePanel = new JPanel(new BorderLayout());
        rangePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory
                .createEtchedBorder(EtchedBorder.LOWERED), "打印范围设置"));
        //第一步：科目范围
        JPanel reportIdPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // A preferred width of zero lets BorderLayout stretch the row, so only the height of 25
        // counts.
        reportIdPanel.setPreferredSize(new Dimension(0, 25));
        reportIdPanel.add(new JLabel("批量打印报表名称"));
        reportBox.setTitleVisible(false);
        reportIdPanel.add(reportBox);
        rangePanel.add(reportIdPanel, BorderLayout.NORTH);

        //第二步：周期范围
        ButtonGroup group = new ButtonGroup();
        // The group makes the three cycles exclusive; doExcute tests ten-day first, then monthly,
        // then quarterly.
        group.add(rbTenDay);
        group.add(rbMonth);
        group.add(rbQuarter);
        // Monthly is the default and is the only cycle under which a report queried by period can
        // run, as excute requires.
        rbMonth.setSelected(true);
        JPanel cycPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        cycPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory
                .createEtchedBorder(EtchedBorder.LOWERED), "周期打印方式"));
        cycPanel.add(rbTenDay);
        cycPanel.add(rbMonth);
        cycPanel.add(rbQuarter);
        rangePanel.add(cycPanel, BorderLayout.CENTER);

        //第三步：日期范围
        JPanel dateRangePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        dateRangePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory
                .createEtchedBorder(EtchedBorder.LOWERED), "打印时间范围"));
        Dimension compSize = new Dimension(120, 20);
        tcStartDate.setPreferredSize(compSize);
        tcEndDate.setPreferredSize(compSize);
        tcStartDate.setTitleVisible(false);
        tcEndDate.setTitleVisible(false);
        dateRangePanel.add(tcStartDate);
        dateRangePanel.add(new JLabel("至"));
        dateRangePanel.add(tcEndDate);
        // Fills both date choosers before the dialog is shown.
        setDate();

        //第四步：打印条件
        JPanel conditionRangePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        conditionRangePanel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), "打印条件"));
        keep.setPreferredSize(compSize);
        adjust.setPreferredSize(compSize);
        unitBox.setPreferredSize(compSize);
        conditionRangePanel.add(keep);
        conditionRangePanel.add(adjust);
        conditionRangePanel.add(unitBox);
        // Each option pairs the id sent as the unit parameter with its display label, in the same
        // id#name+ form used for the reports.
        String unit = "1#元+1000#千元+10000#万元+100000000#亿元";
        unitBox.setRefModel(unit);

        JPanel conditionPanel = new JPanel(new BorderLayout());
        conditionPanel.setPreferredSize(new Dimension(0, 110));
        conditionPanel.add(dateRangePanel, BorderLayout.NORTH);
        conditionPanel.add(conditionRangePanel, BorderLayout.SOUTH);
        rangePanel.add(conditionPanel, BorderLayout.SOUTH);

        //第五步：打印延迟设置
        JPanel delayPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        delayPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory
                .createEtchedBorder(EtchedBorder.LOWERED), "打印延迟设置"));
        delayPanel.add(new JLabel("每打印一次延迟"));
        delayPanel.add(cbDelay);
        delayPanel.add(new JLabel("秒。"));

        //主界面上边为第一到第四步，下边为第五步
        mainPanel.add(rangePanel);
        mainPanel.add(delayPanel, BorderLayout.SOUTH);

        // Starts in pause mode; the pause and end buttons stay disabled until a print run begins.
        btnPause.setActionCommand(COMMAND_PAUSE);
        btnPause.setEnabled(false);
        btnEnd.setEnabled(false);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
        buttonPanel.add(btnExport);
        buttonPanel.add(btnPrint);
        buttonPanel.add(btnPause);
        buttonPanel.add(btnEnd);
        buttonPanel.add(btnQuit);

        this.getContentPane().add(mainPanel);
        this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // The offsets are worked out for a 500 by 340 box, while the dialog itself is 550 by 350.
        this.setBounds((screenSize.width - 500) / 2,
                (screenSize.height - 340) / 2, 550, 350);
    }

    /**
     * 设置日期的默认值
     */
    private void setDate() {
        Date date = new Date();
        String curYear = DateUtil.getYearOfTheDate(date);
        // The start date is always 1 January of the set year, written as yyyy-MM-dd like the
        // strings doExcute later splits.
        tcStartDate.setValue(Global.getSetYear() + "-" + "01" + "-" + "01");
        // When the current calendar year equals Global.getSetId(), the range ends today; otherwise
        // it ends on 31 December of the set year.
        if (curYear.equalsIgnoreCase(Global.getSetId()))
            tcEndDate.setValue(date);
        else
            tcEndDate.setValue(Global.getSetYear() + "-" + "12" + "-" + "31");
    }

    /**
     * 按照页面条件录入，进行数据导出.
     *
     * @throws Exception
     */
    private void export() throws Exception {
        doExcute(EXPORT);
        // Clearing path makes the next export click ask for a directory again; if doExcute throws,
        // this line is skipped and the old directory stays.
        path = "";
    }

    private void print() throws Exception {
        doExcute(PRINT);
    }

    /**
     * 检查日期是否合法
     *
     * @param yearStart 开始年
     * @param yearEnd   结束年
     * @param monthStart 开始月
     * @param monthEnd   结束月
     * @param dayStart   开始日
     * @param dayEnd     结束日
     * @throws Exception
     */
    private void checkDate(int yearStart, int yearEnd, int monthStart,
                           int monthEnd, int dayStart, int dayEnd) throws Exception {
        // A start or end year after the set year is refused; an earlier year passes this test.
        if (yearStart > Integer.parseInt(Global.getSetYear())
                || yearEnd > Integer.parseInt(Global.getSetYear())) {
            throw new Exception("只能操作当前年度！");
        }
        // Order is compared only within one year; for example, 2023-05-10 to 2023-05-03 is refused
        // because the months are equal and 10 > 3.
        if ((yearStart == yearEnd && monthStart > monthEnd)
                || (yearStart == yearEnd && monthStart == monthEnd && dayStart > dayEnd)) {
            throw new Exception("开始时间要小于结束时间！");
        }
    }

    /**
     * 按照所选周期划分日期范围，逐段进行报表导出或打印.
     *
     * @param status 0:导出，1：打印
     * @throws Exception
     */
    private void doExcute(int status) throws Exception {
        // Both values must be "yyyy-MM-dd" strings; a value with fewer than three dash-separated
        // parts throws during the parsing below.
        String startDate = (String) tcStartDate.getValue();
        String endDate = (String) tcEndDate.getValue();

        int yearStart = Integer.parseInt(startDate.split("-")[0]);
        int monthStart = Integer.parseInt(startDate.split("-")[1]);
        int dayStart = Integer.parseInt(startDate.split("-")[2]);
        int yearEnd = Integer.parseInt(endDate.split("-")[0]);
        int monthEnd = Integer.parseInt(endDate.split("-")[1]);
        int dayEnd = Integer.parseInt(endDate.split("-")[2]);
        // year never changes in any loop below, so a loop runs only when start and end fall in the
        // same year; otherwise no piece is processed.
        int year = yearStart;
        int month = monthStart;
        int day = dayStart;

        // 如果开始的日期为一旬中的某天的话，则先做那一旬
        int nowDay = dayStart;
        // Runs after parsing, so a bad range stops before any report runs; nowDay holds the first
        // day of the next piece and starts at the chosen day, so the first piece may begin
        // mid-period.
        checkDate(yearStart, yearEnd, monthStart, monthEnd, dayStart, dayEnd);
        if (rbTenDay.isSelected()) {
            // 实现打印日期为"每旬"时所需要的日期划分
            while (((year == yearEnd) && (month <= monthEnd)) && (day < 32) && month < 13) {

                // 可能有部分月份只有30天或以下，而日期默认为31号，容易产生错误

                String start = year + "-" + getDateFromat(month) + "-"
                        + getDateFromat(nowDay);
                // Each piece ends on day 10, 20 or 31 of its month, whichever closes the ten-day
                // block that holds nowDay; 31 is used for every month.
                if (nowDay < 11) {
                    day = 10;
                } else if (nowDay > 10 && nowDay < 21) {
                    day = 20;
                } else if (nowDay > 20 && nowDay < 32) {
                    day = 31;
                }
                // 已到结束日期所在的一段，以结束日期截止
                if (((month == monthEnd) && (day >= dayEnd))) {
                    // Reached in the end month once the block reaches or passes the end day, which
                    // cuts the piece at dayEnd; for example, 2023-01-15 to 2023-02-05 gives
                    // 01-15..01-20, 01-21..01-31 and 02-01..02-05.
                    String end = year + "-" + getDateFromat(month) + "-"
                            + getDateFromat(dayEnd);
                    excute(start, end, status, month);
                    break;
                }
                String end = year + "-" + getDateFromat(month) + "-"
                        + getDateFromat(day);

                excute(start, end, status, month);
                // The next piece starts the day after this one ended, and after day 31 it moves to
                // day 1 of the next month.
                nowDay = day + 1;
                if (nowDay == 32) {
                    nowDay = 1;
                    month = month + 1;
                }
            }

        } else if (rbMonth.isSelected()) {
            while ((year == yearEnd) && (month <= monthEnd) && month < 13) {
                String start = year + "-" + getDateFromat(month) + "-"
                        + getDateFromat(nowDay);
                // Every full month is closed on day 31.
                if (nowDay < 32) {
                    day = 31;
                }
                // For example, 2023-03-10 to 2023-05-20 gives 03-10..03-31, 04-01..04-31 and
                // 05-01..05-20.
                if (((month == monthEnd) && (day >= dayEnd))) {
                    String end = year + "-" + getDateFromat(month) + "-"
                            + getDateFromat(dayEnd);
                    excute(start, end, status, month);
                    break;
                }
                String end = year + "-" + getDateFromat(month) + "-"
                        + getDateFromat(day);
                excute(start, end, status, month);
                // Only the first piece can start mid-month; all later pieces start on day 1.
                nowDay = 1;
                month = month + 1;
            }
        } else if (rbQuarter.isSelected()) {
            // Holds the last month of the quarter that contains month.
            int nowMonth = monthStart;
            while ((year == yearEnd) && (month <= monthEnd) && month < 13) {
                String start = year + "-" + getDateFromat(month) + "-"
                        + getDateFromat(nowDay);
                day = 31;
                // Months 1-3 map to 3, 4-6 to 6, 7-9 to 9 and 10-12 to 12.
                if (month < 4) {
                    nowMonth = 3;
                } else if (month > 3 && month < 7) {
                    nowMonth = 6;
                } else if (month > 6 && month < 10) {
                    nowMonth = 9;
                } else if (month > 9 && month < 13) {
                    nowMonth = 12;
                }
                // Ends at the true end date once the quarter reaches monthEnd; for example,
                // 2023-02-10 to 2023-08-15 gives 02-10..03-31, 04-01..06-31 and 07-01..08-15.
                if (nowMonth >= monthEnd) {
                    String end = year + "-" + getDateFromat(monthEnd) + "-"
                            + getDateFromat(dayEnd);
                    // The final piece passes monthEnd as its month and the others pass the
                    // quarter's last month; excute uses this value only for a period parameter.
                    excute(start, end, status, monthEnd);
                    break;
                }
                String end = year + "-" + getDateFromat(nowMonth) + "-"
                        + getDateFromat(day);
                excute(start, end, status, nowMonth);
                nowDay = 1;
                // The next quarter starts on day 1 of the month after nowMonth.
                month = nowMonth + 1;
            }
        }
    }

    /**
     * Turns a check box state into the "1"/"0" form used in the query map.
     */
    private String getJCheckBoxValue(boolean status) {
        return status ? "1" : "0";
    }

    /**
     * Directory chosen for exports; while it is empty, the export button asks for one before
     * starting.
     */
    private String path = "";

    /**
     * 按照日期段及导出或打印类型处理一次报表.
     *
     * @param start  开始日期
     * @param end    结束日期
     * @param status 0:导出，1：打印
     * @throws Exception
     */
    private void excute(String start, String end, int status, int month) throws Exception {
        // This ClientReport is built only to read the report's declared parameters; the data is
        // fetched later by ReportCore.
        clientReport = new ClientReport();
        clientReport.setReportId((String) reportBox.getValue());
        clientReport.setDisplayClass("com.milatec.pf.reportcy.report.ui.ReportDisplayPanel");
        clientReport.initize();
        IParameter[] params = ((ReportDisplayPanel) (Object) clientReport.getReportDisplay()).getReportIParameters();
        int size = params.length;
        boolean dateStatus = false; //false表示还没存在，true表示这类日期已经被传过了
        boolean monthStatus = false;
        String date = "";
        // Scans the parameters shown in the advanced panel; a report may take dates (start_date or
        // end_date) or a period but not both, and whichever kind is found second raises the
        // exception.
        for (int i = 0; i < size; i++) {
            if (params[i].isShowInAdvanced()
                    && ("start_date".equalsIgnoreCase(params[i].getName()) || "end_date".equalsIgnoreCase(params[i].getName()))) {
                if (monthStatus)
                    throw new Exception("该报表的查询条件月份和日期不能同时存在！请修改！");
                dateStatus = true;
                date = "start_date";
            }
            if (params[i].isShowInAdvanced() && "period".equalsIgnoreCase(params[i].getName())) {
                if (dateStatus)
                    throw new Exception("该报表的查询条件月份和日期不能同时存在！请修改！");
                monthStatus = true;
                date = "period";
            }
        }
        String pathNow = "";

        
        Map paraMap = new HashMap();
        // The keys are the parameter names the selected report is queried with.
        paraMap.put("vou_status", getJCheckBoxValue(keep.isSelected()));
        paraMap.put("vou_adjust", getJCheckBoxValue(adjust.isSelected()));
        paraMap.put("unit", unitBox.getValue());


        // A period report gets one month number from the cycle loop, so it is allowed only under
        // the monthly cycle; every other report, including one that declares neither kind, gets
        // the piece's start and end dates.
        if (date.equalsIgnoreCase("period")) {
            if (rbMonth.isSelected() == false) {
                throw new Exception("报表请以日期为查询条件！");
            }
            paraMap.put("period", String.valueOf(DateUtil.formatMonth(month)));
        }
        else {
            paraMap.put("start_date", start);
            paraMap.put("end_date", end);
        }
        // Uses a backslash separator; for example, directory C:\out, report name 余额表 and piece
        // 2023-01-01 to 2023-01-31 give C:\out\余额表-2023-01-01至2023-01-31.xls.
        pathNow = path + "\\" + getReportText(reportBox.getValue().toString()) + "-"
        			+ start + "至" + end + ".xls";
        
        if (status == EXPORT)
            exportAction(paraMap, pathNow);
        else
            printAction(paraMap);
    }

    private void exportAction(Map paraMap, String pathNow) throws Exception {
        // The query always runs first; pathNow from excute always ends in ".xls", so it is never
        // empty and the filled report is then written.
        FZExcelExporter exporter = new FZExcelExporter();
        ReportCore reportCore = new ReportCore(reportBox.getValue().toString(), paraMap);
		reportCore.setQueryMode(1);
		reportCore.execute();

        if (pathNow != null && !pathNow.equals("")) {
            // The preview panel turns the executed ReportCore into a Report that holds the data,
            // which is what the Excel exporter writes.
            FixPrintPreviewPanelImpl fixPrintPreviewPanelImpl = new FixPrintPreviewPanelImpl();
            fixPrintPreviewPanelImpl.setReportCore(reportCore);
            Report hasDataReport = fixPrintPreviewPanelImpl.getExportReport();
            exporter.exportReport(hasDataReport, pathNow);
        }
    }

    private void printAction(Map paraMap) throws Exception {
        List pageList = null;
        ReportCore reportCore = new ReportCore(reportBox.getValue().toString(), paraMap);
		reportCore.setQueryMode(1);
		reportCore.execute();
        pageList = reportCore.getReportPageList();
        // With no printer remembered, the pages go to the default printer and that print service's
        // name is then stored, so later pieces and runs go to the named printer.
        if (printPath != null && !printPath.equals("")) {
            GraphHelper.print(pageList.iterator(), false, printPath);
        } else {
            GraphHelper.print(pageList.iterator(), false);
            PrinterJob printerJob = PrinterJob.getPrinterJob();
            printPath = printerJob.getPrintService().getName();
        }
    }

    /**
     * 将月份或日期补零为两位.
     *
     * @param data 月份或日期的值
     */
    private String getDateFromat(int data) {
        // Pads to two digits; for example, 3 gives "03" and 12 stays "12".
        if (data < 10)
            return "0" + String.valueOf(data);
        else
            return String.valueOf(data);
    }

    private void initListener() {
        btnExport.setMnemonic('e');
        btnExport.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	// A directory is asked for only when path is empty; cancelling leaves path empty
            	// and starts nothing.
            	if("".equalsIgnoreCase(path)) {
            		JFileChooser fileChooser = FileChooseAndSaveUtil.getFileChooser();
            		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                    int state = fileChooser.showDialog(Global.mainFrame, "设置路径");
                    if (state == JFileChooser.CANCEL_OPTION)
                        return;
                    File f = fileChooser.getSelectedFile();
                    path = f.getAbsolutePath();
            	}
            	// The export runs off the event thread so the progress dialog can be shown while
            	// it works.
            	new ExportThread().start();
            }
        });

        btnPrint.setMnemonic('p');
        btnPrint.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The buttons are switched before the thread starts, so print cannot be started
                // twice and pause and end have a thread to act on.
                btnPause.setEnabled(true);
                btnEnd.setEnabled(true);
                btnPrint.setEnabled(false);
                printThread = new PrintThread();
                printThread.start();
            }
        });

        btnPause.setMnemonic('s');
        btnPause.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The action command records the state: pause suspends the print thread and turns
                // the button into a continue button, and continue resumes the thread and turns it
                // back.
                if (COMMAND_PAUSE.equalsIgnoreCase(e.getActionCommand())) {
                    btnPause.setText("继续打印");
                    printThread.suspend();
                    btnPause.setActionCommand(COMMAND_CONTINUE);
                } else if (COMMAND_CONTINUE.equalsIgnoreCase(e
                        .getActionCommand())) {
                    printThread.resume();
                    btnPause.setText("暂停打印");
                    btnPause.setActionCommand(COMMAND_PAUSE);
                }
            }
        });

        btnEnd.setMnemonic('d');
        btnEnd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Restores the idle button state here, since the stopped thread may not reach its
                // own reset lines.
                btnPause.setEnabled(false);
                btnEnd.setEnabled(false);
                btnPrint.setEnabled(true);
                printThread.stop();
            }
        });

        btnQuit.setMnemonic('q');
        btnQuit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
    }

    /**
     * 检查页面各控件是否录入合适的值.
     *
     * @throws Exception
     */
    private void checkUIInput() throws Exception {

        // A report must be chosen; DateUtil.isDateValid reports a problem as a non-empty message,
        // which becomes the exception text.
        if (reportBox.getValue() == null)
            throw new Exception("请选择需要打印的报表！");
        String result = "";
        result = DateUtil.isDateValid((String) tcStartDate.getValue(), (String) tcEndDate.getValue());
        if (result != null && !result.equals("")) {
            throw new Exception(result);
        }
    }

    /**
     * 内部类：导出线程类
     */
    class ExportThread extends Thread {
        public void run() {
        	// The progress dialog starts before validation so it covers the whole run; both
        	// branches stop it before a message is shown.
        	ProgressDialog progDialog = new ProgressDialog("系统正在导出,请稍候...");
	        progDialog.start();
            try {
                // Validation runs on this thread, so a missing report or bad dates show up as an
                // export failure message.
                checkUIInput();
                export();
                progDialog.stopProgress();
                JOptionPane.showMessageDialog(Global.mainFrame, "导出成功！");

            } catch (Exception e) {
                e.printStackTrace();
                progDialog.stopProgress();
                JOptionPane.showMessageDialog(Global.mainFrame, "导出失败！原因：" + e.getMessage());
            }
            progDialog.stopProgress();
        }
    }

    /**
     * 内部类：打印线程类
     */
    class PrintThread extends Thread {
        public void run() {
            try {
                // Validation failures are reported the same way as print failures.
                checkUIInput();
                print();
                JOptionPane.showMessageDialog(Global.mainFrame, "打印成功！");
            } catch (Exception e) {
                e.printStackTrace();
                JOptionPane.showMessageDialog(Global.mainFrame, "打印失败！原因：" + e.getMessage());

            }
            // Re-enables print and disables pause and end when the run ends, whether it succeeded
            // or failed.
            btnPause.setEnabled(false);
            btnEnd.setEnabled(false);
            btnPrint.setEnabled(true);
        }
    }

}
