/*
 * Stand-in for the platform's grid layout: the container's width is split into n columns and its
 * height into rows of a fixed height. Components are placed in the order they were added, each on
 * the first free cells (left to right, top to bottom) that hold its TableConstraints' rows and
 * columns; a component that no longer fits in a row goes to the next one.
 */
package com.milatec.pf.control;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RowPreferedLayout implements LayoutManager2
{
	private final int columns;

	private int rowHeight = 22;

	private int rowGap = 4;

	private int columnGap = 4;

	/** Width of one column; 0 shares the container's width among the columns. */
	private int columnWidth = 0;

	private final Map constraints = new HashMap();

	public RowPreferedLayout(int columns)
	{
		this.columns = Math.max(1, columns);
	}

	public int getRowHeight()
	{
		return rowHeight;
	}

	public void setRowHeight(int rowHeight)
	{
		this.rowHeight = rowHeight;
	}

	public void setRowGap(int rowGap)
	{
		this.rowGap = rowGap;
	}

	public void setColumnGap(int columnGap)
	{
		this.columnGap = columnGap;
	}

	public void setColumnWidth(int columnWidth)
	{
		this.columnWidth = columnWidth;
	}

	public void addLayoutComponent(Component comp, Object c)
	{
		constraints.put(comp, c instanceof TableConstraints ? c : new TableConstraints(1, 1));
	}

	public void addLayoutComponent(String name, Component comp)
	{
		constraints.put(comp, new TableConstraints(1, 1));
	}

	public void removeLayoutComponent(Component comp)
	{
		constraints.remove(comp);
	}

	private TableConstraints constraintsOf(Component comp)
	{
		TableConstraints c = (TableConstraints) constraints.get(comp);
		return c == null ? new TableConstraints(1, 1) : c;
	}

	/** Cells of the visible components: {row, column, rows, columns} each, in component order. */
	private List place(Container parent, List placed)
	{
		List cells = new ArrayList();
		List taken = new ArrayList(); // boolean[columns] per row
		int row = 0;
		int col = 0;
		Component[] comps = parent.getComponents();
		for (int i = 0; i < comps.length; i++)
		{
			if (!comps[i].isVisible())
			{
				continue;
			}
			TableConstraints c = constraintsOf(comps[i]);
			int w = Math.min(c.columns, columns);
			while (!free(taken, row, col, c.rows, w))
			{
				col++;
				if (col + w > columns)
				{
					col = 0;
					row++;
				}
			}
			for (int r = row; r < row + c.rows; r++)
			{
				while (taken.size() <= r)
				{
					taken.add(new boolean[columns]);
				}
				for (int k = col; k < col + w; k++)
				{
					((boolean[]) taken.get(r))[k] = true;
				}
			}
			cells.add(new int[] { row, col, c.rows, w });
			placed.add(comps[i]);
			col += w;
			if (col >= columns)
			{
				col = 0;
				row++;
			}
		}
		return cells;
	}

	private boolean free(List taken, int row, int col, int rows, int w)
	{
		if (col + w > columns)
		{
			return false;
		}
		for (int r = row; r < row + rows && r < taken.size(); r++)
		{
			for (int k = col; k < col + w; k++)
			{
				if (((boolean[]) taken.get(r))[k])
				{
					return false;
				}
			}
		}
		return true;
	}

	private static int rowCount(List cells)
	{
		int n = 0;
		for (int i = 0; i < cells.size(); i++)
		{
			int[] c = (int[]) cells.get(i);
			n = Math.max(n, c[0] + c[2]);
		}
		return n;
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		List placed = new ArrayList();
		List cells = place(parent, placed);
		int rows = rowCount(cells);
		int width;
		if (columnWidth > 0)
		{
			width = columns * columnWidth;
		}
		else
		{
			// the widest row: the preferred widths of the components that start in it
			int[] rowWidths = new int[rows];
			for (int i = 0; i < cells.size(); i++)
			{
				int[] c = (int[]) cells.get(i);
				rowWidths[c[0]] += ((Component) placed.get(i)).getPreferredSize().width + columnGap;
			}
			width = 0;
			for (int r = 0; r < rows; r++)
			{
				width = Math.max(width, rowWidths[r]);
			}
		}
		Insets in = parent.getInsets();
		int height = rows == 0 ? 0 : rows * rowHeight + (rows - 1) * rowGap;
		return new Dimension(width + in.left + in.right, height + in.top + in.bottom);
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		Insets in = parent.getInsets();
		List cells = place(parent, new ArrayList());
		int rows = rowCount(cells);
		return new Dimension(in.left + in.right, (rows == 0 ? 0 : rows * rowHeight + (rows - 1) * rowGap)
				+ in.top + in.bottom);
	}

	public Dimension maximumLayoutSize(Container target)
	{
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public void layoutContainer(Container parent)
	{
		List placed = new ArrayList();
		List cells = place(parent, placed);
		Insets in = parent.getInsets();
		double unit = columnWidth > 0 ? columnWidth
				: (double) (parent.getWidth() - in.left - in.right) / columns;
		for (int i = 0; i < cells.size(); i++)
		{
			int[] c = (int[]) cells.get(i);
			Component comp = (Component) placed.get(i);
			TableConstraints tc = constraintsOf(comp);
			int x = in.left + (int) Math.round(c[1] * unit);
			int w = in.left + (int) Math.round((c[1] + c[3]) * unit) - x;
			if (c[1] + c[3] < columns)
			{
				w -= columnGap;
			}
			int y = in.top + c[0] * (rowHeight + rowGap);
			int h = c[2] * rowHeight + (c[2] - 1) * rowGap;
			Dimension pref = comp.getPreferredSize();
			if (tc.fixedWidth)
			{
				w = Math.min(w, pref.width);
			}
			if (tc.fixedHeight)
			{
				h = Math.min(h, pref.height);
			}
			comp.setBounds(x, y, Math.max(0, w), Math.max(0, h));
		}
	}

	public float getLayoutAlignmentX(Container target)
	{
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container target)
	{
		return 0.5f;
	}

	public void invalidateLayout(Container target)
	{
	}
}
