/*
 * Sorts a table's data in place, swapping values inside the table model itself when a sortable
 * column header is clicked or the model changes. Each sort builds Row objects holding row indices
 * and orders them with Arrays.sort by reading the sort column from the model. It then rewrites the
 * model from a snapshot, so that row i receives the values of the row sorted into place i. The
 * manager listens to the model and rebuilds and re-sorts its rows on each change, removing itself
 * while it rewrites the data. A header renderer shows the direction icon on the sort column.
 */
package com.milatec.gl.core.base.ui.table;

import com.milatec.gl.core.util.NumberUtil;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.Collator;
import java.util.Arrays;
import java.util.Locale;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * 内部表格排序管理器，负责内部数据排序、列头事件的响应以及模型数据的同步更新，排序后的数据根据初始位置被重新赋值。
 * 为了方便实现数据的交换，该类直接对相关联的表格模型数据进行内部排序、交换并刷新。
 */
public class GSortManager implements TableModelListener {

	static final Icon upIcon = new UpDownArrow(0);
	static final Icon downIcon = new UpDownArrow(1);

	private JTable table;
	private TableModel dataModel;
	private int sortColumn;
	private Row[] rows = null;
	private boolean ascending = true;
	/**
	 * Model columns the user may sort by; null means any column is sortable.
	 */
	private int[] sortableColumns = null;
	/*
	 * 缓存 Boolean 与 Number 的类对象，首次使用时加载
	 */
	private static Class booleanClass;
	private static Class numberClass;

	DefaultTableCellRenderer defaultHeaderRenderer;

	public GSortManager(JTable table) {
		this.table = table;
		int length = table.getModel().getColumnCount();
		int[] columns = new int[length];
		for (int i = 0; i < length; i++) {
			columns[i] = i;
		}
		sortableColumns = columns;
		initialize();
	}

	public GSortManager(JTable table, int sortColumn) {
		this.table = table;
		this.sortColumn = sortColumn;
		initialize();
	}

	public GSortManager(JTable table, int[] sortableColumns) {
		// The first listed column becomes the initial sort column, so the array must not be empty.
		// initialize runs inside this() before the clone is stored, so any sort done there sees
		// sortableColumns as null.
		this(table, sortableColumns[0]);
		this.sortableColumns = (int[]) sortableColumns.clone();
	}

	public void initialize() {
		dataModel = table.getModel();
		((AbstractTableModel) dataModel).addTableModelListener(this);
		addMouseListener(table);
		JTableHeader header = table.getTableHeader();
		header.setDefaultRenderer(createHeaderRenderer());
		if (table.getRowCount() > 0) {
			reinitialize();
		}
	}

	/**
	 * 重新刷新数据，模型发生变化时重新取得表格模型并排序
	 */
	public void refreshInitialize() {
		dataModel = table.getModel();
		if (table.getRowCount() > 0) {
			reinitialize();
		}
	}

	protected TableCellRenderer createHeaderRenderer() {
		defaultHeaderRenderer = new SortHeaderRenderer();
		defaultHeaderRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		defaultHeaderRenderer
				.setHorizontalTextPosition(SwingConstants.LEFT);
		return defaultHeaderRenderer;
	}

	/**
	 * 更新/设置初始化的row：校准row同model
	 */
	public void reinitialize() {
		rows = null;
		if (table.getRowCount() > 0) {
			// Rows start in identity order, index t at position t, and are then sorted against the
			// current model values.
			rows = new Row[table.getRowCount()];
			for (int t = 0; t < rows.length; t++) {// 借助row作为比较的对象
				rows[t] = new Row();
				rows[t].index = t;
			}
			if (columnIsSortable(sortColumn))// 表格发生相关变化且排序列未发生变化时
			{
				sort();
			}
		}
	}

	private boolean columnIsSortable(int column) {
		// With no rows nothing is sortable, which also makes header clicks on an empty table do
		// nothing.
		if (rows != null) {// rows 无数据时不进行排序
			if (this.sortableColumns == null) {
				return true;
			} else {
				for (int t = 0; t < sortableColumns.length; t++) {
					if (column == sortableColumns[t]) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 表头监听以及排序的响应
	 */
	public void addMouseListener(final JTable table) {
		table.getTableHeader().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int viewColumn = table.columnAtPoint(e.getPoint());
				int column = table.convertColumnIndexToModel(viewColumn);
				if (!columnIsSortable(column)) {
					return;
				}
				// Example: clicking the sort column while ascending switches it to descending;
				// clicking another column sorts that column ascending.
				if (column == sortColumn) {
					ascending = !ascending;// 点击的列头是当前排序列取反
				} else {
					ascending = true;
					sortColumn = column;
				}
				sort();
			}
		});
	}

	public void sort() {
		if (rows == null) {
			return;
		}
		((AbstractTableModel) dataModel).removeTableModelListener(this);
		Arrays.sort(rows);

		resetData();

		((AbstractTableModel) dataModel).fireTableDataChanged();// 发布更新事件
		((AbstractTableModel) dataModel).addTableModelListener(this);
		table.revalidate();
		table.repaint();
	}

	/**
	 * 数据排序，并交换数据 更新前先暂存一份模型数据，然后复制到对应行
	 */
	public void resetData() {
		int rowNum = dataModel.getRowCount();
		int colNum = dataModel.getColumnCount();

		// All values are copied first, since writing rows in place would overwrite rows not yet
		// read.
		Vector data = new Vector(rowNum);
		for (int rowIndex = 0; rowIndex < rowNum; rowIndex++) {
			Vector vv = new Vector(colNum);
			for (int colIndex = 0; colIndex < colNum; colIndex++) {
				vv.add(dataModel.getValueAt(rowIndex, colIndex));
			}
			data.add(vv);
		}
		for (int rowIndex = 0; rowIndex < rows.length; rowIndex++) {
			// Example: sorted indices [2, 0, 1] copy old row 2 into row 0, old row 0 into row 1
			// and old row 1 into row 2; rows already in place are skipped.
			if (rows[rowIndex].index != rowIndex) {// 当排序对象的新行号不同
				Vector vv = (Vector) data.get(rows[rowIndex].index);
				for (int colIndex = 0; colIndex < colNum; colIndex++) {
					dataModel.setValueAt(vv.get(colIndex), rowIndex, colIndex);
				}
			}
		}
	}

	public void tableChanged(TableModelEvent e) {
		// 被Reset模型之后的监听
		reinitialize();
	}

	/**
	 * 列头渲染器，在当前排序列上显示升序/降序图标
	 */
	private class SortHeaderRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 7223658694519673080L;

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			if (table != null) {
				table.getTableHeader();
			}
			setText((value == null) ? "" : value.toString());
			int modelColumn = table.convertColumnIndexToModel(column);

			// Up icon for ascending, down icon for descending, and no icon on other columns.
			if (modelColumn == sortColumn) {
				setIcon(ascending ? upIcon : downIcon);
			} else {
				setIcon(null);
			}

			setBorder(UIManager.getBorder("TableHeader.cellBorder"));
			return this;
		}
	}

	private class Row implements Comparable {
		public int index;

		/**
		 * 按当前排序列及排序方向比较两行
		 */
		@SuppressWarnings("unchecked")
		public int compareTo(Object o) {
			Row other = (Row) o;
			// A collator for the default locale orders text by that locale's rules; it is fetched
			// again on every comparison.
			Collator cnCollator = Collator.getInstance(Locale.getDefault());
			Object a = dataModel.getValueAt(index, sortColumn);
			Object b = dataModel.getValueAt(other.index, sortColumn);
			Class clzz = dataModel.getColumnClass(sortColumn);

			/*
			 * 比较前先按列类型对对象a/b进行一次Number还原
			 */

			if (ascending == true) {
				// Both values first pass through NumberUtil.suitNumber with the column class. Two
				// Booleans are then ordered by their text, and a non-Comparable value sorts before
				// the other. A value whose direct superclass is Number is compared as a double
				// parsed from the text of both values.
				a = NumberUtil.suitNumber(a, clzz);
				b = NumberUtil.suitNumber(b, clzz);
				if ((a.getClass() == (booleanClass != null ? booleanClass
						: (booleanClass = classForName("java.lang.Boolean")))
						&& b.getClass() == (booleanClass != null ? booleanClass
								: (booleanClass = classForName("java.lang.Boolean"))))) {
					return cnCollator.compare(a.toString(), b.toString());
				} else if (a instanceof Comparable == false) {
					return -1;
				} else if ((b instanceof Comparable == false)) {
					return 1;
				} else if (a.getClass().getSuperclass() == (numberClass != null ? numberClass
						: (numberClass = classForName("java.lang.Number")))) {
					return Double.compare(Double.parseDouble(a.toString()),
							Double.parseDouble(b.toString()));
				} else {
					return cnCollator.compare(a, b);
				}

			} else {
				// Descending order repeats the ascending rules with the operands and the
				// non-Comparable results reversed.
				a = NumberUtil.suitNumber(a, clzz);
				b = NumberUtil.suitNumber(b, clzz);
				if ((a.getClass() == (booleanClass != null ? booleanClass
						: (booleanClass = classForName("java.lang.Boolean")))
						&& b.getClass() == (booleanClass != null ? booleanClass
								: (booleanClass = classForName("java.lang.Boolean"))))) {
					return cnCollator.compare(b.toString(), a.toString());
				} else if (a instanceof Comparable == false) {
					return 1;
				} else if ((b instanceof Comparable == false)) {
					return -1;
				} else if (a.getClass().getSuperclass() == (numberClass != null ? numberClass
						: (numberClass = classForName("java.lang.Number")))) {
					return Double.compare(Double.parseDouble(b.toString()),
							Double.parseDouble(a.toString()));
				} else {
					return cnCollator.compare(b, a);
				}

			}
		}
	}

	/**
	 * Turns a missing class into a NoClassDefFoundError with the ClassNotFoundException as its
	 * cause; the booleanClass and numberClass caches are filled through it on first use.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException classnotfoundexception) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(classnotfoundexception);
		}
	}

}
