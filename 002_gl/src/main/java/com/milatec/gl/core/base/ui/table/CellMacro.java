package com.milatec.gl.core.base.ui.table;

import javax.swing.JTable;

/**
 * Access point for composite cells. Values are read and written through the given table.
 */
public interface CellMacro {

	/**
	 * 直接在单元格中写入数据，该方法应用于复合单元格
	 * 
	 * @param table
	 * @param value
	 * @param row
	 * @param col
	 */
	public abstract void setValue(JTable table, Object value, int row, int col);

	/**
	 * 从单元格中获取数据，该方法应用于复合单元格
	 * 
	 * @param table
	 * @param row
	 * @param col
	 * @return
	 */
	public abstract Object getValue(JTable table, int row, int col);

}
