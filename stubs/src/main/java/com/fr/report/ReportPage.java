// Stand-in for the report engine's printed page (com.fr.report.ReportPage): the cells of a run
// of rows placed on paper (pixels, 96 an inch), with the header and footer, painted for preview
// and print. paginate() cuts a report into pages by the paper's height, repeating the report's
// page header rows at the top of each page after the first; all columns go on every page.
package com.fr.report;

import com.fr.base.FRFont;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.paint.CellPaintElement;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds each page in paginate by first cutting the rows into lists of row indexes and then
 * placing every printed cell of those rows. A cell's x is the left margin plus the widths of the
 * columns before it, and its y is its row's running y on that page. Rows that are not on the page
 * keep a y of -1, so they add nothing to a cell's height. Margins are taken in inches and times
 * 96, while paper width and height arrive already in pixels. paint fills the page white, draws the
 * cells, then draws header and footer.
 */
public class ReportPage {
    private static final double DPI = 96;
    private static final double HF_HEIGHT = 24;

    private final double width, height;
    private final double marginTop, marginLeft, marginBottom, marginRight;
    private final double[] columnWidthArray;
    private final ReportHF header, footer;
    private final List paintElements = new ArrayList();
    private int pageNumber = 1, numberOfPages = 1;

    public ReportPage(double width, double height, Margin margin, double[] columnWidthArray, ReportHF header, ReportHF footer) {
        this.width = width;
        this.height = height;
        this.marginTop = margin.getTop() * DPI;
        this.marginLeft = margin.getLeft() * DPI;
        this.marginBottom = margin.getBottom() * DPI;
        this.marginRight = margin.getRight() * DPI;
        this.columnWidthArray = columnWidthArray;
        this.header = header;
        this.footer = footer;
    }

    public double getWidth() { return width; }
    public double getHeight() { return height; }
    public double getMarginTop() { return marginTop; }
    public double getMarginLeft() { return marginLeft; }
    public double getMarginBottom() { return marginBottom; }
    public double getMarginRight() { return marginRight; }
    public double[] getColumnWidthArray() { return columnWidthArray; }
    public int getPageNumber() { return pageNumber; }
    public int getNumberOfPages() { return numberOfPages; }

    public int getPaintElementCount() {
        return paintElements.size();
    }

    public Object getPaintElement(int index) {
        return paintElements.get(index);
    }

    public void addPaintElement(Object element) {
        paintElements.add(element);
    }

    public void paint(Graphics2D g2d) {
        g2d.setPaint(Color.WHITE);
        g2d.fill(new Rectangle2D.Double(0, 0, width, height));
        for (int i = 0; i < paintElements.size(); i++) {
            ((CellPaintElement) paintElements.get(i)).paint(g2d);
        }
        paintHF(g2d, header, marginTop);
        paintHF(g2d, footer, height - marginBottom + HF_HEIGHT);
    }

    private void paintHF(Graphics2D g2d, ReportHF hf, double baseline) {
        if (hf == null) {
            return;
        }
        for (int part = ReportHF.LEFT; part <= ReportHF.RIGHT; part++) {
            String text = hf.getText(part, pageNumber, numberOfPages);
            if (text.length() == 0) {
                continue;
            }
            FRFont font = hf.getFont(part);
            g2d.setFont(font);
            g2d.setPaint(font.getForeground());
            FontMetrics fm = g2d.getFontMetrics();
            double w = fm.stringWidth(text);
            double x = part == ReportHF.LEFT ? marginLeft
                    : part == ReportHF.RIGHT ? width - marginRight - w : (width - w) / 2;
            g2d.drawString(text, (float) x, (float) (baseline - fm.getDescent() - 4));
        }
    }

    /** The report's pages. */
    public static List paginate(Report report) {
        ReportSettings settings = report.getReportSettings();
        double pw = settings.getPaperSize().getWidth() * DPI, ph = settings.getPaperSize().getHeight() * DPI;
        if (settings.getOrientation() == ReportSettings.LANDSCAPE) {
            double t = pw;
            pw = ph;
            ph = t;
        }
        Margin margin = settings.getMargin();
        int lastColumn = report.getLastColumn(), lastRow = report.getLastRow();
        double[] widths = new double[lastColumn + 1];
        for (int c = 0; c <= lastColumn; c++) {
            widths[c] = report.getColumnWidth(c);
        }
        ReportHF header = report.getHeader(0), footer = report.getFooter(0);
        double usable = ph - (margin.getTop() + margin.getBottom()) * DPI;
        int repeatFrom = report.getPageRowHeaderFrom(), repeatTo = report.getPageRowHeaderTo();

        // Cut the rows into pages: each page is a list of row indexes.
        List pagesRows = new ArrayList();
        List rows = new ArrayList();
        double used = 0;
        for (int r = 0; r <= lastRow; r++) {
            double h = report.getRowHeight(r);
            if (used + h > usable && !rows.isEmpty()) {
                pagesRows.add(rows);
                rows = new ArrayList();
                used = 0;
                if (repeatFrom >= 0 && repeatTo >= repeatFrom && r > repeatTo) {
                    for (int hr = repeatFrom; hr <= repeatTo; hr++) {
                        rows.add(new Integer(hr));
                        used += report.getRowHeight(hr);
                    }
                }
            }
            rows.add(new Integer(r));
            used += h;
        }
        if (!rows.isEmpty()) {
            pagesRows.add(rows);
        }

        List pages = new ArrayList();
        for (int p = 0; p < pagesRows.size(); p++) {
            List pageRows = (List) pagesRows.get(p);
            ReportPage page = new ReportPage(pw, ph, margin, widths, header, footer);
            page.pageNumber = p + 1;
            page.numberOfPages = pagesRows.size();
            double[] rowY = new double[lastRow + 2];
            java.util.Arrays.fill(rowY, -1);
            double y = page.marginTop;
            for (int i = 0; i < pageRows.size(); i++) {
                int r = ((Integer) pageRows.get(i)).intValue();
                rowY[r] = y;
                y += report.getRowHeight(r);
            }
            for (int i = 0; i < pageRows.size(); i++) {
                int r = ((Integer) pageRows.get(i)).intValue();
                CellElement[] cells = report.getRow(r);
                for (int k = 0; k < cells.length; k++) {
                    CellElement cell = cells[k];
                    if (cell.getCellGUIAttr() != null && !cell.getCellGUIAttr().isPrintContent()) {
                        continue;
                    }
                    double x = page.marginLeft, w = 0, h = 0;
                    for (int c = 0; c < cell.getColumn(); c++) {
                        x += widths[c];
                    }
                    for (int c = cell.getColumn(); c < cell.getColumn() + cell.getColumnSpan() && c <= lastColumn; c++) {
                        w += widths[c];
                    }
                    for (int rr = r; rr < r + cell.getRowSpan() && rr <= lastRow; rr++) {
                        if (rowY[rr] >= 0) {
                            h += report.getRowHeight(rr);
                        }
                    }
                    if (w <= 0 || h <= 0) {
                        continue;
                    }
                    Rectangle2D rect = new Rectangle2D.Double(x, rowY[r], w, h);
                    Object value = cell.getValue() instanceof Formula
                            ? ((Formula) cell.getValue()).evaluate(report) : cell.getValue();
                    CellPaintElement e = new CellPaintElement(rect, (Rectangle2D) rect.clone(), cell.getColumn(), r, value);
                    e.setCellElement(cell);
                    e.setColumnSpan(cell.getColumnSpan());
                    e.setRowSpan(cell.getRowSpan());
                    e.setStyle(cell.getStyle());
                    e.setTooltipText(cell.getCellGUIAttr() == null ? null : cell.getCellGUIAttr().getTooltipText());
                    page.addPaintElement(e);
                }
            }
            pages.add(page);
        }
        return pages;
    }
}
