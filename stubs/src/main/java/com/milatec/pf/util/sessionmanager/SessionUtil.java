/*
 * Stand-in for the platform's server session access: the user's session (one user in this one
 * JVM) and the server's beans, which are those of gl-local.xml.
 */
package com.milatec.pf.util.sessionmanager;

import com.milatec.pf.util.BeanFactoryUtil;

public class SessionUtil
{
	/** The Spring file that holds the server's beans. */
	public static final String SERVER_BEANS = "gl-local.xml";

	private static final UserInfoContext CONTEXT = new UserInfoContext();

	public static UserInfoContext getUserInfoContext()
	{
		return CONTEXT;
	}

	public static Object getServerBean(String name)
	{
		return BeanFactoryUtil.getSpringBeanFactory(SERVER_BEANS).getBean(name);
	}

	/** A server bean for a client working off the server: the same beans in this one JVM. */
	public static Object getOffServerBean(String name)
	{
		return getServerBean(name);
	}

	/**
	 * The name of the application server; the project's code picks driver classes by it. The
	 * stand-in server is of the WebLogic kind: its data source (GlDatabase) gives WebLogic's
	 * Oracle BLOBs.
	 */
	public static String getServerInfo()
	{
		return "WebLogic Server (gl-local)";
	}

	public static String getRgCode()
	{
		return CONTEXT.getCurrRegion();
	}

	public static String getLoginYear()
	{
		return CONTEXT.getSetYear();
	}
}
