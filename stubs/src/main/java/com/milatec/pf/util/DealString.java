/*
 * Stand-in for the platform's string helper: a text cut at a separator into its parts.
 */
package com.milatec.pf.util;

import java.util.ArrayList;
import java.util.List;

public class DealString
{
	/** The parts of the text between the separators (empty parts kept); null gives no parts. */
	public static String[] parseString2Array(String text, String separator)
	{
		if (text == null)
			return new String[0];
		List parts = new ArrayList();
		int from = 0;
		int at;
		while ((at = text.indexOf(separator, from)) >= 0)
		{
			parts.add(text.substring(from, at));
			from = at + separator.length();
		}
		parts.add(text.substring(from));
		return (String[]) parts.toArray(new String[parts.size()]);
	}
}
