/*
 * Stand-in for the platform's combo box item: a value (code) shown by its name.
 */
package com.milatec.pf.control;

public class FComboBoxItem
{
	private final Object value;

	private final String name;

	public FComboBoxItem(Object value, String name)
	{
		this.value = value;
		this.name = name;
	}

	public Object getValue()
	{
		return value;
	}

	public String getName()
	{
		return name;
	}

	public String toString()
	{
		return name;
	}
}
