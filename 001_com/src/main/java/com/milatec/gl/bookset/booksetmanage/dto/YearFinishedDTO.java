/*
 * Holds the result of a year-end check or its undo. It has the same voucher counts, debit-side and
 * credit-side amounts, derived closing balances and appending error text as GlMonthEnd. Its status
 * codes differ: 1 means it can proceed and 0 means it cannot, for both closing and undoing.
 * Callers set the counts and amounts first and then read the derived values, which every getter
 * call recomputes from those inputs.
 */
package com.milatec.gl.bookset.booksetmanage.dto;

//类作用说明，年结状态信息DTO
public class YearFinishedDTO {
	//当前月
	private int currentMonth=0;
	//未审核凭证数量
	private int unauditedVoucherCount=0;
	//未生成科目余额数量
	private int ungeneratedVoucherCount=0;
	//已生成科目余额数量
	private int generatedVoucherCount=0;
	//凭证总数
	private int totalVoucherCount=0;
	// DS借方、CS贷方
	//当前月期间的期初余额
	private double dsBalance=0;
	//当前月期间的借方发生额
	private double dsDebCmMoney=0;
	//当前月期间的贷方发生额
	private double dsCreCmMoney=0;
	//当前月期间的借方累计发生额
	private double dsDebAgMoney=0;
	//当前月期间的贷方累计发生额
	private double dsCreAgMoney=0;
	//当前月期间的期末余额
	private double dsMonthEndMoney=0;
	
	//当前月期间的期初余额
	private double csBalance=0;
	//当前月期间的借方发生额
	private double csDebCmMoney=0;
	//当前月期间的贷方发生额
	private double csCreCmMoney=0;
	//当前月期间的借方累计发生额
	private double csDebAgMoney=0;
	//当前月期间的贷方累计发生额
	private double csCreAgMoney=0;
	//当前月期间的期末余额
	private double csMonthEndMoney=0;
	//年结状态
	private int status=-1;	
	//年结错误信息-概述
	private String strError="";
	//年结错误信息-详细
	private String strErrorDetail="";
	//错误信息，当前账套已经年结
	public static final String ERROR_IS_YEAR_FINISHED="当前账套已经年结";
	//错误信息，当前账套还未年结
	public static final String ERROR_IS_YEAR_UNFINISHED="当前账套还未年结";
	//错误信息，当前会计期间不是本月年度的最后一个会计期间，不能年结
	public static final String ERROR_IS_LAST_PERIOD="当前会计期间不是本月年度的最后一个会计期间";
	//错误信息，当前会计期间存在未记账凭证
	public static final String ERROR_GENERATED_VOUCHER="存在未记账凭证";
	//错误信息，当前月份发生额借贷不平衡
	public static final String ERROR_CURRENT_MONTH_MONEY="当前月份发生额借贷不平衡";
	//错误信息
	public static final String ERROR_AGGREGATE_MONEY="当前累计发生额借贷不平衡";
	//可以进行年结
	public static final String INFO_CAN_YEARFINAL="可以年结！";
	//不可以进行年结
	public static final String INFO_CAN_NOT_YEARFINAL="不可以年结！";
	//可以年结
	public static final int CAN_YEARFINAL=1;
	//不可以年结
	public static final int CAN_NOT_YEARFINAL=0;
	//可以进行反年结
	public static final String INFO_CAN_REYEARFINAL="可以撤消年结！";
	//不可以进行反年结
	public static final String INFO_CAN_NOT_REYEARFINAL="不可以撤消年结！";
	//可以反年结
	public static final int CAN_REYEARFINAL=1;
	//不可以反年结
	public static final int CAN_NOT_REYEARFINAL=0;
	
	
	public double getCsBalance() {
		return csBalance;
	}

	public void setCsBalance(double csBalance) {
		this.csBalance = csBalance;
	}

	public double getCsCreAgMoney() {
		return csCreAgMoney;
	}

	public void setCsCreAgMoney(double csCreAgMoney) {
		this.csCreAgMoney = csCreAgMoney;
	}

	public double getCsCreCmMoney() {
		return csCreCmMoney;
	}

	public void setCsCreCmMoney(double csCreCmMoney) {
		this.csCreCmMoney = csCreCmMoney;
	}

	public double getCsDebAgMoney() {
		return csDebAgMoney;
	}

	public void setCsDebAgMoney(double csDebAgMoney) {
		this.csDebAgMoney = csDebAgMoney;
	}

	public double getCsDebCmMoney() {
		return csDebCmMoney;
	}

	public void setCsDebCmMoney(double csDebCmMoney) {
		this.csDebCmMoney = csDebCmMoney;
	}

	/**
	 * Credit-side closing balance: opening balance minus cumulative debits plus cumulative
	 * credits, stored back into the field on each call. For example, 200 - 40 + 60 = 220.
	 */
	public double getCsMonthEndMoney() {
		csMonthEndMoney=this.csBalance-this.csDebAgMoney+this.csCreAgMoney;
		return csMonthEndMoney;
	}

	/**
	 * Replaced on the next getCsMonthEndMoney call, so a value set here is not what the getter
	 * later returns.
	 */
	public void setCsMonthEndMoney(double csMonthEndMoney) {
		this.csMonthEndMoney = csMonthEndMoney;
	}

	/**
	 * @return the currentMonth
	 */
	public int getCurrentMonth() {
		return currentMonth;
	}

	/**
	 * @param currentMonth the currentMonth to set
	 */
	public void setCurrentMonth(int currentMonth) {
		this.currentMonth = currentMonth;
	}

	public double getDsBalance() {
		return dsBalance;
	}

	public void setDsBalance(double dsBalance) {
		this.dsBalance = dsBalance;
	}

	public double getDsCreAgMoney() {
		return dsCreAgMoney;
	}

	public void setDsCreAgMoney(double dsCreAgMoney) {
		this.dsCreAgMoney = dsCreAgMoney;
	}

	public double getDsCreCmMoney() {
		return dsCreCmMoney;
	}

	public void setDsCreCmMoney(double dsCreCmMoney) {
		this.dsCreCmMoney = dsCreCmMoney;
	}

	public double getDsDebAgMoney() {
		return dsDebAgMoney;
	}

	public void setDsDebAgMoney(double dsDebAgMoney) {
		this.dsDebAgMoney = dsDebAgMoney;
	}

	public double getDsDebCmMoney() {
		return dsDebCmMoney;
	}

	public void setDsDebCmMoney(double dsDebCmMoney) {
		this.dsDebCmMoney = dsDebCmMoney;
	}

	/**
	 * Debit-side closing balance, with the signs reversed from the credit side: opening balance
	 * plus cumulative debits minus cumulative credits. For example, 200 + 60 - 40 = 220, which is
	 * stored and returned.
	 */
	public double getDsMonthEndMoney() {
		dsMonthEndMoney=this.dsBalance+this.dsDebAgMoney-this.dsCreAgMoney;
		return dsMonthEndMoney;
	}

	/**
	 * Overwritten by the next getDsMonthEndMoney call, so it cannot fix the value the getter
	 * reports.
	 */
	public void setDsMonthEndMoney(double dsMonthEndMoney) {
		this.dsMonthEndMoney = dsMonthEndMoney;
	}

	public int getGeneratedVoucherCount() {
		return generatedVoucherCount;
	}

	public void setGeneratedVoucherCount(int generatedVoucherCount) {
		this.generatedVoucherCount = generatedVoucherCount;
	}

	/**
	 * @return the status
	 */
	public int getStatus() {
		// Defaults to -1, which matches none of CAN_YEARFINAL (1), CAN_NOT_YEARFINAL (0),
		// CAN_REYEARFINAL (1) or CAN_NOT_REYEARFINAL (0). So -1 shows that no status has been set.
		// Closing and undo share their values, so the number does not tell which check set it.
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * @return the strError
	 */
	public String getStrError() {
		return strError;
	}

	/**
	 * @param strError the strError to set
	 */
	public void setStrError(String strError) {
		// Messages build up: the first is stored as is and later ones are joined with a full-width
		// comma, so "X" then "Y" gives "X，Y". A null argument is appended as the text "null".
		if("".equals(this.strError))
			this.strError = this.strError+strError;
		else
			this.strError = this.strError+"，"+strError;
	}

	/**
	 * @return the strErrorDetail
	 */
	public String getStrErrorDetail() {
		return strErrorDetail;
	}

	/**
	 * @param strErrorDetail the strErrorDetail to set
	 */
	public void setStrErrorDetail(String strErrorDetail) {
		// The detail text follows the same append rule, independent of the summary kept in
		// strError.
		if("".equals(this.strErrorDetail))
			this.strErrorDetail = this.strErrorDetail+strErrorDetail;
		else
			this.strErrorDetail = this.strErrorDetail+"，"+strErrorDetail;
	}

	/**
	 * Sum of the unaudited, ungenerated and generated counts, for example 1 + 0 + 4 = 5,
	 * recomputed and stored on every call.
	 */
	public int getTotalVoucherCount() {
		totalVoucherCount=this.unauditedVoucherCount+this.ungeneratedVoucherCount+this.generatedVoucherCount;
		return totalVoucherCount;
	}

	/**
	 * Overwritten by the next getTotalVoucherCount call, so it cannot override the computed sum.
	 */
	public void setTotalVoucherCount(int totalVoucherCount) {
		this.totalVoucherCount = totalVoucherCount;
	}

	public int getUnauditedVoucherCount() {
		return unauditedVoucherCount;
	}

	public void setUnauditedVoucherCount(int unauditedVoucherCount) {
		this.unauditedVoucherCount = unauditedVoucherCount;
	}

	public int getUngeneratedVoucherCount() {
		return ungeneratedVoucherCount;
	}

	public void setUngeneratedVoucherCount(int ungeneratedVoucherCount) {
		this.ungeneratedVoucherCount = ungeneratedVoucherCount;
	}	


}
