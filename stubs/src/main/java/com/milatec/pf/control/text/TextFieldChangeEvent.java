/*
 * Stand-in for the platform's event of a ValueChangeProxyTextField whose text changed.
 */
package com.milatec.pf.control.text;

import java.util.EventObject;

public class TextFieldChangeEvent extends EventObject
{
	private static final long serialVersionUID = 1L;

	private final String oldValue;

	private final String newValue;

	public TextFieldChangeEvent(Object source, String oldValue, String newValue)
	{
		super(source);
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	public String getOldValue()
	{
		return oldValue;
	}

	public String getNewValue()
	{
		return newValue;
	}
}
