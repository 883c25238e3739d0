/*
 * Stand-in for the platform's workflow answer for a query: the table clause and the where clause
 * that select the bills waiting at a node.
 */
package com.milatec.pf.workflow.dto;

import java.io.Serializable;

public class FWFSqlDTO implements Serializable
{
	private String table_clause = "";

	private String where_clause = "";

	public String getTable_clause()
	{
		return table_clause;
	}

	public void setTable_clause(String table_clause)
	{
		this.table_clause = table_clause;
	}

	public String getWhere_clause()
	{
		return where_clause;
	}

	public void setWhere_clause(String where_clause)
	{
		this.where_clause = where_clause;
	}
}
