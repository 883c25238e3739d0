/*
 * Read-only header cell: the constructor fixes all five values and the class offers only getters,
 * so a moved or resized cell needs a new instance.
 */
package com.milatec.gl.accbooknew.common.dto;

/**
 * 帐簿表头的一个单元格：起始行、列，所跨行数、列数及显示的文字。
 */
public class CellPropertyDTO {

	private int row;

	private int col;

	private int rowSpan;

	private int colSpan;

	private String showName;

	/**
	 * No range checks here; zero or negative spans are stored just as given.
	 */
	public CellPropertyDTO(int row, int col, int rowSpan, int colSpan, String showName) {
		this.row = row;
		this.col = col;
		this.rowSpan = rowSpan;
		this.colSpan = colSpan;
		this.showName = showName;
	}

	public int getRow() {
		return row;
	}

	public int getCol() {
		return col;
	}

	public int getRowSpan() {
		return rowSpan;
	}

	public int getColSpan() {
		return colSpan;
	}

	public String getShowName() {
		return showName;
	}
}
