/*
 * Excel import base that reads nothing; subclasses override the read step.
 */
package com.milatec.gl.core.util.io;

import java.io.File;
import java.util.List;

public class ExcelImporter extends FileImporter {
	
	public ExcelImporter(String fileName) {
		super(fileName);
	}

	public ExcelImporter(String fileName, String filePath) {
		super(fileName, filePath);
	}

	/**
	 * Returns null, not an empty list.
	 */
	protected List writeFileToObject(File file, Class calzz) {
		return null;
	}

}
