/*
 * Declares the monthly report contract: one method builds a report Map from a
 * BudgetAccBookTypeDTO. It also holds the constants that implementers and callers share:
 * report-kind keys, money-unit tables, data field keys and setting names.
 */
package com.milatec.gl.accbook.monthreport.ibs;

import com.milatec.gl.accbook.monthreport.dto.BudgetAccBookTypeDTO;

import java.util.Map;

public interface IMonthReport
{
	public static final String EARN_REPORT_KEY="0";
	public static final String PAY_REPORT_KEY="1";
	public static final String EP_REPORT_KEY="2";
	public static final String EARN_MONTH_REPORT="earn";
	public static final String PAY_MONTH_REPORT="pay";
	
	/**
	 * Indexed in parallel with moneyMultiple, so moneyUnit[i] is the label for dividing amounts by
	 * moneyMultiple[i].
	 */
	public static final String[] moneyUnit=new String[]{"十元","百元","千元","万元","十万元"};
	public static final int[] moneyMultiple=new int[]{10,100,1000,10000,100000};
	/**
	 * Index into the two unit arrays: 3 selects "万元" with multiplier 10000.
	 */
	public static final int currentUnit=3;
	
	public static final String BS_NAME="bs_name";
	public static final String BS_CODE="bs_code";
	public static final String IN_BS_NAME="in_bs_name";
	public static final String IN_BS_CODE="in_bs_code";
	public static final String AS_CODE="as_code";
	public static final String AS_NAME="as_name";
	public static final String MONEY="money";
	
	/**
	 * Names of a settings file, a key inside it and the user kinds stored under that key.
	 */
	public static final String SETTING_FILE_NAME="commonSetting";
	public static final String SETTING_KEY="month_report_user";
	public static final String MONTH_REPORT_FILTER_WORDS="month_report_key";
	public static final String NINGIBO_USER="ningbo";
	public static final String COMMON_USER="commonUser";
	
	public Map getMonthReport(BudgetAccBookTypeDTO conditions) throws Exception;

}
