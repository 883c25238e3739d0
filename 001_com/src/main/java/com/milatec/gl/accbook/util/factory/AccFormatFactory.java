/*
 * Caches one AccBookFormat per type. A type's properties are read and parsed only the first time
 * that type is requested.
 */
package com.milatec.gl.accbook.util.factory;

import com.milatec.gl.accbook.dto.AccBookFormat;
import com.milatec.gl.accbook.util.PropertiesHelper;
import com.milatec.gl.accbook.util.res.AccBookResource;

import java.util.HashMap;
import java.util.Properties;

/**
 * 账簿格式工厂
 */
public class AccFormatFactory
{

	private static HashMap formats = new HashMap();

	public static AccBookFormat getAccFormatFactory(String type) throws Exception
	{
		if (formats.containsKey(type))
		{
			return (AccBookFormat) formats.get(type);
		} else
		{
			// If reading or parsing throws, nothing is cached, so the next call for that type
			// tries again.
			AccBookFormat accBookFormat = read(type);
			formats.put(type, accBookFormat);
			return accBookFormat;
		}
	}

	public static void refreshAccBookFormat(String type, AccBookFormat format)
	{
		// Replaces the cached entry without rereading the properties, so later lookups return this
		// object.
		formats.put(type, format);
	}

	private static AccBookFormat read(String type) throws Exception
	{
		Properties prop = AccBookResource.getProperties(type);
		return PropertiesHelper.parsePropertiesToAccBookFormat(prop);
	}
}
