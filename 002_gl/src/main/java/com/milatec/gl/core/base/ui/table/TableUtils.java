package com.milatec.gl.core.base.ui.table;

import com.milatec.pf.control.Control;
import com.milatec.pf.control.table.FBaseTableColumn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

// ------------------------------------------------------------------------------
/**
 * Class TableUtils
 */
public class TableUtils
// ------------------------------------------------------------------------------
{

	/**
	 * Builds a JTable with the given columns and a BeanTableModel
	 */
	public static JTable buildJTable(String[][] columnInfo, int[] editMode) {
		JTable table = new JTable();
		table.setColumnModel(TableUtils.columnModelFactory(columnInfo, editMode));
		// This must come before setModel. With automatic column creation on, setModel would
		// rebuild the columns from the model and discard the column model set above.
		table.setAutoCreateColumnsFromModel(false);
		table.setModel(new BeanTableModel(table));
		return table;
	}

	/**
			 *     @param columnInfo
	 *            String[][] {{identifer,columnHeader},...},
	 *     @param editMode
	 */
	public static TableColumnModel columnModelFactory(String[][] columnInfo,
			int[] editMode) {
		DefaultTableColumnModel model = new DefaultTableColumnModel();
		if (columnInfo == null) {
			return model;
		}
		// Each columnInfo entry is {identifier, header}, and its position becomes the model index.
		// A non-null editMode needs at least as many entries as columnInfo.
		for (int i = 0; i < columnInfo.length; i++) {
			model.addColumn(TableUtils.columnFactory(columnInfo[i][1],
					columnInfo[i][0], i,
					(editMode == null ? -1 : editMode[i])));
		}
		return model;
	}

	/**
			 * columnFactory method
	 * @param header String
	 * @param id String
	 * @param modelIndex int
	 * @param editModel int
	 * @return TableColumn, with the CellEditor
	 */
	public static TableColumn columnFactory(String header, String id,
			int modelIndex, int editModel)
	// ------------------------------------------------------------------------------
	{
		TableColumn column = new TableColumn();
		column.setHeaderValue(header);
		column.setIdentifier(id);
		column.setModelIndex(modelIndex);
		// 1 gives a text-field editor and 2 a check box. Any other value leaves the column editor
		// unset, so JTable uses its default editor for the column class.
		if (editModel == 1) {
			column.setCellEditor(new DefaultCellEditor(new JTextField()));
		}
		if (editModel == 2) {
			column.setCellEditor(new DefaultCellEditor(new JCheckBox()));
		}
		return column;
	}

	/**
			 * rowModelFactory method with the rowInfo
	 * @return TableRowModel
	 */
	public static TableRowModel rowModelFactory(String[][] rowInfo) {
		return new TableRowModel(rowInfo);
	}

	/**
			 * rowHeaderFactory method with the rowInfo and the table
	 * @param rowInfo String[][]
	 * @param table JTable
	 * @return JList
	 */
	public static JList rowHeaderFactory(final String[][] rowInfo,
			final JTable table)
	// ------------------------------------------------------------------------------
	{

		ListModel lm = new AbstractListModel() {

			private static final long serialVersionUID = -1459498523618836957L;

			public int getSize() {
				return rowInfo.length;
			}

			public Object getElementAt(int index) {
				return rowInfo[index][1];
			}
		};

		JList rowHeader = new JList(lm);
		rowHeader.setFixedCellWidth(150);
		// The row height is copied once here. Later changes to the table's row height are not
		// followed.
		rowHeader.setFixedCellHeight(table.getRowHeight());
		rowHeader.setBackground(table.getBackground());
		rowHeader.setCellRenderer(new RowHeaderRenderer(table));
		// set row header's background = table header background
		rowHeader.setBackground(table.getTableHeader().getBackground());
		return rowHeader;
	}

	/**
			 *
	 * @param table JTable
	 * @return JScrollPane with the JTable
	 */
	public static JScrollPane buildTableScrollPane(JTable table) {
		JScrollPane paneInnerTable = new JScrollPane();
		paneInnerTable.setViewportView(table);
		return paneInnerTable;
	}

	/**
			 *
	 * @param table JTable
	 * @param data List
	 */
	public static void setTableData(JTable table, List data) {
		BeanTableModel model = null;
		// An existing BeanTableModel is cleared and reused rather than replaced.
		if (!(table.getModel() instanceof BeanTableModel)) {
			model = new BeanTableModel(table);
		} else {
			model = (BeanTableModel) table.getModel();
			model.clear();
		}
		model.setRows(data);
		model.setTable(table);
		table.setModel(model);
		table.updateUI();
	}

	/**
			 *
	 * @param table JTable
	 * @return List
	 */
	public static List getAllRowObjects(final JTable table) {
		return ((BeanTableModel) table.getModel()).getRows();
	}

	/**
			 *
	 * @param table JTable
	 * @return List
	 */
	public static List getSelectedRowObjects(final JTable table) {
		return TableUtils.getSelectedRowObjects(table, table.getSelectedRows());
	}

	/**
			 * getSelectedRowObjects method with two parameter
	 * @param table JTable
	 * @param indices int[]
	 * @return List
	 */
	public static List getSelectedRowObjects(final JTable table, int[] indices)
	// ------------------------------------------------------------------------------
	{
		List selectedRows = new ArrayList();
		BeanTableModel model = (BeanTableModel) table.getModel();
		// Indices go straight into the model list, so they must be model positions. At most
		// getRowCount() entries are taken.
		for (int i = 0; i < indices.length && i < table.getRowCount(); i++) {
			selectedRows.add(model.getRows().get(indices[i]));
		}
		return selectedRows;
	}

	/**
			 * getSingleSelectionRowObject method with one parameter
	 * @param table JTable
	 * @return Object
	 */
	public static Object getSingleSelectionRowObject(final JTable table)
	// ------------------------------------------------------------------------------
	{
		BeanTableModel model = (BeanTableModel) table.getModel();
		// Uses the anchor, not the lowest selected row. An anchor of -1 (no selection) yields
		// null.
		int rowIndex = table.getSelectionModel().getAnchorSelectionIndex();
		if (rowIndex > -1 && rowIndex < table.getRowCount()) {
			return model.getRows().get(rowIndex);
		} else {
			return null;
		}
	}

	/**
			 * Removes the given rows, firing one deletion event per run of
	 * consecutive rows
	 * @param table JTable
	 * @param rows int[]
	 */
	public static void removeTableData(final JTable table, int[] rows)
	// ------------------------------------------------------------------------------
	{
		// Sorts the caller's array in place. Removal runs from the highest index down so that each
		// remove does not shift indices still pending; rows must hold distinct indices. j marks
		// the top of the current run, and an event fires when the run breaks. Example: {2,3,4,7}
		// fires (7,7), then (2,4).
		Arrays.sort(rows);
		BeanTableModel model = (BeanTableModel) table.getModel();
		List dataRows = model.getRows();
		int j = rows.length - 1;
		for (int i = rows.length - 1; i > -1; i--) {
			// rows[i] is an int, so this removes by position.
			dataRows.remove(rows[i]);
			if (i == 0 || (rows[i] - rows[i - 1]) != 1) {
				model.fireTableRowsDeleted(rows[i], rows[j]);
				j = i - 1;
			}
		}
		table.updateUI();
	}

	/**
			 *
	 * @param table JTable
	 */
	public static void removeTableData(final JTable table)
	// ------------------------------------------------------------------------------
	{
		BeanTableModel model = (BeanTableModel) table.getModel();
		int rowsNum = model.getRowCount();
		model.clear();
		// With no rows it still fires (0,0), so the range is never negative.
		model.fireTableRowsDeleted(0, rowsNum - 1 < 0 ? 0 : rowsNum - 1);
	}

	/**
			 * insertTableData method
	 * @param table JTable
	 * @param list List
	 * @param startIndex int
	 */
	public static void insertTableData(final JTable table, List list,
			int startIndex)
	// ------------------------------------------------------------------------------
	{
		BeanTableModel model = (BeanTableModel) table.getModel();
		List dataRows = model.getRows();
		// Adding from the last element to the same index keeps the list order: {a,b} at 3 leaves a
		// at 3 and b at 4.
		for (int i = list.size() - 1; i > -1; i--) {
			dataRows.add(startIndex, list.get(i));
		}
		model.fireTableRowsInserted(startIndex, startIndex + list.size() - 1);
	}

	/**
			 *
	 * @param table JTable
	 * @param list List
	 */
	public static void insertTableData(final JTable table, List list)
	// ------------------------------------------------------------------------------
	{
		insertTableData(table, list, table.getRowCount());
	}

	/**
			 *
	 * @param table JTable
	 * @param object Object
	 * @param rowIndex int
	 */
	public static void insertTableData(final JTable table, Object object,
			int rowIndex)
	// ------------------------------------------------------------------------------
	{
		List list = new ArrayList();
		list.add(object);
		insertTableData(table, list, rowIndex);
	}

	/**
			 *
	 * @param table JTable
	 * @param object Object
	 */
	public static void insertTableData(final JTable table, Object object)
	// ------------------------------------------------------------------------------
	{
		insertTableData(table, object, table.getRowCount());
	}

	/**
			 *
	 * @param src JTable
	 * @param target JTable
	 */
	public static void transportSelectedRow(final JTable src, final JTable target)
	// ------------------------------------------------------------------------------
	{
		int[] rows = src.getSelectedRows();
		if (rows == null || rows.length == 0) {
			return;
		}
		// The objects are taken before removal, because removal shifts the selected indices.
		List selectedData = TableUtils.getSelectedRowObjects(src);
		TableUtils.removeTableData(src, rows);
		TableUtils.insertTableData(target, selectedData);
		Arrays.sort(rows);
		// rows[0] is the lowest removed index. The index picked is the row that moved into that
		// position, or the one before it when the removal reached the end.
		int selectedIndex = (rows[0] < src.getRowCount() ? rows[0]
				: rows[0] - 1);
		if (selectedIndex > 0)
			src.setRowSelectionInterval(selectedIndex, selectedIndex);
	}

	/**
			 *
	 * @param control Control
	 * @param title String
	 * @param id String
	 * @param alignment String
	 * @param width int
	 * @param visible boolean
	 * @param editable boolean
	 * @return FBaseTableColumn
	 */
	public static FBaseTableColumn getTableColumn(Control control,
			String title, String id, String alignment, int width,
			boolean visible, boolean editable) {

		FBaseTableColumn column = new FBaseTableColumn();
		column.setTitle(title);
		column.setId(id);
		column.addControl(control);
		column.setAlignment(alignment);
		column.setWidth(width);
		column.setVisible(visible);
		column.setEditable(editable);
		return column;

	}

}
