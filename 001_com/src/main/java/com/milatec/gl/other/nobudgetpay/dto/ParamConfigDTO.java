/*
 * Groups role, module, user and rg_code values, a new bill number, operCnName and operEnName, the
 * is_end and is_valid flags, coa_id and the bill type name and code, and is carried to bill
 * queries as the configDto of NoBudgetPayCondDTO. Most strings start empty rather than null.
 */
package com.milatec.gl.other.nobudgetpay.dto;

public class ParamConfigDTO {
	private String role_id = "";
	private String module_id = "";
	private String user_id = "";
	private String rg_code ="";
	private String new_bill_no = "";
	private String operCnName = "";
	private String operEnName = "";
	/**
	 * The two int flags default to 0 and have no range check; any int is stored as given.
	 */
	private int is_end = 0;
	private int is_valid = 0;
	private String coa_id = "";
	private String bill_type_name = "";
	/**
	 * bill_type_code has no default and reads as null until set, unlike the other strings, which
	 * start empty.
	 */
	private String bill_type_code;
	public void setBill_type_name(String bill_type_name) {
		this.bill_type_name = bill_type_name;
	}
	public String getBill_type_name() {
		return bill_type_name;
	}
	public String getModule_id() {
		return module_id;
	}
	public void setModule_id(String module_id) {
		this.module_id = module_id;
	}
	public String getNew_bill_no() {
		return new_bill_no;
	}
	public void setNew_bill_no(String new_bill_no) {
		this.new_bill_no = new_bill_no;
	}
	public String getOperCnName() {
		return operCnName;
	}
	public void setOperCnName(String operCnName) {
		this.operCnName = operCnName;
	}
	public String getOperEnName() {
		return operEnName;
	}
	public void setOperEnName(String operEnName) {
		this.operEnName = operEnName;
	}
	public String getRg_code() {
		return rg_code;
	}
	public void setRg_code(String rg_code) {
		this.rg_code = rg_code;
	}
	public String getRole_id() {
		return role_id;
	}
	public void setRole_id(String role_id) {
		this.role_id = role_id;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public void setIs_end(int is_end) {
		this.is_end = is_end;
	}
	public int getIs_end() {
		return is_end;
	}
	public void setIs_valid(int is_valid) {
		this.is_valid = is_valid;
	}
	public int getIs_valid() {
		return is_valid;
	}
	public void setCoa_id(String coa_id) {
		this.coa_id = coa_id;
	}
	public String getCoa_id() {
		return coa_id;
	}
     public String getBill_type_code() {
		return bill_type_code;
	}
	public void setBill_type_code(String bill_type_code) {
		this.bill_type_code = bill_type_code;
	}
}
