/*
 * Lays out the print report for unit pooled-remittance vouchers. The column count and header names
 * come from UITCVoucher.voucherDetialName. Blank content rows style their last four columns as
 * money, and the main title is built from the query's start date.
 */
package com.milatec.gl.other.tcvoucher.ui.report;

import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.dto.CellPropertyDTO;
import com.milatec.gl.accbooknew.common.ui.report.BaseAccBookReport;
import com.milatec.gl.core.util.ReportUtil;
import com.milatec.gl.other.tcvoucher.ui.UITCVoucher;
import com.fr.report.CellElement;

/**
 * 统筹凭证打印格式
 * 
 */
public class TCVoucherPrintReport extends BaseAccBookReport {

	/**
	 * Initialised after the base constructor returns, so the constructor below sets cols from this
	 * array's length.
	 */
	private String[] colsName = UITCVoucher.voucherDetialName;

	public TCVoucherPrintReport(AccBookCondDTO condition) {
		super(condition);
		cols = colsName.length;
	}

	protected CellPropertyDTO[] getTableHeaderProp(int rowSpan) {
		CellPropertyDTO[] prop = new CellPropertyDTO[cols];
		for (int i = 0; i < cols; i++) {
			// Each header cell starts at startContentRow in column i, with the same 2 and 1 span
			// arguments for every column, and shows the column name at index i.
			prop[i] = new CellPropertyDTO(startContentRow, i, 2, 1,
					colsName[i]);
		}
		return prop;
	}

	protected void addBlankContentRow() {
		int row = report.getRowCount();
		int col = report.getColumnCount();

		for (int i = 0; i < col; i++) {
			CellElement cell = new CellElement(i, row);
			// Selects the last four columns. With 8 columns, indices 4 to 7 get style 4 and money
			// format, and indices 0 to 3 get style 2.
			if (i > col - 5) {
				ReportUtil.setCellLineAndLocation(cell, 4);
				ReportUtil.setMoneyStyle(cell);
			} else {
				ReportUtil.setCellLineAndLocation(cell, 2);
			}
			report.addCellElement(cell);
		}
	}

	protected int[] getChangeWayCol() {
		return null;
	}

	protected String getLastTitleName() {
		return "";
	}

	protected String getMainTitleName() {
		// Expects a dash-separated date. YYYY-MM-DD becomes YYYY-MM, then YYYY年MM, and finally
		// YYYY年MM月单位统筹表. A date with no dash makes substring throw, because lastIndexOf returns
		// -1.
		String date = condition.getQueryDto().getStartDate();
		date = date.substring(0, date.lastIndexOf("-"));
		date = date.replaceAll("-", "年");
		return new StringBuffer().append(date).append("月单位统筹表").toString();
	}
}
