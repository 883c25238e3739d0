package com.milatec.gl.core.base.ui.table;

//------------------------------------------------------------------------------
/**
 * This class defines matrix plus Point,
 */
public class ObjectMatrix
//------------------------------------------------------------------------------
{

	/**
	 * Cells are stored relative to opoint: (x,y) lives at points[x-ox][y-oy]. Every row has the
	 * same length.
	 */
	private Object[][] points = new Object[1][1];

	private Point opoint = null;

	/**
	 * This tracks the size of points once something has been set. Starting at 0 forces the first
	 * set to reallocate, even though points is already 1x1.
	 */
	private int maxX = 0;

	private int maxY = 0;

	public static final Point DEFAULT_O_POINT = new Point(0, 0);

	/**
	 * This is a constructor method of ObjectMatrix
	 */
	public ObjectMatrix() {
		this(ObjectMatrix.DEFAULT_O_POINT);
	}

	/**
	 * involves one parameter
	 * @param point Point
	 */
	public ObjectMatrix(Point point) {
		this.opoint = point;
	}

	/**
	 * Get the object value from the specified point.
	 * @param point Point
	 * @return Object
	 */
	public Object getPointObject(Point point) {
		return this.getPointObject(point.getX(), point.getY());
	}

	/**
	 * Get the object value from the specified point.
	 * @param x int
	 * @param y int
	 * @return Object
	 */
	public Object getPointObject(int x, int y) {
		// Coordinates past the grown area give null. Coordinates below the origin give negative
		// indices and throw.
		if (x - this.opoint.getX() < this.points.length
				&& y - this.opoint.getY() < this.points[x - this.opoint
						.getX()].length)
			return this.points[x - this.opoint.getX()][y
					- this.opoint.getY()];
		else
			return null;
	}

	/**
	 * Set the object value to the specified point.
	 * @param point Point
	 * @param newObject Object
	 */
	public void setPointObject(Point point, Object newObject) {
		this.setPointObject(point.getX(), point.getY(), newObject);
	}

	/**
	 * Set the object value to the specified point.
	 * @param x int
	 * @param y int
	 * @param newObject Object
	 */
	public void setPointObject(int x, int y, Object newObject) {
		int relatX = x - this.opoint.getX();
		int relatY = y - this.opoint.getY();
		// Each dimension grows only as far as needed, and old entries are copied. Example: with
		// origin (-1,-1), set(5,-1) is relative (6,0) and gives a 7x1 array; a later set(-1,3)
		// widens it to 7x5.
		if (relatX + 1 > this.maxX || relatY + 1 > this.maxY) {
			if (relatX + 1 > this.maxX)
				this.maxX = relatX + 1;
			if (relatY + 1 > this.maxY)
				this.maxY = relatY + 1;
			Object[][] newPoints = new Object[this.maxX][this.maxY];
			for (int i = 0; i < this.points.length; i++) {
				for (int j = 0; j < this.points[i].length; j++) {
					newPoints[i][j] = this.points[i][j];
				}
			}
			this.points = newPoints;
		}
		this.points[relatX][relatY] = newObject;
	}

	/**
	 * removePointObject includes to delete the specified pointObject
	 * @param x int
	 * @param y int
	 */
	public void removePointObject(int x, int y) {
		int relatX = x - this.opoint.getX();
		int relatY = y - this.opoint.getY();
		// Unlike setPointObject, this never grows the array, so positions outside it throw.
		this.points[relatX][relatY] = null;
	}

}
