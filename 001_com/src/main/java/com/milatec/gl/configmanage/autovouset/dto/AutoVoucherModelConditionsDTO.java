package com.milatec.gl.configmanage.autovouset.dto;

/**
 * The strings start as "" rather than null, so callers can compare or concatenate them without
 * null checks.
 */
public class AutoVoucherModelConditionsDTO {
	private String eleTypeCode="";
	private String eleCode="";
	private String eleName="";
	private String eleId="";
	/**
	 * Starts at -1, not 0, so a value that was never set differs from an explicit 0.
	 */
	private int typeId=-1;
	/**
	 * @return Returns the eleTypeCode.
	 */
	public String getEleTypeCode() {
		return eleTypeCode;
	}
	/**
	 * @param eleTypeCode The eleTypeCode to set.
	 */
	public void setEleTypeCode(String eleTypeCode) {
		this.eleTypeCode = eleTypeCode;
	}
	/**
	 * @return Returns the eleCode.
	 */
	public String getEleCode() {
		return eleCode;
	}
	/**
	 * @param eleCode The eleCode to set.
	 */
	public void setEleCode(String eleCode) {
		this.eleCode = eleCode;
	}
	public String getEleId() {
		return eleId;
	}
	public void setEleId(String eleId) {
		this.eleId = eleId;
	}
	/**
	 * @return Returns the typeId.
	 */
	public int getTypeId() {
		return typeId;
	}
	/**
	 * @param typeId The typeId to set.
	 */
	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}
	/**
	 * @return Returns the eleName.
	 */
	public String getEleName() {
		return eleName;
	}
	/**
	 * @param eleName The eleName to set.
	 */
	public void setEleName(String eleName) {
		this.eleName = eleName;
	}
	
	
}
