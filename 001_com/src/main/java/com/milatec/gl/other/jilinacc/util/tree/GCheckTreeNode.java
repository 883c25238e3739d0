/*
 * A tree node with a checked flag and a selection mode. In dig-in mode, the default, checking or
 * unchecking a node passes the same state down to its children.
 */
package com.milatec.gl.other.jilinacc.util.tree;

import java.util.Enumeration;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

public class GCheckTreeNode extends DefaultMutableTreeNode {

    private static final long serialVersionUID = 1L;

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

	public GCheckTreeNode(Object userObject, boolean allowsChildren,
            boolean isSelected) {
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

	/*
	 * 逐级选择模式下，其下的子节点都随之设置相同的选中状态
	 */
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;

		// children stays null until a first child is added. Each child must be a GCheckTreeNode,
		// and the child's own mode decides whether the change goes further down.
		if ((selectionMode == DIG_IN_SELECTION) && (children != null)) {
            Enumeration enm = children.elements();
			GCheckTreeNode node;

			while (enm.hasMoreElements()) {
				node = (GCheckTreeNode) enm.nextElement();
				node.setSelected(isSelected);
			}
		}
	}

	public boolean isSelected() {
		return this.isSelected;
	}

	public static MutableTreeNode createNode(Object object) {
		return new GCheckTreeNode(object);
	}

	@SuppressWarnings("unchecked")
    @Override
    public String toString() {
        // A Map user object is labelled by its chr_name entry, cast to String; a null user object
        // gives a null label.
        if(userObject instanceof Map){
            return (String)((Map)getUserObject()).get("chr_name");
        }else if (userObject != null) {
			return getUserObject().toString();
		}
		return null;
	}
}
