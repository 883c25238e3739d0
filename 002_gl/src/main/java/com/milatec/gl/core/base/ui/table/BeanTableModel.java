/*
 * Table model whose rows are a list of Maps or JavaBeans, with each column mapped to a property
 * name taken from the bound JTable. Each cell read or write looks up the property name for the
 * column and fetches the row object. It then uses Map get/put or Commons BeanUtils property
 * access. The column count follows the table itself, and editability and row-model names come from
 * GTable when the table is one.
 */
package com.milatec.gl.core.base.ui.table;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;

public class BeanTableModel extends AbstractTableModel {

	private static final long serialVersionUID = -4133139392924376317L;

	/**
	 * 行数据，每行为一个 Map 或 JavaBean
	 */
	private List rows = null;

	private JTable table = null;

	/**
	 * When true, getPropertyName takes names from the GTable row model, so the table must then be
	 * a GTable or the cast fails.
	 */
	private boolean rowBeanModel = false;

	private int[] indexes = null;

	private TableSortor sortor = null;

	public BeanTableModel(JTable table) {
		super();
		this.table = table;
	}

	public void setTable(JTable table) {
		this.table = table;
	}

	public boolean isRowBeanModel() {
		return rowBeanModel;
	}

	/**
	 * 
	 * @param isRmi
	 *            是否采用行模型，该属性决定 setValueAt、getValueAt 所用的属性名称来源
	 */
	public void setRowBeanModel(boolean isRmi) {
		this.rowBeanModel = isRmi;
	}

	public List getRows() {
		if (rows == null) {
			this.rows = new ArrayList();
		}
		return rows;
	}

	public void setRows(List rows) {
		this.rows = rows;
	}

	/**
	 * 判断指定的单元格是否可编辑，表格的可编辑性有修饰类 {@link GTable} 管理
	 */
	public boolean isCellEditable(int row, int col) {
		// A plain JTable keeps AbstractTableModel's default of no editable cells; a GTable allows
		// editing only where its multi-editor has an editor for that cell.
		if (!(this.table instanceof GTable)) {
			return super.isCellEditable(row, col);

		} else {
			return ((GTable) table).getMultiEditor().isEditorExist(row, col);
		}
	}

	/**
	 * 
	 * @return 表格列数
	 */
	public int getColumnCount() {
		return table.getColumnCount();
	}

	/**
	 * @description 清空模型数据
	 */
	public void clear() {
		if (rows != null) {
			this.rows.clear();
		}
	}

	/**
	 * @return 表格行数，无数据时为 0
	 */
	public int getRowCount() {
		if (rows != null) {
			return rows.size();
		}
		return 0;
	}

	public void setValueAt(Object value, int row, int col) {
		String attriD = this.getPropertyName(col);
		Object thisRow = getRowObject(row);
		// Errors from the property write are printed and swallowed, and no cell-updated event is
		// fired then; a bad row index fails earlier, outside the try.
		try {
			if (thisRow instanceof Map) {
				((Map) thisRow).put(attriD, value);
			} else {
				// BeanUtils converts the value to the property's type before setting it, whereas
				// getValueAt returns the raw property through PropertyUtils.
				BeanUtils.setProperty(thisRow, attriD, value);
			}
			this.fireTableCellUpdated(row, col);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public Object getValueAt(int row, int col) {
		String attriD = getPropertyName(col);
		Object thisRow = getRowObject(row);
		try {
			if (thisRow instanceof Map) {
				return ((Map) thisRow).get(attriD);
			}
			return PropertyUtils.getProperty(thisRow, attriD);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private Object getRowObject(int row) {
		if (rows == null) {
			throw new NullPointerException();
		}
		return rows.get(row);
	}

	/**
	 * 获取数据属性的名称
	 * 
	 * @param col
	 * @return
	 */
	private String getPropertyName(int col) {
		String attriD;
		if (rowBeanModel) {
			attriD = ((GTable) table).getRowModel().getRowIdentifier(col);
		} else {
			attriD = (String) table.getColumnModel().getColumn(col)
					.getIdentifier();

		}
		return attriD;
	}

	/**
	 * 按指定列排序模型数据并通知表格刷新
	 * 
	 * @param column
	 * @param isAscent
	 */
	public void sortByColumn(int column, boolean isAscent) {
		if (this.sortor == null) {
			this.sortor = new TableSortor(this);
		}
		sortor.sort(column, isAscent);
		this.fireTableDataChanged();
	}

	public int[] getIndexes() {
		int size = getRowCount();
		// Builds the identity order, e.g. [0, 1, 2] for three rows, and keeps the same array until
		// the row count changes.
		if (indexes == null || (indexes.length != size)) {
			indexes = new int[size];
			for (int i = 0; i < size; i++) {
				indexes[i] = i;
			}
		}
		return indexes;
	}

}
