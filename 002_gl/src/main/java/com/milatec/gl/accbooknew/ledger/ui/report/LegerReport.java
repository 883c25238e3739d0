/*
 * Lays out the ledger report sheet: a two-row table header with year, month and day, voucher
 * number, summary, debit, credit, direction and balance, blank content rows styled per column, and
 * a main title that can be marked as including unposted vouchers. The column positions used by the
 * header, the blank-row styles and getChangeWayCol have to agree.
 */
package com.milatec.gl.accbooknew.ledger.ui.report;

import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.dto.CellPropertyDTO;
import com.milatec.gl.accbooknew.common.ui.report.BaseAccBookReport;
import com.milatec.gl.accbooknew.ledger.dto.LedgerCondDTO;
import com.milatec.gl.core.util.ReportUtil;
import com.milatec.pf.util.Global;
import com.fr.report.CellElement;

public class LegerReport extends BaseAccBookReport {
	public final static int DEFAULT_COL = 9;

	public LegerReport(int cols) {
		super(cols);
	}
	public LegerReport(AccBookCondDTO condition) {
		super(condition);
		//总列数
		cols = 8;
	}

	protected void addBlankContentRow() {
		// Appends one row after the last existing one, covering every column the sheet currently
		// has.
		int row = report.getRowCount();
		int col = report.getColumnCount();
		for (int i = 0; i < col; i++) {
			CellElement cell = new CellElement(i, row);
			// Month, day and direction columns take style 0, voucher number and summary take style
			// 2, and the amount columns 4, 5 and 7, plus any later column, take style 4 with money
			// formatting.
			if (i == 0 || i == 1 || i == 6) {
				ReportUtil.setCellLineAndLocation(cell, 0);
			} else if (i == 2 || i == 3) {
				ReportUtil.setCellLineAndLocation(cell, 2);
			} else {
				ReportUtil.setCellLineAndLocation(cell, 4);
				ReportUtil.setMoneyStyle(cell);
			}
			report.addCellElement(cell);
		}
	}

	protected int[] getChangeWayCol() {
		// Columns 6 and 7 are the direction and balance columns of the header below.
		int[] wayCols = new int[2];
		wayCols[0] = 6;
		wayCols[1] = 7;
		return wayCols;
	}

	protected CellPropertyDTO[] getTableHeaderProp(int rowSpan) {
		CellPropertyDTO[] cellDto = new CellPropertyDTO[9];
		String year = new StringBuffer().append(Global.getSetYear()).append("年").toString();
		// Arguments run row, column, row span, column span, text: the year cell spans two columns
		// of the first header row above month and day, while every other heading spans both header
		// rows.
		cellDto[0] = new CellPropertyDTO(startContentRow, 0, 1, 2, year);
		cellDto[1] = new CellPropertyDTO(startContentRow + 1, 0, 1, 1, "月");
		cellDto[2] = new CellPropertyDTO(startContentRow + 1, 1, 1, 1, "日");
		cellDto[3] = new CellPropertyDTO(startContentRow, 2, 2, 1, "凭证号");
		cellDto[4] = new CellPropertyDTO(startContentRow, 3, 2, 1, "摘要");
		cellDto[5] = new CellPropertyDTO(startContentRow, 4, 2, 1, "借方");
		cellDto[6] = new CellPropertyDTO(startContentRow, 5, 2, 1, "贷方");
		cellDto[7] = new CellPropertyDTO(startContentRow, 6, 2, 1, "借或贷");
		cellDto[8] = new CellPropertyDTO(startContentRow, 7, 2, 1, "余额");
		return cellDto;
	}
	
	protected String getMainTitleName() {
		String title = super.getMainTitleName();
		// The casts need the condition to be a LedgerCondDTO; the suffix is added only when both
		// unposted flags are set.
		if(((LedgerCondDTO)condition).isShowRecordVoucher()){
			if(((LedgerCondDTO)condition).getQueryDto().isContainNoKeepVou()){
				title = new StringBuffer().append(title).append("(含未记账)").toString();
			}
		}
		return title;
	}
}
