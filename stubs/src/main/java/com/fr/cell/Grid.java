// Stand-in for the report engine's cell grid (com.fr.cell.Grid): the table that a JWorkSheet
// shows its sheet in, from a first sheet row on (the rows above it are the view's frozen rows,
// shown by a second grid limited to them). Each cell is drawn with its style (font, colour,
// alignment, borders, colour background; a merged block as one cell) and edited in place when it
// is editable; with cell editor definitions supported, a number cell takes only numbers within
// its digit limits.
package com.fr.cell;

import com.fr.base.Style;
import com.fr.base.background.ColorBackground;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.Formula;
import com.fr.report.cellElement.NumberCellEditorDef;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Iterator;
import javax.swing.BorderFactory;
import javax.swing.CellRendererPane;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;

public class Grid extends JTable {
    private static final long serialVersionUID = 1L;

    private final JWorkSheet owner;
    private int rowOffset; // sheet row shown as the grid's first row
    private final int rowLimit; // rows shown at most; -1 for all
    private boolean supportCellEditorDef;
    private final CellRendererPane blockPainter = new CellRendererPane();

    Grid(JWorkSheet owner, int rowLimit) {
        this.owner = owner;
        this.rowLimit = rowLimit;
        setModel(new Model());
        setAutoResizeMode(AUTO_RESIZE_OFF);
        setCellSelectionEnabled(true);
        setShowGrid(true);
        setGridColor(new Color(220, 220, 220));
        setDefaultRenderer(Object.class, new Renderer());
        getTableHeader().setReorderingAllowed(false);
        add(blockPainter);
    }

    public void setCellDragable(boolean cellDragable) {
        setDragEnabled(cellDragable);
        getTableHeader().setResizingAllowed(cellDragable);
    }

    public void setSupportCellEditorDef(boolean b) { supportCellEditorDef = b; }

    int getRowOffset() { return rowOffset; }
    void setRowOffset(int rowOffset) { this.rowOffset = rowOffset; }

    /** The JWorkSheet puts the column header (and the frozen rows) in the scroll pane itself. */
    protected void configureEnclosingScrollPane() {
        // Unlike JTable, which puts its own table header into the enclosing scroll pane's column
        // header, this override installs nothing itself; only the grid with no row limit asks the
        // owner to lay out the header panel, so a frozen grid never changes the scroll pane.
        if (rowLimit < 0) {
            owner.layoutHeader();
        }
    }

    private CellElement cellAt(int row, int column) {
        return owner.getReport().getCellElement(column, row + rowOffset);
    }

    /** Column and row counts of the view: the sheet's, plus spare ones when endless. */
    private class Model extends AbstractTableModel {
        private static final long serialVersionUID = 1L;

        public int getRowCount() {
            Report r = owner.getReport();
            if (r == null) {
                return 0;
            }
            int rows = r.getLastRow() + 1 + (owner.isRowEndless() ? 20 : 0);
            return rowLimit >= 0 ? Math.min(rowLimit, rows) : Math.max(0, rows - rowOffset);
        }

        public int getColumnCount() {
            Report r = owner.getReport();
            return r == null ? 0 : r.getLastColumn() + 1 + (owner.isColumnEndless() ? 5 : 0);
        }

        public String getColumnName(int column) {
            String s = "";
            for (int c = column + 1; c > 0; c = (c - 1) / 26) {
                s = (char) ('A' + (c - 1) % 26) + s;
            }
            return s;
        }

        public Object getValueAt(int row, int column) {
            return cellAt(row, column);
        }

        public boolean isCellEditable(int row, int column) {
            if (!owner.getReport().getReportGUIAttr().isEditable()) {
                return false;
            }
            CellElement cell = cellAt(row, column);
            return cell == null || cell.getCellGUIAttr() == null || cell.getCellGUIAttr().isEditable();
        }

        public void setValueAt(Object value, int row, int column) {
            CellElement cell = cellAt(row, column);
            if (supportCellEditorDef && cell != null && cell.getCellGUIAttr() != null
                    && cell.getCellGUIAttr().getCellEditorDef() instanceof NumberCellEditorDef
                    && value != null && value.toString().length() > 0) {
                NumberCellEditorDef def = (NumberCellEditorDef) cell.getCellGUIAttr().getCellEditorDef();
                if (!def.accepts(value.toString())) {
                    return;
                }
                value = new Double(value.toString().trim());
            }
            owner.getReport().setCellValue(column, row + rowOffset, value);
            fireTableCellUpdated(row, column);
        }
    }

    /** The rectangle of the block that a merged cell covers, in this grid. */
    private Rectangle blockRect(CellElement cell) {
        int first = Math.max(0, cell.getRow() - rowOffset);
        int last = Math.min(getRowCount() - 1, cell.getRow() + cell.getRowSpan() - 1 - rowOffset);
        int lastColumn = Math.min(getColumnCount() - 1, cell.getColumn() + cell.getColumnSpan() - 1);
        return getCellRect(first, cell.getColumn(), false).union(getCellRect(last, lastColumn, false));
    }

    /** Draws each merged block over its cells as one cell. */
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Report report = owner.getReport();
        if (report == null) {
            return;
        }
        Rectangle clip = g.getClipBounds();
        for (Iterator it = report.cellIterator(); it.hasNext();) {
            CellElement cell = (CellElement) it.next();
            int first = cell.getRow() - rowOffset, last = first + cell.getRowSpan() - 1;
            if ((cell.getColumnSpan() == 1 && cell.getRowSpan() == 1) || last < 0 || first >= getRowCount()
                    || cell.getColumn() >= getColumnCount()) {
                continue;
            }
            Rectangle r = blockRect(cell);
            if (r.width > 0 && r.height > 0 && (clip == null || r.intersects(clip))) {
                int row = Math.max(0, first);
                Component c = prepareRenderer(getCellRenderer(row, cell.getColumn()), row, cell.getColumn());
                g.setColor(c.getBackground());
                g.fillRect(r.x, r.y, r.width, r.height);
                blockPainter.paintComponent(g, c, this, r.x, r.y, r.width, r.height, true);
            }
        }
    }

    /** Starts editing with the cell's value rather than the cell itself. */
    public Component prepareEditor(TableCellEditor editor, int row, int column) {
        CellElement cell = cellAt(row, column);
        return editor.getTableCellEditorComponent(this, cell == null || cell.getValue() == null ? "" : cell.getValue(),
                isCellSelected(row, column), row, column);
    }

    /**
     * Unlike JTable, which picks the editor set on the column or else the default editor for the
     * column's class, every cell here gets the default editor looked up for String.
     */
    public TableCellEditor getCellEditor(int row, int column) {
        return getDefaultEditor(String.class);
    }

    private class Renderer extends DefaultTableCellRenderer {
        private static final long serialVersionUID = 1L;

        public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus,
                int row, int column) {
            CellElement cell = (CellElement) value;
            if (cell != null && cell.getValue() instanceof Formula) {
                Formula f = (Formula) cell.getValue();
                Report report = owner.getReport();
                if (f.getResult() == null || report instanceof WorkSheet && ((WorkSheet) report).isAutoRecalculate()) {
                    f.evaluate(report);
                }
            }
            JLabel label = (JLabel) super.getTableCellRendererComponent(table, cell == null ? "" : cell.getShowText(),
                    selected, focus, row, column);
            Style s = cell == null || cell.getStyle() == null ? Style.getInstance() : cell.getStyle();
            label.setFont(s.getFRFont());
            label.setHorizontalAlignment(s.getHorizontalAlignment());
            label.setVerticalAlignment(s.getVerticalAlignment());
            if (!selected) {
                label.setForeground(s.getFRFont().getForeground());
                label.setBackground(s.getBackground() instanceof ColorBackground
                        ? ((ColorBackground) s.getBackground()).getColor() : Color.WHITE);
            }
            label.setBorder(BorderFactory.createMatteBorder(s.getBorderTop() > 0 ? 1 : 0, s.getBorderLeft() > 0 ? 1 : 0,
                    s.getBorderBottom() > 0 ? 1 : 0, s.getBorderRight() > 0 ? 1 : 0, s.getBorderTopColor()));
            label.setToolTipText(cell != null && cell.getCellGUIAttr() != null ? cell.getCellGUIAttr().getTooltipText() : null);
            return label;
        }
    }
}
