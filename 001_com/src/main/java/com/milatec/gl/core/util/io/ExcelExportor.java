/*
 * Writes a report WorkSheet to an .xls file through ExcelExporter, giving the FileExportor base
 * class the .xls suffix and the write step.
 */
package com.milatec.gl.core.util.io;

import com.fr.report.WorkSheet;
import com.fr.report.io.ExcelExporter;

import java.io.File;
import java.io.FileOutputStream;

public class ExcelExportor extends FileExportor {
	private static final String FILE_SUFFIX = ".xls";
	
	public ExcelExportor() {
	}
	/**
	 * 构造函数
	 * 
	 * @param expFileName
	 *            产生的导出文件名
	 * @param expPath
	 *            产生的导出文件路径
	 * @param folderName
	 *            文件夹名
	 * @param isCoverSameFile
	 *            是否覆盖同名文件
	 * @param isAutoCreateFolder
	 *            是否自动创建文件夹
	 */
	public ExcelExportor(String expFileName, String expPath, String folderName,
	        boolean isCoverSameFile, boolean isAutoCreateFolder) {
	    super(expFileName, expPath, folderName, isCoverSameFile,
	            isAutoCreateFolder);
	}
	
	protected String getFileSuffix() {
	    return FILE_SUFFIX;
	}

	/**
	 * Both arguments must be non-null, and the entity must be a WorkSheet. Any failure while
	 * writing, including a wrong entity type, is printed and rethrown as a generic export failure.
	 */
	protected void writeObjectToFile(Object entity, File file) throws Exception {
		if (entity == null) {
			throw new Exception("不存在导出的Excel文件对象!");
		}
		if (file == null) {
			throw new Exception("导出的文件对象不存在!");
		}
		
		FileOutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(file);
			ExcelExporter excelExporter = new ExcelExporter(outputStream);
			
			WorkSheet report = (WorkSheet)entity;
			excelExporter.exportReport(report);
                        // The stream is closed here after a successful export and again in
                        // finally. There, an exception from the second close, or from a close
                        // after a failed export, is ignored.
                        outputStream.close();
		}catch(Exception e) {
			e.printStackTrace();
			throw new Exception("导出失败");
		}
		finally {
			if(outputStream != null) {
				try {
					outputStream.close();
				}
				catch(Exception e){
					;
				}
			}
		}

	}
}
