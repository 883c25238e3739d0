/*
 * Stand-in for the platform's table column of FTable: a Swing TableColumn with the id of the row
 * key it shows, a title, a width, the control that edits its cells, its alignment, whether it can
 * be edited or is shown, and whether the sum row totals it.
 */
package com.milatec.pf.control.table;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableColumn;

import com.milatec.pf.control.AbstractDataField;
import com.milatec.pf.control.Control;

public class FBaseTableColumn extends TableColumn
{
	private static final long serialVersionUID = 1L;

	private String id;

	private boolean editable = false;

	private boolean visible = true;

	private String alignment = "left";

	private boolean total = false;

	private boolean allTotal = false;

	private ISumRowCount sumRowCount;

	private String format;

	private final List controls = new ArrayList();

	private FTableModel tableModel;

	public FBaseTableColumn()
	{
		super();
		setHeaderValue("");
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
		setIdentifier(id);
	}

	public String getTitle()
	{
		return getHeaderValue() == null ? "" : getHeaderValue().toString();
	}

	public void setTitle(String title)
	{
		setHeaderValue(title);
	}

	public void setWidth(int width)
	{
		setPreferredWidth(width);
		super.setWidth(width);
	}

	public boolean isEditable()
	{
		return editable;
	}

	public void setEditable(boolean editable)
	{
		this.editable = editable;
	}

	public boolean isVisible()
	{
		return visible;
	}

	/** Shown or hidden in the table that holds this column (FTable.setColumnVisible). */
	public void setVisible(boolean visible)
	{
		if (this.visible == visible)
		{
			return;
		}
		this.visible = visible;
		firePropertyChange("visible", !visible, visible);
	}

	public String getAlignment()
	{
		return alignment;
	}

	/** "left", "center" or "right". */
	public void setAlignment(String alignment)
	{
		this.alignment = alignment;
	}

	public boolean isTotal()
	{
		return total;
	}

	/** The sum row shows this column's total. */
	public void setIsTotal(boolean total)
	{
		this.total = total;
	}

	public boolean isAllTotal()
	{
		return allTotal;
	}

	public void setAllTotal(boolean allTotal)
	{
		this.allTotal = allTotal;
	}

	public ISumRowCount getSumRowCount()
	{
		return sumRowCount;
	}

	/** The sum row shows what this callback gives instead of the column's total. */
	public void setSumRowCount(ISumRowCount sumRowCount)
	{
		this.sumRowCount = sumRowCount;
	}

	public String getFormat()
	{
		return format;
	}

	/** A java.text.DecimalFormat pattern for numbers shown in this column. */
	public void setFormat(String format)
	{
		this.format = format;
	}

	/** The control that edits (and, for reference controls, names) this column's values. */
	public void addControl(Control control)
	{
		controls.add(control);
	}

	public List getSubControls()
	{
		return controls;
	}

	public AbstractDataField getEditDataField()
	{
		for (int i = 0; i < controls.size(); i++)
		{
			if (controls.get(i) instanceof AbstractDataField)
			{
				return (AbstractDataField) controls.get(i);
			}
		}
		return null;
	}

	public FTableModel getTableModel()
	{
		return tableModel;
	}

	public void setTableModel(FTableModel tableModel)
	{
		this.tableModel = tableModel;
	}

	private void firePropertyChange(String name, boolean oldValue, boolean newValue)
	{
		java.beans.PropertyChangeListener[] ls = getPropertyChangeListeners();
		java.beans.PropertyChangeEvent e = new java.beans.PropertyChangeEvent(this, name, Boolean.valueOf(oldValue), Boolean.valueOf(newValue));
		for (int i = 0; i < ls.length; i++)
		{
			ls[i].propertyChange(e);
		}
	}
}
