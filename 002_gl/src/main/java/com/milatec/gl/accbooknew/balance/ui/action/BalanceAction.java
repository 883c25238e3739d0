/*
 * Drives the balance ledger screen: it answers tree clicks, the query and export buttons, and
 * double-clicks on worksheet rows. In each case it either takes the hidden-tree path, set by the
 * condition's isDefaultHiddenTree flag, or falls back to the inherited handling. Queries run on a
 * QueryThread that gets the page roller passed in through setPageRoller. Reports come from
 * BalanceReport, and initDefaultFormatDTO sizes the columns to match that report's column count.
 * Tracing a row parses the row's first field with buildCondMap and opens either a total-ledger or
 * a detail-ledger dialog.
 */
package com.milatec.gl.accbooknew.balance.ui.action;

import com.milatec.gl.accbooknew.balance.dto.BalanceCondDTO;
import com.milatec.gl.accbooknew.balance.ui.report.BalanceReport;
import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.dto.AccBookFormatDTO;
import com.milatec.gl.accbooknew.common.dto.PageFormatDTO;
import com.milatec.gl.accbooknew.common.ui.ConditionPanel;
import com.milatec.gl.accbooknew.common.ui.UIAccBookTraceDialog;
import com.milatec.gl.accbooknew.common.ui.UIUniversalAccBook;
import com.milatec.gl.accbooknew.common.ui.action.AccBookAction;
import com.milatec.gl.accbooknew.common.ui.report.BaseAccBookReport;
import com.milatec.gl.accbooknew.ledger.dto.LedgerCondDTO;
import com.milatec.gl.accbooknew.ledger.ui.UILedgerTrace;
import com.milatec.gl.accbooknew.totalacc.dto.TotalAccDTO;
import com.milatec.gl.accbooknew.totalacc.ui.UITotalAccTrace;
import com.milatec.gl.core.util.tree.ElementTreeDTO;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FTree;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.fr.cell.CellSelection;
import com.fr.cell.JWorkSheet;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.commons.beanutils.BeanUtils;

public class BalanceAction extends AccBookAction {

	/**
	 * Only clickQueryButton reads this field, and only in hidden-tree mode; if setPageRoller was
	 * never called, null is passed on.
	 */
	private FPageRoller pageRoller;

	public void setPageRoller(FPageRoller pageRoller) {
		this.pageRoller = pageRoller;
	}

	public BalanceAction(AccBookCondDTO condDto) {
		super(condDto);
	}

	public void clickTreeNode(JWorkSheet jWorkSheet, AccBookCondDTO condition,
			FPageRoller pageRoller, FTree eleTree) {
		// In hidden-tree mode no tree node is needed: the path is fixed to "全部" and the query
		// covers everything.
		if (((BalanceCondDTO) condition).isDefaultHiddenTree()) {
			condition.getQueryDto().setQueryTreePath("全部");
		} else {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) eleTree
					.getLastSelectedPathComponent();
			// No selected node means no query is started.
			if (node == null)
				return;

			Object nodeObj = node.getUserObject();
			if (nodeObj instanceof ElementTreeDTO) {
				ElementTreeDTO nodeInfo = null;
				nodeInfo = (ElementTreeDTO) nodeObj;
				// The selected node is also kept in the inherited curTreeDto and lastNodeId
				// fields, so other inherited code can see which node was queried.
				curTreeDto = (ElementTreeDTO) node.getUserObject();
				lastNodeId = (curTreeDto).getId();
				// The string returned by packTreeNodeCond, which is also given the condition map,
				// becomes the query tree path.
				String treePath = packTreeNodeCond(nodeInfo, condition
						.getQueryDto().getConMap());
				condition.getQueryDto().setQueryTreePath(treePath);
			} else {
				condition.getQueryDto().setQueryTreePath("全部");
			}
		}
		// 表示第一次查询
		firstQuery = true;

		// The query runs on its own thread so the Swing event thread is not blocked while data
		// loads.
		QueryThread thread = new QueryThread(jWorkSheet, condition, pageRoller);
		thread.start();
	}

	public void chooseCondition(AccBookCondDTO condition,
			UIUniversalAccBook uiAccBook, ConditionPanel condPanel,
			JWorkSheet jworSheet, String queryPanelFlag) {
		uiAccBook.setSplitPaneDivider(100);

		condPanel.validate();
		condPanel.repaint();
		// 把旧的数据清掉
		uiAccBook.getEleTree().setData(new XMLData(), "全部");
		// Building the report with null data leaves an empty sheet, so no stale rows stay visible
		// after the conditions change.
		buildReport(jworSheet, null);
	}

	protected BaseAccBookReport initAccReport(AccBookCondDTO condition) {
		return new BalanceReport(condition);
	}

	/**
	 * The widths built here must line up with BalanceReport's column count. offset adds two
	 * columns per selected group field beyond the first; for example, three fields with month
	 * columns give offset 4 and 15 columns.
	 */
	protected AccBookFormatDTO initDefaultFormatDTO(AccBookCondDTO condition) {
		AccBookFormatDTO formatDto = super.initDefaultFormatDTO(condition);

		BalanceCondDTO balCond = (BalanceCondDTO) condition;
		LinkedList cols = new LinkedList();
		PageFormatDTO colDto = null;
		int width = 0;

		int offset = 0;
		if (balCond.isShowMultiEleCol())
			offset = (balCond.getSelectedfields(balCond.getGroupList()).size() - 1) * 2;

		if (balCond.isShowMultiMonCol()) {
			for (int i = 0; i < BalanceReport.DEFAULT_COL + offset; i++) {
				// These are the debit-or-credit direction columns, which get the narrow width;
				// with offset 4 they are columns 6 and 13.
				if (i == 2 + offset || i == 9 + offset)
					width = 50;
				else
					width = 100;
				colDto = new PageFormatDTO(i + 1, 0, width, "", null);
				cols.add(colDto);
			}
		} else {
			for (int i = 0; i < BalanceReport.DEFAUTL_LITTLE_COL + offset; i++) {
				// Without month columns the single direction column is at 4 + offset.
				if (i == 4 + offset)
					width = 50;
				else
					width = 100;
				colDto = new PageFormatDTO(i + 1, 0, width, "", null);
				cols.add(colDto);
			}
		}

		formatDto.setColFormat(cols);
		return formatDto;
	}

	public void clickExportButton(AccBookCondDTO condition) {
		// Hidden-tree mode exports through its own ExportThread and skips the inherited export
		// logic.
		if (((BalanceCondDTO) condition).isDefaultHiddenTree()) {
			ExportThread thread = new ExportThread(condition);
			thread.start();
		} else
			super.clickExportButton(condition);
	}

	public void clickQueryButton(JWorkSheet jWorkSheet, JTree tree,
			AccBookCondDTO condition) {
		BalanceCondDTO balCondDto = (BalanceCondDTO) condition;
		if (balCondDto.isDefaultHiddenTree()) {
			// The tree is cast to FTree because clickTreeNode reads the selection through FTree.
			clickTreeNode(jWorkSheet, condition, pageRoller, (FTree) tree);
		} else
			super.clickQueryButton(jWorkSheet, tree, condition);
	}

	public void findVoucherDetail(JWorkSheet jWorkSheet,
			AccBookCondDTO condition) {
		// The tracing DTOs are filled from a clone, so the screen's own condition is not changed
		// by the copies. A null backward type defaults to "1", which opens the total ledger; any
		// other value opens the detail ledger.
		BalanceCondDTO balCondDto = (BalanceCondDTO) condition.clone();
		String traceType = (balCondDto.getBackwardType() != null) ? balCondDto
				.getBackwardType() : "1";
		try {
			CellSelection selection = jWorkSheet.getCellSelection();
			int row = selection.getRow();
			// The first five sheet rows are not data, so sheet row 5 maps to accData entry 0. A
			// click above that, or with no data loaded, only shows a hint.
			if (accData == null || row < 5) {
				if (traceType.equals("1"))
					JOptionPane.showMessageDialog(Global.mainFrame,
							"请双击某个科目记录查看总账！");
				else
					JOptionPane.showMessageDialog(Global.mainFrame,
							"请双击某个科目记录查看明细账！");
				return;
			}

			String[] data = (String[]) accData.get(row - 5);
			// The first field of each data row holds the tree path that buildCondMap parses.
			String treePath = data[0];
			Map map = new HashMap();
			String title = buildCondMap(treePath, map);

			UITotalAccTrace uiTotal = null;
			UILedgerTrace uiLedger = null;
			if (traceType.equals("1")) {
				TotalAccDTO totalDto = new TotalAccDTO();
				// BeanUtils.copyProperties copies the matching bean properties from the balance
				// condition into the new total-ledger DTO.
				BeanUtils.copyProperties(totalDto, balCondDto);
				totalDto.setDefaultProps(totalDto);
				totalDto.getQueryDto().getConMap().putAll(map);

				totalDto.getQueryDto().setQueryTreePath(title);
				// The trace always starts from the first day of the condition's set year.
				totalDto.getQueryDto().setStartDate(
						new StringBuffer().append(balCondDto.getSetYear())
								.append("-01-01").toString());
				uiTotal = new UITotalAccTrace(totalDto);
			} else {
				LedgerCondDTO ledgerDto = new LedgerCondDTO();
				ledgerDto.copy(balCondDto, ledgerDto);
				ledgerDto.setDefaultProps(ledgerDto);
				ledgerDto.getQueryDto().getConMap().putAll(map);

				ledgerDto.getQueryDto().setQueryTreePath(title);
				ledgerDto.getQueryDto().setStartDate(
						new StringBuffer().append(balCondDto.getSetYear())
								.append("-01-01").toString());
				uiLedger = new UILedgerTrace(ledgerDto);
			}
			UIAccBookTraceDialog dialogVoucherDetail = null;
			if (traceType.equals("1"))
				dialogVoucherDetail = new UIAccBookTraceDialog(uiTotal, "总账");
			else
				dialogVoucherDetail = new UIAccBookTraceDialog(uiLedger,
						"三栏明细账");
			dialogVoucherDetail.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
			if (traceType.equals("1"))
				JOptionPane.showMessageDialog(Global.mainFrame, "无法追溯到总账！");
			else
				JOptionPane.showMessageDialog(Global.mainFrame, "无法追溯到明细账！");
		}
	}

	/**
	 * Splits the path on "-" into segments of the form "key code name", puts key→code into map,
	 * and returns the "code name" parts joined by " - ". For example, "a 101 Cash-b 02 Dept" gives
	 * {a=101, b=02} and the title "101 Cash - 02 Dept". A segment with fewer than three
	 * space-separated words throws an index exception.
	 */
	public String buildCondMap(String treePath, Map map) {
		StringBuffer title = new StringBuffer();
		String[] eles = treePath.split("-");
		for (int i = 0; i < eles.length; i++) {
			String[] oneEle = eles[i].split(" ");
			map.put(oneEle[0], oneEle[1]);

			title.append(new StringBuffer().append(oneEle[1]).append(" ")
					.append(oneEle[2]).toString());
			if (i != eles.length - 1)
				title.append(" - ");
		}
		return title.toString();
	}
}
