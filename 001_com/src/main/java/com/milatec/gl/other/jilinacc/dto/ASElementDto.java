/*
 * Carries one account-subject element on top of CommonElementDto, adding plain values for balance
 * direction, related subject, subject type and kind, currency, unit, an amount, a cash-flow code,
 * six id slots, a key and a display code. It has no logic: each field is only read and written
 * through its accessor pair, and nothing is computed or checked. String fields start as empty
 * strings and numeric fields as zero, so a new instance returns no null until a setter stores one.
 */
package com.milatec.gl.other.jilinacc.dto;

import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;

/**
 * 
 * Description: 科目要素的值<br>
 * 
 */
@SuppressWarnings("serial")
public class ASElementDto extends CommonElementDto {

	/**
	 * 余额方向（科目）
	 */
	private int isDebit = 0;
	/**
	 * 相关科目（科目）
	 */
	private String coa_id = "";
	/**
	 * 科目类型（科目）
	 */
	private String subject_type = "";
	/**
	 * 币种（核算维度）
	 */
	private String foreign_mon = "";

	/**
	 * 计量单位（核算维度）
	 */
	private String unit_num = "";

	/**
	 * 期初、上期、期末
	 */
	private double balance = 0;

	/**
	 * 现金流量代码
	 */
	private String chr_code6 = "";

	/**
	 * Six id slots, each read and written only through its own accessor pair; nothing here links a
	 * slot to any other field, and each starts empty.
	 */
	private String chr_id1 = "";
	private String chr_id2 = "";
	private String chr_id3 = "";
	private String chr_id4 = "";
	private String chr_id5 = "";
	private String chr_id6 = "";

	/**
	 * 主键id
	 */
	private String st_id = "";

	/**
	 * 显示代码
	 * 
	 */
	private String disp_code = "";

	/**
	 * 科目种类
	 */
	private String subject_kind = "";

	public String getSubject_kind() {
		return subject_kind;
	}

	public void setSubject_kind(String subject_kind) {
		this.subject_kind = subject_kind;
	}

	public String getDisp_code() {
		return disp_code;
	}

	public void setDisp_code(String disp_code) {
		this.disp_code = disp_code;
	}

	public String getSt_id() {
		return st_id;
	}

	public void setSt_id(String st_id) {
		this.st_id = st_id;
	}

	public String getChr_code6() {
		return chr_code6;
	}

	public void setChr_code6(String chr_code6) {
		this.chr_code6 = chr_code6;
	}

	public void setChr_id6(String chr_id6) {
		this.chr_id6 = chr_id6;
	}

	public String getChr_id6() {
		return chr_id6;
	}

	public void setChr_id5(String chr_id5) {
		this.chr_id5 = chr_id5;
	}

	public String getChr_id5() {
		return chr_id5;
	}

	public void setChr_id4(String chr_id4) {
		this.chr_id4 = chr_id4;
	}

	public String getChr_id4() {
		return chr_id4;
	}

	public void setChr_id3(String chr_id3) {
		this.chr_id3 = chr_id3;
	}

	public String getChr_id3() {
		return chr_id3;
	}

	public void setChr_id2(String chr_id2) {
		this.chr_id2 = chr_id2;
	}

	public String getChr_id2() {
		return chr_id2;
	}

	public void setChr_id1(String chr_id1) {
		this.chr_id1 = chr_id1;
	}

	public String getChr_id1() {
		return chr_id1;
	}

	public String getForeign_mon() {
		return foreign_mon;
	}

	public void setForeign_mon(String foreign_mon) {
		this.foreign_mon = foreign_mon;
	}

	public String getUnit_num() {
		return unit_num;
	}

	public void setUnit_num(String unit_num) {
		this.unit_num = unit_num;
	}

	/**
	 * 设置余额方向（科目）
	 * 
	 * @param isDebit
	 *            余额方向
	 */
	public void setIsDebit(int isDebit) {
		// Stored as given with no range check, so any int can be set, not only the two direction
		// values.
		this.isDebit = isDebit;
	}

	/**
	 * 获取余额方向（科目）
	 * 
	 * @return
	 */
	public int getIsDebit() {
		return isDebit;
	}

	/**
	 * 设置科目类型(科目)
	 * 
	 * @param subject_type
	 *            科目类型
	 */
	public void setSubject_type(String subject_type) {
		this.subject_type = subject_type;
	}

	/**
	 * 
	 * @return 科目类型
	 */
	public String getSubject_type() {
		return subject_type;
	}

	/**
	 * 设置相关科目 （科目)
	 * 
	 * @param coa_id
	 *            相关科目
	 */
	public void setCoa_id(String coa_id) {
		this.coa_id = coa_id;
	}

	/**
	 * 
	 * @return 相关科目id
	 */
	public String getCoa_id() {
		return coa_id;
	}

	/**
	 * 设置余额（科目）
	 * 
	 * @param balance
	 *            余额
	 */
	public void setBalance(double balance) {
		// A single double with no period stored beside it, so this object does not record which
		// balance the amount stands for.
		this.balance = balance;
	}

	/**
	 * @return 得到余额
	 */
	public double getBalance() {
		return balance;
	}

}
