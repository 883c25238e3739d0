/*
 * Reads an XML file back into an object. The file is loaded as a DOM document, XMLParser turns it
 * into one object, and readFile returns that object in a list.
 */
package com.milatec.gl.core.util.io;

import com.milatec.gl.core.util.XMLParser;
import com.milatec.gl.core.util.XMLUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;

public class XMLImporter extends FileImporter {

	public XMLImporter(String fileName) {
		super(fileName);
	}

	public XMLImporter(String fileName, String filePath) {
		super(fileName, filePath);
	}

	protected List writeFileToObject(File file, Class clazz) {
		List result = new ArrayList();
		try {
			Document doc = XMLUtil.loadFile(file);
			Object object = XMLParser.parseDocToObject(doc);
			result.add(object);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public List readFile(File file, Class clazz) {
		return writeFileToObject(file, clazz);
	}

}
