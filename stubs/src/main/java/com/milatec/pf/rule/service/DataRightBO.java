/*
 * Stand-in for the platform's data-right server (bean sys.dataRightBO): here one user works with
 * every right, so the right conditions restrict nothing ("and 1=1") and every bill has the one
 * right combination of the whole data.
 */
package com.milatec.pf.rule.service;

import com.milatec.pf.rule.interfaces.IDataRight;
import com.milatec.pf.util.XMLData;

public class DataRightBO implements IDataRight
{
	/** The right combination that stands for every right. */
	public static final String ALL_RIGHTS = "0";

	private static final String NO_RESTRICTION = "and 1=1";

	public String getRcid(XMLData bill)
	{
		return ALL_RIGHTS;
	}

	public String getSqlBusiRight(String userId, String roleId, String alias)
	{
		return NO_RESTRICTION;
	}

	public String getSqlBusiRightByUser(String userId, String alias)
	{
		return NO_RESTRICTION;
	}

	public String getSqlBusiRightByUserAndRole(String userId, String roleId, String alias)
	{
		return NO_RESTRICTION;
	}

	public String getSqlBusiRightByUserNoCCID(String userId, String alias)
	{
		return NO_RESTRICTION;
	}

	public String getSqlBusiRightNoCCID(String userId, String roleId, String alias)
	{
		return NO_RESTRICTION;
	}
}
