/*
 * Tree node with a checked flag and a selection mode. Every constructor sets dig-in mode, in which
 * setting the flag pushes it down the subtree.
 */
package com.milatec.gl.core.util.tree;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

public class GCheckTreeNode extends DefaultMutableTreeNode {

    private static final long serialVersionUID = -5184567965423389238L;
    public static final int SINGLE_SELECTION = 0;
    public static final int DIG_IN_SELECTION = 4;
    protected int selectionMode;
    protected boolean isSelected;

    public GCheckTreeNode() {
        this(null);
    }

    public GCheckTreeNode(Object userObject) {
        this(userObject, true, false);
    }

    public GCheckTreeNode(Object userObject, boolean allowsChildren, boolean isSelected) {
        super(userObject, allowsChildren);
        this.isSelected = isSelected;
        setSelectionMode(DIG_IN_SELECTION);
    }

    public void setSelectionMode(int mode) {
        selectionMode = mode;
    }

    public int getSelectionMode() {
        return selectionMode;
    }

    /**
     * Recurses into each child, which must be a GCheckTreeNode or the cast fails. Each child's own
     * mode decides whether the state goes further down. In SINGLE_SELECTION mode only this node
     * changes.
     */
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
        if (selectionMode == DIG_IN_SELECTION) {
            if (children != null) {
                Enumeration childEnum = children.elements();
                while (childEnum.hasMoreElements()) {
                    GCheckTreeNode node = (GCheckTreeNode)childEnum.nextElement();
                    node.setSelected(isSelected);
                }
            }
        }
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Factory both tree builders use, so every node they create is a GCheckTreeNode, as the click
     * listeners' casts require.
     */
    public static MutableTreeNode createNode(Object object) {
        return (MutableTreeNode) new GCheckTreeNode(object);
    }

    /**
     * Returns null when there is no user object.
     */
    public String toString() {
        if (userObject != null) {
            return getUserObject().toString();
        } else {
            return null;
        }
    }
}
