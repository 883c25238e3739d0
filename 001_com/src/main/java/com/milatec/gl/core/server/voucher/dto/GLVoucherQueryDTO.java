/*
 * Carries the filter values for a voucher search. These are a voucher-number range, a date range,
 * period id and code, a status code, maker, auditor and keeper ids, summary text, a prepared SQL
 * string and advanced-condition holders. It holds no logic: each field has a plain getter and
 * setter, and the class also defines int status codes 0 to 7 next to the status field.
 */
package com.milatec.gl.core.server.voucher.dto;

import java.util.List;
import java.util.Vector;

public class GLVoucherQueryDTO {

	/* 凭证号 */
	private int voucher_no_start;

	/**
	 * Both voucher-number bounds are ints that default to 0 when never set, so an unset range
	 * reads as 0 to 0 rather than as absent.
	 */
	private int voucher_no_end;

	/* 会计期间 */
	private String period_id;

	/* 凭证起始日期 */
	private String vou_date_start;

	/* 凭证截止日期 */
	private String vou_date_end;

	/* 结账期间标志 */
	private int isEndPeriod;

	private int ds_id;
	/*
	 * 科目体系ID
	 */
	private String cov_head_id;

	/* 记账状态 */
	private int status;

	/* 制单人ID */
	private String maker_id;

	/* 审核人ID */
	private String auditor_id;

	/* 记账人ID */
	private String keeper_id;

	/* 摘要信息 */
	private String summary;

	/* 查询SQL语句 */
	private String querySql;

	private String period_code;

	/**
	 * 核算主体
	 */
	private String st_id;

	/**
	 * These codes are static but not final, so they are not compile-time constants. A switch
	 * cannot use them as case labels, and any assignment to one changes it for every user of the
	 * class.
	 */
	public static int VOUCHER_STATUS = 0;

	public static int VOUCHER_STATUS_ALL = 1;

	public static int VOUCHER_STATUS_NO_AUDITING = 2;

	public static int VOUCHER_STATUS_AUDITING = 3;

	public static int VOUCHER_STATUS_NO_KEEPED = 4;

	public static int VOUCHER_STATUS_KEEPED = 5;

	public static int VOUCHER_STATUS_AUDIT_KEEPED = 6;

	public static int VOUCHER_STATUS_NOAUDIT_KEEPED = 7;

	// 高级查询条件
	private List advanceConditionEleList;

	/**
	 * Advanced conditions are held in a List of elements and a Vector of display data; neither is
	 * created here, so both stay null until set.
	 */
	private Vector advanceConditionDispData;

	public String getAuditor_id() {
		return auditor_id;
	}

	public void setAuditor_id(String auditor_id) {
		this.auditor_id = auditor_id;
	}

	public String getKeeper_id() {
		return keeper_id;
	}

	public void setKeeper_id(String keeper_id) {
		this.keeper_id = keeper_id;
	}

	public String getMaker_id() {
		return maker_id;
	}

	public void setMaker_id(String maker_id) {
		this.maker_id = maker_id;
	}

	public String getPeriod_id() {
		return period_id;
	}

	public void setPeriod_id(String period_id) {
		this.period_id = period_id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getVou_date_end() {
		return vou_date_end;
	}

	public void setVou_date_end(String vou_date_end) {
		this.vou_date_end = vou_date_end;
	}

	public String getVou_date_start() {
		return vou_date_start;
	}

	public void setVou_date_start(String vou_date_start) {
		this.vou_date_start = vou_date_start;
	}

	public int getVoucher_no_end() {
		return voucher_no_end;
	}

	public void setVoucher_no_end(int voucher_no_end) {
		this.voucher_no_end = voucher_no_end;
	}

	public int getVoucher_no_start() {
		return voucher_no_start;
	}

	public void setVoucher_no_start(int voucher_no_start) {
		this.voucher_no_start = voucher_no_start;
	}

	/**
	 * The SQL text is stored exactly as given; nothing in this class builds, checks or combines it
	 * with the other filter fields.
	 */
	public String getQuerySql() {
		return querySql;
	}

	public void setQuerySql(String querySql) {
		this.querySql = querySql;
	}

	public int getIsEndPeriod() {
		return isEndPeriod;
	}

	public void setIsEndPeriod(int isEndPeriod) {
		this.isEndPeriod = isEndPeriod;
	}

	public Vector getAdvanceConditionDispData() {
		return advanceConditionDispData;
	}

	public void setAdvanceConditionDispData(Vector advanceConditionDispData) {
		this.advanceConditionDispData = advanceConditionDispData;
	}

	public List getAdvanceConditionEleList() {
		return advanceConditionEleList;
	}

	public void setAdvanceConditionEleList(List advanceConditionEleList) {
		this.advanceConditionEleList = advanceConditionEleList;
	}

	public String getPeriod_code() {
		return period_code;
	}

	public void setPeriod_code(String period_code) {
		this.period_code = period_code;
	}

	public String getSt_id() {
		return st_id;
	}

	public void setSt_id(String st_id) {
		this.st_id = st_id;
	}

	public int getDs_id() {
		return ds_id;
	}

	public void setDs_id(int ds_id) {
		this.ds_id = ds_id;
	}

	/**
	 * @return 返回 cov_head_id。
	 */
	public String getCov_head_id() {
		return cov_head_id;
	}

	/**
	 * @param cov_head_id
	 *            要设置的 cov_head_id。
	 */
	public void setCov_head_id(String cov_head_id) {
		this.cov_head_id = cov_head_id;
	}
}
