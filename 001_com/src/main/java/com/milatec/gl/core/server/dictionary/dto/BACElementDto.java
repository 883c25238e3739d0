/*
 * Bean adding three bank-account strings to the common element; each starts as an empty string, so
 * the getters return "" rather than null until set.
 */
package com.milatec.gl.core.server.dictionary.dto;

/**
 * 银行账户要素(BAC)的值：在通用要素之外带账户名称、账号、开户银行。
 */
public class BACElementDto extends CommonElementDto {

	private String account_name = "";// 账户名称

	private String account_no = "";// 账号

	private String bank_name = "";// 开户银行

	public String getAccount_name() {
		return account_name;
	}

	public void setAccount_name(String account_name) {
		this.account_name = account_name;
	}

	public String getAccount_no() {
		return account_no;
	}

	public void setAccount_no(String account_no) {
		this.account_no = account_no;
	}

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}
}
