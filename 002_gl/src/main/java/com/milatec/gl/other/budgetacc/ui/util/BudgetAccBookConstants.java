/*
 * String constants for the budget account book UI: short camel-case keys such as "payMonth", plus
 * one fixed braced identifier in BUDGET_SET_ID.
 */
package com.milatec.gl.other.budgetacc.ui.util;

public interface BudgetAccBookConstants {

	public static final String BUDGET_DETAIL_ACC="budgetDetail";
	
	public static final String PAY_DETAIL_ACC="payDetail";
	
	public static final String COLLECT_UNIVERSAL_ACC="collectUniversal";
	
	/**
	 * 其他资金账
	 */
	public static final String OTHER_FUND_ACC="otherFund";
	
	/**
	 * 银行存款日记账
	 */
	public static final String BANK_SAVING_ACC="bankSaving";
	
	/**
	 * 支出月报表
	 */
	public static final String PAY_MONTH_ACC="payMonth";
	
	public static final String DETAIL_ACC="detail";
	
	public static final String UNIVERSAL_ACC="universal";
	
	public static final String BUDGET_SET_ID="{45343C2A-4F6C-4FAB-80E9-5BFBE48D8AE4}";

	public static final String BUDGET_ALLOCATION="budgetAllocation";
}
