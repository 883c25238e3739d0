package com.milatec.gl.configmanage.autovouset.dto;

/**
 * The field names match the gl_vou_bill_model columns used in the DAO SQL, and Hibernate saves and
 * deletes instances of this class. The String fields start as null.
 */
public class VouBillModelDTO {
 
	private String model_id;
	private String st_id;
	/**
	 * This is stored as an int, while the DAO methods take the year as a String and parse it
	 * themselves.
	 */
	private int set_year;
	private String bill_type_id;
	
	/**
	 * getVouBillModel and the detail join query sort by this value, so it decides the order in
	 * which models are returned.
	 */
	private int orderno;
	private String debsummary;
	private String cresummary;
	private String ds_id;
	private String cs_id;
	/**
	 * This is an int, so when nothing is set it reads 0, never null.
	 */
	private int ret_money;
	private String remark;
	
	
	/**
	 * @return Returns the remark.
	 */
	public String getRemark() {
		return remark;
	}
	/**
	 * @param remark The remark to set.
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}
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
	 * @return Returns the cresummary.
	 */
	public String getCresummary() {
		return cresummary;
	}
	/**
	 * @param cresummary The cresummary to set.
	 */
	public void setCresummary(String cresummary) {
		this.cresummary = cresummary;
	}
	/**
	 * @return Returns the cs_id.
	 */
	public String getCs_id() {
		return cs_id;
	}
	/**
	 * @param cs_id The cs_id to set.
	 */
	public void setCs_id(String cs_id) {
		this.cs_id = cs_id;
	}
	/**
	 * @return Returns the debsummary.
	 */
	public String getDebsummary() {
		return debsummary;
	}
	/**
	 * @param debsummary The debsummary to set.
	 */
	public void setDebsummary(String debsummary) {
		this.debsummary = debsummary;
	}
	/**
	 * @return Returns the ds_id.
	 */
	public String getDs_id() {
		return ds_id;
	}
	/**
	 * @param ds_id The ds_id to set.
	 */
	public void setDs_id(String ds_id) {
		this.ds_id = ds_id;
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
	 * @return Returns the orderno.
	 */
	public int getOrderno() {
		return orderno;
	}
	/**
	 * @param orderno The orderno to set.
	 */
	public void setOrderno(int orderno) {
		this.orderno = orderno;
	}
	/**
	 * @return Returns the ret_money.
	 */
	public int getRet_money() {
		return ret_money;
	}
	/**
	 * @param ret_money The ret_money to set.
	 */
	public void setRet_money(int ret_money) {
		this.ret_money = ret_money;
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
}
