// Stand-in for the report engine's cell selection (com.fr.cell.CellSelection): the selected block
// of a sheet view, by its first column and row and its spans.
package com.fr.cell;

public class CellSelection {
    private final int column, row, columnSpan, rowSpan;

    public CellSelection(int column, int row, int columnSpan, int rowSpan) {
        this.column = column;
        this.row = row;
        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
    }

    public int getColumn() { return column; }
    public int getRow() { return row; }
    public int getColumnSpan() { return columnSpan; }
    public int getRowSpan() { return rowSpan; }

    public String toString() {
        return "CellSelection[" + column + "," + row + "," + columnSpan + "," + rowSpan + "]";
    }
}
