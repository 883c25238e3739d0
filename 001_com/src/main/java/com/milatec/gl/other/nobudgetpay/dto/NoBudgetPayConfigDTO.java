/*
 * Describes one payment-bill configuration: its id, code and name, the as_id, as_code and coa_id
 * values, a report code, and the two element lists bill_show_elements and bill_query_elements. The
 * string fields start as empty strings and the lists as empty ArrayLists.
 */
package com.milatec.gl.other.nobudgetpay.dto;

import java.util.ArrayList;
import java.util.List;

public class NoBudgetPayConfigDTO {
	private String config_id = "";

	private String config_code = "";

	private String config_name = "";
	
	private String as_id = "";
	
	private String as_code = "";
	
	private String coa_id = "";

	/**
	 * reportCode defaults to a fixed code rather than an empty string, so it is never empty unless
	 * a caller sets it so.
	 */
	private  String reportCode="002011";
	/**
	 * Both lists start empty, so callers can add elements without a null check unless a setter
	 * stores null.
	 */
	private List bill_show_elements = new ArrayList();

	private List bill_query_elements = new ArrayList();
	
	public String getConfig_code() {
		return config_code;
	}

	public void setConfig_code(String config_code) {
		this.config_code = config_code;
	}

	public String getAs_id() {
		return as_id;
	}

	public void setAs_id(String as_id) {
		this.as_id = as_id;
	}

	public List getBill_query_elements() {
		return bill_query_elements;
	}

	public void setBill_query_elements(List bill_query_elements) {
		this.bill_query_elements = bill_query_elements;
	}

	public List getBill_show_elements() {
		return bill_show_elements;
	}

	public void setBill_show_elements(List bill_show_elements) {
		this.bill_show_elements = bill_show_elements;
	}

	public String getConfig_id() {
		return config_id;
	}

	public void setConfig_id(String config_id) {
		this.config_id = config_id;
	}

	public String getConfig_name() {
		return config_name;
	}

	public void setConfig_name(String config_name) {
		this.config_name = config_name;
	}

	public void setCoa_id(String coa_id) {
		this.coa_id = coa_id;
	}

	public String getCoa_id() {
		return coa_id;
	}
	
	public String getReportCode() {
		return reportCode;
	}

	public void setReportCode(String reportCode) {
		this.reportCode = reportCode;
	}

	public String getAs_code() {
		return as_code;
	}

	public void setAs_code(String as_code) {
		this.as_code = as_code;
	}
}
