/*
 * Handles querying, printing, previewing and exporting for the cash flow report screen.
 * clickQueryButton reads the condition and format from the screen, checks them, and sets the title
 * and money unit. It starts a progress dialog thread and then runs a paged query that builds the
 * report and copies its column widths back into the format. Print, preview and export each run on
 * their own thread against a clone of the screen's report. They reuse the accPaging and condition
 * stored by the last query. Before any query, accPaging is null, and these tasks prompt or return.
 */
package com.milatec.gl.accbook.cashflowreport.ui.action;

import com.milatec.gl.accbook.cashflowreport.ui.UICashFlowReport;
import com.milatec.gl.accbook.common.ui.PreviewDialog;
import com.milatec.gl.accbook.common.ui.UICommonAccBook;
import com.milatec.gl.accbook.dto.AccBookFormat;
import com.milatec.gl.accbook.dto.PageFormat;
import com.milatec.gl.accbook.ibs.IAccountBooks;
import com.milatec.gl.accbook.ui.action.CommonAccBookAction;
import com.milatec.gl.accbook.ui.cache.AccBookPaging;
import com.milatec.gl.accbook.ui.report.AbstractAccountReport;
import com.milatec.gl.accbook.util.factory.AccBookServiceFactory;
import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.bookset.dto.BooksetParaDTO;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.core.util.ReportUtil;
import com.milatec.gl.core.util.ui.FileChooseAndSaveUtil;
import com.milatec.pf.control.FProgressBarDlg;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.util.Global;
import com.fr.report.ReportHF;
import com.fr.report.io.ExcelExporter;

import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JOptionPane;

public class CashFlowReportAction extends CommonAccBookAction {

	/**
	 * Replaced on every query and null until the first one; the print, preview and export tasks
	 * test it for null.
	 */
	private AccBookPaging				accPaging		= null;

	private IAccountBooks				cashFlowReportService;

	/**
	 * Last condition taken by clickQueryButton; printing reuses its row count and export its
	 * condition type.
	 */
	private AccBookCommonConditionDto	condition		= null;

	private UICashFlowReport			uiCashFlowReport	= null;

	/**
	 * Polled by the progress thread to close its dialog; it is only ever set to true, after the
	 * query returns or fails.
	 */
	private boolean						isQueryEnd		= false;

	/**
	 * The cast requires the screen to be a UICashFlowReport, otherwise a ClassCastException is
	 * thrown; the service is looked up by the key "moneyFlux".
	 */
	public CashFlowReportAction(final UICommonAccBook uiAccBook) {
		super(uiAccBook);
		this.uiCashFlowReport = (UICashFlowReport) uiAccBook;
		cashFlowReportService = AccBookServiceFactory.getAccBookService("moneyFlux");
	}

	public void clickQueryButton() {
		condition = this.uiCashFlowReport.getAccBookCondition();
		if (condition == null) {
			new MessageBox("现金流量表查询失败！", "获取查询条件异常！", 2, 1).show();
			return;
		}
		AccBookFormat bookFormat = this.uiCashFlowReport.getAccBookFormat();

		if (bookFormat == null) {
			new MessageBox("现金流量表查询失败！", "获取报表格式异常！", 2, 1).show();
			return;
		}

		// Rows and fill setting are stored on the condition before the check below, which stops
		// the query when the page row count is zero or negative.
		int showRows = bookFormat.getPageRow();// 报表组件显示行数(满页)
		condition.setRows(showRows);
		condition.setFillSpace(bookFormat.getFillBlankRow());

		if (showRows <= 0) {
			DialogUtil.showMessageBox("请设置每页的行数!");
			return;
		}
		//配置报表标题	
		String newTitle = "";
		// A whole-year selection gives title, newline, year and "年"; otherwise the period is
		// appended too, so period 3 ends the title with "年3月".
		if (condition.getSelectYear()) {
			newTitle = condition.getAccBookTitle() + "\n " + Global.getSetYear() + "年";
		} else {
			newTitle = condition.getAccBookTitle() + "\n " + Global.getSetYear() + "年" + condition.getPeriodValue() + "月";
		}
		this.uiCashFlowReport.getReport().changeTitle(newTitle);

		//填充金额单位
		String moneyUnit = "";
		// Only 1000, 10000 and 100000000 produce a prefix; 1 or any other value leaves it empty,
		// so only the bookset's own unit is shown.
		if (condition.getMoneyUnit() != 1) {
			if (condition.getMoneyUnit() == 1000) { //千
				moneyUnit = "千";
			} else if (condition.getMoneyUnit() == 10000) { //万
				moneyUnit = "万";
			} else if (condition.getMoneyUnit() == 100000000) { //亿
				moneyUnit = "亿";
			}
		}
		BooksetParaDTO dto = ((IBooksetService) BusinessFactory.getOuterIBooksetService()).getBooksetInfoDTO().getParaDTO();
		this.uiCashFlowReport.getReport().changeMoneyUnit(moneyUnit + dto.getMoneyUnit());

		try {
			// The progress thread runs alongside the query, which executes on the calling thread.
			new DlgQueryThread().start(); //显示查询框

			queryByAccPaging(condition, showRows);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(Global.mainFrame, "数据查询出错！");
			e.printStackTrace();
		}

		// Set even after a failed query so the progress dialog still closes.
		isQueryEnd = true;
	}

	public void clickPrintButton() {
		new PrintTask().start();
	}

	public void clickPreviewButton() {
		new PreviewTask().start();
	}

	public void clickExportButton() {
		new ExportTask().start();
	}

	/**
	 * synchronized keeps overlapping queries on this action from interleaving. After the report is
	 * built, the report's actual column widths are written back into the format, so a width of
	 * 150.0 is stored as 150.
	 */
	private synchronized void queryByAccPaging(AccBookCommonConditionDto condition, int showRows) throws Exception {
		accPaging = new AccBookPaging(false);
		accPaging.setAccService(cashFlowReportService);
		accPaging.setCondition(condition);
		accPaging.setRows(showRows);
		accPaging.setUIAccountBook(uiCashFlowReport);
		accPaging.setAccType(this.uiCashFlowReport.getAccType());
		String[][] reportValue = accPaging.executeQuery();
		this.uiCashFlowReport.buildReport(reportValue);

		PageFormat[] pageFormat = this.uiCashFlowReport.getAccBookFormat().getColumnWidth();
		for (int i = 0; i < pageFormat.length; i++) {
			PageFormat format = pageFormat[i];
			format.setWidth(new Double(this.uiCashFlowReport.getReport().getColumnWidth(i)).intValue());
		}
	}

	class DlgQueryThread extends Thread {

		//进度条
		public FProgressBarDlg	dlg	= null;

		/**
		 * Steps from the bar's minimum to its maximum, pausing 50 ms per step. Past 90 it adds
		 * 50*i ms while the query runs, so step 95 waits 4750 ms more and the bar slows near the
		 * end. When isQueryEnd is true or the last step is reached, the dialog is hidden and
		 * disposed. Exceptions from sleeping are ignored.
		 */
		public void run() {
			dlg = new FProgressBarDlg(Global.mainFrame, "系统正在查询，请稍侯...", false, 0, 100);
			dlg.getProgressbar().setIndeterminate(false);
			dlg.getProgressbar().setStringPainted(true);
			dlg.setVisible(true);
			int iMin = dlg.getProgressbar().getMinimum();
			int iMax = dlg.getProgressbar().getMaximum();
			for (int i = iMin; i <= iMax; i++) {
				dlg.getProgressbar().setValue(i);
				try {
					if (!isQueryEnd && i != iMax) {
						if (i > 90 && i < iMax)
							Thread.sleep(50 * i);
					} else {
						Thread.interrupted();
						dlg.setVisible(false);
						dlg.dispose();
					}
					Thread.sleep(50);
				} catch (Exception ex) {
				}
			}
		}
	}

	/**
	 * Static, so the recorded printer name is shared by every instance of this action.
	 */
	private static String	printPath	= "";

	class PrintTask extends Thread {
		public void run() {
			try {
				// Printing works on a clone so filling page data does not change the report shown
				// on screen.
				AbstractAccountReport report = (AbstractAccountReport) uiCashFlowReport.getReport().clone();
				if (accPaging == null) {
					MessageBox msg = new MessageBox("打印数据为空，是否继续打印！", 2, 3);
					msg.setVisible(true);
					if (msg.result == 1) {
						report.print();
					}
					return;
				}
				String[][] data = accPaging.getPrintData();
				if (data == null) {
					MessageBox msg = new MessageBox("打印数据为空，是否继续打印？", 2, 3);
					msg.setVisible(true);
					if (msg.result == 1) {
						report.print();
					}
					return;
				}

				// Data shorter than one page prints as a single page with a fixed page label,
				// using the inherited uiBook's format.
				if (data.length < condition.getRows()) {
					String content = "第1页,共1页";
					uiBook.getAccBookFormat().setAccBookPageNumberValue(content);
					report.fillValuesToReport(accPaging.findDataOfPagingInMemoryForPrint(condition.getRows(), 1), condition, uiCashFlowReport.getAccType());

					report.setRepeatReportHeaderAndFooter(uiBook.getAccBookFormat());
					setCloneReportFormat(report);
					printReport(report);
					DialogUtil.showMessageBox("打印完毕");
					return;
				}

				// Ceiling division: 45 rows at 20 per page gives floor 2 plus remainder 5, so 3
				// pages; 40 rows give exactly 2.
				int totalPageNum = (int) Math.floor(data.length / (double) condition.getRows());

				int modNum = data.length % condition.getRows();
				if (modNum != 0) {
					totalPageNum = totalPageNum + 1;
				}

				// For each page, the format is reapplied, that page's rows are filled and the page
				// label is updated before the header and footer are repeated. The pauses before
				// and after each print space out the print jobs.
				for (int i = 0; i < totalPageNum; i++) {
					report.setReportFormat(uiCashFlowReport.getAccBookFormat());
					report.fillValuesToReport(accPaging.findDataOfPagingInMemoryForPrint(condition.getRows(), i + 1), condition, uiCashFlowReport.getAccType());
					String content = "第" + (i + 1) + "页,共" + totalPageNum + "页";
					uiCashFlowReport.getAccBookFormat().setAccBookPageNumberValue(content);
					report.setRepeatReportHeaderAndFooter(uiCashFlowReport.getAccBookFormat());
					setCloneReportFormat(report);

					sleep(1000);
					printReport(report);
					sleep(1000);
				}
			} catch (Exception e) {
				e.printStackTrace();
				DialogUtil.showMessageBox("打印出错");
				return;
			}
			DialogUtil.showMessageBox("打印完毕");
		}
	}

	class PreviewTask extends Thread {
		public void run() {
			try {
				AbstractAccountReport previewReport = (AbstractAccountReport) uiCashFlowReport.getReport().clone();
				if (accPaging == null) {
					MessageBox msg = new MessageBox("预览数据为空，无法预览！", 2, 1);
					msg.setVisible(true);
					return;
				}

				// Empty header and footer entries are added before the format is applied.
				ReportUtil.addPageFooter(previewReport, "", 20, new ReportHF());
				ReportUtil.addPageHeader(previewReport, "", 20, new ReportHF());

				AccBookFormat format = uiCashFlowReport.getAccBookFormat();
				previewReport.setReportFormat(format);
				// The page number footer is built only when that option is selected. Manager,
				// maker and date lines join it only if they are selected and share its location.
				// Location 11 sends them to the header, and any other location sends them to the
				// footer.
				if (format.getPageNumber().getSelected() == 1) {
					ReportHF footer = new ReportHF();
					ReportUtil.addPageNumberFooterForPreview(previewReport, format.getPageNumber().getHorizontalAlignment(), format.getPageNumber().getLocation(), footer);
					if (format.getAccountManager().getLocation() == format.getPageNumber().getLocation() && format.getAccountManager().getSelected() == 1) { //账套主管
						if (format.getAccountManager().getLocation() == 11) {
							ReportUtil.addPageHeader(previewReport, format.getAccountManagerName(), format.getAccountManager().getHorizontalAlignment(), footer);
						} else {
							ReportUtil.addPageFooter(previewReport, format.getAccountManagerName(), format.getAccountManager().getHorizontalAlignment(), footer);
						}
					}
					if (format.getMaker().getLocation() == format.getPageNumber().getLocation() && format.getMaker().getSelected() == 1) { //制表人
						if (format.getMaker().getLocation() == 11) {
							ReportUtil.addPageHeader(previewReport, format.getAccountMakerName(), format.getMaker().getHorizontalAlignment(), footer);
						} else {
							ReportUtil.addPageFooter(previewReport, format.getAccountMakerName(), format.getMaker().getHorizontalAlignment(), footer);
						}
					}
					if (format.getDate().getLocation() == format.getPageNumber().getLocation() && format.getDate().getSelected() == 1) { //日期
						if (format.getDate().getLocation() == 11) {
							ReportUtil.addPageDateHeader(previewReport, format.getDate().getHorizontalAlignment(), footer);
						} else {
							ReportUtil.addPageDateFooter(previewReport, format.getDate().getHorizontalAlignment(), footer);
						}
					}
				}
				setCloneReportFormat(previewReport);

				PreviewDialog dialog = new PreviewDialog(previewReport);
				dialog.setVisible(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * With no recorded printer name, prints and then stores the name of PrinterJob's print service
	 * for later calls; otherwise prints to the stored name.
	 */
	private void printReport(AbstractAccountReport report) throws Exception {
		if (printPath == null) {
			report.print(false);
			PrinterJob printerJob = PrinterJob.getPrinterJob();
			printPath = printerJob.getPrintService().getName();
		} else {
			report.print(false, printPath);
		}
	}

	private class ExportTask extends Thread {
		public void run() {
			// Export does nothing when no query has run.
			if (accPaging == null)
				return;
			String[][] data = accPaging.getPrintData();
			FileOutputStream outputStream = null;
			try {
				File file = FileChooseAndSaveUtil.getSaveChooser(Global.mainFrame, "xls");
				if (file == null) {
					return;
				}
				AbstractAccountReport exportReport = (AbstractAccountReport) uiCashFlowReport.getReport().clone();
				// The clone is filled with all print data at once, not one page.
				exportReport.fillValuesToReport(data, condition, condition.getConditionType());
				outputStream = new FileOutputStream(file);
				ExcelExporter excelExporter = new ExcelExporter(outputStream);
				excelExporter.exportReport(exportReport);
				outputStream.close();
				JOptionPane.showMessageDialog(Global.mainFrame, "导出成功！");
			} catch (Exception e) {
				JOptionPane.showMessageDialog(Global.mainFrame, "导出失败！");
			} finally {
				// Closes the stream when the chooser, filling or export step throws after the
				// stream was opened.
				try {
					if (outputStream != null) {
						outputStream.close();
					}
				} catch (Exception ee) {
				}
			}
		}
	}

	/**
	 * Called after print and preview clones are formatted; currently it changes nothing.
	 */
	private void setCloneReportFormat(AbstractAccountReport cloneReport) {
		// 克隆报表暂不调整格式
	}
}
