/*
 * Stand-in for the platform's page settings of a paged list: the current page, the rows of a
 * page and the number of pages.
 */
package com.milatec.pf.util;

import java.io.Serializable;

public class FPaginationDTO implements Serializable
{
	private int currpage = 1;

	private int pagecount;

	private int rows;

	private int totalpages;

	public int getCurrpage()
	{
		return currpage;
	}

	public void setCurrpage(int currpage)
	{
		this.currpage = currpage;
	}

	public int getPagecount()
	{
		return pagecount;
	}

	public void setPagecount(int pagecount)
	{
		this.pagecount = pagecount;
	}

	public int getRows()
	{
		return rows;
	}

	public void setRows(int rows)
	{
		this.rows = rows;
	}

	public int getTotalpages()
	{
		return totalpages;
	}

	public void setTotalpages(int totalpages)
	{
		this.totalpages = totalpages;
	}
}
