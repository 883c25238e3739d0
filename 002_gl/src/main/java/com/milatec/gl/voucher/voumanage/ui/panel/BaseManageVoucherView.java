/*
 * Presents a voucher browser panel with a toolbar, a tree on the left that groups the queried
 * vouchers under their period names, and a voucher view on the right whose kind depends on the
 * bookset's voucher format. refresh fills a query object, defaulting to today's period, and
 * loadVoucherList then fetches vouchers. createTreeNode rebuilds the tree together with the row
 * and leaf-index maps that the move, locate and select-by-id methods read. Clicks, arrow keys, the
 * move and locate buttons and selectedNodeByVoucherId select a tree row and then call loadVoucher,
 * which fetches that voucher and sets the move buttons for its position. createView also registers
 * an application-wide F3 key listener that close removes.
 */
package com.milatec.gl.voucher.voumanage.ui.panel;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.base.ui.layout.TFrameWithTabbedPane;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.server.bookset.ibs.IPeriod;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherQueryDTO;
import com.milatec.gl.core.server.voucher.ibs.IGLVoucher;
import com.milatec.gl.core.server.voucher.ibs.IGLVoucherManage;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.DateUtil;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.voucher.common.util.TreeNodeObject;
import com.milatec.gl.voucher.voumanage.ui.bean.VouTreeNodeObject;
import com.milatec.gl.voucher.voumanage.ui.component.Orientation;
import com.milatec.gl.voucher.voumanage.ui.panel.uiinterface.IManageVoucherView;
import com.milatec.gl.voucher.voumanage.ui.panel.util.VoucherUILogic;
import com.milatec.gl.voucher.vouprint.ui.VoucherPrintDialog;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FSplitPane;
import com.milatec.pf.control.FToolBar;
import com.milatec.pf.control.FTree;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.border.EtchedBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class BaseManageVoucherView extends FModulePanel implements IManageVoucherView {

	private static final long serialVersionUID = -8411650735028539411L;

	protected final String SEPERATOR = "/";

	/**
	 * Created in createView before the buttons are laid on it, so it stays null for instances
	 * built with the no-arg constructor until createView runs.
	 */
	protected FToolBar toolbar;
	/**
	 * Holds the toolbar on top and the list/voucher split pane on the right; createTabPage and
	 * getTabPane delegate to it, so they need createView to have run first.
	 */
	private TFrameWithTabbedPane frame = null;
	/**
	 * VoucherView for the single format, ApposeVoucherView for the "并列式" format; it also supplies
	 * the focus order and receives the F3 action.
	 */
	protected BaseVoucherView voucherView = null;

	protected FTree tree = new FTree();
	private JScrollPane listPanel = new JScrollPane(tree);

	/**
	 * Raw list of GLVoucherDTO from the last successful load; a failed fetch leaves the previous
	 * list in place, and search reads its size to decide on the no-data message.
	 */
	protected List vouchers;
	/**
	 * User object of the last voucher leaf shown by loadVoucher; showVoucher copies its dates and
	 * number into treeNodeObject.
	 */
	protected TreeNodeObject currentNode;
	protected IGLVoucher voucherService = (IGLVoucher) BusinessFactory
			.getIGLVoucherService();
	protected IGLVoucherManage voucherManageService = (IGLVoucherManage) BusinessFactory
			.getIGLVoucherManageService();
	/**
	 * The voucher last fetched by loadVoucher, read by preview and getPeriodData; createTreeNode
	 * also uses this field as its loop variable, so after a tree rebuild it holds the last voucher
	 * of the list until the next loadVoucher.
	 */
	protected GLVoucherDTO voucher;
	/**
	 * Null until the first fillVouerQueryDTO call; search hands this same object to QueryView and
	 * refreshes without replacing it, and loadVoucherList does nothing while it is null.
	 */
	protected GLVoucherQueryDTO voucherQueryDTO = null;
	private IPeriod periodService = (IPeriod) BusinessFactory
			.getGLIPeriodSerivce();
	/**
	 * ActionListeners matches the action command against the text before the slash, so a label
	 * change has to be made there too; the rest is a .gif name.
	 */
	private FButton queryButton = CustomButton.getToolButton("查询/search.gif");
	private FButton printButton = CustomButton.getToolButton("打印/print.gif");
	private FButton previewButton = CustomButton
			.getToolButton("预览/preview.gif");
	private FButton refreshButton = CustomButton
			.getToolButton("刷新/refresh.gif");
	protected FButton oriButton = CustomButton.getToolButton("定位/dingwei.gif");
	protected FButton moveUpButton = CustomButton
			.getToolButton("上张/move_left.gif");
	protected FButton moveDownButton = CustomButton
			.getToolButton("下张/move_right.gif");
	protected FButton moveFirstButton = CustomButton
			.getToolButton("首张/move_up.gif");
	protected FButton moveLastButton = CustomButton
			.getToolButton("末张/move_down.gif");
	protected IBooksetService bookService = (IBooksetService) BusinessFactory
			.getOuterIBooksetService();
	/**
	 * Comes from the same factory method as voucherService; getDefaultData uses this one for the
	 * manager lookup.
	 */
	protected IGLVoucher glvoucher = (IGLVoucher) BusinessFactory
			.getIGLVoucherService();
	/**
	 * Switched to false in createView when the bookset's voucher format is "并列式", which makes
	 * voucherView an ApposeVoucherView.
	 */
	protected boolean isSingle = true;
	/**
	 * Preferred date for new vouchers; getDefaultVoucherDate treats an empty value as unset and
	 * uses it only while its first four characters equal the set year.
	 */
	protected String newVoucherDate = "";

	/**
	 * Left side the voucher list scroll pane, right side voucherView, with the divider at a fifth
	 * of the computed width.
	 */
	protected FSplitPane mainSplitPane = null;

	/**
	 * Builds no components; a subclass using this constructor must call createView and refresh
	 * itself before the toolbar, frame, tree model or tree listeners exist.
	 */
	public BaseManageVoucherView() {
		super();
	}

	/**
	 * Builds the components and loads the list at once, so the bookset, period and voucher
	 * services are called during construction.
	 */
	public BaseManageVoucherView(boolean tabPaneVisible) {
		createView(tabPaneVisible);
		refresh();
	}

	/**
	 * isSingle has to be decided before voucherView is chosen, and toolbar has to exist before
	 * createViewToolBar lays buttons on it. The split divider sits at 0.2 of the computed width,
	 * so a width of 1000 puts it at 200. The tree is the only component handed to the voucher
	 * view's focus traversal policy, and this panel becomes the focus cycle root. It ends by
	 * registering the global F3 listener, which close removes.
	 */
	protected void createView(boolean tabPaneVisible) {
		if ("并列式".equals(bookService.getBooksetInfoDTO().getParaDTO()
				.getVoucherFormat())) {
			isSingle = false;
		}
		toolbar = new FToolBar();
		createViewToolBar();
		if (isSingle) {
			voucherView = new VoucherView();
		} else {
			voucherView = new ApposeVoucherView();
		}
		listPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createLineBorder(Color.GRAY), "凭证列表"));
		listPanel.setBackground(Color.WHITE);

		Dimension size = BookUIUtil.setControlsSize(1, 0.8);

		frame = new TFrameWithTabbedPane(size);
		frame.setHorizontalDiverLocation(57.6 / size.getHeight());

		mainSplitPane = new FSplitPane();
		mainSplitPane.add(listPanel, "left");
		mainSplitPane.add(voucherView, "right");
		mainSplitPane.setDividerLocation(DataTools.doubleToInt(0.2 * size
				.getWidth()));
		mainSplitPane.setDividerSize(10);

		frame.setVerticalDiverLocation(0.0d);
		frame.setRightPanel(mainSplitPane);
		frame.setTopPanel(toolbar);
		frame.setTabVisible(tabPaneVisible);

		this.setLayout(new BorderLayout());
		this.add(frame, BorderLayout.CENTER);

		// the focus sequence
		List compList = new ArrayList();
		compList.add(tree);
		this.setFocusTraversalPolicy(voucherView
				.getDefaultFocusTraversalPolicy(compList));
		this.setFocusCycleRoot(true);
		// Global Binding KeyStroke
		initGlobalKey();
	}

	/**
	 * The dialog's result is read right after setVisible returns and only a Boolean true triggers
	 * a refresh. The pointer is marked invalid first, and only a successful loadVoucherList marks
	 * it valid again, so a cancelled query leaves it invalid.
	 */
	protected void search() {
		QueryView qv = new QueryView();
		qv.setData(voucherQueryDTO);
		qv.setVisible(true);
		treeNodeObject.setValidate(false);
		if (((Boolean) qv.getResult()).booleanValue()) {
			refresh();
			if (vouchers.size() == 0) {
				DialogUtil.showMessageBox("查询不到数据!");
			}
		}
	}

	/**
	 * Order matters: the query object must exist before loadVoucherList, which returns early on a
	 * null query.
	 */
	public void refresh() {
		fillVouerQueryDTO();
		loadVoucherList();
	}

	/**
	 * On a fetch failure it reports and returns before touching the tree, so the old tree and list
	 * remain. After success it rebuilds the tree, expands every node from the root row, marks the
	 * pointer valid and clears the voucher view with an empty DTO, so no voucher shows until a row
	 * is selected.
	 */
	protected void loadVoucherList() {
		if (null == voucherQueryDTO) {
			return;
		}
		try {
			vouchers = voucherService.loadVoucherDTOList(voucherQueryDTO);
		} catch (Exception e) {
			VoucherUILogic.getMessageBox("刷新异常", new StringBuffer()
					.append("查询凭证出现异常：").append(e.getMessage()).toString())
					.show();
			return;
		}
		setLeftTree();
		// Full expansion matters because the rows stored by createTreeNode assume the root on row
		// 0 and every period expanded.
		expandAll(tree, tree.getPathForRow(0), true);
		treeNodeObject.setValidate(true);
		voucherView.setData(new GLVoucherDTO());
	}

	/**
	 * Depth-first: every descendant path is expanded or collapsed before the given one. expandPath
	 * has no effect on a leaf, so only the root and period paths actually change.
	 */
	private void expandAll(JTree tree, TreePath parent, boolean expand) {
		TreeNode node = (TreeNode) parent.getLastPathComponent();
		if (node.getChildCount() >= 0) {
			for (Enumeration e = node.children(); e.hasMoreElements();) {
				TreeNode n = (TreeNode) e.nextElement();
				TreePath path = parent.pathByAddingChild(n);
				expandAll(tree, path, expand);
			}
		}

		if (expand) {
			tree.expandPath(parent);
		} else {
			tree.collapsePath(parent);
		}
	}

	/**
	 * Builds a default query only on the first call: voucher numbers from 1 and the period
	 * containing today's month and day in the set year, joined with dashes. The query object is
	 * stored before the lookup, so a failed or null lookup leaves it without a period id, and
	 * later calls keep it as is because it is no longer null.
	 */
	protected void fillVouerQueryDTO() {
		if (null == voucherQueryDTO) {
			voucherQueryDTO = new GLVoucherQueryDTO();
			voucherQueryDTO.setVoucher_no_start(1);
			XMLData period = null;
			try {
				Date date = new Date();
				period = periodService.getCurrentPeriod(Global.getSetId(),
						new StringBuffer().append(Global.getSetYear())
								.append("-").append(
										DateUtil.getMonthOfTheDate(date))
								.append("-").append(
										DateUtil.getDayOfTheMonth(date))
								.toString());
			} catch (Exception e) {
				VoucherUILogic.getMessageBox("刷新异常", new StringBuffer()
						.append("获取当前会计期间异常：").append(e.getMessage())
						.toString()).show();
				return;
			}
			if (null == period) {
				return;
			}
			voucherQueryDTO.setPeriod_id((String) DataTools.formatNull(period
					.get("period_id")));
		}
	}

	/**
	 * Reloads the current voucher by id so the dialog gets fresh data; a null result or an
	 * exception shows a message and stops. The dialog receives a one-item list with the voucher's
	 * id, period id and name, number as a string and date, plus the current query object.
	 */
	protected void preview() {
		if (null != voucher) {
			try {
				voucher = voucherService.loadVoucherDTO(voucher.getVoucher_id());
				if (voucher == null) {
					VoucherUILogic
							.getMessageBox("预览失败", "没有凭证可以预览").setVisible(
									true);
					return;
				}
			} catch (Exception e) {
				VoucherUILogic.getMessageBox("预览凭证出错", e.getMessage())
						.setVisible(true);
				return;
			}
			List list = new ArrayList();
			XMLData data = new XMLData();
			data.put("voucher_id", voucher.getVoucher_id());
			data.put("period_id", voucher.getPeriod_id());
			data.put("period_name", voucher.getPeriod_name());
			data.put("voucher_no", String.valueOf(voucher.getVoucher_no()));
			data.put("vou_date", voucher.getVou_date());
			list.add(data);

			try {
				VoucherPrintDialog printDialog = new VoucherPrintDialog(list,
						voucherQueryDTO);
				printDialog.setVisible(true);
			} catch (Exception ex) {
				VoucherUILogic.getMessageBox("预览失败", new StringBuffer().append(
						"预览凭证出现异常：").append(ex.getMessage()).toString())
						.show();
			}
		} else {
			VoucherUILogic.getMessageBox("预览失败", "没有凭证可以预览").show();
		}
	}

	/**
	 * Opens the same VoucherPrintDialog as preview.
	 */
	protected void print() {
		preview();
	}

	/**
	 * Each button gets an Alt mnemonic matching its tooltip and the one shared ActionListeners
	 * instance, and they are added left to right in list order.
	 */
	private void createViewToolBar() {
		queryButton.setMnemonic(KeyEvent.VK_F);
		refreshButton.setMnemonic(KeyEvent.VK_R);
		previewButton.setMnemonic(KeyEvent.VK_V);
		printButton.setMnemonic(KeyEvent.VK_P);
		oriButton.setMnemonic(KeyEvent.VK_O);
		moveFirstButton.setMnemonic(KeyEvent.VK_3);
		moveUpButton.setMnemonic(KeyEvent.VK_4);
		moveDownButton.setMnemonic(KeyEvent.VK_5);
		moveLastButton.setMnemonic(KeyEvent.VK_6);

		List buttons = new ArrayList();
		buttons.add(this.queryButton);
		buttons.add(this.refreshButton);
		buttons.add(this.previewButton);
		buttons.add(this.printButton);
		buttons.add(this.oriButton);
		buttons.add(this.moveFirstButton);
		buttons.add(this.moveUpButton);
		buttons.add(this.moveDownButton);
		buttons.add(this.moveLastButton);

		ActionListener actions = new ActionListeners();
		FlowLayout flowLayout = new FlowLayout();
		flowLayout.setAlignment(FlowLayout.LEFT);
		toolbar.setLayout(flowLayout);
		toolbar.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		int size = buttons.size();
		FButton btn = null;
		for (int i = 0; i < size; i++) {
			btn = (FButton) buttons.get(i);
			btn.setIconTextGap(0);
			btn.addActionListener(actions);
			toolbar.addControl(btn);
		}
		queryButton.setToolTipText("ALT + F");
		refreshButton.setToolTipText("ALT + R");
		previewButton.setToolTipText("ALT + V");
		printButton.setToolTipText("ALT + P");
		oriButton.setToolTipText("ALT + O");
		moveFirstButton.setToolTipText("ALT + 3");
		moveUpButton.setToolTipText("ALT + 4");
		moveDownButton.setToolTipText("ALT + 5");
		moveLastButton.setToolTipText("ALT + 6");
	}

	/**
	 * Leaf index to tree row, both as strings: entry k is the row of the k-th voucher leaf counted
	 * across all periods; moveFirst and moveLast read its ends.
	 */
	private Vector positionVector = new Vector();
	/**
	 * Inverse of positionVector, tree row string to leaf index string; only voucher rows are keys,
	 * so a null lookup means the row is the root or a period header.
	 */
	private Map positionMap = new HashMap();
	/**
	 * Working map for the period being built, voucher number string to leaf index string; a new
	 * one is made for each period.
	 */
	private Map oriPositionMap = new HashMap();
	/**
	 * Period name to that period's voucher-number map, used by orientation to turn a period and
	 * number into a leaf index.
	 */
	private Map oriPositionGroupMap = new HashMap();
	/**
	 * Combo box source for the locate dialog: "#" followed by "+name#name" for each period, so
	 * periods A and B give "#+A#A+B#B".
	 */
	String periodNameModel = "";

	// 上张凭证
	protected void moveUp() {
		// From a non-voucher row it selects the nearest voucher row above, if any. From a voucher
		// row it goes to row p-1 when that is a voucher; otherwise p-1 is a period header and it
		// scans further up, unless p is the first voucher's row. With rows 0 root, 1 A, 2 a1, 3
		// a2, 4 B, 5 b1, moving up from row 5 finds row 4 absent from positionMap and selects row
		// 3.
		if (null != tree.getSelectionRows()
				&& tree.getSelectionRows().length != 0) {
			int selectIndex = tree.getSelectionRows()[0];
			Object position = positionMap.get(String.valueOf(selectIndex));
			if (null == position) {
				if (selectIndex > 0) {
					for (int i = selectIndex - 1; i > -1; i--) {
						if (null != positionMap.get(String.valueOf(i))) {
							// 当前条上一个叶子节点
							tree.setSelectionInterval(i, i);
							loadVoucher();
							return;
						}
					}
				}
				return;
			}
			// Guards the leaf index before it indexes positionVector; p is then the selected row
			// itself.
			if (tree.getRowCount() < DataTools.toint(position) + 1)
				return;
			if (DataTools.toint(position) < 0)
				return;
			int p = DataTools.toint(positionVector.get(DataTools
					.toint(position)));
			if (null == positionMap.get(String.valueOf(p - 1))) {
				if ((DataTools.toint(positionVector.get(0))) > p - 1) {
					return;
				}
				for (int i = p - 2; i > -1; i--) {
					if (null != positionMap.get(String.valueOf(i))) {
						tree.setSelectionInterval(i, i);
						loadVoucher();
						return;
					}
				}
			} else {
				// 当前条的上一个叶子节点
				tree.setSelectionInterval(p - 1, p - 1);
				loadVoucher();
			}
		}
	}

	// 下张凭证
	protected void moveDown() {
		// Mirrors moveUp. From a non-voucher row it takes the nearest voucher row below, and from
		// a voucher row it takes p+1. When p+1 is a period header, it scans down from there unless
		// p is the last voucher's row. With the rows above, moving down from row 3 finds row 4
		// absent, sees the last voucher row 5 is not above 4, and selects row 5.
		int rowCount = tree.getRowCount();
		if (null != tree.getSelectionRows()
				&& tree.getSelectionRows().length != 0) {
			int selectIndex = tree.getSelectionRows()[0];
			Object position = positionMap.get(String.valueOf(selectIndex));
			if (null == position) {
				if (selectIndex < rowCount - 1) {
					for (int i = selectIndex + 1; i < rowCount; i++) {
						if (null != positionMap.get(String.valueOf(i))) {
							// 当前条下一个叶子节点
							tree.setSelectionInterval(i, i);
							loadVoucher();
							return;
						}
					}
				}
				return;
			}
			if (rowCount < DataTools.toint(position) + 1)
				return;
			if (DataTools.toint(position) < 0)
				return;
			int p = DataTools.toint(positionVector.get(DataTools
					.toint(position)));
			if (null == positionMap.get(String.valueOf(p + 1))) {
				if ((DataTools.toint(positionVector.get(positionVector.size() - 1))) < p + 1) {
					return;
				}
				for (int i = p + 1; i < rowCount; i++) {
					if (null != positionMap.get(String.valueOf(i))) {
						tree.setSelectionInterval(i, i);
						loadVoucher();
						return;
					}
				}
			} else {
				// 当前条的下一个叶子节点
				tree.setSelectionInterval(p + 1, p + 1);
				loadVoucher();
			}
		}
	}

	// 首张凭证
	protected void moveFirst() {
		// Selects the first voucher leaf's row; with an empty list nothing happens.
		if (null != positionVector && !positionVector.isEmpty()) {
			int p = DataTools.toint(positionVector.get(0));
			tree.setSelectionInterval(p, p);
			loadVoucher();
		}
	}

	// 末张凭证
	protected void moveLast() {
		// Selects the last voucher leaf's row; with an empty list nothing happens.
		if (null != positionVector && !positionVector.isEmpty()) {
			int p = DataTools.toint(positionVector.get(positionVector.size() - 1));
			tree.setSelectionInterval(p, p);
			loadVoucher();
		}
	}

	// 定位按钮
	protected void orientation() {
		// Leaving the period or the number empty ends it. A known period and number go from number
		// to leaf index to positionVector row, which is selected, scrolled into view and loaded.
		// An unknown one shows a message and reopens the dialog by calling itself, until a hit or
		// an empty entry. With the rows above and b1 numbered 1, period B and number 1 give leaf
		// index 2 and row 5.
		Orientation ori = new Orientation();
		ori.setComboBoxModel(periodNameModel);
		ori.setVisible(true);
		if (!DataTools.isNull(ori.getPeriodName())
				&& !DataTools.isNull(ori.getVoucherNo())) {
			if (null != oriPositionGroupMap.get(ori.getPeriodName())
					&& !((Map) oriPositionGroupMap.get(ori.getPeriodName()))
							.isEmpty()) {
				Object obj = ((Map) oriPositionGroupMap
						.get(ori.getPeriodName())).get(ori.getVoucherNo());
				if (!DataTools.isNull(DataTools.formatNull(obj))) {
					int p = DataTools.toint(positionVector.get(DataTools
							.toint(obj)));
					tree.setSelectionInterval(p, p);
					tree.scrollRowToVisible(p);
					loadVoucher();
				} else {
					VoucherUILogic.getMessageBox(new StringBuffer().append("无法定位").append(ori.getPeriodName())
							.append(ori.getVoucherNo()).append("号凭证").toString(),
							null).setVisible(true);
					orientation();
				}
			} else {
				VoucherUILogic.getMessageBox(new StringBuffer().append("会计期间").append(ori.getPeriodName())
						.append("不存在").toString(), null).setVisible(true);
				orientation();
			}
		}
	}

	private class ActionListeners implements ActionListener {
		/**
		 * Every branch is tested against the text before the slash; the labels differ, so one
		 * action runs per event.
		 */
		public void actionPerformed(ActionEvent e) {
			if (e.getActionCommand().equals("查询/search.gif".split("/")[0])) {
				search();
			}
			if (e.getActionCommand().equals("刷新/refresh.gif".split("/")[0])) {
				refresh();
			}
			if (e.getActionCommand().equals("预览/preview.gif".split("/")[0])) {
				preview();
			}
			if (e.getActionCommand().equals("打印/print.gif".split("/")[0])) {
				print();
			}
			// 上张凭证
			if (e.getActionCommand().equals(
					"上张/move_left.gif".split("/")[0])) {
				BaseManageVoucherView.this.moveUp();
			}
			// 下张凭证
			if (e.getActionCommand().equals(
					"下张/move_right.gif".split("/")[0])) {
				BaseManageVoucherView.this.moveDown();
			}
			// 首张凭证
			if (e.getActionCommand()
					.equals("首张/move_up.gif".split("/")[0])) {
				BaseManageVoucherView.this.moveFirst();
			}
			// 末张凭证
			if (e.getActionCommand().equals(
					"末张/move_down.gif".split("/")[0])) {
				BaseManageVoucherView.this.moveLast();
			}
			// 定位按钮
			if (e.getActionCommand()
					.equals("定位/dingwei.gif".split("/")[0])) {
				BaseManageVoucherView.this.orientation();
			}
		}
	}

	/**
	 * Swaps in a new model built from vouchers and expands row 1, the first period. A failure
	 * while building shows the message and keeps the old model. When vouchers is null the tree
	 * gets an empty list instead.
	 */
	private FTree setLeftTree() {
		if (vouchers != null) {
			try {
				tree.setModel(new DefaultTreeModel(createTreeNode(vouchers)));
				tree.setId("tree");
				tree.expandRow(1);
				DefaultMutableTreeNode t = (DefaultMutableTreeNode) tree
						.getLastSelectedPathComponent();
				if (null != t) {
					currentNode = (TreeNodeObject) t.getUserObject();
				}
				tree.addMouseListener(new DefaultTreeMouseListener());
				tree.addKeyListener(new DefaultTreeKeyListener());
			} catch (Exception e) {
				e.printStackTrace();
				VoucherUILogic
						.getMessageBox(
								"操作异常",
								new StringBuffer().append("生成凭证树时出现异常：").append(
										e.getMessage()).toString()).show();
			}
		} else {
			tree.setData(new ArrayList());
		}

		return tree;
	}

	/**
	 * The first pass collects distinct non-empty period names in the order vouchers first show
	 * them, so a voucher with an empty period name gets no node. The second pass groups vouchers
	 * per name in list order into TreeNodeObjects carrying the period start and end dates. The
	 * third pass builds the nodes and refills nodes, positionMap, positionVector, the locate maps,
	 * treeRowsByVoucherId and periodNameModel.
	 */
	private DefaultMutableTreeNode createTreeNode(List vouchers)
			throws Exception {
		List periodObjectList = periodService.getPeriod(Global.getSetId());
		Map periodObjectMap = VoucherUILogic.formatListToMap(
				periodObjectList, "period_id");
		DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("凭证列表");
		List listPeriod = new ArrayList();
		int periodSize = vouchers.size();
		for (int i = 0; i < periodSize; i++) {
			voucher = (GLVoucherDTO) vouchers.get(i);

			if (!listPeriod.contains(voucher.getPeriod_name())
					&& !DataTools.isNull(voucher.getPeriod_name())) {
				listPeriod.add(voucher.getPeriod_name());
			}
		}

		// 期间名称 -> 该期间的凭证节点列表
		Map m = new LinkedHashMap();
		List tmp = null;
		if (m != null) {
			m.clear();
		}
		int size = listPeriod.size();
		TreeNodeObject treeObj = null;

		for (int j = 0; j < size; j++) {

			tmp = new ArrayList();

			String name = String.valueOf(listPeriod.get(j));

			for (int i = 0; i < vouchers.size(); i++) {
				voucher = (GLVoucherDTO) vouchers.get(i);

				if (name != null && name.equals(voucher.getPeriod_name())) {
					// Period dates are looked up by period id; an id missing from periodObjectMap
					// throws a NullPointerException here, which setLeftTree catches and reports.
					treeObj = new TreeNodeObject(voucher.getVoucher_id(),
							voucher.getPeriod_name(), String.valueOf(voucher
									.getVoucher_no()), (String) ((XMLData) periodObjectMap
									.get(voucher.getPeriod_id()))
									.get("start_date"),
							(String) ((XMLData) periodObjectMap.get(voucher
									.getPeriod_id())).get("end_date"));
					tmp.add(treeObj);
				}
			}
			m.put(name, tmp);
		}

		Iterator it = m.entrySet().iterator();
		DefaultMutableTreeNode accountNode = null;
		Object key = null;
		Object value = null;
		int valueSize = 0;
		// 树节点的行号
		int nodeNo = 0;
		nodes = new Vector();
		DefaultMutableTreeNode childNode = null;
		int leafPointSize = 0;

		positionMap.clear();
		positionVector.clear();
		periodNameModel = "#";
		// nodeNo is the tree row minus one: the header takes the current value, each voucher the
		// next, and the closing increment moves to the next header. For A with a1, a2 and B with
		// b1 this gives A=0, a1=1, a2=2, B=3, b1=4, so positionMap holds "2"→"0", "3"→"1", "5"→"2"
		// and positionVector is ["2","3","5"].
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			key = entry.getKey();
			value = entry.getValue();
			accountNode = new DefaultMutableTreeNode(key);
			VouTreeNodeObject tn = new VouTreeNodeObject();
			tn.setMonth(0); // 非叶子
			if (null != value && !((List) value).isEmpty()) {
				tn.setStartDate(((TreeNodeObject) (((List) value).get(0)))
						.getStartDate());
				tn.setEndDate(((TreeNodeObject) (((List) value).get(0)))
						.getEndDate());
			} else {
				tn.setStartDate("");
				tn.setEndDate("");
			}
			// The stored row is one less than the tree row; selectedNode and
			// selectedNodeByVoucherId add 1 when they select by it.
			tn.setRow(nodeNo);
			tn.setVouNo(0);
			nodes.add(tn);
			periodNameModel = new StringBuffer().append(periodNameModel).append("+").append(key).append("#")
					.append(key).toString();
			valueSize = ((List) value).size();
			oriPositionMap = new HashMap();
			for (int i = 0; i < valueSize; i++) {
				nodeNo++;
				tn = new VouTreeNodeObject();
				tn.setMonth(0);
				tn
						.setStartDate(((TreeNodeObject) (((List) value).get(i)))
								.getStartDate());
				tn.setEndDate(((TreeNodeObject) (((List) value).get(i)))
						.getEndDate());
				tn.setVouNo(DataTools.toint(((TreeNodeObject) (((List) value)
						.get(i))).getNo()));
				tn.setRow(nodeNo);
				nodes.add(tn);
				childNode = new DefaultMutableTreeNode(((List) value).get(i));
				// Stores the same one-less row per voucher id, for selectedNodeByVoucherId.
				treeRowsByVoucherId.put(((TreeNodeObject) childNode
						.getUserObject()).getVoucherId(), String.valueOf(tn
						.getRow()));
				// Keys and vector entries use nodeNo+1, the real tree row with the root on row 0.
				positionMap.put(String.valueOf(nodeNo + 1), String
						.valueOf(leafPointSize));
				positionVector.add(String.valueOf(nodeNo + 1));

				oriPositionMap.put(String.valueOf(tn.getVouNo()), String
						.valueOf(leafPointSize));

				leafPointSize++;
				accountNode.add(childNode);
			}
			rootNode.add(accountNode);
			oriPositionGroupMap.put(key, oriPositionMap);
			nodeNo++;
		}
		return rootNode;
	}

	int clickCount = 1;

	private class DefaultTreeMouseListener implements MouseListener {

		/**
		 * Any click, even on empty space or a period, goes to showVoucher; non-voucher selections
		 * then show default data.
		 */
		public void mouseClicked(MouseEvent e) {
			showVoucher();
		}

		public void mouseEntered(MouseEvent e) {
		}

		public void mouseExited(MouseEvent e) {
		}

		public void mousePressed(MouseEvent e) {
		}

		public void mouseReleased(MouseEvent e) {

		}
	}

	private class DefaultTreeKeyListener implements KeyListener {

		public void keyPressed(KeyEvent e) {
			// do nothing
		}

		/**
		 * Acts on release because JTree moves the selection on key press, so the new row is
		 * already selected here.
		 */
		public void keyReleased(KeyEvent e) {

			if (e.getKeyCode() == KeyEvent.VK_UP
					|| e.getKeyCode() == KeyEvent.VK_DOWN) {
				showVoucher();
			}
		}

		public void keyTyped(KeyEvent e) {
			// do nothing
		}
	}

	/**
	 * Loads the selected voucher, then records the pointer used by selectedNode: the period dates,
	 * the selected tree row and the voucher number. The pointer is left unchanged when currentNode
	 * is null or its getTmpName is empty.
	 */
	protected void showVoucher() {
		loadVoucher();
		// 保存移动指针信息
		if (null != currentNode
				&& !DataTools.isNull(currentNode.getTmpName())) {
			treeNodeObject.setMonth(0);
			treeNodeObject.setStartDate(currentNode.getStartDate());
			treeNodeObject.setEndDate(currentNode.getEndDate());
			// 当前节点选中行
			treeNodeObject.setRow(tree.getRowForPath(tree.getSelectionPath()));
			treeNodeObject.setVouNo(DataTools.toint(currentNode.getNo()));
		}
	}

	/**
	 * Disables the toolbar, the tree and the move buttons; setControlsStatusForView turns all of
	 * them back on, even at the first or last voucher, until the next loadVoucher sets the move
	 * buttons by position.
	 */
	protected void setControlsStatusForChange() {
		queryButton.setEnabled(false);
		printButton.setEnabled(false);
		refreshButton.setEnabled(false);
		previewButton.setEnabled(false);
		oriButton.setEnabled(false);
		tree.setEnabled(false);
		setMoveButtonsEnable(false);
	}

	protected void setControlsStatusForView() {
		queryButton.setEnabled(true);
		printButton.setEnabled(true);
		previewButton.setEnabled(true);
		oriButton.setEnabled(true);
		refreshButton.setEnabled(true);
		tree.setEnabled(true);
		setMoveButtonsEnable(true);
	}

	/**
	 * Delegates to frame, so it only works after createView.
	 */
	public void createTabPage(String title, JComponent component) {
		frame.createTabPage(title, component);
	}

	public JTabbedPane getTabPane() {
		return frame.getTabPane();
	}

	/**
	 * Rebuilt by selectedNode with the stored rows of vouchers before and after the pointer;
	 * entries are pushed in tree order, so get(0) is the topmost row of each group, not the stack
	 * top.
	 */
	private Stack beforePointNode = new Stack();
	private Stack afterPointNode = new Stack();
	// 仅用于树状移动设置正确位置
	private Vector nodes = new Vector();
	/**
	 * Its validate flag is false while a query dialog is open and set true after a list load or
	 * selectedNode.
	 */
	protected VouTreeNodeObject treeNodeObject = new VouTreeNodeObject(); // 用于移动快速定位
	/**
	 * Voucher id to stored row string, one less than the tree row.
	 */
	protected Map treeRowsByVoucherId = new HashMap();

	// 移动指针时选中下一个节点中的一颗
	protected void selectedNode(int editType) {
		// Vouchers are split by comparing period start dates as strings, then voucher numbers
		// within the same period, so those at or before the pointer's number go to before. The
		// loop starts at 1, skipping the first period header; other headers carry number 0 and
		// fail the number check.
		beforePointNode = new Stack();
		afterPointNode = new Stack();
		// 树有多少行
		int size = nodes.size();

		if (size == 0) {
			treeNodeObject.setValidate(true);
			voucherView.setData(getDefaultData());
			setMoveButtonsEnable(false);
			return;
		}

		VouTreeNodeObject obj = null;

		int index = -1; // 移动指针

		for (int i = 1; i < size; i++) {
			obj = (VouTreeNodeObject) nodes.get(i);
			if (obj.getVouNo() > 0) {
				if (obj.getStartDate().compareTo(treeNodeObject.getStartDate()) < 0) {
					// 在当前指针之前
					beforePointNode.push(new Integer(obj.getRow()));
				} else if (obj.getStartDate().compareTo(
						treeNodeObject.getStartDate()) > 0) {
					// 在当前指针之后
					afterPointNode.push(new Integer(obj.getRow()));
				} else if (obj.getStartDate().compareTo(
						treeNodeObject.getStartDate()) == 0
						&& obj.getVouNo() <= treeNodeObject.getVouNo()) {
					beforePointNode.push(new Integer(obj.getRow()));
				} else {
					afterPointNode.push(new Integer(obj.getRow()));
				}
			}
		}

		// With only later vouchers, editType 0 selects row size, the last tree row, and other
		// types select the first later voucher's tree row. With only earlier vouchers, editType 2
		// or 0 selects the last row, and others select the first earlier voucher's tree row.
		// Otherwise editType 3 takes the first later voucher's tree row, and other types take its
		// stored row without the +1, the row just above it. With A, a1, a2, B, b1 in nodes, size 5
		// is b1's row.
		if (!afterPointNode.isEmpty() && beforePointNode.isEmpty()) {
			// 第一张
			if (editType == 0 && size > 0) {
				index = size;
			} else {
				index = ((Integer) afterPointNode.get(0)).intValue() + 1;
			}
		} else if (afterPointNode.isEmpty() && !beforePointNode.isEmpty()) {
			// 末张
			if ((editType == 2 || editType == 0)
					&& size > 0) {
				index = size;
			} else {
				index = ((Integer) beforePointNode.get(0)).intValue() + 1;
			}
		} else {
			if (editType == 3) {
				index = ((Integer) afterPointNode.get(0)).intValue() + 1;
			} else {
				index = ((Integer) afterPointNode.get(0));
			}
		}
		tree.setSelectionRow(index);
		treeNodeObject.setValidate(true);
		loadVoucher();
	}

	protected void loadVoucher() {
		// A null selection, the root or a period row shows default data with the move buttons off.
		// A fetch error is reported and returns, leaving the buttons as they were.
		if (!(tree.getLastSelectedPathComponent() instanceof DefaultMutableTreeNode)) {
			voucherView.setData(getDefaultData());
			setMoveButtonsEnable(false);
			return;
		}
		DefaultMutableTreeNode t = (DefaultMutableTreeNode) tree
				.getLastSelectedPathComponent();
		if (t == null || t.getUserObject() == null
				|| !(t.getUserObject() instanceof TreeNodeObject)) {
			voucherView.setData(getDefaultData());
			setMoveButtonsEnable(false);
			return;
		}
		currentNode = (TreeNodeObject) t.getUserObject();
		try {
			if (null != voucherView) {
				voucher = voucherService.loadVoucherDTO(currentNode
						.getVoucherId());
				voucherView.setData(voucher); // 获取业务数据
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			VoucherUILogic.getMessageBox("操作异常", new StringBuffer().append(
					"加载凭证时出现异常：").append(ex.getMessage()).toString())
					.show();
			return;
		}
		// Rows 0 to 2 are root, first period and first voucher, so only the first voucher reaches
		// this branch. First and up go off, and last and down stay on only if rows exist past row
		// 2. The last tree row turns last and down off, and any other row turns all four on. With
		// six rows, row 2 leaves last/down on and row 5 turns them off.
		if (tree.getRowForPath(tree.getLeadSelectionPath()) < 3) {
			// 首张
			this.moveFirstButton.setEnabled(false);
			this.moveUpButton.setEnabled(false);
			if (tree.getRowCount() <= 3) {
				this.moveLastButton.setEnabled(false);
				this.moveDownButton.setEnabled(false);
			} else {
				this.moveLastButton.setEnabled(true);
				this.moveDownButton.setEnabled(true);
			}
		} else {
			// 中张
			if (tree.getRowForPath(tree.getLeadSelectionPath()) == tree
					.getRowCount() - 1) {
				// 末张
				this.moveFirstButton.setEnabled(true);
				this.moveUpButton.setEnabled(true);
				this.moveLastButton.setEnabled(false);
				this.moveDownButton.setEnabled(false);
			} else {
				setMoveButtonsEnable(true);
			}
		}
	}

	private void setMoveButtonsEnable(boolean enable) {
		this.moveFirstButton.setEnabled(enable);
		this.moveUpButton.setEnabled(enable);
		this.moveLastButton.setEnabled(enable);
		this.moveDownButton.setEnabled(enable);
	}

	// 根据VOUCHER_ID选中树节点
	protected void selectedNodeByVoucherId(String voucherId) {
		// Adds 1 to the stored row to reach the tree row, so b1 stored as 4 selects row 5; nothing
		// happens before the first tree build.
		if (null != treeRowsByVoucherId && !treeRowsByVoucherId.isEmpty()) {
			tree.setSelectionRow(DataTools.toint(treeRowsByVoucherId
					.get(voucherId)) + 1);
			loadVoucher();
		}
	}

	/**
	 * Requires the current voucher's date to be non-empty and to start with the set year.
	 * Adjustment vouchers (flag 1) must fall within the end period's start and end dates inclusive
	 * and get that period; other vouchers get the period the service returns for the date. Each
	 * failure returns null, with a message except for a null voucher or a null current period.
	 */
	protected XMLData getPeriodData() {
		if (voucher == null) {
			return null;
		}
		String vouDate = voucher.getVou_date();
		if (DataTools.isNull(vouDate)) {
			VoucherUILogic.getMessageBox("日期不能为空值", null).show();
			return null;
		}
		if (!vouDate.substring(0, 4).equals(Global.getSetYear())) {
			VoucherUILogic.getMessageBox("不能录入其他业务年度凭证", null).show();
			return null;
		}
		if (voucher.getIsadjustperiod() == 1) {
			XMLData period;
			try {
				period = (XMLData) periodService.getEndPeriod(Global.getSetId());
			} catch (Exception e) {
				VoucherUILogic.getMessageBox("操作异常", new StringBuffer().append(
						"查询整理会计期出现异常：").append(e.getMessage()).toString())
						.show();
				return null;
			}
			if (null == period || period.isEmpty()) {
				VoucherUILogic.getMessageBox("整理会计期不存在", null).show();
				return null;
			}
			Date currentDate = DataTools.stringToDate(vouDate);
			Date startDate = DataTools.stringToDate((String) period
					.get("start_date"));
			Date endDate = DataTools.stringToDate((String) period
					.get("end_date"));

			if (currentDate.compareTo(startDate) < 0 || currentDate.compareTo(endDate) > 0) {
				VoucherUILogic.getMessageBox("操作异常", "当前日期不属于调整期").show();
				return null;
			}
			return period;
		} else {
			XMLData period;
			try {
				period = (XMLData) periodService.getCurrentPeriod(Global
						.getSetId(), vouDate);
			} catch (Exception e) {
				VoucherUILogic.getMessageBox("操作异常", new StringBuffer().append(
						"查询当前会计期出现异常：").append(e.getMessage()).toString())
						.show();
				return null;
			}
			return period;
		}
	}

	protected String getPeriodId() {
		// Each call repeats getPeriodData, so using getPeriodId and getPeriodName together queries
		// the service and may show messages twice.
		XMLData data = getPeriodData();
		if (null != data) {
			return (String) data.get("period_id");
		}
		return null;
	}

	protected String getPeriodName() {
		XMLData data = getPeriodData();
		if (null != data) {
			return (String) data.get("period_name");
		}
		return null;
	}

	protected GLVoucherDTO getDefaultData() {
		// This local shadows the voucher field, so building defaults leaves the loaded voucher
		// untouched. Manager name is empty when the bookset has none or the lookup finds no user,
		// and otherwise the first user's user_name. On a lookup error a message is shown and the
		// name is left as the new DTO holds it.
		GLVoucherDTO voucher = new GLVoucherDTO();
		voucher.setVoucherMainDTOList(null);
		voucher.setIsadjustperiod(0);
		voucher.setBills(0);
		voucher.setVou_date(this.getDefaultVoucherDate());
		if (DataTools.isNull(bookService.getBooksetInfoDTO().getManagerName())) {
			voucher.setManager_name("");
		} else {
			try {
				List userList = glvoucher.getUserMessage(bookService
						.getBooksetInfoDTO().getManagerName());
				if (userList == null || userList.isEmpty()) {
					voucher.setManager_name("");
				} else {
					Map map = (Map) userList.get(0);
					voucher.setManager_name(((String)map.get("user_name")));
				}
			} catch (Exception e) {
				VoucherUILogic.getMessageBox("操作异常", new StringBuffer().append(
						"获取会计主管异常").append(e.getMessage()).toString())
						.show();
			}
		}
		voucher.setMaker_name(Global.getUserName());
		return voucher;
	}

	/**
	 * Takes newVoucherDate, or today's date when it is empty, only if its first four characters
	 * match the set year; otherwise it falls back to the last day of the set year.
	 */
	protected String getDefaultVoucherDate() {
		String voucherDate = "";
		if (DataTools.isNull(newVoucherDate)) {
			if (Global.getSetYear().equals(DataTools.Now().substring(0, 4))) {
				voucherDate = DataTools.Now();
			} else {
				voucherDate = new StringBuffer().append(
						Global.getSetYear()).append("-12-31").toString();
			}
		} else {
			if (Global.getSetYear().equals(
					newVoucherDate.substring(0, 4))) {
				voucherDate = newVoucherDate;
			} else {
				voucherDate = new StringBuffer().append(
						Global.getSetYear()).append("-12-31").toString();
			}
		}
		return voucherDate;
	}

	public void setVoucherInfoControlsEnabled(boolean enabled) {

	}

	public void initize() {

	}

	public void close() {
		// Removes the global key listener only when initGlobalKey registered it; the default
		// Toolkit keeps registered listeners, and this inner one keeps reaching the panel until
		// removed.
		if (toolkit != null) {
			toolkit.removeAWTEventListener(cl);
		}
		super.close();
	}

	/** 全局键盘监听：F3 选中下一行 */
	private CapListener cl;
	/**
	 * Null until initGlobalKey runs; close uses that to tell whether a listener needs removing.
	 */
	private Toolkit toolkit = null;

	protected void initGlobalKey() {
		// The listener sees key events from every window of the application, not only this panel,
		// so F3 acts whatever has focus.
		toolkit = Toolkit.getDefaultToolkit();
		cl = new CapListener();
		toolkit.addAWTEventListener(cl, AWTEvent.KEY_EVENT_MASK);
	}

	class CapListener implements AWTEventListener {
		public void eventDispatched(AWTEvent e) {
			// Relies on KeyEvent.paramString listing the event id first and keyText third,
			// comma-separated; only an F3 press, not its release, reaches voucherView.
			String param = e.paramString();
			if (!DataTools.isNull(param)) {
				String[] p = param.split(",");
				if ("KEY_PRESSED".equals(p[0])
						&& "keyText=F3".equals(p[2])) {
					voucherView.setRowSelectedForNext();
				}
			}
		}
	}
}
