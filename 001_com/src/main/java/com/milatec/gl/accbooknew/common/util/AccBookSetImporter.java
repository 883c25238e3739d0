/*
 * Customizes XMLImporter so that reading a file is handed to
 * CommonAccBookUtil.batchImportAccBookConditions; the clazz argument is ignored.
 */
package com.milatec.gl.accbooknew.common.util;

import com.milatec.gl.core.util.io.XMLImporter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AccBookSetImporter extends XMLImporter
{
	public AccBookSetImporter(String fileName)
	{
		super(fileName);
	}

	public AccBookSetImporter(String fileName,String filePath)
	{
		super(fileName, filePath);
	}

	protected List writeFileToObject(File file, Class clazz)
	{
		List result = new ArrayList();

		try
		{
			// The helper builds a plain XMLImporter rather than this class, so the call does not
			// recurse. On any exception the trace is printed and the empty list from above is
			// returned.
			result = CommonAccBookUtil.batchImportAccBookConditions(file);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return result;
	}
}
