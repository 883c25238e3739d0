// Stand-in for the report engine's work sheet (com.fr.report.WorkSheet): a report whose cells
// are filled by code; execute() works out its formulas, cells can be found by name, and row
// heights can be fitted to the text.
package com.fr.report;

import com.fr.base.FRFont;
import com.fr.report.cellElement.Formula;

import java.util.Iterator;

public class WorkSheet extends Report {
    private boolean autoRecalculate;

    public WorkSheet() {
    }

    /**
     * Works out every formula cell over the current values, and fits the row heights to the text
     * when the settings ask for it; returns this sheet.
     */
    public Report execute() {
        recalculate();
        if (getReportSettings().isShrinkRowHeightToFitContent()) {
            shrinkToFitRowHeight();
        }
        return this;
    }

    /** Works out every formula cell over the current values. */
    public void recalculate() {
        for (Iterator it = cellIterator(); it.hasNext();) {
            CellElement cell = (CellElement) it.next();
            if (cell.getValue() instanceof Formula) {
                ((Formula) cell.getValue()).evaluate(this);
            }
        }
    }

    /** With auto recalculation a sheet view works the formulas out whenever it draws them. */
    public void setAutoRecalculate(boolean autoRecalculate) {
        this.autoRecalculate = autoRecalculate;
    }

    public boolean isAutoRecalculate() {
        return autoRecalculate;
    }

    /** The cell given this name, or null. */
    public CellElement getCellElement(String name) {
        for (Iterator it = cellIterator(); it.hasNext();) {
            CellElement cell = (CellElement) it.next();
            if (name != null && name.equals(cell.getName())) {
                return cell;
            }
        }
        return null;
    }

    /**
     * Sets each visible row's height to the tallest of its single-row cells: the text's lines
     * (wrapped at the cell's width) times the font's line height.
     */
    public void shrinkToFitRowHeight() {
        int last = getLastRow();
        for (int row = 0; row <= last; row++) {
            if (getRowHeight(row) == 0) {
                continue;
            }
            double height = 0;
            CellElement[] cells = getRow(row);
            for (int i = 0; i < cells.length; i++) {
                if (cells[i].getRowSpan() != 1) {
                    continue;
                }
                FRFont font = cells[i].getStyle() == null ? FRFont.getInstance() : cells[i].getStyle().getFRFont();
                double width = 0;
                for (int c = cells[i].getColumn(); c < cells[i].getColumn() + cells[i].getColumnSpan(); c++) {
                    width += getColumnWidth(c);
                }
                String text = cells[i].getShowText();
                double charsPerLine = Math.max(1, Math.floor((width - 4) / font.getSize()));
                int lines = Math.max(1, (int) Math.ceil(text.length() / charsPerLine));
                height = Math.max(height, lines * font.getSize() * 1.4 + 4);
            }
            if (height > 0) {
                setRowHeight(row, height);
            }
        }
    }
}
