/*
 * Prints subject detail account books in bulk for every subject in the account-book tree, one page
 * at a time, in a background thread. onCalAllPageNum must run first: it reads the tree and starts
 * a counting thread. That thread queries each subject, works out its page count and first page
 * number, and fills pageNoList, which has the same index order as elementDtoList. It also stores
 * the grand total. onPrintDirectory turns pageNoList into a table-of-contents sheet. onStartPrint,
 * onPausePrint and onCancel start, suspend, resume and stop the print thread, using the static
 * threadStatus on the control dialog (1 running, 2 paused, 0 cancelled).
 */
package com.milatec.gl.accbook.common.ui.action;

import com.milatec.gl.accbook.common.ui.PreviewDialog;
import com.milatec.gl.accbook.common.ui.UIAccBatchPrintControl;
import com.milatec.gl.accbook.common.ui.UICommonAccBook;
import com.milatec.gl.accbook.dto.AccBookFormat;
import com.milatec.gl.accbook.dto.BatchPrintControlDTO;
import com.milatec.gl.accbook.dto.QueryField;
import com.milatec.gl.accbook.ibs.IAccountBooks;
import com.milatec.gl.accbook.ui.cache.AccBookPaging;
import com.milatec.gl.accbook.ui.report.AbstractAccountReport;
import com.milatec.gl.accbook.util.factory.AccBookServiceFactory;
import com.milatec.gl.accbook.util.factory.AccFormatFactory;
import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.gl.configmanage.accset.dto.SubjectAccBookConditionDto;
import com.milatec.gl.configmanage.bookmanage.ibs.IBookset;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.core.util.ReportUtil;
import com.milatec.gl.core.util.tree.ElementTreeDTO;
import com.milatec.gl.core.util.tree.GCheckTreeNode;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FDialog;
import com.milatec.pf.util.Global;
import com.fr.report.CellElement;
import com.fr.report.WorkSheet;

import java.awt.Color;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.tree.TreeModel;

/*******************************************************************************
 * 文件说明: 总账批量打印组件逐步打印Action
 *******************************************************************************/
public class AccBatchStepPrintPrintAction{
	/**
	 * Account-book service for "subjectDetail"; each thread fetches it again before it queries.
	 */
	private IAccountBooks accService;
	/**
	 * Single report sheet that is refilled, given a new footer and printed for every page, so only
	 * one print thread may use it at a time.
	 */
	private AbstractAccountReport report = null;//要打印的包含数据的报表	
	/**
	 * Supplies the tree model whose nodes become the subjects that are counted and printed.
	 */
	public UICommonAccBook uiBook = null;  //UICommonAccBook对象
	
	/**
	 * Per-subject result map, created fresh for each subject in the counting thread before it is
	 * appended to pageNoList.
	 */
	private Map pageNoMap = null;
	/**
	 * One map per counted subject, in tree order. Its keys are eleCodePageNo (1-based first page),
	 * eleCodePageNum (page count), eleCodeName (indented code and name) and eleCodeCondition (the
	 * subject's own query condition). The directory and every print path read it.
	 */
	private List pageNoList = new ArrayList();
	private BatchPrintPageNumber batchPrintPageNumber = null;
	/**
	 * Account-set name loaded in the constructor and shown in the directory header.
	 */
	private String setName = "";
	/**
	 * Print options; they are assigned only when a new print thread starts, so a resume keeps the
	 * earlier options.
	 */
	private BatchPrintControlDTO controlParams = null;	
	/**
	 * Tree nodes in traversal order; index i here matches index i in pageNoList when the thread
	 * builds the subtitle for a subject.
	 */
	private List elementDtoList = new ArrayList();
	/**
	 * Print format loaded by the print thread; its page-number value is overwritten before each
	 * page is printed.
	 */
	private AccBookFormat bookFormat = null;//打印格式       
	/**
	 * Sum of all subjects' page counts; it is the "共y页" part of every footer and the upper limit
	 * for specified pages.
	 */
	private int totalPageNumInt = 0;
	/**
	 * Text field that receives the total page count when counting finishes.
	 */
	private JTextField lineFiveTextField = null;
	/**
	 * Page numbers requested in page-list mode, kept as strings and expanded from ranges.
	 */
	private List pageNumList = new ArrayList();
	
	/**
	 * Static printer name shared by all instances. When it is null, a page goes to the default
	 * printer and the default printer's name is then stored here, so later pages go to that named
	 * printer.
	 */
	public static String printPath = "";
	
	/**
	 * Re-enabled when a print run ends or fails.
	 */
	private FButton btnStartPrint = null;//启动打印按钮
	private BatchPrintThread batchPrintThread = null;	
	private UIAccBatchPrintControl uiAccBatchPrintControl = null;
	/**
	 * Set once counting starts, so that closing the window stops the counting thread.
	 */
	private boolean isCountPageNum = false;
	/**
	 * Set once printing starts, so that closing the window stops the print thread.
	 */
	private boolean isBatchPrint = false;
	
	/**
	 * 构造函数
	 * @param uiAccBatchPrintControl
	 * @param report
	 * @param uiBook
	 * @param btnStartPrint
	 */
	public AccBatchStepPrintPrintAction(
			final UIAccBatchPrintControl uiAccBatchPrintControl, 
			AbstractAccountReport report, 
			UICommonAccBook uiBook, 
			FButton btnStartPrint) {
		
		this.uiAccBatchPrintControl = uiAccBatchPrintControl;
		this.report = report;	
		this.uiBook = uiBook;
		this.btnStartPrint = btnStartPrint;
		
		try {
			// Loads the name of the current account set for the directory header; if this fails,
			// the constructor returns before the window listener is registered.
			setName = ((IBookset) BusinessFactory.getIBookset()).loadBookset(Global.getSetId()).getChrName();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		
		// Without a queried report nothing can be printed, so the constructor stops here and
		// registers no close handler.
		if (report == null) {
			DialogUtil.showMessageBox("请首先查询数据库!");
			return;
		}
		
		// Closing the dialog stops any thread this object has started, then disposes the dialog.
		uiAccBatchPrintControl.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				if(isCountPageNum) {
					batchPrintPageNumber.stop();
				}
				if(isBatchPrint) {
					batchPrintThread.stop();
				}
				uiAccBatchPrintControl.dispose();
			}
		});	
	}
	
	/**
	 *	计算所有总页码
	 * @param controlParams
	 * @return
	 */
	public String onCalAllPageNum(BatchPrintControlDTO controlParams, JTextField lineFiveTextField) {
		// Stored so the counting thread can write the total into it when it finishes.
		this.lineFiveTextField= lineFiveTextField;
		
		//获取树上的所有节点
		TreeModel treeModel = uiBook.getTreeModel();
		// Traversal starts at the node after the root, so the root itself is never counted or
		// printed.
		GCheckTreeNode root = (GCheckTreeNode) treeModel.getRoot();
		GCheckTreeNode node = (GCheckTreeNode) root.getNextNode();
		
		Map qfMap = null;
		List qfList = new ArrayList();
		int key = 0;
		while (node != null) {
			key++;
			ElementTreeDTO elementDto =
				(ElementTreeDTO) node.getUserObject();
			// Nodes are appended in visit order; later code pairs this list with pageNoList by
			// index.
			elementDtoList.add(elementDto);
			node = (GCheckTreeNode) node.getNextNode();
			
			// Each entry of qfList is a one-entry map from the node to its list of the node and
			// its ancestors.
			List queryField = getQueryFieldSet(elementDto);
			qfMap = new HashMap();
			qfMap.put(elementDto, queryField);
			qfList.add(qfMap);
		}
			
		//获取查询条件,得到查询条件类
		AccBookCommonConditionDto condition = controlParams.getBookCondition();
		
		//启动一个线程计算总页码
		batchPrintPageNumber = new BatchPrintPageNumber(
				condition, qfList);
		batchPrintPageNumber.start();
		isCountPageNum = true;
		// Returns at once; the real total arrives later, in lineFiveTextField and totalPageNumInt.
		return "0";	
	}
	
	/**
	 * 打印目录
	 * @param controlParams
	 */
	public void onPrintDirectory(BatchPrintControlDTO controlParams) {
		
		// Header rows 0 to 3 come from getDirectoryReport, so getLastRow is 3 and the first entry
		// lands on row 4.
		WorkSheet report = getDirectoryReport();
		int row = report.getLastRow();
		if (pageNoList.size() > 0) {		
			for (int i = 0; i < pageNoList.size(); i++) {
				// Column 0 holds the indented subject name and column 1 its first page number.
				Map elementMap = (Map) pageNoList.get(i);
				CellElement nameCel1 = new CellElement(
						0, 
						row + i + 1, 
						elementMap.get("eleCodeName"));
				System.out.println(new StringBuffer().append("").append(
						elementMap.get("eleCodePageNo")).toString());
				CellElement nameCel2 = new CellElement(
						1, 
						row + i + 1, 
						elementMap.get("eleCodePageNo"));
					
				ReportUtil.setCellFontSetting(nameCel1, "宋体", 0, 13);
				ReportUtil.setCellFontSetting(nameCel2, "宋体", 0, 13);	
				report.addCellElement(nameCel1);//把单元格放在报表上
				report.addCellElement(nameCel2);
				ReportUtil.setCellEditable(nameCel1, false);
				ReportUtil.setCellEditable(nameCel2, false);
				// Widths are the same on every pass, so setting them inside the loop has the same
				// effect as setting them once.
				report.setColumnWidth(0, 500.0);
				report.setColumnWidth(1, 100.0);
			}
		}
		// The directory gets its own page-number footer and is only previewed, not printed
		// directly.
		ReportUtil.addPageNumberFooter(report);	
		PreviewDialog dialog = new PreviewDialog(report);
		dialog.setVisible(true);
	}
	
	/**
	 * 开始打印
	 * @param controlParams
	 */
	public void onStartPrint(BatchPrintControlDTO controlParams) {
		// A paused thread is resumed with its original controlParams; the options passed in this
		// call are not used.
		if(UIAccBatchPrintControl.threadStatus == 2) {	//线程暂停中
			batchPrintThread.resume();	//继续运行
			System.out.println("线程被重新启动!");
		} else {
			System.out.println("新的线程开启!");
			this.controlParams = controlParams;
			//创建一个线程批量打印
			batchPrintThread = new BatchPrintThread();
		    batchPrintThread.start();		    
		    isBatchPrint = true;
		    UIAccBatchPrintControl.threadStatus = 1;
		}
	}
	
	/**
	 * 暂停打印
	 *
	 */
	public void onPausePrint() {
		// Requires a prior onStartPrint, because batchPrintThread is assigned only there.
		batchPrintThread.suspend();
		UIAccBatchPrintControl.threadStatus = 2;
	}
	
	/**
	 * 取消
	 *
	 */
	@SuppressWarnings("deprecation")
	public void onCancel() {
		// Stops whichever threads exist unless the status is already 0, then always resets the
		// status to 0.
		if(UIAccBatchPrintControl.threadStatus != 0) {
			if(batchPrintThread != null) {
				batchPrintThread.stop();
			}
			if(batchPrintPageNumber != null) {
				batchPrintPageNumber.stop();
			}
		}
		UIAccBatchPrintControl.threadStatus = 0;
	}
	
	/**
	 * 批量打印线程
	 *
	 */
	private class BatchPrintThread extends Thread {
		/**
		 * Loads the "subjectDetail" format, then branches on getPageInfo(). 0 prints every page,
		 * forward or reverse. 2 prints only the pages listed in the page text. Any other value
		 * prints nothing.
		 */
		public void run(){		
			try {
				bookFormat = AccFormatFactory.getAccFormatFactory("subjectDetail");
				report.setReportFormat(bookFormat);
			}
			catch (Exception e) {
				// A format error is reported but printing still goes on.
				JOptionPane.showMessageDialog(Global.mainFrame,
				"设置报表格式错误!");
			}
			if (controlParams.getPageInfo() == 0) {//全部打印				
				if(controlParams.getIsReversOrder()) {//反向
					batchPrintAllForReverseOrder();
				} else {//正向
					batchPrintAllForNormalOrder();
				}
			} else if (controlParams.getPageInfo() == 2) {//指定页码	
				
				// Page text is a comma list of numbers and ranges. For example "1,3,5-7" becomes
				// 1, 3, 5, 6 and 7; empty items are skipped.
				String pageTxt = controlParams.getPageTxt();
				
				pageNumList.clear();
				
				if(pageTxt ==""||pageTxt==null){
					return;
				}
				String[] pageNum = pageTxt.split(",");
				if (pageNum != null) {
					for (int i = 0; i < pageNum.length; i++) {
						if(!pageNum[i].equals("")){
							if(pageNum[i].indexOf("-") != -1){
								String[] pageNo=pageNum[i].split("-");
								// A range missing either end, such as "5-" or "-7", ends the run
								// silently.
								if(pageNo.length < 2||pageNo[0].equals("")||pageNo[1].equals("")){
									return;
								}
								int startIndex=Integer.parseInt(pageNo[0]);
								int endIndex=Integer.parseInt(pageNo[1]);
								for (int j=startIndex;j<endIndex+1;j++ ){
									pageNumList.add(String.valueOf(j));
								}
							}else{
								pageNumList.add(pageNum[i]);
							}
						}
					}
				}
				
				//判断是否是反向
				if(controlParams.getIsReversOrder()){
					// In reverse mode the requested pages are sorted from largest to smallest
					// before printing.
					BubbleSort(pageNumList);	
				}
				
				for (int i = 0; i < pageNumList.size(); i++) {
					int pageNum1 = Integer.parseInt((String) pageNumList.get(i));//强转
					
					// isOddOrEven is true for even pages. printKind "1" prints only odd pages, "2"
					// only even pages, and anything else prints all. For example, page 3 with kind
					// "1" gives !false, so it is printed.
					boolean isOddOrEven = false;
					isOddOrEven = getOddEvenNumSymbol(pageNum1);
					//按Page号取出report对应的数据打印
					//判断是否满足奇偶页打印条件
					
					if (controlParams.getPrintKind().equals("1")
							? !isOddOrEven : (controlParams.getPrintKind().equals("2") ? isOddOrEven : true)) {
						
						// Finds the subject that owns the page by scanning neighbouring entries.
						// The page belongs to subject j when start_j <= page < start_{j+1}. With
						// starts 1, 4 and 9, page 5 falls to j = 1.
						for(int j = 0; j < pageNoList.size(); j++) {
							int startIndex = j;
							int endIndex = j+1;
							if(j+1 < pageNoList.size()) { //防止数组越界
								Map startHashMap = (Map) pageNoList.get(startIndex);	
								Map endHashMap = (Map) pageNoList.get(endIndex);
								
								int startPageNum = ((Integer) startHashMap.get("eleCodePageNo")).intValue();
								int endPageNum = ((Integer) endHashMap.get("eleCodePageNo")).intValue();
								
								if (pageNum1 >= startPageNum 
										&& pageNum1 < endPageNum) {
										
									ElementTreeDTO elementDto =
										(ElementTreeDTO) elementDtoList.get(j);
									AccBookCommonConditionDto con =
										(AccBookCommonConditionDto) startHashMap.get("eleCodeCondition");
									String thirdTitle = getSubTitleName(elementDto, con);
									int pageNumInt = ((Integer) startHashMap.get("eleCodePageNum")).intValue();
									try {
										// Finds the offset k for which page = startPageNum + k; k
										// + 1 is then the page index inside that subject's own
										// paged query.
										for (int k = 0; k < pageNumInt; k++) {
											if (pageNum1 == startPageNum +k)
											{
												//指定查询业务类型
												accService = AccBookServiceFactory.getAccBookService("subjectDetail");
												//创建一个AccBookPaging对象accPaging
												AccBookPaging accPaging = new AccBookPaging(false);
												accPaging.setAccService(accService);
												
												boolean isChangeBalance = con.isChangeBalance();
												boolean isShowNegativeRed = con.isShowNegativeRed();
												
												// Negative-red display is turned off while the data
												// is fetched and filled; both flags are restored
												// before the footer is set.
												con.setIsShowNegativeRed(false);
												
												// 将查询条件设置到AccBookQuery中，这些条件是查询的条件
												accPaging.setCondition(con);
												accPaging.setRows(con.getRows());
												
												accPaging.setAccType("subjectDetail");
												
												// Cell (0,2) holds the subject path subtitle, and
												// cell (0,0) holds the book title plus the year,
												// with the month added for period queries.
												report.setCellValue(0, 2, thirdTitle);
												String date = con.getSetYear() + "年";
												if (con.isPeriod()) {
													date = date + con.getPeriodValue() + "月";
												}
												
												String reportTitle = con.getAccBookTitle()
														+ " \n" + date;
												report.setCellValue(0, 0, reportTitle);
												
												try {
													// The query runs again for every requested page,
													// even when consecutive pages belong to the same
													// subject.
													accPaging.executeQueryForBatchPrint();
												} catch (Exception e) {
													DialogUtil.showMessageBox("批量查询出错.");
													return;
												}
												String[][] data = accPaging.findDataOfPagingInMemoryForPrint(
														con.getRows(), k+1);
												//填充数据
												report.fillValuesToReport(data, con, "subjectDetail");
												
												//设置页脚中的页码信息
												String content = "第" + (pageNum1) 
													+ "页,共" + totalPageNumInt + "页";
												con.setIsChangeBalance(isChangeBalance);
												con.setIsShowNegativeRed(isShowNegativeRed);
												bookFormat.setAccBookPageNumberValue(content);
												report
												.setRepeatReportHeaderAndFooter(bookFormat);
												//进行系统默认打印
												if (printPath == null) {
													report.print(false);//直接打印
													PrinterJob printerJob = PrinterJob.getPrinterJob();						
													printPath = printerJob.getPrintService().getName();
												} else {
													report.print(false, printPath);//直接打印
												}
												// The page delay is in seconds, so it is multiplied
												// by 1000 for sleep.
												sleep(controlParams.getPageDelay() * 1000);//逐页时的线程延迟
												}
										}
									} catch (Exception e) {
										DialogUtil.showMessageBox("批量打印取数出错.");
										btnStartPrint.setEnabled(true);							
										return;
									}						
								} else if (pageNum1 >= endPageNum 
										&& j+2 == pageNoList.size()) {//假如刚好是最后一个一级科目时
									// Handles pages in the last subject, which has no following
									// entry to give an upper bound. With starts 1, 4 and 9 (size
									// 3), page 10 at j = 1 satisfies 10 >= 9 and j+2 == 3.
									ElementTreeDTO elementDto =
										(ElementTreeDTO) elementDtoList.get(j+1);
									AccBookCommonConditionDto con =
										(AccBookCommonConditionDto) endHashMap.get("eleCodeCondition");
									String thirdTitle = getSubTitleName(elementDto, con);
									int pageNumInt = ((Integer) endHashMap.get("eleCodePageNum")).intValue();
									try {
										for (int k = 0; k < pageNumInt; k++) {
											// A page beyond the computed total stops the run with
											// a message and re-enables the start button.
											if (totalPageNumInt < pageNum1){
												DialogUtil.showMessageBox("指定页码超出范围。");
												btnStartPrint.setEnabled(true);							
												return;
											}
											if (pageNum1 == endPageNum +k)
											{
												//指定查询业务类型
												accService = AccBookServiceFactory.getAccBookService("subjectDetail");
												//创建一个AccBookPaging对象accPaging
												AccBookPaging accPaging = new AccBookPaging(false);
												accPaging.setAccService(accService);
												
												boolean isChangeBalance = con.isChangeBalance();
												boolean isShowNegativeRed = con.isShowNegativeRed();
												
												con.setIsShowNegativeRed(false);
												
												// 将查询条件设置到AccBookQuery中，这些条件是查询的条件
												accPaging.setCondition(con);
												accPaging.setRows(con.getRows());
												
												accPaging.setAccType("subjectDetail");
												
												report.setCellValue(0, 2, thirdTitle);
												String date = con.getSetYear() + "年";
												if (con.isPeriod()) {
													date = date + con.getPeriodValue() + "月";
												}
												
												String reportTitle = con.getAccBookTitle()
														+ " \n" + date;
												report.setCellValue(0, 0, reportTitle);
												
												try {
													accPaging.executeQueryForBatchPrint();
												} catch (Exception e) {
													DialogUtil.showMessageBox("批量查询出错.");
													return;
												}
												String[][] data = accPaging.findDataOfPagingInMemoryForPrint(
														con.getRows(), k+1);
												//填充数据
												report.fillValuesToReport(data, con, "subjectDetail");
													
												//设置页脚中的页码信息
												String content = "第" + (pageNum1) 
													+ "页,共" + totalPageNumInt + "页";
												con.setIsChangeBalance(isChangeBalance);
												con.setIsShowNegativeRed(isShowNegativeRed);
												bookFormat.setAccBookPageNumberValue(content);
												report
												.setRepeatReportHeaderAndFooter(bookFormat);
												//进行系统默认打印
												if (printPath == null) {
													report.print(false);//直接打印
													PrinterJob printerJob = PrinterJob.getPrinterJob();						
													printPath = printerJob.getPrintService().getName();
												} else {
													report.print(false, printPath);//直接打印
												}
												sleep(controlParams.getPageDelay() * 1000);//逐页时的线程延迟
												}
										}
									} catch (Exception e) {
										DialogUtil.showMessageBox("批量打印取数出错.");
										btnStartPrint.setEnabled(true);							
										return;
									}
								}
							}
						}
					}
				}		
				// The completion message and button re-enable are reached only in page-list mode.
				DialogUtil.showMessageBox("打印完毕");
				btnStartPrint.setEnabled(true);
			}
		}
		
		/**
		 * 反向全部打印
		 *
		 */
		private void batchPrintAllForReverseOrder() {
			// Subjects are printed from last to first, and each subject's pages from last to
			// first. For example, a subject starting at page 4 with 3 pages prints 6, 5, 4.
			for (int i = pageNoList.size() - 1; i >= 0; i--) {
				Map map = (Map) pageNoList.get(i);
				ElementTreeDTO elementDto =
					(ElementTreeDTO) elementDtoList.get(i);
				AccBookCommonConditionDto con =
					(AccBookCommonConditionDto) map.get("eleCodeCondition");
				String thirdTitle = getSubTitleName(elementDto, con);
				report.setCellValue(0, 2, thirdTitle);
				String date = con.getSetYear() + "年";
				if (con.isPeriod()) {
					date = date + con.getPeriodValue() + "月";
				}
				
				String reportTitle = con.getAccBookTitle()
						+ " \n" + date;
				report.setCellValue(0, 0, reportTitle);
				// Page count and first page come from the counting thread's map for the same
				// index.
				int pageNumInt = ((Integer) map.get("eleCodePageNum")).intValue();
				int startIndex = ((Integer) map.get("eleCodePageNo")).intValue();
				accService = AccBookServiceFactory.getAccBookService("subjectDetail");
				AccBookPaging accPaging = new AccBookPaging(false);
				accPaging.setAccService(accService);
				
				boolean isChangeBalance = con.isChangeBalance();
				boolean isShowNegativeRed = con.isShowNegativeRed();
				
				con.setIsShowNegativeRed(false);
				
				// 将查询条件设置到AccBookQuery中，这些条件是查询的条件
				accPaging.setCondition(con);
				accPaging.setRows(con.getRows());
				
				accPaging.setAccType("subjectDetail");
				
				// The query runs once per subject, and all of that subject's pages are then read
				// from memory. A query failure ends the whole run.
				try {
					accPaging.executeQueryForBatchPrint();
				} catch (Exception e) {
					DialogUtil.showMessageBox("批量查询出错.");
					e.printStackTrace();
					return;
				}
				try {
					for (int j = pageNumInt - 1; j >= 0; j--) {
						String[][] data = accPaging.findDataOfPagingInMemoryForPrint(
								con.getRows(), j + 1);
						
						report.fillValuesToReport(
								data, con, "subjectDetail");
						//设置页脚中的页码信息
						String content =
							"第" + (startIndex + j) + "页,共" + totalPageNumInt
									+ "页";
						
						//判断是否满足奇偶页打印条件
						
						boolean isOddOrEven = false;
						// Parity is tested on the book-wide page number startIndex + j, not on the
						// subject's local page.
						isOddOrEven = getOddEvenNumSymbol(startIndex + j);
						
						if (controlParams.getPrintKind().equals("1")
												? !isOddOrEven : (controlParams.getPrintKind().equals("2") ? isOddOrEven : true)) {
							
							con.setIsChangeBalance(isChangeBalance);
							con.setIsShowNegativeRed(isShowNegativeRed);
							bookFormat.setAccBookPageNumberValue(content);						
							
							report
							.setRepeatReportHeaderAndFooter(bookFormat);
							
							//进行系统默认打印
							if (printPath == null) {
								report.print(false);
								PrinterJob printerJob = PrinterJob.getPrinterJob();						
								printPath = printerJob.getPrintService().getName();
							} else {
								report.print(false, printPath);//直接打印
							}
							sleep(controlParams.getPageDelay() * 1000);//当打印线程须停顿时间时
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					DialogUtil.showMessageBox("批量打印取数出错.");
					btnStartPrint.setEnabled(true);							
					return;
				}
			}
		}
		
		/**
		 * 正向全部打印
		 *
		 */
		private void batchPrintAllForNormalOrder() {
			// Subjects and their pages are printed in ascending order. Each subject is queried
			// once, and page j + 1 of its data becomes book page startIndex + j.
			for (int i = 0; i < pageNoList.size(); i++) {
				Map map = (Map) pageNoList.get(i);
				ElementTreeDTO elementDto =
					(ElementTreeDTO) elementDtoList.get(i);
				AccBookCommonConditionDto con =
					(AccBookCommonConditionDto) map.get("eleCodeCondition");
				String thirdTitle = getSubTitleName(elementDto, con);
				report.setCellValue(0, 2, thirdTitle);
				String date = con.getSetYear() + "年";
				if (con.isPeriod()) {
					date = date + con.getPeriodValue() + "月";
				}
				
				String reportTitle = con.getAccBookTitle() + " \n"
						+ date;
				report.setCellValue(0, 0, reportTitle);
				int pageNumInt = ((Integer) map.get("eleCodePageNum")).intValue();
				int startIndex = ((Integer) map.get("eleCodePageNo")).intValue();
				
				accService = AccBookServiceFactory.getAccBookService("subjectDetail");
				AccBookPaging accPaging = new AccBookPaging(false);
				accPaging.setAccService(accService);
				
				boolean isChangeBalance = con.isChangeBalance();
				boolean isShowNegativeRed = con.isShowNegativeRed();
				
				con.setIsShowNegativeRed(false);
				
				// 将查询条件设置到AccBookQuery中，这些条件是查询的条件
				accPaging.setCondition(con);
				accPaging.setRows(con.getRows());
				
				accPaging.setAccType("subjectDetail");
				
				try {
					accPaging.executeQueryForBatchPrint();
				} catch (Exception e) {
					DialogUtil.showMessageBox("批量查询出错.");
					e.printStackTrace();
					return;
				}
				try {
					for (int j = 0; j < pageNumInt; j++) {
						String[][] data = accPaging.findDataOfPagingInMemoryForPrint(
								con.getRows(), j + 1);
						report.fillValuesToReport(
								data, con, "subjectDetail");
						//设置页脚中的页码信息
						String content =
							"第" + (startIndex + j) + "页,共" + totalPageNumInt
									+ "页";
						
						//判断是否满足奇偶页打印条件
						
						boolean isOddOrEven = false;
						// Same odd/even filter as the other modes, applied to the book-wide page
						// number.
						isOddOrEven = getOddEvenNumSymbol(startIndex + j);
						
						if (controlParams.getPrintKind().equals("1")
												? !isOddOrEven : (controlParams.getPrintKind().equals("2") ? isOddOrEven : true)) {
							
							con.setIsChangeBalance(isChangeBalance);
							con.setIsShowNegativeRed(isShowNegativeRed);
							
							bookFormat.setAccBookPageNumberValue(content);
							
							report
							.setRepeatReportHeaderAndFooter(bookFormat);
							//进行系统默认打印
							if (printPath == null) {
								report.print(false);
								PrinterJob printerJob = PrinterJob.getPrinterJob();						
								printPath = printerJob.getPrintService().getName();
							} else {
								report.print(false, printPath);//直接打印
							}
							sleep(controlParams.getPageDelay() * 1000);//当打印线程须停顿时间时
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					btnStartPrint.setEnabled(true);
					DialogUtil.showMessageBox("批量打印取数出错.");
					return;
				}
			}
		}
		
		//拼接第三行标题：各级上级科目的代码名称，再加上当前科目
		private String getSubTitleName(ElementTreeDTO elementDto, AccBookCommonConditionDto con) {
			// Each ancestor is prepended as "-code name", so the top ancestor ends up first.
			String thirdTitle = "";					
			ElementTreeDTO parentDTO = elementDto.getParent();							
			while (parentDTO != null) {
				thirdTitle = "-" + parentDTO.getCode() + " " + parentDTO.getName()
							+ thirdTitle;								
				parentDTO = parentDTO.getParent();		
			}

			// A length above 1 means at least one ancestor exists. The leading "-" is dropped and
			// the current subject is appended, for example "Group:1001 A-100101 B"; with no
			// ancestors the result is "Group:code name".
			if (thirdTitle.length() > 1) {
				thirdTitle = getThirdStartTitle(con) + ":" + thirdTitle.substring(1)
								+ "-" + elementDto.getCode() + " " + elementDto.getName();
			} else {
				thirdTitle = getThirdStartTitle(con) +":" + elementDto.getCode() + " " + elementDto.getName();
			}

			return thirdTitle;
		}
		
		/**
		 *  获取普通账簿第三行的起始科目名称
		 * @param con - AccBookCommonConditionDto
		 * @return
		 */
		private String getThirdStartTitle(AccBookCommonConditionDto con) {
			// Returns the name of the first selected group field; a null group list gives the
			// fixed default label instead.
			List groupList = con.getGroupFields();
			if (groupList == null) {
				return "总会科目";
			}
			QueryField qf = null;
			for (int i = 0; i < groupList.size(); i++) {
				qf = (QueryField) groupList.get(i);
				if (qf.isSelected() == true) {
					break;
				}
			}
			return qf.getName();
		}
	}
	
	/**
	 * @param curPageNum
	 */
	private boolean getOddEvenNumSymbol(int curPageNum) {
		
		//判断若为偶数，Even = true
		if(curPageNum % 2 == 0){//为偶数
			// Returns true for even page numbers; -3 % 2 is -1, so negative odd numbers also count
			// as odd.
			return true;
		}else{//为奇数
			return false;
		}
	}
		

	/**
	 * 批量打印计算总页码线程
	 */
	private class BatchPrintPageNumber extends Thread {
			
			/**
			 * Shared condition template; every subject gets its own copy of it, and its row count
			 * sets the page size.
			 */
			private AccBookCommonConditionDto condition = null;
			/**
			 * Result of the latest subject query; only its length is used.
			 */
			private String[][] data = null;
			
			//总页数
			private int totalPage = 0;
			
			/**
			 * One single-entry map per subject, from node to node-plus-ancestors list, in the same
			 * order as elementDtoList.
			 */
			private List qfList = null;
			
			JProgressBar progressBar = new JProgressBar();
			/**
			 * Progress dialog owned by the batch-print control dialog; it is shown while pages are
			 * counted.
			 */
			FDialog fDialog = new FDialog(uiAccBatchPrintControl);
			
			/**
			 * Progress updates are posted to the Swing event thread through these runnables
			 * instead of changing the bar from the counting thread.
			 */
			Runnable init, update, finish;
			/**
			 * increment counts how many progress steps isProgress has allowed so far.
			 */
			int value, min, max, increment, count, current;

			public BatchPrintPageNumber(AccBookCommonConditionDto condition, List qfList){
				this.condition = condition;
				this.qfList = qfList;
								
				// Takes the bar's existing range as the progress limits.
				max = progressBar.getMaximum();
				min = progressBar.getMinimum();
				
				init = new Runnable() {
					public void run(){
						updateProgressBar(min);
					}
				};
				update = new Runnable() {
					public void run(){
						// The bar moves forward only while its value is below the current
						// increment count.
						if(progressBar.getValue() < increment){
							value = progressBar.getValue() + increment;
							updateProgressBar(value);
						}
					}
				};
				finish = new Runnable() {
					public void run(){
						updateProgressBar(max);
					}
				};
				
				fDialog.getContentPane().add(progressBar);
				progressBar.setBackground(Color.BLUE);
				progressBar.setForeground(Color.BLUE);
				fDialog.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
				fDialog.setSize(450, 60);
				fDialog.setTitle("系统正在计算总页码，请稍侯...");
				// The dialog is shown from the constructor, before the thread starts.
				DialogUtil.showDialog(fDialog);
			}
			
			/**
		     * 刷新数字进度条
		     * 
		     * @param value
		     *            int 要表示的数字, 范围为min<=value<=max.
		     */
		    private void updateProgressBar(int value) {
		        // Must run on the event thread; it is only called from the posted runnables.
		        progressBar.setValue(value);
		    }
		    
		    /**    
		     * 判断当前位置是否需要推进进度条
		     * @param max int 进度条最大值
		     * @param dataSize int 数据总数
		     * @param curPos int 当前位置
		     */
		    private boolean isProgress(int max, int dataSize, int curPos) {
		        // Step size is dataSize / max, with a minimum of 1. For example, 250 subjects with
		        // max 100 give a step of 2, so even positions return true; with fewer than 100
		        // subjects every position returns true.
		        int dataLength = dataSize / max;
		        if (dataLength == 0) {
		            dataLength = 1;
		        }
		        if (curPos % dataLength == 0) {
		        	System.out.println(new StringBuffer().append("curPos is ").append(curPos).toString());
		            return true;
		        }
		        return false;
		    }
		    
		    public void run(){
		    	fDialog.setVisible(true);
		    	// First page of the first subject; it moves forward by each subject's page count.
		    	int startIndex = 1;
		    	
		    	accService = AccBookServiceFactory.getAccBookService("subjectDetail");
	            SwingUtilities.invokeLater(init);
		        for(int i = 0; i < qfList.size(); i++){
		        	if (isProgress(max, qfList.size(), i)) {
		                increment++;
		            }
		            SwingUtilities.invokeLater(update);
		            
		        	// Each subject gets a fresh copy of the template, so adding its tree fields
		        	// does not affect other subjects.
		        	SubjectAccBookConditionDto condtionDto = copySubjectDto(condition);
		            
		            pageNoMap = new HashMap();
		            Map map1 = (Map) qfList.get(i);
		            Iterator iterator = map1.values().iterator();
		            
		            // Trims the copy to its selected source fields before the subject's tree
		            // fields are added. The added fields are flagged as non-source, so only the
		            // fields carried over from the original condition are filtered here.
		            getNewQueryFields(condtionDto);
		            
		            String eleCodeName = "";
		            while (iterator.hasNext()){
		                Object object = iterator.next();
		                List queryList = (List) object;
		                
		                for (int j = 0; j < queryList.size(); j++) {
		                	ElementTreeDTO elementDto = (ElementTreeDTO) queryList.get(j);
		                	// Index 0 is the subject node itself. Its name is indented by two
		                	// spaces per level below 1; for example, level 3 gives four spaces.
		                	if (j == 0) {
		                		String space = "";
		                		for (int k = 0; k< elementDto.getLevel() -1; k++) {
		                			space += "  ";
		                		}
		                		eleCodeName = space + elementDto.getCode() + " " + elementDto.getName();
		                	}
		                	
	                        QueryField qf = new QueryField();
	                        qf.setDataSource(elementDto.getEle_code());
	                        qf.setId(elementDto.getEle_code());
	                        qf.setLevelNum(elementDto.getLevel());
	                        qf.setSource(false);
	                        qf.setSelected(true);
	                        qf.setCode(elementDto.getCode());
	                        condtionDto.getQueryFields().add(qf);
		                }
		            }
		            
		            try {
						// The query returns the rows for this subject; the page count is derived
						// from the number of rows.
						data = accService.execute(condtionDto, 1, 1, false);//查询的数据未显示
						//计算页码
						int pageNum = countPageNum(data.length);
						totalPage = totalPage + pageNum;
						if (startIndex == 1) {
		                     pageNoMap.put("eleCodePageNo", new Integer(startIndex));
						} else {
							pageNoMap.put("eleCodePageNo", new Integer(startIndex));
						}
						//把相关参数放入一个Map中,并存入pageNoList列表中，以便目录的打印
						pageNoMap.put("eleCodeName", eleCodeName);
						pageNoMap.put("eleCodeCondition", condtionDto);
						pageNoMap.put("eleCodePageNum", new Integer(pageNum));
						pageNoList.add(pageNoMap);
						// For example, 45 rows at 20 rows per page give 3 pages, so a subject
						// starting at page 1 is followed by one starting at page 4.
						startIndex = startIndex + pageNum;
						System.out.println(new StringBuffer().append("startIndex is ").append(startIndex).toString());
					} catch (Exception e) {
						e.printStackTrace();
						fDialog.setVisible(false);
						DialogUtil.showMessageBox("批量打印计算总页码出错.");
					}
		        }
		        // The total is published to the shared field and the text field only after every
		        // subject has been processed.
		        totalPageNumInt = totalPage;
		        lineFiveTextField.setText(Integer.toString(totalPageNumInt));
		        DialogUtil.showMessageBox("计算完成!");
		        System.out.println(new StringBuffer().append("总页码为 is").append(totalPage).toString());
		        SwingUtilities.invokeLater(finish);
		        fDialog.setVisible(false);
		    }
		    
		    /**
		     * 把查询条件拷贝生成一个新的SubjectAccBookConditionDto
		     * @param condition
		     * @return
		     */
		    private SubjectAccBookConditionDto copySubjectDto(
		    		AccBookCommonConditionDto condition) {
		    	// A condition that is not a SubjectAccBookConditionDto yields a new, empty
		    	// SubjectAccBookConditionDto.
		    	SubjectAccBookConditionDto conditionDto = new SubjectAccBookConditionDto();
		    	if (condition instanceof SubjectAccBookConditionDto) {
		    		SubjectAccBookConditionDto oriConditionDto = 
		    			(SubjectAccBookConditionDto) condition;
			    	conditionDto.setAccBookCode(oriConditionDto.getAccBookCode());
			    	conditionDto.setAccBookName(oriConditionDto.getAccBookName());
			    	conditionDto.setAccBookTitle(oriConditionDto.getAccBookTitle());
			    	conditionDto.setAdjustVoucher(oriConditionDto.getAdjustVoucher());
			    	conditionDto.setAdvancedSql(oriConditionDto.getAdvancedSql());
			    	conditionDto.setAssistBalanceWay(oriConditionDto.getAssistBalanceWay());
			    	conditionDto.setBsElementLevel(oriConditionDto.getBsElementLevel());
			    	conditionDto.setConditionID(oriConditionDto.getConditionID());
			    	conditionDto.setConditionName(oriConditionDto.getConditionName());
			    	conditionDto.setConditionType(oriConditionDto.getConditionType());
			    	conditionDto.setEleSql(oriConditionDto.getEleSql());
			    	conditionDto.setEndPeriod(oriConditionDto.getEndPeriod());
			    	conditionDto.setEndTime(oriConditionDto.getEndTime());
			    	conditionDto.setFilterCondition(oriConditionDto.getFilterCondition());
			    	conditionDto.setGroupFields(oriConditionDto.getGroupFields());
			    	conditionDto.setInbsElementLevel(oriConditionDto.getInbsElementLevel());
			    	conditionDto.setIsChangeBalance(oriConditionDto.getIsChangeBalance());
			    	conditionDto.setIsCharge(oriConditionDto.isCharge());
			    	conditionDto.setIsContainRemain(oriConditionDto.isContainRemain());
			    	conditionDto.setIsDateQuery(oriConditionDto.isDateQuery());
			    	conditionDto.setIsFilterSubject(oriConditionDto.isFilterSubject());
			    	conditionDto.setIsPeriodQuery(oriConditionDto.isPeriodQuery());
			    	conditionDto.setIsRecordVoucher(oriConditionDto.isRecordVoucher());
			    	conditionDto.setIsShowAccount(oriConditionDto.isShowAccount());
			    	conditionDto.setIsShowBaseEleCode(oriConditionDto.isShowBaseEleCode());
			    	conditionDto.setIsShowBsEle(oriConditionDto.isShowBsEle());
			    	conditionDto.setIsShowCurLevelCode(oriConditionDto.isShowCurLevelCode());
			    	conditionDto.setIsShowDetailOnly(oriConditionDto.isShowDetailOnly());
			    	conditionDto.setIsShowDetailSummary(oriConditionDto.isShowDetailSummary());
			    	conditionDto.setIsShowInBsEle(oriConditionDto.isShowInBsEle());
			    	conditionDto.setIsShowLastBalande(oriConditionDto.isShowLastBalande());
			    	conditionDto.setIsShowMultiColumnsInBalanceTable(oriConditionDto.isShowMultiColumnsInBalanceTable());
			    	conditionDto.setIsShowNegativeRed(oriConditionDto.isShowNegativeRed());
			    	conditionDto.setIsShowNoDataMonth(oriConditionDto.isShowNoDataMonth());
			    	conditionDto.setIsShowSumMoney(oriConditionDto.isShowSumMoney());
			    	conditionDto.setIsShowZero(oriConditionDto.isShowZero());
			    	conditionDto.setIsSumByEleLeve(oriConditionDto.isSumByEleLeve());
			    	conditionDto.setIsVouDetail(oriConditionDto.isVouDetail());
			    	conditionDto.setLastTitle(oriConditionDto.getLastTitle());
			    	conditionDto.setMoneyUnit(oriConditionDto.getMoneyUnit());
			    	conditionDto.setMonthReportPeriod(oriConditionDto.getMonthReportPeriod());
			    	conditionDto.setMonthReportStage(oriConditionDto.getMonthReportStage());
			    	conditionDto.setOtherAccBookQuery(oriConditionDto.getOtherAccBookQuery());
			    	conditionDto.setPeriod(oriConditionDto.getPeriod());
			    	conditionDto.setPeriodName(oriConditionDto.getPeriodName());
			    	conditionDto.setPeriodValue(oriConditionDto.getPeriodValue());
			    	// Query fields are rebuilt as new QueryField objects, so later filtering and
			    	// added fields change only the copy's list and never the original's field
			    	// objects.
			    	for (int j = 0; j < oriConditionDto.getQueryFields().size(); j++) {
			    		QueryField qfDto = (QueryField) oriConditionDto.getQueryFields().get(j);
			    		QueryField qfClone = new QueryField();
			    		qfClone.setCode(qfDto.getCode());
			    		qfClone.setDataSource(qfDto.getDataSource());
			    		qfClone.setId(qfDto.getId());
			    		qfClone.setLevelNum(qfDto.getLevelNum());
			    		qfClone.setName(qfDto.getName());
			    		qfClone.setSelected(qfDto.isSelected());
			    		qfClone.setShowLevelNum(qfDto.getShowLevelNum());
			    		qfClone.setSource(qfDto.isSourceFlag());
			    		qfClone.setValue(qfDto.getValue());
			    		qfClone.setVisible(qfDto.isVisible());
			    		conditionDto.getQueryFields().add(qfClone);
			    	}
			    	conditionDto.setQueryType(oriConditionDto.getQueryType());
			    	conditionDto.setRecordVoucher(oriConditionDto.getRecordVoucher());
			    	conditionDto.setReportTitle(oriConditionDto.getReportTitle());
			    	conditionDto.setRows(oriConditionDto.getRows());
			    	conditionDto.setSelectYear(oriConditionDto.getSelectYear());
			    	conditionDto.setSetYear(oriConditionDto.getSetYear());
			    	conditionDto.setStartPeriod(oriConditionDto.getStartPeriod());
			    	conditionDto.setStartTime(oriConditionDto.getStartTime());
			    	conditionDto.setStID(oriConditionDto.getStID());
			    	conditionDto.setSummaryFields(oriConditionDto.getSummaryFields());
			    	conditionDto.setFillSpace(oriConditionDto.getFillSpace());
		    	}
		    	return conditionDto;
		    }
		    
		    /**
			 * 计算页码
			 * @param dataLength
			 * @return
			 */
			private int countPageNum(int dataLength) {

				// The number of pages is found by rounding the row count divided by the page size
				// upwards. For example, at 20 rows per page, 45 rows give 2 with remainder 5, so 3
				// pages; 40 gives 2 and 0 gives 0. The condition's row count must be positive,
				// because integer division by zero throws ArithmeticException.
				int pageNum = 0;
				int row = condition.getRows();
				pageNum =
					new Double(Math.floor(dataLength / row)).intValue();
				int remainer = new Double(dataLength % condition.getRows()).intValue();
				if (remainer != 0) {
					pageNum = pageNum + 1;
				}
				return pageNum;
			}
		    
			/**
			 * Running total so far; it is complete only after run has ended.
			 */
			protected int getTotalPageNumger() {
				return totalPage;
			}
	}
	
	/**
	 * Builds the directory heading: a "目录" title spanning two columns and two rows at the top, the
	 * account-set name on row 2, and the column headings on row 3.
	 */
	private WorkSheet getDirectoryReport() {
		WorkSheet report = new WorkSheet();
		CellElement nameCel1 = new CellElement(0, 0, 2, 2, "目录");
		CellElement nameCel2 = new CellElement(0, 2, "账套：" + setName);
		CellElement nameCel3 = new CellElement(0, 3, "科目名称");
		CellElement nameCel4 = new CellElement(1, 3, "页码");
		report.addCellElement(nameCel1);//把单元格放在报表上
		report.addCellElement(nameCel2);
		report.addCellElement(nameCel3);
		report.addCellElement(nameCel4);
		ReportUtil.setCellFontSetting(nameCel1, "隶书", 0, 20);
		ReportUtil.setCellFontSetting(nameCel2, "宋体", 0, 13);	
		ReportUtil.setCellFontSetting(nameCel3, "宋体", 0, 13);	
		ReportUtil.setCellFontSetting(nameCel4, "宋体", 0, 13);
		ReportUtil.setCellCenter(nameCel1);
		ReportUtil.setCellEditable(nameCel1, false);
		ReportUtil.setCellEditable(nameCel2, false);
		ReportUtil.setCellEditable(nameCel3, false);
		ReportUtil.setCellEditable(nameCel4, false);	
		return report;
	}
	
	/**
	 * 把一个ElementTreeDTO及其各级上级节点放入一个List集合中
	 * @param element
	 * @return
	 */
	private List getQueryFieldSet(ElementTreeDTO element) {
		// The node itself is always at index 0, because the counting thread takes the subject's
		// name from index 0; ancestor nodes from getParent are added after it.
		List queryList = new ArrayList();
		ElementTreeDTO elementTree = element;
		queryList.add(elementTree);
		ElementTreeDTO parentElement = elementTree.getParent();
		while(parentElement != null){
		    for(int j = 0; j < queryList.size(); j++) {
		        ElementTreeDTO elementDto = (ElementTreeDTO) queryList.get(j);
		        if(!(elementDto.getEle_code().equals(parentElement.getEle_code()))) {
		            queryList.add(parentElement);
		        }
		    }
		    parentElement = parentElement.getParent();
		}
		return queryList;
	}
	
	/**
	 * 把AccBookCommonConditionDto的QueryFields中有效的QueryField筛选出来，
	 * 加入queryFields中，把未选中的去掉
	 * 即在QUERYFIELDS中只保留有效的QueryField
	 * @param condition
	 * @return
	 */
	private synchronized List getNewQueryFields(
			AccBookCommonConditionDto condition) {

		// Keeps, in place, only the fields that are both selected and source-flagged; it returns
		// them, or null when the condition has no field list.
		if (condition.getQueryFields() != null) {
			List selFields = new ArrayList();
			for (int i = 0; i < condition.getQueryFields().size(); i++) {
				QueryField qf =
					(QueryField) condition.getQueryFields().get(i);
				if (qf.isSelected() && qf.isSourceFlag()) {
					selFields.add(qf);
				}
			}
			condition.getQueryFields().clear();
			for (int i = 0; i < selFields.size(); i++) {
				condition.getQueryFields().add(selFields.get(i));
			}
			return selFields;
		}
		return null;
	}
	
	/**
	 * 将页码列表按从大到小排序
	 * @param sortData
	 */
	private void BubbleSort(List sortData) {
		// Sorts page-number strings numerically from largest to smallest, for example
		// ["3","10","5"] to ["10","5","3"]. A non-numeric entry throws NumberFormatException.
		if(sortData == null) {
			return ;
		}
        for (int i = sortData.size() - 1;i > 0;i--){
            for (int j = 0;j < i;j++){
                int firstPageNum = Integer.parseInt((String) sortData.get(j));
                int secPageNum = Integer.parseInt((String) sortData.get(j+1));
                if (firstPageNum < secPageNum){
                    sortData.set(j,String.valueOf(secPageNum));
                    sortData.set(j+1, String.valueOf(firstPageNum));
                }
            }
        }
	}
}
