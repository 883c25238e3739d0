/*
 * Stand-in for the platform's menu of modules: one item of the start's menu, read from the
 * resource gl-menu.txt (area, module class, its parameters, title).
 */
package com.milatec.pf.framework.client;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MenuEntry
{
	public static final String MENU_RESOURCE = "gl-menu.txt";

	private final String area;

	private final String className;

	private final String paramText;

	private final Map parameters;

	private final String title;

	public MenuEntry(String area, String className, String paramText, String title)
	{
		this.area = area;
		this.className = className;
		this.paramText = paramText;
		this.title = title;
		this.parameters = parseParameters(paramText);
	}

	public String getArea()
	{
		return area;
	}

	public String getClassName()
	{
		return className;
	}

	/** name=value pairs, in the order written. */
	public Map getParameters()
	{
		return parameters;
	}

	public String getTitle()
	{
		return title;
	}

	/** The module's id: its class name, and its parameters where it has any. */
	public String getModuleId()
	{
		return paramText.length() == 0 ? className : className + "?" + paramText;
	}

	public String toString()
	{
		return area + " / " + title + " (" + getModuleId() + ")";
	}

	/** "a=1, b=x#2" gives {a=1, b=x#2}. A value keeps any "=" after the first one. */
	static Map parseParameters(String text)
	{
		Map map = new LinkedHashMap();
		String[] pairs = text.split(",");
		for (int i = 0; i < pairs.length; i++)
		{
			String pair = pairs[i].trim();
			if (pair.length() == 0)
				continue;
			int eq = pair.indexOf('=');
			if (eq <= 0)
				throw new IllegalArgumentException("parameter without name=value: " + pair);
			map.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
		}
		return map;
	}

	/** Reads the menu resource from the class path. */
	public static List load() throws IOException
	{
		InputStream in = MenuEntry.class.getClassLoader().getResourceAsStream(MENU_RESOURCE);
		if (in == null)
			throw new IOException(MENU_RESOURCE + " is not on the class path");
		try
		{
			return read(new BufferedReader(new InputStreamReader(in, "UTF-8")));
		}
		finally
		{
			in.close();
		}
	}

	static List read(BufferedReader reader) throws IOException
	{
		List entries = new ArrayList();
		String area = null;
		String line;
		int lineNo = 0;
		while ((line = reader.readLine()) != null)
		{
			lineNo++;
			line = line.trim();
			if (line.length() == 0 || line.startsWith("#"))
				continue;
			if (line.startsWith("[") && line.endsWith("]"))
			{
				area = line.substring(1, line.length() - 1).trim();
				continue;
			}
			String[] fields = line.split(";", 3);
			if (area == null || fields.length != 3)
				throw new IOException(MENU_RESOURCE + " line " + lineNo
						+ ": expected \"class ; parameters ; title\" under an [area] line");
			entries.add(new MenuEntry(area, fields[0].trim(), fields[1].trim(), fields[2].trim()));
		}
		return entries;
	}
}
