/*
 * Runs a batch print of subject-detail account book pages on a background thread, printing each
 * page as its own job. Callers build it with the report, the button to re-enable and a total page
 * count, and must call setParams and setPageNoSet before start, because run reads both. The
 * page-number list holds one map per ledger element with its tree node, query condition, first
 * page number and page count. The print methods walk that list either for every page (forward or
 * reversed) or for a parsed set of requested pages, and for each page rebuild the titles, run the
 * query, fill the report, print and pause. The printer name sits in a static field shared by every
 * instance, and startPrint_old is a separate path that builds its own page directory through the
 * directory service instead of using the page-number list.
 */
package com.milatec.gl.accbook.common.ui;

import com.milatec.gl.accbook.common.ibs.IBatchPrintDirectory;
import com.milatec.gl.accbook.dto.AccBookFormat;
import com.milatec.gl.accbook.dto.BatchPrintControlDTO;
import com.milatec.gl.accbook.dto.QueryField;
import com.milatec.gl.accbook.ibs.IAccountBooks;
import com.milatec.gl.accbook.ui.cache.AccBookPaging;
import com.milatec.gl.accbook.ui.report.AbstractAccountReport;
import com.milatec.gl.accbook.util.factory.AccBookServiceFactory;
import com.milatec.gl.accbook.util.factory.AccFormatFactory;
import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.core.util.tree.ElementTreeDTO;
import com.milatec.pf.control.FButton;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

/**
 * 批量打印线程类
 */
public class PrintThread extends Thread {
	/**
	 * 使用者选中的打印机
	 */
	public static String printPath = "";

	/**
	 * Carries the page mode, page text, reverse flag, parity choice and per-page delay read by
	 * every print path; it is set through setParams before run.
	 */
	private BatchPrintControlDTO controlParams;
	private IBatchPrintDirectory directoryService;
	/**
	 * The current print paths replace this from AccBookServiceFactory before each query; only
	 * startPrint_old uses the instance passed to the constructor.
	 */
	private IAccountBooks accService;
	/**
	 * Holds the requested page numbers as strings, filled from the page text. printAssignPage
	 * clears and refills it, and isPrintReport removes each page once it matches.
	 */
	private List pageNumList = new ArrayList();

	/**
	 * The forward and requested-page paths reuse this one report for every page, so each page
	 * overwrites its cells before printing. The reverse path works on a clone per element.
	 */
	private AbstractAccountReport report = null;
	/**
	 * Re-enabled when printing finishes or a print error is reported.
	 */
	private FButton btnStartPrint = null;

	/**
	 * INDEX_0 and INDEX_1 pick the two halves of an "a-b" range after splitting; INDEX_0 is also
	 * the first argument of each setCellValue call.
	 */
	public static final int INDEX_0 = 0;
	public static final int INDEX_1 = 1;
	public static final int INDEX_2 = 2;
	/**
	 * Created in startPrint; its page-number text is overwritten before each page is printed.
	 */
	private AccBookFormat bookFormat = null;

	/**
	 * The total is kept as text for the page labels of the all-pages paths and as an int for
	 * printAssignPage's label and range check.
	 */
	private String totalPageNumStr = "";
	private int totalPageNumInt = 0;

	/**
	 * One map per element in page order, with keys eleCodeElement, eleCodeCondition, eleCodePageNo
	 * (first page number) and eleCodePageNum (page count). printAssignPage matches pages by
	 * comparing neighbouring eleCodePageNo values, so these are expected in ascending order.
	 */
	private List pageNoList = null;

	public PrintThread(IBatchPrintDirectory directoryService,
			IAccountBooks accService, AbstractAccountReport report,
			UICommonAccBook uiBook, FButton btnStartPrint, String totalPageNumStr) {
		this.directoryService = directoryService;
		this.accService = accService;
		this.report = report;
		this.btnStartPrint = btnStartPrint;
		this.totalPageNumStr = totalPageNumStr;
		// Throws NumberFormatException if the total page text is not a whole number, before the
		// thread is ever started.
		this.totalPageNumInt = Integer.parseInt(this.totalPageNumStr);
	}

	/**
	 * Must be called before start, because startPrint reads controlParams without a null check.
	 */
	public void setParams(BatchPrintControlDTO controlParams) {
		this.controlParams = controlParams;
	}

	/**
	 * Stores the reference itself, so the print methods read the caller's list directly.
	 */
	public void setPageNoSet(List pageNoList) {
		this.pageNoList = pageNoList;
	}

	public void run() {
		// Runs on the new thread once start is called; calling run directly would print on the
		// caller's thread instead.
		startPrint();
	}

	public void startPrint() {
		try {
			// A failure to get the format only shows a message and does not stop the run.
			bookFormat = AccFormatFactory
					.getAccFormatFactory("subjectDetail");
			report.setReportFormat(bookFormat);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(Global.mainFrame, "设置报表格式错误!");
		}
		// 全部
		if (controlParams.getPageInfo() == 0) {
			// Page mode 0 prints every page listed in pageNoList and mode 2 prints the requested
			// pages. Other values print nothing but still reach the completion message.
			if (controlParams.getIsReversOrder()) {// 倒序
				// 用倒序的算法
				batchPrintAllForReverseOrder();
			} else {
				// 按顺序
				batchPrintAllForNormalOrder();
			}
		} else if (controlParams.getPageInfo() == 2) {
			// 页面范围
			String pageTxt = controlParams.getPageTxt();
			pageNumList.clear();
			// When no page text is set, the method returns before the completion message and
			// before re-enabling the button.
			if (pageTxt == ""
					|| pageTxt == null) {
				return;
			}
			// Example: "1,3-5" yields "1","3","4","5". An empty item between two commas is
			// skipped, a range like "5-3" adds nothing, and a non-number throws
			// NumberFormatException out of run.
			String[] pageNum = pageTxt.split(",");
			if (pageNum != null) {
				for (int i = 0; i < pageNum.length; i++) {
					if (!pageNum[i].equals("")) {
						if (pageNum[i].indexOf("-") != -1) {
							String[] pageNo = pageNum[i].split("-");
							// A range missing either end, such as "3-" or "-3", ends the whole
							// method with nothing printed.
							if (pageNo.length < 2
									|| pageNo[INDEX_0].equals("")
									|| pageNo[INDEX_1].equals("")) {
								return;
							}
							int startIndex = Integer.parseInt(pageNo[INDEX_0]);
							int endIndex = Integer.parseInt(pageNo[INDEX_1]);
							for (int j = startIndex; j < endIndex + 1; j++) {
								pageNumList.add(String.valueOf(j));
							}
						} else {
							pageNumList.add(pageNum[i]);
						}
					}
				}
			}
			if (controlParams.getIsReversOrder()) {
				BubbleSort(pageNumList);
			}
			// printAssignPage clears pageNumList and rebuilds it from the same text, so the list
			// built above is replaced there.
			printAssignPage();
		}

		// Reached after each print path returns, including the early returns that follow an error
		// message inside them.
		DialogUtil.showMessageBox("打印完毕");
		btnStartPrint.setEnabled(true);
	}

	/**
	 * 打印指定页
	 */
	public void printAssignPage() {
		// Rebuilds the requested page list from controlParams' page text with the same parsing
		// rules as startPrint, then prints each listed page in list order.
		String pageTxt = controlParams.getPageTxt();
		pageNumList.clear();
		if (pageTxt == "" || pageTxt == null) {
			return;
		}
		String[] pageNum = pageTxt.split(",");
		if (pageNum != null) {
			for (int i = 0; i < pageNum.length; i++) {
				if (!pageNum[i].equals("")) {
					if (pageNum[i].indexOf("-") != -1) {
						String[] pageNo = pageNum[i].split("-");
						if (pageNo.length < 2
								|| pageNo[INDEX_0].equals("")
								|| pageNo[INDEX_1].equals("")) {
							return;
						}
						int startIndex = Integer.parseInt(pageNo[INDEX_0]);
						int endIndex = Integer.parseInt(pageNo[INDEX_1]);
						for (int j = startIndex; j < endIndex + 1; j++) {
							pageNumList.add(String.valueOf(j));
						}
					} else {
						pageNumList.add(pageNum[i]);
					}
				}
			}
		}
		if (controlParams.getIsReversOrder()) {
			BubbleSort(pageNumList);
		}
		for (int i = 0; i < pageNumList.size(); i++) {
			// Each entry is a page number across the whole batch, not a page within one element.
			int pageNum1 = Integer.parseInt((String) pageNumList.get(i));

			boolean isOddOrEven = false;// 用于判断奇偶数，判断当前页是否打印
			// Parity filter: print kind "1" keeps only odd pages, "2" keeps only even pages, and
			// any other value keeps every page. For example, with "2", pages 3 and 4 give false
			// and then true.
			isOddOrEven = getOddEvenNumSymbol(pageNum1);// 若果为真，表示为偶数，
														// 为假为奇数
			if (controlParams.getPrintKind().equals("1") ? !isOddOrEven
					: (!controlParams.getPrintKind().equals(
							"2") || isOddOrEven)) {
				// Walks neighbouring entries of pageNoList. Entry j owns the pages from its
				// eleCodePageNo up to, but not including, the next entry's eleCodePageNo; the last
				// entry is handled in the else-branch when the page is at or past its start.
				for (int j = 0; j < pageNoList.size(); j++) {
					int startIndex = j;
					int endIndex = j + 1;
					if (j + 1 < pageNoList.size()) {
						Map startHashMap = (Map) pageNoList.get(startIndex);
						Map endHashMap = (Map) pageNoList.get(endIndex);
						int startPageNum = ((Integer) startHashMap
								.get("eleCodePageNo")).intValue();
						int endPageNum = ((Integer) endHashMap
								.get("eleCodePageNo")).intValue();
						// Example: with starts 1 and 4, page 2 selects entry j=0, and the loop
						// below finds k=1, so the second page of that element's data is printed.
						if (pageNum1 >= startPageNum && pageNum1 < endPageNum) {
							ElementTreeDTO elementDto = (ElementTreeDTO) startHashMap
									.get("eleCodeElement");
							AccBookCommonConditionDto con = (AccBookCommonConditionDto) startHashMap
									.get("eleCodeCondition");
							String thirdTitle = getSubTitleName(elementDto, con);
							int pageNumInt = ((Integer) startHashMap
									.get("eleCodePageNum")).intValue();

							try {
								// Only the k equal to pageNum1 minus startPageNum does any work,
								// so at most one page is printed per requested number. If that
								// offset is not below eleCodePageNum, nothing prints.
								for (int k = 0; k < pageNumInt; k++) {
									if (pageNum1 == startPageNum + k) {
										// 初始化查询服务
										accService = AccBookServiceFactory
												.getAccBookService("subjectDetail");
										// A fresh paging object and service are built for each
										// requested page, so the element's whole query runs again
										// even when consecutive requested pages belong to the same
										// element.
										AccBookPaging accPaging = new AccBookPaging(
												false);
										accPaging.setAccService(accService);

										// 设置打印内容信息
										boolean isChangeBalance = con
												.isChangeBalance();
										boolean isShowNegativeRed = con
												.isShowNegativeRed();
										// Negative-red display is switched off while the data
										// fills the report. Both saved flags are written back
										// before printing, so the condition stored in pageNoList
										// keeps its settings for later pages.
										con.setIsShowNegativeRed(false);// 不显示负数为红字
										accPaging.setCondition(con);
										accPaging.setRows(con.getRows());
										accPaging
												.setAccType("subjectDetail");

										// 设置明细科目信息
										report.setCellValue(INDEX_0, 2,
												thirdTitle);

										// 设置页眉信息
										String date = new StringBuffer()
												.append(con.getSetYear())
												.append("年").toString();
										// The date text is the set year followed by 年, with the
										// period value and 月 appended for period queries; for
										// example, year Y with period 3 gives Y年3月.
										if (con.isPeriod()) {// 按期间查询时显示月份
											date = new StringBuffer().append(
													date).append(
													con.getPeriodValue())
													.append("月").toString();
										}
										// The title cell gets the book title, a line break, then
										// the date text.
										String reportTitle = new StringBuffer()
												.append(con.getAccBookTitle())
												.append(" \n").append(date)
												.toString();
										report.setCellValue(INDEX_0, 0,
												reportTitle);

										// 设置数据信息
										try {
											accPaging
													.executeQueryForBatchPrint();
										} catch (Exception e) {
											// Returning here ends printAssignPage only; startPrint
											// still shows its completion message and re-enables
											// the button afterwards.
											DialogUtil.showMessageBox("批量查询出错.");
											return;
										}
										// k + 1 is the 1-based page within the element's
										// rows-per-page split of the query result.
										String[][] pageData = accPaging
												.findDataOfPagingInMemoryForPrint(
														con.getRows(), k + 1);
										report.fillValuesToReport(pageData,
												con,
												"subjectDetail");

										// 设置页码信息
										String content = new StringBuffer()
												.append("第")
												.append(pageNum1)
												.append("页,共")
												.append(totalPageNumInt)
												.append("页").toString();

										// 设置回到之前状态
										con.setIsChangeBalance(isChangeBalance);
										con.setIsShowNegativeRed(isShowNegativeRed);

										// 设置完成，打印
										bookFormat
												.setAccBookPageNumberValue(content);
										// The page label reads 第n页,共N页, where n is the batch page
										// number and N is the constructor's total. It is pushed
										// into the format before the header and footer are
										// repeated on the report.
										report
												.setRepeatReportHeaderAndFooter(bookFormat);
										// Only a null printPath takes this branch. There the
										// report prints through print(false), and the name of
										// PrinterJob's default print service is saved in the
										// static field, so later pages in this and every other
										// instance pass that name. An empty string goes to
										// print(false, printPath).
										if (printPath == null) {
											report.print(false);
											PrinterJob printerJob = PrinterJob
													.getPrinterJob();
											printPath = printerJob
													.getPrintService().getName();
										} else {
											report.print(false, printPath);
										}
										// Pauses pageDelay seconds after each printed page; an
										// interrupted sleep lands in the catch below.
										sleep(controlParams.getPageDelay() * 1000);
									}
								}
							} catch (Exception e) {
								// Any failure while paging or printing, including an interrupted
								// sleep, stops all remaining requested pages.
								DialogUtil.showMessageBox("批量打印取数出错.");
								btnStartPrint.setEnabled(true);
								return;
							}
						} else if (pageNum1 >= endPageNum) {
							// The pair j, j+1 is the last pair only when j + 2 equals the list
							// size, so pages at or beyond the final entry's start are handled
							// once, by that last entry.
							if (j + 2 == pageNoList.size()) {
								ElementTreeDTO elementDto = (ElementTreeDTO) endHashMap
										.get("eleCodeElement");
								AccBookCommonConditionDto con = (AccBookCommonConditionDto) endHashMap
										.get("eleCodeCondition");
								String thirdTitle = getSubTitleName(elementDto,
										con);
								int pageNumInt = ((Integer) endHashMap
										.get("eleCodePageNum")).intValue();

								try {
									for (int k = 0; k < pageNumInt; k++) {
										// A page above the constructor's total stops the whole
										// loop with a range message. The check runs only when the
										// final entry has at least one page.
										if (totalPageNumInt < pageNum1) {
											DialogUtil.showMessageBox("指定页码超出范围。");
											btnStartPrint.setEnabled(true);
											return;
										}
										// Same per-page steps as the branch above, using the final
										// entry's condition and the offset from its start page.
										if (pageNum1 == endPageNum + k) {

											// 初始化查询服务
											accService = AccBookServiceFactory
													.getAccBookService("subjectDetail");
											AccBookPaging accPaging = new AccBookPaging(
													false);
											accPaging.setAccService(accService);

											// 设置打印内容信息
											boolean isChangeBalance = con
													.isChangeBalance();
											boolean isShowNegativeRed = con
													.isShowNegativeRed();
											con.setIsShowNegativeRed(false);// 不显示负数为红字
											accPaging.setCondition(con);
											accPaging.setRows(con.getRows());
											accPaging
													.setAccType("subjectDetail");

											// 设置明细科目信息
											report.setCellValue(INDEX_0, 2,
													thirdTitle);

											// 设置页眉信息
											String date = new StringBuffer()
													.append(con.getSetYear())
													.append("年").toString();
											if (con.isPeriod()) {// 按期间查询时显示月份
												date = new StringBuffer()
														.append(date)
														.append(
																con
																		.getPeriodValue())
														.append("月").toString();
											}
											String reportTitle = new StringBuffer()
													.append(
															con
																	.getAccBookTitle())
													.append(" \n").append(date)
													.toString();
											report.setCellValue(INDEX_0, 0,
													reportTitle);

											// 设置数据信息
											try {
												accPaging
														.executeQueryForBatchPrint();
											} catch (Exception e) {
												DialogUtil.showMessageBox("批量查询出错.");
												return;
											}
											String[][] pageData = accPaging
													.findDataOfPagingInMemoryForPrint(
															con.getRows(),
															k + 1);
											report
													.fillValuesToReport(
															pageData,
															con,
															"subjectDetail");

											// 设置页码信息
											String content = new StringBuffer()
													.append("第")
													.append(pageNum1)
													.append("页,共")
													.append(totalPageNumInt)
													.append("页").toString();

											// 设置回到之前状态
											con.setIsChangeBalance(isChangeBalance);
											con
													.setIsShowNegativeRed(isShowNegativeRed);

											// 设置完成，打印
											bookFormat
													.setAccBookPageNumberValue(content);
											report
													.setRepeatReportHeaderAndFooter(bookFormat);
											if (printPath == null) {
												report.print(false);
												PrinterJob printerJob = PrinterJob
														.getPrinterJob();
												printPath = printerJob
														.getPrintService()
														.getName();
											} else {
												report.print(false, printPath);
											}
											sleep(controlParams.getPageDelay() * 1000);
										}
									}
								} catch (Exception e) {
									DialogUtil
											.showMessageBox("批量打印取数出错.");
									btnStartPrint.setEnabled(true);
									return;
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Adds extra rows to a leaf's data line count before the count is split into pages; only
	 * startPrint_old calls it. For query type "0", a year selection without showNoDataMonth adds
	 * 24, and any period query turns a count of 1 or 2 into 3 or 4. Otherwise, date and period
	 * queries without showNoDataMonth add two rows per month or period covered: months 3 to 5 with
	 * 10 lines give 10 + 3 × 2 = 16. With showNoDataMonth set, only counts of 1 or 2 get 2 more.
	 */
	private int calRowCount(AccBookCommonConditionDto condition, int lineCount) {
		int rowCount = lineCount;
		if (condition.getQueryType().equals("0")) {// 总会科目查询
			if (condition.getSelectYear() && !condition.isShowNoDataMonth()) {
				rowCount = rowCount + 24;
			}
			// 如果按期间查询
			if (condition.getPeriod()
					&& !(condition.getPeriodValue().equals("1"))) {
				if (rowCount == 1 || rowCount == 2) {
					rowCount = rowCount + 2;
				}
			}
			// 按月查询
			if (condition.getPeriod()
					&& (condition.getPeriodValue().equals("1"))) {
				if (rowCount == 1 || rowCount == 2) {
					rowCount = rowCount + 2;
				}
			}
		} else {// 多栏目查询
			if (condition.isDateQuery()) {
				// Months are read from characters 5 and 6 of the start and end times, as in a
				// yyyy-MM-dd form. A string shorter than seven characters throws
				// StringIndexOutOfBoundsException.
				int startMonth = Integer.parseInt(condition.getStartTime()
						.substring(5, 7));
				int endMonth = Integer.parseInt(condition.getEndTime()
						.substring(5, 7));

				if (rowCount == 1 || rowCount == 2) {
					if (!condition.isShowNoDataMonth()) {
						rowCount = rowCount + (endMonth - startMonth + 1) * 2;
					} else {
						rowCount = rowCount + 2;
					}
				} else {
					if (!condition.isShowNoDataMonth()) {
						rowCount = rowCount + (endMonth - startMonth + 1) * 2;
					}
				}
			} else if (condition.isPeriodQuery()) {
				// 按期间查询
				int iStartPeriond = Integer.parseInt(condition
						.getStartPeriod());
				// Period bounds are parsed as whole numbers, so a non-numeric period throws
				// NumberFormatException.
				int iEndPeriod = Integer.parseInt(condition.getEndPeriod());
				if (rowCount == 1 || rowCount == 2) {
					if (!condition.isShowNoDataMonth()) {
						rowCount = rowCount + (iEndPeriod - iStartPeriond + 1)
								* 2;
					} else {
						rowCount = rowCount + 2;
					}
				} else {
					if (!condition.isShowNoDataMonth()) {
						rowCount = rowCount + (iEndPeriod - iStartPeriond + 1)
								* 2;
					}
				}
			}
		}
		return rowCount;
	}

	/**
	 * Older batch path that builds page numbers itself. It asks the directory service for the
	 * element tree, gives every leaf a start page and a page count, then queries and prints each
	 * leaf's pages while keeping a running page number across leaves. It reads controlParams' book
	 * condition and the constructor's accService.
	 */
	protected void startPrint_old() {
		int totalPageCount = 0;
		AccBookCommonConditionDto condition = controlParams
				.getBookCondition();

		// 设置报表格式
		try {
			bookFormat = AccFormatFactory
					.getAccFormatFactory("subjectDetail");
			report.setReportFormat(bookFormat);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(Global.mainFrame, "设置报表格式错误!");
		}

		// 多栏目
		if (condition.getQueryFields() != null) {
			// Reads the last group field, so multi-column conditions need a non-empty group list.
			// After this block only the selected source fields remain in the query field list, the
			// same filter as getNewQueryFields.
			List groupList = condition.getGroupFields();
			QueryField groupQf = (QueryField) groupList.get(groupList.size() - 1);
			List selFields = new ArrayList();
			for (int i = 0; i < condition.getQueryFields().size(); i++) {
				QueryField qf = (QueryField) condition.getQueryFields().get(i);
				
				if (qf.getId().equals(groupQf.getId())) {
					if (qf.isSourceFlag() == false) {
						if(qf.isSelected()){
							qf.getCode();
						}
					}
				}
				
				if (qf.isSelected() && qf.isSourceFlag()) {
					selFields.add(qf);
				}
			}
			condition.getQueryFields().clear();
			for (int i = 0; i < selFields.size(); i++) {
				condition.getQueryFields().add(selFields.get(i));
			}
		}

		getNewQueryFields(condition);

		try {
			// 页码范围打印
			if (controlParams.getPageInfo() == 2) {
				// Same parsing as startPrint; isPrintReport later consumes these entries one by
				// one.
				String pageTxt = controlParams.getPageTxt();
				// 分解页号信息
				if (pageTxt == ""
						|| pageTxt == null) {
					return;
				}
				String[] pageNum = pageTxt.split(",");
				if (pageNum != null) {
					for (int i = 0; i < pageNum.length; i++) {
						if (!pageNum[i].equals("")) {
							if (pageNum[i].indexOf("-") != -1) {
								String[] pageNo = pageNum[i].split("-");
								if (pageNo.length < 2
										|| pageNo[INDEX_0].equals("")
										|| pageNo[INDEX_1].equals("")) {
									return;
								}
								int startIndex = Integer
										.parseInt(pageNo[INDEX_0]);
								int endIndex = Integer.parseInt(pageNo[INDEX_1]);
								for (int i1 = startIndex; i1 < endIndex + 1; i1++) {
									pageNumList.add(String.valueOf(i1));
								}
							} else {
								pageNumList.add(pageNum[i]);
							}
						}
					}
				}
			}

			// 按科目生成目录
			List listDir = directoryService.generateDirectory(controlParams,
					"", 1, 0, 0, 0);
			// First pass over the directory. For each leaf with a count in total field 0, the
			// count is adjusted by calRowCount and divided by rows per page, rounding up: 45 lines
			// at 20 rows gives 2 remainder 5, so 3 pages. The start page is inserted at index 1
			// and the page count at index 2 of the leaf's total field list.
			int lastPageCount = 0;
			int startIndex = 0;
			for (int i = 0; i < listDir.size(); i++) {
				ElementTreeDTO element = (ElementTreeDTO) listDir.get(i);
				// 是否末端科目
				if (element.getIs_leaf() == 1) {

					// Leaves with no count are skipped, and continue also skips the lastPageCount
					// and startIndex updates at the end of the loop.
					if (element.getTotalField(0) == null
							|| element.getTotalField(0).trim().equals("")) {
						continue;
					}

					// The count text is parsed as a double and truncated, so "12.0" gives 12.
					int lineCount = new Double(
							(String) element.getTotalFieldList().get(0))
							.intValue();

					lineCount = this.calRowCount(condition, lineCount);

					int curPageNum = new Double(Math.floor(lineCount
							/ condition.getRows())).intValue();
					int num = new Double(lineCount % condition.getRows())
							.intValue();// 取余
					if (num != 0) {
						curPageNum++;
					}
					totalPageCount = totalPageCount + curPageNum;// 越迭加越大
					// The first element of the directory starts at page 1, and later leaves start
					// one past the running total, so leaves of 3 and 2 pages start at pages 1 and
					// 4.
					if (startIndex == 0) {
						element.getTotalFieldList().add(1,
								new Integer("1").toString());
						ElementTreeDTO parentElement = element.getParent();

						// Ancestors take the start page of the first leaf that reaches them,
						// because later leaves find their list already holding two or more
						// entries.
						while (parentElement != null) {
							if (parentElement.getTotalFieldList().size() < 2) {
								parentElement.getTotalFieldList().add(1,
										new Integer("1").toString());
							}
							parentElement = parentElement.getParent();
						}
					} else {
						element.getTotalFieldList().add(1,
								new Integer(lastPageCount + 1).toString());
						ElementTreeDTO parentElement = element.getParent();
						while (parentElement != null) {
							if (parentElement.getTotalFieldList().size() < 2) {
								parentElement.getTotalFieldList().add(1,
										new Integer(lastPageCount + 1)
												.toString());
							}
							parentElement = parentElement.getParent();
						}
					}

					element.getTotalFieldList().add(
							2,
							new Integer(curPageNum).toString());
				}
				lastPageCount = totalPageCount;
				startIndex++;
			}

			// Second pass: curPage counts every page of every leaf in directory order, in step
			// with the start pages written in the first pass.
			int curPage = 0;// 打印当前页号
			for (int i = 0; i < listDir.size(); i++) {
				ElementTreeDTO element = (ElementTreeDTO) listDir.get(i);

				if (element.getIs_leaf() == 1) {

					// 得到第三格的信息
					String thirdTitle = "";
					List queryList = new ArrayList();
					IElementService elementService = (IElementService) BusinessFactory
							.getElementService();
					// Builds the subtitle from ancestor codes and names, root first, and collects
					// the leaf and its ancestors in queryList so each becomes a filter field
					// below.
					ElementTreeDTO parentElement = element.getParent();
					if (parentElement == null) {
						thirdTitle = new StringBuffer().append(element
								.getCode()).append(" ").append(
								element.getName()).append(thirdTitle)
								.toString();
					}
					queryList.add(element);
					while (parentElement != null) {
						thirdTitle = new StringBuffer().append("-").append(
								parentElement.getCode()).append(" ").append(
								parentElement.getName()).append(thirdTitle)
								.toString();
						for (int i1 = 0; i1 < queryList.size(); i1++) {
							ElementTreeDTO elementDto = (ElementTreeDTO) queryList
									.get(i1);
							if (!elementDto.getEle_code().equals(
									parentElement.getEle_code())) {
								queryList.add(parentElement);
							}
						}
						parentElement = parentElement.getParent();
					}
					// The label before the colon is the element value name, looked up by the
					// session's set ID, the element code and the leaf's code.
					CommonElementDto curElementDto = elementService
							.findEleValue(SessionUtil.getUserInfoContext()
									.getSetID(), element.getEle_code(),
									element.getCode());

					// Resets the query fields to the selected source fields, dropping the filter
					// fields added for the previous leaf, before this leaf's own fields are added.
					getNewQueryFields(condition);

					for (int i1 = 0; i1 < queryList.size(); i1++) {
						ElementTreeDTO elementDto = (ElementTreeDTO) queryList
								.get(i1);
						// Each filter field is selected and marked non-source, and carries the
						// element code as its id and data source, plus the element's level and
						// code.
						QueryField qf = new QueryField();
						qf.setDataSource(elementDto.getEle_code());
						qf.setId(elementDto.getEle_code());
						qf.setLevelNum(elementDto.getLevel());
						qf.setSource(false);
						qf.setSelected(true);
						qf.setCode(elementDto.getCode());
						condition.getQueryFields().add(qf);
					}

					// 第三格信息组织内容，如：科目:111-001-001
					if (thirdTitle.length() > 1) {
						thirdTitle = thirdTitle.substring(1, thirdTitle
								.length());
						thirdTitle = new StringBuffer().append(
								curElementDto.getEle_name()).append(":").append(
								thirdTitle.substring(0, thirdTitle.length()))
								.toString();
						thirdTitle = new StringBuffer().append(thirdTitle)
								.append("-").append(element.getCode()).append(
										" ").append(element.getName())
								.toString();
					} else {
						thirdTitle = new StringBuffer().append(
								curElementDto.getEle_name()).append(":").append(
								thirdTitle).toString();
					}
					if (thirdTitle.startsWith("-")) {
						thirdTitle = thirdTitle.substring(1, thirdTitle
								.length());
					}
					// 设置明细科目信息
					report.setCellValue(INDEX_0, 2, thirdTitle);

					// 设置页眉信息
					String date = new StringBuffer().append(
							condition.getSetYear()).append("年").toString();
					if (condition.isPeriod()) {// 按期间查询时显示月份
						date = new StringBuffer().append(date).append(
								condition.getPeriodValue()).append("月")
								.toString();
					}
					String reportTitle = new StringBuffer().append(
							condition.getAccBookTitle()).append(" \n").append(
							date).toString();
					report.setCellValue(INDEX_0, 0, reportTitle);

					// Total field 2 holds the page count written in the first pass.
					int totalPage = Integer.parseInt(element.getTotalField(2));
					AccBookPaging accPaging = new AccBookPaging(false);
					accPaging.setAccService(accService);

					// 设置打印内容信息
					boolean isChangeBalance = condition.isChangeBalance();
					boolean isShowNegativeRed = condition.isShowNegativeRed();
					condition.setIsShowNegativeRed(false);// 不显示负数为红字
					accPaging.setCondition(condition);
					accPaging.setRows(condition.getRows());
					accPaging.setAccType("subjectDetail");
					// One query per leaf serves all of its pages, which are then cut from memory.
					accPaging.executeQueryForBatchPrint();

					// 指定页码
					if (controlParams.getPageInfo() == 2) {
							// Once every requested page has been consumed, break stops visiting
							// further leaves.
							if(pageNumList.size()==0){
								break;
							}
					}
					for (int j = 0; j < totalPage; j++) {
						condition.setIsShowNegativeRed(false);
						// curPage advances even for skipped pages, so the numbering stays aligned
						// with the directory. In range mode, isPrintReport removes a matched page
						// so that it prints once.
						curPage++;
						System.out.println("curPage is "+curPage);
						// 页码范围打印
						if (controlParams.getPageInfo() == 2
								&& !isPrintReport(String.valueOf(curPage))) {
								continue;
						}
						// 设置数据信息
						String[][] str = accPaging
								.findDataOfPagingInMemoryForPrint(condition
										.getRows(), j + 1);
						report
								.fillValuesToReport(
										str,
										condition,
										"subjectDetail");

						// 设置页码信息
						String content = new StringBuffer().append("第").append(
								curPage).append("页,共").append(
								controlParams.getTotalNum()).append("页")
								.toString();

						// 设置回到之前状态
						condition.setIsChangeBalance(isChangeBalance);
						condition.setIsShowNegativeRed(isShowNegativeRed);

						// 设置完成，打印
						bookFormat.setAccBookPageNumberValue(content);

						// The page label in this path uses controlParams.getTotalNum() as the
						// total, not the constructor's total.
						if (this.printPath == null) {
							report.setRepeatReportHeaderAndFooter(bookFormat);
							report.print(false);
							PrinterJob printerJob = PrinterJob.getPrinterJob();
							printPath = printerJob.getPrintService().getName();
						} else {
							report.print(false, printPath);
						}
						sleep(controlParams.getPageDelay() * 1000);
					}
				}
			}

			getNewQueryFields(condition);
			DialogUtil.showMessageBox("打印完毕");
			btnStartPrint.setEnabled(true);

			if (controlParams.getPageInfo() == 1) {
				curPage = 0;
			}
		} catch (Exception e) {
			// Errors here only reach the stack trace; no message is shown and the button keeps its
			// current state.
			e.printStackTrace();
		}
	}

	/**
	 * 批量打印全部数据,倒序算法
	 */
	public void batchPrintAllForReverseOrder() {

		// Walks the elements from last to first and each element's pages from last to first. With
		// starts 1 and 4 and page counts 3 and 2, the print order is 5, 4, 3, 2, 1.
		for (int i = pageNoList.size() - 1; i >= 0; i--) {
			AbstractAccountReport reportClone = null;
			try {
				// Each element is filled and printed through its own clone of the report.
				reportClone = (AbstractAccountReport) report.clone();
			} catch (CloneNotSupportedException e1) {
				e1.printStackTrace();
			}
			// 获取节点页号信息
			Map map = (Map) pageNoList.get(i);
			ElementTreeDTO elementDto = (ElementTreeDTO) map
					.get("eleCodeElement");
			AccBookCommonConditionDto con = (AccBookCommonConditionDto) map
					.get("eleCodeCondition");
			String thirdTitle = getSubTitleName(elementDto, con);

			// 设置明细科目信息
			reportClone.setCellValue(INDEX_0, 2, thirdTitle);

			// 设置页眉信息
			String date = new StringBuffer().append(con.getSetYear()).append(
					"年").toString();
			if (con.isPeriod()) {// 按期间查询时显示月份
				date = new StringBuffer().append(date).append(
						con.getPeriodValue()).append("月").toString();
			}
			String reportTitle = new StringBuffer().append(
					con.getAccBookTitle()).append(" \n").append(date)
					.toString();
			reportClone.setCellValue(INDEX_0, 0, reportTitle);

			// eleCodePageNum is the element's page count and eleCodePageNo is its first page
			// number in the batch.
			int pageNumInt = ((Integer) map.get("eleCodePageNum")).intValue();
			int startIndex = ((Integer) map.get("eleCodePageNo")).intValue();
			accService = AccBookServiceFactory
					.getAccBookService("subjectDetail");
			AccBookPaging accPaging = new AccBookPaging(false);
			accPaging.setAccService(accService);

			boolean isChangeBalance = con.isChangeBalance();
			boolean isShowNegativeRed = con.isShowNegativeRed();
			con.setIsShowNegativeRed(false);// 不显示负数为红字
			accPaging.setCondition(con);
			accPaging.setRows(con.getRows());
			accPaging.setAccType("subjectDetail");

			try {
				accPaging.executeQueryForBatchPrint();
			} catch (Exception e) {
				DialogUtil.showMessageBox("批量查询出错.");
				e.printStackTrace();
				// A failed query ends the whole reverse run, and startPrint then shows its
				// completion message.
				return;
			}

			try {
				for (int j = pageNumInt - 1; j >= 0; j--) {
					// 设置数据信息
					String[][] data = accPaging
							.findDataOfPagingInMemoryForPrint(con.getRows(),
									j + 1);
					reportClone.fillValuesToReport(data, con,
							"subjectDetail");

					// 设置页码信息
					String content = new StringBuffer().append("第").append(
							j + startIndex).append("页,共").append(
							totalPageNumStr).append("页").toString();
					// The batch page number is startIndex + j; for example, start 4 with j = 1
					// gives page 5. That number drives both the label and the odd/even filter.
					boolean isOddOrEven = false;// 用于判断奇偶数，判断当前页是否打印
					isOddOrEven = getOddEvenNumSymbol(startIndex + j);
					if (controlParams.getPrintKind().equals(
							"1") ? !isOddOrEven
							: (!controlParams.getPrintKind().equals(
									"2") || isOddOrEven)) {
						// 设置回到之前状态
						con.setIsChangeBalance(isChangeBalance);
						con.setIsShowNegativeRed(isShowNegativeRed);

						// 设置完成，打印
						bookFormat.setAccBookPageNumberValue(content);
						reportClone.setRepeatReportHeaderAndFooter(bookFormat);
						if (this.printPath == null) {
							reportClone.print(false);
							PrinterJob printerJob = PrinterJob.getPrinterJob();
							printPath = printerJob.getPrintService().getName();
						} else {
							reportClone.print(false, printPath);
						}
						sleep(controlParams.getPageDelay() * 1000);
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

	/**
	 * 组织第三行标题信息
	 * 
	 * @param elementDto
	 * @param con
	 * @return
	 */
	private String getSubTitleName(ElementTreeDTO elementDto,
			AccBookCommonConditionDto con) {
		// Builds "Label:ancestors-leaf", with Label taken from getThirdStartTitle. With parent P
		// (code p) over leaf L (code l) the result is "Label:p P-l L", and with no parent it is
		// "Label:l L".
		String thirdTitle = "";
		ElementTreeDTO parentDTO = elementDto.getParent();
		// Each step prepends the next ancestor, so the root ends up first.
		while (parentDTO != null) {
			thirdTitle = new StringBuffer().append("-").append(
					parentDTO.getCode()).append(" ").append(
					parentDTO.getName()).append(thirdTitle).toString();

			parentDTO = parentDTO.getParent();
		}
		if (thirdTitle.length() > 1) {
			thirdTitle = new StringBuffer().append(getThirdStartTitle(con))
					.append(":").append(
							thirdTitle.substring(1, thirdTitle.length()))
					.append("-").append(elementDto.getCode()).append(" ")
					.append(elementDto.getName()).toString();
		} else {
			thirdTitle = new StringBuffer().append(getThirdStartTitle(con))
					.append(":").append(elementDto.getCode()).append(" ")
					.append(elementDto.getName()).toString();
		}
		return thirdTitle;
	}

	/**
	 * 组织第三行信息
	 * 
	 * @param con
	 * @return
	 */
	private String getThirdStartTitle(AccBookCommonConditionDto con) {

		// Without group fields, the fixed label 总会科目 is used. Otherwise the name of the first
		// selected group field is used, or the last field's name if none is selected; a non-null
		// list must hold at least one field.
		List groupList = con.getGroupFields();
		if (groupList == null) {
			return "总会科目";
		}
		QueryField qf = null;
		for (int i = 0; i < groupList.size(); i++) {
			qf = (QueryField) groupList.get(i);
			if (qf.isSelected()) {
				break;
			}
		}
		return qf.getName();
	}

	/**
	 * 批量打印全部数据,普通算法
	 */
	public void batchPrintAllForNormalOrder() {

		// Prints each element in list order and each of its pages in order. It uses the same
		// per-page steps and parity filter as the reverse path, but on the shared report rather
		// than a clone.
		for (int i = 0; i < pageNoList.size(); i++) {
			// 获取节点页号信息
			Map map = (Map) pageNoList.get(i);
			ElementTreeDTO elementDto = (ElementTreeDTO) map
					.get("eleCodeElement");
			AccBookCommonConditionDto con = (AccBookCommonConditionDto) map
					.get("eleCodeCondition");
			String thirdTitle = getSubTitleName(elementDto, con);

			// 设置明细科目信息
			report.setCellValue(INDEX_0, 2, thirdTitle);

			// 设置页眉信息
			String date = new StringBuffer().append(con.getSetYear()).append(
					"年").toString();
			if (con.isPeriod()) {// 按期间查询时显示月份
				date = new StringBuffer().append(date).append(
						con.getPeriodValue()).append("月").toString();
			}
			String reportTitle = new StringBuffer().append(
					con.getAccBookTitle()).append(" \n").append(date)
					.toString();
			report.setCellValue(INDEX_0, 0, reportTitle);

			int pageNumInt = ((Integer) map.get("eleCodePageNum")).intValue();
			int startIndex = ((Integer) map.get("eleCodePageNo")).intValue();
			accService = AccBookServiceFactory
					.getAccBookService("subjectDetail");
			AccBookPaging accPaging = new AccBookPaging(false);
			accPaging.setAccService(accService);

			boolean isChangeBalance = con.isChangeBalance();
			boolean isShowNegativeRed = con.isShowNegativeRed();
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
					// Negative-red display is switched off before each page's data is filled, and
					// the saved setting is written back when the page passes the filter and is
					// printed.
					con.setIsShowNegativeRed(false);
					// 设置数据信息
					String[][] data = accPaging
							.findDataOfPagingInMemoryForPrint(con.getRows(),
									j + 1);
					report.fillValuesToReport(data, con,
							"subjectDetail");

					// 设置页码信息
					String content = new StringBuffer().append("第").append(
							startIndex + j).append("页,共").append(
							totalPageNumStr).append("页").toString();
					boolean isOddOrEven = false;// 用于判断奇偶数，判断当前页是否打印
					isOddOrEven = getOddEvenNumSymbol(startIndex + j);
					if (controlParams.getPrintKind().equals(
							"1") ? !isOddOrEven
							: (!controlParams.getPrintKind().equals(
									"2") || isOddOrEven)) {
						// 设置回到之前状态
						con.setIsChangeBalance(isChangeBalance);
						con.setIsShowNegativeRed(isShowNegativeRed);

						// 设置完成，打印
						bookFormat.setAccBookPageNumberValue(content);
						report.setRepeatReportHeaderAndFooter(bookFormat);
						if (this.printPath == null) {
							report.print(false);
							PrinterJob printerJob = PrinterJob.getPrinterJob();
							printPath = printerJob.getPrintService().getName();
						} else {
							report.print(false, printPath);
						}
						sleep(controlParams.getPageDelay() * 1000);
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
	 * 根据当前页号在指定页号范围列表中判断是否打印；如果在列表中返回true；否则返回false
	 * 
	 * @param curPage
	 *            -当前页号
	 * @return boolean -如果找到返回true；否则返回false
	 */
	private boolean isPrintReport(String curPage) {
		if (pageNumList.size() == 0) {// 指定页码已经全部打印
			return false;
		}
		// Only the first matching entry is removed, so a page listed twice leaves one copy behind
		// in the list.
		for (int i = 0; i < pageNumList.size(); i++) {
			if (curPage.equals(pageNumList.get(i))) {
				pageNumList.remove(pageNumList.get(i));
				return true;
			}
		}
		return false;
	}

	/**
	 * 得到选择的查询字段，查询条件中只保留已选择的源字段
	 * 
	 * @param condition
	 *            -查询条件
	 * @return List -返回选择查询字段列表
	 */
	private List getNewQueryFields(AccBookCommonConditionDto condition) {

		// Filters in place: the condition's own list is cleared and refilled with the kept fields
		// in their original order, so anyone holding that list sees the change. Returns null when
		// the condition has no query fields.
		if (condition.getQueryFields() != null) {
			List selFields = new ArrayList();
			for (int i = 0; i < condition.getQueryFields().size(); i++) {
				QueryField qf = (QueryField) condition.getQueryFields().get(i);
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
	 * 用于判断页号是否为偶数
	 * @param curPageNum -当前页号 
	 * @return -假则为奇数，真为偶数
	 */
	private boolean getOddEvenNumSymbol(int curPageNum) {
		// Zero counts as even. A negative odd number gives remainder -1, which is also treated as
		// odd.
		if (curPageNum % 2 == 0) {
			return true;// 若果为真，表示为偶数， 为假为奇数
		} else {
			return false;
		}
	}

	/**
	 * 对指定的数值进行降序排序, 使用了冒泡算法
	 * @param sortData -原数据列表
	 */
	private void BubbleSort(List sortData) {
		// Each pass moves the smallest remaining value to the end, so "1","3","2" becomes
		// "3","2","1". Values are compared as ints and swapped ones are written back through
		// String.valueOf, so a swapped "05" comes back as "5". A non-numeric entry throws
		// NumberFormatException.
		if (sortData == null) {
			return;
		}
		for (int i = sortData.size() - 1; i > 0; i--) {
			for (int j = 0; j < i; j++) {
					int firstPageNum = Integer.parseInt((String) sortData.get(j));
					int secPageNum = Integer.parseInt((String) sortData.get(j + 1));
					if (firstPageNum < secPageNum) {
						sortData.set(j, String.valueOf(secPageNum));
						sortData.set(j + 1, String.valueOf(firstPageNum));
					}
			}
		}
	}

}
