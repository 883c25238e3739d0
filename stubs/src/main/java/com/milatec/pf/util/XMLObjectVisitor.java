/*
 * Stand-in for the platform's XML visitor: ParseXML hands it the document it read, and it gives
 * the document back as an XMLData (the root's children by tag, repeated tags as lists).
 */
package com.milatec.pf.util;

public class XMLObjectVisitor
{
	private XMLData xmlObj;

	void visit(String xml) throws Exception
	{
		xmlObj = new XMLData().loadXML(xml);
	}

	public XMLData getXmlObj()
	{
		return xmlObj;
	}
}
