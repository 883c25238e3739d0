/*
 * Carries the filters for loading and counting payment bills: bill type, status, query type, time
 * and bill-number ranges, a state value, a map of further conditions and a ParamConfigDTO. The
 * string filters start as empty strings rather than null, so a reader can compare them without a
 * null check unless a setter stored null.
 */
package com.milatec.gl.other.nobudgetpay.dto;

import java.util.HashMap;
import java.util.Map;

public class NoBudgetPayCondDTO {
	private String bill_type = "";

	private String bill_status = "";

	private String query_type = "";

	private String start_time = "";

	private String end_time = "";

	private String start_bill_no = "";

	private String end_bill_no = "";
	
	private String state = "";
	
	public void setState(String state) {
		this.state = state;
	}
	
	public String getState() {
		return state;
	}
	
	/**
	 * Starts as an empty HashMap so conditions can be put without a null check, though setQueryCon
	 * can still replace it with null.
	 */
	private Map queryCon = new HashMap();
	
	/**
	 * Stays null until setConfigDto is called.
	 */
	private ParamConfigDTO configDto = null;
	
	public void setConfigDto(ParamConfigDTO configDto){
		this.configDto = configDto;
	}
	public ParamConfigDTO getConfigDto(){
		return this.configDto;
	}

	public String getBill_status() {
		return bill_status;
	}

	public void setBill_status(String bill_status) {
		this.bill_status = bill_status;
	}

	public String getBill_type() {
		return bill_type;
	}

	public void setBill_type(String bill_type) {
		this.bill_type = bill_type;
	}

	public String getEnd_bill_no() {
		return end_bill_no;
	}

	public void setEnd_bill_no(String end_bill_no) {
		this.end_bill_no = end_bill_no;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getQuery_type() {
		return query_type;
	}

	public void setQuery_type(String query_type) {
		this.query_type = query_type;
	}

	public Map getQueryCon() {
		return queryCon;
	}

	public void setQueryCon(Map queryCon) {
		this.queryCon = queryCon;
	}

	public String getStart_bill_no() {
		return start_bill_no;
	}

	public void setStart_bill_no(String start_bill_no) {
		this.start_bill_no = start_bill_no;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

}
