package com.milatec.gl.core.base.ui.table;

import javax.swing.JTable;

//------------------------------------------------------------------------------

/**
 * Class implementation of Interface CellMacro
 * MultiCellMacro is a multiCellTableMacro, that's to say , it partition the
 * Table cells and set a CellMacro independently, it realized Interface CellMacro
 * and at the same time, it's more than realizing from CellMacro.
 */
public class MultiCellMacro implements CellMacro
//------------------------------------------------------------------------------
{

	/**
	 * Origin (-1,-1) lets -1 stand for "whole row" or "whole column", and (-1,-1) for the
	 * fallback. Row and column indices must be -1 or above.
	 */
	private ObjectMatrix macroMatrix = new ObjectMatrix(
			new Point(-1, -1));

	/**
	 * Static, so one instance is shared by every MultiCellMacro.
	 */
	private static final CellMacro defaultCellMacro = new DefaultCellMacro();

	/**
			 * This is a constructor method of MultiCellMacro
			 */
	public MultiCellMacro() {

		// Set defaultCellMacro to the [-1, -1] Cell
		this.macroMatrix.setPointObject(-1, -1, this.defaultCellMacro);
	}

	/**
			 * setValue method method includes 4 parameters
			 * @param table JTable
			 * @param value Object
			 * @param rowIndex int
			 * @param columnIndex int
			 */
	public void setValue(JTable table, Object value, int rowIndex,
			int columnIndex) {
		getCellMacro(rowIndex, columnIndex).setValue(table, value, rowIndex,
				columnIndex);
	}

	/**
	 * getValue method includes 3 parameters
	 * @param table JTable
	 * @param rowIndex int
	 * @param columnIndex int
	 * @return Object
	 */
	public Object getValue(JTable table, int rowIndex, int columnIndex) {
		return getCellMacro(rowIndex, columnIndex).getValue(table, rowIndex,
				columnIndex);
	}

	/**
	 * it is a setter method and it includes 1 parameter
	 * @param macro CellMacro
	 */
	public void setDefaultCellMacro(CellMacro macro) {
		this.macroMatrix.setPointObject(-1, -1, macro);
	}

	/**
	 * setCellMacro method includes to define a CellMacroObject
	 * @param macro CellMacro
	 * @param row int
	 * @param column int
	 */
	public void setCellMacro(CellMacro macro, int row, int column) {
		this.macroMatrix.setPointObject(row, column, macro);
	}

	/**
	 * the relativedly CellMacro is defined here
	 * @param row int
	 * @param col int
	 * @return CellMacro only here, it can change cell to be used
	 */
	protected CellMacro getCellMacro(int row, int col) {
		CellMacro cellMacro = null;
		// Lookup order: a macro set for the whole row wins over a whole-column one, which wins
		// over one set for the exact cell; (-1,-1) is the last resort. If the default was set to
		// null and nothing else matches, null is returned and setValue/getValue throw.
		if ((cellMacro = (CellMacro) this.macroMatrix.getPointObject(row, -1)) == null) {
			if ((cellMacro = (CellMacro) this.macroMatrix.getPointObject(-1,
					col)) == null) {
				if ((cellMacro = (CellMacro) this.macroMatrix.getPointObject(
						row, col)) == null) {
					cellMacro = (CellMacro) this.macroMatrix.getPointObject(-1,
							-1);
				}
			}
		}
		return cellMacro;
	}

}
