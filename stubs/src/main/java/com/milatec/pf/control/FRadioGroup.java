/*
 * Stand-in for the platform's titled group of radio buttons: one button per entry of a ref model
 * string "value#name+value#name"; its value is the selected button's value.
 */
package com.milatec.pf.control;

import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class FRadioGroup extends AbstractDataField
{
	private static final long serialVersionUID = 1L;

	private final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));

	private ButtonGroup group = new ButtonGroup();

	private final List radios = new ArrayList();

	private final List values = new ArrayList();

	private Object lastValue;

	public FRadioGroup(String title)
	{
		setTitle(title);
		allLayout();
	}

	public JComponent getEditor()
	{
		return buttons;
	}

	public void setRefModel(String model)
	{
		buttons.removeAll();
		radios.clear();
		values.clear();
		group = new ButtonGroup();
		String[] entries = model == null || model.length() == 0 ? new String[0] : model.split("\\+");
		for (int i = 0; i < entries.length; i++)
		{
			int sep = entries[i].indexOf('#');
			JRadioButton radio = new JRadioButton(sep < 0 ? entries[i] : entries[i].substring(sep + 1));
			radio.setEnabled(isEditable());
			radio.addItemListener(new ItemListener()
			{
				public void itemStateChanged(ItemEvent e)
				{
					if (e.getStateChange() == ItemEvent.SELECTED)
					{
						Object old = lastValue;
						lastValue = getValue();
						fireValueChange(old, lastValue);
					}
				}
			});
			group.add(radio);
			buttons.add(radio);
			radios.add(radio);
			values.add(sep < 0 ? entries[i] : entries[i].substring(0, sep));
		}
		buttons.revalidate();
	}

	public JRadioButton getRadioByIndex(int index)
	{
		return (JRadioButton) radios.get(index);
	}

	public Object getValue()
	{
		for (int i = 0; i < radios.size(); i++)
		{
			if (getRadioByIndex(i).isSelected())
			{
				return values.get(i);
			}
		}
		return null;
	}

	public void setValue(Object value)
	{
		int i = value == null ? -1 : values.indexOf(value.toString());
		if (i >= 0)
		{
			getRadioByIndex(i).setSelected(true);
		}
		else
		{
			group.clearSelection();
			Object old = lastValue;
			lastValue = null;
			fireValueChange(old, null);
		}
	}

	public void setEditable(boolean editable)
	{
		super.setEditable(editable);
		for (int i = 0; i < radios.size(); i++)
		{
			getRadioByIndex(i).setEnabled(editable);
		}
	}
}
