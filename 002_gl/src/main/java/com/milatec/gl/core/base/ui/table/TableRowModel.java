package com.milatec.gl.core.base.ui.table;

import java.util.ArrayList;
import java.util.List;

/**
 * Class TableRowModel
 */
public class TableRowModel {

	private List row = null;

	/**
	 * This is a constructor method of TableRowModel
	 * @param rowInfo String[][]
	 */
	public TableRowModel(String[][] rowInfo)
	// ------------------------------------------------------------------------------
	{

		if (this.row == null) {
			this.row = new ArrayList();
		}
		// Each rowInfo entry is {identifier, name} and needs at least two elements. Its position
		// becomes the row index. A null rowInfo throws.
		for (int i = 0; i < rowInfo.length; i++) {
			this.row.add(new Row(rowInfo[i][1], i, rowInfo[i][0]));
		}

	}

	/**
	 * getRowIdentifier method includes 1 parameter
	 * @param rowIndex int
	 * @return String
	 */
	public String getRowIdentifier(int rowIndex) {
		// Throws IndexOutOfBoundsException for an index outside 0..size-1.
		return ((Row) this.row.get(rowIndex)).getIdentifier();
	}

	// ------------------------------------------------------------------------------
	/**
	 * Class defines a Row
	 */
	class Row
	// ------------------------------------------------------------------------------
	{

		private String rowName = null;

		private int rowIndex = 0;

		private String identifier = null;

		/**
		 * This is a constructor method of Row
		 * @param rowName String
		 * @param rowIndex int
		 * @param identifier String
		 */
		Row(String rowName, int rowIndex, String identifier) {
			this.rowName = rowName;
			this.rowIndex = rowIndex;
			this.identifier = identifier;
		}

		/**
		 * it is a getter method and it has a return value
		 * @return String
		 */
		public String getIdentifier() {
			return identifier;
		}

		/**
		 * it is a setter method and it includes 1 parameter
		 * @param identifier String
		 */
		public void setIdentifier(String identifier) {
			this.identifier = identifier;
		}

		/**
		 * it is a getter method and it has a return value
		 * @return int
		 */
		public int getRowIndex() {
			return rowIndex;
		}

		/**
		 * it is a setter method and it includes 1 parameter
		 * @param rowIndex int
		 */
		public void setRowIndex(int rowIndex) {
			// Only the stored number changes. The list position, which getRowIdentifier uses,
			// stays the same.
			this.rowIndex = rowIndex;
		}

		/**
		 * it is a getter method and it has a return value
		 * @return String
		 */
		public String getRowName() {
			return rowName;
		}

		/**
		 * it is a setter method and it includes 1 parameter
		 * @param rowName String
		 */
		public void setRowName(String rowName) {
			this.rowName = rowName;
		}

	}

}
