/*
 * Stand-in for the platform's titled decimal field: its value is a Double (null when empty),
 * shown as "1,234.50".
 */
package com.milatec.pf.control;

import java.math.BigDecimal;

public class FDecimalField extends NumberField
{
	private static final long serialVersionUID = 1L;

	public FDecimalField()
	{
		this("");
	}

	public FDecimalField(String title)
	{
		super(title, "-?[\\d,]*\\.?\\d*", new NumberRefModel(FormatManager.getDecimalNumberFormat()));
	}

	Object convert(BigDecimal number)
	{
		return number == null ? null : new Double(number.doubleValue());
	}
}
