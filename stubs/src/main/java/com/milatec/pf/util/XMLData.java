/*
 * Stand-in for the platform's XMLData: the map that rows and parameters travel in between the
 * screens, services and DAOs (a column or key name to its value). It also reads and writes itself
 * as XML: a child element becomes a key; a repeated child becomes a List under its tag; a child
 * with children of its own becomes a nested XMLData. Records are the children tagged "row".
 */
package com.milatec.pf.util;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class XMLData extends HashMap
{
	/** The tag of the records that getRecordList returns. */
	public static final String ROW = "row";

	public XMLData()
	{
		super();
	}

	public XMLData(Map map)
	{
		super(map);
	}

	public Object getSubObject(String key)
	{
		return get(key);
	}

	/** The records (children tagged "row"), or null when there are none. */
	public List getRecordList()
	{
		return getRecordListByTag(ROW);
	}

	/** The children under the tag as a list: a single child is a list of one; none is null. */
	public List getRecordListByTag(String tag)
	{
		Object value = get(tag);
		if (value == null)
			return null;
		if (value instanceof List)
			return (List) value;
		List list = new ArrayList();
		list.add(value);
		return list;
	}

	/** This map as an XML document with the given root tag. */
	public String asXML(String rootTag)
	{
		Document doc = DocumentHelper.createDocument();
		Element root = doc.addElement(rootTag);
		write(root, this);
		return doc.asXML();
	}

	private static void write(Element parent, Map map)
	{
		for (Iterator it = map.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry entry = (Map.Entry) it.next();
			String key = String.valueOf(entry.getKey());
			Object value = entry.getValue();
			if (value instanceof List)
			{
				for (Iterator items = ((List) value).iterator(); items.hasNext();)
					writeValue(parent.addElement(key), items.next());
			}
			else
				writeValue(parent.addElement(key), value);
		}
	}

	private static void writeValue(Element element, Object value)
	{
		if (value instanceof Map)
			write(element, (Map) value);
		else if (value != null)
			element.setText(value.toString());
	}

	/** Fills this map from an XML document (its root's children) and returns it. */
	public XMLData loadXML(String xml) throws Exception
	{
		clear();
		if (xml == null || xml.trim().length() == 0)
			return this;
		Document doc = new SAXReader().read(new StringReader(xml));
		read(doc.getRootElement(), this);
		return this;
	}

	private static void read(Element parent, XMLData data)
	{
		for (Iterator it = parent.elementIterator(); it.hasNext();)
		{
			Element child = (Element) it.next();
			Object value;
			if (child.elements().isEmpty())
				value = child.getText();
			else
			{
				XMLData sub = new XMLData();
				read(child, sub);
				value = sub;
			}
			String key = child.getName();
			Object old = data.get(key);
			if (old == null && !data.containsKey(key))
				data.put(key, value);
			else if (old instanceof List)
				((List) old).add(value);
			else
			{
				List list = new ArrayList();
				list.add(old);
				list.add(value);
				data.put(key, list);
			}
		}
	}
}
