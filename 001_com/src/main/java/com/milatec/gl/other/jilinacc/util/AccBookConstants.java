package com.milatec.gl.other.jilinacc.util;

/**
 * 
 * Description: 账簿所用到的字段<br>
 * 
 */
public interface AccBookConstants {

	/**
	 * 总账
	 */
	String TYPE_TOTAL_ACC = "totalJLAcc";
	/**
	 * 明细账（科目明细）
	 */
	String TYPE_SUBJECT_DETAIL = "subjectJLDetail";
	/**
	 * 余额表
	 */
	String TYPE_BALANCE = "balanceJL";

	/***
	 * 科目树
	 */
	String TYPE_TREE = "treeJL";
	/**
	 * 总账类型
	 */
	String TOTALACCTYPE = "0";
	/***
	 * 明细账类型
	 */
	String SUBJECTDETAILTYPE = "1";
	/**
	 * 资产负债表
	 */
	String TYPE_ASSETS = "assetJL";

	/**
	 * 月度汇总表
	 */
	String TYPE_MONTHREPORT = "monthReportJL";
}
