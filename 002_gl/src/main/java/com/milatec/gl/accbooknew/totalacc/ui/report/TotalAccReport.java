/*
 * Describes the six-column total-account report layout. The columns are month, summary, debit,
 * credit, direction and balance. It supplies the header captions, the per-column style of each
 * appended blank row, and the columns whose direction can change.
 */
package com.milatec.gl.accbooknew.totalacc.ui.report;

import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.dto.CellPropertyDTO;
import com.milatec.gl.accbooknew.common.ui.report.BaseAccBookReport;
import com.milatec.gl.core.util.ReportUtil;
import com.fr.report.CellElement;

public class TotalAccReport extends BaseAccBookReport {
	public static final int DEFAULT_COL = 6;

	public TotalAccReport(int cols) {
		super(cols);
	}

	public TotalAccReport(AccBookCondDTO condition) {
		super(condition);
		// The condition constructor fixes the width at DEFAULT_COL after super runs. The int
		// constructor keeps whatever count it is given.
		cols = DEFAULT_COL;
	}

	/**
	 * 在报表末尾添加一行空内容
	 */
	protected void addBlankContentRow() {
		// The current row count is the index just past the last row, so the new cells form a fresh
		// row at the end.
		int row = report.getRowCount();
		int col = report.getColumnCount();
		for (int i = 0; i < col; i++) {
			CellElement cell = new CellElement(i, row);
			// 月份和借贷方向列、摘要列、金额列分别使用不同的对齐方式
			if (i == 0 || i == 4) {
				ReportUtil.setCellLineAndLocation(cell, 0);
			} else if (i == 1) {
				ReportUtil.setCellLineAndLocation(cell, 2);
			} else {
				// Columns 2, 3 and 5 hold debit, credit and balance amounts, so they also get
				// money style.
				ReportUtil.setCellLineAndLocation(cell, 4);
				ReportUtil.setMoneyStyle(cell);
			}
			report.addCellElement(cell);
		}
	}

	/**
	 * 返回要改变方向在列
	 */
	protected int[] getChangeWayCol() {
		int[] wayCols = new int[2];
		// These are the direction (借或贷) and balance (余额) columns.
		wayCols[0] = 4;
		wayCols[1] = 5;
		return wayCols;
	}

	/** 制作表头固定行 */
	protected CellPropertyDTO[] getTableHeaderProp(int rowSpan) {
		// Places one caption per column at startContentRow, using the same column indices as
		// addBlankContentRow.
		CellPropertyDTO[] cellDto = new CellPropertyDTO[6];
		cellDto[0] = new CellPropertyDTO(startContentRow, 0, 2, 1, "月");
		cellDto[1] = new CellPropertyDTO(startContentRow, 1, 2, 1, "摘要");
		cellDto[2] = new CellPropertyDTO(startContentRow, 2, 2, 1, "借方");
		cellDto[3] = new CellPropertyDTO(startContentRow, 3, 2, 1, "贷方");
		cellDto[4] = new CellPropertyDTO(startContentRow, 4, 2, 1, "借或贷");
		cellDto[5] = new CellPropertyDTO(startContentRow, 5, 2, 1, "余额");
		return cellDto;
	}

}
