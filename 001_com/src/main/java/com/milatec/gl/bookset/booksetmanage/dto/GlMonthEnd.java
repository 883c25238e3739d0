/*
 * Carries the result of a month-end check or its undo: voucher counts, opening balance, and
 * current and cumulative amounts for the debit side (ds fields) and the credit side (cs fields),
 * plus a status code and error text. A checker fills the counts and amounts through the setters,
 * then reads the closing balances and the total count. Those getters recompute their values from
 * the stored inputs on every call. Error text builds up: each setStrError or setStrErrorDetail
 * call adds to the text instead of replacing it, so one instance should collect the messages of a
 * single check.
 */
package com.milatec.gl.bookset.booksetmanage.dto;

//类作用说明，月结状态信息DTO
public class GlMonthEnd {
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
	//月结状态的初始值
	public static final int INIT_VALUE = -1;
	//月结状态
	private int status=INIT_VALUE;	
	//月结错误信息-概述
	private String strError="";
	//月结错误信息-详细
	private String strErrorDetail="";
	
	//错误信息，当前会计期没有凭证发生
	public static final String ERROR_VOUCHER_IS_EMPTY="当前会计期没有凭证发生";
	//错误信息，账套没有初始化
	public static final String ERROR_BOOKSET_INIT="账套没有初始化";
	//错误信息，当前账套已经年结
	public static final String ERROR_BOOKSET_FINISHED="账套已经年结";
	//错误信息，当前会计期间为本月年度的最后一个会计期间，只能年结
	public static final String ERROR_END_MONTH="当前会计期间为本月年度的最后一个会计期间，只能年结";
	//错误信息，会计期间已经关闭
	public static final String ERROR_PERIOD_CLOSED="会计期间已经关闭";
	//错误信息，当前会计期间已经月结
	public static final String ERROR_PERIOD_MONTHENDED="当前会计期间已经月结";
	//错误信息，上一个会计期间还未月结
	public static final String ERROR_PERIOD_UNMONTHENDED="上一个会计期间还未月结";
	//错误信息，凭证有断号
	public static final String ERROR_CONSTANTLY_NO="凭证有断号";
	//错误信息，凭证号有重复
	public static final String ERROR_REPEAT_NO="凭证号有重复";
	//错误信息，当前会计期间存在未记账凭证
	public static final String ERROR_GENERATED_VOUCHER="存在未记账凭证";
	//错误信息，当前月份发生额借贷不平衡
	public static final String ERROR_CURRENT_MONTH_MONEY="当前月份发生额借贷不平衡";
	//错误信息
	public static final String ERROR_AGGREGATE_MONEY="当前累计发生额借贷不平衡";
	//错误信息
	public static final String WARNING_IS_BALANCE="期初余额不平衡";
	//错误信息
	public static final String ERROR_CURRENTMONTH_EARLY="当前月份小于账套第一个会计期间";
	//错误信息
	public static final String ERROR_CURRENTMONTH_EQUAL="当前月份等于账套第一个会计期间";
	
	//可以进行月结
	public static final String INFO_CAN_MONTHEND="可以月结！";
	//不可以进行月结，信息提示
	public static final String INFO_CAN_NOT_MONTHEND="不可以月结！";
	//可以进行撤消月结
	public static final String INFO_CAN_UNMONTHEND="可以撤消月结！";
	//不可以进行撤消月结，信息提示
	public static final String INFO_CAN_NOT_UNMONTHEND="不可以撤消月结！";
	//可以月结
	public static final int CAN_MONTHEND=1;
	//可以月结，但是期初余额或当月发生额不平衡
	public static final int CAN_MONTHEND_BUT_WARNING=2;
	//不可以月结
	public static final int CAN_NOT_MONTHEND=3;
	//可以撤消月结
	public static final int CAN_UNMONTHEND=1;
	//不可以撤消月结
	public static final int CAN_NOT_UNMONTHEND=3;
	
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
	 * Recomputes the credit-side closing balance as the opening balance minus cumulative debits
	 * plus cumulative credits, and stores it in the field. For example, csBalance 100,
	 * csDebAgMoney 30 and csCreAgMoney 50 give 100 - 30 + 50 = 120. The current-month amounts play
	 * no part.
	 */
	public double getCsMonthEndMoney() {
		csMonthEndMoney=this.csBalance-this.csDebAgMoney+this.csCreAgMoney;
		return csMonthEndMoney;
	}

	/**
	 * A value set here lasts only until the next getCsMonthEndMoney call, which overwrites it with
	 * the derived figure.
	 */
	public void setCsMonthEndMoney(double csMonthEndMoney) {
		this.csMonthEndMoney = csMonthEndMoney;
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
	 * plus cumulative debits minus cumulative credits. For example, 100 + 50 - 30 = 120. The
	 * result is both stored and returned.
	 */
	public double getDsMonthEndMoney() {
		dsMonthEndMoney=this.dsBalance+this.dsDebAgMoney-this.dsCreAgMoney;
		return dsMonthEndMoney;
	}

	/**
	 * The next getDsMonthEndMoney call overwrites this value, so setting it has no lasting effect
	 * on what the getter returns.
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
	 * The total is the sum of the unaudited, ungenerated and generated counts, for example 2 + 3 +
	 * 5 = 10, recomputed on each call.
	 */
	public int getTotalVoucherCount() {
		totalVoucherCount=this.unauditedVoucherCount+this.ungeneratedVoucherCount+this.generatedVoucherCount;
		return totalVoucherCount;
	}

	/**
	 * Lasts only until the next getTotalVoucherCount call replaces it with the recomputed sum.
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

	/**
	 * @return the status
	 */
	public int getStatus() {
		// Stays at INIT_VALUE (-1) until setStatus is called. CAN_MONTHEND and CAN_UNMONTHEND
		// share the value 1, and the two cannot codes share 3, so the number alone does not show
		// which kind of check set it.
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
		// Appends instead of replacing. The first message is added as is and later ones follow a
		// full-width comma, so "A" then "B" yields "A，B". This setter cannot clear the text. A
		// null argument is appended as "null" by Java string concatenation, and an empty first
		// message leaves the field empty, so the next message gets no separator.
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
		// Follows the same append rule as setStrError, kept as a separate string so the summary
		// and the detail grow independently.
		if("".equals(this.strErrorDetail))
			this.strErrorDetail = this.strErrorDetail+strErrorDetail;
		else
			this.strErrorDetail = this.strErrorDetail+"，"+strErrorDetail;
	}	

}
