/*
 * Holds one bookset's record as string values in an XMLData map keyed by column-style names, plus
 * a list of COA elements and a BooksetParaDTO of settings. Each typed getter reads its key from
 * that map and casts the value to String, and each setter puts into the same map, so getData and
 * setData expose and replace the one store that every accessor uses.
 */
package com.milatec.gl.core.server.bookset.dto;

import com.milatec.pf.util.XMLData;

import java.util.List;

public class BooksetInfoDTO {

    /**
     * Backing store for every string property; it starts empty, so each getter returns whatever
     * XMLData.get gives for an absent key until a setter or setData fills it.
     */
    private XMLData data = new XMLData();
    /**
     * Null until setCoaElements is called; the list is raw-typed, so its element type is not
     * checked.
     */
    private List coaElements = null;
    /**
     * Starts as a bare new BooksetParaDTO, which carries only field defaults and not the values
     * getDefaultDto sets, so moneyName and voucherFormat stay null and showByCode stays false.
     */
    private BooksetParaDTO paraDTO = new BooksetParaDTO();

    
    public String getChrCode() {
		// The cast throws ClassCastException if a non-String value is stored under chr_code, for
		// example through setData with a map built elsewhere; the same holds for every string
		// getter here.
		return (String) data.get("chr_code");
	}

	public void setChrCode(String chrCode) {
		data.put("chr_code", chrCode);
	}

	public String getChrId() {
		return (String) data.get("chr_id");
	}

	public void setChrId(String chrId) {
		data.put("chr_id", chrId);
	}

	public String getChrName() {
		return (String) data.get("chr_name");
	}

	public void setChrName(String chrName) {
		data.put("chr_name", chrName);
	}

	public String getCoaId() {
		return (String) data.get("coa_id");
	}

	public void setCoaId(String coaId) {
		data.put("coa_id", coaId);
	}

	public String getCreateDate() {
		return (String) data.get("create_date");
	}

	public void setCreateDate(String createDate) {
		data.put("create_date", createDate);
	}

	public String getCreateUser() {
		return (String) data.get("create_user");
	}

	public void setCreateUser(String createUser) {
		data.put("create_user", createUser);
	}

	public String getCurrentMonth() {
		return (String) data.get("current_month");
	}

	public void setCurrentMonth(String currentMonth) {
		data.put("current_month", currentMonth);
	}

	public String getDispCode() {
		return (String) data.get("disp_code");
	}

	public void setDispCode(String dispCode) {
		data.put("disp_code", dispCode);
	}

	public String getEnabled() {
		return (String) data.get("enabled");
	}

	public void setEnabled(String enabled) {
		data.put("enabled", enabled);
	}

	public String getEnId() {
		return (String) data.get("en_id");
	}

	public void setEnId(String enId) {
		data.put("en_id", enId);
	}

	public String getIsDeleted() {
		return (String) data.get("is_deleted");
	}

	public void setIsDeleted(String isDeleted) {
		data.put("is_deleted", isDeleted);
	}

	public String getIsInitialized() {
		return (String) data.get("is_initialized");
	}

	public void setIsInitialized(String isInitialized) {
		data.put("is_initialized", isInitialized);
	}

	public String getIsYearFinished() {
		return (String) data.get("is_year_finished");
	}

	public void setIsYearFinished(String isYearFinished) {
		data.put("is_year_finished", isYearFinished);
	}

	public String getLastVer() {
		return (String) data.get("last_ver");
	}

	public void setLastVer(String lastVer) {
		data.put("last_ver", lastVer);
	}

	public String getLatestOpDate() {
		return (String) data.get("latest_op_date");
	}

	public void setLatestOpDate(String latestOpDate) {
		data.put("latest_op_date", latestOpDate);
	}

	public String getLatestOpUser() {
		return (String) data.get("latest_op_user");
	}

	public void setLatestOpUser(String latestOpUser) {
		data.put("latest_op_user", latestOpUser);
	}

	public String getManagerName() {
		return (String) data.get("manager_name");
	}

	public void setManagerName(String managerName) {
		data.put("manager_name", managerName);
	}

	public String getRgCode() {
		return (String) data.get("rg_code");
	}

	public void setRgCode(String rgCode) {
		data.put("rg_code", rgCode);
	}

	public String getRuleId() {
		return (String) data.get("rule_id");
	}

	public void setRuleId(String ruleId) {
		data.put("rule_id", ruleId);
	}

	public String getSetType() {
		return (String) data.get("set_type");
	}

	public void setSetType(String setType) {
		data.put("set_type", setType);
	}

	public String getSetYear() {
		return (String) data.get("set_year");
	}

	public void setSetYear(String setYear) {
		data.put("set_year", setYear);
	}

	public String getStartDate() {
		return (String) data.get("start_date");
	}
	
	public String getTablePre() {
		// Reads key table_flag rather than a key matching the method's name; no setter here writes
		// that key, so it is filled only through setData or a put on the map from getData.
		return (String) data.get("table_flag");
	}

	public void setStartDate(String startDate) {
		data.put("start_date", startDate);
	}


    /**
     * @return the data
     */
    public XMLData getData() {
        // Returns the live store, so puts on the result change what the getters return.
        return data;
    }

	
    /**
     * @param data
     *            the data to set
     */
    public void setData(XMLData data) {
        // Replaces the whole store, dropping values set earlier; passing null makes every string
        // getter and setter throw NullPointerException.
        this.data = data;
    }


	public List getCoaElements() {
		return coaElements;
	}
	
	public void setCoaElements(List coaElements){
		this.coaElements = coaElements;
	}
	
	public BooksetParaDTO getParaDTO(){
		return paraDTO;
	}
	
	public void setParaDTO(BooksetParaDTO paraDTO){
		this.paraDTO = paraDTO;
	}

}
