package com.milatec.gl.bookset.booksetmanage.dto;

//类作用说明，试算平衡信息DTO
public class EqualityDTO {
	/**
	 * Package-private, unlike the other fields, so classes in this package can read and write it
	 * without the accessors. Starts as an empty string and is only null if set to null.
	 */
	String currentDate="";
	/**
	 * Amounts are double, so sums of decimal money carry binary rounding. Two totals that should
	 * match can differ in the last digits, and comparing them with == can fail.
	 */
	private double deb_as_balance=0;
	private double cre_as_balance=0;
	private double deb_as_deb_money=0;
	private double deb_as_cre_money=0;
	private double cre_as_deb_money=0;
	private double cre_as_cre_money=0;
	/**
	 * The total_money fields are stored as set. Nothing here derives them from the deb and cre
	 * amounts, unlike the end balances in GlMonthEnd.
	 */
	private double deb_as_total_money=0;
	private double cre_as_total_money=0;
	/**
	 * @return the cre_as_balance
	 */
	public double getCre_as_balance() {
		return cre_as_balance;
	}
	/**
	 * @param cre_as_balance the cre_as_balance to set
	 */
	public void setCre_as_balance(double cre_as_balance) {
		this.cre_as_balance = cre_as_balance;
	}
	/**
	 * @return the cre_as_cre_money
	 */
	public double getCre_as_cre_money() {
		return cre_as_cre_money;
	}
	/**
	 * @param cre_as_cre_money the cre_as_cre_money to set
	 */
	public void setCre_as_cre_money(double cre_as_cre_money) {
		this.cre_as_cre_money = cre_as_cre_money;
	}
	
	/**
	 * @return the cre_as_deb_money
	 */
	public double getCre_as_deb_money() {
		return cre_as_deb_money;
	}
	/**
	 * @param cre_as_deb_money the cre_as_deb_money to set
	 */
	public void setCre_as_deb_money(double cre_as_deb_money) {
		this.cre_as_deb_money = cre_as_deb_money;
	}
	/**
	 * @return the cre_as_total_money
	 */
	public double getCre_as_total_money() {
		return cre_as_total_money;
	}
	/**
	 * @param cre_as_total_money the cre_as_total_money to set
	 */
	public void setCre_as_total_money(double cre_as_total_money) {
		this.cre_as_total_money = cre_as_total_money;
	}
	/**
	 * @return the deb_as_balance
	 */
	public double getDeb_as_balance() {
		return deb_as_balance;
	}
	/**
	 * @param deb_as_balance the deb_as_balance to set
	 */
	public void setDeb_as_balance(double deb_as_balance) {
		this.deb_as_balance = deb_as_balance;
	}
	
	/**
	 * @return the deb_as_cre_money
	 */
	public double getDeb_as_cre_money() {
		return deb_as_cre_money;
	}
	/**
	 * @param deb_as_cre_money the deb_as_cre_money to set
	 */
	public void setDeb_as_cre_money(double deb_as_cre_money) {
		this.deb_as_cre_money = deb_as_cre_money;
	}
	/**
	 * @return the deb_as_deb_money
	 */
	public double getDeb_as_deb_money() {
		return deb_as_deb_money;
	}
	/**
	 * @param deb_as_deb_money the deb_as_deb_money to set
	 */
	public void setDeb_as_deb_money(double deb_as_deb_money) {
		this.deb_as_deb_money = deb_as_deb_money;
	}
	/**
	 * @return the deb_as_total_money
	 */
	public double getDeb_as_total_money() {
		return deb_as_total_money;
	}
	/**
	 * @param deb_as_total_money the deb_as_total_money to set
	 */
	public void setDeb_as_total_money(double deb_as_total_money) {
		this.deb_as_total_money = deb_as_total_money;
	}
	/**
	 * @return the currentDate
	 */
	public String getCurrentDate() {
		return currentDate;
	}
	/**
	 * @param currentDate the currentDate to set
	 */
	public void setCurrentDate(String currentDate) {
		this.currentDate = currentDate;
	}
	
}
