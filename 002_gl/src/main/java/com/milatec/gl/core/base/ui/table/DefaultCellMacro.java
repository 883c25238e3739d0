/*
 * Implements cell access by passing the given row and column straight to the table model's
 * getValueAt and setValueAt, so they are used as model indices.
 */
package com.milatec.gl.core.base.ui.table;

import javax.swing.JTable;

public class DefaultCellMacro implements CellMacro {

	protected DefaultCellMacro() {
	}

	@Override
	public Object getValue(JTable table, int rowIndex, int columnIndex) {
		return table.getModel().getValueAt(rowIndex, columnIndex);
	}

	@Override
	public void setValue(JTable table, Object value, int rowIndex,
			int columnIndex) {
		table.getModel().setValueAt(value, rowIndex, columnIndex);
	}

}
