/*
 * Holds a TableCellEditor for each position in an ObjectMatrix keyed by row and column, with -1
 * standing for any. So (row,-1) is a row editor, (-1,col) a column editor and (-1,-1) a default.
 * getEditor is what GTable uses to choose a cell's editor, and the TableCellEditor methods on this
 * class forward to whichever entry is stored at its remembered position.
 */
package com.milatec.gl.core.base.ui.table;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

public class MultiCellEditor implements TableCellEditor{
	
	private int currRow = 0;
	
	private int currColumn = 0;
	
	private ObjectMatrix points = new ObjectMatrix(new Point(-1,-1));
	
	/**
	 * The array is static, so every MultiCellEditor shares it, and each constructor call replaces
	 * slot 0 with a new text-field editor.
	 */
	private static final TableCellEditor defaultEditor[] = new TableCellEditor[1];
	
	public static final int TEXTFIELD_EDITOR  = 0x00;
	
	public MultiCellEditor(){
		defaultEditor[0] = new DefaultCellEditor(new JTextField());
	}
	
	public TableCellEditor getPreparedDefaultEditor(int editorMode){
		// A mode past the last slot gives null, while a negative mode makes the array access
		// throw.
		if(editorMode > defaultEditor.length - 1) return null;
		return defaultEditor[editorMode];
	}
	
	public TableCellEditor getEditor(int row,int col){
		// The first non-null entry wins, in this order: row editor, column editor, exact cell,
		// default. For example, with a column editor at (-1,2) and a cell editor at (3,2),
		// getEditor(3,2) returns the column editor.
		TableCellEditor editor = null;
		if((editor = (TableCellEditor)points.getPointObject(row,-1)) != null);	
		else if((editor = (TableCellEditor)points.getPointObject(-1,col)) != null);		
		else if((editor = (TableCellEditor)points.getPointObject(row,col)) != null);
		else if((editor = (TableCellEditor)points.getPointObject(-1,-1)) != null);
		return editor;
	}
	
	public boolean isEditorExist(int row,int col){
		return getEditor(row,col) != null;
	}
	
	public boolean isRowEditorExist(int row){
		return isEditorExist(row,-1);
	}
	
	public boolean isColumnEditorExist(int column){
		return isEditorExist(-1,column);
	}
	
	public void deleteEditor(int row,int col){
		points.setPointObject(row,col,null);
	}
	
	public void deleteRowEditor(int row){
		points.setPointObject(row,-1,null);
	}
	
	public void deleteColumnEditor(int col){
		points.setPointObject(-1,col,null);
	}
	
	public void addRowEditor(int row,TableCellEditor editor){
		addEditor(row,-1,editor);
	}
	
	public void addColumnEditor(int column,TableCellEditor editor){
		addEditor(-1,column,editor);
	}
	
	public void addEditor(int row,int col,TableCellEditor editor){
		points.setPointObject(row,col,editor);
	}

	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		currRow = row + 1;
		currColumn = column + 1;
		
		// Only the exact (row,column) entry is used here, not the row, column or default entries.
		// With nothing at the exact entry, no component is returned.
		if(points.getPointObject(row,column) == null) return null;
		return ((TableCellEditor)points.getPointObject(row,column)).getTableCellEditorComponent(
								table,value,isSelected,row,column);
	}

	public void cancelCellEditing() {
		((TableCellEditor)points.getPointObject(currRow,currColumn)).stopCellEditing();
	}

	public boolean stopCellEditing() {
		return ((TableCellEditor)points.getPointObject(currRow,currColumn)).stopCellEditing();
	}

	public Object getCellEditorValue() {
		return ((TableCellEditor)points.getPointObject(currRow,currColumn)).getCellEditorValue();
	}

	public boolean isCellEditable(EventObject anEvent) {
		return ((TableCellEditor)points.getPointObject(currRow,currColumn)).isCellEditable(anEvent);
	}

	public boolean shouldSelectCell(EventObject anEvent) {
		return ((TableCellEditor)points.getPointObject(currRow,currColumn)).shouldSelectCell(anEvent);
	}

	public void addCellEditorListener(CellEditorListener l) {
		((TableCellEditor)points.getPointObject(currRow,currColumn)).addCellEditorListener(l);
	}

	public void removeCellEditorListener(CellEditorListener l) {
		((TableCellEditor)points.getPointObject(currRow,currColumn)).removeCellEditorListener(l);
	}

}
