/*
 * Part of the stand-in for the platform's number controls (FDecimalField, FIntegerField): a
 * titled text field that takes only numbers within [minValue, maxValue], shows its value through
 * a NumberRefModel once the field is left, and tells its ValueChangeListeners the old and new
 * number.
 */
package com.milatec.pf.control;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.math.BigDecimal;

import javax.swing.JComponent;
import javax.swing.JTextField;

import com.milatec.pf.control.text.ReasonableModel;
import com.milatec.pf.control.text.TextFieldChangeEvent;
import com.milatec.pf.control.text.TextFieldChangeListener;
import com.milatec.pf.control.text.ValueChangeProxyTextField;

abstract class NumberField extends AbstractRefDataField
{
	private static final long serialVersionUID = 1L;

	private final String pattern;

	protected long minValue = -10000000000000L;

	protected long maxValue = 10000000000000L;

	protected NumberRefModel refModel;

	protected final ValueChangeProxyTextField field;

	NumberField(String title, String pattern, NumberRefModel refModel)
	{
		this.pattern = pattern;
		this.refModel = refModel;
		field = new ValueChangeProxyTextField(new ReasonableModel()
		{
			public boolean isReasonableModelValue(String text)
			{
				if (!text.matches(NumberField.this.pattern))
				{
					return false;
				}
				BigDecimal n = toNumber(text);
				return n == null || (n.compareTo(BigDecimal.valueOf(minValue)) >= 0
						&& n.compareTo(BigDecimal.valueOf(maxValue)) <= 0);
			}
		});
		field.setHorizontalAlignment(JTextField.RIGHT);
		field.setColumns(8);
		field.addTextFieldChangeListener(new TextFieldChangeListener()
		{
			public void textFieldChanged(TextFieldChangeEvent e)
			{
				fireValueChange(convert(toNumber(e.getOldValue())), convert(toNumber(e.getNewValue())));
			}
		});
		field.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent e)
			{
				if (!e.isTemporary())
				{
					setValue(getValue());
				}
			}
		});
		setTitle(title);
		allLayout();
	}

	/** The number the text shows, or null ("", "-", not a number). */
	static BigDecimal toNumber(String text)
	{
		if (text == null)
		{
			return null;
		}
		try
		{
			return new BigDecimal(text.replaceAll(",", "").trim());
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}

	/** The value type of the control. */
	abstract Object convert(BigDecimal number);

	public JComponent getEditor()
	{
		return field;
	}

	public Object getValue()
	{
		return convert(toNumber(field.getText()));
	}

	public void setValue(Object value)
	{
		BigDecimal n = value instanceof Number ? new BigDecimal(value.toString())
				: toNumber(value == null ? null : value.toString());
		field.setText(n == null ? "" : refModel.getNameByValue(convert(n)));
	}

	public String getText()
	{
		return field.getText();
	}

	public void setText(String text)
	{
		field.setText(text);
	}

	public RefModel getRefModel()
	{
		return refModel;
	}

	/** Takes a NumberRefModel. */
	public void setRefModel(RefModel model)
	{
		refModel = (NumberRefModel) model;
	}

	public void setMinValue(long minValue)
	{
		this.minValue = minValue;
	}

	public void setMaxValue(long maxValue)
	{
		this.maxValue = maxValue;
	}

	public void setEditable(boolean editable)
	{
		super.setEditable(editable);
		field.setEnabled(isEnabled());
		field.setEditable(editable);
	}
}
