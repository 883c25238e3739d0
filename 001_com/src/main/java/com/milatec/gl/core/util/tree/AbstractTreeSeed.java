/*
 * Base seed that holds the root's user object and places each new node for the tree builders.
 * Subclasses supply treeData, isParent and isDescendant.
 */
package com.milatec.gl.core.util.tree;

import javax.swing.tree.DefaultMutableTreeNode;

public abstract class AbstractTreeSeed implements GTreeSeed {

    private Object root = DEFAULT_ROOT_OBJECT;

    public AbstractTreeSeed() {
    }

    /**
     * Walks from node up through its ancestors and appends insertNode as the last child of the
     * first one isParent accepts. If none accepts it, insertNode goes under node's root.
     * insertNode is returned in both cases.
     */
    public DefaultMutableTreeNode insertNode(DefaultMutableTreeNode node, DefaultMutableTreeNode insertNode) {
        DefaultMutableTreeNode treeNode = node;
        while (treeNode != null) {
            if (isParent(treeNode, insertNode)) {
                treeNode.insert(insertNode, treeNode.getChildCount());
                return insertNode;
            }
            treeNode = (DefaultMutableTreeNode) treeNode.getParent();
        }
        if (treeNode == null) {
            DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) node.getRoot();
            if (rootNode != null) {
                rootNode.insert(insertNode, rootNode.getChildCount());
            }
        }
        return insertNode;
    }

    public void setRootObject(Object rootObject) {
        this.root = rootObject;
    }

    public Object getRootObject() {
        return this.root;
    }

}
