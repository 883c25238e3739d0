/*
 * Shows a balance account book for a single subject in a report, with the element tree hidden. The
 * constructor rewrites the given condition object into a balance query on that subject and then
 * calls init. init builds the report, applies the default format, runs the query through a
 * non-cached paging object and fills the report with the rows it returns. The worksheet, frame
 * panel, format and action objects come from the inherited uiAccBook, bookFormat and bookAction
 * fields. The report field is shared by every later format or build call, so init has to run
 * before any of them.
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
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.pf.util.Global;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class UIVoucherBalance extends UICommonAccBook {

	private static final long serialVersionUID = 1L;

	private AbstractAccountReport report;

	protected String accType;

	protected Map conditionMap = new HashMap();

	protected String[] conditionNames;

	protected JDialog dialogVoucherDetail = null;

	private AccBookCommonConditionDto conditions;

	private IAccountBooks accService;

	private String as_info = "";

	public UIVoucherBalance(AccBookCommonConditionDto conditions, String as_id,
			boolean isRecVoucher) {

		// The passed DTO is changed in place: period mode, an extra selected "AS" group field, the
		// current set id and year, balance type, adjusting vouchers included, no year selection
		// and period value "12".
		conditions.setPeriod(true);

		QueryField qf = new QueryField();
		qf.setId("AS");
		qf.setSelected(true);
		conditions.getGroupFields().add(qf);

		conditions.setStID(Global.getSetId());
		conditions.setSetYear(Global.getSetYear());
		conditions.setConditionType("balance");
		conditions.setPeriod(true);
		conditions.setAdjustVoucher(true);
		conditions.setSelectYear(false);
		conditions.setPeriodValue("12");

		conditions.setIsRecordVoucher(isRecVoucher);

		IElementService eleService = (IElementService) BusinessFactory
				.getElementService();

		// If the lookup finds nothing, as_code stays null and the subject label shows only its
		// prefix.
		CommonElementDto commonDto = eleService.findEleValue(Global
				.getSetId(), "AS", as_id); // 根据科目Id查找科目信息.

		String as_code = commonDto == null ? null : commonDto.getChr_code();

		conditions.setIsShowMultiColumnsInBalanceTable(true);

		QueryField queryField = new QueryField();
		queryField.setCode(as_code);
		queryField.setDataSource("AS");
		queryField.setId("AS");
		queryField.setLevelNum(0);
		queryField.setSelected(true);

		List queryList = new ArrayList();

		queryList.add(queryField);

		// The query list is replaced, not appended to, so the query covers only this subject at
		// level 0.
		conditions.setQueryFields(queryList);

		accService = AccBookServiceFactory.getAccBookService("balance");
		this.conditions = conditions;

		if (commonDto == null) {
			as_info = "科目: ";
		} else {
			// Code and name are joined with no separator; for example, code 1001 and name Cash
			// give "科目: 1001Cash".
			as_info = new StringBuffer().append("科目: ").append(
					commonDto.getChr_code()).append(commonDto.getChr_name())
					.toString();
		}

		init();

	}

	/**
	 * 初始化界面。
	 */
	public void init() {

		accType = "balance";

		report = AccReportFactory.getAccReport(accType);

		// The subject label is written into report cell (0, 2) before the report is placed on the
		// worksheet.
		report.setCellValue(0, 2, as_info);

		// Column widths are captured before the default format is applied and written back
		// afterwards, so the report's own widths replace whatever the format sets. With accType
		// fixed to "balance", both checks pass whenever report is non-null.
		double[] colArray = null;

		if (report != null
				&& (accType.equals("balance") || accType
						.equals("totalStatement"))) {
			colArray = getColumnWidthArray(report);
		}

		uiAccBook.getJWorkSheet().setWorkSheet(report);
		uiAccBook.getJWorkSheet().setColumnEndless(false);
		// Only one subject is shown, so the tree panel is hidden.
		uiAccBook.hideEleTree();


		// 设置明细表格式
		readReportDefaultSetting();

		if (colArray != null
				&& (accType.equals("balance") || accType
						.equals("totalStatement"))) {
			setReportColWidth(report, colArray);
		}

		// 设置panel
		add(uiAccBook.getFramePanel());

		clickTreeNode1(conditions);

	}

	public void clickTreeNode1(AccBookCommonConditionDto condition) {
		try {
			// A failure in the query shows one generic error dialog and leaves the report as init
			// built it.
			String[][] details = new String[0][];

			details = querySubjectDetail();

			// 设置报表
			buildReport(details);

		} catch (Exception ex) {
			JOptionPane.showMessageDialog(Global.mainFrame, "查看明细出错！");
		}
	}

	/**
	 * @description:查询明细列表
	 * 
	 * @throws Exception
	 */
	private String[][] querySubjectDetail() throws Exception {
		String[][] details = new String[0][];

		AccBookPaging accPaging = null;

		// Paging is built without caching and given the service, type and conditions, with its
		// page size taken from the balance format. Passing this lets the paging object reach back
		// into this view.
		accPaging = new AccBookPaging(false);
		accPaging.setAccService(accService);
		accPaging.setIsCache(false);
		accPaging.setAccType(accType);

		accPaging.setCondition(conditions);

		bookFormat = AccFormatFactory.getAccFormatFactory(accType);

		accPaging.setRows(bookFormat.getPageRow());

		accPaging.setUIAccountBook(this);

		details = accPaging.executeQuery();

		return details;
	}

	/*
	 * 获得图形的列宽数组
	 */
	private double[] getColumnWidthArray(AbstractAccountReport inputReport) {
		int lastCol = inputReport.getLastColumn();

		// One width is stored per column index from 0 to lastCol - 1; a lastCol of 3 copies
		// columns 0, 1 and 2.
		double[] colArray = new double[lastCol];

		for (int i = 0; i < lastCol; i++) {
			double tempWidth = inputReport.getColumnWidth(i);
			colArray[i] = tempWidth;
		}

		return colArray;
	}

	/*
	 * 设置图形的列宽数组
	 */
	private void setReportColWidth(AbstractAccountReport inputReport,
			double[] colArray) {
		for (int i = 0; i < colArray.length; i++) {
			inputReport.setColumnWidth(i, colArray[i]);
		}
	}

	/*
	 * 读取预制格式
	 */
	private void readReportDefaultSetting() {

		try {

			// The fetched format is also kept in the inherited bookFormat field, and its
			// sub-heading alignment is set to 2 before it goes to the report. A failure is printed
			// and reported in a dialog rather than thrown.
			bookFormat = AccFormatFactory.getAccFormatFactory(accType);
			bookFormat.getSubHeadFormat().setAlign(2);
			report.setReportFormat(bookFormat);
		} catch (Exception ee) {
			ee.printStackTrace();
			JOptionPane.showMessageDialog(Global.mainFrame, "设置报表格式错误!");
		}
	}

	/*
	 * 设置报表格式
	 */
	public void setReportFormat(AccBookFormat format) {
		report.setReportFormat(format);
		// Firing the data-changed event and repainting makes the worksheet show the new format at
		// once.
		uiAccBook.getJWorkSheet().fireReportDataChanged();
		uiAccBook.getJWorkSheet().repaint();
	}

	/*
	 * 根据最终的设置格式，调用函数创建报表
	 */

	public void buildReport(String[][] values) {

		try {

			// Results of two rows or fewer leave the report untouched; an empty array or a two-row
			// array both return here.
			if (values.length <= 2) {
				return;
			}
			// The page row is set to 8 on the report's own format before the values are filled in,
			// and any exception here is only printed.
			getAccBookFormat().setPageRow(8);

			report.fillValuesToReport(values, conditions, accType);

			uiAccBook.getJWorkSheet().fireReportDataChanged();

			uiAccBook.getJWorkSheet().repaint();

		} catch (Exception ee) {
			ee.printStackTrace();
		}

	}

	/*
	 * 获得图形设置
	 */
	public AccBookFormat getAccBookFormat() {
		return report.getFormat();
	}

	/*
	 * 获得图形
	 */
	public AbstractAccountReport getReport() {
		return report;
	}

	/*
	 * 获得处理账簿事件的控制类
	 */
	protected CommonAccBookAction getBookAction() {
		return bookAction;
	}

	/*
	 * 获得账簿类型
	 */
	public String getAccType() {
		return accType;
	}

	/*
	 * 账簿查询时的动态条件
	 */
	public Map getConditionMap() {
		return conditionMap;
	}

	/*
	 * 账簿的动态条件名称
	 */
	public String[] getConditionNames() {
		return conditionNames;
	}

	public void setAccType(String accType) {
		this.accType = accType;
	}

	public AccBookCommonConditionDto getAccBookCondition() {
		return null;
	}

	public UIUniversalAccBook getUIUniversalAccBook() {
		return uiAccBook;
	}

}
