/*
 * A Swing JTree whose model is rebuilt from a GTreeSeed. buildTree wraps the seed's root object
 * and every item of treeData() in GCheckTreeNode instances, lets the seed place each item under
 * the root, and only then installs the model. The static factories build check-box trees in which
 * NodeSelectionListener flips a node's selected flag on each click and expands or collapses the
 * node. A tree made by a factory has no model until setTreeSeed is called. The selection readers
 * unwrap the user objects of the selected nodes.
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
import javax.swing.tree.TreeSelectionModel;

public class GTree
    extends JTree {
	
	
	private static final long serialVersionUID = 1L;

    /**
     * Supplies the root object, the items and their placement; buildTree throws while this is
     * still null.
     */
    private GTreeSeed treeSeed = null;
    public static final int NORMAL_MODE = 0;
    public GTree() {
        super();
    }

    /**
     * Builds the model at once, so the seed must already be able to serve treeData() here.
     */
    public GTree(GTreeSeed treeSeed) {
        super();
        this.treeSeed = treeSeed;
        buildTree();
    }

    /**
     * Replaces the seed and rebuilds the whole model; JTree.setModel clears the old selection and
     * expansion state.
     */
    public void setTreeSeed(GTreeSeed treeSeed) {
        this.treeSeed = treeSeed;
        buildTree();
    }

    public GTreeSeed getTreeSeed() {
        return treeSeed;
    }

    public void buildTree() {
        GCheckTreeNode rootNode = null;
        DefaultTreeModel model = null;
        Iterator it = null;
        // The old model is dropped before the check, so the tree is left empty if the seed is
        // missing.
        setModel(null);
        if (treeSeed == null) {
            throw new NullPointerException("Tree seed can not be null!");
        } //end of if ()
        rootNode = new GCheckTreeNode(treeSeed.getRootObject());
        model = new DefaultTreeModel(rootNode);
        // Each item becomes a detached node, and the seed's insertNode decides where under
        // rootNode it goes. The model is not on the tree yet, so these inserts fire no view
        // events.
        it = treeSeed.treeData();
        while (it.hasNext()) {
            treeSeed.insertNode(rootNode,
                                (DefaultMutableTreeNode) GCheckTreeNode.createNode(
                it.next()));
        } //end of while ()
        // The finished model is installed once, so the view refreshes a single time.
        setModel(model);
    }

    /**
     * 树节点的复选处理：
     * 如果一个节点子节点中某一个被选中或者没被选中时，其父节点作为分支被选
     * 中或者不选中处理
     * @return JCheckTree
     */
    public static GTree createDigInSelectionCheckTree() {
        // No seed is given, so the returned tree shows nothing until setTreeSeed is called.
        GTree tree = new GTree();
        tree.setModel(null);
        tree.setCellRenderer(new GCheckTreeRenderer());
        /*选择父节点，子节点全被选；子节点全被取消，父节点也被取消*/
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.
            DISCONTIGUOUS_TREE_SELECTION);
        tree.addMouseListener(new NodeSelectionListener(tree));
        return tree;
    }

    /**
     * 树节点单选处理：一次只能选中一个节点
     * @return JCheckTree
     */
    public static GTree createSingleSelectionCheckTree() {
        GTree tree = createDigInSelectionCheckTree();
        // Overrides the discontiguous mode the factory set; the mouse listener stays attached.
        tree.getSelectionModel().setSelectionMode(NORMAL_MODE);
        return tree;
    }

    /**
     * Returns null, not an empty list, when nothing is selected. The root is dropped by identity
     * against DEFAULT_ROOT_OBJECT, so only that exact instance is excluded; a seed with another
     * root object has its root included.
     */
    public List getSelectionObject() {
        TreePath[] paths = this.getSelectionPaths();
        if (paths == null) {
            return null;
        } //end of if ()
        Object userObject = null;
        List result = new ArrayList();
        for (int i = 0; i < paths.length; i++) {
            userObject = ( (DefaultMutableTreeNode) paths[i].
                          getLastPathComponent()).getUserObject();
            if (userObject != GTreeSeed.DEFAULT_ROOT_OBJECT) {
                result.add(userObject);
            } //end of if ()
        } //end of for ()
        return result;
    }

    public Object getSingleSelectionObject() {
        TreePath path = this.getSelectionPath();
        if (path == null) {
            return null;
        } //end of if ()
        // Unlike getSelectionObject, this returns the root object too when the root is selected.
        return ( (DefaultMutableTreeNode) path.getLastPathComponent()).
            getUserObject();
    }
    
    /**事件处理*/
    private static class NodeSelectionListener
        extends MouseAdapter {
        JTree tree = null;
        NodeSelectionListener(JTree tree) {
            this.tree = tree;
        }

        /**
         * A click outside every row gives row -1, for which getPathForRow returns null, so nothing
         * changes.
         */
        public void mouseClicked(MouseEvent e) {
            int x = e.getX();
            int y = e.getY();
            int row = tree.getRowForLocation(x, y);
            TreePath path = tree.getPathForRow(row);
            if (path != null) {
                // The cast needs every node in the model to be a GCheckTreeNode, which buildTree
                // provides.
                GCheckTreeNode node = (GCheckTreeNode)path.
                    getLastPathComponent();
                // The new state is the inverse of the current flag, so each click toggles the
                // node.
                boolean isSelected = !node.isSelected();
                node.setSelected(isSelected);
                // Only nodes in discontiguous mode open when checked and close when unchecked.
                if (node.getSelectionMode() == TreeSelectionModel.
                    DISCONTIGUOUS_TREE_SELECTION) {
                    if (isSelected) {
                        tree.expandPath(path);
                    }
                    else {
                        tree.collapsePath(path);
                    } //end of else
                } //end of if ()
                ( (DefaultTreeModel)tree.getModel()).nodeChanged(node);
                // I need revalidate if node is root.
                if (row == 0) {
                    tree.revalidate();
                    tree.repaint();
                }
            } //end of if ()
        }
    }
}
