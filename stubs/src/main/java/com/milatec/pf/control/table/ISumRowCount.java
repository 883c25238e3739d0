/*
 * Stand-in for the platform's sum-row callback of a table column: gives the value that the
 * column's cell in the sum row shows, in place of the plain total of the column.
 */
package com.milatec.pf.control.table;

import javax.swing.table.TableModel;

public interface ISumRowCount
{
	/** The sum-row value of the given model column. */
	Number partSumRowCount(TableModel model, int column);
}
