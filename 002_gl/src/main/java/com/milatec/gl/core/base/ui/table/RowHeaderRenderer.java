/*
 * Copies the table header's colours and font once in the constructor, then paints each row title
 * as the value's text on that one label.
 */
package com.milatec.gl.core.base.ui.table;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;

/**
 * 行头(JList)的单元格绘制：按表格表头的字体、颜色和边框显示行标题。
 */
public class RowHeaderRenderer extends JLabel implements ListCellRenderer {

	private static final long serialVersionUID = 1L;

	public RowHeaderRenderer(JTable table) {
		JTableHeader header = table.getTableHeader();
		setOpaque(true);
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		setHorizontalAlignment(LEFT);
		// A table whose header was removed has nothing to copy, so the label keeps its own
		// defaults.
		if (header != null) {
			setForeground(header.getForeground());
			setBackground(header.getBackground());
			setFont(header.getFont());
		}
	}

	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		// Selection and focus are ignored, so every row looks like a header cell; a null value
		// shows as empty text.
		setText(value == null ? "" : value.toString());
		return this;
	}
}
