/*
 * Swing tree like GCheckTree, built from a GTreeSeed with GCheckTreeNode nodes and the same click
 * toggling, except that every data item is offered to the seed starting at the root. The seed
 * holds the data and the placement rules; this class holds only the seed and its model.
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

public class GTree extends JTree {

    private static final long serialVersionUID = 1L;
    private GTreeSeed treeSeed = null;
    public static final int NORMAL_MODE = 0;

    public GTree() {
        super();
    }

    public GTree(GTreeSeed seed) {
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
     * Each item is placed starting from the root. With AbstractTreeSeed.insertNode the climb never
     * goes past the root, so every item becomes a direct child of the root, in iterator order. A
     * null seed throws after the model has been cleared.
     */
    public void buildTree() {
        this.setModel(null);
        if (this.treeSeed == null) {
            throw new NullPointerException("Tree seed can not be null!");
        }
        GCheckTreeNode root = new GCheckTreeNode(this.treeSeed.getRootObject());
        DefaultTreeModel model = new DefaultTreeModel(root);
        Iterator it = treeSeed.treeData();

        while (it.hasNext()) {
            treeSeed.insertNode(root, (DefaultMutableTreeNode) GCheckTreeNode.createNode(it.next()));
        }
        this.setModel(model);
    }

    /**
     * Sets up rendering, multi-path selection and the click listener but no model; call
     * setTreeSeed afterwards to fill the tree.
     */
    public static GTree createDigInSelectionCheckTree() {
        GTree tree = new GTree();
        tree.setModel(null);
        tree.setCellRenderer(new GCheckTreeRenderer());
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        tree.addMouseListener(new NodeSelectionListener(tree));
        return tree;
    }

    public static GTree createSingleSelectionCheckTree() {
        GTree tree = createDigInSelectionCheckTree();
        tree.getSelectionModel().setSelectionMode(GCheckTreeNode.SINGLE_SELECTION);
        return tree;
    }

    /**
     * Returns null, not an empty list, when nothing is selected. The root is skipped only while it
     * holds the DEFAULT_ROOT_OBJECT instance.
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

    /**
     * Unlike getSelectionObject, this can return the root's user object.
     */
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
         * Toggles the clicked node's checked flag; a click off every row gives a null path and
         * does nothing. A click on row 0 also revalidates and repaints the tree, since nodeChanged
         * refreshes only the clicked node.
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
