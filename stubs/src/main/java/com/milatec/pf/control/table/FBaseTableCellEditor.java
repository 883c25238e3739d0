/*
 * Stand-in for the platform's cell editor of FTable's columns: edits a cell with the control that
 * the column holds (its value in, the value entered out); without a control, with a text field.
 */
package com.milatec.pf.control.table;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

import com.milatec.pf.control.AbstractDataField;

public class FBaseTableCellEditor extends AbstractCellEditor implements TableCellEditor
{
	private static final long serialVersionUID = 1L;

	private FBaseTableColumn column;

	private final JTextField text = new JTextField();

	public FBaseTableCellEditor()
	{
	}

	public FBaseTableCellEditor(FBaseTableColumn column)
	{
		this.column = column;
		text.setBorder(null);
	}

	private AbstractDataField field()
	{
		return column == null ? null : column.getEditDataField();
	}

	public boolean isCellEditable(EventObject e)
	{
		if (e instanceof MouseEvent)
		{
			return ((MouseEvent) e).getClickCount() >= 1;
		}
		return true;
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int col)
	{
		Object v = value instanceof SumRowValueTypes ? null : value;
		AbstractDataField f = field();
		if (f != null)
		{
			f.setValue(v);
			JComponent editor = f.getEditor();
			return editor;
		}
		text.setText(v == null ? "" : v.toString());
		return text;
	}

	public Object getCellEditorValue()
	{
		AbstractDataField f = field();
		if (f != null)
		{
			return f.getValue();
		}
		return text.getText();
	}
}
