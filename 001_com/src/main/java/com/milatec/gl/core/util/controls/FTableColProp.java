/*
 * Holds one table column's saved settings as a mutable bean. A reader can build it empty and fill
 * it through the setters, or build it whole with the three-argument constructor.
 */
package com.milatec.gl.core.util.controls;

/**
 * 表格一列的本地设置：列id、宽度、是否显示。按xml保存和读回，所以有无参构造方法和set方法。
 */
public class FTableColProp {

	private String colId;

	private int width;

	/**
	 * Starts true, so a column whose visibility is never set counts as shown.
	 */
	private boolean visible = true;

	public FTableColProp() {
	}

	public FTableColProp(String colId, int width, boolean visible) {
		this.colId = colId;
		this.width = width;
		this.visible = visible;
	}

	public String getColId() {
		return colId;
	}

	public void setColId(String colId) {
		this.colId = colId;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
