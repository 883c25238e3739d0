/*
 * Extends CommonElementDto with one String field, type_id, that is empty by default.
 */
package com.milatec.gl.core.server.dictionary.dto;

public class BSElementDto extends CommonElementDto {
	
	private String type_id = "";  //标识是银行科目还是现金科目
	
	/**
	 * 设置金融科目的类型
	 */
	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	/**
	 * @return Returns the type_id.
	 */
	public String getType_id() {
		return type_id;
	}
}
