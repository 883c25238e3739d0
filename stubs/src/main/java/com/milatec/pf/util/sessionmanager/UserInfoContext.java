/*
 * Stand-in for the platform's server session of the user: the account set and year worked on,
 * the user, the role, the region and the unit the user belongs to. The launcher (and a test)
 * fills it after the login.
 */
package com.milatec.pf.util.sessionmanager;

import java.io.Serializable;

public class UserInfoContext implements Serializable
{
	private String setID;

	private String setYear;

	private String userID;

	private String authorizedUserCode;

	private String roleID;

	private String currRegion;

	private String belongOrg;

	/** Fills the session after the login. */
	public void fill(String setID, String setYear, String userID, String userCode, String roleID,
			String region, String belongOrg)
	{
		this.setID = setID;
		this.setYear = setYear;
		this.userID = userID;
		this.authorizedUserCode = userCode;
		this.roleID = roleID;
		this.currRegion = region;
		this.belongOrg = belongOrg;
	}

	public String getSetID()
	{
		return setID;
	}

	public String getSetYear()
	{
		return setYear;
	}

	public String getUserID()
	{
		return userID;
	}

	public String getAuthorizedUserCode()
	{
		return authorizedUserCode;
	}

	public String getRoleID()
	{
		return roleID;
	}

	public String getCurrRegion()
	{
		return currRegion;
	}

	public String getBelongOrg()
	{
		return belongOrg;
	}
}
