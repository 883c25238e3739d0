/*
 * Base settings for one import configuration: the information name, the code translation id, the
 * target table and a raw list meant for ImportFieldDTO entries. getImportMessage returns false
 * here. ImportDBConfigDTO and ImportTXTConfigDTO override it to gather a date range or a file
 * before reporting true.
 */
package com.milatec.gl.voucher.dataimport.dto;

import java.util.List;

public class ImportConfigDTO {
	protected String infName; //对应数据源表中的Informationname
	protected int codeTransID;//对应数据源表中的CODE_TRANS_ID
	protected List importFieldDTOList; //对应ImportFieldDTO列表
	protected String targetDBTable;
	
	public ImportConfigDTO(){	
	}
	
	public int getCodeTransID() {
		return codeTransID;
	}
	public void setCodeTransID(int codeTransID) {
		this.codeTransID = codeTransID;
	}
	public List getImportFieldDTOList() {
		return importFieldDTOList;
	}
	public void setImportFieldDTOList(List importFieldDTOList) {
		this.importFieldDTOList = importFieldDTOList;
	}
	public String getInfName() {
		return infName;
	}
	public void setInfName(String infName) {
		this.infName = infName;
	}
	
	public String getTargetDBTable() {
		return targetDBTable;
	}
	public void setTargetDBTable(String targetDBTable) {
		this.targetDBTable = targetDBTable;
	}
	
	public boolean getImportMessage(){return false;}
}
