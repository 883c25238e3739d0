/*
 * Bundles search conditions for income bills into one object, with a getter and setter per field
 * and no checks between them. The fields are package-visible, so code in the same package can set
 * them without the setters. Most fields start null; only the two flags, month and isPrint have
 * defaults.
 */
package com.milatec.gl.other.incomeofen.dto;

/**
 * <li>功能描述:收入单查询条件dto</li>
 */
public class IncomeBillSearchConditions {


	boolean isDateSel = false;
	
	/**
	 * Defaults to the string "1" rather than empty, so an unset month still hands a value to
	 * whatever reads it.
	 */
	String month = "1";
	
	String startDate;

	String endDate;

	

	String mk_id;

	String bai_id;

	String en_id;

	String minBillNO;

	String maxBillNO;

	/**
	 * Typed as Object, so any value can be stored, and nothing here checks that minMoney is at
	 * most maxMoney.
	 */
	Object minMoney;

	Object maxMoney;
	
	String summary;
	
	boolean isEnUser = false;
	
	/**
	 * Starts null, unlike isPrint which starts at "-1", so readers of isEnd must allow for null.
	 */
	String isEnd = null;
	
	String isPrint = "-1";

	public String getBai_id() {
		return bai_id;
	}

	public void setBai_id(String bai_id) {
		this.bai_id = bai_id;
	}

	public String getEn_id() {
		return en_id;
	}

	public void setEn_id(String en_id) {
		this.en_id = en_id;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public boolean isDateSel() {
		return isDateSel;
	}

	/**
	 * The getter and setter drop the is prefix, so JavaBeans tools see this property as dateSel,
	 * and isEnUser as enUser.
	 */
	public void setDateSel(boolean isDateSel) {
		this.isDateSel = isDateSel;
	}

	public String getIsEnd() {
		return isEnd;
	}

	public void setIsEnd(String isEnd) {
		this.isEnd = isEnd;
	}

	public boolean isEnUser() {
		return isEnUser;
	}

	public void setEnUser(boolean isEnUser) {
		this.isEnUser = isEnUser;
	}

	public String getIsPrint() {
		return isPrint;
	}

	public void setIsPrint(String isPrint) {
		this.isPrint = isPrint;
	}

	public String getMaxBillNO() {
		return maxBillNO;
	}

	public void setMaxBillNO(String maxBillNO) {
		this.maxBillNO = maxBillNO;
	}

	public Object getMaxMoney() {
		return maxMoney;
	}

	public void setMaxMoney(Object maxMoney) {
		this.maxMoney = maxMoney;
	}

	public String getMinBillNO() {
		return minBillNO;
	}

	public void setMinBillNO(String minBillNO) {
		this.minBillNO = minBillNO;
	}

	public Object getMinMoney() {
		return minMoney;
	}

	public void setMinMoney(Object minMoney) {
		this.minMoney = minMoney;
	}

	public String getMk_id() {
		return mk_id;
	}

	public void setMk_id(String mk_id) {
		this.mk_id = mk_id;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	
	
	
	
}
