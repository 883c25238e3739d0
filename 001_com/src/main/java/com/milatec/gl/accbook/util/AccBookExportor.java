/*
 * Holds the user's account book export settings and runs an Excel export with them. saveExportSet
 * writes this object to a local XML file named by FILE_NAME, and loadLocalSet copies the saved
 * fields back into this instance. exportFile builds the file name from the prefix and optional
 * date, and the sub-folder from the node name or the date. It then passes these to ExcelExportor.
 */
package com.milatec.gl.accbook.util;

import com.milatec.gl.core.util.DateUtil;
import com.milatec.gl.core.util.ResourceUtil;
import com.milatec.gl.core.util.io.ExcelExportor;
import com.milatec.gl.core.util.io.XMLExportor;
import com.milatec.gl.core.util.io.XMLImporter;

import java.util.List;

public class AccBookExportor {
	/**
	 * Choices stored in expContentRange, which sets how much data to export.
	 */
	public static final int CURRENT_PAGE = 1;
	public static final int WHOLE_PAGE = 2;
	public static final int CHOOSE_PAGE = 3;
	/**
	 * Choices stored in folderCreateMode: the sub-folder is named after the node or after the
	 * current date.
	 */
	public static final int BY_NODE = 10;
	public static final int BY_DATE = 11;

	/**
	 * Base name for both save and load; loadLocalSet adds ".xml", and the XMLExportor is given the
	 * name without it.
	 */
	private static final String FILE_NAME = "AccExportSet";
	private List nodes;
	private String expFilePath = "";
	private String fileNamePrefix = "";

	public void setFileNamePrefix(String fileNamePreFix) {
		this.fileNamePrefix = fileNamePreFix;
	}

	public String getFileNamePrefix() {
		return fileNamePrefix;
	}
	private String fileNameSuffix = "";

	public void setFileNameSuffix(String fileNameSuffix) {
		this.fileNameSuffix = fileNameSuffix;
	}

	public String getFileNameSuffix() {
		return fileNameSuffix;
	}

	private String nodeName = "";// 节点名称
	private int expContentRange = 0;// 导出数据范围：当前页、全部、指定页
	/**
	 * The starting value 10 equals BY_NODE; initDefaultValue sets the same value again in the
	 * constructor.
	 */
	private int folderCreateMode = 10;// 文件夹生成方式：按节点名称、按操作日期
	private boolean isNameWithNode;
	private boolean isNameWithDate;
	private boolean isAutoCreateFolder;
	private boolean isCoverSameFile;

	/**
	 * Starts with defaults (user home path, current page, folders by node); call loadLocalSet to
	 * replace them with saved values.
	 */
	public AccBookExportor() {
		initDefaultValue();
	}

	/**
	 * Returns the prefix, followed by the current date if isNameWithDate is set; for example
	 * prefix "总账" gives "总账" plus DateUtil.getCurDate().
	 */
	public String getWholeFileName() {
		String fileName = "";
		fileName = fileNamePrefix;
		if (isNameWithDate) {
			fileName += DateUtil.getCurDate();
		}
		return fileName;
	}

	/**
	 * Always overwrites the settings file. Failures are printed and swallowed, so the caller
	 * cannot tell that saving failed.
	 */
	public void saveExportSet() {
		XMLExportor xmlExportor = new XMLExportor();
		try {
			xmlExportor.setExpFileName(FILE_NAME);
			xmlExportor.setIsCoverSameFile(true);
			xmlExportor.exportFile(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies each imported entry's settings into this instance, so with several entries the last
	 * one wins. If the import fails or returns null, the current values stay unchanged. Returns
	 * this so calls can be chained after construction.
	 */
	public AccBookExportor loadLocalSet() {
		XMLImporter xmlImporter = new XMLImporter(FILE_NAME + ".xml");
		List result = null;
		try {
			result = xmlImporter.importFile(getClass());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (result != null) {
			for (int i = 0; i < result.size(); i++) {
				AccBookExportor exportor = (AccBookExportor) result.get(i);
				setExpFilePath(exportor.getExpFilePath());
				setFileNamePrefix(exportor.getFileNamePrefix());
				setNodeName(exportor.getNodeName());
				setExpContentRange(exportor.getExpContentRange());
				setFolderCreateMode(exportor.getFolderCreateMode());
				setIsNameWithNode(exportor.isIsNameWithNode());
				setIsNameWithDate(exportor.isIsNameWithDate());
				setIsAutoCreateFolder(exportor.isIsAutoCreateFolder());
				setIsCoverSameFile(exportor.isIsCoverSameFile());

			}
		}
		return this;
	}

	/**
	 * Reads the current settings when called, so any setters or loadLocalSet must run first. The
	 * overwrite and folder-creation flags are passed through to ExcelExportor.
	 */
	public void exportFile(Object entity) throws Exception {
		ExcelExportor exportor = new ExcelExportor(this.getWholeFileName(),
				expFilePath, getSubFolderName(), isCoverSameFile, isAutoCreateFolder);
		
		try 
		{
			exportor.exportFile(entity);

		} 
		catch (Exception e) 
		{
			// Rethrows the same exception unchanged, so the caller sees the ExcelExportor failure.
			throw e;
		}

	}

	private void initDefaultValue() {
		expFilePath = ResourceUtil.getUserHomePath();
		expContentRange = CURRENT_PAGE;
		folderCreateMode = BY_NODE;
		isNameWithNode = true;
		isAutoCreateFolder = true;
	}

	/**
	 * Returns "" when isAutoCreateFolder is false. Otherwise it returns the node name for BY_NODE
	 * or the current date for BY_DATE; any other mode gives "".
	 */
	private String getSubFolderName() {
		String subFolderName = "";
		if (isAutoCreateFolder) {
			if(folderCreateMode == BY_NODE)
				subFolderName += nodeName;
			else if(folderCreateMode == BY_DATE)
				subFolderName += DateUtil.getCurDate();
		}

		return subFolderName;
	}
	
	public void setNodes(List nodes) {
		this.nodes = nodes;
	}

	public List getNodes() {
		return nodes;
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
