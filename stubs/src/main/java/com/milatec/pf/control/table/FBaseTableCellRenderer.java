/*
 * Stand-in for the platform's cell renderer of FTable's columns: shows a cell's value as its
 * column's control names it (the name of a reference control's value, a number formatted), with
 * the column's alignment.
 */
package com.milatec.pf.control.table;

import java.awt.Component;
import java.text.DecimalFormat;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import com.milatec.pf.control.AbstractDataField;
import com.milatec.pf.control.AbstractRefDataField;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.RefModel;

public class FBaseTableCellRenderer extends DefaultTableCellRenderer
{
	private static final long serialVersionUID = 1L;

	private final JCheckBox check = new JCheckBox();

	public FBaseTableCellRenderer()
	{
		super();
		check.setHorizontalAlignment(SwingConstants.CENTER);
		check.setOpaque(true);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		FBaseTableColumn c = null;
		if (table != null && column >= 0 && column < table.getColumnModel().getColumnCount())
		{
			TableColumn tc = table.getColumnModel().getColumn(column);
			if (tc instanceof FBaseTableColumn)
			{
				c = (FBaseTableColumn) tc;
			}
		}
		Object shown = value instanceof SumRowValueTypes ? ((SumRowValueTypes) value).getValue() : value;
		if (!(value instanceof SumRowValueTypes) && (shown instanceof Boolean || (c != null && c.getEditDataField() instanceof FCheckBox)))
		{
			check.setSelected(shown != null && "true".equalsIgnoreCase(shown.toString().trim()));
			check.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
			return check;
		}
		super.getTableCellRendererComponent(table, text(shown, c), isSelected, hasFocus, row, column);
		if (c != null)
		{
			String a = c.getAlignment();
			setHorizontalAlignment("right".equalsIgnoreCase(a) ? SwingConstants.RIGHT : "center".equalsIgnoreCase(a) ? SwingConstants.CENTER : SwingConstants.LEFT);
		}
		return this;
	}

	/** The text of a value in a column. */
	static String text(Object value, FBaseTableColumn c)
	{
		if (value == null)
		{
			return "";
		}
		if (value instanceof Number && c != null && c.getFormat() != null)
		{
			return formatNumber((Number) value, c);
		}
		AbstractDataField f = c == null ? null : c.getEditDataField();
		RefModel rm = null;
		if (f instanceof AbstractRefDataField)
		{
			rm = ((AbstractRefDataField) f).getRefModel();
		}
		else if (f instanceof FComboBox)
		{
			rm = ((FComboBox) f).getRefModel();
		}
		if (rm != null)
		{
			try
			{
				String name = rm.getNameByValue(value);
				if (name != null && name.length() > 0)
				{
					return name;
				}
			}
			catch (RuntimeException e)
			{
				// a value the model cannot name is shown as it is
			}
		}
		if (value instanceof Number && (c == null || c.getFormat() != null || !(value instanceof Integer || value instanceof Long)))
		{
			return formatNumber((Number) value, c);
		}
		return value.toString();
	}

	static String formatNumber(Number n, FBaseTableColumn c)
	{
		String f = c == null || c.getFormat() == null ? "#,##0.00" : c.getFormat();
		try
		{
			return new DecimalFormat(f).format(n);
		}
		catch (IllegalArgumentException e)
		{
			return n.toString();
		}
	}
}
