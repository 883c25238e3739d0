/*
 * Extends CommonElementDto with a template id, mb_id, and shows the element as its code and name.
 */
package com.milatec.gl.core.server.dictionary.dto;

public class ENElementDto extends CommonElementDto {
	
	private String mb_id = ""; //要素所属的模板
	
	/**
	 * 设置要素所属的模板ID
	 */
	public void setMb_id(String mb_id) {
		this.mb_id = mb_id;
	}

	/**
	 * @return Returns the mb_id.
	 */
	public String getMb_id() {
		return mb_id;
	}
	
	/**
	 * 显示编码和名称
	 */
	public String toString(){
		// E.g. chr_code "1001" and chr_name "Cash" give "1001 Cash".
		return new StringBuffer().append(this.getChr_code())
								 .append(" ")
								 .append(this.getChr_name())
								 .toString();							
	}

}
