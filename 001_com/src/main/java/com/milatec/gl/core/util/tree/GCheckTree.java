/*
 * Swing tree built from a GTreeSeed, whose nodes carry a checked flag that mouse clicks toggle.
 * buildTree wraps the seed's root object and each data item in a GCheckTreeNode, and lets the seed
 * place each node starting from the one placed before it. The factory methods set the renderer,
 * the selection mode and the click listener without a seed, so setTreeSeed must follow before the
 * tree has content.
 */
package com.milatec.gl.core.util.tree;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class GCheckTree extends JTree {

    private static final long serialVersionUID = 1338501670133808533L;

    public static int PARAM = 0;
    public static int RETURN = 0;

    private GTreeSeed treeSeed = null;
    public static final int NORMAL_MODE = 0;

    public GCheckTree() {
        super();
    }

    public GCheckTree(GTreeSeed seed) {
        super();
        this.treeSeed = seed;
        buildTree();
    }

    public void setTreeSeed(GTreeSeed seed) {
        this.treeSeed = seed;
        buildTree();
    }

    public GTreeSeed getTreeSeed() {
        return treeSeed;
    }

    /**
     * The model is cleared before the null check, so a missing seed leaves the tree empty and then
     * throws. Placement climbs from the previously inserted node, so items must arrive parent
     * first with each subtree contiguous. Example with CheckTreeSeed and the order A, A1 (parent
     * A), B: A goes to the root by fallback. A1 is accepted by A. B climbs A1, A and the root
     * without a match and goes to the root.
     */
    public void buildTree() {
        this.setModel(null);
        if (this.treeSeed == null) {
            throw new NullPointerException("Tree seed can not be null!");
        }
        GCheckTreeNode root = new GCheckTreeNode(this.treeSeed.getRootObject());
        DefaultTreeModel model = new DefaultTreeModel(root);
        Iterator it = treeSeed.treeData();

        DefaultMutableTreeNode curNode = root;
        while (it.hasNext()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) GCheckTreeNode.createNode(it.next());
            treeSeed.insertNode(curNode, node);
            curNode = node;
        }
        this.setModel(model);
    }

    public static GCheckTree createDigInSelectionCheckTree() {
        GCheckTree tree = new GCheckTree();
        tree.setModel(null);
        tree.setCellRenderer(new GCheckTreeRenderer());
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        tree.addMouseListener(new NodeSelectionListener(tree));
        return tree;
    }

    public static GCheckTree createSingleSelectionCheckTree() {
        GCheckTree tree = createDigInSelectionCheckTree();
        tree.getSelectionModel().setSelectionMode(GCheckTreeNode.SINGLE_SELECTION);
        return tree;
    }

    /**
     * Reads the JTree selection paths, not the nodes' checked flags. Returns null when nothing is
     * selected. The root is left out only while it holds the DEFAULT_ROOT_OBJECT instance.
     */
    public List getSelectionObject() {
        TreePath[] paths = this.getSelectionPaths();
        if (paths == null)
            return null;
        Object userObject = null;
        List result = new ArrayList();
        for (int i = 0; i < paths.length; i++) {
            userObject = ((DefaultMutableTreeNode) paths[i].getLastPathComponent()).getUserObject();
            if (userObject != GTreeSeed.DEFAULT_ROOT_OBJECT)
                result.add(userObject);
        }
        return result;
    }

    public Object getSingleSelectionObject() {
        TreePath path = this.getSelectionPath();
        if (path == null)
            return null;
        return ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
    }

    private static class NodeSelectionListener extends MouseAdapter {
        JTree tree = null;

        NodeSelectionListener(JTree tree) {
            this.tree = tree;
        }

        /**
         * Toggles the checked flag of the node under the pointer. A click off every row gives row
         * -1 and a null path, and is ignored. In dig-in mode the new state reaches all descendants
         * and the path expands or collapses with it. nodeChanged refreshes only the clicked node,
         * so a click on row 0 also revalidates and repaints the tree.
         */
        public void mouseClicked(MouseEvent e) {
            int x = e.getX();
            int y = e.getY();
            int row = tree.getRowForLocation(x, y);
            TreePath path = tree.getPathForRow(row);
            if (path != null) {
                GCheckTreeNode node = (GCheckTreeNode) path.getLastPathComponent();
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
                if (row == 0) {
                    tree.revalidate();
                    tree.repaint();
                }
            }
        }
    }

}
