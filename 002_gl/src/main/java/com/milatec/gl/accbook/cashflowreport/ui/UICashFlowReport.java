/*
 * Sets up the cash flow report screen and supplies its condition and format to the screen's
 * action. init loads the condition type list for the accType parameter and stops with a message if
 * that list is empty. Otherwise it binds a factory-built report to the worksheet and places a
 * condition panel in the frame. It then applies default column widths. The query panel and report
 * built here back getAccBookCondition and getAccBookFormat, which the action calls when querying.
 */
package com.milatec.gl.accbook.cashflowreport.ui;

import com.milatec.gl.accbook.cashflowreport.ui.action.CashFlowReportAction;
import com.milatec.gl.accbook.dto.AccBookFormat;
import com.milatec.gl.accbook.dto.PageFormat;
import com.milatec.gl.accbook.ui.UIAccountBook;
import com.milatec.gl.accbook.ui.action.CommonAccBookAction;
import com.milatec.gl.accbook.ui.component.ConditionInfoPanel;
import com.milatec.gl.accbook.util.factory.AccFormatFactory;
import com.milatec.gl.accbook.util.factory.AccReportFactory;
import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.pf.util.Global;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;

/**
 * 现金流量表
 * 
 */
public class UICashFlowReport extends UIAccountBook {

	private static final long serialVersionUID = 1L;

	/**
	 * conditionData is passed to getTypeListNames and then to the panel, so both work on the same
	 * map; on an empty or null list init returns before the report and panel are created.
	 */
	public void init() {
		accType = this.getParameter("accType");
		Map conditionData = new HashMap();

		String[] typeList = this.getTypeListNames(accType, conditionData, true, null);
		if (typeList == null || typeList.length == 0) {
			JOptionPane.showMessageDialog(Global.mainFrame, "此时账簿查询条件为空，请添加设置！");
			return;
		}
		// The report must exist before the panel receives it and before readReportDefaultSetting
		// writes its format.
		this.report = AccReportFactory.getAccReport(accType);
		this.uiAccBook.getJWorkSheet().setWorkSheet(this.report);

		queryPanel = new ConditionInfoPanel(accType, typeList, conditionData, this.report, "0", this.uiAccBook.getFramePanel());
		queryPanel.setMoneyUnit();

		uiAccBook.getFramePanel().addMainQueryArea(queryPanel);

		uiAccBook.hideEleTree();
		this.add(uiAccBook.getFramePanel());

		/**
		 * 读取报表的默认设置
		 */
		readReportDefaultSetting();
	}

	/**
	 * Stays null if init returned early at the empty type list check.
	 */
	private ConditionInfoPanel queryPanel		= null;

	/**
	 * Created lazily, so one action instance serves this screen for its lifetime.
	 */
	protected CommonAccBookAction getBookAction() {
		if (bookAction == null) {
			bookAction = new CashFlowReportAction(this);
		}
		return bookAction;
	}

	public AccBookFormat getAccBookFormat() {
		return this.report.getFormat();
	}

	public AccBookCommonConditionDto getAccBookCondition() {
		return queryPanel.getCondition();
	}

	/**
	 * Widths are applied by position, so column 0 gets 250, columns 1 and 2 get 150, and columns 3
	 * to 7 get 0. Any exception, including one from more than eight columns, is printed and shown
	 * in a dialog, and the report format is then left unset.
	 */
	private void readReportDefaultSetting() {
		try {
			bookFormat = AccFormatFactory.getAccFormatFactory(accType);
			/**
			 * 各列的默认宽度:250,150,150,0,0,0,0,0
			 */
			final int[] colWidth = new int[] { 250, 150, 150, 0, 0, 0, 0, 0, };
			PageFormat[] columns = bookFormat.getColumnWidth();
			for (int i = 0; i < columns.length; i++) {
				PageFormat column = columns[i];
				column.setWidth(colWidth[i]);
			}
			bookFormat.setColumnWidth(columns);
			this.report.setReportFormat(bookFormat);
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(Global.mainFrame, "设置报表格式错误!");
		}

	}

	/**
	 * Firing the data-changed event and repainting makes the worksheet redraw with the new format.
	 */
	public void setReportFormat(AccBookFormat format) {
		this.report.setReportFormat(format);
		this.uiAccBook.getJWorkSheet().fireReportDataChanged();
		this.uiAccBook.getJWorkSheet().repaint();
	}

}
