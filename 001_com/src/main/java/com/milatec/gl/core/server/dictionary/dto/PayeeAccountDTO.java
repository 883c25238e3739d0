/*
 * Bean adding payee account details to the common element. All eight fields start as empty
 * strings, so unset values read as "" rather than null, and the setters store whatever they are
 * given.
 */
package com.milatec.gl.core.server.dictionary.dto;

/**
 * 收款人账户要素(PAYEE_ACCOUNT，表ele_payee_account)的值：收款人、所属单位、账号、账户名称、账户类型、开户银行。
 */
public class PayeeAccountDTO extends CommonElementDto {

	private String payee_name = "";// 收款人名称

	private String owner_code = "";// 所属单位编码

	private String account_no = "";// 账号

	private String account_name = "";// 账户名称

	/**
	 * Stored as text, so a check for the personal type compares strings, e.g.
	 * "62".equals(getAccount_type()), not numbers.
	 */
	private String account_type = "";// 账户类型，62为个人账户

	/**
	 * bank_code and bank_name are set separately; nothing here keeps them matched.
	 */
	private String bank_code = "";// 开户银行编码

	private String bank_name = "";// 开户银行名称

	private String rg_code = "";// 区划

	public String getPayee_name() {
		return payee_name;
	}

	public void setPayee_name(String payee_name) {
		this.payee_name = payee_name;
	}

	public String getOwner_code() {
		return owner_code;
	}

	public void setOwner_code(String owner_code) {
		this.owner_code = owner_code;
	}

	public String getAccount_no() {
		return account_no;
	}

	public void setAccount_no(String account_no) {
		this.account_no = account_no;
	}

	public String getAccount_name() {
		return account_name;
	}

	public void setAccount_name(String account_name) {
		this.account_name = account_name;
	}

	public String getAccount_type() {
		return account_type;
	}

	public void setAccount_type(String account_type) {
		this.account_type = account_type;
	}

	public String getBank_code() {
		return bank_code;
	}

	public void setBank_code(String bank_code) {
		this.bank_code = bank_code;
	}

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public String getRg_code() {
		return rg_code;
	}

	public void setRg_code(String rg_code) {
		this.rg_code = rg_code;
	}
}
