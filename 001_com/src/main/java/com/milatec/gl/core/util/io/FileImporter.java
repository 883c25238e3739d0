/*
 * Abstract base for importers: importFile builds the path from filePath and fileName, throws when
 * that file is absent, and otherwise returns the list that the subclass's writeFileToObject
 * produces for the File and target class.
 */
package com.milatec.gl.core.util.io;

import com.milatec.gl.core.util.ResourceUtil;
import com.milatec.pf.util.FileUtil;

import java.io.File;
import java.util.List;

public abstract class FileImporter {
	protected String fileName;//导入的文件名 eg.fileName.lxt, fileName
	protected String filePath; //文件夹路径

	public FileImporter(String fileName){
		this.fileName = fileName;
		filePath = ResourceUtil.getUserHomePath();
		filePath = FileUtil.getFilePath(filePath);
	}

	public FileImporter(String fileName,String filePath){
		this.fileName = fileName;
		this.filePath = filePath;
		// Only this constructor falls back to the home path for a null or empty path, and unlike
		// the one-argument constructor it does not pass that path through FileUtil.getFilePath.
		if(filePath==null || "".equalsIgnoreCase(filePath))
			this.filePath = ResourceUtil.getUserHomePath();
	}

	 /**
	 * 导入单个文件的方法
	 * @param clazz 要转换成的对象类型
	 */
   public List importFile(Class clazz) throws Exception{
	    List result = null;
	    File file = this.createImportFile();
	    if(file!=null){
	    	result = writeFileToObject(file,clazz);
	    }
   	    return result;
   }

   /**
    * 根据输入的文件路径，文件名，得到要导入的文件
    * @return 要导入的文件File
    * @throws Exception 文件不存在时
    */
   private File createImportFile() throws Exception{
		//wholeFilePath：代表整个文件路径
   		String wholeFilePath = "";
   		// The parts are joined with a backslash, e.g. "C:\data" and "a.xls" give "C:\data\a.xls";
   		// isFileExists builds the same path, so a caller can check it first and avoid the
   		// exception.
   		wholeFilePath = this.filePath+"\\"+this.fileName;
   		File file = new File(wholeFilePath);
   		if(!file.exists()){
   			file =null;
   			throw new Exception("路径为："+wholeFilePath+"的文件不存在");
   		}
   		 return file;
   }

   /**
    * 文件是否存在
    */
   public boolean isFileExists(){
		//wholeFilePath：代表整个文件路径
		String wholeFilePath = "";
		wholeFilePath = this.filePath+"\\"+this.fileName;
		File file = new File(wholeFilePath);
		return file.exists();
   }

    /**
     * 把文件内容读成对象列表的实际方法
     * @param expFile 要导入的文件
     */
   protected abstract List writeFileToObject(File expFile,Class clazz);
}
