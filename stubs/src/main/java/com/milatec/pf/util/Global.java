/*
 * Stand-in for the platform's client session: the main frame and the account set, year, user and
 * region that the user logged in to. The launcher fills it.
 */
package com.milatec.pf.util;

import javax.swing.JFrame;

public class Global
{
	public static JFrame mainFrame;

	/** 0 when the client works on the server's session (the only mode here). */
	public static int loginmode = 0;

	public static String user_code;

	/** The client session's attributes: user_id and role_id from the login, module_id from the
	 * module opened last. */
	public static ClientContext clientContext = new ClientContext();

	static String setId;

	static String setCode;

	static String setName;

	static String setYear;

	static String userId;

	static String userName;

	static String region;

	static String roleId;

	public static String getSetId()
	{
		return setId;
	}

	public static String getSetCode()
	{
		return setCode;
	}

	public static String getSetName()
	{
		return setName;
	}

	public static String getSetYear()
	{
		return setYear;
	}

	public static String getUserId()
	{
		return userId;
	}

	public static String getUserName()
	{
		return userName;
	}

	public static String getCurrRegion()
	{
		return region;
	}

	public static String getRoleId()
	{
		return roleId;
	}

	/** Fills the session after the login. */
	public static void login(String setId, String setCode, String setName, String setYear,
			String userId, String userCode, String userName, String region, String roleId)
	{
		Global.setId = setId;
		Global.setCode = setCode;
		Global.setName = setName;
		Global.setYear = setYear;
		Global.userId = userId;
		Global.user_code = userCode;
		Global.userName = userName;
		Global.region = region;
		Global.roleId = roleId;
		clientContext.setAttribute("user_id", userId);
		clientContext.setAttribute("user_code", userCode);
		clientContext.setAttribute("role_id", roleId);
	}
}
