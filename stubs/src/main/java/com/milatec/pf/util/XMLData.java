/*
 * Stand-in for the platform's XMLData: the map that rows and parameters travel in between the
 * screens, services and DAOs (a column or key name to its value).
 */
package com.milatec.pf.util;

import java.util.HashMap;
import java.util.Map;

public class XMLData extends HashMap
{
	public XMLData()
	{
		super();
	}

	public XMLData(Map map)
	{
		super(map);
	}
}
