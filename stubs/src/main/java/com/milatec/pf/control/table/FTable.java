/*
 * Stand-in for the platform's data grid FTable: a panel holding a JTable (the "right active
 * table") over the rows that the caller sets (maps such as XMLData, or beans), one column per
 * FBaseTableColumn, with a locked left table of row numbers, an optional check-box column
 * ("isCheck", kept in each row), an optional sum row and sorting by a click on a column header.
 * Row indexes given to and returned by its methods count the data rows in the order shown;
 * getValueAt/setValueAt(row, id) count the table's rows, the sum row on top included.
 */
package com.milatec.pf.control.table;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.apache.commons.beanutils.PropertyUtils;

import com.milatec.pf.util.XMLData;

public class FTable extends JPanel
{
	private static final long serialVersionUID = 1L;

	/** Id of the check-box column and the row key that holds its Boolean. */
	public static final String CHECK_ID = "isCheck";

	private String id;

	private final FTableModel model = new FTableModel();

	private final List columns = new ArrayList();

	private FBaseTableColumn checkColumn;

	private FBaseTableColumnModel columnModel = new FBaseTableColumnModel();

	private final JTable rightTable;

	private final JTable leftTable;

	private final JScrollPane scrollPane;

	private boolean isCheck = false;

	private boolean checkBoxAffectedByClickRow = true;

	private boolean showHeaderCheckBox = true;

	private boolean showRowNumber = true;

	private boolean showSumRow = false;

	private boolean sumRowAtTop = true;

	private boolean sortable = true;

	private boolean localmemo = false;

	private int sortColumn = -1;

	private boolean sortAscending = true;

	private Class rowClass;

	private final PropertyChangeListener visibleListener = new PropertyChangeListener()
	{
		public void propertyChange(PropertyChangeEvent e)
		{
			if ("visible".equals(e.getPropertyName()))
			{
				rebuildColumns();
			}
		}
	};

	public FTable()
	{
		this(false);
	}

	public FTable(boolean isCheck)
	{
		super(new BorderLayout());
		rightTable = new JTable(model, columnModel)
		{
			private static final long serialVersionUID = 1L;

			public TableCellRenderer getCellRenderer(int row, int column)
			{
				TableCellRenderer r = super.getCellRenderer(row, column);
				if (model.isSumRow(row) && getColumnModel().getColumn(column) != checkColumn)
				{
					return sumRenderer;
				}
				return r;
			}
		};
		rightTable.setAutoCreateColumnsFromModel(false);
		rightTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		rightTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		rightTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		// The grid's own key listener (after the look and feel's): Enter moves to the next cell
		// of the row, then to the first cell of the next row. Screens with their own key handling
		// remove it.
		rightTable.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				int row = rightTable.getSelectedRow();
				int column = rightTable.getSelectedColumn();
				if (e.getKeyCode() != KeyEvent.VK_ENTER || row < 0 || column < 0)
				{
					return;
				}
				e.consume();
				if (rightTable.isEditing())
				{
					rightTable.getCellEditor().stopCellEditing();
				}
				if (column + 1 < rightTable.getColumnCount())
				{
					rightTable.changeSelection(row, column + 1, false, false);
				}
				else if (row + 1 < rightTable.getRowCount())
				{
					rightTable.changeSelection(row + 1, 0, false, false);
				}
			}
		});
		leftTable = new JTable(new RowNumberModel());
		leftTable.setSelectionModel(rightTable.getSelectionModel());
		leftTable.setFocusable(false);
		leftTable.getColumnModel().getColumn(0).setPreferredWidth(36);
		leftTable.setPreferredScrollableViewportSize(new java.awt.Dimension(36, 0));
		DefaultTableCellRenderer numberRenderer = new DefaultTableCellRenderer();
		numberRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		numberRenderer.setBackground(UIManager.getColor("TableHeader.background"));
		leftTable.getColumnModel().getColumn(0).setCellRenderer(numberRenderer);
		scrollPane = new JScrollPane(rightTable);
		add(scrollPane, BorderLayout.CENTER);
		rightTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				if (!e.getValueIsAdjusting() && FTable.this.isCheck && checkBoxAffectedByClickRow)
				{
					checkSelectedRows();
				}
			}
		});
		rightTable.getTableHeader().addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				headerClicked(rightTable.columnAtPoint(e.getPoint()));
			}
		});
		model.addTableModelListener(new javax.swing.event.TableModelListener()
		{
			public void tableChanged(javax.swing.event.TableModelEvent e)
			{
				AbstractTableModel left = (AbstractTableModel) leftTable.getModel();
				if (e.getType() == javax.swing.event.TableModelEvent.UPDATE && e.getLastRow() != Integer.MAX_VALUE
						&& e.getLastRow() < left.getRowCount())
				{
					left.fireTableRowsUpdated(e.getFirstRow(), e.getLastRow());
				}
				else
				{
					left.fireTableDataChanged();
				}
			}
		});
		setShowRowNumber(true);
		setIsCheck(isCheck);
	}

	// ---------------------------------------------------------------- columns

	public void addColumn(FBaseTableColumn column)
	{
		if (column == null)
		{
			return;
		}
		columns.add(column);
		prepareColumn(column);
		rebuildColumns();
	}

	public void removeColumn(FBaseTableColumn column)
	{
		if (columns.remove(column))
		{
			column.removePropertyChangeListener(visibleListener);
			rebuildColumns();
		}
	}

	private void prepareColumn(FBaseTableColumn column)
	{
		column.removePropertyChangeListener(visibleListener);
		column.addPropertyChangeListener(visibleListener);
		if (column.getCellRenderer() == null)
		{
			column.setCellRenderer(new FBaseTableCellRenderer());
		}
		if (column.getCellEditor() == null && column != checkColumn)
		{
			column.setCellEditor(new FBaseTableCellEditor(column));
		}
	}

	/** Puts the check column and the visible columns into the shown column model. */
	private void rebuildColumns()
	{
		stopEditing();
		List all = new ArrayList();
		if (isCheck)
		{
			all.add(getCheckColumn());
		}
		all.addAll(columns);
		model.setColumns(all);
		FBaseTableColumnModel cm = columnModel;
		while (cm.getColumnCount() > 0)
		{
			cm.removeColumn(cm.getColumn(0));
		}
		for (int i = 0; i < all.size(); i++)
		{
			FBaseTableColumn c = (FBaseTableColumn) all.get(i);
			if (c.isVisible())
			{
				cm.addColumn(c);
			}
		}
		rightTable.getTableHeader().repaint();
		revalidate();
		repaint();
	}

	private FBaseTableColumn getCheckColumn()
	{
		if (checkColumn == null)
		{
			checkColumn = new FBaseTableColumn();
			checkColumn.setId(CHECK_ID);
			checkColumn.setTitle("");
			checkColumn.setWidth(30);
			checkColumn.setEditable(true);
			checkColumn.setCellRenderer(new CheckRenderer());
			checkColumn.setCellEditor(rightTable.getDefaultEditor(Boolean.class));
			checkColumn.setHeaderRenderer(new CheckHeaderRenderer());
		}
		return checkColumn;
	}

	/** The data columns, shown or hidden, without the check column. */
	public FBaseTableColumn[] getAllColumns()
	{
		return (FBaseTableColumn[]) columns.toArray(new FBaseTableColumn[columns.size()]);
	}

	public FBaseTableColumn getColumnById(String id)
	{
		if (id == null)
		{
			return null;
		}
		if (CHECK_ID.equals(id) && isCheck)
		{
			return getCheckColumn();
		}
		for (int i = 0; i < columns.size(); i++)
		{
			FBaseTableColumn c = (FBaseTableColumn) columns.get(i);
			if (id.equals(c.getId()))
			{
				return c;
			}
		}
		return null;
	}

	public FBaseTableColumn getColumn(String id)
	{
		return getColumnById(id);
	}

	public void setColumnVisible(String id, boolean visible)
	{
		FBaseTableColumn c = getColumnById(id);
		if (c != null)
		{
			c.setVisible(visible);
			rebuildColumns();
		}
	}

	/** The shown columns (the check column first when there is one). */
	public FBaseTableColumnModel getColumnModel()
	{
		return columnModel;
	}

	/** Takes the columns of the given model, in its order, as this table's columns. */
	public void setColumnModel(FBaseTableColumnModel newModel)
	{
		columns.clear();
		for (int i = 0; i < newModel.getColumnCount(); i++)
		{
			FBaseTableColumn c = newModel.getColumn(i);
			if (CHECK_ID.equals(c.getId()))
			{
				continue;
			}
			columns.add(c);
			prepareColumn(c);
		}
		rebuildColumns();
	}

	public int getColumnCount()
	{
		return columnModel.getColumnCount();
	}

	// ---------------------------------------------------------------- data

	public void setData(List data)
	{
		stopEditing();
		rightTable.clearSelection();
		List d = data == null ? new ArrayList() : data;
		for (int i = 0; i < d.size(); i++)
		{
			// rows are handed back (getCurrentRow) and changed as XMLData
			if (d.get(i) instanceof Map && d.get(i).getClass().getName().startsWith("java.util."))
			{
				try
				{
					d.set(i, new XMLData((Map) d.get(i)));
				}
				catch (UnsupportedOperationException e)
				{
					d = new ArrayList(d);
					i--;
				}
			}
		}
		if (!d.isEmpty() && d.get(0) != null)
		{
			rowClass = d.get(0).getClass();
		}
		model.setData(d);
		fillCheck();
		sortColumn = -1;
	}

	/** The rows as set and edited (the list itself). */
	public List getData()
	{
		return model.getData();
	}

	public void removeData()
	{
		setData(new ArrayList());
	}

	public void deleteAllRows()
	{
		stopEditing();
		rightTable.clearSelection();
		model.getData().clear();
		model.resetOrder();
	}

	private void fillCheck()
	{
		if (!isCheck)
		{
			return;
		}
		List d = model.getData();
		for (int i = 0; i < d.size(); i++)
		{
			if (d.get(i) instanceof Map && !(((Map) d.get(i)).get(CHECK_ID) instanceof Boolean))
			{
				((Map) d.get(i)).put(CHECK_ID, Boolean.FALSE);
			}
		}
	}

	public int getRowCount()
	{
		return model.getData().size();
	}

	public Object getValueAt(int row, String id)
	{
		if (getColumnById(id) == null)
		{
			throw new IllegalArgumentException("no column " + id);
		}
		return model.getValueAt(row, id);
	}

	public void setValueAt(Object value, int row, String id)
	{
		model.setValueAt(value, row, id);
	}

	public XMLData getDataByIndex(int index)
	{
		List d = model.getData();
		return index < 0 || index >= d.size() ? null : toXMLData(d.get(index));
	}

	/** A row as XMLData: the row itself when it is one, else a copy of its entries. */
	private static XMLData toXMLData(Object row)
	{
		if (row == null || row instanceof XMLData)
		{
			return (XMLData) row;
		}
		if (row instanceof Map)
		{
			return new XMLData((Map) row);
		}
		XMLData x = new XMLData();
		try
		{
			x.putAll(PropertyUtils.describe(row));
			x.remove("class");
		}
		catch (Exception e)
		{
			// a row without readable properties gives an empty map
		}
		return x;
	}

	private Object newRow()
	{
		if (rowClass != null && !Map.class.isAssignableFrom(rowClass))
		{
			try
			{
				return rowClass.newInstance();
			}
			catch (Exception e)
			{
				// falls back to a map
			}
		}
		XMLData row = new XMLData();
		if (isCheck)
		{
			row.put(CHECK_ID, Boolean.FALSE);
		}
		return row;
	}

	public void addBlankRow()
	{
		addBlankRow(getRowCount());
	}

	/** Inserts an empty row before the given position. */
	public void addBlankRow(int index)
	{
		insert(newRow(), index);
	}

	public void addRow(XMLData row)
	{
		addRow(row, getRowCount());
	}

	public void addRow(XMLData row, int index)
	{
		if (isCheck && row != null && !(row.get(CHECK_ID) instanceof Boolean))
		{
			row.put(CHECK_ID, Boolean.FALSE);
		}
		insert(row, index);
	}

	private void insert(Object row, int index)
	{
		stopEditing();
		List d = model.getData();
		int i = Math.max(0, Math.min(index, d.size()));
		int[] sorted = model.getOrder();
		int at = i < sorted.length ? sorted[i] : d.size();
		d.add(at, row);
		sortColumn = -1;
		model.resetOrder();
		setRowSelectionInterval(i, i);
	}

	public void deleteRow(int index)
	{
		stopEditing();
		List d = model.getData();
		if (index < 0 || index >= d.size())
		{
			return;
		}
		int shown = model.rowOfData(index) - model.offset();
		d.remove(index);
		sortColumn = -1;
		model.resetOrder();
		int next = Math.min(shown, d.size() - 1);
		if (next >= 0)
		{
			setRowSelectionInterval(next, next);
		}
	}

	public void deleteSelectedRows()
	{
		stopEditing();
		int[] sel = getSelectedRowModelIndexes();
		Arrays.sort(sel);
		List d = model.getData();
		for (int i = sel.length - 1; i >= 0; i--)
		{
			d.remove(sel[i]);
		}
		rightTable.clearSelection();
		sortColumn = -1;
		model.resetOrder();
	}

	public void moveUpCurrentRow()
	{
		moveCurrentRow(-1);
	}

	public void moveDownCurrentRow()
	{
		moveCurrentRow(1);
	}

	private void moveCurrentRow(int step)
	{
		stopEditing();
		int pos = getCurrentRowIndex();
		int to = pos + step;
		if (pos < 0 || to < 0 || to >= getRowCount())
		{
			return;
		}
		int[] order = model.getOrder();
		List d = model.getData();
		int a = order[pos];
		int b = order[to];
		Object row = d.get(a);
		d.set(a, d.get(b));
		d.set(b, row);
		model.fireTableDataChanged();
		setRowSelectionInterval(to, to);
	}

	/** For each shown position, the row's index in getData(). */
	public int[] getSortedIndex()
	{
		return model.getOrder();
	}

	// ---------------------------------------------------------------- selection

	/** Position (in the order shown) of the selected data row, -1 when none. */
	public int getCurrentRowIndex()
	{
		int r = rightTable.getSelectedRow();
		if (r < 0 || model.dataIndex(r) < 0)
		{
			return -1;
		}
		return r - model.offset();
	}

	/** Index in getData() of the selected row, -1 when none. */
	public int getSelectedRowModelIndex()
	{
		int r = rightTable.getSelectedRow();
		return r < 0 ? -1 : model.dataIndex(r);
	}

	public int[] getSelectedRowModelIndexes()
	{
		int[] rows = rightTable.getSelectedRows();
		List l = new ArrayList();
		for (int i = 0; i < rows.length; i++)
		{
			int d = model.dataIndex(rows[i]);
			if (d >= 0)
			{
				l.add(new Integer(d));
			}
		}
		int[] r = new int[l.size()];
		for (int i = 0; i < r.length; i++)
		{
			r[i] = ((Integer) l.get(i)).intValue();
		}
		return r;
	}

	public XMLData getCurrentRow()
	{
		int d = getSelectedRowModelIndex();
		return d < 0 ? null : toXMLData(model.getData().get(d));
	}

	/** The selected rows, as they are held. */
	public List getSelectedData()
	{
		int[] sel = getSelectedRowModelIndexes();
		List l = new ArrayList();
		for (int i = 0; i < sel.length; i++)
		{
			l.add(model.getData().get(sel[i]));
		}
		return l;
	}

	public List getHighLightRows()
	{
		int[] sel = getSelectedRowModelIndexes();
		List l = new ArrayList();
		for (int i = 0; i < sel.length; i++)
		{
			l.add(getDataByIndex(sel[i]));
		}
		return l;
	}

	/** The rows whose check box is ticked. */
	public List getSelectedDataByCheckBox()
	{
		List l = new ArrayList();
		List d = model.getData();
		for (int i = 0; i < d.size(); i++)
		{
			if (Boolean.TRUE.equals(FTableModel.getCell(d.get(i), CHECK_ID)))
			{
				l.add(d.get(i));
			}
		}
		return l;
	}

	public void setCheckBoxSelectedAtRow(int index, boolean selected)
	{
		if (index >= 0 && index < getRowCount())
		{
			model.setValueAt(Boolean.valueOf(selected), index + model.offset(), CHECK_ID);
		}
	}

	/** Selects the rows between the given positions (in the order shown). */
	public void setRowSelectionInterval(int from, int to)
	{
		int n = getRowCount();
		if (n == 0 || from < 0 || to < 0 || from >= n || to >= n)
		{
			return;
		}
		rightTable.setRowSelectionInterval(from + model.offset(), to + model.offset());
		rightTable.scrollRectToVisible(rightTable.getCellRect(to + model.offset(), 0, true));
	}

	public void clearSelection()
	{
		rightTable.clearSelection();
	}

	public ListSelectionModel getSelectionModel()
	{
		return rightTable.getSelectionModel();
	}

	public void setColumnSelectionAllowed(boolean allowed)
	{
		rightTable.setColumnSelectionAllowed(allowed);
	}

	public void setCellSelectionEnabled(boolean enabled)
	{
		rightTable.setCellSelectionEnabled(enabled);
	}

	private void checkSelectedRows()
	{
		List d = model.getData();
		for (int r = 0; r < model.getRowCount(); r++)
		{
			int i = model.dataIndex(r);
			if (i >= 0)
			{
				FTableModel.setCell(d.get(i), CHECK_ID, Boolean.valueOf(rightTable.isRowSelected(r)));
			}
		}
		if (model.getRowCount() > 0)
		{
			model.fireTableRowsUpdated(0, model.getRowCount() - 1);
		}
	}

	// ---------------------------------------------------------------- settings

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public boolean getIsCheck()
	{
		return isCheck;
	}

	/** Shows a check-box column first; the ticks are kept in each row under "isCheck". */
	public void setIsCheck(boolean isCheck)
	{
		this.isCheck = isCheck;
		fillCheck();
		rebuildColumns();
	}

	public boolean isCheckBoxAffectedByClickRow()
	{
		return checkBoxAffectedByClickRow;
	}

	/** Whether selecting rows ticks them (and unticks the others). */
	public void setCheckBoxAffectedByClickRow(boolean affected)
	{
		this.checkBoxAffectedByClickRow = affected;
	}

	public void setIsCheckBoxAffectedByClickRow(boolean affected)
	{
		setCheckBoxAffectedByClickRow(affected);
	}

	public void setIsShowHeaderCheckBox(boolean show)
	{
		this.showHeaderCheckBox = show;
		rightTable.getTableHeader().repaint();
	}

	public void setShowRowNumber(boolean show)
	{
		this.showRowNumber = show;
		scrollPane.setRowHeaderView(show ? leftTable : null);
		revalidate();
	}

	public boolean isShowSumRow()
	{
		return showSumRow;
	}

	public void setShowSumRow(boolean show)
	{
		stopEditing();
		this.showSumRow = show;
		model.setShowSumRow(showSumRow, sumRowAtTop);
	}

	public void setSumRowAtTop(boolean atTop)
	{
		stopEditing();
		this.sumRowAtTop = atTop;
		model.setShowSumRow(showSumRow, sumRowAtTop);
	}

	public boolean isSumRowAllAtTop()
	{
		return showSumRow && sumRowAtTop;
	}

	public void setSortable(boolean sortable)
	{
		this.sortable = sortable;
	}

	public void setLocalmemo(boolean localmemo)
	{
		this.localmemo = localmemo;
	}

	public boolean isLocalmemo()
	{
		return localmemo;
	}

	public void setRowHeight(int height)
	{
		rightTable.setRowHeight(height);
		leftTable.setRowHeight(height);
	}

	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		rightTable.setEnabled(enabled);
	}

	public FTableModel getModel()
	{
		return model;
	}

	public JTable getRightActiveTable()
	{
		return rightTable;
	}

	public JTable getLeftLockedTable()
	{
		return leftTable;
	}

	/** Ends the cell editing in progress, keeping the value entered. */
	public void stopEditing()
	{
		if (rightTable != null && rightTable.isEditing())
		{
			TableCellEditor e = rightTable.getCellEditor();
			if (e != null && !e.stopCellEditing())
			{
				e.cancelCellEditing();
			}
		}
	}

	// ---------------------------------------------------------------- listeners

	public void addListSelectionListener(ListSelectionListener l)
	{
		rightTable.getSelectionModel().addListSelectionListener(l);
	}

	public void addTableHeaderMouseListener(MouseListener l)
	{
		rightTable.getTableHeader().addMouseListener(l);
	}

	public void addTableBodyMouseListener(MouseListener l)
	{
		rightTable.addMouseListener(l);
	}

	/** Mouse events of the rows. */
	public synchronized void addMouseListener(MouseListener l)
	{
		if (rightTable == null)
		{
			super.addMouseListener(l);
			return;
		}
		rightTable.addMouseListener(l);
	}

	public synchronized void addKeyListener(KeyListener l)
	{
		if (rightTable == null)
		{
			super.addKeyListener(l);
			return;
		}
		rightTable.addKeyListener(l);
	}

	public synchronized KeyListener[] getKeyListeners()
	{
		return rightTable == null ? super.getKeyListeners() : rightTable.getKeyListeners();
	}

	public synchronized void removeKeyListener(KeyListener l)
	{
		if (rightTable == null)
		{
			super.removeKeyListener(l);
			return;
		}
		rightTable.removeKeyListener(l);
	}

	public synchronized void addFocusListener(FocusListener l)
	{
		if (rightTable == null)
		{
			super.addFocusListener(l);
			return;
		}
		rightTable.addFocusListener(l);
	}

	// ---------------------------------------------------------------- header, sorting

	private void headerClicked(int viewColumn)
	{
		if (viewColumn < 0)
		{
			return;
		}
		final FBaseTableColumn c = columnModel.getColumn(viewColumn);
		if (c == checkColumn)
		{
			if (showHeaderCheckBox)
			{
				boolean all = getSelectedDataByCheckBox().size() < getRowCount();
				for (int i = 0; i < getRowCount(); i++)
				{
					FTableModel.setCell(model.getData().get(i), CHECK_ID, Boolean.valueOf(all));
				}
				if (model.getRowCount() > 0)
				{
					model.fireTableRowsUpdated(0, model.getRowCount() - 1);
				}
				rightTable.getTableHeader().repaint();
			}
			return;
		}
		if (!sortable)
		{
			return;
		}
		stopEditing();
		int col = model.findColumn(c);
		sortAscending = col == sortColumn ? !sortAscending : true;
		sortColumn = col;
		final List d = model.getData();
		Integer[] idx = new Integer[d.size()];
		for (int i = 0; i < idx.length; i++)
		{
			idx[i] = new Integer(i);
		}
		Arrays.sort(idx, new Comparator()
		{
			public int compare(Object a, Object b)
			{
				Object x = FTableModel.getCell(d.get(((Integer) a).intValue()), c.getId());
				Object y = FTableModel.getCell(d.get(((Integer) b).intValue()), c.getId());
				int r;
				if (x instanceof Number && y instanceof Number)
				{
					r = Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
				}
				else
				{
					r = String.valueOf(x == null ? "" : x).compareTo(String.valueOf(y == null ? "" : y));
				}
				return sortAscending ? r : -r;
			}
		});
		int[] order = new int[idx.length];
		for (int i = 0; i < order.length; i++)
		{
			order[i] = idx[i].intValue();
		}
		rightTable.clearSelection();
		model.setOrder(order);
	}

	private final TableCellRenderer sumRenderer = new DefaultTableCellRenderer()
	{
		private static final long serialVersionUID = 1L;

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			Object v = value instanceof SumRowValueTypes ? ((SumRowValueTypes) value).getValue() : value;
			FBaseTableColumn c = (FBaseTableColumn) table.getColumnModel().getColumn(column);
			String text = v instanceof Number ? FBaseTableCellRenderer.formatNumber((Number) v, c) : (v == null ? "" : v.toString());
			super.getTableCellRendererComponent(table, text, false, false, row, column);
			setFont(getFont().deriveFont(java.awt.Font.BOLD));
			setHorizontalAlignment(v instanceof Number ? SwingConstants.RIGHT : SwingConstants.LEFT);
			return this;
		}
	};

	private class CheckRenderer implements TableCellRenderer
	{
		private final TableCellRenderer box = rightTable.getDefaultRenderer(Boolean.class);

		private final JLabel empty = new JLabel();

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			if (!(value instanceof Boolean))
			{
				return empty;
			}
			return box.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

	private class CheckHeaderRenderer implements TableCellRenderer
	{
		private final JCheckBox box = new JCheckBox();

		private final JLabel empty = new JLabel();

		CheckHeaderRenderer()
		{
			box.setHorizontalAlignment(SwingConstants.CENTER);
			box.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
			box.setBorderPainted(true);
			empty.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			if (!showHeaderCheckBox)
			{
				return empty;
			}
			box.setSelected(getRowCount() > 0 && getSelectedDataByCheckBox().size() == getRowCount());
			return box;
		}
	}

	/** The locked left table: the row numbers. */
	private class RowNumberModel extends AbstractTableModel
	{
		private static final long serialVersionUID = 1L;

		public int getRowCount()
		{
			return model.getRowCount();
		}

		public int getColumnCount()
		{
			return 1;
		}

		public String getColumnName(int column)
		{
			return "";
		}

		public Object getValueAt(int row, int column)
		{
			return model.isSumRow(row) ? "" : String.valueOf(row - model.offset() + 1);
		}
	}
}
