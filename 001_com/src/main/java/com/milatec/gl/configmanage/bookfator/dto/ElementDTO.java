/*
 * Carries one chart of accounts between layers: coa holds the header row and coaElement the
 * element detail rows. getCoaCode and getCoaId read the coa_code and coa_id keys from whichever
 * header is currently set.
 */
package com.milatec.gl.configmanage.bookfator.dto;

import com.milatec.pf.util.XMLData;

import java.util.ArrayList;
import java.util.List;

public class ElementDTO {

	/*********************************************
	 * FIELDS
	 ********************************************/
	public static final String ST = "ST";

	public static final String AS = "AS";
	
	/**
	 * 科目体系对象 
	 */
	private XMLData coa = new XMLData();

	/**
	 * 科目体系要素明细列表
	 */
	private List coaElement = new ArrayList();

	/**
	 * 关联对象(账套)
	 */
	private String relationObject = "ST";
	
	// 科目体系对应的账套编码
	private String chrCode = "";

	/*********************************************
	 * METHODS
	 ********************************************/
	public XMLData getCoa() {
		return coa;
	}

	/**
	 * Replaces the header as a whole, so getCoaCode and getCoaId read from the new object
	 * afterwards.
	 */
	public void setCoa(XMLData coa) {
		this.coa = coa;
	}

	public List getCoaElement() {
		return coaElement;
	}

	public void setCoaElement(List coaElement) {
		this.coaElement = coaElement;
	}

	public String getRelationObject() {
		return relationObject;
	}

	public void setRelationObject(String relationObject) {
		this.relationObject = relationObject;
	}
	
	public String getChrCode() {
		return chrCode;
	}

	public void setChrCode(String chrCode) {
		this.chrCode = chrCode;
	}

	/**
	 * 获取科目体系编码
	 * @return
	 */
	public String getCoaCode(){
		// A coa_code stored as anything other than a String makes this cast throw
		// ClassCastException.
		return (String)coa.get("coa_code");
	}
	
	/**
	 * 获取科目体系ID
	 * @return
	 */
	public String getCoaId(){
		// Same cast rule as getCoaCode, applied to the coa_id key.
		return (String)coa.get("coa_id");
	}
	
}
