/*
 * Carries one row of imported budget income data: send time, data type, taxorgcode, trecode,
 * budget type, level and subject codes, subject name, and day, month and year amounts. It also
 * holds the localInBs id, code and name and a creation date. There are three constructors: an
 * empty one, one taking only the id, and one taking every field. PeopleBankEarningImportDAO.add
 * overwrites the id with a generated one before saving, so an id set earlier does not survive.
 */
package com.milatec.gl.other.quartz.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding, removing
 * or retyping fields makes previously serialized copies unreadable.
 */
public class GlPbImportdataDTO implements Serializable {
	private String id;
	/**
	 * The send time is kept as a String, not parsed into a date.
	 */
	private String sendTime;
	private String dataType;
	private String taxorgcode;
	private String trecode;
	private String budgettype;
	private String budgetlevelcode;
	private String budgetsubjectcode;
	private String budgetsubjectname;
	/**
	 * The amounts are boxed Double, so each may be null. Unboxing a null amount into a double
	 * throws NullPointerException.
	 */
	private Double dayamt;
	private Double monthamt;
	private Double yearamt;
	private String localInBsId;
	private String localInBsCode;
	private String localInBsName;
	private Date createDate;

	/**
	 * The arguments follow the field order. Note that the parameter sendDateTime fills the field
	 * sendTime.
	 */
	public GlPbImportdataDTO(String id, String sendDateTime, String dataType,
			String taxorgcode, 
			String trecode, String budgettype, String budgetlevelcode,
			String budgetsubjectcode, String budgetsubjectname,
			Double dayamt, Double monthamt, Double yearamt,
			String localInBsId, String localInBsCode,
			String localInBsName, Date createDate) {

		this.id = id;
		this.sendTime = sendDateTime;
		this.dataType = dataType;
		this.taxorgcode = taxorgcode;
		this.trecode = trecode;
		this.budgettype = budgettype;
		this.budgetlevelcode = budgetlevelcode;
		this.budgetsubjectcode = budgetsubjectcode;
		this.budgetsubjectname = budgetsubjectname;
		this.dayamt = dayamt;
		this.monthamt = monthamt;
		this.yearamt = yearamt;
		this.localInBsId = localInBsId;
		this.localInBsCode = localInBsCode;
		this.localInBsName = localInBsName;
		this.createDate = createDate;

	}

	public GlPbImportdataDTO() {
	}
	
	/**
	 * Leaves every field except id null.
	 */
	public GlPbImportdataDTO(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getDataType() {
		return this.dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getTaxorgcode() {
		return this.taxorgcode;
	}

	public void setTaxorgcode(String taxorgcode) {
		this.taxorgcode = taxorgcode;
	}

	
	public String getTrecode() {
		return this.trecode;
	}

	public void setTrecode(String trecode) {
		this.trecode = trecode;
	}

	public String getBudgettype() {
		return this.budgettype;
	}

	public void setBudgettype(String budgettype) {
		this.budgettype = budgettype;
	}

	public String getBudgetlevelcode() {
		return this.budgetlevelcode;
	}

	public void setBudgetlevelcode(String budgetlevelcode) {
		this.budgetlevelcode = budgetlevelcode;
	}

	public String getBudgetsubjectcode() {
		return this.budgetsubjectcode;
	}

	public void setBudgetsubjectcode(String budgetsubjectcode) {
		this.budgetsubjectcode = budgetsubjectcode;
	}

	public String getBudgetsubjectname() {
		return this.budgetsubjectname;
	}

	public void setBudgetsubjectname(String budgetsubjectname) {
		this.budgetsubjectname = budgetsubjectname;
	}

	public Double getDayamt() {
		return this.dayamt;
	}

	public void setDayamt(Double dayamt) {
		this.dayamt = dayamt;
	}

	
	public Double getMonthamt() {
		return this.monthamt;
	}

	public void setMonthamt(Double monthamt) {
		this.monthamt = monthamt;
	}

	
	public Double getYearamt() {
		return this.yearamt;
	}

	public void setYearamt(Double yearamt) {
		this.yearamt = yearamt;
	}

	public String getLocalInBsId() {
		return localInBsId;
	}

	public void setLocalInBsId(String localInBsId) {
		this.localInBsId = localInBsId;
	}

	public String getLocalInBsCode() {
		return localInBsCode;
	}

	public void setLocalInBsCode(String localInBsCode) {
		this.localInBsCode = localInBsCode;
	}

	public String getLocalInBsName() {
		return localInBsName;
	}

	public void setLocalInBsName(String localInBsName) {
		this.localInBsName = localInBsName;
	}

	public Date getCreateDate() {
		return createDate;
	}

	/**
	 * Stores the given Date reference, so later changes to that Date object show through
	 * getCreateDate.
	 */
	public void setCreateDate(Date create_date) {
		this.createDate = create_date;
	}

}
