/*
 * Runs the monthly report screen. The query button reads the condition and format from the
 * UIMonthReport and sets the report title. It then starts a progress-dialog thread and loads data
 * through a new AccBookPaging, whose rows are built into the on-screen report. Print, preview and
 * export each run on their own thread: they clone the displayed report and refill the clone from
 * the paging object's print data, so the screen's report is left as it is. The condition and
 * accPaging fields are written by the query and read by those threads, and isQueryEnd tells the
 * progress thread to close its dialog.
 */
package com.milatec.gl.accbook.ui.action;

import com.milatec.gl.accbook.common.ui.PreviewDialog;
import com.milatec.gl.accbook.common.ui.UICommonAccBook;
import com.milatec.gl.accbook.dto.AccBookFormat;
import com.milatec.gl.accbook.dto.PageFormat;
import com.milatec.gl.accbook.ibs.IAccountBooks;
import com.milatec.gl.accbook.ui.UIMonthReport;
import com.milatec.gl.accbook.ui.cache.AccBookPaging;
import com.milatec.gl.accbook.ui.report.AbstractAccountReport;
import com.milatec.gl.accbook.util.factory.AccBookServiceFactory;
import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.gl.core.util.BookUIUtil;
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

/**
 * 月报查询的Action类
 */
public class MonthReportAction extends CommonAccBookAction {
	private UIMonthReport uiMonthReport;
	/**
	 * Chosen from the screen's account type in the constructor and handed to every new paging
	 * object.
	 */
	private IAccountBooks monthReportService;
	
	/** 查询的条件 */
	private AccBookCommonConditionDto condition = null;
	/** 分页对像 */
	private AccBookPaging accPaging = null;
	
	/** 保存上次打印机的设置*/
	private static String printPath = "";
	
	/**
	 * Set once the query call returns or fails; the progress thread polls it to close its dialog.
	 */
	private boolean isQueryEnd = false;
	
	/**
	 * Casts the given screen to UIMonthReport, so any other UICommonAccBook fails here with a
	 * ClassCastException.
	 */
	public MonthReportAction(UICommonAccBook uiAccBook) {
		super(uiAccBook);
		uiMonthReport = (UIMonthReport) uiAccBook;
		monthReportService = AccBookServiceFactory.getAccBookService(uiMonthReport.getAccType());
	}

	/**
	 * 点击查询时调用此方法查询数据
	 */
	@Override
	public void clickQueryButton() {
		// A null condition or a null format stops the query with a message box before any data is
		// fetched.
		condition = uiMonthReport.getAccBookCondition();
		
		if (condition == null) {
			new MessageBox("月报查询失败！", "获取查询条件异常！", 2, 1).show();
			return;
		}
		AccBookFormat bookFormat = uiMonthReport.getAccBookFormat();
		if (bookFormat == null) {
			new MessageBox("月报查询失败！", "获取报表格式异常！", 2, 1).show();
			return;
		}
		
		int showRows = bookFormat.getPageRow();
		
		// Rows and the fill-blank setting are copied into the condition before the row check, so a
		// rejected query still leaves them on the condition.
		condition.setRows(showRows);
		condition.setFillSpace(bookFormat.getFillBlankRow());
		if (showRows <= 0) {
			DialogUtil.showMessageBox("请设置每页的行数!");
			return;
		}
		
		// The second title line joins set year, period and stage name; for period 3 and stage 2 it
		// ends with "3月中旬".
		String newTitle = new StringBuffer()
				.append(condition.getAccBookTitle())
				.append("\n ")
				.append(Global.getSetYear())
				.append("年")
				.append(condition.getMonthReportPeriod())
				.append("月").append(getStageName(condition)).toString();
		
		uiMonthReport.getReport().changeTitle(newTitle);
		
		try {
			// The dialog runs on its own thread while the query runs on this one, so it can
			// animate until isQueryEnd turns true.
			new DlgQueryThread().start();
			
			queryByAccPaging(condition,showRows);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(Global.mainFrame, "数据查询出错！");
			e.printStackTrace();
			
		}
		// Reached on success and on failure alike, so the progress dialog closes in both cases.
		isQueryEnd = true;
	}
	
	/**
	 * 进行打印
	 */
	@Override
	public void clickPrintButton() {
		new PrintTask().start();
	}	

	/**
	 * 进行月报预览
	 */
	public void clickPreviewButton() {
		new PreviewTask().start();
	}
	
	public void clickExportButton() {
		new ExportTask().start();
	}
	
	/**
	 * 使用分页的方式进行查询，并把查询的值填充到报表中
	 * @param condition 查询条件
	 * @param showRows 页显示行数
	 */
	private synchronized void queryByAccPaging(
			AccBookCommonConditionDto condition,int showRows) throws Exception {
		// A fresh paging object replaces the previous one on every query; print, preview and
		// export read whatever is stored here.
		accPaging = new AccBookPaging(false);
		accPaging.setAccService(monthReportService);
		accPaging.setCondition(condition);
		accPaging.setRows(showRows);
		accPaging.setUIAccountBook(uiMonthReport);
		accPaging.setAccType(uiMonthReport.getAccType());
		
		String[][] reportValue = accPaging.executeQuery();
		
		uiMonthReport.buildReport(reportValue);
		
		// Copies the widths the built report actually uses back into the format's column entries
		// by index, so the report needs at least as many columns as there are entries.
		PageFormat[] pFormat = uiMonthReport.getAccBookFormat().getColumnWidth();
		for (int i = 0; i < pFormat.length; i++) {
			PageFormat format = pFormat[i];
			format.setWidth(new Double(uiMonthReport.getReport().getColumnWidth(i)).intValue());
		}
	}
	
	/**
	 * 查询数据时出现的滚动对话框
	 *
	 */
	class DlgQueryThread extends Thread {
		public FProgressBarDlg dlg = null;
		
		public void run() {	
			// Counts from the bar's minimum to its maximum (0 to 100), waiting 50 ms per step.
			// Above 90 it adds current*50 ms per step, e.g. 4550 ms at step 91, so the bar slows
			// near the end while the query finishes.
			dlg = new FProgressBarDlg(Global.mainFrame, "系统正在查询，请稍侯...", false, 0, 100);
			dlg.getProgressbar().setIndeterminate(false);
			dlg.getProgressbar().setStringPainted(true);
			dlg.setVisible(true);
			
			int minimum = dlg.getProgressbar().getMinimum();
			int maximum = dlg.getProgressbar().getMaximum();
			int current = minimum;
	
			while (current <= maximum) {
				dlg.getProgressbar().setValue(current);
				
				try {
					// After the query ends, hide and dispose are repeated on each remaining step,
					// and the loop still counts on until it passes the maximum; sleep
					// interruptions are ignored.
					if (isQueryEnd || current == maximum) {
						Thread.interrupted();
						dlg.setVisible(false);
						dlg.dispose();
					} else if (current > 90 && current < maximum) {
						sleep(current * 50);
					}
					sleep(50);
				} catch (Exception e) {
				}
				
				current++;
			}
		}
	}
	
	/**
	 * 打印线程
	 *
	 */
	class PrintTask extends Thread {
		public void run() {
			try { 
				// Works on a clone so that per-page filling does not change the report shown on
				// screen.
				AbstractAccountReport report = (AbstractAccountReport) uiMonthReport.getReport().clone();
				// With no query run, the user may still print the clone as displayed; result 1
				// means confirm.
				if(accPaging == null){
					MessageBox msg = new MessageBox("打印数据为空，是否继续打印！", 2, 3);
					msg.setVisible(true);
					if(msg.result == 1){
						report.print();
					}
					return;
				}
				String[][]data = accPaging.getPrintData();
				if(data==null){
					MessageBox msg = new MessageBox("打印数据为空，是否继续打印？", 2, 3);
					msg.setVisible(true);
					if(msg.result == 1){
						report.print();
					}
					return;
				}
				// 数据行小于每页设置的行数，则打印一页
				if(data.length < condition.getRows()){
					String content = new StringBuffer("第")
					.append(1)
					.append("页,共")
					.append(1).append("页").toString();
					uiBook.getAccBookFormat().setAccBookPageNumberValue(content);
					
					report.fillValuesToReport(accPaging
							.findDataOfPagingInMemoryForPrint(condition.getRows(), 1),
							condition,
							uiMonthReport.getAccType());
					
					// 钯表格包括表头表尾进行重复
					report.setRepeatReportHeaderAndFooter(uiBook.getAccBookFormat());
					setCloneReportFormat(report);
					printReport(report);
				} else{
					// Ceiling division: 45 rows at 20 per page gives floor 2, remainder 5, so 3
					// pages; 40 rows gives exactly 2.
					int pageCount = (int) Math.floor((double) data.length  / condition.getRows());
					int page = data.length % condition.getRows();
					if (page != 0) {
						pageCount++;
					}
					// 逐页打印
					for (int i = 0; i < pageCount; i++) {
						// 恢复默认属性
						report.setReportFormat(uiMonthReport.getAccBookFormat());
						report.fillValuesToReport(accPaging.findDataOfPagingInMemoryForPrint(condition
								.getRows(), i + 1), condition,uiMonthReport.getAccType());
						
						String content = new StringBuffer("第")
						.append(i + 1)
						.append("页,共")
						.append(pageCount).append("页").toString();
						
						// The page label is stored in the shared format before
						// setRepeatReportHeaderAndFooter reads it.
						uiMonthReport.getAccBookFormat().setAccBookPageNumberValue(content);
						
						// 钯表格包括表头表尾进行重复
						report.setRepeatReportHeaderAndFooter(uiMonthReport.getAccBookFormat());
						setCloneReportFormat(report);
						// One-second pauses surround each page's print.
						sleep(1000);
						printReport(report);
						sleep(1000);
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		} 
	}
	
	/**
	 * 预览线程
	 */
	class PreviewTask extends Thread {
		public void run() {
			try {
				// Unlike printing, preview refuses to run with no query and shows a message
				// instead.
				AbstractAccountReport previewReport = (AbstractAccountReport) uiMonthReport.getReport().clone();
				if(accPaging == null){
					MessageBox msg = new MessageBox("预览数据为空，无法预览！", 2, 1);
					msg.setVisible(true);
					return;
				}
				String[][]data = accPaging.getPrintData();
				
				// 报表属性设置
				ReportUtil.addPageFooter(previewReport, "", 20, new ReportHF());
	        	ReportUtil.addPageHeader(previewReport, "", 20, new ReportHF());
	        	
	        	AccBookFormat format = uiMonthReport.getAccBookFormat();
	        	previewReport.setReportFormat(format);
	        	
	        	// When the page number is selected, one ReportHF collects it. Manager, maker and
	        	// date are added to that same ReportHF only when they are selected and share the
	        	// page number's location. Location value 11 places them in the header; any other
	        	// value places them in the footer.
	        	if (format.getPageNumber().getSelected() == 1) {
	        		ReportHF hf = new ReportHF();
		        	ReportUtil.addPageNumberFooterForPreview(previewReport,format.getPageNumber().getHorizontalAlignment(),format.getPageNumber().getLocation(),hf);
		        	if (format.getAccountManager().getLocation() == format.getPageNumber().getLocation() && format.getAccountManager().getSelected() == 1) {
		        		if (format.getAccountManager().getLocation() == 11){
		        			ReportUtil.addPageHeader(previewReport, format.getAccountManagerName(), format.getAccountManager().getHorizontalAlignment(), hf);
		        		} else {
		        			ReportUtil.addPageFooter(previewReport, format.getAccountManagerName(), format.getAccountManager().getHorizontalAlignment(), hf);
		        		}
		        	}
		        	if (format.getMaker().getLocation() == format.getPageNumber().getLocation() && format.getMaker().getSelected() == 1) {
		        		if (format.getMaker().getLocation() == 11){
		        			ReportUtil.addPageHeader(previewReport, format.getAccountMakerName(), format.getMaker().getHorizontalAlignment(), hf);
		        		} else {
		        			ReportUtil.addPageFooter(previewReport, format.getAccountMakerName(), format.getMaker().getHorizontalAlignment(), hf);
		        		}
		        	}
		        	if (format.getDate().getLocation() == format.getPageNumber().getLocation() && format.getDate().getSelected() == 1) {
		        		if (format.getDate().getLocation() == 11){
		        			ReportUtil.addPageDateHeader(previewReport, format.getDate().getHorizontalAlignment(), hf);
		        		} else {
		        			ReportUtil.addPageDateFooter(previewReport, format.getDate().getHorizontalAlignment(), hf);
		        		}
		        	}
	        	}
				// Preview fills all rows at once rather than page by page, passing the condition
				// type where printing passes the screen's account type.
				previewReport.fillValuesToReport(data, condition, condition.getConditionType());
				setCloneReportFormat(previewReport);
				PreviewDialog pDialog = new PreviewDialog(previewReport);
				pDialog.setVisible(true);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 打印
	 * @param report
	 * @throws Exception
	 */
	private void printReport(AbstractAccountReport report) throws Exception {
		// Records the default print service's name in the static printPath, which later calls in
		// this JVM pass to print(false, printPath).
		if (printPath == null) {
			report.print(false);
			PrinterJob printerJob = PrinterJob.getPrinterJob();
			printPath = printerJob.getPrintService().getName();
		} else {
			report.print(false, printPath);
		}
	}
	
	/**
	 * 取期间的名字
	 * @param condition
	 * @return
	 */
	private String getStageName(AccBookCommonConditionDto condition) {
		String periodStageName = "";
		// Looks the stage number up in the table "1#上旬+2#中旬+3#下旬", so stage 2 yields 中旬. A null
		// result or "null" becomes empty, leaving the title with no stage suffix.
		String periodStage = String.valueOf(condition.getMonthReportStage());
		
		if(periodStage != null){
			periodStageName = BookUIUtil.getStringContent("1#上旬+2#中旬+3#下旬", periodStage);
			
			if(periodStageName == null || periodStageName.equals("null")){
				periodStageName = "";
			}
		}
		return periodStageName;
	}
	
	/**
	 * 对复制出来的report进行格式的设置
	 * @param cloneReport 与uiMonthReport上的report克隆出来的report
	 */
	private void setCloneReportFormat(AbstractAccountReport cloneReport) {
		// Cell 3 always gets the money-unit text. Cell 2 gets it only when sum money is not shown,
		// and is blanked otherwise.
		uiMonthReport.setReportMoneyUnit(cloneReport,3,"单位：" + uiMonthReport.getQueryPanel().getMoneyUnitName());
		if(!condition.isShowSumMoney()){//不显示金额合计
			uiMonthReport.setReportMoneyUnit(cloneReport,2,"单位：" + uiMonthReport.getQueryPanel().getMoneyUnitName());
		}else{
			uiMonthReport.setReportMoneyUnit(cloneReport,2,"");
		}
	}
	/**
	 * Exports all rows of the last query to a chosen xls file. It returns silently when no query
	 * has run or when the file chooser is cancelled.
	 */
	private class ExportTask extends Thread{

		@Override
		public void run() {
			if(accPaging == null){
				return;
			}
			
			String[][]data = accPaging.getPrintData();
			FileOutputStream fos = null;
			try {
				File file = FileChooseAndSaveUtil.getSaveChooser(Global.mainFrame, "xls");
				
				if(file == null){
					return;
				}
				AbstractAccountReport cloneReport = (AbstractAccountReport) uiMonthReport.getReport().clone();
				// Fills the clone with every row in one pass, as preview does, before the exporter
				// writes it to the stream.
				cloneReport.fillValuesToReport(data, condition, condition.getConditionType());
				
				fos = new FileOutputStream(file);
				ExcelExporter exportUtil = new ExcelExporter(fos);
				exportUtil.exportReport(cloneReport);
				fos.close();
				
				JOptionPane.showMessageDialog(Global.mainFrame, "导出成功！");
				
			} catch (Exception e) {
				// Any failure, including a failed file open or export, ends with a single failure
				// message.
				JOptionPane.showMessageDialog(Global.mainFrame, "导出失败！");
			} finally {
				// Closes the stream when an exception skipped the close in the try block; an error
				// on this close is ignored.
				if (fos != null) {
					try {
						fos.close();
					} catch (Exception e) {
					}
				}
			}
		}
		
	}
}
