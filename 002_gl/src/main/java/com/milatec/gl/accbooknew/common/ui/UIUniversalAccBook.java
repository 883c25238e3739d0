/*
 * Builds the shared account-book layout. A left panel holds a find field, a confirm button and a
 * scrollable tree. A right panel holds a page roller above a scrollable worksheet, and both sit in
 * an FSplitPane placed in the list area of a FramePanelWithQuery. Getters expose the components so
 * the owning panel can attach listeners and pass them to actions.
 */
package com.milatec.gl.accbooknew.common.ui;

import com.milatec.gl.core.base.ui.panel.FramePanelWithQuery;
import com.milatec.gl.core.util.ReportUtil;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FSplitPane;
import com.milatec.pf.control.FTree;
import com.fr.cell.JWorkSheet;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class UIUniversalAccBook {
	private FramePanelWithQuery framePanel = new FramePanelWithQuery();
	private FTree eleTree = new FTree();// 科目树
	private JWorkSheet jWorkSheet = new JWorkSheet();
	private JScrollPane pane;
	private JPanel treePanel = new JPanel();
	private JPanel workSheetPanel = new JPanel(new BorderLayout());
	private JTextField txtFind = new JTextField();
	private JButton btnFind = new JButton("确定");

	private FSplitPane splitPane = null;
	private FPageRoller pageRoller = new FPageRoller();

	public UIUniversalAccBook() {
		// Wraps the tree that exists at construction time; setEleTree later replaces only the
		// field, not the tree shown in this scroll pane.
		pane = new JScrollPane(eleTree);
		splitPane = new FSplitPane();
		// The left side takes 20% of any extra space when the split pane is resized.
		splitPane.setResizeWeight(0.2);
		splitPane.setDividerSize(10);

		treePanel.setLayout(new BorderLayout());

		JPanel panelFind = new JPanel(new FlowLayout(FlowLayout.LEFT));

		panelFind.add((new JLabel("查找:")));
		panelFind.add(txtFind);
		panelFind.add(btnFind);
		txtFind.setPreferredSize(new Dimension(145, 18));
		btnFind.setPreferredSize(new Dimension(60, 20));

		panelFind.setPreferredSize(new Dimension(45, 28));

		treePanel.add(panelFind, BorderLayout.NORTH);
		treePanel.add(pane, BorderLayout.CENTER);

		pageRoller.enableSelectRows(false);
		workSheetPanel.add(this.pageRoller, BorderLayout.PAGE_START);
		splitPane.setLeftComponent(treePanel);
		workSheetPanel.add(new JScrollPane(jWorkSheet), BorderLayout.CENTER);
		splitPane.setRightComponent(workSheetPanel);
		// The worksheet is bounded in rows and columns and its cells cannot be dragged.
		jWorkSheet.setRowEndless(false);
		jWorkSheet.setColumnEndless(false);
		jWorkSheet.getGrid().setCellDragable(false);
		// 移除单元格除复制外的快捷键
		ReportUtil.removeInputMapExceptCopy(jWorkSheet);
		framePanel.addListArea(splitPane);
	}

	// 设置分隔画面位置
	public void setSplitPaneDivider(int location) {
		// Moves the divider of the split pane returned by framePanel, whereas setTreePanelWidth
		// works on the splitPane field.
		framePanel.getSplitPane().setDividerLocation(location);
	}

	// 隐藏科目树
	public void hideEleTree() {
		// Only makes the panel invisible; showEleTree brings it back.
		treePanel.setVisible(false);
	}

	public FTree getEleTree() {
		return eleTree;
	}

	public void setEleTree(FTree eleTree) {
		this.eleTree = eleTree;
	}

	/**
	 * @return the framePanel
	 */
	public FramePanelWithQuery getFramePanel() {
		return framePanel;
	}

	/**
	 * @param framePanel
	 *            the framePanel to set
	 */
	public void setFramePanel(FramePanelWithQuery framePanel) {
		this.framePanel = framePanel;
	}

	/**
	 * @return the jWorkSheet
	 */
	public JWorkSheet getJWorkSheet() {
		return jWorkSheet;
	}

	public void showEleTree() {
		treePanel.setVisible(true);
		// Removing and re-setting the left component, then validating and repainting, puts the
		// previously hidden tree panel back into the layout.
		splitPane.remove(treePanel);
		splitPane.setLeftComponent(treePanel);
		splitPane.validate();
		splitPane.repaint();

	}

	public void setTreePanelWidth() {
		// Sets a fixed tree width of 200 pixels on the tree/worksheet split.
		splitPane.setDividerLocation(200);
	}

	public JTextField getTxtFind() {
		return txtFind;
	}

	public FPageRoller getPageRoller() {
		return pageRoller;
	}

	public JButton getBtnFind() {
		return btnFind;
	}

}
