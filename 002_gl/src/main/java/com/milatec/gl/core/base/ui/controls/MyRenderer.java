/*
 * Lets the default tree renderer set the text, colours and icons first, then swaps in a chosen
 * icon for a selected node only: the leaf icon for leaves and the parent icon for the rest.
 */
package com.milatec.gl.core.base.ui.controls;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * 树节点绘制：末级、非末级节点用各自的图标，被选中时改用"选中"图标(未设置时仍用普通图标)。
 */
public class MyRenderer extends DefaultTreeCellRenderer {
	private static final long serialVersionUID = 1L;

	/** 选中的末级节点图标 */
	private Icon childHitIcon;

	/** 选中的非末级节点图标 */
	private Icon paranHitIcon;

	public void setChildHitIcon(Icon icon) {
		this.childHitIcon = icon;
	}

	public void setParanHitIcon(Icon icon) {
		this.paranHitIcon = icon;
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
			boolean expanded, boolean leaf, int row, boolean hasFocus) {
		// Called first so that the text, colours and normal icon are in place, and the code below
		// only replaces the icon.
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		if (sel) {
			if (leaf && childHitIcon != null) {
				setIcon(childHitIcon);
			} else if (!leaf && paranHitIcon != null) {
				setIcon(paranHitIcon);
			}
		}
		// The renderer is itself the label that gets painted.
		return this;
	}
}
