/*
 * Stand-in for the platform's titled combo box. Its items come from a ref model string
 * "value#name+value#name" (or a Vector of names); its value is the selected item's value. An
 * editable combo also takes typed text: an unknown value set on it becomes a new item, and typed
 * text that names no item is its value.
 */
package com.milatec.pf.control;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;

public class FComboBox extends AbstractDataField
{
	private static final long serialVersionUID = 1L;

	private final JComboBox combo = new JComboBox();

	private Object lastValue;

	private boolean loading;

	private final RefModel refModel = new RefModel()
	{
		public String getNameByValue(Object value)
		{
			int i = indexOfValue(value);
			return i < 0 ? null : getItemAt(i).getName();
		}
	};

	public FComboBox()
	{
		this("");
	}

	public FComboBox(String title)
	{
		setTitle(title);
		combo.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				changed();
			}
		});
		allLayout();
	}

	private void changed()
	{
		if (loading)
		{
			return;
		}
		Object old = lastValue;
		lastValue = getValue();
		fireValueChange(old, lastValue);
	}

	public JComponent getEditor()
	{
		return combo;
	}

	public RefModel getRefModel()
	{
		return refModel;
	}

	/** Items from "value#name+value#name"; an entry without "#" is its own value and name. */
	public void setRefModel(String model)
	{
		loading = true;
		try
		{
			combo.removeAllItems();
			String[] entries = model == null || model.length() == 0 ? new String[0] : model.split("\\+");
			for (int i = 0; i < entries.length; i++)
			{
				int sep = entries[i].indexOf('#');
				combo.addItem(sep < 0 ? new FComboBoxItem(entries[i], entries[i])
						: new FComboBoxItem(entries[i].substring(0, sep), entries[i].substring(sep + 1)));
			}
		}
		finally
		{
			loading = false;
		}
		changed();
	}

	/** Items whose value and name are the entries' text. */
	public void setRefModel(List names)
	{
		loading = true;
		try
		{
			combo.removeAllItems();
			for (int i = 0; names != null && i < names.size(); i++)
			{
				String s = String.valueOf(names.get(i));
				combo.addItem(new FComboBoxItem(s, s));
			}
		}
		finally
		{
			loading = false;
		}
		changed();
	}

	private int indexOfValue(Object value)
	{
		String v = value == null ? null : value.toString();
		for (int i = 0; i < combo.getItemCount(); i++)
		{
			Object iv = getItemAt(i).getValue();
			if (iv == null ? v == null : iv.toString().equals(v))
			{
				return i;
			}
		}
		return -1;
	}

	/** The selected item's value; the typed text of an editable combo when it names no item. */
	public Object getValue()
	{
		Object selected = combo.getSelectedItem();
		if (selected instanceof FComboBoxItem)
		{
			return ((FComboBoxItem) selected).getValue();
		}
		if (selected != null)
		{
			int i = indexOfName(selected.toString());
			return i >= 0 ? getItemAt(i).getValue() : selected.toString();
		}
		return null;
	}

	private int indexOfName(String name)
	{
		for (int i = 0; i < combo.getItemCount(); i++)
		{
			if (getItemAt(i).getName().equals(name))
			{
				return i;
			}
		}
		return -1;
	}

	/** Selects the item with this value; an editable combo adds an unknown non-empty value. */
	public void setValue(Object value)
	{
		int i = indexOfValue(value);
		if (i < 0 && combo.isEditable() && value != null && value.toString().length() > 0)
		{
			combo.addItem(new FComboBoxItem(value.toString(), value.toString()));
			i = combo.getItemCount() - 1;
		}
		combo.setSelectedIndex(i);
		if (i < 0 && combo.isEditable())
		{
			combo.getEditor().setItem("");
		}
		changed();
	}

	/** The text shown. */
	public String getText()
	{
		if (combo.isEditable())
		{
			Object item = combo.getEditor().getItem();
			return item == null ? "" : item.toString();
		}
		Object selected = combo.getSelectedItem();
		return selected == null ? "" : selected.toString();
	}

	/** True lets the user type text into the combo. */
	public void setEditable(boolean editable)
	{
		super.setEditable(editable);
		combo.setEnabled(isEnabled());
		combo.setEditable(editable);
	}

	public Object getSelectedItem()
	{
		return combo.getSelectedItem();
	}

	public int getSelectedIndex()
	{
		return combo.getSelectedIndex();
	}

	public void setSelectedIndex(int index)
	{
		combo.setSelectedIndex(index);
	}

	public FComboBoxItem getItemAt(int index)
	{
		return (FComboBoxItem) combo.getItemAt(index);
	}

	public int getItemsCount()
	{
		return combo.getItemCount();
	}

	public void removeAllItems()
	{
		combo.removeAllItems();
	}

	public void removeItemAt(int index)
	{
		combo.removeItemAt(index);
	}

	/** Removes the item with this value. */
	public void removeItem(String value)
	{
		int i = indexOfValue(value);
		if (i >= 0)
		{
			combo.removeItemAt(i);
		}
	}
}
