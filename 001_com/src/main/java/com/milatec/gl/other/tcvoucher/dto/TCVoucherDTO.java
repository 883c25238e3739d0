/*
 * Mutable bean for one selectable row of a money table. It holds a unit's id, code and name, a
 * percentage kept as text, four BigDecimal amounts and the two int fields is_leaf and level. The
 * table finds values by property name, so renaming a getter or setter changes which property a
 * column reads.
 */
package com.milatec.gl.other.tcvoucher.dto;

import java.math.BigDecimal;

/**
 * 统筹(提成)凭证明细表的一行：一个预算单位的收入、已统筹、支出和本次统筹金额。
 * 表格按属性名取值(enName、tcPercent、incomeMoney、tcMoney、payMoney、thisTCMoney),
 * isCheck 为该行的选择框。
 */
public class TCVoucherDTO {
	/**
	 * Exposed as getIsCheck and setIsCheck, which bean introspection reads as the property
	 * isCheck.
	 */
	private boolean isCheck;

	private String enId;

	private String enCode;

	private String enName;

	/** 统筹比例 */
	private String tcPercent;

	/** 收入金额 */
	private BigDecimal incomeMoney;

	/** 统筹金额(上次提成金额) */
	private BigDecimal tcMoney;

	/** 已统筹金额(支出合计) */
	private BigDecimal payMoney;

	/** 本次统筹金额 */
	private BigDecimal thisTCMoney;

	/**
	 * An int rather than a boolean; like level, it reads 0 when never set.
	 */
	private int is_leaf;

	private int level;

	public boolean getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public String getEnId() {
		return enId;
	}

	public void setEnId(String enId) {
		this.enId = enId;
	}

	public String getEnCode() {
		return enCode;
	}

	public void setEnCode(String enCode) {
		this.enCode = enCode;
	}

	public String getEnName() {
		return enName;
	}

	public void setEnName(String enName) {
		this.enName = enName;
	}

	public String getTcPercent() {
		return tcPercent;
	}

	public void setTcPercent(String tcPercent) {
		this.tcPercent = tcPercent;
	}

	/**
	 * The BigDecimal amounts stay null until set, so readers must allow for null.
	 */
	public BigDecimal getIncomeMoney() {
		return incomeMoney;
	}

	public void setIncomeMoney(BigDecimal incomeMoney) {
		this.incomeMoney = incomeMoney;
	}

	public BigDecimal getTcMoney() {
		return tcMoney;
	}

	public void setTcMoney(BigDecimal tcMoney) {
		this.tcMoney = tcMoney;
	}

	public BigDecimal getPayMoney() {
		return payMoney;
	}

	public void setPayMoney(BigDecimal payMoney) {
		this.payMoney = payMoney;
	}

	public BigDecimal getThisTCMoney() {
		return thisTCMoney;
	}

	public void setThisTCMoney(BigDecimal thisTCMoney) {
		this.thisTCMoney = thisTCMoney;
	}

	public int getIs_leaf() {
		return is_leaf;
	}

	public void setIs_leaf(int is_leaf) {
		this.is_leaf = is_leaf;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
