/*
 * Stand-in for the platform's data sources by year. Here one database holds every year, so each
 * year maps to the same data source.
 */
package com.milatec.pf.util.datasource;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.sql.DataSource;

public class MultiDataSource
{
	private DataSource dataSource;

	public void setDataSource(DataSource dataSource)
	{
		this.dataSource = dataSource;
	}

	/** The data source of each year (a year as text, e.g. "2025"). */
	public Map getDataSources()
	{
		return new AbstractMap()
		{
			public boolean containsKey(Object year)
			{
				return year != null && String.valueOf(year).matches("\\d{4}");
			}

			public Object get(Object year)
			{
				return containsKey(year) ? dataSource : null;
			}

			public Set entrySet()
			{
				return Collections.EMPTY_SET;
			}
		};
	}
}
