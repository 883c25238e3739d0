/*
 * Extends JTable so that each cell's value, editor and renderer is looked up by position.
 * getValueAt and setValueAt go through a CellMacro chosen by multiMacro, and getCellEditor and
 * getCellRenderer go through multiEditor and multiRenderer using the model column. Rows are loaded
 * and read as objects through TableUtils against the BeanTableModel installed at construction.
 * generateCheckBox adds a one-column check-box row header and a select-all box to the enclosing
 * JScrollPane, so the table must already sit in a scroll pane's viewport when it is called.
 * rowHeaderCheckMode then decides whether removeSelectedData and getSelectedData read the header's
 * checks or the table's own selection.
 */
package com.milatec.gl.core.base.ui.table;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * <b>function:</b>封装延伸JTable,加入丰富的特性，
 * MultiEditor,MultiRenderer,各种灵活的编辑模式
 */
public class GTable extends JTable {

	private static final long serialVersionUID = 6312141472336824341L;

	public final static int CELL_EDIT_MODE_NONE     = -1;
	
	
	public final static int CELL_EDIT_MODE_TEXTFIELD = 0;
	
	public final static int CELL_EDIT_MODE_CHECKBOX  = 1;
	
	public final static int CELL_EDIT_MODE_COMBOBOX  = 2;
	
	public final static int DEFAULT_ROW_HEIGHT   = 24;
	
	/**
	 * getCellEditor falls back to JTable's own lookup when this field is null, and setCellEditor
	 * recreates it in that case.
	 */
	private MultiCellEditor multiEditor          = new MultiCellEditor(); 
	
	private boolean isScrollable                 = false;
	
	private MultiTableCellRenderer multiRenderer = new MultiTableCellRenderer();
	
	private MultiCellMacro multiMacro = new MultiCellMacro();
	
	private TableRowModel rowModel = null;
	
	/**
	 * Created once by generateCheckBox and null until then. removeSelectedData and getSelectedData
	 * only read it after generateCheckBox has set rowHeaderCheckMode to 0.
	 */
	private JTable rowHeader = null;
	
	private CountListModel countListModel = null;
	
	private TableModelListener checkListListerner = null;
	
	private boolean isSelectCheckMode = false;
	
	public static final int TABLE_NOT_AFFECT_CHECKBOX = 0x00;
	
	public static final int TABLE_AFFECT_CHECKBOX = 0x01;
	
	/**
	 * Stays -1 until generateCheckBox runs, then becomes 0 or 1. At 0 the checks are the header's
	 * own selection; at 1 the header shares this table's selection model, so a check is a selected
	 * row.
	 */
	private int rowHeaderCheckMode = -1;
	
	/**
	 * Filled on first use by loadClass and then reused for the Boolean and Number default renderer
	 * and editor lookups.
	 */
	static Class booleanClass;
	
	static Class numberClass;
	
	public GTable(){
		this((String[][])null);
	}
	
	public GTable(String[][] info){
		this(info,null);
	}
	
	/**
	 * Auto-creation is turned off before setModel, because with it on JTable would replace the
	 * column model built from info and mode with columns derived from the new model.
	 */
	public GTable(String[][] info,int[] mode){
		setAutoCreateColumnsFromModel(false);
		setColumnModel(TableUtils.columnModelFactory(info,mode));
		setModel(new BeanTableModel(this));
		setRowHeight(DEFAULT_ROW_HEIGHT);
		setSelectionModel(new GListSelectionModel(getSelectionModel()));
	}
	
	public boolean isScrollable() {
		return isScrollable;
	}
	
	/**
	 * The cast needs the current model to be the BeanTableModel set by a constructor or
	 * buildTableColumn; any other model makes it throw.
	 */
	public void setRowModel(TableRowModel rowModel) {
		this.rowModel = rowModel;
		((BeanTableModel)getModel()).setRowBeanModel(true);
	}

	public TableRowModel getRowModel() {
		return rowModel;
	}
	public void setScrollable(boolean b) {
		isScrollable = b;
	}

	public void buildTableColumn(String[][] columnHeaderInfo,
			int[] editMode) {
		setColumnModel(TableUtils.columnModelFactory(columnHeaderInfo,editMode));
		setAutoCreateColumnsFromModel(false);
		setModel(new BeanTableModel(this));
	}
	
	public void setDefaultCellMacro(CellMacro macro){
		multiMacro.setDefaultCellMacro(macro);
	}
	
	public void setCellMacro(CellMacro macro,int row,int column){
		multiMacro.setCellMacro(macro,row,column);
	}
	
	/**
	 * The value goes to the cell's macro rather than straight to the model. The macro receives the
	 * view row and column unchanged.
	 */
	public void setValueAt(Object value,int row,int col){
		getCellMacro(row,col).setValue(this,value,row,col);
	}
	
	public Object getValueAt(int row,int col){
		return getCellMacro(row,col).getValue(this,row,col);
	}
	
	/**
	 * A point outside every cell gives -1 for the row or column, and that -1 is passed to the
	 * macro as is.
	 */
	public Object getValueAtPoint(java.awt.Point point){
		int row = rowAtPoint(point);
		int col = columnAtPoint(point);
		return getCellMacro(row,col).getValue(this,row,col);
	}
	
	protected CellMacro getCellMacro(int row,int col){
		return multiMacro.getCellMacro(row,col);
	}
	
	public void setData(List data){
		TableUtils.setTableData(this,data);
	}
	
	public List getData(){
		return TableUtils.getAllRowObjects(this);
	}
	
	/**
	 * In mode 0 the checked header rows are removed. The header selection is cleared first, so its
	 * checks do not stay on the rows that move up into the removed positions.
	 */
	public void removeSelectedData(){
		int[] indices = null;
		if(rowHeaderCheckMode == 0){
			indices = rowHeader.getSelectedRows();
			rowHeader.clearSelection();
		}else{
			indices = getSelectedRows();
		}
		TableUtils.removeTableData(this,indices);
	}
	
	public void removeAllData(){
		TableUtils.removeTableData(this);
	}
	
	public List getSelectedData(){
		if(rowHeaderCheckMode == 0){
			int indices[] = rowHeader.getSelectedRows();
			return TableUtils.getSelectedRowObjects(this,indices);
		}else
		return TableUtils.getSelectedRowObjects(this);
	}
	
	public Object getSingleSelectedData(){
		return TableUtils.getSingleSelectionRowObject(this);
	}
	
	/**
	 * The lookup uses the model column, so an editor stays with its data when the user drags
	 * columns. If nothing is registered, getEditor returns null, and JTable's editCellAt then
	 * refuses to edit the cell.
	 */
	public TableCellEditor getCellEditor(int row,int column){
		return multiEditor!=null ? multiEditor.getEditor(row,convertColumnIndexToModel(column)) : super.getCellEditor(row,column);
	}
	
	public TableCellRenderer getCellRenderer(int row,int column){
		return multiRenderer.getRenderer(row,convertColumnIndexToModel(column));
	}
	
	public void addCellRenderer(TableCellRenderer renderer,int row,int column){
		multiRenderer.addCellRenderer(renderer,row,column);
	}
	
	public MultiCellEditor getMultiEditor() {
		return multiEditor;
	}
	
	public void setCellTextFieldEditor(int rowIndex,int columnIndex){
		setCellEditor(rowIndex,columnIndex,multiEditor.getPreparedDefaultEditor(MultiCellEditor.TEXTFIELD_EDITOR));
	}
	
	/**
	 * comboObject must not be null. Each call builds a new combo box and model holding a snapshot
	 * of the list's current contents.
	 */
	public void setCellComboBoxEditor(int rowIndex,int columnIndex,List comboObject){
		DefaultComboBoxModel model = new DefaultComboBoxModel(comboObject.toArray());
		setCellEditor(rowIndex,columnIndex,new DefaultCellEditor(new JComboBox(model)));
	}
	
	/**
	 * The cell gets JTable's default Boolean renderer and editor, so a Boolean value shows and
	 * edits as a check box.
	 */
	public void setCellCheckBoxEditor(int rowIndex,int columnIndex){
		addCellRenderer(getDefaultRenderer(booleanClass == null ? (booleanClass = loadClass("java.lang.Boolean")) : booleanClass),rowIndex,columnIndex);
		setCellEditor(rowIndex,columnIndex,getDefaultEditor(booleanClass == null ? (booleanClass = loadClass("java.lang.Boolean")) : booleanClass));
	}
	
	/**
	 * The cell gets JTable's default Number renderer and editor, which right-align the value and
	 * parse the typed text as a number.
	 */
	public void setCellNumberEditor(int rowIndex,int columnIndex) {
		addCellRenderer(getDefaultRenderer(numberClass == null ? (numberClass = loadClass("java.lang.Number")) : numberClass),rowIndex,columnIndex);
		setCellEditor(rowIndex,columnIndex,getDefaultEditor(numberClass == null ? (numberClass = loadClass("java.lang.Number")) : numberClass));
	}
	
	public void setCellEditor(int rowIndex,int columnIndex,TableCellEditor editor){
		if(multiEditor == null) multiEditor = new MultiCellEditor();
		multiEditor.addEditor(rowIndex,columnIndex,editor);
	}
	
	/**
	 * If the cell resolves to the shared default renderer or to none, a new renderer is added for
	 * that cell alone so the shared one stays unchanged. An existing DefaultTableCellRenderer is
	 * changed in place, which also affects every other cell using that same instance. Renderers of
	 * other types are left as they are.
	 */
	public void setHorizontalAlignment(int rowIndex,int columnIndex,int alignment){
		TableCellRenderer renderer = getCellRenderer(rowIndex,columnIndex);
		if(renderer == null || renderer == MultiTableCellRenderer.defaultCellRenderer){
			DefaultTableCellRenderer alignRenderer = new DefaultTableCellRenderer();
			alignRenderer.setHorizontalAlignment(alignment);
			addCellRenderer(alignRenderer,rowIndex,columnIndex);
		}else if(renderer instanceof DefaultTableCellRenderer){
			((JLabel)renderer).setHorizontalAlignment(alignment);
		}
	}
	
	public void generateCheckBox(int mode) throws TableException{
		if(!(getParent() instanceof JViewport
				&& getParent().getParent() instanceof JScrollPane))
			throw new TableException("check box must be set in JScrollPane around this Table!");
		// Any mode other than 0 or 1 is treated as 0, TABLE_NOT_AFFECT_CHECKBOX.
		if(mode < 0 || mode > 1) mode = 0;
		rowHeaderCheckMode = mode;
		JScrollPane scroll = (JScrollPane)getParent().getParent();
		if(countListModel == null)
		countListModel = new CountListModel();
		rowHeaderCheckMode = mode;
		// The header is built only on the first call. Later calls only refresh its colour and row
		// height and install it again.
		if(rowHeader == null){
			rowHeader = new JTable();
			rowHeader.setAutoCreateColumnsFromModel(false);
			rowHeader.setModel(countListModel);
			TableColumnModel columnModel = new DefaultTableColumnModel();
			TableColumn column = new TableColumn();
			column.setWidth(10);
			columnModel.addColumn(column);
			rowHeader.setColumnModel(columnModel);
			rowHeader.setSelectionModel(new GListSelectionModel(rowHeader.getSelectionModel()));
			rowHeader.getSelectionModel().setSelectionMode(3);
			rowHeader.setPreferredSize(new Dimension(30,1024));
			rowHeader.setPreferredScrollableViewportSize(new Dimension(30,1024));
			// In mode 0 the table falls back to single selection and the header keeps its own
			// selection as the checks. In mode 1 the header takes the table's selection model, so
			// checking a row selects it and the reverse.
			if(mode == TABLE_NOT_AFFECT_CHECKBOX){
				setSelectCheckMode(false);
				setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			}else{			
				setSelectCheckMode(true);
				rowHeader.setSelectionModel(getSelectionModel());
			}	
			// CountListModel takes its row count from this table but fires no events of its own.
			// This listener repaints the header when rows are inserted or deleted so the check
			// column follows. It is attached only to the model present at this moment.
			checkListListerner = new TableModelListener(){
				public void tableChanged(TableModelEvent e) {
					if(e.getType() == TableModelEvent.INSERT || e.getType() == TableModelEvent.DELETE)
					{
						rowHeader.setBackground(getTableHeader().getBackground());
						rowHeader.repaint();
					}
				}
			};
			getModel().addTableModelListener(checkListListerner);
		}		
		rowHeader.setOpaque(true);
		rowHeader.setBackground(getTableHeader().getBackground());
		rowHeader.setRowHeight(getRowHeight());
		// Installed as the scroll pane's row header so it scrolls vertically with the table. Its
		// row height was copied above so each check lines up with its data row.
		scroll.setRowHeaderView(rowHeader);
		JCheckBox selectedAllBox = new JCheckBox();
		selectedAllBox.addItemListener(
			new ItemListener(){
				public void itemStateChanged(ItemEvent e) {
					// With no rows loaded, ticking or clearing the box changes nothing.
					if(getData() == null || getData().size() == 0) return;
					if(e.getStateChange() == ItemEvent.SELECTED){
						if(rowHeaderCheckMode== TABLE_NOT_AFFECT_CHECKBOX){
							rowHeader.selectAll();
							rowHeader.repaint();
						}else selectAll();
					}					
					else{	
						if(rowHeaderCheckMode == TABLE_NOT_AFFECT_CHECKBOX){
							rowHeader.clearSelection();
							rowHeader.repaint();
						}else clearSelection();
					}
				}
			}
		);	
		selectedAllBox.setHorizontalAlignment(JCheckBox.CENTER);
		scroll.setCorner("UPPER_LEFT_CORNER", selectedAllBox);
		
	}

	/**
	 * Backs the header with one Boolean column whose values are computed from the header's own
	 * selection. A check is therefore just a selected header row, drawn by the Boolean renderer.
	 */
	class CountListModel extends AbstractTableModel{
	
		private static final long serialVersionUID = -1347945700248446344L;

		public Class getColumnClass(int columnIndex) {
			return booleanClass == null ? (booleanClass = loadClass("java.lang.Boolean")) : booleanClass;
		}

		public int getSize(){
			return getRowCount();
		}
		
		public void setSize(int size){
			
		}
		public int getColumnCount(){
			return 1;
		}
		public int getRowCount(){
			return GTable.this.getRowCount();
		}
		public Object getValueAt(int rowIndex,int columnINdex){
			return (rowHeader.isRowSelected(rowIndex)) ? Boolean.TRUE : Boolean.FALSE;
		}
		
	}
	/**
	 * true wraps the current selection model in another GListSelectionModel, and false unwraps one
	 * level through getOriginate. Each call adds or removes exactly one layer.
	 */
	public void setSelectCheckMode(boolean checkMode){
		isSelectCheckMode = checkMode;
		if(isSelectCheckMode)
			setSelectionModel(new GListSelectionModel(getSelectionModel()));
		else{
			if(getSelectionModel() instanceof GListSelectionModel)
				setSelectionModel(((GListSelectionModel)getSelectionModel()).getOriginate());
		}
	}
	public boolean isSelectCheckMode() {
		return isSelectCheckMode;
	}
	/**
	 * A missing class is rethrown as NoClassDefFoundError, with the original exception kept as its
	 * cause.
	 */
	static Class loadClass(String s) {
	    try {
	        return Class.forName(s);
	    } catch (ClassNotFoundException e) {
	        throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
	    }
	}
}
