/*
 * Carries a voucher row's period, tree row and voucher number. Month, end date and the validate
 * flag can only be written here, while start date, row and voucher number can also be read.
 */
package com.milatec.gl.voucher.voumanage.ui.bean;

/**
 * 凭证树上一行的位置信息：期间的起止日期、树中的行号、凭证号(期间标题行为0)，
 * 用于凭证移动后在重建的树中快速定位相邻的凭证。
 */
public class VouTreeNodeObject {

	private int month;

	private String startDate;

	private String endDate;

	private int row;

	private int vouNo;

	/** 是否可用于定位 */
	private boolean validate = true;

	public void setMonth(int month) {
		this.month = month;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public int getVouNo() {
		return vouNo;
	}

	public void setVouNo(int vouNo) {
		this.vouNo = vouNo;
	}

	/**
	 * A new object starts with validate set to true until this is called.
	 */
	public void setValidate(boolean validate) {
		this.validate = validate;
	}
}
