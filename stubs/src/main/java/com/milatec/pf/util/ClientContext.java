/*
 * Stand-in for the platform's client context (Global.clientContext): the attributes of the
 * client session by name (user_id, role_id, module_id of the module opened last, ...).
 */
package com.milatec.pf.util;

import java.util.HashMap;
import java.util.Map;

public class ClientContext
{
	private final Map attributes = new HashMap();

	public Object getAttribute(String name)
	{
		return attributes.get(name);
	}

	public void setAttribute(String name, Object value)
	{
		attributes.put(name, value);
	}
}
