/*
 * Shows the vouchers of one status in a paged table on its own tab, next to the tree view
 * inherited from the base manage view. The constructor stores the status, builds the view and puts
 * the status into the shared query DTO before any load. initPanel then creates the table and page
 * roller. Each load starts a thread that registers itself with the roller as its Rollable. The
 * roller then calls jump, which fetches one page and the total count from the voucher service. Tab
 * changes keep the table and tree selections in step, and preview, getData and setDialog take
 * their vouchers from whichever tab is selected.
 */
package com.milatec.gl.voucher.common.ui;

import com.milatec.gl.configmanage.voutype.dto.VoucherTypeDTO;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.table.TableUtils;
import com.milatec.gl.core.server.bookset.ibs.IPeriod;
import com.milatec.gl.core.server.voucher.dto.GLVoucherQueryDTO;
import com.milatec.gl.core.server.voucher.dto.VoucherMessageDTO;
import com.milatec.gl.core.server.voucher.ibs.IGLVoucher;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.voucher.common.util.TreeNodeObject;
import com.milatec.gl.voucher.voumanagenew.ui.BaseManageVoucherView;
import com.milatec.gl.voucher.vouprint.ui.VoucherPrintDialog;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;

public class BaseVoucherList extends BaseManageVoucherView {
	private static final long serialVersionUID = 1L;
	protected FTable voucherTable = new FTable(true);
	protected IPeriod periodService = (IPeriod) BusinessFactory
			.getGLIPeriodSerivce();
	protected IGLVoucher voucherService = (IGLVoucher) BusinessFactory
			.getIGLVoucherService();
	private FPageRoller pageRoller = null; // 页面滚动
	private JPanel billPane;
	/**
	 * Stays false until initPanel has built the table and roller. Until then refresh skips
	 * loading, because a load task's run uses pageRoller, which is still null before initPanel.
	 */
	private boolean isConstruct = false;
	private int status;
	public static final String DATEFILL = "0";

	/**
	 * 构造函数
	 * 
	 * @param status
	 */
	public BaseVoucherList(int status) {
		super();
		this.status = status;
		this.createView(true);
		this.initVoucherQueryDTO();
		super.refresh();
		this.loadVoucher();
		initPanel();
		isConstruct = true;
		initListener();
	}

	/**
	 * 初始化UI
	 */
	public void initPanel() {
		oriButton.setVisible(false);
		moveUpButton.setVisible(false);
		moveDownButton.setVisible(false);
		moveFirstButton.setVisible(false);
		moveLastButton.setVisible(false);
		// 创建表格及列
		this.createListTable();
		// 设置显示凭证条数(页面滚动条)
		pageRoller = new FPageRoller();
		// Each page fetched through jump holds at most 500 vouchers.
		pageRoller.setPageRows(500);
		billPane = new JPanel(new BorderLayout());
		billPane.add(pageRoller, BorderLayout.PAGE_START);
		billPane.add(voucherTable, BorderLayout.CENTER);

		createTabPage("凭证列表", billPane);
		// Starts the first load now that pageRoller exists to receive the task.
		loadVoucher(voucherQueryDTO);
	}

	private void createListTable() {
		voucherTable.addColumn(TableUtils.getTableColumn(new FTextField(), "凭证ID",
				"voucher_id", "left", 160, false, false));
		voucherTable.addColumn(TableUtils.getTableColumn(new FTextField(),
				"凭证会计期间Id", "period_id", "left", 160, false, false));
		voucherTable.addColumn(TableUtils.getTableColumn(new FTextField(),
				"凭证会计期间名字", "period_name", "left", 160, false, false));
		voucherTable.addColumn(TableUtils.getTableColumn(new FTextField(), "凭证类型",
				"type_name", "left", 160, true, false));
		voucherTable.addColumn(TableUtils.getTableColumn(new FTextField(), "凭证日期",
				"vou_date", "left", 140, true, false));
		voucherTable.addColumn(TableUtils.getTableColumn(new FTextField(), "凭证号",
				"voucher_no", "right", 80, true, false));
		voucherTable.addColumn(TableUtils.getTableColumn(new FTextField(), "摘要",
				"summary", "left", 500, true, false));
		voucherTable.addColumn(TableUtils.getTableColumn(new FDecimalField(),
				"金额", "total_money", "right", 160, true, false));
		voucherTable.addColumn(TableUtils.getTableColumn(new FTextField(), "制单人",
				"maker_name", "left", 100, true, false));
	}

	/**
	 * The status is set only after the base query has been initialised. If that step throws, an
	 * error dialog is shown and the query keeps no status filter.
	 */
	protected void initVoucherQueryDTO() {
		try {
			super.initVoucherQueryDTO();
			voucherQueryDTO.setStatus(status);
		} catch (Exception ex) {
			DialogUtil.showErrorMessage("会计期间获得出错! ", ex);
		}
	}

	/**
	 * 载入凭证
	 * 
	 * @param voucherQueryDTO
	 */
	protected void loadVoucher(GLVoucherQueryDTO voucherQueryDTO) {
		// Every call creates and starts a new thread; tasks are not reused.
		VouchersLoadTask task = new VouchersLoadTask(voucherQueryDTO);
		task.start();

	}

	/**
	 * 凭证加载线程
	 */
	class VouchersLoadTask extends Thread implements Rollable {
		private GLVoucherQueryDTO voucherQueryDTO;
		private FPaginationDTO page = new FPaginationDTO();

		public VouchersLoadTask(GLVoucherQueryDTO voucherQuery) {
			this.voucherQueryDTO = voucherQuery;
		}

		public void run() {
			// A roller with zero total rows gets this task as its only Rollable. Otherwise the
			// task is added, and the current page index is jumped to again so the new query is
			// shown on the same page.
			if (BaseVoucherList.this.pageRoller.getTotalRows() == 0) {
				BaseVoucherList.this.pageRoller.setRollable(this);
			} else {
				BaseVoucherList.this.pageRoller.addRollable(this);
				BaseVoucherList.this.pageRoller.onJump(BaseVoucherList.this.pageRoller.getCurrentPageIndex());
			}
		}

		/**
		 * Both the page count and the row count of the pagination DTO get pageRows; for example,
		 * pageIndex 2 with 500 rows. The table data is replaced before the total is counted. Any
		 * failure prints the trace and returns 0 total rows, even if the table was already
		 * updated.
		 */
		public int jump(int pageIndex, int pageRows) {
			page.setCurrpage(pageIndex);
			page.setPagecount(pageRows);
			page.setRows(pageRows);
			List vouchers = null;
			try {
				vouchers = voucherService.loadVoucherList(
						voucherQueryDTO, page);
				voucherTable.setData(vouchers);
				return voucherService.loadVoucherListNum(voucherQueryDTO);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 0;
		}
	}

	public void refresh() {
		super.refresh();
		if (isConstruct) {
			this.loadVoucher(voucherQueryDTO);
		}
	}

	/**
	 * Tab 0 prints the selected table rows. Tab 1 builds one row from the tree node and
	 * curVoucherDTO. If the tree has no selection, the previous currentNode is used. Any other tab
	 * leaves the list null, so the prompt is shown.
	 */
	protected void preview() {
		List list = null;
		int tabIndex = getTabPane().getSelectedIndex();
		if (0 == tabIndex) {
			list = voucherTable.getSelectedData();
		} else if (1 == tabIndex) {
			list = new ArrayList();
			DefaultMutableTreeNode t = (DefaultMutableTreeNode) tree
					.getLastSelectedPathComponent();
			if (null != t) {
				currentNode = (TreeNodeObject) t.getUserObject();
			}
			XMLData map = new XMLData();
			map.put("voucher_id", currentNode.getVoucherId());
			map.put("period_id", curVoucherDTO.getPeriod_id());
			map.put("period_name", curVoucherDTO.getPeriod_name());
			map.put("voucher_no", String.valueOf(currentNode.getNo()));
			map.put("vou_date", curVoucherDTO.getVou_date());
			map.put("ds_id", new Integer(curVoucherDTO.getDs_id()));
			list.add(map);
		}
		if (list == null || list.isEmpty()) {
			DialogUtil.showMessageBox("请选择凭证");
			return;
		}
		VoucherPrintDialog printDialog = new VoucherPrintDialog(list, voucherQueryDTO);
		printDialog.setVisible(true);
	}

	/**
	 * Switching to the tree tab selects the tree node for the first checked table row and shows
	 * oriButton. Switching back selects the table row for the selected tree node and hides
	 * oriButton.
	 */
	private void initListener() {
		getTabPane().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (getTabPane().getSelectedIndex() == 1) {
					tableClick();
					oriButton.setVisible(true);
				} else if (getTabPane().getSelectedIndex() == 0) {
					treeClick();
					oriButton.setVisible(false);
				}

			}

		});
	}

	private void tableClick() {
		List list = voucherTable.getSelectedDataByCheckBox();
		// Only the first checked row is used, and rows must be HashMaps keyed by voucher_id.
		if (list != null && list.size() > 0) {
			setTreeSelect((String) ((HashMap) list.get(0)).get("voucher_id"));
		}
	}

	private void treeClick() {
		DefaultMutableTreeNode t = (DefaultMutableTreeNode) tree
				.getLastSelectedPathComponent();
		// Only a leaf node (depth 0) carrying a TreeNodeObject maps to a voucher row.
		if (null == t || !(t.getUserObject() instanceof TreeNodeObject)
				|| t.getDepth() != 0) {
			return;
		}
		currentNode = (TreeNodeObject) t.getUserObject();
		String voucherId = currentNode.getVoucherId();
		List list = voucherTable.getData();
		if (list == null) {
			return;
		}
		int size = list.size();
		// A linear scan that compares ids ignoring case and selects only the first match.
		for (int i = 0; i < size; i++) {
			String voucherIdList = (String) ((HashMap) list.get(i))
					.get("voucher_id");
			if (voucherId.equalsIgnoreCase(voucherIdList)) {
				voucherTable.setRowSelectionInterval(i, i);
				return;
			}
		}
		return;
	}

	/**
	 * Tab 0 returns the checked rows, which may be null or empty. Tab 1 returns one map holding
	 * only voucher_id, and throws if the selected node is not a voucher. Any other tab returns
	 * null.
	 */
	protected List getData() throws Exception {
		List voucherList = null;
		int tabIndex = getTabPane().getSelectedIndex();
		if (0 == tabIndex) {
			voucherList = voucherTable.getSelectedDataByCheckBox();
		} else if (1 == tabIndex) {
			voucherList = new ArrayList();
			DefaultMutableTreeNode t = (DefaultMutableTreeNode) tree
					.getLastSelectedPathComponent();
			if (null == t || !(t.getUserObject() instanceof TreeNodeObject)) {
				throw new Exception("请选择一张凭证操作!");
			}
			currentNode = (TreeNodeObject) t.getUserObject();
			HashMap map = new HashMap();
			map.put("voucher_id", currentNode.getVoucherId());
			voucherList.add(map);
		}
		return voucherList;
	}

	/**
	 * Each entry must be a VoucherMessageDTO. The type name is looked up by ds_id; a failed lookup
	 * is printed and leaves the name unchanged. A message that is null or empty counts as success,
	 * because equalsIgnoreCase on null is false. For one success and one failure, the text is
	 * succedDia plus its line, then errorDia plus its line. Returns true if at least one voucher
	 * succeeded.
	 */
	protected boolean setDialog(List voucher, String succedDia, String errorDia) {
		VoucherMessageDTO messageDTO = null;
		boolean succed = false;
		boolean error = false;
		String dia = "";
		int size = voucher.size();
		for (int i = 0; i < size; i++) {
			messageDTO = (VoucherMessageDTO) voucher.get(i);
			try {
				VoucherTypeDTO voucherTypeDTO = typeService
						.loadVoucherTypeById(DataTools.toint(messageDTO
								.getDs_id()));
				if (voucherTypeDTO != null)
					messageDTO.setType_name(voucherTypeDTO.getTypeName());
				else
					messageDTO.setType_name("");
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (!"".equalsIgnoreCase(messageDTO.getMessage())
					&& messageDTO.getMessage() != null) {
				errorDia = new StringBuffer().append(errorDia).append(
						messageDTO.getPeriod_name()).append(
						messageDTO.getType_name()).append(
						messageDTO.getVoucher_no()).append("号凭证,失败原因:")
						.append(messageDTO.getMessage()).append("\n")
						.toString();
				error = true;
			} else {
				succedDia = new StringBuffer().append(succedDia).append(
						messageDTO.getPeriod_name()).append(
						messageDTO.getType_name()).append(
						messageDTO.getVoucher_no()).append("号凭证").append("\n")
						.toString();
				succed = true;
			}
		}
		if (succed) {
			dia = new StringBuffer().append(dia).append(succedDia).toString();
		}
		if (error) {
			dia = new StringBuffer().append(dia).append(errorDia).toString();
		}
		// The box is shown even for an empty list, with empty detail text.
		BookUIUtil.getMessageBox("操作完成!结果请查看详细信息!", dia).setVisible(true);
		return succed;
	}

}
