/*
 * Extends CommonElementDto with one String type_id field, empty by default, holding a dictionary
 * code.
 */
package com.milatec.gl.core.server.dictionary.dto;

public class INBSElementDto extends CommonElementDto {
	
	private String type_id = "";  //标识是损益要素还是现金流量要素，记录的是字典代码
	
	/**
	 * 标识是损益要素还是现金流量要素，记录的是字典代码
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
