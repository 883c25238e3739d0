/*
 * Keeps the user's settings for exporting account books: target directory, file-name prefix and
 * date option, sub-folder mode and overwrite flag. The constructor fills defaults, loadLocalSet
 * can then overlay them from the local XML file that saveExportSet writes, and exportFile turns
 * the current settings into a file name and sub-folder for ExcelExportor. BY_NODE and BY_DATE
 * choose how the sub-folder is named; the page-range constants are only stored in expContentRange
 * here.
 */
package com.milatec.gl.accbooknew.common.dto;

import com.milatec.gl.core.util.DateUtil;
import com.milatec.gl.core.util.ResourceUtil;
import com.milatec.gl.core.util.io.ExcelExportor;
import com.milatec.gl.core.util.io.XMLExportor;
import com.milatec.gl.core.util.io.XMLImporter;

import java.util.ArrayList;
import java.util.List;

public class AccBookExportDTO{
	
//导出范围
	/**
	 * 当前页
	 */
	public static final int CURRENT_PAGE = 1;
	/**
	 * 整张帐簿
	 */
	public static final int WHOLE_PAGE = 2;
	/**
	 * 所选页面
	 */
	public static final int CHOOSE_PAGE = 3;
	
//自动创建文件夹的方式
	/**
	 * 按照帐单名称创建文件夹
	 */
	public static final int BY_NODE = 10;
	/**
	 * 按照导出的日期创建文件夹
	 */
	public static final int BY_DATE = 11;
	
	/**
     * 导出设置本地存储文件名
     */
    private static final String FILE_NAME = "AccExportSetNew";

    /**
     * Held for callers through getNodes and setNodes; loadLocalSet does not restore it.
     */
    private List nodes = new ArrayList();

    /**
     * 导出文件的存放路径
     */
    private String expFilePath = "";

    /**
     * 导出文件的文件名前缀
     */
    private String fileNamePrefix = "";
    
    /**
     * 导出文件的文件名后缀
     */
    private String fileNameSuffix = "";

    /**
     * 导出文件的节点名称
     */
    private String nodeName = "";

    /**
     * 导出的内容范围 默认为：1（当前页），2（整张帐簿），3（所选页）
     */
    private int expContentRange = 0;

    /**
     * 导出文件按照那种方式创建文件夹(传入的参数应该使用常量)  
     * 默认为：10（文件节点名称），11（导出的日期）
     */
    private int folderCreateMode = 10;

    /**
     * 导出文件名是否带上节点名称 默认为：true
     */
    private boolean isNameWithNode = false;
    
    /**
     * 导出文件名是否带上日期名称
     */
    private boolean isNameWithDate = false;

    /**
     * 是否自动创建文件夹 默认为：true
     */
    private boolean isAutoCreateFolder = false;

    /**
     * 是否覆盖同名文件
     */
    private boolean isCoverSameFile = false;
    
    public void setFileNamePrefix(String fileNamePreFix){
    	this.fileNamePrefix = fileNamePreFix;
    }
    
    /**
     * 获得导出文件的的文件名前缀
     */
    public String getFileNamePrefix(){
    	return this.fileNamePrefix;
    }
    
    public void setFileNameSuffix(String fileNameSuffix){
    	this.fileNameSuffix = fileNameSuffix;
    }
    
    /**
     * 获得导出文件的的文件名后缀
     */
    public String getFileNameSuffix(){
    	return this.fileNameSuffix;
    }

    /**
     * 构造函数，初始化默认设置
     */
    public AccBookExportDTO() {
    	// initDefaultValue overrides several field initializers, so a new object starts with range
    	// 1, BY_NODE, names with node and auto-created folders.
    	initDefaultValue();
    }
    
    public String getWholeFileName(){
    	// Only the prefix and, when isNameWithDate is on, today's date from DateUtil make up the
    	// name; with an empty prefix and the flag off the result is an empty string.
    	String wholeFileName = "";
    	wholeFileName = this.fileNamePrefix;
    	if(isNameWithDate){
    		wholeFileName = wholeFileName + DateUtil.getCurDate();
    	}
		return wholeFileName;
    }

    /**
     * 保存导出的设置信息为本机的默认设置
     * @throws Exception
     */
    public void saveExportSet() throws Exception {
        // Writes this object under FILE_NAME and always replaces an earlier file, whatever
        // isCoverSameFile holds.
        XMLExportor xmlExportor = new XMLExportor();
        xmlExportor.setExpFileName(AccBookExportDTO.FILE_NAME);
        xmlExportor.setIsCoverSameFile(true);
        xmlExportor.exportFile(this);
    }

    /**
     * 载入本地的导出设置信息到类初始化
     * @return AccBookExportDTO
     */
    public AccBookExportDTO loadLocalSet() {
    	// Reads the file saveExportSet writes, with the .xml extension added to FILE_NAME.
    	XMLImporter xmlImporter = new XMLImporter(AccBookExportDTO.FILE_NAME+".xml");
        List list=null;
		try {
			// Any import failure is swallowed, leaving list null so this object keeps its current
			// values.
			list = xmlImporter.importFile(getClass());
		} catch (Exception ex) {
			
		}
        if(list!=null){
    		for(int i =0;i<list.size();i++){
                // Entries of other types are skipped; if several AccBookExportDTO entries exist,
                // each overwrites the previous one and the last wins.
                if(list.get(i) instanceof AccBookExportDTO){
                	AccBookExportDTO exportor=(AccBookExportDTO)list.get(i);
                	// fileNameSuffix and nodes are not restored, so they keep this object's
                	// values.
                	this.setExpFilePath(exportor.getExpFilePath());
                	this.setFileNamePrefix(exportor.getFileNamePrefix());
                	this.setNodeName(exportor.getNodeName());
                	this.setExpContentRange(exportor.getExpContentRange());
                	this.setFolderCreateMode(exportor.getFolderCreateMode());
                	this.setIsNameWithNode(exportor.isIsNameWithNode());
                	this.setIsNameWithDate(exportor.isIsNameWithDate());
                	this.setIsAutoCreateFolder(exportor.isIsAutoCreateFolder());
                	this.setIsCoverSameFile(exportor.isIsCoverSameFile());
                }
            }
        }
        // Returns this object, not a new one, so the call can be chained after the constructor.
        return this;
    }

    
    /**
     * 导出文件
     * @throws Exception
     */
    public void exportFile(Object obj) throws Exception {
    	// The file name and sub-folder are worked out at call time, so a dated name or BY_DATE
    	// folder uses the date of the export.
    	ExcelExportor excelExportor = new ExcelExportor(getWholeFileName(), expFilePath,
    			getSubFolderName(), isCoverSameFile, isAutoCreateFolder);
    	try {
			excelExportor.exportFile(obj);
		} catch (Exception e) {
			// Rethrows unchanged, so callers see ExcelExportor's own exception.
			throw e;
		}
    }

    private void initDefaultValue(){
    	// Called only from the constructor; loadLocalSet may overwrite these values afterwards.
    	String userHomePath = ResourceUtil.getUserHomePath();
    	//默认导出路径为用户主目录
    	expFilePath = userHomePath;
        /**
         * 导出的内容范围 默认为：1（当前页），2（整张帐簿），3（所选页）
         */
        expContentRange = 1;

        /**
         * 导出文件按照那种方式创建文件夹 默认为：10（文件节点名称），11（导出的日期）
         */
        folderCreateMode = 10;

        /**
         * 导出文件名是否带上节点名称 默认为：true
         */
        isNameWithNode = true;

        /**
         * 是否自动创建文件夹 默认为：true
         */
        isAutoCreateFolder = true;
        
    }

    /**
     * 获得自动创建子文件夹名称
     * @return String
     */
    private String getSubFolderName() {
        // With auto-create off, or a mode other than BY_NODE or BY_DATE, the name stays empty;
        // with BY_NODE and nodeName "Ledger" it is "Ledger".
        String value = "";
        if (isAutoCreateFolder) {
            if (folderCreateMode == BY_NODE) {
                value += nodeName;
            } else if (folderCreateMode == BY_DATE) {
                value += DateUtil.getCurDate();
            }
        }
        return value;
    }
   

    public void setNodes(List nodes) {
        this.nodes = nodes;
    }

    public List getNodes() {
        return this.nodes;
    }

    public void setExpFilePath(String expFilePath) {
        this.expFilePath = expFilePath;
    }

    public String getExpFilePath() {
        return expFilePath;
    }

    public void setExpContentRange(int expContentRange) {
        this.expContentRange = expContentRange;
    }

    public int getExpContentRange() {
        return expContentRange;
    }

    public void setFolderCreateMode(int folderCreateMode) {
        this.folderCreateMode = folderCreateMode;
    }

    public int getFolderCreateMode() {
        return folderCreateMode;
    }

    public void setIsNameWithNode(boolean isNameWithNode) {
        this.isNameWithNode = isNameWithNode;
    }

    public boolean isIsNameWithNode() {
        return isNameWithNode;
    }

    public void setIsAutoCreateFolder(boolean isAutoCreateFolder) {
        this.isAutoCreateFolder = isAutoCreateFolder;
    }

    public boolean isIsAutoCreateFolder() {
        return isAutoCreateFolder;
    }

    public void setIsCoverSameFile(boolean isCoverSameFile) {
        this.isCoverSameFile = isCoverSameFile;
    }

    public boolean isIsCoverSameFile() {
        return isCoverSameFile;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getNodeName() {
        return nodeName;
    }

	public void setIsNameWithDate(boolean isNameWithDate) {
		this.isNameWithDate = isNameWithDate;
	}

	public boolean isIsNameWithDate() {
		return isNameWithDate;
	}


}
