/*
 * Holds one batch of payment bills: the shared model, bill type, paying account details and bill
 * date, plus the list of bills themselves. Every string field starts as an empty string, so unset
 * values read as empty rather than null.
 */
package com.milatec.gl.other.nobudgetpay.dto;

import java.util.List;

public class NoBudgetPayBatchDTO {
	/**
	 * These three fields are public and also have accessors, so they can be changed either way.
	 */
	public String model_id = "";
	public String model_name = "";
	public String bill_type = "";
	private String pay_account_id = "";
	private String pay_account_name = "";
	private String pay_account_no = "";
 	private String pay_account_bank = "";
 	private String bill_date = "";

	public void setBill_date(String bill_date) {
		this.bill_date = bill_date;
	}
	public String getBill_date() {
		return bill_date;
	}
	public void setPay_account_id(String pay_account_id) {
		this.pay_account_id = pay_account_id;
	}
	public String getPay_account_id() {
		return pay_account_id;
	}
	public void setPay_account_name(String pay_account_name) {
		this.pay_account_name = pay_account_name;
	}
	public String getPay_account_name() {
		return pay_account_name;
	}
	public void setPay_account_no(String pay_account_no) {
		this.pay_account_no = pay_account_no;
	}
	public String getPay_account_no() {
		return pay_account_no;
	}
	public void setPay_account_bank(String pay_account_bank) {
		this.pay_account_bank = pay_account_bank;
	}
	public String getPay_account_bank() {
		return pay_account_bank;
	}
	/**
	 * Stays null until setNo_budget_PayBills is called; the raw List does not fix the element
	 * type.
	 */
	public List no_budget_PayBills = null;

	public NoBudgetPayBatchDTO() {

	}

	public String getBill_type() {
		return bill_type;
	}

	public void setBill_type(String bill_type) {
		this.bill_type = bill_type;
	}

	public String getModel_id() {
		return model_id;
	}

	public void setModel_id(String model_id) {
		this.model_id = model_id;
	}

	public String getModel_name() {
		return model_name;
	}

	public void setModel_name(String model_name) {
		this.model_name = model_name;
	}

	public List getNo_budget_PayBills() {
		return no_budget_PayBills;
	}

	public void setNo_budget_PayBills(List no_budget_PayBills) {
		this.no_budget_PayBills = no_budget_PayBills;
	}

}
