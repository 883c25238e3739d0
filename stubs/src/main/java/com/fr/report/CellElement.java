// Stand-in for the report engine's grid cell (com.fr.report.CellElement): a value at a column and
// row, spanning columns and rows, with its style, GUI attributes and name. The other attributes
// are carried as given (callers only copy them from cell to cell).
package com.fr.report;

import com.fr.base.Style;
import com.fr.report.cellElement.CellGUIAttr;

public class CellElement implements Cloneable {
    private int column, row, columnSpan = 1, rowSpan = 1;
    private Object value;
    private Style style = Style.getInstance();
    private CellGUIAttr cellGUIAttr;
    private String name;
    private Object attributes, barcodeAttr, cellExpandAttr, cellGroupAttr, cellWriteAttr, highlightGroup, map, note, script;
    private boolean pageAfterColumn, pageAfterRow, pageBeforeColumn, pageBeforeRow, repage, repeat;

    public CellElement() {
    }

    public CellElement(int column, int row) {
        this(column, row, 1, 1, null);
    }

    public CellElement(int column, int row, Object value) {
        this(column, row, 1, 1, value);
    }

    public CellElement(int column, int row, int columnSpan, int rowSpan, Object value) {
        this.column = column;
        this.row = row;
        this.columnSpan = Math.max(1, columnSpan);
        this.rowSpan = Math.max(1, rowSpan);
        this.value = value;
    }

    public int getColumn() { return column; }
    public void setColumn(int column) { this.column = column; }
    public int getRow() { return row; }
    public void setRow(int row) { this.row = row; }
    public int getColumnSpan() { return columnSpan; }
    public void setColumnSpan(int columnSpan) { this.columnSpan = Math.max(1, columnSpan); }
    public int getRowSpan() { return rowSpan; }
    public void setRowSpan(int rowSpan) { this.rowSpan = Math.max(1, rowSpan); }
    public Object getValue() { return value; }
    public void setValue(Object value) { this.value = value; }
    public Style getStyle() { return style; }
    public void setStyle(Style style) { this.style = style; }
    public CellGUIAttr getCellGUIAttr() { return cellGUIAttr; }
    public void setCellGUIAttr(CellGUIAttr cellGUIAttr) { this.cellGUIAttr = cellGUIAttr; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    /** True when the cell covers the given column and row. */
    public boolean contains(int col, int r) {
        return col >= column && col < column + columnSpan && r >= row && r < row + rowSpan;
    }

    /** The value as shown: a formula's result, formatted by the style. */
    public String getShowText() {
        Object v = value instanceof com.fr.report.cellElement.Formula
                ? ((com.fr.report.cellElement.Formula) value).getResult() : value;
        return style == null ? (v == null ? "" : v.toString()) : style.formatValue(v);
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public Object getAttributes() { return attributes; }
    public void setAttributes(Object o) { attributes = o; }
    public Object getBarcodeAttr() { return barcodeAttr; }
    public void setBarcodeAttr(Object o) { barcodeAttr = o; }
    public Object getCellExpandAttr() { return cellExpandAttr; }
    public void setCellExpandAttr(Object o) { cellExpandAttr = o; }
    public Object getCellGroupAttr() { return cellGroupAttr; }
    public void setCellGroupAttr(Object o) { cellGroupAttr = o; }
    public Object getCellWriteAttr() { return cellWriteAttr; }
    public void setCellWriteAttr(Object o) { cellWriteAttr = o; }
    public Object getHighlightGroup() { return highlightGroup; }
    public void setHighlightGroup(Object o) { highlightGroup = o; }
    public Object getMap() { return map; }
    public void setMap(Object o) { map = o; }
    public Object getNote() { return note; }
    public void setNote(Object o) { note = o; }
    public Object getScript() { return script; }
    public void setScript(Object o) { script = o; }
    public boolean isPageAfterColumn() { return pageAfterColumn; }
    public void setPageAfterColumn(boolean b) { pageAfterColumn = b; }
    public boolean isPageAfterRow() { return pageAfterRow; }
    public void setPageAfterRow(boolean b) { pageAfterRow = b; }
    public boolean isPageBeforeColumn() { return pageBeforeColumn; }
    public void setPageBeforeColumn(boolean b) { pageBeforeColumn = b; }
    public boolean isPageBeforeRow() { return pageBeforeRow; }
    public void setPageBeforeRow(boolean b) { pageBeforeRow = b; }
    public boolean isRepage() { return repage; }
    public void setRepage(boolean b) { repage = b; }
    public boolean isRepeat() { return repeat; }
    public void setRepeat(boolean b) { repeat = b; }
}
