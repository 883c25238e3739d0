/*
 * A Swing JTree of GCheckTreeNode check nodes built from a GTreeSeed. buildTree takes the seed's
 * items in order, wraps each in a node, lets the seed place it, and then installs the finished
 * model. The listener added by the factory methods toggles a clicked node's checked state. In
 * dig-in mode that change passes to the node's children and the path is expanded or collapsed.
 * getSelectionObject leaves the seed's default root object out of its result.
 */
package com.milatec.gl.other.jilinacc.util.tree;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * 
 * 可勾选的树
 * 
 */
public class GCheckTree extends JTree {

    private static final long serialVersionUID = 1338501670133808533L;

    public static int PARAM = 0;
	public static int RETURN = 0;

	private GTreeSeed treeSeed = null;

	public static final int NORMAL_MODE = 0;

	public GCheckTree() {
		super();
	}

	public GCheckTree(GTreeSeed treeSeed) {
		super();
		this.treeSeed = treeSeed;
		buildTree();
	}

	public void setTreeSeed(GTreeSeed treeSeed) {
		this.treeSeed = treeSeed;
		buildTree();
	}

	public GTreeSeed getTreeSeed() {
		return this.treeSeed;
	}

	/*
	 * 构建树
	 */
	public void buildTree() {
		// The model is cleared first, so the tree is left empty if the seed is null and the
		// exception below is thrown.
		setModel(null);

		if (treeSeed == null) {
			throw new NullPointerException("Tree seed can not be null!");
		}

	    GCheckTreeNode root = new GCheckTreeNode(treeSeed.getRootObject());
		DefaultTreeModel model = new DefaultTreeModel(root);
        DefaultMutableTreeNode curNode = root, node = null;
		Iterator it = treeSeed.treeData();

		while (it.hasNext()) {
            node = (DefaultMutableTreeNode) GCheckTreeNode
                    .createNode(it.next());
			// Each search starts from the previously inserted node, not the root; when the seed
			// finds no place in that subtree, the new node goes under that previous node.
			treeSeed.insertNode(curNode, node);
			curNode = node;
		}

		setModel(model);
	}

	public static GCheckTree createDigInSelectionCheckTree() {
		GCheckTree tree = new GCheckTree();
		tree.setModel(null);

		tree.setCellRenderer(new GCheckTreeRenderer());
		tree.getSelectionModel().setSelectionMode(
				GCheckTreeNode.DIG_IN_SELECTION);

		tree.addMouseListener(new NodeSelectionListener(tree));

		return tree;
	}

	public static GCheckTree createSingleSelectionCheckTree() {
		GCheckTree tree = createDigInSelectionCheckTree();
		tree.getSelectionModel().setSelectionMode(
				GCheckTreeNode.SINGLE_SELECTION);

		return tree;
	}

	public List getSelectionObject() {
		TreePath[] paths = getSelectionPaths();
		// Returns null rather than an empty list when nothing is selected;
		// getSingleSelectionObject below does not filter out the root object.
		if (paths == null) {
			return null;
		}

        Object userObject = null;
        List result = new ArrayList();

        for (int i = 0; i < paths.length; i++) {
			userObject = ((DefaultMutableTreeNode) paths[i]
					.getLastPathComponent()).getUserObject();

			if (userObject != GTreeSeed.DEFAULT_ROOT_OBJECT) {
				result.add(userObject);
			}
		}

		return result;
	}

	public Object getSingleSelectionObject() {
		TreePath path = getSelectionPath();
		if (path == null) {
			return null;
		}

		return ((DefaultMutableTreeNode) path.getLastPathComponent())
				.getUserObject();
	}

	/*
    * 根据点击的情况，处理树节点
    */
    private static class NodeSelectionListener extends MouseAdapter {
        JTree tree = null;
	
        NodeSelectionListener(JTree tree) {
            this.tree = tree;
        }   
        
        public void mouseClicked(MouseEvent e) {
        	int x = e.getX();
        	int y = e.getY();
        	// A click outside any row gives row -1, for which getPathForRow returns null, so the
        	// click is ignored.
        	int row = tree.getRowForLocation(x, y);
        	TreePath path = tree.getPathForRow(row);
        	if (path != null) {
				GCheckTreeNode node = (GCheckTreeNode) path
						.getLastPathComponent();
				boolean isSelected = !(node.isSelected());
				node.setSelected(isSelected);
				if (node.getSelectionMode() == GCheckTreeNode.DIG_IN_SELECTION) {
					if (isSelected) {
						tree.expandPath(path);
					} else {
						tree.collapsePath(path);
					}
				}

                ((DefaultTreeModel) tree.getModel()).nodeChanged(node);

				// nodeChanged refreshes only the clicked node, although setSelected may have
				// changed its whole subtree; a click on the top row repaints the entire tree.
				if (row == 0) {
					tree.revalidate();
					tree.repaint();
				}
			}
        }
    }
}
