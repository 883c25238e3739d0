/*
 * Holds string keys for the kinds of budget account books, plus one fixed set identifier. Fields
 * declared in an interface are implicitly public, static and final, so code that implements or
 * references this interface reads them as compile-time constants.
 */
package com.milatec.gl.accbook.monthreport.ui.util;

/**
 * 预算账簿常量类
 */
public interface BudgetAccBookConstants {
	/**
	 * 细目预算
	 */
	public final String BUDGET_DETAIL_ACC = "budgetDetail";
    /**
     * 支出细目
     */
    public final String PAY_DETAIL_ACC = "payDetail";
	/**
	 * 收入通用
	 */
	public final String COLLECT_UNIVERSAL_ACC = "collectUniversal";
	/**
	 *  其它资金
	 */
	public final String OTHER_FUND_ACC = "otherFund";
	/**
	 * 银行存款
	 */
	public final String BANK_SAVING_ACC = "bankSaving";
	/**
	 * 支出按月
	 */
	public final String PAY_MONTH_ACC = "payMonth";
	
	/**
	 * 细目账账簿类别
	 */
	public final String DETAIL_ACC = "detail";
	
	/**
	 * 项目金额式账簿
	 */
	public final String UNIVERSAL_ACC = "universal";	
	
	public final String BUDGET_SET_ID = "{45343C2A-4F6C-4FAB-80E9-5BFBE48D8AE4}";
	
	/**
	 * 预算调整表
	 */
    public final String BUDGET_ALLOCATION = "budgetAllocation";
}
