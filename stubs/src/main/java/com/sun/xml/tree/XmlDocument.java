/*
 * Stand-in for the old Sun XML parser's document class, which no registry serves: a DOM document
 * that writes itself out in an encoding.
 */
package com.sun.xml.tree;

import java.io.Writer;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

public abstract class XmlDocument implements Document
{
	public void write(Writer out, String encoding) throws Exception
	{
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.ENCODING, encoding);
		t.transform(new DOMSource(this), new StreamResult(out));
		out.flush();
	}
}
