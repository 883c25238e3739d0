/*
 * Adapts the generic account-book action to the unit pooled-remittance print view. It supplies
 * TCVoucherPrintReport as the report and runs queries and exports on the base class's QueryThread
 * and ExportThread. Printing goes through printReport. It also replaces the default column format
 * list with fixed per-column values.
 */
package com.milatec.gl.other.tcvoucher.ui.action;

import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.dto.AccBookFormatDTO;
import com.milatec.gl.accbooknew.common.dto.PageFormatDTO;
import com.milatec.gl.accbooknew.common.ui.action.AccBookAction;
import com.milatec.gl.accbooknew.common.ui.report.BaseAccBookReport;
import com.milatec.gl.other.tcvoucher.ui.report.TCVoucherPrintReport;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FTree;
import com.fr.cell.JWorkSheet;

import java.util.LinkedList;

/**
 * 统筹上交打印Action
 * 
 */
public class TCVoucherPrintAction extends AccBookAction {

	public TCVoucherPrintAction(AccBookCondDTO condDto) {
		super(condDto);
	}

	protected BaseAccBookReport initAccReport(AccBookCondDTO condition) {
		return new TCVoucherPrintReport(condition);
	}

	public void clickTreeNode(JWorkSheet jWorkSheet, AccBookCondDTO condition,
			FPageRoller pageRoller, FTree eleTree) {
		// eleTree is not passed on. The query runs on a QueryThread with only the sheet, condition
		// and page roller, and this method returns without waiting for it.
		AccBookAction.QueryThread thread = new AccBookAction.QueryThread(
				jWorkSheet, condition, pageRoller);
		thread.start();
	}

	public void clickPrintButton(AccBookCondDTO condition) {
		// Passes a null path. print passes the caller's path instead and returns printReport's
		// result.
		printReport(condition, null);
	}

	public String print(AccBookCondDTO condition, String printPath) {
		return printReport(condition, printPath);
	}

	public void clickExportButton(AccBookCondDTO condition) {
		AccBookAction.ExportThread thread = new AccBookAction.ExportThread(
				condition);
		thread.start();
	}

	protected AccBookFormatDTO initDefaultFormatDTO(AccBookCondDTO condition) {
		// Keeps everything from the base format except the column list, which is replaced below.
		AccBookFormatDTO formatDto = super.initDefaultFormatDTO(condition);

		LinkedList cols = new LinkedList();
		// The loop runs once per report column, so the list length always matches the report's
		// column count.
		int colNum = this.report.getReportColCount();
		PageFormatDTO colDto = null;
		// Column 0 gets 200 as its third argument, column 1 gets 60, and every later column gets
		// 110. A five-column report yields 200, 60, 110, 110, 110.
		for (int i = 0; i < colNum; i++) {
			if (i == 0) {
				colDto = new PageFormatDTO(0, 0,
						200, "", null);
			} else if (i == 1) {
				colDto = new PageFormatDTO(0, 0, 60,
						"", null);
			} else {
				colDto = new PageFormatDTO(0, 0,
						110, "", null);
			}
			cols.add(colDto);
		}
		formatDto.setColFormat(cols);

		return formatDto;
	}
}
