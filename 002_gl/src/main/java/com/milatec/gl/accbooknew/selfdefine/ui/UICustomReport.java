/*
 * Presents a browser for the custom reports of the current account set: a tree on the left lists
 * reports fetched by the set code, and the right panel shows the selected report in a newly built
 * ClientReport. initize must run first; it reads the optional "name" parameter, builds the tree
 * and the display, and only then attaches listeners, so the first selection is applied by
 * selectTree rather than by the tree listener. The currentNode field, set from the tree selection,
 * is the shared state read by the display, modify, delete and check steps. Add and modify open a
 * single DesignerFrame, and closing it reloads or refreshes the view.
 */
package com.milatec.gl.accbooknew.selfdefine.ui;

import com.milatec.gl.accbooknew.selfdefine.ui.util.ParameterUtil;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.FSplitPane;
import com.milatec.pf.control.FToolBar;
import com.milatec.pf.control.FTree;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.design.DesignerFrame;
import com.milatec.pf.reportcy.functionm.op.FunctionOpFactory;
import com.milatec.pf.reportcy.report.ui.ClientReport;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.fr.report.Report;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * 功能：自定义报表浏览界面
 * 
 */
public class UICustomReport extends FModulePanel {
	/**
	 * 财务总账
	 */
	public static final String TYPE_FINANCE = "1";
	/**
	 * 总账
	 */
	public static final String SYS_GL = "002";

	/**
	 * Display class name handed to each ClientReport built by getShowReportPanel.
	 */
	private static final String CLASS_DISPLAY_PANEL = "com.milatec.pf.reportcy.report.ui.ReportDisplayPanel";//ReportDisplayPanel

	private static final long serialVersionUID = -3994672064877410696L;

	private FButton btnAdd = CustomButton.getToolButton("增加/add.gif");
	private FButton btnUpdate = CustomButton.getToolButton("修改/modify.gif");
	private FButton btnDel = CustomButton.getToolButton("删除/delete.gif");
	private FButton btnBatch = CustomButton.getToolButton("打印/print.gif", "批量处理");

	private JPanel reportPanel = new JPanel();
	protected FLabel show = new FLabel();

	/**
	 * Leading spaces prepended to the hint text of the toolbar label.
	 */
	public static final String PREFIX_SUB_TOTAL_SPACE = "                                         "; // 合计的空格

	// 报表树形结构
	private FTree reportListTree;
	// reportListTree当前指向的节点
	private TreeNode currentNode;

	/**
	 * TreeNode entries for each report loaded by initTree, in list order; cleared and refilled on
	 * every reload and passed to the batch dialog.
	 */
	private List treeNodes = new ArrayList();

	/**
	 * Report name from the "name" parameter; when non-empty the panel shows only that report, with
	 * the tree pane collapsed and the add and delete buttons hidden.
	 */
	private String selectName = null;
	private FSplitPane splitPane = new FSplitPane();

	/**
	 * 功能：初始化
	 */
	public void initize() {
		try {
			// 需要选中的名称
			selectName = this.getParameter("name");
			// initUI must precede initListener, which registers on the reportListTree created in
			// initUI; the tree listener is therefore not active while the first selection is made.
			this.initUI();
			this.initToolBar();
			this.initListener();
		} catch (Exception ex) {
			// Failures end here, including selectTree's no-match and duplicate-name exceptions,
			// leaving the panel partly built.
			DialogUtil.showErrorMessage("", ex);
			ex.printStackTrace();
		}
	}

	/**
	 * 功能：初始化界面
	 */
	private void initUI() throws Exception {
		splitPane.setResizeWeight(0.1);
		splitPane.setDividerSize(10);

		reportListTree = new FTree();
		// The tree is loaded and a report selected before the display is built, so
		// getShowReportPanel below sees the currentNode that selectTree set.
		this.initReportListTree();
		JPanel treePanel = new JPanel(new BorderLayout());
		treePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(EtchedBorder.LOWERED), "报表列表"));
		treePanel.add(new JScrollPane(reportListTree));
		splitPane.setLeftComponent(treePanel);

		reportPanel.setLayout(new BorderLayout());
		reportPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(EtchedBorder.LOWERED), "报表详情"));
		reportPanel.add(this.getShowReportPanel());
		splitPane.setRightComponent(reportPanel);

		this.add(splitPane);
	}

	/**
	 * 功能：初始化工具条
	 */
	private void initToolBar() {
		FToolBar toolBar = new FToolBar();
		toolBar.setBorder(BorderFactory.createEtchedBorder());
		toolBar.addControl(btnAdd);
		toolBar.addControl(btnUpdate);
		toolBar.addControl(btnDel);
		toolBar.addControl(btnBatch);
		show.setText(PREFIX_SUB_TOTAL_SPACE + "温馨提示：请点击查询按钮查询数据！");
		toolBar.addControl(show);
		this.add(toolBar, "First");
	}

	/**
	 * 功能：事件监听
	 */
	private void initListener() {
		btnAdd.setMnemonic('a');
		btnAdd.setToolTipText("新增自定义报表 Alt+A");
		btnAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addCustomReport();
			}
		});
		btnUpdate.setMnemonic('m');
		btnUpdate.setToolTipText("修改自定义报表 Alt+M");
		btnUpdate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (check()) {
					modifyCustomReport();
				}
			}
		});
		btnDel.setMnemonic('d');
		btnDel.setToolTipText("删除自定义报表 Alt+D");
		btnDel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (check()) {
					deleteCustomReport();
				}
			}
		});
		btnBatch.setMnemonic('b');
		btnBatch.setToolTipText("批量处理报表 Alt+B");
		btnBatch.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				disposeBatch();
			}
		});

		// 构造树的监听事件
		reportListTree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) reportListTree
						.getLastSelectedPathComponent();
				if (node == null) {
					return;
				}

				reportPanel.removeAll();

				Object nodeObj = node.getUserObject();
				// Selecting the root, whose user object is the label string rather than a
				// TreeNode, clears the display and currentNode, so check then refuses modify and
				// delete.
				if (!(nodeObj instanceof TreeNode)) {
					reportPanel.repaint();
					currentNode = null;
					return;
				} else {
					DefaultMutableTreeNode t = (DefaultMutableTreeNode) reportListTree
							.getLastSelectedPathComponent();
					if (t != null) {
						currentNode = (TreeNode) t.getUserObject();
					}
					// Each selection builds a new ClientReport for the chosen report id instead of
					// reusing the previous one.
					reportPanel.add(UICustomReport.this.getShowReportPanel());
					reportPanel.repaint();
				}
			}
		});
	}

	/**
	 * 功能：增加自定义报表
	 */
	private void addCustomReport() {
		try {
			// designerFrame is non-null while a designer window is open, so at most one designer,
			// for adding or modifying, exists at a time.
			if (designerFrame == null) {
				// 初始化披露报表设计器
				designerFrame = new DesignerFrame(TYPE_FINANCE, // 新增自定义报表
						new String[] { "财政总账" },
						new String[] { "" }, ParameterUtil.getAttrs(),
						ParameterUtil.getParameters(), SYS_GL);
				designerFrame.setVisible(true);
				designerFrame.addWindowListener(new WindowAdapter() {
					// Reloads the tree so reports saved in the designer are listed, rebuilds the
					// display, then clears designerFrame so another designer can be opened.
					public void windowClosing(WindowEvent e) {
						try {
							initReportListTree();
							refresh();
							designerFrame.dispose();
							designerFrame = null;
						} catch (Exception e1) {
							DialogUtil.showErrorMessage("", e1);
							e1.printStackTrace();
						}
					}
				});

			} else {
				DialogUtil.showMessageBox("请关闭当前报表设计器！");
			}
		} catch (Exception e) {
			// Any exception while creating the designer, including from ParameterUtil, is reported
			// as an account-set error asking the user to log in again.
			JOptionPane.showMessageDialog(Global.mainFrame, "账套信息出错,请重新登录！");
			e.printStackTrace();
		}
	}

	/**
	 * Designer window currently open from this panel, or null; reset in its windowClosing handler.
	 */
	DesignerFrame designerFrame = null;

	/**
	 * 功能：修改自定义报表
	 */
	private void modifyCustomReport() {
		try {
			if (designerFrame == null) {
				// 初始化披露报表设计器
				if (currentNode != null) {
					designerFrame = new DesignerFrame(TYPE_FINANCE,
							new String[] { "财政总账" },
							new String[] { currentNode.getId() },
							ParameterUtil.getAttrs(),
							ParameterUtil.getParameters(), SYS_GL);
					designerFrame.setVisible(true);
					designerFrame.addWindowListener(new WindowAdapter() {
						public void windowClosing(WindowEvent e) {
							// After a modify the tree is not reloaded; only the display is
							// rebuilt, on a separate minimum-priority thread, and the frame is
							// disposed without waiting for it.
							DlgThread t = new DlgThread();
							t.setPriority(Thread.MIN_PRIORITY);
							t.start();
							designerFrame.dispose();
							designerFrame = null;
						}
					});

				} else {
					DialogUtil.showMessageBox("请选择需要修改的报表！");
				}
			} else {
				DialogUtil.showMessageBox("请关闭当前报表设计器！");
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(Global.mainFrame, "账套信息出错,请重新登录！");
			e.printStackTrace();
		}
	}

	/**
	 * Thread whose only work is refresh, started when a modify designer closes.
	 */
	class DlgThread extends Thread {
		public void run() {
			refresh();
		}
	}

	/**
	 * 功能：删除自定义报表
	 */
	private void deleteCustomReport() {
		try {
			// With nothing selected the method does nothing; the button path has already passed
			// check.
			if (currentNode != null) {
				// 删除自定义报表
				FunctionOpFactory.getOP().deleteReportByReportID(
						currentNode.getId());
				DialogUtil.showMessageBox("删除成功！");
				// After deletion the tree is rebuilt and selectTree moves the selection, to row 1
				// unless a report name was requested.
				this.initReportListTree();
				refresh();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 功能：批量处理
	 */
	private void disposeBatch() {
		// Batch processing needs at least one loaded report; the dialog receives the treeNodes
		// list filled by the last initTree.
		if (treeNodes == null || treeNodes.isEmpty()) {
			DialogUtil.showMessageBox("请添加报表！");
			return;
		}
		UIBatchDo uiBatch = new UIBatchDo(treeNodes);
		uiBatch.setVisible(true);
	}

	/**
	 * 功能：刷新页面布局
	 */
	private void refresh() {

		// Rebuilds the display from the tree's current selection; if nothing is selected,
		// currentNode keeps its previous value.
		reportPanel.removeAll();

		DefaultMutableTreeNode t = (DefaultMutableTreeNode) reportListTree
				.getLastSelectedPathComponent();
		if (t != null) {
			currentNode = (TreeNode) t.getUserObject();
		}
		reportPanel.add(this.getShowReportPanel());

		reportPanel.repaint();
	}

	private void initReportListTree() throws Exception {
		List reportList = this.initTree();
		// When the report query returns null, selection and panel clearing are skipped.
		if (reportList != null) {
			// Row 0 is the root, so row 1 is the first report.
			reportListTree.expandRow(1);
			selectTree(reportList);
			reportPanel.removeAll();
		}
	}

	private List initTree() {
		treeNodes.clear();
		List reportList = ReportTools.getReportsByAttrs("st_id",
				new String[] { Global.getSetCode() });

		if (reportList == null) {
			// With no reports, an empty tree rooted at "全部" is set only when no report name was
			// requested; otherwise the previous model stays.
			if (DataTools.isNull(selectName)) {
				reportListTree.setData(new XMLData(), "全部");
			}
		} else {
			// Reports become direct children of this root in list order, which the row arithmetic
			// in selectTree depends on.
			DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("全部");
			Report report = null;
			TreeNode node = null;
			for (int i = 0; i < reportList.size(); i++) {
				report = (Report) reportList.get(i);

				node = new TreeNode();
				node.setId(ReportTools.getReportID(report));
				node.setName(ReportTools.getReportName(report));
				treeNodes.add(node);
				rootNode.add(new DefaultMutableTreeNode(node));
			}
			reportListTree.setModel(new DefaultTreeModel(rootNode));
		}
		return reportList;
	}

	private void selectTree(List reportList) throws Exception {
		if (!DataTools.isNull(selectName)) {
			setButton(false);
			// A divider location and size of 0 hide the tree pane, leaving only the report.
			splitPane.setDividerLocation(0);
			splitPane.setDividerSize(0);
			int j = 0;
			// Report i sits at tree row i+1 below the root; e.g. names ["Cash","Bank"] with
			// selectName "cash" select row 1 and give j = 1.
			for (int i = 0; i < reportList.size(); i++) {
				if (selectName
						.equalsIgnoreCase(ReportTools
								.getReportName((Report) reportList.get(i)))) {
					reportListTree.addSelectionRow(i + 1);
					j++;
				}
			}
			// Exactly one case-insensitive match is required; two reports both named "Cash" give j
			// = 2 and the duplicate-name exception.
			if (j == 0) { // 没有对应菜单的报表
				throw new Exception("没有菜单设定的报表！");
			} else if (j > 1) {
				throw new Exception("报表名字重复！");
			}
		} else {
			setButton(true);
			// 第一个非Root报表
			reportListTree.addSelectionRow(1);
		}
		// 将选中的项保存供其他处理时使用
		DefaultMutableTreeNode t = (DefaultMutableTreeNode) reportListTree
				.getLastSelectedPathComponent();
		// Sets currentNode directly because on the first load the tree listener is not yet
		// registered.
		if (t != null) {
			currentNode = (TreeNode) t.getUserObject();
		}
	}

	/**
	 * Only add and delete are toggled; modify and batch stay visible even in single-report mode.
	 */
	private void setButton(boolean status) {
		btnAdd.setVisible(status);
		btnDel.setVisible(status);
	}

	/**
	 * Report view currently shown in reportPanel; replaced on each getShowReportPanel call.
	 */
	private ClientReport clientReport;
	/**
	 * 功能：显示报表
	 */
	private JComponent getShowReportPanel() {
		clientReport = new ClientReport();
		// With no selected report, an uninitialized ClientReport is returned, giving an empty
		// detail area.
		if (currentNode != null) {
			clientReport.setReportId(currentNode.getId());
			clientReport.setDisplayClass(CLASS_DISPLAY_PANEL);
			clientReport.initize();
		}
		return clientReport;
	}

	/**
	 * 功能：判断是否选择报表
	 */
	private boolean check() {
		// A node whose id DataTools.isNull treats as empty counts as no selection.
		if (currentNode == null || DataTools.isNull(currentNode.getId())) {
			DialogUtil.showMessageBox("请选择报表！");
			return false;
		}
		return true;
	}

}
