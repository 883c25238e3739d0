/*
 * An immutable pair of ints, x and y, set once in the constructor.
 */
package com.milatec.gl.core.base.ui.table;

/**
 * 表格中的一个整数坐标点(x为行、y为列)，用作ObjectMatrix的原点。
 */
public class Point {

	private int x;

	private int y;

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
}
