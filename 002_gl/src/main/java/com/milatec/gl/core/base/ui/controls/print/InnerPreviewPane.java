/*
 * Paints a report page centered in a scrollable panel. When margin adjusting is on, it also draws
 * margin guide lines, small handle boxes at the margin and column boundaries, and a guide for the
 * edge being dragged. Drag state (dragType, dragXY) is set from outside and only read while
 * painting. Inside a viewport the panel stretches to the viewport when the viewport is larger than
 * the page, and otherwise keeps the page size and scrolls.
 */
package com.milatec.gl.core.base.ui.controls.print;

import com.fr.base.core.GraphHelper;
import com.fr.report.PaperSize;
import com.fr.report.ReportPage;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

public class InnerPreviewPane extends JPanel implements Scrollable {

	private static final long serialVersionUID = 352118497261568375L;

	/**
	 * When null, paintComponent draws nothing and getPreferredSize falls back to an A4-based size.
	 */
	private ReportPage reportPage;

    private boolean ajustMargin = false;
    
    /**
     * Holds one of the codes below; DEFAULT means no drag guide is drawn.
     */
    private int dragType = DEFAULT;
    
    /**
     * Page coordinate of the drag guide: an x value for left, right and column drags, and a y
     * value for top and bottom drags.
     */
    private double dragXY = -1;
    
    private	double columnIndex = -1;

    public static int DEFAULT = 0;

    public static int MARGIN_TOP = DEFAULT + 1;

    public static int MARGIN_LEFT = DEFAULT + 2;

    public static int MARGIN_BOTTOM = DEFAULT + 3;

    public static int MARGIN_RIGHT = DEFAULT + 4;

    public static int COLUMN = DEFAULT + 5;

    public InnerPreviewPane() {
        // The panel is not opaque, so its own background painting does not fill this gray.
        setBackground(new Color(128, 128, 128));
        setOpaque(false);
    }

    public ReportPage getReportPage() {
        return reportPage;
    }

    public void setReportPage(ReportPage reportPage) {
        this.reportPage = reportPage;
    }

    public boolean isAjustMargin() {
        return ajustMargin;
    }

    public void setAjustMargin(boolean ajustMargin) {
        this.ajustMargin = ajustMargin;
    }

    /**
     * 获取 dragType.
     * @return dragType.
     */
    public int getDragType() {
        return dragType;
    }

    /**
     * 设置 dragType.
     * @param dragType dragType.
     */
    public void setDragType(int dragType) {
        this.dragType = dragType;
    }

    /**
     * 获取 dragXY.
     * @return dragXY.
     */
    public double getDragXY() {
        return dragXY;
    }

    /**
     * 设置 dragXY.
     * @param dragXY dragXY.
     */
    public void setDragXY(double dragXY) {
        this.dragXY = dragXY;
    }

    /**
     * 获取 columnIndex.
     * @return columnIndex.
     */
    public double getColumnIndex() {
        return columnIndex;
    }

    /**
     * 设置 columnIndex.
     * @param columnIndex columnIndex.
     */
    public void setColumnIndex(double columnIndex) {
        this.columnIndex = columnIndex;
    }

    /**
     * Needs a parent. Validating and laying out the parent first lets the new page's preferred
     * size take effect before the repaint, which is requested within 10 ms.
     */
    public void print(ReportPage reportPage) {
        this.reportPage = reportPage;
        Container parent=getParent();
        parent.validate();
        parent.doLayout();
        repaint(10);
    }

    /**
     * 父类方法
     */
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (reportPage == null) {
            return;
        }

        Graphics2D g2d = (Graphics2D) g;

        Dimension size = getSize();

        // Shifts the origin so the page sits in the center: a 900-wide panel and an 800-wide page
        // give an x offset of 50, and all later drawing uses page coordinates.
        g2d.translate((size.getWidth() - reportPage.getWidth()) / 2D, (size.getHeight() - reportPage.getHeight()) / 2D);

        reportPage.paint(g2d);

        double reportPageWidth = reportPage.getWidth();
        double reportPageHeight = reportPage.getHeight();
        double marginTop = reportPage.getMarginTop();
        double marginLeft = reportPage.getMarginLeft();
        double marginBottom = reportPage.getMarginBottom();
        double marginRight = reportPage.getMarginRight();
        if (isAjustMargin()) {
            // 页边距
            g2d.setPaint(Color.DARK_GRAY);
            GraphHelper.drawLine(g2d, 0, marginTop, reportPageWidth, marginTop, 7);
            GraphHelper.drawLine(g2d, 0, reportPageHeight - marginBottom, reportPageWidth, reportPageHeight - marginBottom, 7);
            GraphHelper.drawLine(g2d, marginLeft, 0, marginLeft, reportPageHeight, 7);
            GraphHelper.drawLine(g2d, reportPageWidth - marginRight, 0, reportPageWidth - marginRight, reportPageHeight, 7);

            g2d.setPaint(Color.BLACK);
            // 页边距
            double pixBoxShort = 1.5;
            double pixBoxLong = 8;
            // Each margin line gets two handles, one at each page edge it meets.
            GraphHelper.fillRect(g2d, 0, marginTop - pixBoxShort, pixBoxLong, pixBoxShort * 2 + 1);
            GraphHelper.fillRect(g2d, reportPageWidth - pixBoxLong, marginTop - pixBoxShort, pixBoxLong, pixBoxShort * 2 + 1);
            GraphHelper.fillRect(g2d, marginLeft - pixBoxShort, 0, pixBoxShort * 2 + 1, pixBoxLong);
            GraphHelper.fillRect(g2d, marginLeft - pixBoxShort, reportPageHeight - pixBoxLong, pixBoxShort * 2 + 1, pixBoxLong);
            GraphHelper.fillRect(g2d, 0, reportPageHeight - marginBottom - pixBoxShort, pixBoxLong, pixBoxShort * 2 + 1);
            GraphHelper.fillRect(g2d, reportPageWidth - pixBoxLong, reportPageHeight - marginBottom - pixBoxShort, pixBoxLong, pixBoxShort * 2 + 1);
            GraphHelper.fillRect(g2d, reportPageWidth - marginRight - pixBoxShort, 0, pixBoxShort * 2 + 1, pixBoxLong);
            GraphHelper.fillRect(g2d, reportPageWidth - marginRight - pixBoxShort, reportPageHeight - pixBoxLong, pixBoxShort * 2 + 1, pixBoxLong);
            // 列宽区
            double[] columnWidths = reportPage.getColumnWidthArray();
            // Column boundaries are running sums from the left margin: a margin of 20 and widths
            // 100 and 50 give boundaries at 120 and 170. Each boundary gets a handle and a tick 8
            // * 3 / 2 = 12 long at the top edge.
            double sumColumn = marginLeft;
            for (int i = 0; i < columnWidths.length; i++) {
                sumColumn += columnWidths[i];
                GraphHelper.fillRect(g2d, sumColumn - pixBoxShort, 0, pixBoxShort * 2 + 1, pixBoxLong);
                GraphHelper.drawLine(g2d, sumColumn, 0, sumColumn, pixBoxLong * 3 / 2);
            }
            if (getDragType() != DEFAULT) {
                g2d.setPaint(Color.DARK_GRAY);

                // Left, right and column drags draw a vertical guide over the full page height;
                // top and bottom drags draw a horizontal one across the full width.
                if (dragType == MARGIN_LEFT || dragType == MARGIN_RIGHT || dragType == COLUMN) {
                    GraphHelper.drawLine(g2d, getDragXY(), 0, getDragXY(), reportPageHeight, 7);
                } else if (dragType == MARGIN_TOP || dragType == MARGIN_BOTTOM) {
                    GraphHelper.drawLine(g2d, 0, getDragXY(), reportPageWidth, getDragXY(), 7);
                }
            }
        }
    }

    /**
     * The size follows the page, truncated to whole pixels. Without a page, the A4 width and
     * height are cast to int before being multiplied by 96.
     */
    public Dimension getPreferredSize() {
        if (reportPage == null) {
            return new Dimension((int) PaperSize.PAPERSIZE_A4.getWidth() * 96, (int) PaperSize.PAPERSIZE_A4.getHeight() * 96);
        }
        return new Dimension((int) reportPage.getWidth(), (int) reportPage.getHeight());
    }

    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    /**
     * One unit scrolls a tenth of the visible extent, for example 60 for a 600-wide view; any
     * orientation other than horizontal or vertical throws.
     */
    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        switch (orientation) {
        case SwingConstants.HORIZONTAL:
            return visibleRect.width / 10;
        case SwingConstants.VERTICAL:
            return visibleRect.height / 10;
        default:
            throw new IllegalArgumentException("Invalid orientation: " + orientation);
        }
    }

    /**
     * One block scrolls a full visible extent.
     */
    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        switch (orientation) {
        case SwingConstants.HORIZONTAL:
            return visibleRect.width;
        case SwingConstants.VERTICAL:
            return visibleRect.height;
        default:
            throw new IllegalArgumentException("Invalid orientation: " + orientation);
        }
    }

    /**
     * The panel is stretched only when the viewport is wider than the page, and together with the
     * centering in paintComponent this keeps the page in the middle.
     */
    public boolean getScrollableTracksViewportWidth() {
        return getParent() instanceof JViewport && (getParent().getWidth() > getPreferredSize().width);
    }

    public boolean getScrollableTracksViewportHeight() {
        return getParent() instanceof JViewport && (getParent().getHeight() > getPreferredSize().height);
    }

}
