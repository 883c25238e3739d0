/*
 * Builds the monthly account report screen and refreshes it with query results. init reads the
 * "accType" parameter to pick the report type and whether period days are shown, then loads the
 * query condition names. It attaches the report from AccReportFactory to the worksheet, adds a
 * MonthReportQueryPanel, and applies the default column widths, money unit label and title.
 * buildReport later fills result rows into the same report, shows or hides the last-balance and
 * sum columns from the panel's condition, and repaints. queryPanel is created only in init, and
 * getAccBookCondition, buildReport and setReportTitle read it, so init must run first.
 */
package com.milatec.gl.accbook.ui;

import com.milatec.gl.accbook.dto.PageFormat;
import com.milatec.gl.accbook.ui.action.CommonAccBookAction;
import com.milatec.gl.accbook.ui.action.MonthReportAction;
import com.milatec.gl.accbook.ui.component.MonthReportQueryPanel;
import com.milatec.gl.accbook.ui.report.AbstractAccountReport;
import com.milatec.gl.accbook.util.IMonthReportConstants;
import com.milatec.gl.accbook.util.factory.AccFormatFactory;
import com.milatec.gl.accbook.util.factory.AccReportFactory;
import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.gl.core.util.NumberUtil;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.util.Global;
import com.fr.base.Style;
import com.fr.report.CellElement;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;

public class UIMonthReport extends UIAccountBook implements
		IMonthReportConstants {

	private static final long serialVersionUID = 7118176659477915773L;

	private MonthReportQueryPanel queryPanel = null;

	public void init() {

		accType = "monthReport";

		// 获取账簿查询类型参数
		String monthreportParam = getParameter("accType");
		if (monthreportParam == null) {
			new MessageBox("获取平台账簿查询类型参数失败！", 2, 3);
			return;
		}
		boolean isShowPeriodDays = true;
		String[] conditionTypes = null;
		// The parameter has the form type-flag, optionally followed by "&&" and more condition
		// types. For "monthReport-0&&a&&b", conditionTypes is ["monthReport-0","a","b"] and only
		// the first piece is split on "-".
		if (monthreportParam.indexOf("&&") != -1) {
			conditionTypes = monthreportParam.split("&&");
		}

		String[] monTypes = null;
		if (conditionTypes != null) {
			monTypes = conditionTypes[0].split("-");
		} else {
			monTypes = monthreportParam.split("-");
		}

		// Without a "-" part, accType keeps "monthReport" and period days stay visible. For
		// ["monthReport","0"], the flag converts to 0, so isShowPeriodDays becomes false.
		if (monTypes != null && monTypes.length > 1) {
			accType = monTypes[0];
			if (NumberUtil.convertStringToInt(monTypes[1]) == 0) {
    			isShowPeriodDays = false;
    		}
		} 

		Map conditionData = new HashMap();
		String[] monthTypeNames = getTypeListNames(accType, conditionData,
				true, conditionTypes);
		// An empty name list only shows a warning; the report and panel are still built below.
		if (monthTypeNames == null || monthTypeNames.length == 0) {
			JOptionPane.showMessageDialog(Global.mainFrame, "此时账簿查询条件为空，"
					+ "请添加设置！");
		}

		// 获取报表格式实例
		report = AccReportFactory.getAccReport(accType);
		// The same report instance is later filled by buildReport, so the worksheet and the report
		// must stay paired.
		uiAccBook.getJWorkSheet().setWorkSheet(report);

		// 创建平台账簿查询条件面板
		queryPanel = new MonthReportQueryPanel(monthTypeNames, conditionData,this,isShowPeriodDays);
		uiAccBook.getFramePanel().addMainQueryArea(queryPanel);
		uiAccBook.hideEleTree();
		add(uiAccBook.getFramePanel());

		// Column widths are applied before the unit label and title are written onto the formatted
		// report.
		setReportDefaultSetting(report);

		// 设置默认货币单位
		setReportMoneyUnit(report,3,"单位：" + queryPanel.getMoneyUnitName());

		//设置报表标题
		setReportTitle(report);
	}

	/**
	 * The action is created on first request and cached in bookAction, so every later call gets
	 * the same MonthReportAction.
	 */
	protected CommonAccBookAction getBookAction() {
		if (bookAction == null) {
			bookAction = new MonthReportAction(this);
		}
		return bookAction;
	}

	public AccBookCommonConditionDto getAccBookCondition() {
		return queryPanel.getQueryCondition();
	}

	/**
	 * Each call re-reads the panel condition, so column visibility follows the panel's current
	 * settings.
	 */
	public void buildReport(String values[][]) {
		AccBookCommonConditionDto condition = getAccBookCondition();
		// 将数据设置到报表中
		report.fillValuesToReport(values, condition, accType);
				
		// 设置内容单位
		setReportMoneyUnit(report,3,"单位：" + queryPanel.getMoneyUnitName());	
		// A width of 0 hides column 1 without removing it; 150 restores the visible width.
		if (!condition.isShowLastBalande()) {
			report.setColumnWidth(1, 0.0);
		} else {
			report.setColumnWidth(1, 150.0);
		}
		// When column 3 is hidden, its unit label can't be seen, so the label is also written with
		// col 2; otherwise the col 2 label is cleared.
		if (!condition.isShowSumMoney()) {
			report.setColumnWidth(3, 0.0);
			setReportMoneyUnit(report,2,"单位：" + queryPanel.getMoneyUnitName());
		} else {
			setReportMoneyUnit(report,2,"");
			report.setColumnWidth(3, 150.0);
		}		
		// 刷新报表
		refreshReportSheet();
	}

	// 设置报表默认格式
	private void setReportDefaultSetting(AbstractAccountReport report) {
		try {
			// 获取报表格式配置类实例
			bookFormat = AccFormatFactory.getAccFormatFactory(accType);
			if (bookFormat == null) {
				new MessageBox("读取月报报表格式配置文件失败！", 2, 1).show();
				return;
			}
			// Only five widths exist, so more than five PageFormat entries throws inside the loop,
			// and the catch below reports it as a format error.
			int[] colWidth = { 400, 150, 150, 150, 100 };
			PageFormat columns[] = bookFormat.getColumnWidth();
			int i = 0;
			for (i = 0; i < columns.length; i++) {
				PageFormat column = columns[i];
				column.setWidth(colWidth[i]);
			}
			bookFormat.setColumnWidth(columns);
			report.setReportFormat(bookFormat);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(Global.mainFrame, "设置报表格式错误!");
		}
	}

	// 设置金额单位显示
	public void setReportMoneyUnit(AbstractAccountReport report, int col, String titleName) {
		// 获取要修改的单元格
		CellElement moneyCell = report.getCellElement(0, 2);
		// The alignment is always taken from and applied to cell (0,2), whatever col is passed;
		// only the text goes to the col argument.
		Style style = moneyCell.getStyle();
		// A cell without a style starts from the default Style so the alignment can still be
		// derived.
		if (style == null) {
			style = Style.getInstance();
		}
		// 设置单元格对齐方式（右对齐）
		moneyCell.setStyle(style.deriveHorizontalAlignment(4));
		// 设置参数单位
		report.setCellValue(col, 2, titleName);
	}

	// 设置报表标题
	private void setReportTitle(AbstractAccountReport report) {
		// When no condition is available, the title is set to an empty string.
		String newTitle = "";
		AccBookCommonConditionDto condition = getAccBookCondition();
		if (condition != null) {
			newTitle = condition.getAccBookTitle();
		}
		report.changeTitle(newTitle);
	}

	// 刷新报表
	public void refreshReportSheet() {
		// The worksheet is told the data changed before it repaints, so the repaint shows the new
		// values.
		uiAccBook.getJWorkSheet().fireReportDataChanged();
		uiAccBook.getJWorkSheet().repaint();
	}

	// 获取查询面板
	public MonthReportQueryPanel getQueryPanel() {
		return queryPanel;
	}
}
