/*
 * Stand-in for the platform's renderer of check trees: each node of PfTreeNode user object shows
 * a check box (its isSelect) and its text.
 */
package com.milatec.pf.control;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

public class CheckBoxTreeCellRenderer implements TreeCellRenderer
{
	private final JCheckBox box = new JCheckBox();

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
			boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		Object user = value instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) value).getUserObject()
				: value;
		box.setText(String.valueOf(user));
		box.setSelected(user instanceof PfTreeNode && ((PfTreeNode) user).getIsSelect());
		box.setEnabled(tree.isEnabled());
		box.setOpaque(selected);
		box.setBackground(selected ? UIManager.getColor("Tree.selectionBackground") : tree.getBackground());
		box.setForeground(selected ? UIManager.getColor("Tree.selectionForeground") : tree.getForeground());
		box.setFont(tree.getFont());
		return box;
	}
}
