/*
 * Holds one row of account settings as seven independent strings. These are an account and its
 * code, another subject and its code, and display type, assistant and level values. All start as
 * null, and the accessors store and return them without any check or conversion. Unlike the
 * condition classes beside it, this class extends nothing.
 */
package com.milatec.gl.configmanage.accset.dto;

public class MoneyFluxTableDto {
	private String account;
	private String accountCode;
	private String showType;//显示币种
	private String assistant;//辅助账目
	/**
	 * The level is kept as a string, so a caller must parse it before comparing it as a number.
	 */
	private String leve;//级次
	private String otherSubject;
	private String otherSubjectCode;

	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}

	public String getAssistant() {
		return assistant;
	}
	public void setAssistant(String assistant) {
		this.assistant = assistant;
	}
	public String getLeve() {
		return leve;
	}
	public void setLeve(String leve) {
		this.leve = leve;
	}
	public String getOtherSubject() {
		return otherSubject;
	}
	public void setOtherSubject(String otherSubject) {
		this.otherSubject = otherSubject;
	}
	public String getShowType() {
		return showType;
	}
	public void setShowType(String showType) {
		this.showType = showType;
	}

	public String getAccountCode() {
		return accountCode;
	}
	public void setAccountCode(String accountCode) {
		this.accountCode = accountCode;
	}
	public String getOtherSubjectCode() {
		return otherSubjectCode;
	}
	public void setOtherSubjectCode(String otherSubjectCode) {
		this.otherSubjectCode = otherSubjectCode;
	}

	
	
	

}
