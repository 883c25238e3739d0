// Stand-in for the report engine's paper size (com.fr.report.PaperSize), in inches.
package com.fr.report;

public class PaperSize {
    public static final PaperSize PAPERSIZE_A4 = new PaperSize(8.27, 11.69);
    public static final PaperSize PAPERSIZE_A3 = new PaperSize(11.69, 16.54);

    private final double width, height;

    public PaperSize(double width, double height) {
        this.width = width;
        this.height = height;
    }

    public double getWidth() { return width; }
    public double getHeight() { return height; }
}
