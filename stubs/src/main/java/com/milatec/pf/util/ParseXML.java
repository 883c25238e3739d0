/*
 * Stand-in for the platform's XML reader: reads an XML file and passes it to a visitor.
 */
package com.milatec.pf.util;

import java.io.File;

import org.dom4j.Document;
import org.dom4j.io.SAXReader;

public class ParseXML
{
	public static void convertXmlByFile(String fileName, XMLObjectVisitor visitor) throws Exception
	{
		Document doc = new SAXReader().read(new File(fileName));
		visitor.visit(doc.asXML());
	}
}
