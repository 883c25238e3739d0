/*
 * Stand-in for the platform ledger's number helper: a number typed on screen (with thousands
 * separators, or blank) as a double.
 */
package com.milatec.pf.gl.core.util;

public class NumberUtil
{
	public static double toDouble(String text)
	{
		if (text == null)
			return 0;
		String plain = text.replace(",", "").trim();
		return plain.length() == 0 ? 0 : Double.parseDouble(plain);
	}
}
