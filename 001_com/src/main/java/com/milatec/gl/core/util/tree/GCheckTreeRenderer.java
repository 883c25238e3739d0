/*
 * Draws each tree row as a check box beside the standard tree label, inside one panel. The same
 * panel and children serve every row, so each call resets the check state, enabled state, icon and
 * text color before it returns the panel.
 */
package com.milatec.gl.core.util.tree;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

/**
 * 复选树的节点绘制：每个节点前一个复选框，勾选状态取自GCheckTreeNode.isSelected()。
 */
public class GCheckTreeRenderer extends JPanel implements TreeCellRenderer {

	private static final long serialVersionUID = 1L;

	private final JCheckBox check = new JCheckBox();

	private final DefaultTreeCellRenderer label = new DefaultTreeCellRenderer();

	public GCheckTreeRenderer() {
		setLayout(new BorderLayout());
		setOpaque(false);
		check.setOpaque(false);
		check.setBackground(UIManager.getColor("Tree.textBackground"));
		add(check, BorderLayout.WEST);
		add(label, BorderLayout.CENTER);
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
			boolean expanded, boolean leaf, int row, boolean hasFocus) {
		// Lets the default renderer set the text, selection colors and font first; the icon it
		// picked is then cleared.
		label.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		label.setIcon(null);
		// Values that are not GCheckTreeNode always show unchecked.
		check.setSelected(value instanceof GCheckTreeNode && ((GCheckTreeNode) value).isSelected());
		check.setEnabled(tree.isEnabled());
		Color fg = selected ? UIManager.getColor("Tree.selectionForeground")
				: UIManager.getColor("Tree.textForeground");
		if (fg != null) {
			label.setForeground(fg);
		}
		return this;
	}
}
