/*
 * Shows a balance-table view of the account books inside the inherited UICommonAccBook frame. The
 * constructor changes the given condition DTO (period mode, an "AS" group field, a multi-column
 * header, the current set id and year, condition type "balance") and gets the balance service,
 * then init attaches the "balance" report to the worksheet, applies the default format, adds the
 * frame panel and runs the query. querySubjectDetail runs a paging query with caching off and 8
 * rows, and buildReport fills the report with the result and repaints the worksheet.
 */
package com.milatec.gl.accbook.common.ui;

import com.milatec.gl.accbook.dto.AccBookFormat;
import com.milatec.gl.accbook.dto.QueryField;
import com.milatec.gl.accbook.ibs.IAccountBooks;
import com.milatec.gl.accbook.ui.action.CommonAccBookAction;
import com.milatec.gl.accbook.ui.cache.AccBookPaging;
import com.milatec.gl.accbook.ui.report.AbstractAccountReport;
import com.milatec.gl.accbook.util.factory.AccBookServiceFactory;
import com.milatec.gl.accbook.util.factory.AccFormatFactory;
import com.milatec.gl.accbook.util.factory.AccReportFactory;
import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.pf.util.Global;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class UIBalance extends UICommonAccBook {

	private static final long serialVersionUID = 1L;

	private AbstractAccountReport report;

	protected String accType;

	protected Map conditionMap = new HashMap();

	protected String[] conditionNames;

	protected JDialog dialogVoucherDetail = null;
	
	private AccBookCommonConditionDto conditions;
	
	private IAccountBooks accService;

	/**
	 * conditions must not be null and is changed in place, so the caller's object gets these
	 * settings too.
	 */
	public UIBalance(AccBookCommonConditionDto conditions) {
		
		conditions.setPeriod(true);
		
		QueryField qf = new QueryField();
			
		qf.setId("AS");
		qf.setSelected(true);

		//在余额表中显示多栏表头
    	conditions.setIsShowMultiColumnsInBalanceTable(true);
    	
		// getGroupFields must return a non-null list.
		conditions.getGroupFields().add(qf);
		conditions.setStID(Global.getSetId());
		conditions.setSetYear(Global.getSetYear());
		conditions.setConditionType("balance");
		accService = AccBookServiceFactory.getAccBookService("balance");
		// Must be assigned before init, because init goes on to querySubjectDetail, which reads
		// this field.
		this.conditions =conditions;
		init();
	}

	public void init() {

		accType = "balance";

		this.report = AccReportFactory.getAccReport(accType);

		// Widths are read before readReportDefaultSetting and written back after it, so the report
		// keeps the widths it had.
		double[] colArray = null;
		// accType was set to "balance" just above, so this test comes down to report being
		// non-null.
		if ((report != null)
				&& (accType.equals("balance") || accType.equals("totalStatement"))) {

			colArray = getColumnWidthArray(report);
		}

		uiAccBook.getJWorkSheet().setWorkSheet(report);
		uiAccBook.getJWorkSheet().setColumnEndless(false);
		uiAccBook.hideEleTree();

		readReportDefaultSetting();

		if ((colArray != null)
				&& (accType.equals("balance") || accType.equals("totalStatement"))) {

			setReportColWidth(report, colArray);
		}

		this.add(uiAccBook.getFramePanel());
		
		// The argument is not used; the query reads the conditions field.
		clickTreeNode1(conditions);
	}

	public void clickTreeNode1(AccBookCommonConditionDto condition) {
		
		try {

			String[][] details = new String[0][];
				
		 	details = querySubjectDetail();
	        buildReport(details);
		} catch (Exception e) {
			
			// Any failure in the query or in building the report ends here with one generic
			// message.
			JOptionPane.showMessageDialog(Global.mainFrame, "查看明细出错！");
		}
	}

	private String[][] querySubjectDetail() throws Exception {

		String[][] details = new String[0][];

		AccBookPaging accPaging = null;
		accPaging = new AccBookPaging(false);
		accPaging.setAccService(accService);
		accPaging.setIsCache(false);

		// Clears the shared conditions object, not a copy, so its query fields are empty after
		// each query.
		if (conditions.getQueryFields() != null) {
			
			conditions.getQueryFields().clear();
		}

		accPaging.setAccType(this.accType);
		accPaging.setCondition(conditions);
		bookFormat = AccFormatFactory.getAccFormatFactory(accType);
		// 8 rows matches the page row count set in buildReport.
		accPaging.setRows(8);
		accPaging.setUIAccountBook(this);
		details = accPaging.executeQuery();

		return details;
	}

	// 读取报表中各个列宽
	private double[] getColumnWidthArray(AbstractAccountReport inputReport) {
		// lastCol is used as a count, so lastCol = 5 reads widths for columns 0 through 4.
		int lastCol = inputReport.getLastColumn();
		double[] colArray = new double[lastCol];
		for (int i = 0; i < lastCol; i++) {
			double tempWidth = inputReport.getColumnWidth(i);
			colArray[i] = tempWidth;
		}
		return colArray;
	}

	// 设置列宽
	private void setReportColWidth(AbstractAccountReport inputReport,
			double[] colArray) {
		for (int i = 0; i < colArray.length; i++) {
			inputReport.setColumnWidth(i, colArray[i]);
		}
	}

	private void readReportDefaultSetting() {
		try {
			bookFormat = AccFormatFactory.getAccFormatFactory(accType);
			report.setReportFormat(bookFormat);
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(Global.mainFrame, "设置报表格式错误!");
		}
	}

	public void setReportFormat(AccBookFormat format) {
		report.setReportFormat(format);
		uiAccBook.getJWorkSheet().fireReportDataChanged();
		uiAccBook.getJWorkSheet().repaint();
	}

	/**
	 * Errors are only printed, so a failed fill leaves the worksheet without any message to the
	 * user.
	 */
	public void buildReport(String[][] values) {
		try {
			this.getAccBookFormat().setPageRow(8);
			report.fillValuesToReport(values, conditions, this.accType);

			uiAccBook.getJWorkSheet().fireReportDataChanged();
			uiAccBook.getJWorkSheet().repaint();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public AccBookFormat getAccBookFormat() {
		return report.getFormat();
	}

	public AbstractAccountReport getReport() {
		return report;
	}

	protected CommonAccBookAction getBookAction() {
		return bookAction;
	}

	public String getAccType() {
		return accType;
	}

	public Map getConditionMap() {
		return conditionMap;
	}

	public String[] getConditionNames() {
		return conditionNames;
	}

	public void setAccType(String accType) {
		this.accType = accType;
	}

	/**
	 * Returns null instead of the conditions field.
	 */
	public AccBookCommonConditionDto getAccBookCondition() {
		return null;
	}

	public UIUniversalAccBook getUIUniversalAccBook() {
		return uiAccBook;
	}

}
