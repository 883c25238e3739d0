/*
 * Part of the platform's dictionary stand-in: the columns of a table and the writing of a row
 * given as a map (only the keys that are columns of the table; "" written as NULL, as Oracle does).
 */
package com.milatec.pf.dictionary.service;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.milatec.pf.util.dao.springdao.GeneralDAO;

class Tables
{
	private final GeneralDAO dao;

	Tables(GeneralDAO dao)
	{
		this.dao = dao;
	}

	/** A table name from the data (sys_element.ele_source): a plain name only. */
	static String checkName(String table)
	{
		if (table == null || !table.matches("[A-Za-z_][A-Za-z0-9_$.]*"))
			throw new IllegalArgumentException("not a table name: " + table);
		return table;
	}

	/** The lower-case column names of the table. */
	Set columns(String table)
	{
		List rows = dao.findBySql("select column_name from information_schema.columns"
				+ " where upper(table_name) = upper(?) and table_schema = schema()",
				new Object[] { table });
		Set names = new HashSet();
		for (int i = 0; i < rows.size(); i++)
			names.add(((String) ((Map) rows.get(i)).get("column_name")).toLowerCase());
		return names;
	}

	void insert(String table, Map row)
	{
		Set columns = columns(table);
		StringBuffer names = new StringBuffer();
		StringBuffer marks = new StringBuffer();
		List values = new ArrayList();
		for (Iterator it = row.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry e = (Map.Entry) it.next();
			String name = String.valueOf(e.getKey()).toLowerCase();
			if (!columns.contains(name) || e.getValue() instanceof Map || e.getValue() instanceof List)
				continue;
			names.append(names.length() == 0 ? "" : ", ").append(name);
			marks.append(marks.length() == 0 ? "?" : ", ?");
			values.add(value(e.getValue()));
		}
		dao.executeBySql("insert into " + checkName(table) + " (" + names + ") values (" + marks
				+ ")", values.toArray());
	}

	/** Updates the row whose key column has the given value; the count of rows changed. */
	int update(String table, Map row, String keyColumn, Object key)
	{
		Set columns = columns(table);
		StringBuffer sets = new StringBuffer();
		List values = new ArrayList();
		for (Iterator it = row.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry e = (Map.Entry) it.next();
			String name = String.valueOf(e.getKey()).toLowerCase();
			if (!columns.contains(name) || name.equals(keyColumn) || e.getValue() instanceof Map
					|| e.getValue() instanceof List)
				continue;
			sets.append(sets.length() == 0 ? "" : ", ").append(name).append(" = ?");
			values.add(value(e.getValue()));
		}
		if (sets.length() == 0)
			return 0;
		values.add(key);
		return dao.executeBySql("update " + checkName(table) + " set " + sets + " where "
				+ keyColumn + " = ?", values.toArray());
	}

	private static Object value(Object v)
	{
		return "".equals(v) ? null : v;
	}
}
