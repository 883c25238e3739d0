/*
 * Runs the voucher printing screen: a tree of vouchers on the left and a rendered print report on
 * the right. The no-argument constructor loads kept vouchers of the current period, while the
 * other constructor takes a caller's voucher list and query. Selecting a tree node starts a
 * QueryThread, which builds and saves a print object through printService and then runs a
 * ReportCore whose template is chosen by that object's ds_id. printSet, vouchers, queryDto,
 * currentNode and the voucherIds cache are shared by the toolbar actions and the thread.
 * clearPrintVoucher deletes the saved print data and empties the cache, so the next selection
 * rebuilds the report.
 */
package com.milatec.gl.voucher.vouprint.ui;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.base.ui.controls.ProgressDialog;
import com.milatec.gl.core.server.bookset.ibs.IPeriod;
import com.milatec.gl.core.server.voucher.dto.GLVoucherQueryDTO;
import com.milatec.gl.core.server.voucher.ibs.IGLVoucher;
import com.milatec.gl.core.util.BeanUtil;
import com.milatec.gl.core.util.DateUtil;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.core.util.sys.SysParaUtil;
import com.milatec.gl.core.util.ui.UILogic;
import com.milatec.gl.voucher.common.util.TreeNodeObject;
import com.milatec.gl.voucher.common.util.VouTreeUtil;
import com.milatec.gl.voucher.voumanagenew.ui.QueryView;
import com.milatec.gl.voucher.vouprint.dto.GLVoucherPrintSetDTO;
import com.milatec.gl.voucher.vouprint.dto.VouDetailCondDTO;
import com.milatec.gl.voucher.vouprint.dto.VoucherPrintDTO;
import com.milatec.gl.voucher.vouprint.ibs.IVoucherPrint;
import com.milatec.gl.voucher.vouprint.ibs.IVoucherPrintSet;
import com.milatec.gl.voucher.vouprint.ui.action.VouDetailAction;
import com.milatec.gl.voucher.vouprint.ui.util.DefaultSetting;
import com.milatec.gl.voucher.vouprint.ui.util.VoucherMappingConstants;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FSplitPane;
import com.milatec.pf.control.FToolBar;
import com.milatec.pf.control.FTree;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.reportcy.report.op.ReportCore;
import com.milatec.pf.reportcy.report.ui.ReportDisplayPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class UIVoucherPrintPanel extends FModulePanel implements
		VoucherMappingConstants {

	private static final long serialVersionUID = -8522042634272105580L;

	private FSplitPane sp = new FSplitPane();

	private JPanel rightPanel = new JPanel();

	private FButton quitButton = CustomButton.getToolButton("退出/exit.gif");

	private FButton queryButton = CustomButton.getToolButton("查询/search.gif");

	private FButton refreshButton = CustomButton.getToolButton("刷新/refresh.gif");

	private FButton batchPrintButton = CustomButton.getToolButton("打印/print.gif",
			"批量打印");

	private FButton formatSetButton = CustomButton.getToolButton("摘要/quote.gif",
			"凭证格式");

	private FButton previewDetailButton = CustomButton.getToolButton(
			"预览/preview.gif", "预览明细");

	private FButton printDetailButton = CustomButton.getToolButton("打印/print.gif",
			"打印明细");

	// 查询条件
	private QueryView queryDialog;

	private UIBatchPrintPanel batchPrintDialog = null;

	private UIVoucherPrintSet formatSetPanel;

	private GLVoucherPrintSetDTO printSet;

	private IVoucherPrintSet iSet = (IVoucherPrintSet) BusinessFactory
			.getIVoucherPrintSetService();

	/**
	 * Chosen in initUI from the system voucher format parameter, and used by clearPrintVoucher,
	 * QueryThread and batch printing.
	 */
	private IVoucherPrint printService;

	private IPeriod period = (IPeriod) BeanUtil
			.getServerBean("gl.bookset.GLPeriodService");

	// 打印出来的凭证对象的列表
	private List vouchers;

	// 查询对象
	private GLVoucherQueryDTO queryDto = null;

	// 左边的凭证树
	private FTree tree = new FTree();

	// 当前选择的凭证节点
	private TreeNodeObject currentNode;

	/**
	 * Maps a voucher id to the ds_id of its saved print object. A key being present means that
	 * voucher's print data is already saved for this user, so QueryThread can skip rebuilding it.
	 */
	private Map voucherIds = new HashMap();

	/**
	 * Tree row to reselect when the tree is rebuilt. A value of 0 means no row is remembered, and
	 * setLeftTree then falls back to row 2.
	 */
	private int selRow;

	private ReportDisplayPanel reportDisplay;

	public UIVoucherPrintPanel() {
		initUI();
		initPrintVouchers();
	}

	public UIVoucherPrintPanel(List vouchers, GLVoucherQueryDTO queryDto) {
		initUI();
		initPrintSet();
		this.queryDto = queryDto;
		queryPrintVoucher(vouchers, this.queryDto);
	}

	/**
	 * printService must be set first because clearPrintVoucher, called at the end, uses it. The
	 * toolbar is built before the content panel so the tree selection listener is in place before
	 * any row is selected.
	 */
	private void initUI() {
		// 按凭证格式选择打印服务
		if (SysParaUtil.getVoucherFormat().equalsIgnoreCase("并列式"))
			printService = (IVoucherPrint) BeanUtil
					.getServerBean("gl.voucher.apposeVouPrintService");
		else
			printService = (IVoucherPrint) BeanUtil
					.getServerBean("gl.voucher.voucherPrintService");

		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(setToolbar(), BorderLayout.NORTH);
		mainPanel.add(setContentPanel(), BorderLayout.CENTER);

		add(mainPanel);
		clearPrintVoucher();
	}

	private FToolBar setToolbar() {
		FToolBar toolBar = new FToolBar();

		// 添加按钮
		toolBar.addControl(quitButton);
		toolBar.addControl(queryButton);
		toolBar.addControl(refreshButton);
		toolBar.addSeparator();
		toolBar.addControl(previewDetailButton);
		toolBar.addControl(printDetailButton);

		toolBar.addSeparator();
		toolBar.addControl(batchPrintButton);
		toolBar.addControl(formatSetButton);

		addListeners();
		quitButton.setVisible(false);

		return toolBar;
	}

	private JPanel setContentPanel() {
		// 设置中间fPanel容器
		JPanel centrePanel = new JPanel();
		centrePanel.setLayout(new BorderLayout());
		centrePanel.setBorder(BorderFactory.createEtchedBorder(1));

		sp.setLeftComponent(getLeftTreePanel());

		sp.setRightComponent(getRightPanel());

		sp.setResizeWeight(0.2);
		sp.setDividerSize(10);
		sp.setDividerLocation(200);

		centrePanel.add(sp);
		return centrePanel;
	}

	private JPanel getLeftTreePanel() {
		JPanel voucherTreePanel = new JPanel();
		voucherTreePanel.setLayout(new BorderLayout());

		voucherTreePanel.add(new JScrollPane(this.setLeftTree()),
				BorderLayout.CENTER);
		voucherTreePanel.setPreferredSize(UILogic.createScreenDivDimension(0.2,
				1.0));

		return voucherTreePanel;
	}

	private FTree setLeftTree() {
		// 左边树面板
		if (vouchers != null) {
			tree.setModel(new DefaultTreeModel(VouTreeUtil
					.createTreeNode(vouchers)));
			tree.setId("tree");

			// Selecting a row fires the selection listener added in addListeners, which starts
			// loading that voucher's report.
			tree.expandRow(1);
			if (selRow != 0) {
				tree.addSelectionRow(selRow);
			} else {
				tree.addSelectionRow(2);
			}

			DefaultMutableTreeNode t = (DefaultMutableTreeNode) tree
					.getLastSelectedPathComponent();
			if (t != null) {
				currentNode = (TreeNodeObject) t.getUserObject();
			}

		} else {
			tree.setData(new ArrayList());
		}
		return tree;
	}

	private JPanel getRightPanel() {
		// 设置右部panel
		rightPanel = new JPanel();
		rightPanel.setLayout(new BorderLayout());
		return rightPanel;
	}

	/**
	 * Finds the current period for a date made of the account set's year plus today's month and
	 * day. A set year other than the calendar year still uses today's month and day. An empty
	 * period or any exception leaves queryDto null, and callers report that as no vouchers in the
	 * current month.
	 */
	private void initQueryDto() {
		queryDto = new GLVoucherQueryDTO();

		String st_id = Global.getSetId();
		try {

			String[] dateEle = DateUtil.getYearAndMonthAndDay(new Date());

			String date = new StringBuffer().append(
					Global.getSetYear()).append("-")
					.append(dateEle[1]).append("-").append(dateEle[2])
					.toString();

			XMLData pe = period.getCurrentPeriod(st_id, date);

			queryDto.setStatus(GLVoucherQueryDTO.VOUCHER_STATUS_KEEPED);

			if (pe == null || pe.isEmpty())
				queryDto = null;
			else {
				queryDto.setPeriod_id((String) pe.get("period_id"));
			}

		} catch (Exception e) {
			queryDto = null;
		}
	}

	/**
	 * Exceptions from loading are only printed. On the failure paths the query button stays
	 * enabled, so the user can still search.
	 */
	private void initPrintVouchers() {
		try {
			initPrintSet();
			initQueryDto();
			if (queryDto == null) {
				initFailedUI("当前月份没有记账凭证！");
				return;
			}
			IGLVoucher VoucherService = (IGLVoucher) BusinessFactory.getIGLVoucherService();
			List list = VoucherService.loadVoucherDTOList(queryDto);
			if (list == null || list.isEmpty()) {
				initFailedUI("当前月份没有记账凭证！");
			} else {
				queryPrintVoucher(list, queryDto);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Disables every action button except query and quit, and clears both the tree and the report
	 * area, so no stale voucher can be printed.
	 */
	private void initFailedUI(String msg) {
		JOptionPane.showMessageDialog(Global.mainFrame, msg);
		setButtonsEnabled(false);
		tree.setData(new XMLData());
		rightPanel.removeAll();
		rightPanel.repaint();
	}

	private void setButtonsEnabled(boolean isEnabled) {
		refreshButton.setEnabled(isEnabled);
		batchPrintButton.setEnabled(isEnabled);
		formatSetButton.setEnabled(isEnabled);
		previewDetailButton.setEnabled(isEnabled);
		printDetailButton.setEnabled(isEnabled);
	}

	/**
	 * Errors from the service are swallowed, and both a failure and a null result fall back to
	 * DefaultSetting.getDefaultPrintSet().
	 */
	private void initPrintSet() {
		try {
			printSet = iSet.queryPrintFormatSet(Global.getSetId());
		} catch (Exception e) {
		}

		if (printSet == null)
			printSet = DefaultSetting.getDefaultPrintSet();

	}

	/**
	 * The tree is rebuilt before the buttons are enabled, and that rebuild selects a row and
	 * starts the first report load.
	 */
	private void queryPrintVoucher(List vouchers, GLVoucherQueryDTO queryDto) {

		this.vouchers = vouchers;
		this.queryDto = queryDto;

		repaintPreviewPanel();

		setButtonsEnabled(true);

	}

	private void addListeners() {

		queryButton.setMnemonic('q');
		queryButton.setToolTipText("查询 Alt+Q");
		queryButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (queryDialog == null)
					queryDialog = new QueryView();

				// Resetting selRow makes the rebuilt tree select its default row rather than a row
				// from the previous result.
				selRow = 0;
				queryDialog.setData(queryDto);
				queryDialog.setVisible(true);

				// The Boolean result is unboxed, and the query is applied only when the dialog
				// reports confirmation.
				if ((Boolean) queryDialog.getResult()) {
					queryDto = (GLVoucherQueryDTO) queryDialog.getData();
					refreshPanel();
				}
			}
		});

		refreshButton.setMnemonic('r');
		refreshButton.setToolTipText("刷新 Alt+R");
		refreshButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Deletes the saved print data first so the selected voucher's report is rebuilt
				// from current data rather than taken from the cache.
				clearPrintVoucher();
				refreshPanel();
			}

		});

		previewDetailButton.setMnemonic('v');
		previewDetailButton.setToolTipText("预览明细 Alt+V");
		previewDetailButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (currentNode == null) {
					JOptionPane.showMessageDialog(Global.mainFrame,
							"请选择一张凭证！");
					return;
				}

				// The grouping fields come from the detail part of the current print set, so a
				// format change affects later previews.
				List groupList = printSet.getSelectedfields(printSet
						.getDetailSet());
				VouDetailListDialog dialog = new VouDetailListDialog(groupList,
						currentNode.getVoucherId(), currentNode.getNo(),
						currentNode.getVouDate());
				dialog.setVisible(true);
			}
		});

		batchPrintButton.setMnemonic('b');
		batchPrintButton.setToolTipText("批量打印 Alt+B");
		batchPrintButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				batchPrintAction();
			}
		});

		formatSetButton.setMnemonic('f');
		formatSetButton.setToolTipText("凭证打印格式设置 Alt+F");
		formatSetButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setPrintFormatAction();
			}
		});

		printDetailButton.setMnemonic('d');
		printDetailButton.setToolTipText("打印凭证明细列表 Alt+D");
		printDetailButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (currentNode == null) {
					JOptionPane.showMessageDialog(Global.mainFrame,
							"请选择一张凭证！");
					return;
				}

				List groupList = printSet.getSelectedfields(printSet
						.getDetailSet());

				VouDetailCondDTO condDto = VouDetailCondDTO.getClientDto(
						groupList, currentNode.getVoucherId(),
						currentNode.getNo(), currentNode.getVouDate());
				VouDetailAction vouDetail = new VouDetailAction(condDto);
				vouDetail.clickPrintButton(condDto);

				JOptionPane.showMessageDialog(Global.mainFrame, "打印完成！");
			}
		});

		// Nodes whose user object is not a TreeNodeObject, such as grouping nodes, are ignored.
		// For a voucher node the row is remembered for later rebuilds, and its report is loaded in
		// the background.
		tree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				DefaultMutableTreeNode t = (DefaultMutableTreeNode) tree
						.getLastSelectedPathComponent();

				if ((t == null) || (t.getUserObject() == null))
					return;
				else if (t.getUserObject() instanceof TreeNodeObject) {
					selRow = tree.getSelectionRows()[0];
					currentNode = (TreeNodeObject) t.getUserObject();

					setValuesToReport(currentNode.getVoucherId());
				} else {
					return;
				}
			}

		});

	}

	/**
	 * A service exception leaves list null, so it is shown through the same no-match message as an
	 * empty result.
	 */
	private void refreshPanel() {
		List list = null;
		try {
			IGLVoucher VoucherService = (IGLVoucher) BusinessFactory
					.getIGLVoucherService();
			list = VoucherService.loadVoucherDTOList(queryDto);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (list == null || list.isEmpty()) {
			initFailedUI("没有和当前条件相匹配的凭证!");
			return;
		} else {
			queryPrintVoucher(list, queryDto);
		}
	}

	/**
	 * Saved print data is cleared before the batch panel opens, and again once setVisible returns.
	 */
	private void batchPrintAction() {
		clearPrintVoucher();
		List groupList = printSet.getSelectedfields(printSet.getDetailSet());
		batchPrintDialog = new UIBatchPrintPanel(vouchers, groupList, printSet,
				printService);
		batchPrintDialog.setVisible(true);
		clearPrintVoucher();
	}

	private void setPrintFormatAction() {
		try {
			formatSetPanel = new UIVoucherPrintSet(this);
			formatSetPanel.setVisible(true);
		} catch (Exception ex) {
			ex.printStackTrace();
			DialogUtil.showErrorMessage("凭证打印格式设置错误！", ex);
		}
	}

	private void setValuesToReport(String voucherId) {
		new QueryThread(voucherId).start();
	}

	// 当printSet值更改后,需要更新相关用到printSet的地方
	public void refreshAfterPrintSet(GLVoucherPrintSetDTO printSet)
			throws Exception {
		// Clearing the cache is needed because the print object and template lookup depend on
		// printSet. Without it, the reselected voucher would keep its old layout.
		this.printSet = printSet;
		clearPrintVoucher();
		if (currentNode != null) {
			setValuesToReport(currentNode.getVoucherId());
		}
	}

	private void repaintPreviewPanel() {
		setLeftTree();
	}

	/**
	 * Passes null plus the current user id to the print service, then empties voucherIds even if
	 * the delete throws, so every voucher is rebuilt on its next selection.
	 */
	private void clearPrintVoucher() {
		try {
			printService.deletePrintVoucher(null, Global.getUserId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		voucherIds.clear();
	}

	public FButton getQuitButton() {
		return quitButton;
	}

	/**
	 * Exceptions from createToolBar are ignored.
	 */
	public void initize() {
		try {
			createToolBar();
		} catch (Exception ce) {

		}
	}

	/**
	 * Unlike setButtonsEnabled, this also toggles the query button, so the whole toolbar is locked
	 * while a report loads.
	 */
	private void setUiEnable(boolean enable) {

		this.setButtonsEnabled(enable);
		this.queryButton.setEnabled(enable);
	}
	class QueryThread extends Thread {

		private String voucherId;

		public QueryThread(String voucherId) {
			this.voucherId = voucherId;
		}

		/**
		 * The first selection of a voucher builds and saves its print object and caches the ds_id.
		 * Selecting it again skips straight to running the report. The progress dialog is stopped
		 * and the toolbar re-enabled after success or a caught failure.
		 */
		public void run() {
			ProgressDialog progDialog = new ProgressDialog("系统正在加载,请稍候...");
			progDialog.start();

			setUiEnable(false);

			try {

				if (!voucherIds.containsKey(voucherId)) {
					VoucherPrintDTO dto = printService.getPrintObject(
							printSet, voucherId);
					voucherIds.put(voucherId, dto.getDs_id());
					printService.savePrintVoucher(dto);
				}

				Map paraMap = new HashMap();
				paraMap.put("voucher_id", voucherId);
				paraMap.put("op_user", Global.getUserId());

				// The template is looked up by the cached ds_id, and the report receives
				// voucher_id and op_user as parameters.
				ReportCore reportCore = new ReportCore(printSet
						.getMapTypeToTemplate().get(voucherIds.get(voucherId))
						.toString(), paraMap);

				reportCore.execute();

				rightPanel.removeAll();

				reportDisplay = new ReportDisplayPanel(reportCore);
				reportDisplay.repaintNoQueryPanel();
				rightPanel.add(reportDisplay);
				rightPanel.validate();
				rightPanel.repaint();
				// Resets the divider after the report panel is swapped in, keeping the tree 200
				// pixels wide.
				sp.setDividerLocation(200);

			} catch (Exception e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(Global.mainFrame,
						"加载凭证错误！请检查凭证格式设置！");
			}

			progDialog.stopProgress();

			setUiEnable(true);
		}
	}
}
