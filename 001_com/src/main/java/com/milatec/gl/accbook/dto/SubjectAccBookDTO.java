package com.milatec.gl.accbook.dto;

import java.io.Serializable;

/**
 * Every field starts as "" rather than null, so a new row shows blank cells. The setters still
 * store null if given it.
 */
public class SubjectAccBookDTO implements Serializable {
	/**
	 * A fixed id of 1L means adding or removing fields is not detected when older serialized rows
	 * are read.
	 */
	private static final long serialVersionUID = 1L;
    /**
     * 年
     */
    private String year = "";
    /**
    * 月
    */
   private String month = "";

   /**
    * 日
    */
   private String day = "";

   /**
    * 凭证号
    */
   private String voucherNo = "";

   /**
    * 摘要
    */
   private String summary = "";

   /**
    * 借方金额
    */
   private String deb = "";

   /**
    * 贷方金额
    */
   private String cre = "";
   /**
    *余额
    */
   private String balance = "";
   /**
    *余额方向
    */
   private String balanceWay="";

   /**
     * 构造函数
     */
    public SubjectAccBookDTO() {
    }

/**
 * 设置余额方向
 * @param balanceWay String
 */
    public void setBalanceWay(String balanceWay) {
    	// Stored as given. Any check of the direction value against UtilDTO.DEB_WAY or CRE_WAY is
    	// left to callers.
    	this.balanceWay = balanceWay;
	}

/**
 * 取得余额方向
 * @return String
 */
    public String getBalanceWay() {
		return balanceWay;
	}

/**
 * 设置凭证号
 * @param voucherNo String
 */
    public void setVoucherNo(String voucherNo) {
		this.voucherNo = voucherNo;
	}

	/**
	 * 取得凭证号
	 * @return String
	 */
	public String getVoucherNo() {
		return voucherNo;
	}

	/**
	 * 设置年字段
	 * @param year String
	 */
	public void setYear(String year) {
		this.year = year;
	}

	/**
	 * 取得年字段
	 * @return String
	 */
	public String getYear() {
		return year;
	}

	/**
	 * 设置月字段
	 * @param month String
	 */
	public void setMonth(String month) {
		this.month = month;
	}

	/**
	 * 取得月字段
	 * @return String  月字段
	 */
	public String getMonth() {
		return month;
	}

	/**
	 * 设置日字段
	 */
	public void setDay(String day) {
		this.day = day;
	}

	/**
	 * 取得日字段
	 * @return String
	 */
	public String getDay() {
		return day;
	}

	/**
	 * 设置摘要字段
	 * @param summary String
	 */
	public void setSummary(String summary) {
		this.summary = summary;
	}

	/**
	 * 取得摘要段字段
	 * @return String
	 */
	public String getSummary() {
		return summary;
	}

	/**
	 * 设置借方金额字段
	 * @param deb String
	 */
	public void setDeb(String deb) {
		// Amounts are held as text. No number parsing or arithmetic happens here, so the text must
		// already be in its display form.
		this.deb = deb;
	}

	/**
	 * 取得借方金额组段字段
	 * @return String
	 */
	public String getDeb() {
		return deb;
	}

	/**
	 * 设置贷方金额字段
	 * @param cre String
	 */
	public void setCre(String cre) {
		this.cre = cre;
	}

	/**
	 * 取得贷方金额字段
	 * @return String
	 */
	public String getCre() {
		return cre;
	}

	/**
	 * 设置余额字段
	 * @param balance String
	 */
	public void setBalance(String balance) {
		this.balance = balance;
	}

	/**
	 * 取得余额字段
	 * @return String
	 */
	public String getBalance() {
		return balance;
	}

  }
