/*
 * Shared constants for account-book screens, exposed as interface fields so implementing classes
 * can use them unqualified. Book types come twice: as numeric codes held in strings, and as text
 * keys. Edit-mode flags are ints, and two short strings act as separators.
 * TYPE_MANY_SUBJECT_ACC_BOOK_CONDITION and TYPE_MUL_SUBJECT hold the same value "multiSubject", so
 * a comparison cannot tell them apart.
 */
package com.milatec.gl.accbooknew.common.util;

/**
 * 科目余额表相关常量定义
 * */

public interface AccBookConstants
{
	/**
	 * The codes are Strings, so compare them with equals rather than ==.
	 */
	public final static String TYPE_TOTAL_ACC_NUM = "100"; //总账（自定义账）
	public final static String TYPE_SUBJECT_DETAIL_NUM = "110"; //科目明细账
	public final static String TYPE_MANY_SUBJECT_ACC_BOOK_CONDITION_NUM = "120";	//多栏账
	public final static String TYPE_BALANCE_NUM ="130";	//余额表
	public final static String TYPE_ACCOUNT_BILL_NUM =  "150";//科目辅助余额表
	public final static String TYPE_FM_NUM = "160";	//核算项目明细账
	public final static String TYPE_COUNT_NUM = "170";//核算项目余额表
	public final static String TYPE_MONTH_REPORT_NUM = "180";//月报(含累计余额)
	public final static String Type_MOENY_FLUX_NUM = "190";//资金流量表
	public final static String TYPE_FINASTATIC_REPORT_NUM = "200";
	
	
	
	public final static String TYPE_FINASTATIC = "finaStatic";

	/**
	 * Three distinct ints: 1 for query only, 2 for add, 3 for modify.
	 */
	public final static int ISMODIFYFLAG = 3;                         //修改标志
	public final static int ISADDFLAG = 2;                         //新增标志
	public final static int ISFINDFLAG = 1;                         //只查询标志
	public final static String TYPE_TOTAL_ACC = "totalAcc"; //总账（自定义账）
	public final static String TYPE_SUBJECT_DETAIL = "subjectDetail"; //科目明细账
	public final static String TYPE_MANY_SUBJECT_ACC_BOOK_CONDITION = "multiSubject";	//多栏账
	public final static String TYPE_BALANCE ="balance";			//余额表
	public final static String TYPE_ACCOUNT_BILL =  "accountBill";//科目辅助余额表
	public final static String TYPE_FM = "fmAcc";	//核算项目明细账
	public final static String TYPE_UNIT = "unitAcc";	//核算单位明细账
	public final static String TYPE_MONTH_REPORT = "monthReport";//月报(含累计余额)
	public final static String TYPE_MONEY_FLUX = "moneyFlux";//资金流量表

	/**
	 * Equal to TYPE_MANY_SUBJECT_ACC_BOOK_CONDITION, so either name matches the same key.
	 */
	public final static String TYPE_MUL_SUBJECT = "multiSubject"; // 多栏账
	public final static String TYPE_DETAIL_STATEMENT = "detailStatement"; //明细表
	public final static String TYPE_TOTAL_STATEMENT = "totalStatement"; //统计表
	
	/**
	 * Same text as IAccBookService.SUM_ROW.
	 */
	public final static String FLAG_SUM_ROW = "sumRow";
	/**
	 * Comma used to join or split multi-value strings.
	 */
	public final static String SYMBOL_DIVISION = "," ;
	
	public static final String SYMBOL_WELL = "#";
}
