/*
 * Stand-in for the platform's event of a data control whose value changed: its new value.
 */
package com.milatec.pf.control;

import java.util.EventObject;

public class ValueChangeEvent extends EventObject
{
	private static final long serialVersionUID = 1L;

	private final Object newValue;

	public ValueChangeEvent(Object source, Object newValue)
	{
		super(source);
		this.newValue = newValue;
	}

	public Object getNewValue()
	{
		return newValue;
	}
}
