/*
 * Builds the total-account report view on top of AccBookAction. initAccReport creates a
 * TotalAccReport and stores it in the inherited report field. initDefaultFormatDTO reads that
 * field for its column count, so report must be set before widths are built. findVoucherDetail
 * turns a double-clicked month row into a detail-ledger query for that month and opens it in a
 * trace dialog.
 */
package com.milatec.gl.accbooknew.totalacc.ui.action;

import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.dto.AccBookFormatDTO;
import com.milatec.gl.accbooknew.common.dto.PageFormatDTO;
import com.milatec.gl.accbooknew.common.ui.UIAccBookTraceDialog;
import com.milatec.gl.accbooknew.common.ui.action.AccBookAction;
import com.milatec.gl.accbooknew.common.ui.report.BaseAccBookReport;
import com.milatec.gl.accbooknew.ledger.dto.LedgerCondDTO;
import com.milatec.gl.accbooknew.ledger.ui.UILedgerTrace;
import com.milatec.gl.accbooknew.totalacc.ui.report.TotalAccReport;
import com.milatec.gl.core.util.DateUtil;
import com.milatec.gl.core.util.NumberUtil;
import com.milatec.pf.util.Global;
import com.fr.cell.CellSelection;
import com.fr.cell.JWorkSheet;

import java.util.LinkedList;

import javax.swing.JOptionPane;

public class TotalAccAction extends AccBookAction {
	public TotalAccAction(AccBookCondDTO condDto) {
		super(condDto);
	}

	/**
	 * 创建总账报表
	 */
	protected BaseAccBookReport initAccReport(AccBookCondDTO condition) {
		// Assigned to the inherited field as well as returned, because initDefaultFormatDTO reads
		// the column count from report.
		report = new TotalAccReport(condition);
		return report;
	}

	/**
	 * 设置格式模板属性，这里设置各列的宽度
	 */
	protected AccBookFormatDTO initDefaultFormatDTO(AccBookCondDTO condition) {
		AccBookFormatDTO formatDto = super.initDefaultFormatDTO(condition);
		LinkedList cols = new LinkedList();
		int colNum = report.getReportColCount();
		PageFormatDTO colDto = null;
		// Gives one width per report column: columns 0 and 4 get 50, column 1 gets 120, and all
		// others get 140. With six columns this yields 50, 120, 140, 140, 50, 140.
		for (int i = 0; i < colNum; i++) {
			if (i == 0 || i == 4) {
				colDto = new PageFormatDTO(0, 0, 50, "", null);
			} else if (i == 1) {
				colDto = new PageFormatDTO(0, 0, 120, "", null);
			} else {
				colDto = new PageFormatDTO(0, 0, 140, "", null);
			}
			cols.add(colDto);
		}
		formatDto.setColFormat(cols);
		return formatDto;
	}

	/**
	 * 查看明细
	 */
	public void findVoucherDetail(JWorkSheet jWorkSheet,
			AccBookCondDTO condition) {
		try {
			CellSelection selection = jWorkSheet.getCellSelection();

			int row = selection.getRow();

			// Column 0 holds the month text. A non-String cell value throws here, and the catch
			// below handles it.
			String month = (String) jWorkSheet.getReport().getCellValue(0, row);

			// 只有选中表头以下的数据行，而且该行有月份。
			if ((row >= 4) && month != null && (!month.equals(""))) {
				// 构造该月的明细账查询条件
				LedgerCondDTO ledgerDto = new LedgerCondDTO();
				// Copies the total-account condition into the ledger DTO and then fills defaults,
				// so the ledger query keeps the same filters apart from the dates set below.
				ledgerDto.copy(condition, ledgerDto);
				ledgerDto.setDefaultProps(ledgerDto);
				// For example, the text "3" becomes 3. The start and end dates of that month then
				// bound the ledger query.
				int mon = NumberUtil.convertStringToInt(month);
				String startDate = DateUtil.getStartDateByMonth(mon);
				String endDate = DateUtil.getEndDateByMonth(mon);
				ledgerDto.getQueryDto().setStartDate(startDate);
				ledgerDto.getQueryDto().setEndDate(endDate);

				UILedgerTrace uiLedger = new UILedgerTrace(ledgerDto);
				UIAccBookTraceDialog dialogVoucherDetail = new UIAccBookTraceDialog(
						uiLedger, "三栏明细账");
				dialogVoucherDetail.setVisible(true);
			} else {
				JOptionPane.showMessageDialog(Global.mainFrame, "请双击某个月的记录查看明细账！");
			}
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(Global.mainFrame, "无法追溯到明细账！");
		}
	}

}
