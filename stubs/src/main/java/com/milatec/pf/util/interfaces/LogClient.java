/*
 * Stand-in for the platform's client log: messages go to log4j.
 */
package com.milatec.pf.util.interfaces;

import org.apache.log4j.Logger;

public class LogClient
{
	private static final Logger LOG = Logger.getLogger("client");

	public static void error(String message)
	{
		LOG.error(message);
	}
}
