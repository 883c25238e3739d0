/*
 * Plain mutable holder for one gl_elements_relation row, with a getter and setter for each field
 * and no checks.
 */
package com.milatec.gl.core.util.relation.dto;

public class GLElesRelationDTO {
	private String stId;
	private String setYear;
	private String asId;
	private String priFieldName;
	private String secFieldName;
	/**
	 * The two element codes: loadRelation sorts by them, and the six-argument delete matches on
	 * the primary one.
	 */
	private String priEleCode;
	private String secEleCode;
	/**
	 * Kept as a String, although deleteRelation takes the id as an int. saveRelation neither reads
	 * nor sets it, because the inserted row takes a sequence value instead.
	 */
	private String relationId;

	public String getAsId() {
		return asId;
	}

	public void setAsId(String asId) {
		this.asId = asId;
	}

	public String getPriEleCode() {
		return priEleCode;
	}

	public void setPriEleCode(String priEleCode) {
		this.priEleCode = priEleCode;
	}

	public String getPriFieldName() {
		return priFieldName;
	}

	public void setPriFieldName(String priFieldName) {
		this.priFieldName = priFieldName;
	}

	public String getRelationId() {
		return relationId;
	}

	public void setRelationId(String relationId) {
		this.relationId = relationId;
	}

	public String getSecEleCode() {
		return secEleCode;
	}

	public void setSecEleCode(String secEleCode) {
		this.secEleCode = secEleCode;
	}

	public String getSecFieldName() {
		return secFieldName;
	}

	public void setSecFieldName(String secFieldName) {
		this.secFieldName = secFieldName;
	}

	public String getSetYear() {
		return setYear;
	}

	public void setSetYear(String setYear) {
		this.setYear = setYear;
	}

	public String getStId() {
		return stId;
	}

	public void setStId(String stId) {
		this.stId = stId;
	}

}
