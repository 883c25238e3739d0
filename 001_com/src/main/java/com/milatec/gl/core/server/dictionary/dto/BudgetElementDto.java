/*
 * Extends CommonElementDto with an st_id String that is empty by default.
 */
package com.milatec.gl.core.server.dictionary.dto;

public class BudgetElementDto extends CommonElementDto {

	private String st_id="";
	public String getSt_id() {
		return st_id;
	}
	public void setSt_id(String st_id) {
		this.st_id = st_id;
	}
}
