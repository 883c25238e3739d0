/*
 * Bean carrying one period's entries from the edit dialog. The dates are kept as plain strings
 * with no parsing, so their format and order are not checked here.
 */
package com.milatec.gl.configmanage.bookperiod.dto;

/**
 * 会计期间编辑对话框中输入的一个期间：名称、起止日期、期间类别代码和起始凭证号。
 */
public class PeriodDTO {
	private String periodName;

	private String startDate;

	private String endDate;

	/**
	 * Stays 0 until set, like startVoucherNo.
	 */
	private int periodType;

	/**
	 * Stored as given; nothing here keeps it positive.
	 */
	private int startVoucherNo;

	public String getPeriodName() {
		return periodName;
	}

	public void setPeriodName(String periodName) {
		this.periodName = periodName;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public int getPeriodType() {
		return periodType;
	}

	public void setPeriodType(int periodType) {
		this.periodType = periodType;
	}

	public int getStartVoucherNo() {
		return startVoucherNo;
	}

	public void setStartVoucherNo(int startVoucherNo) {
		this.startVoucherNo = startVoucherNo;
	}
}
