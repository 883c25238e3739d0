package com.milatec.gl.configmanage.autovouset.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries one voucher model between layers with plain getters and setters and no logic. The String
 * fields start as empty strings, except voucherType, which starts null. The two lists start empty
 * and non-null, so callers can add to them at once. Each deb field has a cre counterpart: summary,
 * AsId, AsCode and remark.
 */
public class AutoVoucherModelDTO {
	private String modelCode="";
	private String modelName="";
	/**
	 * Starts as an empty list; setConditions can replace it with null, after which callers must
	 * check before iterating.
	 */
	private List conditions=new ArrayList();
	/**
	 * Defaults to 0; no other value is given meaning in this class.
	 */
	private int disabledFromNext=0;
	/**
	 * The only String field left null by default, so read it with a null check.
	 */
	private String voucherType;
	/**
	 * Plain int counter starting at 0; the setter accepts any value, negative included.
	 */
	private int bills=0;
	
	private String debSummary="";
	private String debAsId="";
	private String creRemark="";
	private String debRemark="";
	private String creSummary="";
	private String creAsId="";
	private String debAsCode="";
	private String creAsCode="";
	
	/**
	 * Starts empty, like conditions; the setter can swap it for another list or null.
	 */
	private List factorDefault = new ArrayList();
	
	public String getCreAsId() {
		return creAsId;
	}
	public void setCreAsId(String creAsId) {
		this.creAsId = creAsId;
	}
	public String getCreSummary() {
		return creSummary;
	}
	public void setCreSummary(String creSummary) {
		this.creSummary = creSummary;
	}
	public String getDebAsId() {
		return debAsId;
	}
	public void setDebAsId(String debAsId) {
		this.debAsId = debAsId;
	}
	public String getDebSummary() {
		return debSummary;
	}
	public void setDebSummary(String debSummary) {
		this.debSummary = debSummary;
	}
	public int getBills() {
		return bills;
	}
	public void setBills(int bills) {
		this.bills = bills;
	}
	public int getDisabledFromNext() {
		return disabledFromNext;
	}
	public void setDisabledFromNext(int disabledFromNext) {
		this.disabledFromNext = disabledFromNext;
	}
	public String getModelCode() {
		return modelCode;
	}
	public void setModelCode(String modelCode) {
		this.modelCode = modelCode;
	}
	public String getModelName() {
		return modelName;
	}
	public void setModelName(String modelName) {
		this.modelName = modelName;
	}
	public String getVoucherType() {
		return voucherType;
	}
	public void setVoucherType(String voucherType) {
		this.voucherType = voucherType;
	}
	
	public List getConditions() {
		return conditions;
	}
	public void setConditions(List conditions) {
		// Keeps the caller's list itself, so later changes made through either reference show in
		// both.
		this.conditions = conditions;
	}
	/**
	 * @return Returns the creRemark.
	 */
	public String getCreRemark() {
		return creRemark;
	}
	/**
	 * @param creRemark The creRemark to set.
	 */
	public void setCreRemark(String creRemark) {
		this.creRemark = creRemark;
	}
	/**
	 * @return Returns the debRemark.
	 */
	public String getDebRemark() {
		return debRemark;
	}
	/**
	 * @param debRemark The debRemark to set.
	 */
	public void setDebRemark(String debRemark) {
		this.debRemark = debRemark;
	}
	/**
	 * @return Returns the creAsCode.
	 */
	public String getCreAsCode() {
		return creAsCode;
	}
	/**
	 * @param creAsCode The creAsCode to set.
	 */
	public void setCreAsCode(String creAsCode) {
		this.creAsCode = creAsCode;
	}
	/**
	 * @return Returns the debAsCode.
	 */
	public String getDebAsCode() {
		return debAsCode;
	}
	/**
	 * @param debAsCode The debAsCode to set.
	 */
	public void setDebAsCode(String debAsCode) {
		this.debAsCode = debAsCode;
	}
	/**
	 * @return Returns the factorDefault.
	 */
	public List getFactorDefault() {
		return factorDefault;
	}
	/**
	 * @param factorDefault The factorDefault to set.
	 */
	public void setFactorDefault(List factorDefault) {
		// Stores the given reference as is, so the DTO and the caller share one list.
		this.factorDefault = factorDefault;
	}

}
