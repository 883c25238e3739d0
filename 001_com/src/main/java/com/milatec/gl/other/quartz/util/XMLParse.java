package com.milatec.gl.other.quartz.util;

import java.io.File;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;

/**
 * 读入数据交换的XML数据文件。
 */
public class XMLParse {

	/**
	 * 读入文件为 dom4j 文档，文档名为文件路径
	 * 
	 * @param filePath
	 *            文件路径
	 * @return 文档
	 * @throws DocumentException
	 *             文件不存在或不是XML
	 */
	public Document read(String filePath) throws DocumentException {
		Document document = new SAXReader().read(new File(filePath));
		document.setName(filePath);
		return document;
	}
}
