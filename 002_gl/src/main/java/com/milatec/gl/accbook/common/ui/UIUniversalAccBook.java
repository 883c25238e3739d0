/*
 * Builds the Swing layout of an account book page. A split pane holds a titled, scrollable element
 * tree on the left. On the right it stacks a title row, a row of paging controls and a scrollable
 * report worksheet, and the whole split pane goes into a query frame panel. The constructor does
 * all of the assembly, and other code then reaches the tree, worksheet, buttons, page field and
 * page label through the getters and wires their behaviour. The paging buttons, page field and
 * confirm button all start disabled, and the page label starts at page 0 of 0, so the caller has
 * to enable and update them once data exists.
 */
package com.milatec.gl.accbook.common.ui;

import com.milatec.gl.core.base.ui.panel.FramePanelWithQuery;
import com.milatec.gl.core.util.ReportUtil;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.FSplitPane;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.fr.cell.JWorkSheet;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class UIUniversalAccBook {
	private FramePanelWithQuery framePanel = new FramePanelWithQuery();

	private FTree eleTree = new FTree();

	private JWorkSheet jWorkSheet = new JWorkSheet();

	/**
	 * Created in the constructor around the tree instance held at that moment.
	 */
	private JScrollPane pane;

	private JPanel treePanel = new JPanel();

	private JPanel workSheetPanel = new JPanel();

	private JPanel leftPanel = new JPanel();

	private JButton firstButton = new JButton("|<首页");

	/**
	 * Despite its name, lastButton carries the previous-page caption; endButton, created in the
	 * constructor, carries the last-page caption.
	 */
	private JButton lastButton = new JButton("<上页");

	private JButton nextButton = new JButton(">下页");

	private JButton endButton = null;

	private JTextField text = null;

	private JButton queryButton = null;

	private FLabel label = null;

	/*
	 * 此Panel目的是为了能设定文本框大小
	 */
	private JPanel panel = new JPanel();

	private FSplitPane splitPane = null;

	public UIUniversalAccBook() {
		pane = new JScrollPane(eleTree);
		splitPane = new FSplitPane();
		splitPane.setResizeWeight(0.2);
		splitPane.setDividerSize(10);
		panel.setLayout(new RowPreferedLayout(40));
		endButton = new JButton(">|末页");
		queryButton = new JButton("确定");
		firstButton.setEnabled(false);
		lastButton.setEnabled(false);
		nextButton.setEnabled(false);
		endButton.setEnabled(false);
		queryButton.setEnabled(false);
		text = new JTextField();
		text.setEnabled(false);
		label = new FLabel();
		treePanel.setLayout(new BorderLayout());
		// Header above the tree: a 5-pixel strut and then the title, with a preferred size of 50
		// by 25.
		Box row = Box.createVerticalBox();

		row.setPreferredSize(new Dimension(50, 25));

		row.add(Box.createVerticalStrut(5));

		row.add(new JLabel("全部列表"));

		treePanel.add(row, BorderLayout.NORTH);
		treePanel.add(pane, BorderLayout.CENTER);
		JPanel secLeftPanel = new JPanel();
		secLeftPanel.setLayout(new BoxLayout(secLeftPanel, BoxLayout.X_AXIS));
		leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.X_AXIS));
		workSheetPanel
				.setLayout(new BoxLayout(workSheetPanel, BoxLayout.Y_AXIS));
		Box workRow = Box.createHorizontalBox();

		workRow.setPreferredSize(new Dimension(50, 25));

		workRow.add(new JLabel("账簿详情"));

		// In a horizontal box a vertical strut adds height but no width, so the title row stays at
		// least 5 pixels tall.
		workRow.add(Box.createVerticalStrut(5));
		leftPanel.add(workRow);
		Box secBox = Box.createHorizontalBox();
		Box thirdBox = Box.createHorizontalBox();
		secBox.setPreferredSize(new Dimension(200, 25));
		JPanel pagingPanel = new JPanel();
		pagingPanel.setLayout(new BoxLayout(pagingPanel, BoxLayout.X_AXIS));
		thirdBox.setPreferredSize(new Dimension(10, 25));
		// The 50-pixel vertical strut sets the height of the paging row, while its width comes
		// from the controls added below.
		secBox.add(Box.createVerticalStrut(50));
		firstButton.setPreferredSize(new Dimension(70, 25));
		lastButton.setPreferredSize(new Dimension(65, 25));
		nextButton.setPreferredSize(new Dimension(65, 25));
		// The page-number field and the panel that wraps it share this 40 by 10 preferred size.
		Dimension ds = new Dimension(40, 10);
		text.setPreferredSize(ds);
		panel.setPreferredSize(ds);
		panel.add(text, new TableConstraints(1, 40));
		label.setText("页码:第0页/共0页");
		// Controls go left to right: page label, first, previous, next and last buttons, then "转到
		// [field] 页" and the confirm button.
		secBox.add(label);
		secBox.add(firstButton);
		secBox.add(lastButton);
		secBox.add(nextButton);
		secBox.add(endButton);
		secBox.add(new JLabel("转到"));
		secBox.add(panel);
		secBox.add(new JLabel("页"));
		secBox.add(queryButton);

		secLeftPanel.setPreferredSize(new Dimension(200, 25));
		secLeftPanel.add(secBox);
		// With the Y-axis box layout, add order is top-to-bottom order: title row, paging row, and
		// then the worksheet scroll pane added further down.
		workSheetPanel.add(leftPanel);

		workSheetPanel.add(secLeftPanel);

		splitPane.setLeftComponent(treePanel);
		workSheetPanel.add(new JScrollPane(jWorkSheet));
		splitPane.setRightComponent(workSheetPanel);
		jWorkSheet.setRowEndless(false);
		jWorkSheet.setColumnEndless(false);
		jWorkSheet.getGrid().setCellDragable(false);
		ReportUtil.removeJWorkSheetInputMap(jWorkSheet);
		// The split pane becomes the frame panel's list area, so getFramePanel is how callers
		// reach the whole assembled view.
		framePanel.addListArea(splitPane);

	}

	/**
	 * 隐藏 eleTree
	 */
	public void hideEleTree() {
		// Hides the whole left panel, title row included, not just the tree; showEleTree reverses
		// it.
		treePanel.setVisible(false);
	}

	/**
	 * @return the eleTree
	 */
	public FTree getEleTree() {

		return eleTree;
	}

	/**
	 * @param eleTree
	 *            the eleTree to set
	 */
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

	/**
	 * @param workSheet
	 *            the jWorkSheet to set
	 */
	public void setJWorkSheet(JWorkSheet workSheet) {

		jWorkSheet = workSheet;
	}

	public JButton getFirstButton() {
		return firstButton;
	}

	public JButton getNextButton() {
		return nextButton;
	}

	public JButton getLastButton() {
		return lastButton;
	}

	public JButton getEndButton() {
		return endButton;
	}

	public JTextField getTextField() {
		return text;
	}

	public JButton getConfirmButton() {
		return queryButton;
	}

	public FLabel getLabel() {
		return label;
	}

public void showEleTree(){
	treePanel.setVisible(true);
}

	public void setTreePanelWidth() {
	// Puts the divider 200 pixels from the left edge, which gives the tree panel that width.
	splitPane.setDividerLocation(200);
	}
	
}
