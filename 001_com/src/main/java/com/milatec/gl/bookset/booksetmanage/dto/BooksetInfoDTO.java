package com.milatec.gl.bookset.booksetmanage.dto;

import com.milatec.pf.util.XMLData;

/**
 * Keeps every field in one XMLData under snake_case column keys instead of Java fields, so
 * getData() hands the whole record on as a map. Each getter and setter pair must use the identical
 * key string, or reads and writes go to two different entries.
 */
public class BooksetInfoDTO {
	/**
	 * Created up front so setters work without a prior setData call.
	 */
	private XMLData data=new XMLData();
	/**
	 * @return the chrCode
	 */
	public String getChrCode() {
		// The cast throws ClassCastException if a non-String value was put under this key through
		// getData(); the same holds for every getter here.
		return (String)data.get("chr_code");
	}
	/**
	 * @param chrCode the chrCode to set
	 */
	public void setChrCode(String chrCode) {
		data.put("chr_code",chrCode);
	}
	/**
	 * @return the chrId
	 */
	public String getChrId() {
		return (String)data.get("chr_id");
	}
	/**
	 * @param chrId the chrId to set
	 */
	public void setChrId(String chrId) {
		data.put("chr_id",chrId);
	}
	/**
	 * @return the chrName
	 */
	public String getChrName() {
		return (String)data.get("chr_name");
	}
	/**
	 * @param chrName the chrName to set
	 */
	public void setChrName(String chrName) {
		data.put("chr_name",chrName);
	}
	/**
	 * @return the coaId
	 */
	public String getCoaId() {
		return (String)data.get("coa_id");
	}
	/**
	 * @param coaId the coaId to set
	 */
	public void setCoaId(String coaId) {
		data.put("coa_id",coaId);
	}
	/**
	 * @return the createDate
	 */
	public String getCreateDate() {
		return (String)data.get("create_date");
	}
	/**
	 * @param createDate the createDate to set
	 */
	public void setCreateDate(String createDate) {
		data.put("create_date",createDate);
	}
	/**
	 * @return the createUser
	 */
	public String getCreateUser() {
		return (String)data.get("create_user");
	}
	/**
	 * @param createUser the createUser to set
	 */
	public void setCreateUser(String createUser) {
		data.put("create_user",createUser);
	}
	/**
	 * @return the currentMonth
	 */
	public String getCurrentMonth() {
		return (String)data.get("current_month");
	}
	/**
	 * @param currentMonth the currentMonth to set
	 */
	public void setCurrentMonth(String currentMonth) {
		data.put("current_month",currentMonth);
	}
	/**
	 * @return the dispCode
	 */
	public String getDispCode() {
		return (String)data.get("disp_code");
	}
	/**
	 * @param dispCode the dispCode to set
	 */
	public void setDispCode(String dispCode) {
		data.put("disp_code",dispCode);
	}
	/**
	 * @return the enabled
	 */
	public String getEnabled() {
		// Flags such as enabled and is_deleted are kept as raw strings; nothing here converts or
		// checks them.
		return (String)data.get("enabled");
	}
	/**
	 * @param enabled the enabled to set
	 */
	public void setEnabled(String enabled) {
		data.put("enabled",enabled);
	}
	/**
	 * @return the enId
	 */
	public String getEnId() {
		return (String)data.get("en_id");
	}
	/**
	 * @param enId the enId to set
	 */
	public void setEnId(String enId) {
		data.put("en_id",enId);
	}
	/**
	 * @return the isDeleted
	 */
	public String getIsDeleted() {
		return (String)data.get("is_deleted");
	}
	/**
	 * @param isDeleted the isDeleted to set
	 */
	public void setIsDeleted(String isDeleted) {
		data.put("is_deleted",isDeleted);
	}
	/**
	 * @return the isInitialized
	 */
	public String getIsInitialized() {
		return (String)data.get("is_initialized");
	}
	/**
	 * @param isInitialized the isInitialized to set
	 */
	public void setIsInitialized(String isInitialized) {
		data.put("is_initialized",isInitialized);
	}
	/**
	 * @return the isYearFinished
	 */
	public String getIsYearFinished() {
		return (String)data.get("is_year_finished");
	}
	/**
	 * @param isYearFinished the isYearFinished to set
	 */
	public void setIsYearFinished(String isYearFinished) {
		data.put("is_year_finished",isYearFinished);
	}
	/**
	 * @return the lastVer
	 */
	public String getLastVer() {
		return (String)data.get("last_ver");
	}
	/**
	 * @param lastVer the lastVer to set
	 */
	public void setLastVer(String lastVer) {
		data.put("last_ver",lastVer);
	}
	/**
	 * @return the latestOpDate
	 */
	public String getLatestOpDate() {
		return (String)data.get("latest_op_date");
	}
	/**
	 * @param latestOpDate the latestOpDate to set
	 */
	public void setLatestOpDate(String latestOpDate) {
		data.put("latest_op_date",latestOpDate);
	}
	/**
	 * @return the latestOpUser
	 */
	public String getLatestOpUser() {
		return (String)data.get("latest_op_user");
	}
	/**
	 * @param latestOpUser the latestOpUser to set
	 */
	public void setLatestOpUser(String latestOpUser) {
		data.put("latest_op_user",latestOpUser);
	}
	/**
	 * @return the managerName
	 */
	public String getManagerName() {
		return (String)data.get("manager_name");
	}
	/**
	 * @param managerName the managerName to set
	 */
	public void setManagerName(String managerName) {
		data.put("manager_name",managerName);
	}
	/**
	 * @return the rgCode
	 */
	public String getRgCode() {
		return (String)data.get("rg_code");
	}
	/**
	 * @param rgCode the rgCode to set
	 */
	public void setRgCode(String rgCode) {
		data.put("rg_code",rgCode);
	}
	/**
	 * @return the ruleId
	 */
	public String getRuleId() {
		return (String)data.get("rule_id");
	}
	/**
	 * @param ruleId the ruleId to set
	 */
	public void setRuleId(String ruleId) {
		data.put("rule_id",ruleId);
	}
	/**
	 * @return the setType
	 */
	public String getSetType() {
		return (String)data.get("set_type");
	}
	/**
	 * @param setType the setType to set
	 */
	public void setSetType(String setType) {
		data.put("set_type",setType);
	}
	/**
	 * @return the setYear
	 */
	public String getSetYear() {
		return (String)data.get("set_year");
	}
	/**
	 * @param setYear the setYear to set
	 */
	public void setSetYear(String setYear) {
		data.put("set_year",setYear);
	}
	/**
	 * @return the startDate
	 */
	public String getStartDate() {
		return (String)data.get("start_date");
	}
	/**
	 * @param startDate the startDate to set
	 */
	public void setStartDate(String startDate) {
		data.put("start_date",startDate);
	}
	/**
	 * Returns the live map, not a copy: puts made through it are what the getters read, and setter
	 * calls show up in it.
	 */
	public XMLData getData() {
		return data;
	}
	/**
	 * Replaces the backing map outright, so every value set before is dropped. After setData(null)
	 * every getter and setter throws NullPointerException.
	 */
	public void setData(XMLData data) {
		this.data = data;
	}
	
	
}
