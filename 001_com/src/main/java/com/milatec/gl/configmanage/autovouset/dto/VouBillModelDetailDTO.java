package com.milatec.gl.configmanage.autovouset.dto;

/**
 * getVouBillModelDetail uses an instance as a findByExample probe. Fields left null do not filter,
 * but set_year always does.
 */
public class VouBillModelDetailDTO {
 
	private String model_detail_id;
	private String model_id;
	private String st_id;
	private int set_year;
	private String bill_type_id;
	/**
	 * getVoubillModelDetail reads this column together with model_id, ordered by the master's
	 * orderno.
	 */
	private String ele_xmldata;
	
	/**
	 * @return Returns the bill_type_id.
	 */
	public String getBill_type_id() {
		return bill_type_id;
	}
	/**
	 * @param bill_type_id The bill_type_id to set.
	 */
	public void setBill_type_id(String bill_type_id) {
		this.bill_type_id = bill_type_id;
	}
	/**
	 * @return Returns the model_detail_id.
	 */
	public String getModel_detail_id() {
		return model_detail_id;
	}
	/**
	 * @param model_detail_id The model_detail_id to set.
	 */
	public void setModel_detail_id(String model_detail_id) {
		this.model_detail_id = model_detail_id;
	}
	/**
	 * @return Returns the model_id.
	 */
	public String getModel_id() {
		return model_id;
	}
	/**
	 * @param model_id The model_id to set.
	 */
	public void setModel_id(String model_id) {
		this.model_id = model_id;
	}
	/**
	 * @return Returns the set_year.
	 */
	public int getSet_year() {
		return set_year;
	}
	/**
	 * @param set_year The set_year to set.
	 */
	public void setSet_year(int set_year) {
		this.set_year = set_year;
	}
	/**
	 * @return Returns the st_id.
	 */
	public String getSt_id() {
		return st_id;
	}
	/**
	 * @param st_id The st_id to set.
	 */
	public void setSt_id(String st_id) {
		this.st_id = st_id;
	}
	public String getEle_xmldata() {
		return ele_xmldata;
	}
	public void setEle_xmldata(String ele_xmldata) {
		this.ele_xmldata = ele_xmldata;
	}
}
