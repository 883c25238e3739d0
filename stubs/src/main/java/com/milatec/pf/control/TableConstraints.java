/*
 * Stand-in for the platform's constraints of RowPreferedLayout: how many rows and columns of the
 * grid a component takes, and whether it keeps its preferred width/height (true) instead of
 * filling its cells.
 */
package com.milatec.pf.control;

public class TableConstraints
{
	final int rows;

	final int columns;

	final boolean fixedWidth;

	final boolean fixedHeight;

	public TableConstraints(int rows, int columns)
	{
		this(rows, columns, false, false);
	}

	public TableConstraints(int rows, int columns, boolean fixedWidth, boolean fixedHeight)
	{
		this.rows = Math.max(1, rows);
		this.columns = Math.max(1, columns);
		this.fixedWidth = fixedWidth;
		this.fixedHeight = fixedHeight;
	}
}
