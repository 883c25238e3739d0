/*
 * Holds the settings for importing a delimited text file: a default path, the start column of
 * detail rows, the separator string and the file that was picked. getImportMessage opens a txt
 * file chooser at filePath and keeps the result only when it is an existing regular file.
 */
package com.milatec.gl.voucher.dataimport.dto;

import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.ui.FileChooseAndSaveUtil;
import com.milatec.pf.util.Global;

import java.io.File;

public class ImportTXTConfigDTO extends ImportConfigDTO {
	
	private String filePath;//文件默认路径
	private int detailStartIndex;//明细行起始列
    private String divStr;//分割字符
    private File file;
	
	public int getDetailStartIndex() {
		return detailStartIndex;
	}
	public void setDetailStartIndex(int detailStartIndex) {
		this.detailStartIndex = detailStartIndex;
	}
	
	public String getDivStr() {
		return divStr;
	}
	public void setDivStr(String divStr) {
		this.divStr = divStr;
	}
	
	public String getFilePath() {
		return filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public File getFile() {
		return file;
	}
	public void setFile(File file) {
		this.file = file;
	}
	
	public boolean getImportMessage(){
		// No chooser is shown when DataTools.isNull holds for filePath.
		if(DataTools.isNull(filePath)) return false;
		File file =FileChooseAndSaveUtil.getOpenChooser(Global.mainFrame,"txt",filePath);
		// The instanceof test also rejects a null result, and isFile rejects directories and paths
		// that do not exist; the local variable hides the field, hence this.file.
		if(file instanceof File&& file.isFile()){
			this.file=file;
			return true;
		}
		return false;
	}

}
