/*
 * Stand-in for the platform's sum-row cell value: what FTable's sum row holds in each cell, so that
 * code reading the cells can tell the sum row from the data rows.
 */
package com.milatec.pf.control.table;

public class SumRowValueTypes
{
	private final Object value;

	public SumRowValueTypes(Object value)
	{
		this.value = value;
	}

	public Object getValue()
	{
		return value;
	}

	public String toString()
	{
		return value == null ? "" : value.toString();
	}
}
