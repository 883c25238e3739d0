/*
 * Builds a Swing JTable with striped cell renderers and editors chosen by column class, and hands
 * it back either alone or inside a scroll pane, a titled split pane or a panel. The inner
 * GenericTableModel stores rows as Vectors. It is filled from built-in sample arrays or from Maps
 * keyed by header name, and in the Map case it adds a trailing "map" column that holds each source
 * Map. Callers construct the factory, then call createNewTable or one of the pane or panel
 * methods, which install editors and create the GSortManager; setData swaps the model and calls
 * that manager, so it needs createNewTable to have run. The rowNum and colNum counters and the
 * static dataClass vector are written by the model constructors and row methods, and they drive
 * the editor setup and getColumnClass.
 */
package com.milatec.gl.core.base.ui.table;

import com.milatec.gl.core.util.NumberUtil;
import com.milatec.pf.control.table.FTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.lang.reflect.Constructor;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * As a JComponent the factory has updateUI, which createNewTable calls after setting the look and
 * feel.
 */
public class GTableFactory extends JComponent {
	private static final long serialVersionUID = -1L;

	private JPanel panel = new JPanel();

	private JTable table = new JTable();

	/**
	 * getFTable(boolean) returns ftablec when asked for the checkbox variant and this one
	 * otherwise.
	 */
	private FTable ftable = new FTable(false);

	private FTable ftablec = new FTable(true);

	/**
	 * Row height in pixels that createNewTable applies to the table.
	 */
	protected int rowHeight = 28;

	protected static Color gridColor = new Color(0, 102, 0);

	/**
	 * Background for unselected rows with an odd index; the renderers use it only when the row is
	 * not selected.
	 */
	protected static Color oddColor = new Color(255, 255, 220);

	/**
	 * Background for unselected rows with an even index, so row 0, the first row, gets this
	 * colour.
	 */
	protected static Color evenColor = new Color(220, 255, 255);

	/**
	 * Cached row count, set by the model constructors and refreshed after every row change made
	 * through this class.
	 */
	protected int rowNum = 0;

	/**
	 * Cached column count of the last GenericTableModel built here; createNewTable and getRowData
	 * loop up to it rather than up to the table's live count.
	 */
	protected int colNum = 0;

	/**
	 * Not assigned in this class, so both renderers fall back to table.getForeground().
	 */
	private static Color unselectedForeground;

	/**
	 * Overwritten by every unselected render call with the even or odd colour, so it only holds
	 * the value for the cell being painted.
	 */
	private static Color unselectedBackground;

	/**
	 * DateFormat.getInstance gives the default locale's short date-and-time style; the generic
	 * renderer uses it for java.util.Date cells.
	 */
	private static DateFormat dateFormatter = DateFormat.getInstance();

	/**
	 * Renderers and editors are static, so one instance of each is shared by every table this
	 * class configures.
	 */
	private static BooleanRenderer br = new BooleanRenderer();

	private static GenericTableCellRenderer gr = new GenericTableCellRenderer();

	private static BooleanEditor be = new BooleanEditor();

	private static NumberEditor ne = new NumberEditor();

	private static GenericTableCellEditor ge = new GenericTableCellEditor();

	/**
	 * Built around ftable when the factory is created; the pane methods return it as is.
	 */
	private JScrollPane pane = new JScrollPane(ftable);

	/**
	 * Starts as the sample model with a leading checkbox column, which sets rowNum and colNum to
	 * 6; setData replaces it.
	 */
	private GenericTableModel tm = new GenericTableModel(true);

	/**
	 * Stays null until createNewTable runs, and setData dereferences it.
	 */
	private GSortManager sm;

	/**
	 * Holds the class of each column, taken from the first non-null value in that column; every
	 * GenericTableModel constructor overwrites it, in any instance.
	 */
	private static Vector dataClass = new Vector();

	/**
	 * Column indexes recorded by setColumnEditable, with no duplicates.
	 */
	private Vector editedColumn = new Vector();

	/**
	 * Null until createNewTablePane(String) builds it; each such call replaces it.
	 */
	private JSplitPane paneTable;

	public GTableFactory() {
		this(null, null, null);
	}

	public GTableFactory(TableModel dm) {
		this(dm, null, null);
	}

	public GTableFactory(TableModel dm, TableColumnModel cm) {
		this(dm, cm, null);
	}

	public GTableFactory(TableModel dm, ListSelectionModel sm) {
		this(dm, null, sm);
	}

	/**
	 * A given model is installed in the table, but tm keeps the default sample model, so the row
	 * methods that use tm still act on that sample.
	 */
	public GTableFactory(TableModel dm, TableColumnModel cm, ListSelectionModel sm) {
		if (dm != null)
			table.setModel(dm);
		else
			table.setModel(tm);
		if (cm != null)
			table.setColumnModel(cm);
		if (sm != null)
			table.setSelectionModel(sm);
	}

	/**
	 * Configures the shared table and returns it: row height, grid, no auto-resize, a new
	 * GSortManager, per-class renderers and editors, then the look and feel.
	 */
	public JTable createNewTable() {
		table.setRowHeight(rowHeight);

		table.setGridColor(gridColor);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.clearSelection();
		sm = new GSortManager(table);

		// With the default model the classes are Boolean, String, String, String, Integer,
		// Boolean; column 0 and column 5 get the checkbox renderer and editor, and only column 0
		// is pinned to 28 pixels.
		for (int i = 0; i < colNum; i++) {
			Class col = table.getColumnClass(i);
			if (col.equals(booleanClass == null ? (booleanClass = classForName("java.lang.Boolean")) : booleanClass)) {
				// Defaults are keyed by class, not by column index, so every column of the same
				// class shares the assignment.
				table.setDefaultRenderer(col, br);
				table.setDefaultEditor(col, be);
				if (i == 0) {
					table.getColumn(table.getColumnName(i)).setMaxWidth(28);
					table.getColumn(table.getColumnName(i)).setMinWidth(28);
				}
			} else {
				table.setDefaultRenderer(col, gr);

				// Object columns get only the generic renderer. Columns whose direct superclass is
				// Number, such as Integer or Double, get the right-aligned NumberEditor, and other
				// classes get the constructor-based generic editor.
				if (col != (objectClass == null ? (objectClass = classForName("java.lang.Object")) : objectClass)) {
					if (col.getSuperclass() == (numberClass == null ? (numberClass = classForName("java.lang.Number"))
							: numberClass)) {
						table.setDefaultEditor(col, ne);
					} else {
						table.setDefaultEditor(col, ge);
					}
				}
			}
		}

		// A failure to load the Windows look and feel is printed and ignored; the table keeps the
		// current look and feel.
		try {
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");

		} catch (java.lang.ClassNotFoundException e) {
			e.printStackTrace();
		} catch (java.lang.InstantiationException e) {
			e.printStackTrace();
		} catch (java.lang.IllegalAccessException e) {
			e.printStackTrace();
		} catch (UnsupportedLookAndFeelException e) {
			e.printStackTrace();
		}
		// Refreshes this component's UI after the look and feel change.
		updateUI();

		return table;
	}

	public JTable getTable() {
		return table;
	}

	public FTable getFTable() {
		return ftable;
	}

	public FTable getFTable(boolean ischeckbox) {
		if (ischeckbox)
			return ftablec;
		else
			return ftable;
	}

	/**
	 * Configures the table, then returns the pane, which was built around ftable.
	 */
	public JScrollPane createNewTablePane() {
		createNewTable();

		return pane;
	}

	/**
	 * Stacks a label above the scroll pane; the divider sits 28 pixels down and is 1 pixel wide,
	 * so the label works as a title strip.
	 */
	public JSplitPane createNewTablePane(String tableName) {
		createNewTable();
		JLabel label = new JLabel();
		label.setFont(new Font("宋体", 0, 12));
		label.setText(tableName);
		paneTable = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		paneTable.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		paneTable.setTopComponent(label);
		paneTable.setBottomComponent(pane);
		paneTable.setDividerLocation(28);
		paneTable.setDividerSize(1);
		return paneTable;
	}

	/**
	 * A null name gives the plain scroll pane and any other name gives the titled split pane; both
	 * go into the CENTER of the single shared panel.
	 */
	public JPanel createNewTablePanel(String tableName) {
		panel.setLayout(new BorderLayout());
		if (tableName == null)
			panel.add(createNewTablePane(), BorderLayout.CENTER);
		else
			panel.add(createNewTablePane(tableName), BorderLayout.CENTER);
		return panel;
	}

	/**
	 * Overloads, not overrides, JComponent.setName. The header array is applied only when its
	 * length matches the table's column count; any other length changes nothing.
	 */
	public void setName(String[] colHeaderName) {
		int colNum = table.getColumnCount();
		if (colHeaderName.length == colNum) {
			for (int i = 0; i < colNum; i++) {
				table.getColumnModel().getColumn(i).setHeaderValue(colHeaderName[i]);
			}
		}
	}

	/**
	 * Sets only the minimum width. The column is found by its name, so duplicate names resolve to
	 * the first matching column.
	 */
	public void setColumnWidth(int column, int width) {
		String columnHeader = table.getColumnName(column);
		TableColumn tc = table.getColumn(columnHeader);
		tc.setMinWidth(width);
	}

	public int getSelectedRow() {
		return table.getSelectedRow();
	}

	/**
	 * 根据选定的行获取这一行中每一个单元格的“列名:数据”的数据
	 * @param row 行
	 * @return Map
	 */
	public Map getRowData(int row) {
		// Keys are the table's column names and values come from the table view. The map is empty
		// when row is -1 or when tm has no rows.
		Map map = new HashMap();
		if (row != -1 && tm.getRowCount() > 0)
			for (int i = 0; i < colNum; i++)
				map.put(table.getColumnName(i), table.getValueAt(row, i));
		return map;
	}

	/**
	 * 向Table里添加行数据
	 * @param map
	 */
	public void addRow(Map map) {
		// The row array has one more slot than the table's column count and is filled in header
		// order from tm.tableHeaders(). A null or missing key becomes an empty string.
		Object[] row = new Object[table.getColumnCount() + 1];
		System.out.println("row data = " + map.toString());
		for (int i = 0; i <= table.getColumnCount(); i++) {
			if (map.get(tm.tableHeaders()[i]) == null)
				row[i] = "";
			else
				row[i] = map.get(tm.tableHeaders()[i]);
		}
		tm.addRow(row);
		rowNum = tm.getRowCount();
	}

	/**
	 * 移除所有行数据
	 */
	public void removeAllRow() {
		// Removes from the last index down, so the indexes still to be removed stay valid; this
		// relies on rowNum matching tm's row count.
		for (int i = rowNum - 1; i > -1; i--) {
			tm.removeRow(i);
		}
		rowNum = tm.getRowCount();
	}

	/**
	 * 添加空白行
	 */
	public void addBlankRow() {
		tm.addBlankRow();
		rowNum = tm.getRowCount();
	}

	/** 移除行 */
	public void removeRow() {
		int row = table.getSelectedRow();
		if (row != -1) {
			tm.removeRow(row);
			rowNum = tm.getRowCount();
		}
	}

	/**
	 * 删除某行
	 * @param rowIndex
	 */
	public void removeRow(int rowIndex) {
		// Delegates to DefaultTableModel.removeRow, which throws for an index outside the model's
		// rows.
		tm.removeRow(rowIndex);
		rowNum = tm.getRowCount();
	}

	/**
	 * 得到行数
	 * @return rowNum
	 */
	public int getRowCount() {
		// Returns the cached counter, not the live table.getRowCount().
		return rowNum;
	}

	/**
	 * 得到列数
	 * @return colNum
	 */
	public int getColumnCount() {
		return colNum;
	}

	/** 将数据置进GenericTableModel的构造函数内 */
	public void setData(List list, String[] colHeader) {
		// An empty header array leaves everything unchanged. Otherwise a new model replaces tm and
		// the table's model, and the sort manager is reinitialised, which needs createNewTable to
		// have run first.
		if (colHeader.length > 0) {
			this.tm = new GenericTableModel(list, colHeader);
			table.setModel(tm);
			sm.refreshInitialize();

		}
	}

	/** 将数据置进GenericTableModel的构造函数内 */
	public void setData(Map map, String[] colHeader) {
		if (colHeader.length > 0) {
			this.tm = new GenericTableModel(map, colHeader);
			table.setModel(tm);
			sm.refreshInitialize();
		}
	}

	/**
	 * 获取Table的数据
	 * @return
	 */
	public List getData() {
		// Reads from the table's current model, which must be a GenericTableModel for the cast to
		// succeed; the result of tm.getData() is discarded.
		tm.getData();
		GenericTableModel gtm = (GenericTableModel) table.getModel();
		return gtm.getData();
	}

	/**
	 * 获取选中行的行数据
	 * @return
	 */
	public Map getRowData() {
		// The local rowNum and colNum shadow the fields. Each value is passed through
		// NumberUtil.suitNumber with its column class before it is stored under the column name.
		Map map = new HashMap();
		int rowNum = table.getSelectedRow();
		int colNum = table.getColumnCount();
		Object value = null;
		Class valueClass = null;
		if (rowNum != -1 && this.colNum != -1) {
			for (int i = 0; i < colNum; i++) {
				value = table.getValueAt(rowNum, i);
				valueClass = table.getColumnClass(i);
				value = NumberUtil.suitNumber(value, valueClass);
				map.put(table.getColumnName(i), value);
			}
		}
		return map;
	}

	/**
	 * 设置选中行的行数据
	 * @return
	 */
	public boolean setRowData(Map map) {
		// Each column's value is looked up by column name, so keys missing from the map yield null
		// before NumberUtil normalises them. The value is then written into the currently selected
		// row.
		boolean result = false;
		if (map != null) {
			int rowNum = table.getSelectedRow();
			int colCount = table.getColumnCount();

			Object value = null;
			Class valueClass = null;
			for (int i = 0; i < colCount; i++) {
				value = map.get(table.getColumnName(i));
				valueClass = table.getColumnClass(i);
				value = NumberUtil.suitNumber(value, valueClass);
				value = NumberUtil.suitNumber(value);
				table.setValueAt(value, rowNum, i);
			}
		}
		return result;
	}

	/** 设置某一列为编辑状态 */
	public void setColumnEditable(int column) {
		// indexOf compares Integers with equals, so the same column is stored only once.
		if (this.editedColumn.indexOf(new Integer(column)) == -1)
			this.editedColumn.add(new Integer(column));
	}

	/**
	 * The data vector holds Vectors of Objects. Each vector represents one of the JTable's rows.
	 */
	public static Vector convertToVector(List list, String[] colHeader) {
		// Every list element must be a Map; each becomes one row vector in colHeader order.
		Vector v = new Vector();
		int rowCount = list.size();
		for (int i = 0; i < rowCount; i++) {
			v.add(convertToVector((Map) list.get(i), colHeader));
		}
		return v;
	}

	/**
	 * Values are taken in header order, with null or missing ones replaced by an empty string;
	 * headers [a, b] with map {a=1} give [1, ""].
	 */
	public static Vector convertToVector(Map map, String[] colHeader) {
		Vector v = new Vector();
		int size = colHeader.length;
		for (int i = 0; i < size; i++) {
			if (map.get(colHeader[i]) == null)
				v.add("");
			else
				v.add(map.get(colHeader[i]));
		}
		System.out.println("convertToVector = " + v);
		return v;
	}

	public static Vector convertToVector(String[] colHeader) {
		Vector v = new Vector();
		int size = colHeader.length;
		for (int i = 0; i < size; i++) {
			v.add(colHeader[i]);
		}
		return v;
	}

	/**
	 * 返回每一列的类
	 * @param data
	 * @return
	 */
	public static Vector getClassOfRow(Vector data, Vector colHeader) {
		// For each column the rows are scanned top-down and the first non-null value's class is
		// kept. A column with no non-null value adds nothing, so later entries shift left: classes
		// A, all-null, C give [A, C]. Each row must have at least colHeader.size() elements.
		Vector v = new Vector();
		Vector rowVector = new Vector();
		int rowCount = data.size();
		int colCount = colHeader.size();
		for (int i = 0; i < colCount; i++) {
			for (int j = 0; j < rowCount; j++) {
				rowVector = (Vector) data.elementAt(j);
				Object o = rowVector.elementAt(i);
				if (o != null) {
					v.add(o.getClass());
					break;
				}
			}
		}
		return v;
	}

	/**
	 * Appends a 20-pixel, non-resizable column that uses the check renderer for its header and
	 * cells. A TableColumn built with no arguments has model index 0, so it shows and edits model
	 * column 0's values.
	 */
	public static JTable createCheckboxTable(JTable table) {
		CheckRenderer cr = new CheckRenderer();
		CheckEditor ce = new CheckEditor();
		TableColumn tcm = new TableColumn();
		tcm.setHeaderRenderer(cr);
		tcm.setMaxWidth(20);
		tcm.setMinWidth(20);
		tcm.setResizable(false);
		tcm.setCellEditor(ce);
		tcm.setCellRenderer(cr);
		table.addColumn(tcm);
		return table;
	}

	public JScrollPane getPane() {
		return pane;
	}

	public JSplitPane getPaneTable() {
		return paneTable;
	}

	/**
	 * 按类名加载 Class 对象，找不到时抛出 NoClassDefFoundError
	 */
	static Class classForName(String lhs) {
		Class rhs = null;
		try {
			rhs = Class.forName(lhs);
		} catch (java.lang.ClassNotFoundException x) {
			throw (java.lang.NoClassDefFoundError) new java.lang.NoClassDefFoundError().initCause(x);
		}
		return rhs;
	}

	/**
	 * Centred checkbox editor, installed on the column added by createCheckboxTable.
	 */
	static class CheckEditor extends DefaultCellEditor {
		private static final long serialVersionUID = -6251973180128721547L;

		public CheckEditor() {
			super(new JCheckBox());
			JCheckBox checkBox = (JCheckBox) getComponent();
			checkBox.setHorizontalAlignment(SwingConstants.CENTER);
		}
	}

	/**
	 * Inner class: its constructors write the outer rowNum and colNum and the static dataClass.
	 * Its data and header fields point to the same Vectors that DefaultTableModel uses.
	 */
	class GenericTableModel extends DefaultTableModel {
		private static final long serialVersionUID = -447710756866907775L;

		private Vector data = new Vector();

		private Vector header = new Vector();

		public GenericTableModel() {
			Object[] arrayColumnNames = { "First Name", "Last Name", "Sport", "# of Years", " " };
			Object[][] arrayData = { new Object[] { "Anna", "Berger", "Snowboarding", new Integer(5),
					new Boolean(false) }, new Object[] { "Lena", "Koch", "Rowing", new Integer(3),
					new Boolean(true) }, new Object[] { "Nora", "Fischer", "Knitting", new Integer(2),
					new Boolean(false) }, new Object[] { "Clara", "Weber", "Speed reading", new Integer(20),
					new Boolean(true) }, new Object[] { "Paul", "Wagner", "Pool", new Integer(10), new Boolean(false) },
					new Object[] { "Oskar", "Richter", "Nitpicking", new Integer(1000), new Boolean(false) } };
			rowNum = arrayData.length;
			colNum = arrayColumnNames.length;
			// DefaultTableModel's array form converts the arrays and calls the Vector form of
			// setDataVector, which this class overrides, so the rows are padded as that override
			// describes.
			setDataVector(arrayData, arrayColumnNames);
			// Aliases the model's live row vector, so later addRow and removeRow calls are visible
			// to getData.
			this.data = this.getDataVector();
			this.header = this.columnIdentifiers;
			dataClass = getClassOfRow(this.getDataVector(), this.columnIdentifiers);
		}

		public GenericTableModel(boolean checkable) {
			Object[] arrayColumnNames = { new Boolean(false), "First Name", "Last Name", "Sport", "# of Years", " " };
			Object[][] arrayData = { new Object[] { new Boolean(false), "Anna", "Berger", "Snowboarding",
					new Integer(5), new Boolean(false) }, new Object[] { new Boolean(false), "Lena", "Koch", "Rowing",
					new Integer(3), new Boolean(true) }, new Object[] { new Boolean(false), "Nora", "Fischer",
					"Knitting", new Integer(2), new Boolean(false) }, new Object[] { new Boolean(false), "Clara",
					"Weber", "Speed reading", new Integer(20), new Boolean(true) }, new Object[] { new Boolean(false),
					"Paul", "Wagner", "Pool", new Integer(10), new Boolean(false) },
					new Object[] { new Boolean(false), "Oskar", "Richter", "Nitpicking", new Integer(1000),
							new Boolean(false) } };
			rowNum = arrayData.length;
			colNum = arrayColumnNames.length;
			setDataVector(arrayData, arrayColumnNames);
			this.data = this.getDataVector();
			this.header = this.columnIdentifiers;
			dataClass = getClassOfRow(this.getDataVector(), this.columnIdentifiers);
		}

		/**
		 * Each source Map is copied and given a "map" entry pointing to the original, and the
		 * headers gain a trailing "map". Headers {code, name} with row {code=1} become header
		 * [code, name, map] and row [1, "", {code=1}].
		 */
		public GenericTableModel(List list_in, String[] colHeader_in) {
			List list = new ArrayList();
			Map map = null;
			for (int i = 0; i < list_in.size(); i++) {
				map = createTableMap((Map) list_in.get(i));
				list.add(map);
			}

			String[] colHeader = createTableHeaders(colHeader_in);

			rowNum = list.size();
			colNum = colHeader.length;
			data = GTableFactory.convertToVector(list, colHeader);
			header = GTableFactory.convertToVector(colHeader);
			setDataVector(data, header);
			dataClass = getClassOfRow(this.getDataVector(), this.columnIdentifiers);
		}

		/**
		 * Builds the same extended header as the List constructor from a single map and fixes
		 * rowNum at 1.
		 */
		public GenericTableModel(Map map_in, String[] colHeader_in) {
			Map map = createTableMap(map_in);

			String[] colHeader = createTableHeaders(colHeader_in);

			rowNum = 1;
			colNum = colHeader.length;
			data = GTableFactory.convertToVector(map, colHeader);
			header = GTableFactory.convertToVector(colHeader);
			setDataVector(data, header);
			dataClass = getClassOfRow(this.getDataVector(), this.columnIdentifiers);
		}

		/**
		 * A column with only null values adds no entry to dataClass, so dataClass can be shorter
		 * than the headers; in that case the index dataClass.size()-1 reports Object. An empty
		 * dataClass, for example from an empty list, makes every column Object.
		 */
		public Class getColumnClass(int c) {
			if ((c == dataClass.size() - 1) && (dataClass.size() < this.columnIdentifiers.size())) {
				return objectClass == null ? (objectClass = classForName("java.lang.Object")) : objectClass;
			} else if (dataClass.size() == 0) {
				return objectClass == null ? (objectClass = classForName("java.lang.Object")) : objectClass;
			} else
				return (Class) dataClass.get(c);
		}

		/**
		 * The argument must be a HashMap for the cast to succeed. The clone is shallow, so the
		 * values are shared, and any existing "map" key in the copy is overwritten.
		 */
		public Map createTableMap(Map map) {
			Map mapData = (Map) ((HashMap) map).clone();
			mapData.put("map", map);
			return mapData;
		}

		/**
		 * Returns the headers with one extra trailing "map" entry: {a, b} gives {a, b, map}.
		 */
		public String[] createTableHeaders(String[] colHeader) {
			String[] header = new String[colHeader.length + 1];
			for (int i = 0; i < header.length; i++) {
				if (i < colHeader.length)
					header[i] = colHeader[i];
				else
					header[i] = "map";
			}
			return header;
		}


		/**
		 * Fills colNum cells with NumberUtil's default for each column class, then appends them
		 * through DefaultTableModel.addRow.
		 */
		public void addBlankRow() {
			Class valueClass = null;

			Object[] rowData = new Object[colNum];
			for (int j = 0; j < colNum; j++) {
				valueClass = getColumnClass(j);
				rowData[j] = NumberUtil.suitNumber(null, valueClass);
			}
			this.addRow(rowData);
		}

		/**
		 * Builds a new map for each of the first rowNum rows, keyed by header. Null cells are
		 * replaced by NumberUtil's default for the class in dataClass, and only the first colNum
		 * cells are read.
		 */
		public List getData() {
			List list = new ArrayList();
			Map map = new HashMap();
			Vector rowVector = new Vector();
			for (int i = 0; i < rowNum; i++) {
				rowVector = (Vector) data.elementAt(i);
				System.out.println("getData , rowVector = " + rowVector);
				map = new HashMap();
				for (int j = 0; j < colNum; j++) {
					Object o = rowVector.elementAt(j);
					if (o == null)
						o = NumberUtil.suitNumber(o, (Class) dataClass.get(j));
					map.put(header.get(j), o);
				}
				list.add(map);
			}
			return list;
		}

		/**
		 * Each header identifier must be a String for the cast to succeed.
		 */
		public String[] tableHeaders() {
			String[] headers = new String[header.size()];
			for (int i = 0; i < header.size(); i++)
				headers[i] = (String) header.get(i);
			return headers;
		}

		/**
		 * Keeps the passed vectors themselves rather than copies, which keeps the data and header
		 * aliases valid. After padding the rows it fires a structure change so the JTable rebuilds
		 * its columns.
		 */
		public void setDataVector(Vector dataVector, Vector columnIdentifiers) {
			this.dataVector = nonNullVector(dataVector);
			this.columnIdentifiers = nonNullVector(columnIdentifiers);
			justifyRows(0, getRowCount());
			fireTableStructureChanged();
		}

		private Vector nonNullVector(Vector v) {
			return (v != null) ? v : new Vector();
		}

		/**
		 * The setSize call keeps the current size, because getRowCount is the vector's own size.
		 * Each null row becomes an empty Vector, and every row is resized to the column count plus
		 * one, so 3 headers give rows of length 4.
		 */
		private void justifyRows(int from, int to) {
			dataVector.setSize(getRowCount());
			for (int i = from; i < to; i++) {
				if (dataVector.elementAt(i) == null) {
					dataVector.setElementAt(new Vector(), i);
				}
				((Vector) dataVector.elementAt(i)).setSize(getColumnCount() + 1);
			}
		}

		/**
		 * Every cell reports as editable, which the generic renderer's focus styling also checks.
		 */
		public boolean isCellEditable(int row, int column) {
			return true;
		}
	}

	static class BooleanEditor extends DefaultCellEditor {
		private static final long serialVersionUID = -8707967278407263370L;

		public BooleanEditor() {
			super(new JCheckBox());
			JCheckBox checkBox = (JCheckBox) getComponent();
			checkBox.setHorizontalAlignment(SwingConstants.CENTER);
		}
	}

	/**
	 * Same text-field editor as the generic one, with right-aligned text.
	 */
	static class NumberEditor extends GenericTableCellEditor {
		private static final long serialVersionUID = 4997143258948789452L;

		public NumberEditor() {
			JTextField field = (JTextField) getComponent();
			field.setHorizontalAlignment(SwingConstants.RIGHT);
		}
	}

	/**
	 * Text-field editor that turns the typed text into the column's class by calling that class's
	 * public constructor taking a single String.
	 */
	static class GenericTableCellEditor extends DefaultCellEditor {
		private static final long serialVersionUID = -6627207203672637430L;

		Class[] argTypes = new Class[] { stringClass == null ? (stringClass = classForName("java.lang.String"))
				: stringClass };

		Constructor constructor;

		Object value;

		public GenericTableCellEditor() {
			super(new JTextField());
		}

		/**
		 * Blank text first maps to a per-type default: an empty String, 0.0 as a Double for Float
		 * or Double, or Integer 0 for other Number subclasses. Non-blank text goes through the
		 * constructor, so "12" in an Integer column becomes Integer 12. Text the constructor
		 * rejects, such as "1x", gets a red 3-pixel border and returns false, which keeps the
		 * editor open.
		 */
		public boolean stopCellEditing() {
			String s = (String) super.getCellEditorValue();
			if ("".equals(s)) {
				if (constructor.getDeclaringClass() == (stringClass == null ? (stringClass = classForName("java.lang.String"))
						: stringClass)) {
					value = s;
				} else if (constructor.getDeclaringClass().getSuperclass() == (numberClass == null ? (numberClass = classForName("java.lang.Number"))
						: numberClass)) {
					if (constructor.getDeclaringClass() == (floatClass == null ? (floatClass = classForName("java.lang.Float"))
							: floatClass)
							|| constructor.getDeclaringClass() == (doubleClass == null ? (doubleClass = classForName("java.lang.Double"))
									: doubleClass))
						value = Double.valueOf("0.00");
					else
						value = Integer.valueOf("0");
				}
				super.stopCellEditing();
			}
			try {
				value = constructor.newInstance(s);
			} catch (Exception e) {
				((JComponent) getComponent()).setBorder(new LineBorder(Color.red, 3));
				return false;
			}
			return super.stopCellEditing();
		}

		/**
		 * Resets the converted value and marks the field with a green border and red text. Object
		 * columns are edited as String. A class with no public String constructor makes this
		 * return null.
		 */
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			this.value = null;
			((JComponent) getComponent()).setBorder(new LineBorder(Color.green, 3));
			getComponent().setForeground(Color.RED);
			try {
				Class type = table.getColumnClass(column);
				if (type == (objectClass == null ? (objectClass = classForName("java.lang.Object")) : objectClass)) {
					type = stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass;
				}
				constructor = type.getConstructor(argTypes);
			} catch (Exception e) {
				return null;
			}
			// This assigns the parameter, which shadows the field, so the field stays null until
			// stopCellEditing sets it; the normalised value is what the text field shows.
			value = NumberUtil.suitNumber(value);
			return super.getTableCellEditorComponent(table, value, isSelected, row, column);
		}

		/**
		 * Returns the converted object built in stopCellEditing, not the raw text.
		 */
		public Object getCellEditorValue() {
			return value;
		}

		public void setCellEditable(int row, int column, boolean CellEditable) {

		}
	}

	/**
	 * Always paints unchecked, whatever the cell value.
	 */
	static class CheckRenderer extends JCheckBox implements TableCellRenderer {
		private static final long serialVersionUID = 3601859261438051489L;

		public CheckRenderer() {
			super();
			setHorizontalAlignment(SwingConstants.CENTER);
		}

		public java.awt.Component getTableCellRendererComponent(JTable table, java.lang.Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {
			this.setSelected(false);
			return this;
		}
	}

	/**
	 * Checkbox renderer with even and odd row striping; values must be Boolean or null, and null
	 * shows unchecked.
	 */
	static class BooleanRenderer extends JCheckBox implements TableCellRenderer {
		private static final long serialVersionUID = 3788661861571229298L;

		public BooleanRenderer() {
			super();
			setHorizontalAlignment(SwingConstants.CENTER);
		}

		public java.awt.Component getTableCellRendererComponent(JTable table, java.lang.Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {
			if (isSelected) {
				super.setForeground(table.getSelectionForeground());
				super.setBackground(table.getSelectionBackground());
			} else {
				if (row % 2 == 0) {
					unselectedBackground = evenColor;
				} else {
					unselectedBackground = oddColor;
				}
				super.setForeground((unselectedForeground != null) ? unselectedForeground : table.getForeground());
				super.setBackground((unselectedBackground != null) ? unselectedBackground : table.getBackground());
			}
			setSelected((value != null && ((Boolean) value).booleanValue()));
			return this;
		}
	}

	/**
	 * Shared label renderer: rows are striped like BooleanRenderer, a focused cell gets
	 * highlighted, and the alignment depends on the value's type.
	 */
	static class GenericTableCellRenderer extends DefaultTableCellRenderer.UIResource {
		private static final long serialVersionUID = 1L;

		public GenericTableCellRenderer() {
			super();
			setOpaque(true);
			setBorder(noFocusBorder);
		}

		public java.awt.Component getTableCellRendererComponent(JTable table, java.lang.Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {
			if (isSelected) {
				super.setForeground(table.getSelectionForeground());
				super.setBackground(table.getSelectionBackground());
			} else {
				if (row % 2 == 0) {
					unselectedBackground = evenColor;
				} else {
					unselectedBackground = oddColor;
				}
				super.setForeground((unselectedForeground != null) ? unselectedForeground : table.getForeground());
				super.setBackground((unselectedBackground != null) ? unselectedBackground : table.getBackground());
			}
			setFont(table.getFont());
			if (column == table.getColumnCount()) {
				System.out.println("row = " + row + "col = " + column);
				setVisible(false);
			}
			System.out.println("table col = " + table.getColumnCount() + " row = " + row + " col = " + column);

			// A focused cell gets a yellow 3-pixel border; when it is editable, its text turns red
			// on the look and feel's focus-cell background.
			if (hasFocus) {
				setBorder(new LineBorder(Color.yellow, 3));
				if (table.isCellEditable(row, column)) {
					super.setForeground(Color.RED);
					super.setBackground(UIManager.getColor("Table.focusCellBackground"));
				}
			} else {
				setBorder(noFocusBorder);
			}

			// Null and general values are left-aligned. Values whose direct superclass is Number
			// are right-aligned after NumberUtil formatting. Only the exact class java.util.Date
			// is formatted, and that branch keeps whatever alignment the shared renderer was last
			// given.
			if (value == null) {
				setHorizontalAlignment(SwingConstants.LEFT);
				setValue(value);
			} else if (value.getClass().getSuperclass() == (numberClass == null ? (numberClass = classForName("java.lang.Number"))
					: numberClass)) {
				setHorizontalAlignment(SwingConstants.RIGHT);
				setValue(NumberUtil.suitNumber(value));
			} else {
				if (value.getClass().equals(
						dateClass == null ? (dateClass = classForName("java.util.Date")) : dateClass))
					setValue(dateFormatter.format(value));
				else {
					setHorizontalAlignment(SwingConstants.LEFT);
					setValue(value);
				}
			}
			return this;
		}
	}

	/**
	 * Label renderer that shows the same fixed text for every column, ignoring the header value.
	 */
	static class HeaderRenderer extends JLabel implements TableCellRenderer {
		private static final long serialVersionUID = -4723852997694337906L;

		public HeaderRenderer() {
			super();
			setHorizontalAlignment(SwingConstants.CENTER);
		}

		public java.awt.Component getTableCellRendererComponent(JTable table, java.lang.Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {
			setText("要素代码");
			return this;
		}
	}

	/**
	 * Lazily filled Class caches shared by all the nested classes; each use site loads the class
	 * through classForName on first use.
	 */
	static Class booleanClass, objectClass, numberClass, dateClass, stringClass, floatClass, doubleClass;

}
