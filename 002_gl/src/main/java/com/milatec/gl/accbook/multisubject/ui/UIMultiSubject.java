/*
 * Builds the multi-subject account book screen. init splits the accType parameter into a book
 * type, a query-panel flag and optional condition parts, then loads the condition names. When
 * there are names, it builds the report, the condition panel and the format, and registers the
 * tree listener. A click on a tree node merges that node into the panel's conditions, retitles the
 * report and runs the query through the lazily created MultiSubjectDetailAction.
 */
package com.milatec.gl.accbook.multisubject.ui;

import com.milatec.gl.accbook.dto.AccBookFormat;
import com.milatec.gl.accbook.multisubject.ui.action.MultiSubjectDetailAction;
import com.milatec.gl.accbook.ui.UIAccountBook;
import com.milatec.gl.accbook.ui.action.CommonAccBookAction;
import com.milatec.gl.accbook.ui.component.ConditionInfoPanel;
import com.milatec.gl.accbook.ui.report.AbstractAccountReport;
import com.milatec.gl.accbook.util.AccUtil;
import com.milatec.gl.accbook.util.factory.AccFormatFactory;
import com.milatec.gl.accbook.util.factory.AccReportFactory;
import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.bookset.dto.BooksetParaDTO;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.util.tree.ElementTreeDTO;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

public class UIMultiSubject extends UIAccountBook {
	private static final long serialVersionUID = 1L;
	/**
	 * Stays null when init finds no condition names, so getAccBookCondition and the tree listener
	 * depend on a successful init.
	 */
	private ConditionInfoPanel queryPanel = null;

	/**
	 * Set as soon as an ElementTreeDTO node is clicked, before the query runs, so it keeps its
	 * value even if the query fails.
	 */
	private String lastSelNodeId = "";

	@Override
	public void init() {
		// The parameter may be "type#flag". For example, "detail#1" gives accType "detail" and
		// flag "1". With three or more '#' parts the flag stays "0" and only the first part is
		// kept.
		accType = getParameter("accType");
		String accInfo = getParameter("accType");

		String queryPanelFlag = "0";
		if (accInfo.indexOf("#") == -1) {
			accType = accInfo;
		} else {
			String[] conds = accInfo.split("#");
			if (conds.length == 2) {
				queryPanelFlag = conds[1];
			}
			accType = conds[0];
		}

		// 这里判断账簿类型，如果是有条件控制的，则截取最后条件，然后把账簿类型还原
		if (accType.indexOf("&&") != -1) {
			// The "&&" split runs after the '#' split, so "balance&&x#1" gives conditionType
			// {"balance","x"} and accType "balance".
			conditionType = accType.split("&&");
			accType = conditionType[0];
		}

		Map conditionData = new HashMap();

		String[] conditionNames = getTypeListNames(accType, conditionData,
				true, conditionType);

		// With no names only the message is shown, and report, queryPanel and the listener are not
		// set up.
		if (conditionNames == null || conditionNames.length == 0) {
			JOptionPane.showMessageDialog(Global.mainFrame,
					"此时账簿查询条件为空，请添加设置！");
		} else {

			// The report must exist before the panel and before readReportDefaultSetting, which
			// applies the format to it.
			this.report = AccReportFactory.getAccReport(this.accType);
			uiAccBook.getJWorkSheet().setWorkSheet(report);

			queryPanel = new ConditionInfoPanel(this.accType, conditionNames,
					conditionData, this.report, queryPanelFlag,
					uiAccBook.getFramePanel());
			uiAccBook.getFramePanel().addMainQueryArea(queryPanel);
			uiAccBook.getEleTree().setData(new XMLData(), "全部");

			add(uiAccBook.getFramePanel());

			// bookFormat, which the tree listener reads, is set here. The title call after it
			// needs queryPanel, which was built above.
			readReportDefaultSetting();
			treeSelectionEvent();
			seekVoucher();
			batchPrint();// 批量打印
			this.getReport().changeTitle(
					AccUtil.getMainTitleName(getAccBookCondition()));// 设置报表主标题
			initMoneyUnit();
			setToolBtn(false);
			this.setAccType(this.accType);
		}

	}

	/**
	 * 树的点击事件
	 */
	protected void treeSelectionEvent() {
		uiAccBook.getEleTree().addTreeSelectionListener(
				new TreeSelectionListener() {
					public void valueChanged(TreeSelectionEvent e) {

						DefaultMutableTreeNode node = (DefaultMutableTreeNode) uiAccBook
								.getEleTree().getLastSelectedPathComponent();
						// 如果为空则返回
						if (node == null)
							return;

						// Only nodes whose user object is an ElementTreeDTO trigger a query. Other
						// nodes are ignored.
						Object nodeObj = node.getUserObject();
						ElementTreeDTO nodeInfo = null;
						if (nodeObj instanceof ElementTreeDTO) {
							nodeInfo = (ElementTreeDTO) nodeObj;
                            lastSelNodeId = nodeInfo.getId();
							// 查询账簿
							try {
								AccBookCommonConditionDto conditions = getAccBookCondition();
								// Page rows and the blank-fill settings come from bookFormat,
								// loaded by readReportDefaultSetting.
								int rows = bookFormat.getPageRow();
								conditions.setSetYear(Global.getSetYear());
								conditions.setStID(Global.getSetId());
								conditions.setRows(rows);
								conditions
										.setFillSpace(bookFormat.getFillBlankRow());
								conditions
										.setFillSpaceCol(bookFormat.getFillBlankCol());

								// 期初余额表只有期间，所以在此特殊处理
								if (conditions.getConditionType().equals(
										"balance")) {
									conditions.setSelectYear(false);
									conditions.setPeriod(true);
								}

								// The last title line is built from the group-field prefix, the
								// node's full tree path, and the foreign-currency and unit
								// suffixes taken from the merged conditions.
								String prefix = UIAccountBook
										.getLastTitlePrefix(conditions
												.getGroupFields());
								prefix += getFullPath(node);
								// getQueryCondition returns the conditions to use, so the result
								// is reassigned before the title and query use it.
								conditions = getQueryCondition(nodeInfo,
										conditions);
								report.changeLastTitle(prefix
										+ addForeignTitle(conditions)
										+ addUnitTitle(conditions));

								bookAction.clickTreeNode(conditions);

							} catch (Exception ex) {
								ex.printStackTrace();
							}

						}
					}
				});
	}

	/**
	 * If the bookset parameters can't be read, the report keeps its current money unit.
	 */
	private void initMoneyUnit() {
		try {
			BooksetParaDTO dto = ((IBooksetService) BusinessFactory.getOuterIBooksetService())
					.getBooksetInfoDTO().getParaDTO();
			this.getReport().changeMoneyUnit(dto.getMoneyUnit());
		} catch (Exception e) {
            // do nothing
        }
	}

	/**
	 * Created once and then reused, bound to this panel.
	 */
	protected CommonAccBookAction getBookAction() {
		if (bookAction == null) {
			bookAction = new MultiSubjectDetailAction(this);
		}
		return bookAction;
	}

	/**
	 * 传递出账簿类型格式化对象
	 * 
	 * @return the bookFormat
	 */
	public AccBookFormat getAccBookFormat() {
		return report.getFormat();
	}

	/**
	 * 获取查询面板中的查询条件
	 * 
	 * @return
	 */
	public AccBookCommonConditionDto getAccBookCondition() {
		return queryPanel.getCondition();
	}

	/**
	 * 读取设置
	 */
	private void readReportDefaultSetting() {
		try {
			bookFormat = AccFormatFactory.getAccFormatFactory(accType);
			report.setReportFormat(bookFormat);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(Global.mainFrame, "设置报表格式错误!");
		}
	}

	/**
	 * 设置报表格式并刷新
	 * 
	 * @param format
	 */
	public void setReportFormat(AccBookFormat format) {
		// The worksheet is told the data changed and is then repainted, so the new format shows at
		// once.
		report.setReportFormat(format);
		uiAccBook.getJWorkSheet().fireReportDataChanged();
		uiAccBook.getJWorkSheet().repaint();
	}

	private void setReportTitle(AbstractAccountReport report) {
		String newTitle = "";
		AccBookCommonConditionDto condition = getAccBookCondition();
		// With no condition the title is set to an empty string.
		if (condition != null) {
			newTitle = condition.getAccBookTitle();
		}
		report.changeTitle(newTitle);
	}

	/**
	 * @return the lastSelNodeId
	 */
	public String getLastSelNodeId() {
		return lastSelNodeId;
	}

}
