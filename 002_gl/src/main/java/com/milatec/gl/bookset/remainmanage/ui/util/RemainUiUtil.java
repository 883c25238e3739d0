package com.milatec.gl.bookset.remainmanage.ui.util;

import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * Builds a JPanel with RowPreferedLayout from optional settings.
 */
public class RemainUiUtil
{
	
	/**
	 * @param size 尺寸
	 * @param bo 尺寸是否可以改变
	 * @param color 背景颜色
	 * @param component 控件数组
	 * @param rows 控件在行显示的配比
	 * @param col 行/列分布信息
	 * @param columnWidth 每列宽度
	 * @param columnGap 列间隔
	 * @param rowHeight 每行高度
	 * @param rowGap 行间隔
	 * @return 返回的面板
	 */
	public static JPanel createJPanel(Dimension size, boolean bo, Color color,
			Component[] component, int[] rows, int col, int columnWidth,
			int columnGap, int rowHeight, int rowGap)
	{
		JPanel panel = new JPanel();
		RowPreferedLayout layout = new RowPreferedLayout(col);
		// Column gap starts at 0, so a negative columnGap gives no gap rather than the layout's
		// own default.
		layout.setColumnGap(0);

		// A negative value such as -1 means keep the layout's default; 0 and above are applied.
		// The same rule holds for the next three settings.
		if (-1 < columnWidth)
		{
			layout.setColumnWidth(columnWidth);
		}

		if (-1 < columnGap)
		{
			layout.setColumnGap(columnGap);
		}

		if (-1 < rowHeight)
		{
			layout.setRowHeight(rowHeight);
		}

		if (-1 < rowGap)
		{
			layout.setRowGap(rowGap);
		}

		panel.setLayout(layout);

		// When bo is true the size goes to setSize; otherwise it becomes the preferred size. A
		// null size sets neither.
		if (bo)
		{
			if (size != null)
			{
				panel.setSize(size);
			}
		}
		else
		{
			if (size != null)
			{
				panel.setPreferredSize(size);
			}
		}

		if (color != null)
		{
			panel.setBackground(color);
		}

		if (component != null)
		{
			// rows must have at least component.length entries, or this throws
			// ArrayIndexOutOfBoundsException.
			for (int i = 0; i < component.length; i++)
			{
				panel.add(component[i], new TableConstraints(1, rows[i]));
			}
		}
		return panel;
	}
}
