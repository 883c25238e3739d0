/*
 * Shows a three-column detail ledger for a condition handed in by the caller. The constructor
 * stamps the condition with the current book set, the year and the ledger type, gets the ledger
 * service, and calls init itself. init builds the report, applies the ledger format and runs the
 * first page query through AccBookPaging. Errors in formatting or querying are shown as messages
 * rather than thrown, and the panel is never given a toolbar.
 */
package com.milatec.gl.accbook.common.ui;

import com.milatec.gl.accbook.dto.AccBookFormat;
import com.milatec.gl.accbook.ibs.IAccountBooks;
import com.milatec.gl.accbook.ui.action.CommonAccBookAction;
import com.milatec.gl.accbook.ui.cache.AccBookPaging;
import com.milatec.gl.accbook.ui.report.AbstractAccountReport;
import com.milatec.gl.accbook.util.factory.AccBookServiceFactory;
import com.milatec.gl.accbook.util.factory.AccFormatFactory;
import com.milatec.gl.accbook.util.factory.AccReportFactory;
import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.pf.util.Global;

import javax.swing.JOptionPane;

/**
 * 三栏明细账：按给定的账簿条件（如总账上双击的某月及所选科目）查出明细账，分页显示。
 * The query runs when the panel is made; the paging buttons turn the pages.
 */
public class UISubjectDetail extends UICommonAccBook {

	private static final long serialVersionUID = 1L;

	private static final String ACC_TYPE = "subjectDetail";

	private AbstractAccountReport report;

	private AccBookCommonConditionDto conditions;

	private IAccountBooks accService;

	public UISubjectDetail(AccBookCommonConditionDto conditions) {
		// These setters change the caller's condition object, not a copy.
		conditions.setStID(Global.getSetId());
		conditions.setSetYear(Global.getSetYear());
		conditions.setConditionType(ACC_TYPE);
		this.conditions = conditions;
		// The service must exist before init, since the pager set up there uses it.
		accService = AccBookServiceFactory.getAccBookService(ACC_TYPE);
		init();
	}

	protected void init() {
		report = AccReportFactory.getAccReport(ACC_TYPE);
		uiAccBook.getJWorkSheet().setWorkSheet(report);
		uiAccBook.getJWorkSheet().setColumnEndless(false);
		// The element tree is hidden, so only the work sheet shows.
		uiAccBook.hideEleTree();
		try {
			bookFormat = AccFormatFactory.getAccFormatFactory(ACC_TYPE);
			report.setReportFormat(bookFormat);
		} catch (Exception e) {
			e.printStackTrace();
			// After a failure here, bookFormat keeps its earlier value, which is null on the
			// constructor's call. The query block below then fails at getPageRow, and its own
			// message follows.
			JOptionPane.showMessageDialog(Global.mainFrame, "设置报表格式错误!");
		}
		add(uiAccBook.getFramePanel());
		report.changeTitle(conditions.getAccBookTitle());
		try {
			AccBookPaging accPaging = new AccBookPaging(false);
			accPaging.setAccService(accService);
			accPaging.setIsCache(false);
			accPaging.setAccType(ACC_TYPE);
			// The page row count from the format goes to both the condition and the pager, so both
			// use the same page size.
			conditions.setRows(bookFormat.getPageRow());
			conditions.setFillSpace(bookFormat.getFillBlankRow());
			accPaging.setCondition(conditions);
			accPaging.setRows(bookFormat.getPageRow());
			accPaging.setUIAccountBook(this);
			buildReport(accPaging.executeQuery());
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(Global.mainFrame, "查看明细出错！");
		}
	}

	public void buildReport(String[][] values) {
		report.fillValuesToReport(values, conditions, ACC_TYPE);
		uiAccBook.getJWorkSheet().fireReportDataChanged();
		uiAccBook.getJWorkSheet().repaint();
	}

	public AbstractAccountReport getReport() {
		return report;
	}

	public AccBookFormat getAccBookFormat() {
		return report.getFormat();
	}

	/**
	 * Applies the format to the report itself, and getAccBookFormat reads it back from there, so
	 * the inherited bookFormat field is not updated.
	 */
	public void setReportFormat(AccBookFormat format) {
		report.setReportFormat(format);
		uiAccBook.getJWorkSheet().fireReportDataChanged();
		uiAccBook.getJWorkSheet().repaint();
	}

	public String getAccType() {
		return ACC_TYPE;
	}

	public AccBookCommonConditionDto getAccBookCondition() {
		return conditions;
	}

	protected CommonAccBookAction getBookAction() {
		return bookAction;
	}
}
