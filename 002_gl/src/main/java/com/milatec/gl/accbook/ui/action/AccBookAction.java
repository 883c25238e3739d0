/*
 * Drives an account-book screen: it checks the query condition taken from the UIAccountBook,
 * fetches an element list through the "balance" service, and builds a check tree of the grouped
 * elements. It then loads paged report rows for a node through AccBookPaging, using the service
 * that matches the book's account type. Print, batch print, preview and Excel export each clone
 * the on-screen report and refill it, either from the paging cache or from new service calls,
 * mostly on their own threads. Shared fields tie these steps together: condition, checkTree,
 * listTree, accPaging and the isQueryEnd flag that DlgQueryThread polls to close its progress
 * dialog. Preview and the plain export do nothing until a paging query has set accPaging, and
 * account-bill export needs a built checkTree.
 */
package com.milatec.gl.accbook.ui.action;

import com.milatec.gl.accbook.common.ui.PreviewDialog;
import com.milatec.gl.accbook.common.ui.UIAccBatchPrintControl;
import com.milatec.gl.accbook.common.ui.UIAccBookExportor;
import com.milatec.gl.accbook.common.ui.UIAccountFormatSetting;
import com.milatec.gl.accbook.common.ui.UICommonAccBook;
import com.milatec.gl.accbook.dto.AccBookFormat;
import com.milatec.gl.accbook.dto.PageFormat;
import com.milatec.gl.accbook.dto.QueryField;
import com.milatec.gl.accbook.ibs.IAccountBooks;
import com.milatec.gl.accbook.ui.UIAccountBook;
import com.milatec.gl.accbook.ui.cache.AccBookPaging;
import com.milatec.gl.accbook.ui.report.AbstractAccountReport;
import com.milatec.gl.accbook.util.AccBookExportor;
import com.milatec.gl.accbook.util.factory.AccBookServiceFactory;
import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.bookset.dto.BooksetParaDTO;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.core.util.ReportUtil;
import com.milatec.gl.core.util.tree.CheckTreeSeed;
import com.milatec.gl.core.util.tree.ElementTreeDTO;
import com.milatec.gl.core.util.tree.GCheckTree;
import com.milatec.gl.core.util.tree.GCheckTreeNode;
import com.milatec.gl.core.util.tree.ITreeBuilding;
import com.milatec.gl.core.util.ui.FileChooseAndSaveUtil;
import com.milatec.pf.control.FProgressBarDlg;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.fr.cell.JWorkSheet;
import com.fr.report.ReportHF;
import com.fr.report.io.ExcelExporter;

import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class AccBookAction extends CommonAccBookAction {

	/**
	 * Amount and balance column keys; packGroupList appends each one after the selected group
	 * fields with level "-100", so the tree builder receives them alongside the grouping keys.
	 */
	private static final String[] TOTAL_FIELD = new String[] { "fcre_money",
			"fdeb_money", "cre_money", "deb_money", "balance" };

	/**
	 * The same object the parent constructor receives, kept cast to UIAccountBook for its
	 * book-specific methods; the cast throws ClassCastException for any other UICommonAccBook
	 * subtype.
	 */
	private UIAccountBook uiBook;

	/**
	 * Service for the book's own account type; it serves paged queries through AccBookPaging and
	 * the direct execute calls of account-bill export.
	 */
	private IAccountBooks accBookService;

	/**
	 * Always obtained with "balance"; here it only supplies the element list that the check tree
	 * is built from.
	 */
	private IAccountBooks treeService;

	/**
	 * Tree from the last query; getDefaultCondition and account-bill export read it, and a query
	 * whose tree builder yields nothing sets it back to null.
	 */
	private GCheckTree checkTree = null;

	private List listTree = null;

	/**
	 * Paging cache of the last node query; it is replaced on each queryByAccPaging call. Preview
	 * and the plain export return early while it is null, and batch print then passes null data
	 * with page index and count 0.
	 */
	private AccBookPaging accPaging = null;
	
	/**
	 * Reset to false before each query starts its progress dialog and set to true when the query
	 * ends, whether it worked or failed; DlgQueryThread closes the dialog once it reads true.
	 */
	private boolean isQueryEnd = false;
	
	/**
	 * Both services are looked up once here, so a later change of the book's account type does not
	 * change which service serves the data.
	 */
	public AccBookAction(UICommonAccBook uiAccBook) {
		super(uiAccBook);
		this.uiBook = (UIAccountBook) uiAccBook;
		String accType = this.uiBook.getAccType();
		this.treeService = AccBookServiceFactory.getAccBookService("balance");
		this.accBookService = AccBookServiceFactory.getAccBookService(accType);
	}

	/**
	 * Opens the format settings window bound to this book; rows per page and blank-row filling
	 * read by the queries come from that format.
	 */
	public void clickAccBookFormatButton() {
		UIAccountFormatSetting ui = new UIAccountFormatSetting(this.uiBook);
		ui.setVisible(true);
	}

	/**
	 * Condition of the latest query or node click; clickQueryButton and clickTreeNode replace it,
	 * and current-page account-bill export reuses it.
	 */
	private AccBookCommonConditionDto condition = null;

	/**
	 * Validates and completes the condition, fetches the element list, builds and shows the tree,
	 * re-selects the previously chosen node and sets the titles and money unit. It does not call
	 * queryByAccPaging; report rows are loaded by clickTreeNode.
	 */
	public void clickQueryButton() {

		this.condition = uiBook.getAccBookCondition();
		AccBookFormat bookFormat = uiBook.getAccBookFormat();

		// Balance books are forced to single-period mode instead of whole-year mode;
		// queryByAccPaging applies the same rule to the condition it receives.
		if (condition.getConditionType().equals("balance")) {
			condition.setSelectYear(false);
			condition.setPeriod(true);
		}

		// Query type "1" carries an explicit date or period range, which is checked here; other
		// query types skip these checks.
		if (condition.getQueryType().equals("1")) {
			if (condition.isDateQuery()) {
				// A missing start date stops the query, while a missing end date defaults to
				// December 31 of the set year.
				if (condition.getStartTime() == null
						|| condition.getStartTime().trim().equals("")) {
					DialogUtil.showMessageBox("请选择当前年份的开始时间!");
					return;
				}
				if (condition.getEndTime() == null
						|| condition.getEndTime().trim().equals("")) {
					condition.setEndTime(Global.getSetYear() + "-12-31");
				}
				Calendar startCal = Calendar.getInstance();
				// Dates are cut by position, so they must use the yyyy-MM-dd layout: characters
				// 0-3 give the year, 5-6 the month and 8-9 the day. A shorter string throws
				// StringIndexOutOfBoundsException before the try block.
				String startYear = condition.getStartTime().substring(0, 4);
				String startMonth = condition.getStartTime().substring(5, 7);
				String startDay = condition.getStartTime().substring(8, 10);

				String endYear = condition.getEndTime().substring(0, 4);
				String endMonth = condition.getEndTime().substring(5, 7);
				String endDay = condition.getEndTime().substring(8, 10);

				// Both ends must lie in the set year, compared as four-character year text.
				if (!startYear.equals(Global.getSetYear())) {
					DialogUtil.showMessageBox("开始日期请选择当前年份下的日期!");
					return;
				}
				if (!endYear.equals(Global.getSetYear())) {
					DialogUtil.showMessageBox("结束日期请选择当前年份下的日期!");
					return;
				}
				// Only the date fields are set, so both Calendars keep the current time of day,
				// and the millisecond comparison below decides whether the start lies after the
				// end.
				startCal.set(Integer.parseInt(startYear), Integer
						.parseInt(startMonth), Integer.parseInt(startDay));
				Calendar endCal = Calendar.getInstance();
				endCal.set(Integer.parseInt(endYear), Integer
						.parseInt(endMonth), Integer.parseInt(endDay));
				if (endCal.getTimeInMillis() < startCal.getTimeInMillis()) {
					DialogUtil.showMessageBox("开始日期大于结束日期!");
					return;
				}
			}
			// Period numbers arrive as strings; a non-numeric one throws NumberFormatException
			// here, outside the try block below.
			if (condition.isPeriodQuery()) {
				int startPeriod = new Integer(condition.getStartPeriod())
						.intValue();
				int endPeriod = new Integer(condition.getEndPeriod())
						.intValue();
				if (endPeriod < startPeriod) {
					DialogUtil.showMessageBox("开始会计期间大于结束会计期间!");
					return;
				}
			}
		}

		// The condition receives the year, set id, row count and blank-row setting before the row
		// check, so a rejected query still leaves these values in it.
		int rows = bookFormat.getPageRow();

		// Drops every query field whose source flag is false, such as the field
		// getDefaultCondition adds, so each query starts only from the user's own fields.
		clsQueryFields(condition.getQueryFields());
		condition.setSetYear(Global.getSetYear());
		condition.setStID(Global.getSetId());
		condition.setRows(rows);
		condition.setFillSpace(bookFormat.getFillBlankRow());

		if (rows <= 0) {
			DialogUtil.showMessageBox("请设置每页的行数!");
			return;
		}

		// Only selected group fields count; a null list, or a list with nothing selected, stops
		// the query with a message.
		List groupList = new ArrayList();
		if (condition.getGroupFields() == null) {
			DialogUtil.showMessageBox("请设置分组条件!");
			return;
		}
		for (int i = 0; i < condition.getGroupFields().size(); i++) {
			QueryField qf = (QueryField) condition.getGroupFields().get(i);
			if (qf.isSelected()) {
				groupList.add(qf);
			}
		}
		if (groupList.size() <= 0) {
			DialogUtil.showMessageBox("请设置分组条件!");
			return;
		}
		try {
			// The flag is cleared before the dialog thread starts, so the dialog stays up until
			// the line after the catch sets it true.
			isQueryEnd = false;
			new DlgQueryThread().start();
			this.listTree = treeService.getElementTree(condition);
			// An empty result also clears the paging cache's print data, the tree and the report,
			// so nothing from the previous query stays on screen.
			if(this.listTree == null || this.listTree.size() == 0){
				JOptionPane.showMessageDialog(Global.mainFrame,"查询不出数据！");
				if(this.accPaging != null){
					this.accPaging.setPrintData((String[][])null);
				}
				uiBook.buildTree(null);
				uiBook.buildReport((String[][])null);
			}
			else {
				// getTreeNode returns null when the builder yields no nodes; the screen is then
				// left unchanged.
				this.checkTree = getTreeNode(condition, this.listTree);
				if (this.checkTree != null) {

					this.uiBook.buildTree(this.checkTree.getModel());

					FTree tree = this.uiBook.getUIUniversalAccBook().getEleTree();
					TreeModel treeModel = tree.getModel();
					// The node matching the last selected id is selected again, and its full path
					// goes into the last title line; if no node matches, the path stays empty.
					DefaultMutableTreeNode node =this.getLastSelectedTreeNode(treeModel);
					String path = "";
					if (node != null) {
						TreePath visiblePath = new TreePath(
								((DefaultTreeModel) tree.getModel())
										.getPathToRoot(node));
						tree.setSelectionPath(visiblePath);
						path = this.uiBook.getFullPath(node);
					}
					// The title is the book title, a line break, then the year and the period
					// name; a suffix is added when unposted vouchers are included and shown.
					String date = getQueryDateRange();
					String title = (condition.getAccBookTitle()+"\n"+date);
					if(condition.isRecordVoucher()&&condition.isShowAccount()){
						 title += "(含未记账)";
					}
					uiBook.getReport().changeTitle(title);
					
					// Maps the money divisor to a unit character: 1000, 10000 and 100000000 each
					// have one, and any other value, 1 included, leaves the prefix empty. The
					// prefix is joined in front of the bookset's own money unit.
					String moneyUnit = "";
					if (condition.getMoneyUnit() != 1) {
						if (condition.getMoneyUnit() == 1000) {
							moneyUnit = "千";
						} else if (condition.getMoneyUnit() == 10000) {
							moneyUnit = "万";
						} else if (condition.getMoneyUnit() == 100000000) {
							moneyUnit = "亿";
						}
					}
					uiBook.getReport().changeLastTitle(
							UIAccountBook.getLastTitlePrefix(condition
									.getGroupFields())
									+ path + this.uiBook.addForeignTitle(condition)+this.uiBook.addUnitTitle(condition));

					BooksetParaDTO dto = ((IBooksetService) BusinessFactory
							.getOuterIBooksetService()).getBooksetInfoDTO()
							.getParaDTO();
					this.uiBook.getReport().changeMoneyUnit(moneyUnit + dto.getMoneyUnit());
					this.uiBook.setToolBtn(true);
				}
			}
		} catch (Exception e) {
			// Failures show their message; because isQueryEnd is set after the catch, the progress
			// dialog ends in both cases.
			this.showMessage(e.getMessage());
			e.printStackTrace();
		}
		isQueryEnd = true;
	}
	
	/**
	 * Collects every node below the root breadth first, then returns the first node whose
	 * ElementTreeDTO id matches the UI's last selected id. The root itself is never checked, and
	 * null is returned when nothing matches.
	 */
	private DefaultMutableTreeNode getLastSelectedTreeNode(TreeModel treeModel){
		List treeNodeList = new ArrayList();
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)treeModel.getRoot();
		for (int i = 0; i < rootNode.getChildCount(); i++) {
			 treeNodeList.add(rootNode.getChildAt(i));
		}
		// treeNodeList grows while this loop walks it, so each appended child is visited in turn
		// and every depth is reached.
		for (int j = 0; j < treeNodeList.size(); j++) {
			 DefaultMutableTreeNode node = (DefaultMutableTreeNode) treeNodeList.get(j);
			 for (int k = 0; k < node.getChildCount(); k++) {
				 treeNodeList.add(node.getChildAt(k));
			}
		}
		for (int i = 0; i < treeNodeList.size(); i++) {
			 DefaultMutableTreeNode node = (DefaultMutableTreeNode) treeNodeList.get(i);
			 Object nodeObj = node.getUserObject();
			 ElementTreeDTO nodeInfo = null;
			 if(nodeObj instanceof ElementTreeDTO){
				 nodeInfo  =(ElementTreeDTO) nodeObj;
				 if(nodeInfo.getId().equals(uiBook.getLastSelNodeId())||nodeInfo.getId() == uiBook.getLastSelNodeId()){
					 return node;
				 }
			 }
		}
		return null;
	}

	/**
	 * Matches are gathered first and removed in a second pass, so the list is not changed while it
	 * is being indexed; a null list removes nothing.
	 */
	private void clsQueryFields(List queryFields) {
		List fields = new ArrayList();
		if (queryFields != null) {
			for (int i = 0; i < queryFields.size(); i++) {
				QueryField qf = (QueryField) queryFields.get(i);
				if (qf.isSourceFlag() == false) {
					fields.add(qf);
				}
			}
		}
		for (int i = 0; i < fields.size(); i++) {
			queryFields.remove(fields.get(i));
		}
	}

	/**
	 * Turns the raw rows into a check tree grouped by the selected fields plus the total columns.
	 * It returns null when the builder gives a null or empty list.
	 */
	private GCheckTree getTreeNode(AccBookCommonConditionDto condition,
			List dataSetList) {
		ITreeBuilding treeBuild = (ITreeBuilding) BusinessFactory
				.getTreeBuildingService();
		List groupList = null;
		List treeList = null;
		GCheckTree checkTree = null;
		groupList = packGroupList(condition);
		treeList = treeBuild.getTreeList(dataSetList, groupList);
		if (treeList != null && !treeList.isEmpty()) {
			checkTree = new GCheckTree(new CheckTreeSeed(treeList));
		}

		return checkTree;
	}

	/**
	 * 生成 分组查询数据
	 * 
	 * @param condition
	 */
	private List packGroupList(AccBookCommonConditionDto condition) {
		// Each selected group field becomes a map holding its id and its level number as text,
		// under the ITreeBuilding.GROUP_ID keys and in list order. For example, one selected field
		// yields six maps: that field followed by the five total columns.
		HashMap groupData = null;
		List groupList = new ArrayList();
		QueryField queryField = null;
		List groupFields = condition.getGroupFields();
		for (int i = 0; i < groupFields.size(); i++) {
			queryField = (QueryField) groupFields.get(i);
			if (queryField.isSelected()) {
				groupData = new HashMap();
				groupData.put(ITreeBuilding.GROUP_ID[0], queryField.getId());
				groupData.put(ITreeBuilding.GROUP_ID[1], String
						.valueOf(queryField.getLevelNum()));
				groupList.add(groupData);
			}
		}
		for (int j = 0; j < TOTAL_FIELD.length; j++) {
			groupData = new HashMap();
			groupData.put(ITreeBuilding.GROUP_ID[0], TOTAL_FIELD[j]);
			groupData.put(ITreeBuilding.GROUP_ID[1], "-100");
			groupList.add(groupData);
		}
		return groupList;
	}

	/**
	 * Synchronized on this action, so two paging queries never run at once. Each call replaces
	 * accPaging with a new cache configured from dto, including dto's own row count, fills the
	 * report and freezes the title rows.
	 */
	private synchronized void queryByAccPaging(AccBookCommonConditionDto dto,
			int rows) throws Exception {
		String[][] str = new String[0][];
		if (dto.getConditionType().equals("subjectDetail")) {
			this.accPaging = new AccBookPaging(false);
		} else {
			this.accPaging = new AccBookPaging(false);
		}
		// 对于余额表特别加入一个是否选择年和月的限制条件
		if (dto.getConditionType().equals("balance")) {
			dto.setSelectYear(false);
			dto.setPeriod(true);
		}
		this.accPaging.setAccService(this.accBookService);
		this.accPaging.setCondition(dto);
		this.accPaging.setRows(dto.getRows());
		this.accPaging.setUIAccountBook(this.uiBook);
		this.accPaging.setAccType(uiBook.getAccType());
		str = this.accPaging.executeQuery();
		// The book's format is applied to the report before the rows are built into it.
		this.uiBook.setReportFormat(this.uiBook.getAccBookFormat());
		this.uiBook.buildReport(str);
		frozenTitle(uiBook.getJWorkSheet());

		// 余额表重置列宽
		if (dto.getConditionType().equals("balance")) {
			PageFormat[] pageFormat = uiBook.getAccBookFormat()
					.getColumnWidth();
			for (int i = 0; i < pageFormat.length; i++) {
				PageFormat format = pageFormat[i];
				format.setWidth(new Double(uiBook.getReport()
						.getColumnWidth(i)).intValue());
			}
		}
	}

	/**
	 * Calls setFrozenRow with 1 through 5 in turn, ending with 5.
	 */
	private void frozenTitle(JWorkSheet jWorkSheet) {
		for (int i = 1; i < 6; i++) {
			jWorkSheet.setFrozenRow(i);
		}
	}

	/**
	 * Adds a non-source query field for the first item in the tree data, using the first selected
	 * group field's id and the item's code, and returns the item's text as the title path. It
	 * returns an empty string when no group field is selected or the tree has no data. checkTree
	 * must be non-null.
	 */
	private String getDefaultCondition(AccBookCommonConditionDto condition) {
		String path = "";
		ElementTreeDTO treeNode = null;
		QueryField field = null;
		String eleId = "";
		String eleCode = "";
		List groupList = new ArrayList();
		List groupField = condition.getGroupFields();
		for (int i = 0; i < groupField.size(); i++) {
			QueryField qf = (QueryField) groupField.get(i);
			if (qf.isSelected()) {
				groupList.add(qf);
			}
		}
		if (groupList == null || groupList.isEmpty()) {
			showMessage("分组条件不能为空！");
			return path;
		}
		field = new QueryField();
		Iterator it = this.checkTree.getTreeSeed().treeData();
		if (it != null && it.hasNext()) {
			treeNode = (ElementTreeDTO) it.next();
			if (treeNode != null) {
				QueryField queryField = (QueryField) groupList.get(0);
				eleId = queryField.getId();
				eleCode = treeNode.getCode();
				field.setId(eleId);
				field.setCode(eleCode);
				field.setSelected(true);
				field.setSource(false);
				// With a null query field list the field is not added, but the path is still
				// returned.
				if (condition.getQueryFields() != null) {
					condition.getQueryFields().add(field);
				}
				path = treeNode.toString();
			}
			return path;
		}
		return path;
	}

	/**
	 * Runs the paging query for the given node condition on the calling thread, with the progress
	 * dialog shown until it ends.
	 */
	public void clickTreeNode(AccBookCommonConditionDto condition) {
		this.condition = condition;
		isQueryEnd = false;
		new DlgQueryThread().start();
		try {
			queryByAccPaging(condition, condition.getRows());
		} catch (Exception e) {
			this.showMessage(e.getMessage());
			e.printStackTrace();
		}
		isQueryEnd = true;
	}

	/**
	 * Reads the condition fresh from the UI rather than the stored field; the result is the set
	 * year with its unit, followed by the period name only in period mode.
	 */
	private String getQueryDateRange() {
		String date = Global.getSetYear()+"年";
		AccBookCommonConditionDto condition = uiBook.getAccBookCondition();
		if(condition.isPeriod()){
			date = date + condition.getPeriodName();
		}
		return date;
	}
	
	private void showMessage(String msg){
		JOptionPane.showMessageDialog(Global.mainFrame, msg);
	}

	/**
	 * Prepares the condition as clickQueryButton does, without the range checks, then fills a
	 * clone of the report with the cached current page, with negative-red display turned off. It
	 * opens the batch print window with the current page index and the page count.
	 */
	public void clickPrintBatchButton() {
		AccBookCommonConditionDto condition = uiBook
				.getAccBookCondition();
		AccBookFormat bookFormat = uiBook.getAccBookFormat();
		int rows = bookFormat.getPageRow();

		clsQueryFields(condition.getQueryFields());
		condition.setSetYear(Global.getSetYear());
		condition.setStID(Global.getSetId());
		condition.setRows(rows);
		condition.setFillSpace(bookFormat.getFillBlankRow());
		
		String[][] data = (String[][])null;
		int curIndex = 0;
		int totalPageNum = 0;
		
		if(this.accPaging != null){
			curIndex = this.accPaging.getCurrentPageIndex();
			totalPageNum = this.accPaging.getPageCount();
			try {
				data = this.accPaging.findDataOfPagingInMemoryForPrint(rows,curIndex);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			// The clone is stored in the report field; if cloning fails, the window receives
			// whatever that field held before.
			report = (AbstractAccountReport)uiBook.getReport().clone();
			boolean isShowNegativeRed = condition.isShowNegativeRed();
			condition.setIsShowNegativeRed(false);
			report.fillValuesToReport(data,condition,condition.getAccBookType());
			condition.setIsShowNegativeRed(isShowNegativeRed);
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		
		UIAccBatchPrintControl control = new UIAccBatchPrintControl(uiBook,condition,report,curIndex,totalPageNum);
		DialogUtil.showDialog(control);
	}
	
	public void clickPrintButton() {
		new AccBookPrintTask().start();
	}

	/**
	 * Static, so every action shares the printer name; a null value makes a print task print once
	 * through print(false) and then store the default print service's name.
	 */
	private static String printPath = "";

	/**
	 * Report clone prepared by clickPrintBatchButton and handed to the batch print window.
	 */
	private AbstractAccountReport report = null;

	// 用于处理打印的任务
	class AccBookPrintTask extends Thread {
		/**
		 * Runs its own AccBookPaging query on the print condition, leaving the screen's accPaging
		 * untouched, then prints the data page by page on this thread.
		 */
		public void run() {
			try {
				AbstractAccountReport report = (AbstractAccountReport) uiBook
						.getReport().clone();

				AccBookPaging accPaging = new AccBookPaging(false);
				accPaging.setAccService(accBookService);

				AccBookCommonConditionDto dto = uiBook
						.getNewAccBookConditionForPrint();
				// Both flags are saved because negative-red display is turned off while printing;
				// they are put back after the page loop.
				boolean isChangeBalance = dto.isChangeBalance();
				boolean isShowNegativeRed = dto.isShowNegativeRed();
				dto.setIsShowNegativeRed(false);
				accPaging.setCondition(dto);
				accPaging.setRows(dto.getRows());
				accPaging.setUIAccountBook(uiBook);
				accPaging.setAccType(uiBook.getAccType());

				accPaging.executeQuery();
				String[][] data = accPaging.getPrintData();

				// Without data, the cloned report is printed as it stands.
				if (data == null) {
					report.print();
					return;
				}

				// Fewer rows than one page of the on-screen condition means a single page: for
				// example, 12 rows at 30 per page print as page 1 of 1.
				if (data.length < uiBook.getAccBookCondition().getRows()) {
					// 说明只有一页
					String content = "第1页,共1页";
					uiBook.getAccBookFormat().setAccBookPageNumberValue(content);
					report.fillValuesToReport(accPaging
							.findDataOfPagingInMemoryForPrint(dto.getRows(), 1),
							dto, uiBook.getAccType());
					report.setRepeatReportHeaderAndFooter(uiBook
							.getAccBookFormat());
					if (printPath == null) {
						report.print(false);
						PrinterJob printerJob = PrinterJob.getPrinterJob();
						printPath = printerJob.getPrintService().getName();
					} else {
						report.print(false, printPath);
					}
					return;
				}
				int totalPageNum = 0;

				// Ceiling division: 65 rows at 30 per page give floor 2 with remainder 5, so 3
				// pages. Exactly 30 rows reach this path and give 1 page.
				totalPageNum = (int) Math.floor((double) data.length
						/ (double) dto.getRows());
				int modNum = data.length % dto.getRows();
				if (modNum != 0) {
					totalPageNum++;
				}
				for (int i = 0; i < totalPageNum; i++) {

					// For each page the format is applied again, page i+1 (1-based) is taken from
					// the cache, and the page number text is set on the format before the header
					// and footer are repeated, so each page shows its own number.
					report.setReportFormat(uiBook.getAccBookFormat());
					report.fillValuesToReport(accPaging
							.findDataOfPagingInMemoryForPrint(dto.getRows(),
									i + 1), dto, uiBook.getAccType());
					String content = "第" + (i + 1) + "页,共" + totalPageNum
							+ "页";
					uiBook.getAccBookFormat().setAccBookPageNumberValue(content);
					
					// 设置打印重复的列标题
					report.setRepeatReportHeaderAndFooter(uiBook
							.getAccBookFormat());
					// Two-second pauses before and after each print call mean a 3-page book takes
					// at least 12 seconds.
					sleep(2000);
					if (printPath == null) {
						report.print(false);
						PrinterJob printerJob = PrinterJob.getPrinterJob();
						printPath = printerJob.getPrintService().getName();
					} else {
						report.print(false, printPath);
					}
					sleep(2000);
				}

				dto.setIsChangeBalance(isChangeBalance);
				dto.setIsShowNegativeRed(isShowNegativeRed);
				DialogUtil.showMessageBox("打印完毕");
			} catch (Exception e) {
				// Errors are only printed to the stack trace, so the user sees no message.
				e.printStackTrace();
			}
		}
	}
	
	class AllQueryTask extends Thread{
		
		private AccBookCommonConditionDto condition;
		
		public AllQueryTask(AccBookCommonConditionDto dto){
			this.condition = dto;
		}
		
		/**
		 * Does the whole query flow on this thread: element list, tree, default condition from the
		 * first tree item, titles, and then the paging query itself. It does not re-select the
		 * last chosen node as clickQueryButton does.
		 */
		public void run(){
			try {
				isQueryEnd = false;
				new DlgQueryThread().start();
				listTree = treeService.getElementTree(condition);
				if(listTree == null || listTree.size() == 0){
					JOptionPane.showMessageDialog(Global.mainFrame,"查询不出数据！");
					uiBook.buildTree(null);
					uiBook.buildReport((String[][])null);
				}else{
					checkTree = getTreeNode(condition, listTree);
					if (checkTree != null) {
						uiBook.buildTree(checkTree.getModel());
						String path = getDefaultCondition(condition);
						String date = getQueryDateRange();
						String title = condition.getAccBookTitle()+"\n"+date;
						if(condition.isRecordVoucher()&&condition.isShowAccount()){
							title += "(含未记账)";
						}
						uiBook.getReport().changeTitle(title);
						uiBook
								.getReport()
								.changeLastTitle(
										UIAccountBook
												.getLastTitlePrefix(condition
														.getGroupFields())
												+ path
												+ uiBook
														.addForeignTitle(condition)+uiBook.addUnitTitle(condition));
						queryByAccPaging(condition,condition.getRows());
					}
				}
			} catch (Exception e) {
				showMessage("数据查询出错！"+e.getMessage());
				e.printStackTrace();
			}
			// The flag is set after the catch so the dialog closes even when the query failed.
			isQueryEnd = true;
			// Sets the interrupt status of this thread just as its run method ends.
			interrupt();
		}
		
	}
	
	class DlgQueryThread extends Thread{
		
		public FProgressBarDlg dlg = null;
		
		/**
		 * Steps the bar from minimum to maximum with a 50 ms sleep per step. While the query runs,
		 * steps 91 to maximum-1 each add 50*i ms more, so the bar slows near the end. With the 0
		 * to 100 range the dialog closes after about 48 seconds even if the query has not
		 * finished.
		 */
		public void run(){
			dlg = new FProgressBarDlg(Global.mainFrame,"系统正在查询，请稍侯...", false, 0, 100);
			dlg.getProgressbar().setIndeterminate(false);
			dlg.getProgressbar().setStringPainted(true);
			dlg.setVisible(true);
			
			int value;
			int minimum = dlg.getProgressbar().getMinimum();
			int maximum = dlg.getProgressbar().getMaximum();
			for(int i=minimum;i<=maximum;i++){
				value = i;
				dlg.getProgressbar().setValue(value);      
				try{ 
					// The close branch runs once the query has ended or the last step is reached;
					// exceptions from the sleeps are ignored.
					if (!isQueryEnd && i != maximum) {
						if(i > 90 && i < maximum){
							Thread.sleep(50 * i);
				        }
						
					}else{
						// Clears this thread's interrupt status, then hides and disposes the
						// dialog; the loop keeps running to maximum and repeats these calls on
						// each remaining step.
						Thread.interrupted();
						dlg.setVisible(false);
						dlg.dispose();
					}
					Thread.sleep(50);
				}catch(Exception ex){
				}
			}
		}
		
	}

	// 用于处理Excel导出的方法和类
	public void clickExportButton() {
		
		// Account bills export every record of each chosen node through direct service calls;
		// other books export the cached print data into one Excel file.
		if (uiBook.getAccType().equals("accountBill"))// 判断是否是科目对账单
		// 如果是科目对账单,导出的时候导出所有记录,不受分页的限制
		{
			new AccBookExportForAccountBillTask().start();
		}else{
			new AccBookExportTask().start();
		}
	}
	
	/**
	 * One print condition reused for every node in an account-bill export; its non-source query
	 * fields are swapped for each node.
	 */
	private AccBookCommonConditionDto accountBillDto = null;

	private class AccBookExportForAccountBillTask extends Thread {

		/**
		 * Turns checkTree into flat XMLData rows for an FTree and lets the user pick nodes and a
		 * range in UIAccBookExportor. Range 1 exports the current page from the stored condition;
		 * any other range exports each chosen node to its own file.
		 */
		public void run() {
			FTree tree = new FTree();

			// Without a tree there is nothing to choose, so the export stops silently.
			if (checkTree == null) {
				return;
			}
			List list = new ArrayList();
			List treeNodeList = new ArrayList();
			TreeModel treeModel = checkTree.getModel();
			GCheckTreeNode root = (GCheckTreeNode) treeModel.getRoot();
			IElementService elementService = ((IElementService) BusinessFactory
					.getElementService());
			for (int i = 0; i < root.getChildCount(); i++) {
				ElementTreeDTO treeDto = (ElementTreeDTO) ((GCheckTreeNode) root
						.getChildAt(i)).getUserObject();
				treeNodeList.add(root.getChildAt(i));
				XMLData data = new XMLData();
				CommonElementDto commontDto = elementService.findEleValue(Global
						.getSetId(), treeDto.getEle_code(), treeDto.getCode());
				data.put("chr_id", commontDto.getChr_id());
				data.put("chr_code", treeDto.getCode());
				data.put("chr_name", treeDto.getName());
				data.put("ele_code", treeDto.getEle_code());
				list.add(data);
			}
			// Children are appended to treeNodeList as it is walked, so every depth is covered.
			// Each child's parent_id comes from looking up its parent node's element value, and it
			// is left out when that lookup returns null.
			for (int i = 0; i < treeNodeList.size(); i++) {
				GCheckTreeNode treeNode = (GCheckTreeNode) treeNodeList.get(i);
				ElementTreeDTO curTreeNodeDto = (ElementTreeDTO) treeNode
						.getUserObject();
				for (int j = 0; j < treeNode.getChildCount(); j++) {
					ElementTreeDTO subTreeNodeDto = (ElementTreeDTO) ((GCheckTreeNode) treeNode
							.getChildAt(j)).getUserObject();
					treeNodeList.add(treeNode.getChildAt(j));

					CommonElementDto commontDto = elementService.findEleValue(
							SessionUtil.getUserInfoContext().getSetID(),
							curTreeNodeDto.getEle_code(), curTreeNodeDto
							.getCode());
					XMLData data = new XMLData();
					data.put("chr_id", subTreeNodeDto.getId());
					data.put("chr_code", subTreeNodeDto.getCode());
					data.put("chr_name", subTreeNodeDto.getName());

					if (commontDto != null) {
						data.put("parent_id", commontDto.getParent_id());
					}
					data.put("ele_code", subTreeNodeDto.getEle_code());
					list.add(data);
				}
			}
			tree.setData(list);

			UIAccBookExportor uiExportor = new UIAccBookExportor(tree);
			uiExportor.setVisible(true);
			// Leaves when the export window was not confirmed.
			if (uiExportor.isOK == false) {
				return;
			}
			AccBookExportor exportor = uiExportor.getData();
			List nodeList = exportor.getNodes();
			// 如果是导出当前页
			if (exportor.getExpContentRange() == 1) {
				// Current-page export runs a service query with the condition of the latest query
				// or node click.
				try {
					String[][] curPageData = accBookService.execute(condition,
							1, 1, false);
					AbstractAccountReport report = (AbstractAccountReport) uiBook
							.getReport().clone();
					boolean isChangeBalance = condition.isChangeBalance();
					boolean isShowNegativeRed = condition.isShowNegativeRed();
					condition.setIsShowNegativeRed(false);
					report.fillValuesToReport(curPageData, condition,
							uiBook.getAccBookCondition().getConditionType());
					condition.setIsChangeBalance(isChangeBalance);
					condition.setIsShowNegativeRed(isShowNegativeRed);
					
					exportor.setNodeName(uiBook.getCurPageNodeInfo());
					// The file name prefix is the current node's text followed by the date range
					// in parentheses.
					exportor.setFileNamePrefix(uiBook.getCurPageNodeInfo()+"("+getExpShowDate(condition)+")");
					exportor.exportFile(report);
					JOptionPane.showMessageDialog(Global.mainFrame, "导出成功！");
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// success stays true unless some node's export throws; a failure shows its message
				// and the loop moves on to the next node, but the final success message is then
				// skipped.
				boolean success = true;
				if (nodeList == null) {
					return;
				}
				Iterator iterator = nodeList.iterator();
				accountBillDto = uiBook.getNewAccBookConditionForPrint();
				while (iterator != null && iterator.hasNext()) {
					ElementTreeDTO elementDto = null;
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) iterator
					.next();
					Object obj = node.getUserObject();
					// Each chosen node's user object must be a PfTreeNode whose XMLData holds
					// chr_code, ele_code and chr_name.
					PfTreeNode pfTreeNode = (PfTreeNode) obj;
					XMLData xmlData = (XMLData) pfTreeNode.getCustomerObject();
					elementDto = new ElementTreeDTO();
					elementDto.setCode((String) xmlData.get("chr_code"));
					elementDto.setEle_code((String) xmlData.get("ele_code"));
					elementDto.setName((String) xmlData.get("chr_name"));
					// 去掉非源查询条件
					removeQueryFields(accountBillDto);
					// Non-source fields are removed and a field for this node's element is added,
					// so the condition is narrowed to the current node.
					addQueryFields(accountBillDto, elementDto);
					String[][] data = null;

					try {
						// 获取导出的全部数据
						data = accBookService.execute(accountBillDto, 1, 1, false);
						AbstractAccountReport report = (AbstractAccountReport) uiBook
								.getReport().clone();
						AccBookCommonConditionDto dto = uiBook
								.getAccBookCondition();
						boolean isChangeBalance = dto.isChangeBalance();
						boolean isShowNegativeRed = dto
								.isShowNegativeRed();
						dto.setIsShowNegativeRed(false);
						// The last title comes from the per-node condition, while the rows are
						// filled using the on-screen condition with negative-red display briefly
						// turned off.
						report.changeLastTitle(accountBillDto.getLastTitle());
						report.fillValuesToReport(data, dto, uiBook
								.getAccBookCondition().getConditionType());
						dto.setIsChangeBalance(isChangeBalance);
						dto.setIsShowNegativeRed(isShowNegativeRed);
							
						exportor.setNodeName("["+elementDto.getCode()+"]"+elementDto.getName()+"("+getExpShowDate(accountBillDto)+")");
						exportor.setFileNamePrefix("["+elementDto.getCode()+"]"+elementDto.getName()+"("+getExpShowDate(accountBillDto)+")");
						exportor.exportFile(report);
						// Waits two seconds after each node's file before starting the next.
						sleep(2000);
				
					} catch (Exception e) {
						success = false;
						DialogUtil.showMessageBox(e.getMessage());
					}
				}
				if (success) {
					JOptionPane.showMessageDialog(Global.mainFrame, "导出成功！");
				}
			}
		}
	}
	
	/**
	 * Query type "0" returns a yyyyMMdd-yyyyMMdd span: the whole set year in year mode, or the
	 * first and last day of the period's month in period mode. Other query types return "start 至
	 * end" for a date or period range, and any case not covered returns an empty string.
	 */
	private String getExpShowDate(AccBookCommonConditionDto commonDto){
		if(commonDto.getQueryType().equals("0")){
			if(commonDto.getSelectYear()){
				return commonDto.getSetYear()+"0101-"+commonDto.getSetYear()+"1231";
			}else if(commonDto.getPeriod()){
				// The period value is joined as text, so it needs two digits: "02" in a leap year
				// ends on day 29, and "04" ends on day 30.
				int iYear = Integer.parseInt(commonDto.getSetYear());
				int iMonth = Integer.parseInt(commonDto.getPeriodValue());
				String day = "";
				// Leap years are those divisible by 400, or by 4 but not by 100.
				if(iMonth == 2){
					if((iYear % 100 == 0 && iYear % 400 == 0)||(iYear%4==0&&iYear % 100 != 0)){
						day = "29";
					}else{
						day = "28";
					}
				}else{
					if(iMonth == 1||iMonth == 3||iMonth == 7||iMonth == 8||iMonth == 10||iMonth == 12||iMonth ==5){
						day ="31";
					}else{
						day ="30";
					}
				}
				return commonDto.getSetYear()+commonDto.getPeriodValue()+"01-"+commonDto.getSetYear()+commonDto.getPeriodValue()+day;
			}
		}else{
			if(commonDto.isDateQuery()){
				return commonDto.getStartTime()+" 至 "+commonDto.getEndTime();
			}else if(commonDto.isPeriodQuery()){
				return commonDto.getStartPeriod()+" 至 "+commonDto.getEndPeriod();
			}
		}
		return "";
	}
	
	/**
	 * Same removal as clsQueryFields, but null entries are skipped; a null list is left alone.
	 */
	private void removeQueryFields(AccBookCommonConditionDto accountBillDto) {
		List queryList = accountBillDto.getQueryFields();
		List fields = new ArrayList();
		if (queryList != null) {
			for (int i = 0; i < queryList.size(); i++) {
				QueryField qf = (QueryField) queryList.get(i);
				if (qf != null && qf.isSourceFlag() == false) {
					fields.add(qf);
				}
			}
			for (int i = 0; i < fields.size(); i++) {
				queryList.remove(fields.get(i));
			}
		}

	}

	/**
	 * Builds a selected field whose id and data source are the node's element code and whose code
	 * is the node's value code. The condition's query field list must not be null.
	 */
	private void addQueryFields(AccBookCommonConditionDto accountBillDto, Object object) {
		ElementTreeDTO elementDto = (ElementTreeDTO) object;
		QueryField qf = new QueryField();
		qf.setId(elementDto.getEle_code());// 设置ID
		qf.setDataSource(elementDto.getEle_code());
		qf.setSelected(true);// 设置选中

		qf.setCode(elementDto.getCode());
		// 添加到查询条件里
		accountBillDto.getQueryFields().add(qf);

	}

	/**
	 * Writes the cached print data into one .xls file chosen by the user; it stops when there is
	 * no paging cache or the chooser returns no file.
	 */
	private class AccBookExportTask extends Thread {
		public void run() {
			if (accPaging == null) {
				return;
			}
			String[][] data = accPaging.getPrintData();
			FileOutputStream outputStream = null;
			try {
				File file = FileChooseAndSaveUtil.getSaveChooser(Global.mainFrame,
					"xls");
				// A cancelled chooser leaves before any report is cloned or filled.
				if (file == null) {
					return;
				}
			
				AbstractAccountReport report = (AbstractAccountReport) uiBook.getReport()
				                .clone();
				AccBookCommonConditionDto dto = uiBook.getAccBookCondition();
				boolean isChangeBalance = dto.isChangeBalance();
				boolean isShowNegativeRed = dto.isShowNegativeRed();
				dto.setIsShowNegativeRed(false);
				report.fillValuesToReport(data, dto, uiBook.getAccBookCondition()
				                .getConditionType());
				dto.setIsChangeBalance(isChangeBalance);
				dto.setIsShowNegativeRed(isShowNegativeRed);
				// The stream is closed in the try and again in finally; errors from the second
				// close are ignored, and any earlier failure shows the failure message.
				outputStream = new FileOutputStream(file);
				ExcelExporter excelExporter = new ExcelExporter(outputStream);
				excelExporter.exportReport(report);
				outputStream.close();
				JOptionPane.showMessageDialog(Global.mainFrame, "导出成功！");
			} catch (Exception e) {
				JOptionPane.showMessageDialog(Global.mainFrame, "导出失败！");
				return;
			} finally {
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (Exception e) {
					}
				}
			}
		}
	}

	// 实现预览功能
	public void clickPreviewButton() {
		// 启动一个线程进行预览的处理
		(new PreviewTask()).start();
	}

	class PreviewTask extends Thread {
		public PreviewTask() {
		}

		/**
		 * Clones the report, adds an empty header and footer and applies the format. When the page
		 * number is selected, it adds the page number footer, then the account manager, maker and
		 * date items selected at the same location. It fills the data with negative-red display
		 * off, restores the flags and shows the preview.
		 */
		public void run() {
			AbstractAccountReport previewReport = null;
			try {
				previewReport = (AbstractAccountReport) uiBook.getReport().clone();
				AccBookCommonConditionDto dto = uiBook.getAccBookCondition();
				// The clone is made before this check, but without a paging cache no preview is
				// shown.
				if (accPaging == null) {
					return;
				}
				String[][] data = accPaging.getPrintData();
				ReportUtil.addPageFooter(previewReport, "", 20, new ReportHF());
				ReportUtil.addPageHeader(previewReport, "", 20, new ReportHF());
				AccBookFormat format = uiBook.getAccBookFormat();
				previewReport.setReportFormat(format);
				if (format.getPageNumber().getSelected() == 1) {
					ReportHF footer = new ReportHF();
					ReportUtil.addPageNumberFooterForPreview(previewReport, format
					                .getPageNumber().getHorizontalAlignment(), format
					                .getPageNumber().getLocation(), footer);
					if (format.getAccountManager().getLocation() == format
					                .getPageNumber().getLocation()
					                && format.getAccountManager().getSelected() == 1) {
						// A location of 11 sends the text to the header and any other shared
						// location to the footer; all three items share the one footer ReportHF.
						if (format.getAccountManager().getLocation() == 11) {
							ReportUtil.addPageHeader(previewReport, format
							                .getAccountManagerName(), format
							                .getAccountManager()
							                .getHorizontalAlignment(), footer);
						} else {
							ReportUtil.addPageFooter(previewReport, format
							                .getAccountManagerName(), format
							                .getAccountManager()
							                .getHorizontalAlignment(), footer);
						}
					}
					if (format.getMaker().getLocation() == format.getPageNumber()
					                .getLocation()
					                && format.getMaker().getSelected() == 1) {
						if (format.getMaker().getLocation() == 11) {
							ReportUtil.addPageHeader(previewReport, format
							                .getAccountMakerName(), format.getMaker()
							                .getHorizontalAlignment(), footer);
						} else {
							ReportUtil.addPageFooter(previewReport, format
							                .getAccountMakerName(), format.getMaker()
							                .getHorizontalAlignment(), footer);
						}
					}
					if (format.getDate().getLocation() == format.getPageNumber()
					                .getLocation()
					                && format.getDate().getSelected() == 1) {
						if (format.getDate().getLocation() == 11) {
							ReportUtil.addPageDateHeader(previewReport, format
							                .getDate().getHorizontalAlignment(), footer);
						} else {
							ReportUtil.addPageDateFooter(previewReport, format
							                .getDate().getHorizontalAlignment(), footer);
						}
					}
				}
				// The flags are restored right after filling, so the on-screen condition keeps the
				// user's settings for later queries.
				boolean isChangeBalance = dto.isChangeBalance();
				boolean isShowNegativeRed = dto.isShowNegativeRed();
				dto.setIsShowNegativeRed(false);
				previewReport.fillValuesToReport(data, dto, uiBook.getAccBookCondition()
				                .getConditionType());
				dto.setIsChangeBalance(isChangeBalance);
				dto.setIsShowNegativeRed(isShowNegativeRed);
				PreviewDialog dialog = new PreviewDialog(previewReport);
				dialog.setVisible(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
