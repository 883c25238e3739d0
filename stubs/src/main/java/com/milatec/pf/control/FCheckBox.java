/*
 * Stand-in for the platform's titled check box: its value is a Boolean.
 */
package com.milatec.pf.control;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

public class FCheckBox extends AbstractDataField
{
	private static final long serialVersionUID = 1L;

	private final JCheckBox box = new JCheckBox();

	public FCheckBox()
	{
		this("");
	}

	public FCheckBox(String title)
	{
		setTitle(title);
		box.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				boolean now = e.getStateChange() == ItemEvent.SELECTED;
				fireValueChange(Boolean.valueOf(!now), Boolean.valueOf(now));
			}
		});
		allLayout();
	}

	public JComponent getEditor()
	{
		return box;
	}

	public Object getValue()
	{
		return Boolean.valueOf(box.isSelected());
	}

	/** Takes a Boolean or its text ("true"); anything else clears the box. */
	public void setValue(Object value)
	{
		box.setSelected(value != null && "true".equalsIgnoreCase(value.toString().trim()));
	}
}
