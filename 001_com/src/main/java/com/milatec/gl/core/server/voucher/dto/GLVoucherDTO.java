/*
 * Holds one voucher header and its entry list, and derives the debit and credit totals from the
 * entries. Both totals go through sumMoney, which walks the list, asks each GLVoucherMainDTO to
 * recompute its own sums, then adds up the debit or credit side. Reading a total therefore updates
 * state inside the entries, and every call repeats that work. Int fields start at 0 and string
 * fields at null until set, while the entry list starts empty rather than null.
 */
package com.milatec.gl.core.server.voucher.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * 凭证主记录(凭证主表的一行)及其分录(GLVoucherMainDTO的列表)。除voucherMainDTOList外，每个字段
 * 与凭证主表的同名列一一对应：GLVoucherDAO按字段名取值拼写更新语句，查询结果也按列名填入。
 */
public class GLVoucherDTO {
	/** 凭证ID */
	private String voucher_id;

	/** 凭证号 */
	private int voucher_no = 0;

	/** 账套ID */
	private String st_id;

	/** 年度 */
	private int set_year = 0;

	/** 会计期间ID */
	private String period_id;

	/** 会计期间编码 */
	private String period_code;

	/** 会计期间名称 */
	private String period_name;

	/** 凭证日期 */
	private String vou_date;

	/** 凭证类型(传票类别)ID */
	private String ds_id;

	/** 自定义编号 */
	private int define_no = 0;

	/** 附单据数 */
	private int bills = 0;

	/** 状态：0 未审核，1 已审核，2 已记账 */
	private int status = 0;

	/** 凭证类型 */
	private int v_type = 0;

	/** 是否被冲销：1 是 */
	private int is_covered = 0;

	/** 冲销的原凭证ID */
	private String cov_head_id;

	/** 最后操作时间 */
	private String last_op_date;

	/** 最后操作人 */
	private String last_op_user;

	/** 版本 */
	private String last_ver;

	/** 制单人ID */
	private String maker_id;

	/** 制单人编码 */
	private String maker_code;

	/** 制单人 */
	private String maker_name;

	/** 主管ID */
	private String manager_id;

	/** 主管编码 */
	private String manager_code;

	/** 主管 */
	private String manager_name;

	/** 审核人ID */
	private String auditor_id;

	/** 审核人编码 */
	private String auditor_code;

	/** 审核人 */
	private String auditor_name;

	/** 记账人ID */
	private String keeper_id;

	/** 记账人编码 */
	private String keeper_code;

	/** 记账人 */
	private String keeper_name;

	/** 区划 */
	private String rg_code;

	/** 是否可调整期间凭证：1 是 */
	private int isadjustperiod = 0;

	/** 单据制单用户(自动凭证) */
	private String bill_create_user;

	/** 分录表(GLVoucherMainDTO) */
	private List voucherMainDTOList = new ArrayList();

	public String getVoucher_id() {
		return voucher_id;
	}

	public void setVoucher_id(String voucher_id) {
		this.voucher_id = voucher_id;
	}

	/**
	 * Stays 0 until set, so 0 marks a voucher with no number assigned yet.
	 */
	public int getVoucher_no() {
		return voucher_no;
	}

	public void setVoucher_no(int voucher_no) {
		this.voucher_no = voucher_no;
	}

	public String getSt_id() {
		return st_id;
	}

	public void setSt_id(String st_id) {
		this.st_id = st_id;
	}

	/**
	 * Year kept as an int; 0 means it was never set.
	 */
	public int getSet_year() {
		return set_year;
	}

	public void setSet_year(int set_year) {
		this.set_year = set_year;
	}

	public String getPeriod_id() {
		return period_id;
	}

	public void setPeriod_id(String period_id) {
		this.period_id = period_id;
	}

	public String getPeriod_code() {
		return period_code;
	}

	public void setPeriod_code(String period_code) {
		this.period_code = period_code;
	}

	public String getPeriod_name() {
		return period_name;
	}

	public void setPeriod_name(String period_name) {
		this.period_name = period_name;
	}

	public String getVou_date() {
		return vou_date;
	}

	public void setVou_date(String vou_date) {
		this.vou_date = vou_date;
	}

	public String getDs_id() {
		return ds_id;
	}

	public void setDs_id(String ds_id) {
		this.ds_id = ds_id;
	}

	public int getDefine_no() {
		return define_no;
	}

	public void setDefine_no(int define_no) {
		this.define_no = define_no;
	}

	public int getBills() {
		return bills;
	}

	public void setBills(int bills) {
		this.bills = bills;
	}

	/**
	 * Raw int code, returned as stored; nothing here checks it against the documented values.
	 */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getV_type() {
		return v_type;
	}

	public void setV_type(int v_type) {
		this.v_type = v_type;
	}

	/**
	 * An int flag rather than a boolean, so any value other than 1 is stored as given.
	 */
	public int getIs_covered() {
		return is_covered;
	}

	public void setIs_covered(int is_covered) {
		this.is_covered = is_covered;
	}

	public String getCov_head_id() {
		return cov_head_id;
	}

	public void setCov_head_id(String cov_head_id) {
		this.cov_head_id = cov_head_id;
	}

	public String getLast_op_date() {
		return last_op_date;
	}

	public void setLast_op_date(String last_op_date) {
		this.last_op_date = last_op_date;
	}

	public String getLast_op_user() {
		return last_op_user;
	}

	public void setLast_op_user(String last_op_user) {
		this.last_op_user = last_op_user;
	}

	public String getLast_ver() {
		return last_ver;
	}

	public void setLast_ver(String last_ver) {
		this.last_ver = last_ver;
	}

	public String getMaker_id() {
		return maker_id;
	}

	public void setMaker_id(String maker_id) {
		this.maker_id = maker_id;
	}

	public String getMaker_code() {
		return maker_code;
	}

	public void setMaker_code(String maker_code) {
		this.maker_code = maker_code;
	}

	public String getMaker_name() {
		return maker_name;
	}

	public void setMaker_name(String maker_name) {
		this.maker_name = maker_name;
	}

	public String getManager_id() {
		return manager_id;
	}

	public void setManager_id(String manager_id) {
		this.manager_id = manager_id;
	}

	public String getManager_code() {
		return manager_code;
	}

	public void setManager_code(String manager_code) {
		this.manager_code = manager_code;
	}

	public String getManager_name() {
		return manager_name;
	}

	public void setManager_name(String manager_name) {
		this.manager_name = manager_name;
	}

	public String getAuditor_id() {
		return auditor_id;
	}

	public void setAuditor_id(String auditor_id) {
		this.auditor_id = auditor_id;
	}

	public String getAuditor_code() {
		return auditor_code;
	}

	public void setAuditor_code(String auditor_code) {
		this.auditor_code = auditor_code;
	}

	public String getAuditor_name() {
		return auditor_name;
	}

	public void setAuditor_name(String auditor_name) {
		this.auditor_name = auditor_name;
	}

	public String getKeeper_id() {
		return keeper_id;
	}

	public void setKeeper_id(String keeper_id) {
		this.keeper_id = keeper_id;
	}

	public String getKeeper_code() {
		return keeper_code;
	}

	public void setKeeper_code(String keeper_code) {
		this.keeper_code = keeper_code;
	}

	public String getKeeper_name() {
		return keeper_name;
	}

	public void setKeeper_name(String keeper_name) {
		this.keeper_name = keeper_name;
	}

	public String getRg_code() {
		return rg_code;
	}

	public void setRg_code(String rg_code) {
		this.rg_code = rg_code;
	}

	/**
	 * Named so the bean property is "isadjustperiod", matching the column of the same name.
	 */
	public int getIsadjustperiod() {
		return isadjustperiod;
	}

	public void setIsadjustperiod(int isadjustperiod) {
		this.isadjustperiod = isadjustperiod;
	}

	public String getBill_create_user() {
		return bill_create_user;
	}

	public void setBill_create_user(String bill_create_user) {
		this.bill_create_user = bill_create_user;
	}

	/**
	 * Returns the list itself, not a copy, so entries added through it change this voucher and its
	 * totals.
	 */
	public List getVoucherMainDTOList() {
		return voucherMainDTOList;
	}

	/**
	 * Replaces the list reference; a null list makes both totals 0, since sumMoney skips it.
	 */
	public void setVoucherMainDTOList(List voucherMainDTOList) {
		this.voucherMainDTOList = voucherMainDTOList;
	}

	/**
	 * @return 贷方金额合计：各分录按末级明细重新合计后的贷方之和
	 */
	public double getSumCreMoney() {
		// Credit side of the shared total; each call recomputes every entry first.
		return sumMoney(false);
	}

	/**
	 * @return 借方金额合计：各分录按末级明细重新合计后的借方之和
	 */
	public double getSumDebMoney() {
		return sumMoney(true);
	}

	/**
	 * Shared by both totals: debit true sums the debit side, false the credit side.
	 */
	private double sumMoney(boolean debit) {
		// Starts at 0, so an empty or null list gives a total of 0.
		double sum = 0;
		if (voucherMainDTOList != null) {
			for (int i = 0; i < voucherMainDTOList.size(); i++) {
				// The cast requires every element to be a GLVoucherMainDTO; any other type throws
				// ClassCastException and stops the sum.
				GLVoucherMainDTO main = (GLVoucherMainDTO) voucherMainDTOList.get(i);
				// Null entries are skipped rather than throwing.
				if (main == null) {
					continue;
				}
				// Recomputed before reading, so the total uses the entry's sums as of this call
				// rather than values stored earlier.
				main.sumCreAndDebMoney();
				// E.g. entries with debit sums 100.5 and 200 give getSumDebMoney() = 300.5; being
				// doubles, sums can carry binary rounding, as 0.1 + 0.2 gives 0.30000000000000004.
				sum += debit ? main.getSum_deb_money() : main.getSum_cre_money();
			}
		}
		return sum;
	}
}
