/*
 * Represents one payment bill on top of FVoucherDTO, keeping its own copies of several values and
 * pushing some into the superclass: setBill_id also sets the voucher id, setSummary sets the
 * superclass summary, and getSt_id copies st_id upward each time it is read. A six-character short
 * number no is derived from the end of bill_no. Most string fields start as empty strings and the
 * amount as zero; clone copies the bill and re-applies advice and bill_no.
 */
package com.milatec.gl.other.nobudgetpay.dto;

import com.milatec.pf.rule.FVoucherDTO;

import java.io.Serializable;
import java.math.BigDecimal;

public class NoBudgetPayDTO  extends FVoucherDTO implements Serializable ,Cloneable{
	private String st_id = "";

	private String bill_id = "";

	private String bill_no = "";
	
	private String no = "";

	private String print_bill_id = "";

	private String print_bill_no = "";

	private String print_date = "";

	private String pay_account_id = "";

	private String pay_account_name = "";

	/**
	 * Unlike its neighbours, bill_type has no default and reads as null until set.
	 */
	private String bill_type;
	
	private String bill_type_name = "";

	private String pay_account_no = "";
	
 	private String pay_account_bank = "";
 	
 	private String receipt_name = "";

 	private String receipt_account_id = "";

	private String receipt_account_name = "";

	private String receipt_account_no = "";
	
 	private String receipt_account_bank = "";
 
    /**
     * Starts at zero rather than null, so an unset amount can still be added or compared.
     */
    private BigDecimal bill_money = new BigDecimal("0");
    
    private String summary = "";
    
    private String rg_code = "";
    
    private String advice="";//支付指令号
    
	public String getAdvice() {
		return advice;
	}

	public void setAdvice(String advice) {
		this.advice = advice;
	}
	private String create_type = "0";//为0时 手工制单。为1时 为引入。为2时为根据过的累计限额单。

	public void setCreate_type(String create_type) {
		this.create_type = create_type;
	}

	public String getCreate_type() {
		return create_type;
	}

	public String getBill_id() {
		return bill_id;
	}

	public void setBill_id(String bill_id) {
		setVou_id(bill_id);
		this.bill_id = bill_id;
	}

	public BigDecimal getBill_money() {
		return bill_money;
	}

	public void setBill_money(BigDecimal bill_money) {
		this.bill_money = bill_money;
	}

	public String getBill_no() {
		return bill_no;
	}

	public void setBill_no(String bill_no) {
		// no is refreshed only when a bill number was already stored, so the first call sets
		// bill_no alone; later calls take its last six characters, e.g. PAY000045 gives 000045,
		// and a new value shorter than six characters throws StringIndexOutOfBoundsException.
		if(this.bill_no!=null && !this.bill_no.equals("")){
	        this.no = bill_no.substring(bill_no.length()-6);
		}
		this.bill_no = bill_no;
	}

	public String getPay_account_bank() {
		return pay_account_bank;
	}

	public void setPay_account_bank(String pay_account_bank) {
		this.pay_account_bank = pay_account_bank;
	}

	public String getPay_account_id() {
		return pay_account_id;
	}

	public void setPay_account_id(String pay_account_id) {
		this.pay_account_id = pay_account_id;
	}

	public String getPay_account_name() {
		return pay_account_name;
	}

	public void setPay_account_name(String pay_account_name) {
		this.pay_account_name = pay_account_name;
	}

	public String getPay_account_no() {
		return pay_account_no;
	}

	public void setPay_account_no(String pay_account_no) {
		this.pay_account_no = pay_account_no;
	}

	public String getPrint_bill_id() {
		return print_bill_id;
	}

	public void setPrint_bill_id(String print_bill_id) {
		this.print_bill_id = print_bill_id;
	}

	public String getPrint_bill_no() {
		return print_bill_no;
	}

	public void setPrint_bill_no(String print_bill_no) {
		this.print_bill_no = print_bill_no;
	}

	public String getPrint_date() {
		return print_date;
	}

	public void setPrint_date(String print_date) {
		this.print_date = print_date;
	}

	public String getReceipt_account_bank() {
		return receipt_account_bank;
	}

	public void setReceipt_account_bank(String receipt_account_bank) {
		this.receipt_account_bank = receipt_account_bank;
	}

	public String getReceipt_account_id() {
		return receipt_account_id;
	}

	public void setReceipt_account_id(String receipt_account_id) {
		this.receipt_account_id = receipt_account_id;
	}

	public String getReceipt_account_name() {
		return receipt_account_name;
	}

	public void setReceipt_account_name(String receipt_account_name) {
		this.receipt_account_name = receipt_account_name;
	}

	public String getReceipt_account_no() {
		return receipt_account_no;
	}

	public void setReceipt_account_no(String receipt_account_no) {
		this.receipt_account_no = receipt_account_no;
	}

	public String getRg_code() {
		return rg_code;
	}

	public void setRg_code(String rg_code) {
		this.rg_code = rg_code;
	}

	/**
	 * The superclass receives st_id only through this getter, so code reading st_id from
	 * FVoucherDTO sees it after getSt_id has run.
	 */
	public String getSt_id() { 
		super.setSt_id(st_id); 
		return st_id; 
	}

	public void setSt_id(String st_id) {
		this.st_id = st_id;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		super.setSummary(summary);
		this.summary = summary;
	}

	public String getBill_type() {
		return bill_type;
	}

	public void setBill_type(String bill_type) {
		this.bill_type = bill_type;
	}

	public void setBill_type_name(String bill_type_name) {
		this.bill_type_name = bill_type_name;
	}

	public String getBill_type_name() {
		return bill_type_name;
	}

	public String getReceipt_name() {
		return receipt_name;
	}

	public void setReceipt_name(String receipt_name) {
		this.receipt_name = receipt_name;
	}

	
	public String getNo() {
		// Recomputes no from the current bill_no on each read, which overrides any value given to
		// setNo while bill_no is non-empty; a non-empty bill_no under six characters throws
		// StringIndexOutOfBoundsException.
		if(bill_no!=null && !bill_no.equals("")){
	        no = bill_no.substring(bill_no.length()-6);
		}
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public Object clone(){
		NoBudgetPayDTO clone = null;
    	try{
    		// super.clone gives a field-by-field copy; this class's own fields are strings and a
    		// BigDecimal, which are immutable, so the copy can share them.
    		clone= (NoBudgetPayDTO)super.clone(); 
    	}catch(CloneNotSupportedException e){ 
    	    throw new InternalError(); 
    	} 
    	// Passing bill_no back through setBill_no re-derives no on the copy from its last six
    	// characters.
    	clone.setAdvice(this.getAdvice());
    	clone.setBill_no(this.getBill_no());
    	return clone; 
    	} 
}
