// Stand-in for the report engine's page margins (com.fr.report.Margin), in inches.
package com.fr.report;

public class Margin implements Cloneable {
    private double top, left, bottom, right;

    public Margin() {
        this(0.5, 0.5, 0.5, 0.5);
    }

    public Margin(double top, double left, double bottom, double right) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }

    public double getTop() { return top; }
    public void setTop(double top) { this.top = top; }
    public double getLeft() { return left; }
    public void setLeft(double left) { this.left = left; }
    public double getBottom() { return bottom; }
    public void setBottom(double bottom) { this.bottom = bottom; }
    public double getRight() { return right; }
    public void setRight(double right) { this.right = right; }

    public Object clone() {
        return new Margin(top, left, bottom, right);
    }
}
