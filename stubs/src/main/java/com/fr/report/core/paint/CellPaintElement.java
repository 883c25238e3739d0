// Stand-in for the report engine's painted cell (com.fr.report.core.paint.CellPaintElement): a
// cell placed on a page at a rectangle (pixels), drawn with its style's background, text and
// borders.
package com.fr.report.core.paint;

import com.fr.base.FRFont;
import com.fr.base.Style;
import com.fr.base.core.GraphHelper;
import com.fr.report.CellElement;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import javax.swing.SwingConstants;

public class CellPaintElement {
    private Rectangle2D paintRectangle;
    private Rectangle2D clipRectangle;
    private int column, row, columnSpan = 1, rowSpan = 1;
    private Object value;
    private CellElement cellElement;
    private Style style;
    private boolean printBackground = true;
    private String tooltipText;

    public CellPaintElement(Rectangle2D paintRectangle, Rectangle2D clipRectangle, int column, int row, Object value) {
        this.paintRectangle = paintRectangle;
        this.clipRectangle = clipRectangle;
        this.column = column;
        this.row = row;
        this.value = value;
    }

    public Rectangle2D getPaintRectangle() { return paintRectangle; }
    public Rectangle2D getClipRectangle() { return clipRectangle; }
    public int getColumn() { return column; }
    public int getRow() { return row; }
    public int getColumnSpan() { return columnSpan; }
    public void setColumnSpan(int n) { columnSpan = n; }
    public int getRowSpan() { return rowSpan; }
    public void setRowSpan(int n) { rowSpan = n; }
    public Object getValue() { return value; }
    public CellElement getCellElement() { return cellElement; }
    public void setCellElement(CellElement cellElement) { this.cellElement = cellElement; }
    public Style getStyle() { return style; }
    public void setStyle(Style style) { this.style = style; }
    public boolean isPrintBackground() { return printBackground; }
    public void setPrintBackground(boolean b) { printBackground = b; }
    public String getTooltipText() { return tooltipText; }
    public void setTooltipText(String tooltipText) { this.tooltipText = tooltipText; }

    public void paint(Graphics2D g2d) {
        Style s = style == null ? Style.getInstance() : style;
        Rectangle2D r = paintRectangle;
        Shape oldClip = g2d.getClip();
        if (clipRectangle != null) {
            g2d.clip(clipRectangle);
        }
        if (printBackground && s.getBackground() != null) {
            s.getBackground().paint(g2d, r);
        }
        String text = s.formatValue(value);
        if (text.length() > 0) {
            FRFont font = s.getFRFont();
            g2d.setFont(font);
            g2d.setPaint(font.getForeground());
            FontMetrics fm = g2d.getFontMetrics();
            double w = fm.stringWidth(text);
            double x = s.getHorizontalAlignment() == SwingConstants.CENTER ? r.getX() + (r.getWidth() - w) / 2
                    : s.getHorizontalAlignment() == SwingConstants.RIGHT ? r.getMaxX() - w - 2 : r.getX() + 2;
            double y = s.getVerticalAlignment() == SwingConstants.TOP ? r.getY() + fm.getAscent() + 1
                    : s.getVerticalAlignment() == SwingConstants.BOTTOM ? r.getMaxY() - fm.getDescent() - 1
                    : r.getY() + (r.getHeight() - fm.getHeight()) / 2 + fm.getAscent();
            Shape clip = g2d.getClip();
            g2d.clip(r);
            g2d.drawString(text, (float) x, (float) y);
            g2d.setClip(clip);
        }
        paintBorder(g2d, s.getBorderTop(), s.getBorderTopColor(), r.getX(), r.getY(), r.getMaxX(), r.getY());
        paintBorder(g2d, s.getBorderBottom(), s.getBorderBottomColor(), r.getX(), r.getMaxY(), r.getMaxX(), r.getMaxY());
        paintBorder(g2d, s.getBorderLeft(), s.getBorderLeftColor(), r.getX(), r.getY(), r.getX(), r.getMaxY());
        paintBorder(g2d, s.getBorderRight(), s.getBorderRightColor(), r.getMaxX(), r.getY(), r.getMaxX(), r.getMaxY());
        g2d.setClip(oldClip);
    }

    private static void paintBorder(Graphics2D g2d, int line, java.awt.Color color, double x1, double y1, double x2, double y2) {
        if (line > 0) {
            g2d.setPaint(color == null ? java.awt.Color.BLACK : color);
            GraphHelper.drawLine(g2d, x1, y1, x2, y2, line);
        }
    }
}
