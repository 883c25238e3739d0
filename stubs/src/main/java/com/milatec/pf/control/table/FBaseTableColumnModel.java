/*
 * Stand-in for the platform's column model of FTable: a Swing column model whose columns are
 * FBaseTableColumns.
 */
package com.milatec.pf.control.table;

import javax.swing.table.DefaultTableColumnModel;

public class FBaseTableColumnModel extends DefaultTableColumnModel
{
	private static final long serialVersionUID = 1L;

	public FBaseTableColumn getColumn(int index)
	{
		return (FBaseTableColumn) super.getColumn(index);
	}
}
