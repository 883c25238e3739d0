// Stand-in for the report engine's sheet view (com.fr.cell.JWorkSheet): a Swing component that
// shows a work sheet in a Grid (a table over the cells, with the sheet's column widths and row
// heights, row numbers and column letters; the rows above the frozen row stay in view over the
// scrolled ones), reports the selected block as a CellSelection and fires "cellSelection" when it
// changes. Its action map holds the grid's key actions, so clearing it disables them.
package com.fr.cell;

import com.fr.report.Report;
import com.fr.report.WorkSheet;

import java.awt.BorderLayout;
import java.awt.Dimension;
import javax.swing.ActionMap;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

public class JWorkSheet extends JPanel {
    private static final long serialVersionUID = 1L;

    private Report report;
    private final Grid grid;
    private Grid frozenGrid;
    private final JScrollPane scrollPane;
    private boolean columnEndless = true, rowEndless = true;
    private boolean columnHeaderVisible = true;
    private final JTable rowHeader;

    public JWorkSheet() {
        this(new WorkSheet());
    }

    public JWorkSheet(Report report) {
        super(new BorderLayout());
        this.report = report;
        grid = new Grid(this, -1);
        scrollPane = new JScrollPane(grid);
        add(scrollPane, BorderLayout.CENTER);
        rowHeader = new JTable(new AbstractTableModel() {
            private static final long serialVersionUID = 1L;

            public int getRowCount() {
                return grid.getRowCount();
            }

            public int getColumnCount() {
                return 1;
            }

            public Object getValueAt(int row, int column) {
                return String.valueOf(row + grid.getRowOffset() + 1);
            }
        });
        rowHeader.setEnabled(false);
        rowHeader.setBackground(grid.getTableHeader().getBackground());
        rowHeader.setPreferredScrollableViewportSize(new Dimension(36, 0));
        scrollPane.setRowHeaderView(rowHeader);
        ActionMap mine = getActionMap();
        ActionMap gridMap = grid.getActionMap();
        Object[] keys = gridMap.allKeys();
        for (int i = 0; keys != null && i < keys.length; i++) {
            mine.put(keys[i], gridMap.get(keys[i]));
        }
        ActionMap delegating = new ActionMap();
        delegating.setParent(mine);
        grid.setActionMap(delegating);
        ListSelectionListener l = new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting()) {
                    firePropertyChange("cellSelection", null, getCellSelection());
                }
            }
        };
        grid.getSelectionModel().addListSelectionListener(l);
        grid.getColumnModel().getSelectionModel().addListSelectionListener(l);
        fireReportDataChanged();
    }

    public Grid getGrid() {
        return grid;
    }

    public Report getReport() {
        return report;
    }

    public void setReport(Report report) {
        this.report = report;
        fireReportDataChanged();
    }

    public WorkSheet getWorkSheet() {
        return (WorkSheet) report;
    }

    public void setWorkSheet(WorkSheet workSheet) {
        setReport(workSheet);
    }

    /** Shows the sheet's current cells, column widths and row heights again. */
    public void fireReportDataChanged() {
        ((AbstractTableModel) grid.getModel()).fireTableStructureChanged();
        for (int c = 0; c < grid.getColumnCount(); c++) {
            TableColumn col = grid.getColumnModel().getColumn(c);
            int w = (int) Math.round(report.getColumnWidth(c));
            col.setMinWidth(0);
            col.setPreferredWidth(w);
            col.setWidth(w);
        }
        setRowHeights(grid);
        ((AbstractTableModel) rowHeader.getModel()).fireTableDataChanged();
        for (int r = 0; r < grid.getRowCount(); r++) {
            rowHeader.setRowHeight(r, grid.getRowHeight(r));
        }
        if (frozenGrid != null) {
            ((AbstractTableModel) frozenGrid.getModel()).fireTableDataChanged();
            setRowHeights(frozenGrid);
        }
        grid.revalidate();
        repaint();
    }

    private void setRowHeights(Grid g) {
        for (int r = 0; r < g.getRowCount(); r++) {
            g.setRowHeight(r, Math.max(1, (int) Math.round(report.getRowHeight(r + g.getRowOffset()))));
        }
    }

    /** Puts the column header and the frozen rows above the scrolled rows. */
    void layoutHeader() {
        JPanel header = new JPanel(new BorderLayout());
        if (columnHeaderVisible) {
            header.add(grid.getTableHeader(), BorderLayout.NORTH);
        }
        if (frozenGrid != null) {
            header.add(frozenGrid, BorderLayout.CENTER);
        }
        scrollPane.setColumnHeaderView(header.getComponentCount() == 0 ? null : header);
    }

    /** The selected block (sheet columns and rows); the first cell when nothing is selected. */
    public CellSelection getCellSelection() {
        int[] rows = grid.getSelectedRows();
        int[] cols = grid.getSelectedColumns();
        if (rows.length == 0 || cols.length == 0) {
            return new CellSelection(0, 0, 1, 1);
        }
        return new CellSelection(cols[0], rows[0] + grid.getRowOffset(), cols[cols.length - 1] - cols[0] + 1,
                rows[rows.length - 1] - rows[0] + 1);
    }

    public boolean isColumnEndless() { return columnEndless; }

    public void setColumnEndless(boolean b) {
        columnEndless = b;
        fireReportDataChanged();
    }

    public boolean isRowEndless() { return rowEndless; }

    public void setRowEndless(boolean b) {
        rowEndless = b;
        fireReportDataChanged();
    }

    public void setColumnHeaderVisible(boolean b) {
        columnHeaderVisible = b;
        layoutHeader();
    }

    /** Shows or hides the row numbers left of the scrolled rows. */
    public void setRowHeaderVisible(boolean b) {
        scrollPane.setRowHeaderView(b ? rowHeader : null);
    }

    /** Rows above this one stay in view while the others scroll; 0 or less for none. */
    public void setFrozenRow(int row) {
        grid.setRowOffset(Math.max(0, row));
        if (row > 0) {
            frozenGrid = new Grid(this, row);
            frozenGrid.setAutoCreateColumnsFromModel(false);
            frozenGrid.setColumnModel(grid.getColumnModel());
            frozenGrid.setFocusable(false);
        } else {
            frozenGrid = null;
        }
        layoutHeader();
        fireReportDataChanged();
    }

    /** Columns are not frozen by this stand-in: the call is taken and does nothing. */
    public void setFrozenColumn(int column) {
    }
}
