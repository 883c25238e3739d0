/*
 * Stand-in for the platform's reference model of number fields: shows a number through its
 * Format and parses the shown text back.
 */
package com.milatec.pf.control;

import java.text.Format;
import java.text.ParsePosition;

public class NumberRefModel implements RefModel
{
	private Format format;

	public NumberRefModel(Format format)
	{
		this.format = format;
	}

	public Format getFormat()
	{
		return format;
	}

	public void setFormat(Format format)
	{
		this.format = format;
	}

	public String getNameByValue(Object value)
	{
		if (value == null || "".equals(value))
		{
			return "";
		}
		if (!(value instanceof Number))
		{
			value = new java.math.BigDecimal(value.toString().replaceAll(",", "").trim());
		}
		return format.format(value);
	}

	/** The number the text shows, or no value when it is not one. */
	public Object[] getValueByName(String name)
	{
		if (name == null || name.trim().length() == 0)
		{
			return new Object[0];
		}
		ParsePosition pos = new ParsePosition(0);
		Object value = format.parseObject(name.trim(), pos);
		if (value == null || pos.getIndex() != name.trim().length())
		{
			return new Object[0];
		}
		return new Object[] { value };
	}
}
