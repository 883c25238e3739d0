/*
 * Stand-in for the platform's configuration file loader: a file from the class path, looked up
 * beside the given class first.
 */
package com.milatec.pf.framework.service.sysversion;

import java.io.InputStream;

public class LoadPropertiesUtil
{
	public static InputStream getResourceAsStream(String name, Class owner)
	{
		InputStream in = owner == null ? null : owner.getResourceAsStream(name);
		if (in == null)
			in = LoadPropertiesUtil.class.getClassLoader().getResourceAsStream(
					name.startsWith("/") ? name.substring(1) : name);
		return in;
	}
}
