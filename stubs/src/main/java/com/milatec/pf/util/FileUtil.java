/*
 * Stand-in for the platform's file helper: a folder path in the platform's form (with the name
 * separator of this system and ending in one).
 */
package com.milatec.pf.util;

import java.io.File;

public class FileUtil
{
	public static String getFilePath(String path)
	{
		if (path == null)
			return null;
		String p = path.replace('\\', File.separatorChar).replace('/', File.separatorChar);
		if (!p.endsWith(File.separator))
			p = p + File.separator;
		return p;
	}
}
