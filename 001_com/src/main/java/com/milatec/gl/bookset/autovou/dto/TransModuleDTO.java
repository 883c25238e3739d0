/*
 * Holds one transfer-module header whose first six fields match the columns TransModuleDAO writes
 * to GL_TRANS_MODULE. TransModuleDAO.insertTransModuleDTODAO hands it to Hibernate saveOrUpdate.
 */
package com.milatec.gl.bookset.autovou.dto;

import java.util.List;

public class TransModuleDTO {

	private String module_id;
	private String st_id;
	/**
	 * As an int, an unset year reads as 0.
	 */
	private int    set_year;
	private String model_code;
	private String model_name;
	private String voucher_id;
	/**
	 * This raw List has no column in the header insert, and this class neither fills nor reads it.
	 */
	private List   moduleDetailList;
	
	public String getModel_code() {
		return model_code;
	}
	public void setModel_code(String model_code) {
		this.model_code = model_code;
	}
	public String getModule_id() {
		return module_id;
	}
	public void setModule_id(String module_id) {
		this.module_id = module_id;
	}
	public String getModel_name() {
		return model_name;
	}
	public void setModel_name(String model_name) {
		this.model_name = model_name;
	}
	public int getSet_year() {
		return set_year;
	}
	public void setSet_year(int set_year) {
		this.set_year = set_year;
	}
	public String getSt_id() {
		return st_id;
	}
	public void setSt_id(String st_id) {
		this.st_id = st_id;
	}
	public String getVoucher_id() {
		return voucher_id;
	}
	public void setVoucher_id(String voucher_id) {
		this.voucher_id = voucher_id;
	}
	public List getModuleDetailList() {
		return moduleDetailList;
	}
	public void setModuleDetailList(List moduleDetailList) {
		this.moduleDetailList = moduleDetailList;
	}
	
	
	
	
}
