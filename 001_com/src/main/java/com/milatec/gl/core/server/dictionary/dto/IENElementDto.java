/*
 * Extends CommonElementDto with one String field, en_id, that is empty by default.
 */
package com.milatec.gl.core.server.dictionary.dto;

public class IENElementDto extends CommonElementDto {
	
	private String en_id = ""; //是损益要素，还是现金流量要素
	
	/**
	 * 设置损益要素，还是现金流量要素
	 */
	public void setEn_id(String en_id) {
		this.en_id = en_id;
	}

	/**
	 * @return Returns the en_id.
	 */
	public String getEn_id() {
		return en_id;
	}

}
