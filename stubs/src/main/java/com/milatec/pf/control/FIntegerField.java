/*
 * Stand-in for the platform's titled integer field: its value is an Integer (null when empty).
 */
package com.milatec.pf.control;

import java.math.BigDecimal;

public class FIntegerField extends NumberField
{
	private static final long serialVersionUID = 1L;

	public FIntegerField()
	{
		this("");
	}

	public FIntegerField(String title)
	{
		super(title, "-?\\d*", new NumberRefModel(FormatManager.getIntegerNumberFormat()));
	}

	Object convert(BigDecimal number)
	{
		return number == null ? null : new Integer(number.intValue());
	}
}
