/*
 * Drives the account book screen. On a query it maps the chosen book type code to a service key, a
 * title and a report layout, and strips non-source query fields. For grouped books it then loads
 * an element tree, builds a check tree, adds the first tree node as a query field, sets the titles
 * and runs a paged query whose rows fill the report. Tree clicks rerun the paged query with the
 * given condition, and export fills a copy of the current worksheet with the last paging object's
 * print data and writes it as an Excel file on its own thread. A progress dialog thread polls the
 * shared isQueryEnd flag, which the query paths set false before the work and true after it.
 */
package com.milatec.gl.other.jilinacc.ui.action;

import com.milatec.gl.accbook.common.ui.UICommonAccBook;
import com.milatec.gl.accbook.dto.QueryField;
import com.milatec.gl.accbook.ibs.IAccountBooks;
import com.milatec.gl.accbook.ui.action.CommonAccBookAction;
import com.milatec.gl.accbook.ui.report.AbstractAccountReport;
import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.core.util.ui.FileChooseAndSaveUtil;
import com.milatec.gl.other.jilinacc.ui.UIAccountBook;
import com.milatec.gl.other.jilinacc.ui.cache.AccBookPaging;
import com.milatec.gl.other.jilinacc.ui.report.AbstractJLAccountReport;
import com.milatec.gl.other.jilinacc.ui.report.BalanceOldSheetReport;
import com.milatec.gl.other.jilinacc.util.factory.AccBookServiceFactory;
import com.milatec.gl.other.jilinacc.util.factory.AccReportFactory;
import com.milatec.gl.other.jilinacc.util.tree.CheckTreeSeed;
import com.milatec.gl.other.jilinacc.util.tree.ElementTreeDTO;
import com.milatec.gl.other.jilinacc.util.tree.GCheckTree;
import com.milatec.gl.other.jilinacc.util.tree.ITreeBuilding;
import com.milatec.pf.control.FProgressBarDlg;
import com.milatec.pf.util.Global;
import com.fr.report.io.ExcelExporter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * AccountBook Action类
 */
public class AccBookAction extends CommonAccBookAction {

	/**
	 * Appended by packGroupList after the selected group fields, each with level "-100", so the
	 * tree builder also receives these amount and balance columns.
	 */
	private static final String[] TOTAL_FIELD = { "fcre_money", "fdeb_money",
			"cre_money", "deb_money", "balance" };

	private UIAccountBook uiBook;

	private IAccountBooks accBookService;

	private IAccountBooks treeService;

	private GCheckTree checkTree = null;

	private List listTree = null;

	private AccBookPaging accPaging = null;

	/**
	 * Set false just before a DlgQueryThread starts and true once the query finishes; the dialog
	 * closes when it sees true or reaches its maximum.
	 */
	private boolean isQueryEnd = false;

	private AccBookCommonConditionDto condition = null;

	private AbstractJLAccountReport report;

	public AccBookAction(UICommonAccBook uiAccBook) {
		super(uiAccBook);
		this.uiBook = (UIAccountBook) uiAccBook;
		// The tree service is fixed at construction, while accBookService is re-chosen on every
		// query from the resolved accType.
		treeService = AccBookServiceFactory.getAccBookService("treeJL");
	}

	private void assetQuery(AccBookCommonConditionDto condition) {

		try {
			queryByAccPaging(condition, condition.getRows());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void clickQueryButton() {
		String accType = uiBook.getAccType();
		this.condition = this.uiBook.getAccBookCondition();
		// Codes "0", "1", "3" and "4" pick a service key and title; "2" only sets a title and
		// returns, so no service, report or query runs; any other code keeps the UI's current
		// accType.
		if (condition.getAccBookType().equals("0")
				|| condition.getAccBookType() == "0") {
			// 总账
			accType = "totalJLAcc";
			condition.setAccBookTitle("总账");
		} else if (condition.getAccBookType().equals("1")
				|| condition.getAccBookType() == "1") {
			// 三账
			accType = "subjectJLDetail";
			condition.setAccBookTitle("三账明细账");
		} else if (condition.getAccBookType().equals("2")
				|| condition.getAccBookType() == "2") {
			// 科目余额表
			condition.setAccBookTitle("科目余额表");
			return;
		} else if (condition.getAccBookType().equals("3")
				|| condition.getAccBookType() == "3") {
			// 资产负债表
			condition.setAccBookTitle("资产负债表");
			accType = "assetJL";
		} else if (condition.getAccBookType().equals("4")
				|| condition.getAccBookType() == "4") {
			// 月报
			accType = "monthReportJL";
			condition.setAccBookTitle("月报");
		}
		uiBook.setAccType(accType);
		accBookService = AccBookServiceFactory.getAccBookService(accType);
		// 移除非来源的查询字段
		clsQueryFields(condition.getQueryFields());
		condition.setRows(condition.getRows());
		// Type "3" with set year "1997" uses the fixed BalanceOldSheetReport layout instead of the
		// factory's report for assetJL.
		if ((condition.getAccBookType().equals("3") || condition
				.getAccBookType() == "3")
				&& condition.getSetYear().equals("1997")) {
			report = new BalanceOldSheetReport(10);
		} else {
			report = AccReportFactory.getAccReport(accType);
		}
		uiBook.getUIUniversalAccBook().getJWorkSheet().setWorkSheet(report);
		// 根据 accType点击不同的 rptJWorkSheet变更不同的 jSplitPane大小及隐藏tree
		uiBook.getUIUniversalAccBook().showEleTree();

		uiBook.getUIUniversalAccBook().setTreePanelWidth();

		// assetJL and monthReportJL skip grouping and the element tree; the else branch queries
		// directly and hides the tree.
		if (!accType.equals("assetJL") && !accType.equals("monthReportJL")) {
			List groupList = new ArrayList();
			if (this.condition.getGroupFields() == null) {
				DialogUtil.showMessageBox("请设置分组条件!");
				return;
			}
			for (int i = 0; i < this.condition.getGroupFields().size(); i++) {
				QueryField qf = (QueryField) this.condition.getGroupFields()
						.get(i);

				if (qf.isSelected()) {
					groupList.add(qf);
				}
			}
			if (groupList.size() <= 0) {
				DialogUtil.showMessageBox("请设置分组条件!");
				return;
			}

			try {
				// Reset before starting the progress thread so the dialog does not close at once,
				// and started before the tree load so it is visible while the load runs.
				isQueryEnd = false;
				new DlgQueryThread().start();

				this.listTree = this.treeService
						.getElementTree(this.condition);

				if (listTree == null || listTree.size() == 0) {
					JOptionPane.showMessageDialog(Global.mainFrame, "查询不出数据！");
					uiBook.buildTree(null);
					uiBook.buildReport((String[][]) null);
				} else {					
					this.checkTree = this.getTreeNode(this.condition,
							this.listTree);

					if (this.checkTree != null) {
						uiBook.buildTree(this.checkTree.getModel()); 
						// Must run after checkTree is set because it reads the tree's first node;
						// it also adds that node as a query field, so the paged query below is
						// filtered by it.
						String path = getDefaultCondition(this.condition);
						String date = getQueryDateRange();
						String title = new StringBuffer().append(
								this.condition.getAccBookTitle()).append("\n")
								.append(date).toString();
						this.report.changeTitle(title);	
						this.report.changeLastTitle(new StringBuffer().append(
													UIAccountBook.getLastTitlePrefix(this.condition
															.getGroupFields()))
													.append(path).toString());
						queryByAccPaging(condition, condition.getRows());
					}
				}
			} catch (Exception e) {
				showMessage(new StringBuffer().append("数据查询出错！").append(
						e.getMessage()).toString());
				e.printStackTrace();
			}
			// Reached after errors too, so the progress dialog still closes.
			isQueryEnd = true;
		} else {
			assetQuery(condition);
			String date = getQueryDateRange();
			String title = new StringBuffer().append(condition.getAccBookTitle()).append("\n").append(date).toString();
			this.report.changeTitle(title);		
			uiBook.getUIUniversalAccBook().hideEleTree();
		}
	}

	/**
	 * Collects non-source fields first and removes them in a second pass, so removal never shifts
	 * positions during the scan; a null list leaves nothing to remove.
	 */
	private void clsQueryFields(List queryFields) {
		List fields = new ArrayList();
		if (queryFields != null) {
			for (int i = 0; i < queryFields.size(); i++) {
				QueryField qf = (QueryField) queryFields.get(i);
				if (!qf.isSourceFlag()) {
					fields.add(qf);
				}
			}
		}
		for (int i = 0; i < fields.size(); i++) {
			queryFields.remove(fields.get(i));
		}
	}

	/**
	 * Returns null when the tree builder yields a null or empty list, and the caller then builds
	 * neither tree nor report.
	 */
	private GCheckTree getTreeNode(AccBookCommonConditionDto condition,
			List dataSetList) {

		ITreeBuilding treeBuild = AccBookServiceFactory.getTreeBuildingService();

		List groupList = null;
		List treeList = null;
		GCheckTree checkTree = null;

		groupList = packGroupList(condition);

		treeList = treeBuild.getTreeList(dataSetList, groupList, condition
				.getSetYear());
		if (treeList != null && !treeList.isEmpty()) {
			checkTree = new GCheckTree(new CheckTreeSeed(treeList));
		}
		return checkTree;
	}

	/**
	 * Each map stores a field id under GROUP_ID[0] and a level string under GROUP_ID[1]; with two
	 * selected group fields the list holds 2 + 5 = 7 maps, the group fields first.
	 */
	private List packGroupList(AccBookCommonConditionDto condition) {
		// 分组条件和内容把包(setion的数据)集成到groupList中
		HashMap groupData = null;
		List groupList = new ArrayList();
		List groupFields = condition.getGroupFields();
		for (int i = 0; i < groupFields.size(); i++) {
			QueryField queryField = (QueryField) groupFields.get(i);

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
			groupData
					.put(ITreeBuilding.GROUP_ID[1], String.valueOf("-100"));
			groupList.add(groupData);
		}
		return groupList;
	}

	/**
	 * Builds a new AccBookPaging on each call and replaces the field, so export always reads the
	 * rows of the latest query.
	 */
	private synchronized void queryByAccPaging(
			AccBookCommonConditionDto dto, int rows) throws Exception {
		String[][] data = new String[0][];

		accPaging = new AccBookPaging(false);
		// 添分页算法
		accPaging.setAccService(accBookService);
		accPaging.setCondition(dto);
		accPaging.setRows(dto.getRows());
		accPaging.setUIAccountBook(uiBook);
		accPaging.setAccType(uiBook.getAccType());
		data = accPaging.executeQuery();
		uiBook.buildReport(data);
	}

	/**
	 * Uses the first node from the tree seed and the first selected group field's id to build a
	 * selected, non-source QueryField, which goes into the condition's query fields when that list
	 * exists. A leaf node gets level 0, any other node its own level. Returns the node's text for
	 * the last title, or "" when nothing is selected or the tree is empty.
	 */
	private String getDefaultCondition(AccBookCommonConditionDto condition) {
		String path = "";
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
		QueryField field = new QueryField();
		Iterator it = this.checkTree.getTreeSeed().treeData();
		if (it != null && it.hasNext()) {
			ElementTreeDTO treeNode = (ElementTreeDTO) it.next();

			if (treeNode != null) {
				QueryField queryField = (QueryField) groupList.get(0);
				String eleId = queryField.getId();
				String eleCode = treeNode.getCode();
				field.setId(eleId);
				field.setCode(eleCode);
				field.setSelected(true);
				field.setSource(false);
				if ((treeNode.getIs_leaf() == 1)) {
					field.setLevelNum(0);
				} else {
					field.setLevelNum(treeNode.getLevel());
				}
				if(condition.getQueryFields() != null){
					condition.getQueryFields().add(field);
				}
					
				path = treeNode.toString();
			}
		} else {
			return path;
		}
		return path;

	}

	/**
	 * The condition comes from the caller and replaces the stored one; the flow has the same
	 * progress and flag steps as the main query but no tree rebuild.
	 */
	public void clickTreeNode(AccBookCommonConditionDto condition) {
		this.condition = condition;
		isQueryEnd = false;
		new DlgQueryThread().start();
		try {
			queryByAccPaging(condition, condition.getRows());
		} catch (Exception e) {
			showMessage("数据查询出错！");
			e.printStackTrace();
		}
		isQueryEnd = true;
	}

	/**
	 * Reads a fresh condition from the UI; period "0" or "00" gives only the year plus 年, any
	 * other period gives year, 年, period and 月, e.g. period "05" appends 05月.
	 */
	private String getQueryDateRange() {
		AccBookCommonConditionDto condition = uiBook.getAccBookCondition();
		String date = new StringBuffer().append(condition.getSetYear())
				.append("年").toString();
		if (condition.getPeriodValue().equals("0")
				|| condition.getPeriodValue().equals("00")) {
			// 全年
		} else {
			date = new StringBuffer().append(date).append(
					condition.getPeriodValue()).append("月").toString();
		}
		return date;
	}

	private void showMessage(String msg) {
		JOptionPane.showMessageDialog(Global.mainFrame, msg);
	}

	public void clickExportButton() {
		new AccBookExportTask().start();
	}

	class DlgQueryThread extends Thread {
		public FProgressBarDlg dlg = null;

		/**
		 * Steps from the bar's minimum to maximum (0 to 100) with a 50 ms pause per step; above 90
		 * it adds 50 × i ms, e.g. i = 95 waits 4750 + 50 ms, so the bar slows near the end while
		 * waiting for the flag. Exceptions in the loop are swallowed.
		 */
		public void run() {
			dlg = new FProgressBarDlg(Global.mainFrame, "系统正在查询，请稍侯...",
					false, 0, 100);
			dlg.getProgressbar().setIndeterminate(false);
			dlg.getProgressbar().setStringPainted(true);
			dlg.setVisible(true);
			int minimum = dlg.getProgressbar().getMinimum();
			int maximum = dlg.getProgressbar().getMaximum();
			for (int i = minimum; i <= maximum; i++) {
				dlg.getProgressbar().setValue(i);
				try {
					if (isQueryEnd || i == maximum) {
						// Clears the current thread's interrupted status before hiding and
						// disposing the dialog.
						Thread.interrupted();
						dlg.setVisible(false);
						dlg.dispose();
					} else if (i > 90 && i < maximum) {
						Thread.sleep(50 * (i));
					}
					Thread.sleep(50);

				} catch (Exception ex) {
				}
			}
		}
	}

	/**
	 * Runs off the calling thread; a cancelled file chooser returns without a message.
	 */
	private class AccBookExportTask extends Thread {
		public void run() {
			String data[][] = accPaging.getPrintData();
			try {
				File file = FileChooseAndSaveUtil.getSaveChooser(
						Global.mainFrame, "xls");
				if (file == null) {
					return;
				}
				// Fills a clone of the displayed worksheet, so the on-screen report is not
				// overwritten by the export values.
				AbstractAccountReport report = (AbstractAccountReport) uiBook.getUIUniversalAccBook().getJWorkSheet().getWorkSheet().clone();
				AccBookCommonConditionDto dto = uiBook.getAccBookCondition();
				report.fillValuesToReport(data, dto,uiBook.getAccBookCondition().getConditionType());
				FileOutputStream outputStream = new FileOutputStream(file);
				ExcelExporter excelExporter = new ExcelExporter(outputStream);
				excelExporter.exportReport(report);
				outputStream.close();
				JOptionPane.showMessageDialog(Global.mainFrame, "导出成功！");
			} catch (Exception e) {
				// Any failure, from filling the report to writing the file, reports only a generic
				// failure message.
				JOptionPane.showMessageDialog(Global.mainFrame, "导出失败！");
			}
		}
	}

}
