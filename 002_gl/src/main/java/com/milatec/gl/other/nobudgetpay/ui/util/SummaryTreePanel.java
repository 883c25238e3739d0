/*
 * Shows summary entries as a flat, searchable tree inside a picker dialog and passes the chosen
 * entry back to that dialog. The constructor builds the layout and attaches listeners. It then
 * loads entries of summary type "2" from the summary service and turns each one into a leaf node.
 * Pressing Enter in the quick-locate field runs a text search that expands the match's ancestors,
 * then selects the match and scrolls to it. Double-click, or Enter on a leaf, stores the entry's
 * name with setData, marks the dialog OK and disposes it; Escape disposes it with OK false.
 */
package com.milatec.gl.other.nobudgetpay.ui.util;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.util.PropertiesUtil;
import com.milatec.gl.core.util.summary.ibs.ISummaryService;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class SummaryTreePanel extends JPanel {

	private static final long serialVersionUID = -8910384979023839356L;

	/**
	 * Obtained from BusinessFactory when the panel is created and used by createTreeData to fetch
	 * the entries.
	 */
	private ISummaryService summaryService = (ISummaryService) BusinessFactory.getSummaryService();

	private JTextField textField;
	private JLabel label;

	protected FTree navigateTree = new FTree();
	private JPanel treePanel = new JPanel();
	private JPanel queryPanel = new JPanel();

	private JScrollPane scrollPane1 = new JScrollPane();

	/**
	 * Read only by isValid, whose failure message includes param[1].
	 */
	private Object[] param;
	private SummaryTreeDialog dialog;
	/**
	 * Passed unchanged to getData when a selection is confirmed.
	 */
	private String type = "";
	/**
	 * Summary category passed to loadSummaryByType when the tree is filled.
	 */
	private String summaryType = "2";

	/**
	 * The dialog is kept so the listeners can hand it the result and close it.
	 */
	public SummaryTreePanel(SummaryTreeDialog dialog) {
		this.dialog = dialog;
		initUI();
		initListeners();
		refresh();

	}

	private void initUI() {
		this.setLayout(new BorderLayout());
		treePanel.setLayout(new BorderLayout());
		treePanel.setPreferredSize(new Dimension(170, 0));
		navigateTree.setIsCheck(false);
		queryPanel.setPreferredSize(new Dimension(0, 20));
		scrollPane1.getViewport().add(navigateTree, null);
		// With a null layout, the label and text field sit at the bounds set in getLabel and
		// getTextField, inside the 20-pixel-high strip.
		queryPanel.setLayout(null);
		queryPanel.add(getLabel());
		queryPanel.add(getTextField());
		treePanel.add(scrollPane1, BorderLayout.CENTER);
		treePanel.add(queryPanel, BorderLayout.NORTH);
		this.add(treePanel);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void initListeners() {

		this.getTextField().addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					String findValue = getTextField().getText().trim();
					findTreeNode(findValue, 0, null);
				}
			}
		});

		this.navigateTree.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// The dialog is marked OK and closed even when isValid fails; in that case setData
				// is simply not called.
				if (e.getClickCount() == 2) {
					if (isValid(true)) {
						dialog.setData(getData(type));
					}
					dialog.setIsOk(true);
					dialog.dispose();
				}
			}
		});

		this.navigateTree.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					XMLData data = navigateTree.getSelectedData();
					// Enter on a branch only toggles it open or closed and returns, so the dialog
					// stays open. Leaves fall through to the same confirm path as a double-click.
					if (!data.get("is_leaf").equals("1")) {
						if (navigateTree.isCollapsed(navigateTree.getSelectionPath())) {
							navigateTree.expandPath(navigateTree.getSelectionPath());
							return;
						} else if (navigateTree.isExpanded(navigateTree.getSelectionPath())) {
							navigateTree.collapsePath(navigateTree.getSelectionPath());
							return;
						}
					}
					if (isValid(true)) {
						dialog.setData(getData(type));
					}
					dialog.setIsOk(true);
					dialog.dispose();
				}
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
					dialog.setIsOk(false);
					dialog.dispose();
				}
			}
		});
	}

	/**
	 * Search modes: 0 finds the first match in the whole list, 2 finds the first match after
	 * thisNode, and 1 scans backwards for the nearest match before it. The listeners here only use
	 * mode 0, with no start node.
	 */
	private void findTreeNode(String value, int type, DefaultMutableTreeNode thisNode) {
		boolean isfind = false;
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) navigateTree.getModel().getRoot();
		// depthFirstEnumeration is postorder, so children come before their parent and the root is
		// last in dyV.
		Enumeration df = root.depthFirstEnumeration();
		Vector dyV = new Vector();
		while (df.hasMoreElements()) {
			dyV.add(df.nextElement());
		}
		DefaultMutableTreeNode node = new DefaultMutableTreeNode();
		DefaultMutableTreeNode nodethis = new DefaultMutableTreeNode();
		int n = -1;
		if (type != 1) {
			for (int z = 0; z < dyV.size(); z++) {
				if (type == 2 && thisNode != null) {
					node = (DefaultMutableTreeNode) dyV.get(z);
					if (node.equals(thisNode)) {
						n = z;
					}
					// n is set once the scan reaches thisNode, so only later nodes can match; for
					// example, with thisNode at index 3, indexes 4 and up are tested.
					if (((PfTreeNode) node.getUserObject()).getShowContent().indexOf(value) >= 0 && z > n && n > -1) {
						isfind = true;
						break;
					}
				}
				if (type == 0) {
					node = (DefaultMutableTreeNode) dyV.get(z);
					if (((PfTreeNode) node.getUserObject()).getShowContent().indexOf(value) >= 0) {
						isfind = true;
						break;
					}
				}
			}
		} else {
			for (int z = dyV.size() - 1; z >= 0; z--) {
				if (thisNode != null) {
					node = (DefaultMutableTreeNode) dyV.get(z);
					if (node.equals(thisNode)) {
						n = z;
					}
					if (((PfTreeNode) node.getUserObject()).getShowContent().indexOf(value) >= 0 && z < n && n > -1) {
						isfind = true;
						break;
					}
				}
			}
		}

		// 选中节点
		nodethis = node;
		// nodethis keeps the match, because the loop below climbs node up through its ancestors.
		Vector partentNodes = new Vector();
		int rows = navigateTree.getRowCount();
		// Finds the first visible row that is an ancestor of the match and collects each node
		// climbed on the way. That row is expanded, then the collected ancestors are expanded from
		// the outermost down.
		for (int i = 0; i < rows; i++) {
			TreePath path = navigateTree.getPathForRow(i);
			DefaultMutableTreeNode nodetree = (DefaultMutableTreeNode) path.getLastPathComponent();
			while (node != null && !node.equals(nodetree)) {
				DefaultMutableTreeNode nodetrees = (DefaultMutableTreeNode) node.getParent();
				node = nodetrees;
				partentNodes.add(nodetrees);
			}

			if (node == null) {
				continue;
			}
			navigateTree.expandRow(i);

			for (int k = partentNodes.size() - 1; k >= 0; k--) {
				// The row count and indexes are re-read for each ancestor because every expansion
				// inserts rows.
				int rowcount = navigateTree.getRowCount();
				for (int j = 0; j < rowcount; j++) {
					TreePath pathtemp = navigateTree.getPathForRow(j);
					DefaultMutableTreeNode nodetreetemp = (DefaultMutableTreeNode) pathtemp.getLastPathComponent();
					if (nodetreetemp.equals(partentNodes.get(k))) {
						navigateTree.expandRow(j);
						navigateTree.repaint();
						break;
					}
				}
			}
			break;
		}

		rows = navigateTree.getRowCount();
		if (isfind) {
			for (int i = 0; i < rows; i++) {
				TreePath path = navigateTree.getPathForRow(i);
				node = (DefaultMutableTreeNode) path.getLastPathComponent();
				if (node.equals(nodethis)) {
					navigateTree.setSelectionRow(i);
					navigateTree.expandRow(i);
					navigateTree.requestFocus(true);
					Rectangle rect = navigateTree.getPathBounds(navigateTree.getPathForRow(i));
					navigateTree.repaint();
					// Only rows past index 13 are scrolled, placing the node 20 pixels below the
					// top of the viewport.
					if (i > 13) {
						scrollPane1.getViewport().setViewPosition(new Point(0, rect.y - 20));
						scrollPane1.repaint();
					}
					break;
				}
			}
		}
		// When a directed search finds nothing, it restarts from the first node in dyV; the
		// recursion ends once the search has already started from that node.
		if (!isfind && thisNode != null) {
			if (!thisNode.equals(dyV.get(0))) {
				findTreeNode(value, type, (DefaultMutableTreeNode) dyV.get(0));
			}
		}
	}

	/**
	 * Returns false when nothing is selected; with isLeaf true, a branch also fails and shows a
	 * failure message.
	 */
	private boolean isValid(boolean isLeaf) {
		XMLData data = this.navigateTree.getSelectedData();
		if (data == null) {
			return false;
		} else if (isLeaf && !data.get("is_leaf").equals("1")) {
			PlatformTools.showFailDialog("请选择底级" + param[1] + "!");
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Only element 0, the selected node's chr_name, is filled and the other three stay null.
	 * Returns null when nothing is selected.
	 */
	public String[] getData(String type) {
		String[] result = new String[4];
		XMLData data = null;
		data = this.navigateTree.getSelectedData();
		if (data == null) {
			return null;
		}
		String summary = (String) data.get("chr_name");
		result[0] = summary;
		return result;
	}

	@SuppressWarnings({ "rawtypes" })
	public List getSelectedData() {
		List datas = this.navigateTree.getAllLeafSelectedDatas();
		return datas;
	}

	private void refresh() {
		loadEleValues();
	}

	/**
	 * Created lazily on first call, so initUI and later calls share one instance.
	 */
	private JLabel getLabel() {
		if (this.label == null) {
			this.label = new JLabel();
			this.label.setText("快速定位：");
			this.label.setBounds(2, 0, 61, 20);
		}
		return this.label;
	}

	/**
	 * Created lazily like the label; initListeners attaches the Enter handler that runs
	 * findTreeNode.
	 */
	private JTextField getTextField() {
		if (this.textField == null) {
			this.textField = new JTextField();
			this.textField.setBounds(57, 2, 81, 17);
		}
		return this.textField;
	}
	
	@SuppressWarnings({ "unused", "rawtypes", "unchecked" })
	private List createTreeData() {
		List summaryCache = null;
		List summaryList = new ArrayList();

		try {
			summaryCache = summaryService.loadSummaryByType(summaryType);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// If the service call fails, summaryCache stays null and the tree is empty; a row that
		// fails to convert is skipped.
		for (int i = 0; summaryCache != null && i < summaryCache.size(); i++) {
			try {
				XMLData data = PropertiesUtil.getData(summaryCache.get(i));
				// Copies s_content and s_id into the name and id keys the tree reads. An empty
				// parent and is_leaf "1" make every entry a top-level leaf, so the tree is flat.
				data.put("chr_name", data.get("s_content"));
				data.put("chr_id", data.get("s_id"));
				data.put("parent_id", "");
				data.put("is_leaf", "1");
				summaryList.add(data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return summaryList;
	}

	public void loadEleValues() {
		this.navigateTree.setData(this.createTreeData());
		Component c = PlatformTools.replaceTableAsDoing(this.navigateTree);
		PlatformTools.replaceTableAsDone(c, this.navigateTree);
	}
}
