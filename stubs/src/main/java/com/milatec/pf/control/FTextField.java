/*
 * Stand-in for the platform's titled text field: its value is the text (a String, "" when empty);
 * each change of the text is told to the ValueChangeListeners.
 */
package com.milatec.pf.control;

import javax.swing.JComponent;
import javax.swing.JTextField;

import com.milatec.pf.control.text.ReasonableModel;
import com.milatec.pf.control.text.TextFieldChangeEvent;
import com.milatec.pf.control.text.TextFieldChangeListener;
import com.milatec.pf.control.text.ValueChangeProxyTextField;

public class FTextField extends AbstractDataField
{
	private static final long serialVersionUID = 1L;

	private int maxLength = 0;

	private final ValueChangeProxyTextField field = new ValueChangeProxyTextField(new ReasonableModel()
	{
		public boolean isReasonableModelValue(String text)
		{
			return maxLength <= 0 || text.length() <= maxLength;
		}
	});

	public FTextField()
	{
		this("");
	}

	public FTextField(String title)
	{
		setTitle(title);
		field.setColumns(8);
		field.addTextFieldChangeListener(new TextFieldChangeListener()
		{
			public void textFieldChanged(TextFieldChangeEvent e)
			{
				fireValueChange(e.getOldValue(), e.getNewValue());
			}
		});
		allLayout();
	}

	public FTextField(String title, int maxLength)
	{
		this(title);
		setMaxLength(maxLength);
	}

	/** A field without its title when titleVisible is false. */
	public FTextField(boolean titleVisible)
	{
		this("");
		setTitleVisible(titleVisible);
	}

	public JComponent getEditor()
	{
		return field;
	}

	public Object getValue()
	{
		return field.getText();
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

	/** At most this many characters may be entered (0: no limit). */
	public void setMaxLength(int maxLength)
	{
		this.maxLength = maxLength;
	}

	/** "left", "right" or "center". */
	public void setAlignment(String alignment)
	{
		if ("right".equalsIgnoreCase(alignment))
		{
			field.setHorizontalAlignment(JTextField.RIGHT);
		}
		else if ("center".equalsIgnoreCase(alignment))
		{
			field.setHorizontalAlignment(JTextField.CENTER);
		}
		else if ("left".equalsIgnoreCase(alignment))
		{
			field.setHorizontalAlignment(JTextField.LEFT);
		}
	}
}
