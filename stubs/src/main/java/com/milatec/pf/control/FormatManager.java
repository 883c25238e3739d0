/*
 * Stand-in for the platform's formats of numbers shown in controls.
 */
package com.milatec.pf.control;

import java.text.DecimalFormat;
import java.text.Format;

public class FormatManager
{
	/** Grouped thousands, two decimals: 1234.5 shows as "1,234.50". */
	public static Format getDecimalNumberFormat()
	{
		return new DecimalFormat("#,##0.00");
	}

	/** Plain integers: 12345 shows as "12345". */
	public static Format getIntegerNumberFormat()
	{
		return new DecimalFormat("0");
	}
}
