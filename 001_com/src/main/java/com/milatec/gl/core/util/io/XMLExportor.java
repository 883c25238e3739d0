/*
 * Writes an object to disk as an XML file. writeObjectToFile checks its arguments and has
 * XMLParser pack the object into a DOM document. writeXMLToFile then streams that document through
 * a JAXP Transformer into the file as GB2312, and getFileSuffix reports the ".xml" extension.
 */
package com.milatec.gl.core.util.io;

import com.milatec.gl.core.util.XMLParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

public class XMLExportor extends FileExportor {

	private static final String FILE_SUFFIX = ".xml";

	public XMLExportor() {
	}

	public XMLExportor(String expFileName, String expPath, String folderName, boolean isCoverSameFile) {
		super(expFileName, expPath, folderName, isCoverSameFile, false);
	}

	protected String getFileSuffix() {
		return FILE_SUFFIX;
	}

	/**
	 * Both arguments are required. Any failure while packing or writing is printed, then rethrown
	 * as a plain Exception with a fixed message and no cause attached.
	 */
	protected void writeObjectToFile(Object entity, File file) throws Exception {
		if (entity == null) {
			throw new Exception("不存在导出的Excel文件对象!");
		}
		if (file == null) {
			throw new Exception("导出的文件对象不存在!");
		}
		try {
			Document doc = XMLParser.packObjectToDoc(entity, "root");
			writeXMLToFile(file, doc);
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("导出失败");
		}
	}

	private void writeXMLToFile(File fileName, Document newdoc) {
		try {
			FileOutputStream outStream = new FileOutputStream(fileName);
			// The writer encodes characters as GB2312, the same encoding callWriteXmlFile declares
			// in the XML header, so the declared encoding matches the bytes written.
			OutputStreamWriter outWriter = new OutputStreamWriter(outStream, "GB2312");

			callWriteXmlFile(newdoc, outWriter);
			// Closing the writer first flushes its buffered characters into the stream before the
			// stream is closed. Exceptions in this method are printed and not passed back to
			// writeObjectToFile.
			outWriter.close();
			outStream.close();

		} catch (Exception e) {
			e.printStackTrace();
			System.err.println("写入模版文件失败！");
		}
	}

	private void callWriteXmlFile(Document doc, OutputStreamWriter writer) throws Exception {
		Source source = new DOMSource(doc);
		Result result = new StreamResult(writer);
		Transformer xformer = TransformerFactory.newInstance().newTransformer();
		xformer.setOutputProperty(OutputKeys.ENCODING, "GB2312");

		xformer.transform(source, result);
	}
}
