/*
 * Parameters for the month report. They include separators for type and name parameters, option
 * lists written as "code#label" joined by "+", and the four column headings.
 */
package com.milatec.gl.accbook.util;

public interface IMonthReportConstants 
{
	public static final String TYPE_PARAM_SPLIT="-";
	public static final String NAME_PARAM_SPLIT="&&";
	public static final String TYPE_MONTH_REPORT="monthReport";
	//每月的日
	public static final String DAY_MODEL="0#全部+1#上旬+2#中旬+3#下旬";
	//每月的日(不取全部)
	public static final String MDAY_MODEL="1#上旬+2#中旬+3#下旬";
	//每年的月
	public static final String MONTH_MODEL="01#1月份+02#2月份+03#3月份+04#4月份+05#5月份+06#6月份+07#7月份+08#8月份+09#9月份+10#10月份+11#11月份+12#12月份";
	//报表的列数 目前 有4列1科目 2上期发生额 3本期发生额 4年累计金额
	public static final int COLUMNS_NUM=4;
	public static final String  TITLE="月报";
	/**
	 * Holds COLUMNS_NUM (4) headings in the column order listed in the comment on COLUMNS_NUM.
	 */
	public static final String[]  COLUMN_NAMES={"科目","上期发生额","本期发生额","年累计金额"};
	/**
	 * Key under which the local money unit setting is looked up.
	 */
	public static final String LOCAL_MONEY_UNIT_NAME="local_money_unit";
}
