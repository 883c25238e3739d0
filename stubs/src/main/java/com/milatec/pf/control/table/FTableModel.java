/*
 * Stand-in for the platform's table model of FTable: the rows (maps such as XMLData, or beans) in
 * the order shown, one model column per FBaseTableColumn (its id is the row key it reads), and the
 * sum row, on top or at the bottom, when the table shows one.
 */
package com.milatec.pf.control.table;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;

public class FTableModel extends AbstractTableModel
{
	private static final long serialVersionUID = 1L;

	static final String SUM_TITLE = "\u5408\u8BA1";

	private List data = new ArrayList();

	/** View position to index in data (sorting). */
	private int[] order = new int[0];

	private List columns = new ArrayList();

	private boolean showSumRow = false;

	private boolean sumRowAtTop = true;

	private boolean editable = true;

	List getData()
	{
		return data;
	}

	void setData(List data)
	{
		this.data = data == null ? new ArrayList() : data;
		resetOrder();
	}

	void resetOrder()
	{
		order = new int[data.size()];
		for (int i = 0; i < order.length; i++)
		{
			order[i] = i;
		}
		fireTableDataChanged();
	}

	int[] getOrder()
	{
		return (int[]) order.clone();
	}

	void setOrder(int[] order)
	{
		this.order = order;
		fireTableDataChanged();
	}

	void setColumns(List columns)
	{
		this.columns = columns;
		for (int i = 0; i < columns.size(); i++)
		{
			((FBaseTableColumn) columns.get(i)).setModelIndex(i);
		}
		fireTableStructureChanged();
	}

	FBaseTableColumn getFColumn(int modelColumn)
	{
		return (FBaseTableColumn) columns.get(modelColumn);
	}

	int findColumn(FBaseTableColumn column)
	{
		return columns.indexOf(column);
	}

	void setShowSumRow(boolean show, boolean atTop)
	{
		this.showSumRow = show;
		this.sumRowAtTop = atTop;
		fireTableDataChanged();
	}

	void setEditable(boolean editable)
	{
		this.editable = editable;
	}

	/** Model rows before the data rows (the sum row on top). */
	int offset()
	{
		return showSumRow && sumRowAtTop ? 1 : 0;
	}

	boolean isSumRow(int row)
	{
		return showSumRow && (sumRowAtTop ? row == 0 : row == order.length);
	}

	/** Index in the data list of a model row, -1 for the sum row or a row out of range. */
	int dataIndex(int row)
	{
		int p = row - offset();
		return p >= 0 && p < order.length ? order[p] : -1;
	}

	/** Model row of a data-list index, -1 when there is none. */
	int rowOfData(int dataIndex)
	{
		for (int i = 0; i < order.length; i++)
		{
			if (order[i] == dataIndex)
			{
				return i + offset();
			}
		}
		return -1;
	}

	public int getRowCount()
	{
		return order.length + (showSumRow ? 1 : 0);
	}

	public int getColumnCount()
	{
		return columns.size();
	}

	public String getColumnName(int column)
	{
		return getFColumn(column).getTitle();
	}

	public Class getColumnClass(int column)
	{
		return FTable.CHECK_ID.equals(getFColumn(column).getId()) ? Boolean.class : Object.class;
	}

	public boolean isCellEditable(int row, int column)
	{
		if (!editable || isSumRow(row))
		{
			return false;
		}
		FBaseTableColumn c = getFColumn(column);
		return FTable.CHECK_ID.equals(c.getId()) || c.isEditable();
	}

	public Object getValueAt(int row, int column)
	{
		return getValueAt(row, getFColumn(column).getId());
	}

	Object getValueAt(int row, String id)
	{
		if (isSumRow(row))
		{
			return sumValue(id);
		}
		int i = dataIndex(row);
		return i < 0 ? null : getCell(data.get(i), id);
	}

	public void setValueAt(Object value, int row, int column)
	{
		setValueAt(value, row, getFColumn(column).getId());
	}

	void setValueAt(Object value, int row, String id)
	{
		int i = dataIndex(row);
		if (i < 0)
		{
			return;
		}
		setCell(data.get(i), id, value);
		fireTableRowsUpdated(row, row);
		if (showSumRow)
		{
			int s = sumRowAtTop ? 0 : order.length;
			fireTableRowsUpdated(s, s);
		}
	}

	/** The sum row's cell of a column: its total, its callback's value, the title or nothing. */
	SumRowValueTypes sumValue(String id)
	{
		FBaseTableColumn first = null;
		FBaseTableColumn c = null;
		for (int i = 0; i < columns.size(); i++)
		{
			FBaseTableColumn col = (FBaseTableColumn) columns.get(i);
			if (first == null && col.isVisible() && !FTable.CHECK_ID.equals(col.getId()) && !col.isTotal())
			{
				first = col;
			}
			if (id != null && id.equals(col.getId()))
			{
				c = col;
			}
		}
		if (c == null || FTable.CHECK_ID.equals(id))
		{
			return new SumRowValueTypes(null);
		}
		if (c.getSumRowCount() != null)
		{
			return new SumRowValueTypes(c.getSumRowCount().partSumRowCount(this, columns.indexOf(c)));
		}
		if (c.isTotal())
		{
			double sum = 0;
			for (int i = 0; i < data.size(); i++)
			{
				sum += toDouble(getCell(data.get(i), id));
			}
			return new SumRowValueTypes(new Double(sum));
		}
		return new SumRowValueTypes(c == first ? SUM_TITLE : null);
	}

	static double toDouble(Object v)
	{
		if (v instanceof Number)
		{
			return ((Number) v).doubleValue();
		}
		if (v != null)
		{
			try
			{
				return Double.parseDouble(v.toString().replaceAll(",", "").trim());
			}
			catch (NumberFormatException e)
			{
				return 0;
			}
		}
		return 0;
	}

	/** A row's value under a key: a map's entry or a bean's property. */
	static Object getCell(Object row, String id)
	{
		if (row == null || id == null)
		{
			return null;
		}
		if (row instanceof Map)
		{
			return ((Map) row).get(id);
		}
		try
		{
			return PropertyUtils.isReadable(row, id) ? PropertyUtils.getProperty(row, id) : null;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	static void setCell(Object row, String id, Object value)
	{
		if (row == null || id == null)
		{
			return;
		}
		if (row instanceof Map)
		{
			((Map) row).put(id, value);
			return;
		}
		try
		{
			if (PropertyUtils.isWriteable(row, id))
			{
				BeanUtils.setProperty(row, id, value);
			}
		}
		catch (Exception e)
		{
			// a bean without this property keeps its value
		}
	}
}
