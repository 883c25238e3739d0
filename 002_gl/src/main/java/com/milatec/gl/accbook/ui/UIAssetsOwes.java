/*
 * Builds the balance sheet (资产负债表) screen: a toolbar, a query strip with period, unposted-entries
 * and unit selectors, and a worksheet. initize runs toolbar creation, control layout, period
 * loading, the static sheet header and the button listeners. The query itself is handed to
 * QueryZCAction with this panel. Preview, print, export and page setup work on the worksheet
 * reached through getJWorkSheet. init also records which period has code "13", and endPeriodId
 * exposes it.
 */
package com.milatec.gl.accbook.ui;

import com.milatec.gl.accbook.ui.action.zc.AssetsOwesDialog;
import com.milatec.gl.accbook.ui.action.zc.QueryZCAction;
import com.milatec.gl.configmanage.bookmanage.ibs.IBookset;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.base.ui.panel.FramePanel;
import com.milatec.gl.core.base.ui.panel.OperationPanel;
import com.milatec.gl.core.server.bookset.ibs.IPeriod;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.core.util.DateUtil;
import com.milatec.gl.core.util.ReportUtil;
import com.milatec.gl.core.util.io.ExportReport;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.fr.cell.JWorkSheet;
import com.fr.report.CellElement;
import com.fr.report.WorkSheet;
import com.fr.view.PreviewFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * 资产负债表界面
 */
public class UIAssetsOwes extends FModulePanel
{
	private static final long serialVersionUID = 8213330065125307924L;

	/**主面板*/
	private FramePanel fr = new FramePanel();
	/**查询面板*/
	private FPanel topPanel = new FPanel();
	/**展示面板*/
	private JPanel listPanel = new JPanel();
	
	/**查询按钮*/
	private FButton queryButton = CustomButton.getToolButton("查询/search.gif");
	/**查询选项按钮*/
	private FButton queryOptionButton = CustomButton.getToolButton("查询/search.gif","查询选项");
	/**页面设置按钮*/
	private FButton pageSetupButton = CustomButton.getToolButton("模板/voucher_model.gif","页面设置");
	/**预览按钮*/
	private FButton previewButton = CustomButton.getToolButton("预览/preview.gif");
	/**打印按钮*/
	private FButton printButton = CustomButton.getToolButton("打印/print.gif");
	/**导出按钮*/
	private FButton exportButton = CustomButton.getToolButton("导出/out.gif");	
	
	/**是否包含未记账*/
	private FCheckBox isCheck = new FCheckBox("含未记账");
	/**月份*/
	private FComboBox monthBox = new FComboBox();
	/**金额单位*/
	private FComboBox unitBox = new FComboBox("金额单位");
	
	// 底框和承载体的设置
	private WorkSheet workSheet = new WorkSheet();
	/**
	 * The view wraps workSheet. initShow writes into the workSheet field, while preview, print and
	 * export read through getJWorkSheet, so setJWorkSheet swaps only what those buttons use.
	 */
	private JWorkSheet jWorkSheet = new JWorkSheet(workSheet);
	/**结束期间ID*/
	private String endPeriodId = null;
	//选择框金额格式
	private static String unitStr = "1#元+1000#千元+10000#万元+100000000#亿元";
	
	/**
	 * 初始化界面
	 */
	public void initize()
	{
		// A failure here is printed and setup continues with the remaining steps.
		try {
			createToolBar();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		initToolbar();
		init();
		initShow();
		initListener();
	}
	
	/**
	 * Adds the six buttons to the toolbar panel in this order.
	 */
	public void initToolbar()
	{
		getToolbarPanel().addControl(this.queryButton);
		getToolbarPanel().addControl(this.queryOptionButton);
		getToolbarPanel().addControl(this.pageSetupButton);
		getToolbarPanel().addControl(this.previewButton);
		getToolbarPanel().addControl(this.printButton);
		getToolbarPanel().addControl(this.exportButton);
		
	}
	
	public void init()
	{		
		this.add(fr,BorderLayout.CENTER);
		fr.add(topPanel, BorderLayout.NORTH);
		fr.add(listPanel, BorderLayout.CENTER);
		
		TitledBorder topBorder = new TitledBorder(BorderFactory
				.createEtchedBorder(Color.white, new Color(165, 163, 151)), "查询条件");
		topPanel.setBorder(topBorder);
		isCheck.setTitlePosition("Right");
		monthBox.setTitle("会计期间");
		topPanel.setLayout(new RowPreferedLayout(20));
		topPanel.add(monthBox,new TableConstraints(1,7));
		topPanel.add(isCheck, new TableConstraints(1,3));
		// The empty panel takes one slot, which keeps a gap between the checkbox and the unit box.
		topPanel.add(new FPanel(), new TableConstraints(1,1));
		topPanel.add(unitBox, new TableConstraints(1,4));
		
		listPanel.setLayout(new BorderLayout());
		listPanel.add(jWorkSheet, BorderLayout.CENTER);
		
		// 填充会计期间
		String str = "";
		// Builds "id#name+" for every period, leaving a trailing '+'. For example, ids p1 and p2
		// named 一月 and 二月 give "p1#一月+p2#二月+". The last period with code "13" sets endPeriodId. If
		// there is none, it stays null.
		List list = ((IPeriod) BusinessFactory.getGLIPeriodSerivce())
				.getPeriod(Global.getSetId());
		for (int i = 0; i < list.size(); i++) {
			XMLData data = (XMLData) list.get(i);
			String id = data.get("period_id").toString();
			String code = (String)data.get("period_code");
			if("13".equalsIgnoreCase(code))
			{
				endPeriodId = id;
			}
			str += id + "#" + ((String) data.get("period_name")) + "+";
		}

		monthBox.setRefModel(str);

		// 设置默认值
		try {
			// Selects the period that contains today's date. A null result or an exception leaves
			// the box on its initial value.
			XMLData data = ((IPeriod) BusinessFactory
					.getGLIPeriodSerivce()).getCurrentPeriod(Global.getSetId(),
							DateUtil.dateToString(new Date()));
			if (data != null) {
				monthBox.setValue(data.get("period_id"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		unitBox.setRefModel(unitStr);
	}
	
	public void initListener()
	{
		queryButton.setToolTipText("查询");
		// Each listener only forwards to its private click method, and those methods hold the
		// behaviour.
		queryButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				queryClick(e);
			}
		});
		
		queryOptionButton.setToolTipText("查询选项");
		queryOptionButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				queryOptionClick();
			}
		});
		
		pageSetupButton.setToolTipText("页面设置");
		pageSetupButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				pageSetupClick();
			}
		});
		
		previewButton.setToolTipText("预览");
		previewButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				previewClick();
			}
		});
		
		printButton.setToolTipText("打印");
		printButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				printClick();
			}
		});
		
		exportButton.setToolTipText("导出");
		exportButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				exportClick();
			}
		});		
		
	}
	
	public void initShow()
	{
		// Two separate loadBookset calls fetch name and code. On failure both stay "", and the
		// line reads "账套：[]".
		String stName = "";
		String stCode = "";
		try {
			stName = ((IBookset) BusinessFactory.getIBookset())
					.loadBookset(Global.getSetId()).getChrName();
			stCode = ((IBookset) BusinessFactory.getIBookset())
					.loadBookset(Global.getSetId()).getChrCode();
		} catch (Exception e) {
			e.printStackTrace();
		}
		String setYear = Global.getSetYear();
		
		// 标题及帐套信息
		CellElement nameCell = new CellElement(0,0,10,1,"资产负债表");
		CellElement setYearCell = new CellElement(0,1,10,1,setYear+"年");
		CellElement stNameCell = new CellElement(0,2,9,1,"账套："+stName+"["+stCode+"]");
		ReportUtil.setCellCenter(nameCell);
		ReportUtil.setCellFontSetting(nameCell,"隶书",0,20);
		ReportUtil.setCellCenter(setYearCell);
		workSheet.addCellElement(nameCell);
		workSheet.addCellElement(setYearCell);
		workSheet.addCellElement(stNameCell);
		// This cell is fixed at 元. This method does not read the unitBox selection.
		CellElement unitCell = new CellElement(9,2,"单位：元");
		ReportUtil.setCellRight(unitCell);
		workSheet.addCellElement(unitCell);
		
		// 表头
		CellElement iCodeCell = new CellElement(0,3,"科目编码");
		CellElement iTypeCell = new CellElement(1,3,"资产部类");
		CellElement iRemaCell = new CellElement(2,3,"年初数");
		CellElement iMontCell = new CellElement(3,3,"本月合计");	
		CellElement iSpareCell = new CellElement(4,3,"期末数");
		CellElement oCodeCell = new CellElement(5,3,"科目编码");
		CellElement oTypeCell = new CellElement(6,3,"负债部类");
		CellElement oRemaCell = new CellElement(7,3,"年初数");
		CellElement oMontCell = new CellElement(8,3,"本月合计");	
		CellElement oSpareCell = new CellElement(9,3,"期末数");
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
			
		// 设置行高和列宽
		workSheet.setRowHeight(0,30.0);
		workSheet.setColumnWidth(0,80.0);
		workSheet.setColumnWidth(1,150.0);
		workSheet.setColumnWidth(2,120.0);
		workSheet.setColumnWidth(3,120.0);
		workSheet.setColumnWidth(4,120.0);
		workSheet.setColumnWidth(5,80.0);
		workSheet.setColumnWidth(6,150.0);
		workSheet.setColumnWidth(7,120.0);
		workSheet.setColumnWidth(8,120.0);
		workSheet.setColumnWidth(9,120.0);
		
		// 设置表头样式
		ReportUtil.setAllLine(workSheet,0,3,10,1);
		ReportUtil.setAllBold(workSheet,0,3,10,1);
		ReportUtil.setWorkSheetEditable(workSheet,0,0,false);
	}
	
	/**
	 * 查询的点击事件
	 * @param e
	 */
	private void queryClick(ActionEvent e)
	{
		// A new action is created on each click and given this panel.
		QueryZCAction queryAction = new QueryZCAction();
		queryAction.realActionPerform(this);
	}
	
	/**
	 * 查询选项的点击事件
	 */
	private void queryOptionClick()
	{
		// The options dialog is centred on screen before it is shown.
		AssetsOwesDialog dialog = new AssetsOwesDialog();
		BookUIUtil.setToScreenCenter(dialog);
		dialog.show();
	}
	
	/**
	 * 页面设置的点击事件
	 */
	private void pageSetupClick()
	{
		// Opens the page setup for the current sheet under the "AssetsOwes" key.
		ReportUtil.showFRPageSetupDialog(this.jWorkSheet,"AssetsOwes",false);
	}
	
	/**
	 * 预览的点击事件
	 */
	private void previewClick()
	{
		// The preview renders whatever the sheet currently holds, including results of the last
		// query.
		PreviewFrame previewFrame = new PreviewFrame();
		previewFrame.print(this.getJWorkSheet().getWorkSheet());
		previewFrame.setVisible(true);
	}
	
	/**
	 * 打印的点击事件
	 */
	private void printClick()
	{
		try {
			// A printer error is only printed to the console.
			this.getJWorkSheet().getWorkSheet().print();
		} catch (PrinterException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 导出的点击事件
	 */
	private void exportClick()
	{
		ExportReport.export(this.getJWorkSheet().getWorkSheet());
	}
		
	/**
	 * These members only return null or 0, so callers get no table, sheet, panel or pager from
	 * this screen.
	 */
	public void refresh() {
	}

	public FTable[] getOperationTable() {
		return null;
	}

	public FramePanel getSheet() {
		return null;
	}

	public OperationPanel getPanel() {
		return null;
	}

	public int loadRowsCount() {
		return 0;
	}

	public FPageRoller getPageRoller() {
		return null;
	}

	public FComboBox getMouthBox() {
		return monthBox;
	}

	public void setMouthBox(FComboBox monthBox) {
		this.monthBox = monthBox;
	}

	public JWorkSheet getJWorkSheet() {
		return jWorkSheet;
	}

	public void setJWorkSheet(JWorkSheet workSheet) {
		jWorkSheet = workSheet;
	}

	public FCheckBox getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(FCheckBox isCheck) {
		this.isCheck = isCheck;
	}

	public FComboBox getUnitBox() {
		return unitBox;
	}

	public void setUnitBox(FComboBox unitBox) {
		this.unitBox = unitBox;
	}

	public static String getUnitStr() {
		return unitStr;
	}

	public static void setUnitStr(String unitStr) {
		UIAssetsOwes.unitStr = unitStr;
	}

	/**
	 * Null until init finds a period with code "13".
	 */
	public String getEndPeriodId() {
		return endPeriodId;
	}
}
