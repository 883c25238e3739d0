/*
 * Converts an AccBookFormat to and from a flat Properties set, encoding each nested object as
 * comma-separated name#value pairs. convertObjectToProperties writes the int settings directly and
 * hands each PageInfo, PageFormat and the column width array to a small string builder.
 * parsePropertiesToAccBookFormat goes the other way. It walks the fields declared on
 * AccBookFormat, picks a decoder from the shape of each stored value, and calls the matching
 * setter by reflection through setValueToObject. Class objects needed for those reflective lookups
 * are loaded on first use and kept in static fields.
 */
package com.milatec.gl.accbook.util;

import com.milatec.gl.accbook.dto.AccBookFormat;
import com.milatec.gl.accbook.dto.PageFormat;
import com.milatec.gl.accbook.dto.PageInfo;
import com.milatec.gl.core.util.NumberUtil;
import com.milatec.gl.core.util.StringUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Properties;

public class PropertiesHelper
{

	/**
	 * 将AccBookFormat的对象转换为相应的属性文件
	 * 
	 * @param accFormat
	 * @return Properties
	 */
	public static Properties convertObjectToProperties(AccBookFormat accFormat)
	{

		// Each getter result is turned into text. The nested PageInfo and PageFormat objects and
		// the column width array must be non-null, because the helpers below call methods on them.
		Properties prop = new Properties();
		prop.setProperty("fillBlankRow", String.valueOf(accFormat
				.getFillBlankRow()));
		prop.setProperty("pageRow", String.valueOf(accFormat.getPageRow()));
		prop.setProperty("textTooLong", String
				.valueOf(accFormat.getTextTooLong()));
		prop.setProperty("fillBlankCol", String.valueOf(accFormat
				.getFillBlankCol()));
		prop.setProperty("pageCol", String.valueOf(accFormat.getPageCol()));

		prop.setProperty("accountManager", getPageInfoValue(accFormat
				.getAccountManager()));
		prop.setProperty("maker", getPageInfoValue(accFormat.getMaker()));
		prop.setProperty("date", getPageInfoValue(accFormat.getDate()));
		prop.setProperty("pageNumber", getPageInfoValue(accFormat
				.getPageNumber()));
		prop.setProperty("headFormat", getPageFormatValue(accFormat
				.getHeadFormat()));
		prop.setProperty("subHeadFormat", getPageFormatValue(accFormat
				.getSubHeadFormat()));
		prop.setProperty("tableTitleFormat", getPageFormatValue(accFormat
				.getTableTitleFormat()));
		prop.setProperty("tableContentFormat", getPageFormatValue(accFormat
				.getTableContentFormat()));

		prop.setProperty("columnWidth", getColumnWidthValue(accFormat
				.getColumnWidth()));
		return prop;
	}

	private static String getPageFormatValue(PageFormat format)
	{
		StringBuffer result = new StringBuffer();
		// Builds eight comma-joined name#value pairs, e.g. content#1,height#20,... The parser
		// splits on ',' and then on '#', so each part must keep that shape to read back.
		result.append("content#" + format.getContent());
		result.append(",height#" + format.getHeight());
		result.append(",width#" + format.getWidth());
		result.append(",fontName#" + format.getFontName());
		result.append(",fontSize#" + format.getFontSize());
		result.append(",fontStyle#" + format.getFontStyle());
		result.append(",description#" + format.getDescription());
		result.append(",align#" + format.getAlign());
		return result.toString();
	}

	private static String getColumnWidthValue(PageFormat[] formats)
	{
		StringBuffer result = new StringBuffer();
		// Writes content#width for each column with commas between, e.g. two columns give
		// 1#80,2#120. An empty array gives an empty string.
		for (int i = 0; i < formats.length; i++)
		{
			if (i == 0)
			{
				result.append(formats[i].getContent() + "#"
						+ formats[i].getWidth());
			} else
			{
				result.append("," + formats[i].getContent() + "#"
						+ formats[i].getWidth());
			}
		}
		return result.toString();
	}

	private static String getPageInfoValue(PageInfo info)
	{
		String value;
		// Builds four pairs. The parser recognises a PageInfo value by exactly four
		// comma-separated parts (CLASS_PAGEINFO).
		value = "selected#" + info.getSelected() + ",location#"
				+ info.getLocation() + ",horizontalAlignment#"
				+ info.getHorizontalAlignment() + ",description#"
				+ info.getDescription();
		return value;
	}

	/**
	 * Properties转换成AccBookFormat对象
	 * 
	 * @param prop
	 * @return AccBookFormat
	 * @throws Exception
	 *             当解析失败时，通过此异常把自定义的错误信息返回
	 */
	public static AccBookFormat parsePropertiesToAccBookFormat(Properties prop)
			throws Exception
	{
		AccBookFormat format = new AccBookFormat();
		String field = null;
		String suffix = null;
		// Only fields declared directly on AccBookFormat are visited. Each field name serves as
		// both the property key and the setter suffix.
		Field[] fields = format.getClass().getDeclaredFields();
		Object pageValue = null;
		try
		{
			for (int i = 0; i < fields.length; i++)
			{
				field = fields[i].getName();
				pageValue = prop.get(field);
				// A field with no matching property keeps whatever a new AccBookFormat holds by
				// default.
				if (pageValue == null)
				{
					continue;
				}
				suffix = StringUtil.toUpperCaseFirstLetter(field);
				// A value without a comma is read as a plain int, e.g. pageRow=30 becomes
				// setPageRow(30). Non-numeric text makes Integer.valueOf throw.
				if (pageValue.toString().indexOf(",") == -1)
				{
					setValueToObject(format, SET_METHOD_PREFIX + suffix,
							new Class[] { int.class }, new Object[] { Integer
									.valueOf(pageValue.toString()) });
				} else
				{
					String[] values = pageValue.toString().split(",");
					// Four parts select PageInfo. Otherwise the four named format fields each get
					// one PageFormat, and any other comma value is read as a column width list.
					if (values.length == CLASS_PAGEINFO)
					{
						PageInfo info = setPageInfo(values);
						setValueToObject(
								format,
								SET_METHOD_PREFIX + suffix,
								new Class[] { pageInfoClass == null ? pageInfoClass = loadClass("com.milatec.gl.accbook.dto.PageInfo")
										: pageInfoClass },
								new Object[] { info });
					} else if (field.equals("tableTitleFormat")
							|| field.equals("headFormat")
							|| field.equals("tableContentFormat")
							|| field.equals("subHeadFormat"))
					{
						PageFormat pageFormat = setPageFormat(values);
						setValueToObject(
								format,
								SET_METHOD_PREFIX + suffix,
								new Class[] { pageFormatClass == null ? pageFormatClass = loadClass("com.milatec.gl.accbook.dto.PageFormat")
										: pageFormatClass },
								new Object[] { pageFormat });
					} else
					{
						// For example, columnWidth=1#80,2#120,3#60 yields three PageFormat entries
						// passed to a PageFormat[] setter.
						PageFormat formats[] = setColumnWidthInfo(values);
						setValueToObject(
								format,
								SET_METHOD_PREFIX + suffix,
								new Class[] { pageFormatArrayClass == null ? pageFormatArrayClass = loadClass("[Lcom.milatec.gl.accbook.dto.PageFormat;")
										: pageFormatArrayClass },
								new Object[] { formats });
					}
				}
			}
		} catch (Exception e)
		{
			// Any failure is printed and replaced by an Exception with a fixed message; the
			// original is not attached as its cause.
			e.printStackTrace();
			throw new Exception("解析配置文件出错。");
		}
		return format;
	}

	private static PageFormat setPageFormat(String[] values) throws Exception
	{
		PageFormat pageFormat = new PageFormat();
		parseInnerContent(pageFormat, values);
		return pageFormat;
	}

	private static PageInfo setPageInfo(String[] values) throws Exception
	{
		PageInfo info = new PageInfo();
		parseInnerContent(info, values);
		return info;
	}

	private static void parseInnerContent(Object obj, String[] values)
			throws Exception
	{
		Class field = null;
		Object objValue = null;
		for (int i = 0; i < values.length; i++)
		{
			// Each part must be name#value; a part without '#' makes result[1] throw
			// ArrayIndexOutOfBoundsException.
			String result[] = values[i].split("#");
			String suffix = StringUtil.toUpperCaseFirstLetter(result[0]);
			int intValue = NumberUtil.convertStringToInt(result[1]);
			// When the converter yields anything other than -1, the value goes to an int setter.
			// Otherwise the raw text goes to a String setter, so the target class must declare the
			// setter with that exact parameter type.
			if (intValue != -1)
			{
				field = int.class;
				objValue = new Integer(intValue);
			} else
			{
				field = stringClass == null ? stringClass = loadClass("java.lang.String")
						: stringClass;
				objValue = result[1];
			}
			setValueToObject(obj, SET_METHOD_PREFIX + suffix,
					new Class[] { field }, new Object[] { objValue });
		}
	}

	private static PageFormat[] setColumnWidthInfo(String[] values)
	{
		PageFormat[] format = new PageFormat[values.length];
		for (int i = 0; i < format.length; i++)
		{
			// Unlike parseInnerContent, both sides must be integers here, or Integer.parseInt
			// throws NumberFormatException.
			String[] result = values[i].split("#");
			format[i] = new PageFormat();
			format[i].setContent(Integer.parseInt(result[0]));
			format[i].setWidth(Integer.parseInt(result[1]));
		}
		return format;
	}

	private static void setValueToObject(Object obj, String method,
			Class[] parameterTypes, Object[] values) throws Exception
	{
		Method m;
		// getDeclaredMethod finds only methods declared on the object's own class, and it matches
		// parameter types exactly (int, not Integer).
		m = obj.getClass().getDeclaredMethod(method, parameterTypes);
		if (m.toString().indexOf("set1") != -1)
		{
		}
		m.invoke(obj, values);
	}

	/**
	 * Wraps ClassNotFoundException in NoClassDefFoundError, so callers do not have to handle a
	 * checked exception.
	 */
	static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		} catch (ClassNotFoundException e)
		{
			NoClassDefFoundError error = new NoClassDefFoundError();
			error.initCause(e);
			throw error;
		}
	}

	public static final String GET_METHOD_PREFIX = "get";

	public static final String SET_METHOD_PREFIX = "set";

	/**
	 * Part count that marks a serialized PageInfo value.
	 */
	static final int CLASS_PAGEINFO = 4;

	static final int CLASS_PAGEFORMAT = 8;

	/**
	 * Filled on first use by the parser and reused afterwards.
	 */
	static Class pageInfoClass;

	static Class pageFormatClass;

	static Class pageFormatArrayClass;

	static Class stringClass;

}
