/*
 * Stand-in for the platform's renderer of trees of PfTreeNode user objects: each node shows its
 * text (PfTreeNode's showContent).
 */
package com.milatec.pf.control;

import javax.swing.tree.DefaultTreeCellRenderer;

public class CustomizationTreeCellRenderer extends DefaultTreeCellRenderer
{
	private static final long serialVersionUID = 1L;
}
