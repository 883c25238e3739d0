/*
 * Mutable bean for one printed entry line in the side-by-side debit and credit voucher layout,
 * with plain getters and setters and no checks.
 */
package com.milatec.gl.voucher.vouprint.dto;

/**
 * <br>
 * 功能说明：借贷并列格式凭证打印的一行分录dto：摘要、借方科目、贷方科目、金额及分录行号 <br>
 */
public class ApposeVouPrintDetailDTO {

	private String summary;

	private String debAsName;

	private String creAsName;

	/**
	 * A primitive double, so it starts at 0 and carries binary rounding, unlike a BigDecimal
	 * amount.
	 */
	private double money;

	private String mainLine;

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getDebAsName() {
		return debAsName;
	}

	public void setDebAsName(String debAsName) {
		this.debAsName = debAsName;
	}

	public String getCreAsName() {
		return creAsName;
	}

	public void setCreAsName(String creAsName) {
		this.creAsName = creAsName;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public String getMainLine() {
		return mainLine;
	}

	public void setMainLine(String mainLine) {
		this.mainLine = mainLine;
	}
}
