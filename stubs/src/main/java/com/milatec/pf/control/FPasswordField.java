/*
 * Stand-in for the platform's titled password field: its value is the entered text.
 */
package com.milatec.pf.control;

import javax.swing.JComponent;
import javax.swing.JPasswordField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class FPasswordField extends AbstractDataField
{
	private static final long serialVersionUID = 1L;

	private final JPasswordField field = new JPasswordField();

	private String last = "";

	public FPasswordField(String title)
	{
		setTitle(title);
		field.getDocument().addDocumentListener(new DocumentListener()
		{
			public void insertUpdate(DocumentEvent e)
			{
				changed();
			}

			public void removeUpdate(DocumentEvent e)
			{
				changed();
			}

			public void changedUpdate(DocumentEvent e)
			{
			}
		});
		allLayout();
	}

	private void changed()
	{
		String old = last;
		last = new String(field.getPassword());
		fireValueChange(old, last);
	}

	public JComponent getEditor()
	{
		return field;
	}

	public Object getValue()
	{
		return new String(field.getPassword());
	}

	public void setValue(Object value)
	{
		field.setText(value == null ? "" : value.toString());
	}

	public void setEditable(boolean editable)
	{
		super.setEditable(editable);
		field.setEnabled(isEnabled());
		field.setEditable(editable);
	}
}
