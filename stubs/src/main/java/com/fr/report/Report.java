// Stand-in for the report engine's report (com.fr.report.Report): the grid of cells that the
// project fills (cells by column and row, with spans), its row heights and column widths in
// pixels (96 an inch; 0 hides a row or column), page headers and footers, page settings, and the
// pages it is cut into for preview and print.
package com.fr.report;

import com.fr.base.core.GraphHelper;
import com.fr.report.cellElement.CellGUIAttr;

import java.awt.print.PrinterException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Report implements Cloneable {
    private static final double DEFAULT_ROW_HEIGHT = 19;
    private static final double DEFAULT_COLUMN_WIDTH = 72;

    private Map cells = new HashMap(); // Long(row, column) -> CellElement, keyed by top-left corner
    private TreeMap rowHeights = new TreeMap(); // Integer -> Double
    private TreeMap columnWidths = new TreeMap();
    private Map headers = new HashMap(); // Integer -> ReportHF
    private Map footers = new HashMap();
    private ReportSettings reportSettings = new ReportSettings();
    private CellGUIAttr reportGUIAttr = new CellGUIAttr();
    private Object xmlable;
    private int pageRowHeaderFrom = -1;
    private int pageRowHeaderTo = -1;
    private int lastColumn = -1, lastRow = -1; // valid while boundsKnown
    private List spanned = new ArrayList(); // the cells spanning more than one place, valid while boundsKnown
    private boolean boundsKnown = true;

    private static Long key(int column, int row) {
        return new Long(((long) row << 24) | column);
    }

    // ---- cells

    /** Adds the cell, replacing the one whose top-left corner is at the same place. */
    public void addCellElement(CellElement cell) {
        if (cells.put(key(cell.getColumn(), cell.getRow()), cell) != null) {
            boundsKnown = false;
        } else if (boundsKnown) {
            lastColumn = Math.max(lastColumn, cell.getColumn() + cell.getColumnSpan() - 1);
            lastRow = Math.max(lastRow, cell.getRow() + cell.getRowSpan() - 1);
            if (cell.getColumnSpan() > 1 || cell.getRowSpan() > 1) {
                spanned.add(cell);
            }
        }
    }

    /** The cell that starts at or covers the given column and row, or null. */
    public CellElement getCellElement(int column, int row) {
        CellElement cell = (CellElement) cells.get(key(column, row));
        if (cell != null) {
            return cell;
        }
        bounds();
        for (int i = 0; i < spanned.size(); i++) {
            CellElement c = (CellElement) spanned.get(i);
            if (c.contains(column, row)) {
                return c;
            }
        }
        return null;
    }

    public void removeAllCellElements() {
        cells.clear();
        boundsKnown = false;
    }

    public Object getCellValue(int column, int row) {
        CellElement cell = getCellElement(column, row);
        return cell == null ? null : cell.getValue();
    }

    /** Sets the value of the cell there, adding a cell when there is none. */
    public void setCellValue(int column, int row, Object value) {
        CellElement cell = getCellElement(column, row);
        if (cell == null) {
            addCellElement(new CellElement(column, row, value));
        } else {
            cell.setValue(value);
        }
    }

    /** All cells, ordered by row then column. */
    public List getCellElements() {
        List list = new ArrayList(cells.values());
        Collections.sort(list, new Comparator() {
            public int compare(Object a, Object b) {
                CellElement x = (CellElement) a, y = (CellElement) b;
                return x.getRow() != y.getRow() ? x.getRow() - y.getRow() : x.getColumn() - y.getColumn();
            }
        });
        return list;
    }

    public Iterator cellIterator() {
        return getCellElements().iterator();
    }

    /** The cells that start in the row, by column. */
    public CellElement[] getRow(int row) {
        List list = new ArrayList();
        for (Iterator it = cellIterator(); it.hasNext();) {
            CellElement c = (CellElement) it.next();
            if (c.getRow() == row) {
                list.add(c);
            }
        }
        return (CellElement[]) list.toArray(new CellElement[list.size()]);
    }

    /** Index of the last column that a cell covers; -1 when there are no cells. */
    public int getLastColumn() {
        bounds();
        return lastColumn;
    }

    /** Index of the last row that a cell covers; -1 when there are no cells. */
    public int getLastRow() {
        bounds();
        return lastRow;
    }

    private void bounds() {
        if (!boundsKnown) {
            lastColumn = -1;
            lastRow = -1;
            spanned = new ArrayList();
            for (Iterator it = cells.values().iterator(); it.hasNext();) {
                CellElement c = (CellElement) it.next();
                if (c.getColumnSpan() > 1 || c.getRowSpan() > 1) {
                    spanned.add(c);
                }
                lastColumn = Math.max(lastColumn, c.getColumn() + c.getColumnSpan() - 1);
                lastRow = Math.max(lastRow, c.getRow() + c.getRowSpan() - 1);
            }
            boundsKnown = true;
        }
    }

    public int getColumnCount() {
        return getLastColumn() + 1;
    }

    public int getRowCount() {
        return getLastRow() + 1;
    }

    /**
     * Merges rows rowFrom..rowTo and columns columnFrom..columnTo into the cell at their top-left
     * corner (created when missing); the other cells inside are dropped.
     */
    public void merge(int rowFrom, int rowTo, int columnFrom, int columnTo) {
        CellElement first = (CellElement) cells.get(key(columnFrom, rowFrom));
        for (int r = rowFrom; r <= rowTo; r++) {
            for (int c = columnFrom; c <= columnTo; c++) {
                if (r != rowFrom || c != columnFrom) {
                    cells.remove(key(c, r));
                }
            }
        }
        if (first == null) {
            first = new CellElement(columnFrom, rowFrom);
            addCellElement(first);
        }
        first.setColumnSpan(columnTo - columnFrom + 1);
        first.setRowSpan(rowTo - rowFrom + 1);
        boundsKnown = false;
    }

    /** Removes the row: its cells go, the rows below move up one, spans across it shrink. */
    public void removeRow(int row) {
        List all = new ArrayList(cells.values());
        removeAllCellElements();
        for (int i = 0; i < all.size(); i++) {
            CellElement c = (CellElement) all.get(i);
            if (c.getRow() == row) {
                continue;
            }
            if (c.getRow() > row) {
                c.setRow(c.getRow() - 1);
            } else if (c.getRow() + c.getRowSpan() - 1 >= row) {
                c.setRowSpan(c.getRowSpan() - 1);
            }
            addCellElement(c);
        }
        shift(rowHeights, row);
    }

    /** Removes the column: its cells go, the columns right of it move left one. */
    public void removeColumn(int column) {
        List all = new ArrayList(cells.values());
        removeAllCellElements();
        for (int i = 0; i < all.size(); i++) {
            CellElement c = (CellElement) all.get(i);
            if (c.getColumn() == column) {
                continue;
            }
            if (c.getColumn() > column) {
                c.setColumn(c.getColumn() - 1);
            } else if (c.getColumn() + c.getColumnSpan() - 1 >= column) {
                c.setColumnSpan(c.getColumnSpan() - 1);
            }
            addCellElement(c);
        }
        shift(columnWidths, column);
    }

    private static void shift(TreeMap sizes, int removed) {
        TreeMap moved = new TreeMap();
        for (Iterator it = sizes.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            int i = ((Integer) e.getKey()).intValue();
            if (i != removed) {
                moved.put(new Integer(i > removed ? i - 1 : i), e.getValue());
            }
        }
        sizes.clear();
        sizes.putAll(moved);
    }

    // ---- sizes

    public void setRowHeight(int row, double height) {
        rowHeights.put(new Integer(row), new Double(height));
    }

    public double getRowHeight(int row) {
        Double h = (Double) rowHeights.get(new Integer(row));
        return h == null ? DEFAULT_ROW_HEIGHT : h.doubleValue();
    }

    public void setColumnWidth(int column, double width) {
        columnWidths.put(new Integer(column), new Double(width));
    }

    public double getColumnWidth(int column) {
        Double w = (Double) columnWidths.get(new Integer(column));
        return w == null ? DEFAULT_COLUMN_WIDTH : w.doubleValue();
    }

    // ---- page settings, header and footer

    public void setHeader(int type, ReportHF header) {
        headers.put(new Integer(type), header);
    }

    public ReportHF getHeader(int type) {
        return (ReportHF) headers.get(new Integer(type));
    }

    public void setFooter(int type, ReportHF footer) {
        footers.put(new Integer(type), footer);
    }

    public ReportHF getFooter(int type) {
        return (ReportHF) footers.get(new Integer(type));
    }

    public ReportSettings getReportSettings() {
        return reportSettings;
    }

    public void setReportSettings(ReportSettings reportSettings) {
        this.reportSettings = reportSettings;
    }

    public CellGUIAttr getReportGUIAttr() {
        return reportGUIAttr;
    }

    /** The object naming this report's stored settings (a ReportParameterBean). */
    public void setXMLable(Object xmlable) {
        this.xmlable = xmlable;
    }

    public Object getXMLable() {
        return xmlable;
    }

    /** Rows pageRowHeaderFrom..pageRowHeaderTo repeat at the top of every printed page. */
    public void setPageRowHeaderFrom(int row) {
        pageRowHeaderFrom = row;
    }

    public int getPageRowHeaderFrom() {
        return pageRowHeaderFrom;
    }

    public void setPageRowHeaderTo(int row) {
        pageRowHeaderTo = row;
    }

    public int getPageRowHeaderTo() {
        return pageRowHeaderTo;
    }

    // ---- pages and print

    public Iterator generateReportPageIterator() {
        return ReportPage.paginate(this).iterator();
    }

    public void print() throws PrinterException {
        print(true);
    }

    public void print(boolean showDialog) throws PrinterException {
        GraphHelper.print(generateReportPageIterator(), showDialog);
    }

    public void print(boolean showDialog, String printerName) throws PrinterException {
        GraphHelper.print(generateReportPageIterator(), showDialog, printerName);
    }

    /** A copy whose cells, sizes and settings can change without touching this one. */
    public Object clone() throws CloneNotSupportedException {
        {
            Report r = (Report) super.clone();
            r.cells = new HashMap();
            r.spanned = new ArrayList();
            r.boundsKnown = false;
            for (Iterator it = cells.values().iterator(); it.hasNext();) {
                r.addCellElement((CellElement) ((CellElement) it.next()).clone());
            }
            r.rowHeights = new TreeMap(rowHeights);
            r.columnWidths = new TreeMap(columnWidths);
            r.headers = new HashMap(headers);
            r.footers = new HashMap(footers);
            r.reportSettings = (ReportSettings) reportSettings.clone();
            return r;
        }
    }
}
