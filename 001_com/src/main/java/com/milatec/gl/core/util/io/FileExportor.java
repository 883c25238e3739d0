/*
 * Abstract base for exporters: exportFile resolves the target File from the folder, an optional
 * subfolder, the file name and the subclass's getFileSuffix, then passes the object and that File
 * to the subclass's writeObjectToFile. Resolving the File can create the subfolder. It throws
 * instead of returning a file that already exists unless overwriting is allowed.
 */
package com.milatec.gl.core.util.io;

import com.milatec.gl.core.util.DateUtil;

import java.io.File;

public abstract class FileExportor {
	private String expFileName;//导出的文件名 eg.fileName.lxt, fileName
	private String expPath; //文件夹路径
	private boolean isCoverSameFile;
	private String subFolderName; //新文件夹的名称
	private boolean isAutoCreateFolder;//是否在expPath下自动的创建一个文件夹

	public void setExpFileName(String expFileName) {
		this.expFileName = expFileName;
	}

	public String getExpFileName() {
		return expFileName;
	}

	public void setExpPath(String expPath) {
		this.expPath = expPath;
	}

	public String getExpPath() {
		return expPath;
	}

	public void setIsCoverSameFile(boolean isCoverSameFile) {
		this.isCoverSameFile = isCoverSameFile;
	}

	public boolean isCoverSameFile() {
		return isCoverSameFile;
	}

	/**
	 * Defaults the file name to DateUtil.getCurDate() and the folder to the user.home property;
	 * isAutoCreateFolder stays false and neither it nor subFolderName has a setter, so instances
	 * built this way always write straight into expPath.
	 */
	public FileExportor(){
		expFileName = getDefaultFileName();
		expPath = getDefaultExpPath();
		isCoverSameFile = false;
		subFolderName = "";
	}

	/**
	 *
	 * @param expFileName 文件名 String可以为空
	 * @param expPath 文件夹路径 String可以为空。假如为空则取默认路径
	 * @param folderName  新文件夹的名称
	 * @param isCoverSameFile 是否覆盖统一文件名的文件true/false
	 * @param isAutoCreateFolder 是否在expPath下自动的创建一个文件夹
	 */
	public FileExportor(String expFileName,String expPath,String folderName,
			boolean isCoverSameFile,boolean isAutoCreateFolder){
		// Null, empty or whitespace-only arguments fall back to the same defaults as the
		// no-argument constructor, and a blank folder name becomes "".
		if(expFileName!=null && expFileName.trim().length()!=0){
			this.expFileName = expFileName;
		}else{
			this.expFileName = getDefaultFileName();
		}
		if(expPath!=null && expPath.trim().length()!=0){
			this.expPath = expPath;
		}else{
			this.expPath = getDefaultExpPath();
		}
		if(folderName!=null && folderName.trim().length()!=0){
			this.subFolderName = folderName;
		}else{
			subFolderName = "";
		}
		this.isCoverSameFile = isCoverSameFile;
		this.isAutoCreateFolder = isAutoCreateFolder;
	}

	/**
	 * 导出单个文件的方法
	 * @param entity 代表要写入的源文件
	 */
    public void exportFile(Object entity) throws Exception{
    	File expFile = this.createExpFile();
    	writeObjectToFile(entity,expFile);
    }

    /**
     * 得到文件扩展名
     */
    protected abstract String getFileSuffix();

    /**
     * 输出的文件路径缺省
     */
    private String getDefaultExpPath(){
    	String defaultExpPath = System.getProperty("user.home");
    	return defaultExpPath;
    }

    /**
     * 输出的文件名缺省
     */
    private String getDefaultFileName(){
    	String defaultFileName = DateUtil.getCurDate();
    	return defaultFileName;
    }

    /**
     * 根据输入的文件路径，文件名，得到要导出的文件
     * @return 导出的文件File
     * @throws Exception 文件已存在且不允许覆盖时
     */
    private File createExpFile() throws Exception{
    	//wholeFoldPath：代表整个子文件路径
    	//wholeFilePath：代表整个文件路径
    	//filePathWitoutSubFolder：代表没有子文件夹的文件路径
    	String wholeFoldPath = "",wholeFilePath = "",filePathWitoutSubFolder = "";
    	wholeFoldPath = expPath+"/"+subFolderName;
    	// The suffix is appended directly, so getFileSuffix must include the dot; with expPath
    	// "/tmp", subFolderName "out", expFileName "a" and suffix ".txt", the two candidates are
    	// "/tmp/out/a.txt" and "/tmp/a.txt".
    	wholeFilePath = wholeFoldPath+"/"+expFileName+this.getFileSuffix();
    	filePathWitoutSubFolder =  expPath+"/"+expFileName+this.getFileSuffix();

    	File file = new File(wholeFoldPath);
    	if(!file.exists() && this.isAutoCreateFolder){
    		// mkdir creates only the last level, so expPath itself must already exist for the
    		// subfolder to be made.
    		file.mkdir();
    	}

    	if(isAutoCreateFolder){
    		file = new File(wholeFilePath);
    	}else{
    		file = new File(filePathWitoutSubFolder);
    	}

    	if(file.exists() && !isCoverSameFile){
    		throw new Exception("文件"+expFileName+getFileSuffix()+"已存在，不能覆盖!");
    	}
    	return file;
    }

    /**
     * 代表要写入的实际方法
     * @param entity 代表要写入的源文件
     * @param expFile 代表要写入的文件
     * @throws Exception
     */
	 protected abstract void writeObjectToFile(Object entity,File expFile) throws Exception;
}
