/*
 * Builds a fixed two-level tree of bookset types inside a scroll pane: a root, three group nodes
 * and three coded leaves under each group. Leaf labels start with a numeric type code followed by
 * a space, the format that the selection listeners here and in BooksetAction split on. The table
 * itself is filled by the listener that BooksetAction attaches through getTree.
 */
package com.milatec.gl.configmanage.bookmanage.ui;

import com.milatec.gl.configmanage.bookmanage.ibs.IBookset;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.core.util.DataTools;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class LeftTreePanel extends JPanel {
	private static final long serialVersionUID = -583008953705967396L;
	private JPanel container = new JPanel();
	private FTree tree = new FTree();
	private JScrollPane scrollPanel = new JScrollPane(tree);
	
	/**
	 * Fetched once per panel, when the panel is constructed.
	 */
	private IBookset bookset = (IBookset) BusinessFactory.getIBookset();
	
	public LeftTreePanel() {
		super();
		createFTree();
		this.add(container, BorderLayout.CENTER);
	}

	private void createFTree() {
		scrollPanel.setPreferredSize(BookUIUtil.setControlsSize(0.194f, 0.744f));				
		try {
			// If building the model throws, the scroll pane is never added to the container and
			// only the error box appears.
			tree.setModel(new DefaultTreeModel(createTreeNode()));
			tree.setId("tree");
			tree.addTreeSelectionListener(new TreeSelectionListener() {
				public void valueChanged(TreeSelectionEvent e) {
                    if(e.getNewLeadSelectionPath()!=null){
    					String lastPath = String.valueOf(e.getPath().getLastPathComponent());
    		            // Same parsing as BooksetAction: the text before the first space, for
    		            // example "52" for the last unit leaf.
    		            String strCode = lastPath.split(" ")[0];
    					try {
							if (DataTools.isNumber(strCode)) {
								bookset.loadBooksetList(strCode);
							} else if ("指标账".equals(strCode)) {
								bookset.loadBooksetList("0");
							}
					} catch (Exception e1) {
  						MessageBox box = new MessageBox("账套类型加载错误",e1.getMessage(),1,1);
  						box.show();
					}
    					
                    }
				}
			});
			container.add(scrollPanel, BorderLayout.CENTER);
		} catch (Exception e) {
			MessageBox box = new MessageBox("账套类型加载错误",e.getMessage(),1,1);
			box.show();
		}

	}

	/**
	 * Codes are grouped by range: 1–3 under the first group, 30–32 under the second and 50–52
	 * under the third. Group and root labels contain no space, so splitting them yields a single
	 * non-numeric token.
	 */
	public DefaultMutableTreeNode createTreeNode() throws Exception {

		String account = "总会账";
		String center = "中心账";
		String unit = "单位账";
		String[] accountDetail = { "1 总会预算内账", "2 总会预算外账",
				"3 总会社保基金账" };
		String[] centerDetail = { "30 支付中心账", "31 核算中心账",
				"32 单位自筹账" };
		String[] unitDetail = { "50 行政单位账", "51 事业单位账",
				"52 基建单位账" };
		String rootName = "账套类型";

		DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(rootName);
		DefaultMutableTreeNode accountNode = new DefaultMutableTreeNode(account);
		DefaultMutableTreeNode centerNode = new DefaultMutableTreeNode(center);
		DefaultMutableTreeNode unitNode = new DefaultMutableTreeNode(unit);

		for (int i = 0; i < accountDetail.length; i++) {
			accountNode.add(new DefaultMutableTreeNode(accountDetail[i]));
		}
		for (int i = 0; i < centerDetail.length; i++) {
			centerNode.add(new DefaultMutableTreeNode(centerDetail[i]));
		}
		for (int i = 0; i < unitDetail.length; i++) {
			unitNode.add(new DefaultMutableTreeNode(unitDetail[i]));
		}

		// Groups are attached after their leaves, and the order of these add calls is the order in
		// which the root lists its children.
		rootNode.add(accountNode);
		rootNode.add(centerNode);
		rootNode.add(unitNode);
		return rootNode;
	}

	public FTree getTree() {
		return tree;
	}
}
