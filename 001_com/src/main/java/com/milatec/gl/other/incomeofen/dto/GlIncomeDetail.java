package com.milatec.gl.other.incomeofen.dto;

import java.io.Serializable;

/**
 * Serializable detail line of an income bill. Every String field starts as null until its setter
 * is called.
 */
public class GlIncomeDetail implements Serializable {

    /**
     * Fixed serial version. Keep it across field edits so detail objects serialized earlier still
     * deserialize. Change it only to reject them on purpose.
     */
    private static final long serialVersionUID = 3589844158578919991L;

    private String bill_detail_id;

	private String bill_id;

	private String voucher_no;

	/**
	 * The property spelling billType_code mixes camel case with an underscore. Anything that maps
	 * by bean name must use getBillType_code and setBillType_code exactly.
	 */
	private String billType_code;

	private String confirm_bill_id;

	private String ccid;

	private String remark;

	private String source_id;
    
    private String payout_account_no;
   
    private String payout_account_name;
    
    private String payout_account_bank;
    
    private String last_ver;

	/**
	 * detail_line is a primitive int and starts at 0. An unset line cannot be told apart from a
	 * real line 0.
	 */
	private int detail_line;

	/**
	 * The amount is a binary double, unlike the BigDecimal amounts in IncomeAutoFundsDTO. Sums of
	 * many lines can drift; for example, 0.1 + 0.2 gives 0.30000000000000004. It also starts at 0,
	 * so an unset amount looks like a real zero.
	 */
	private double income_money;

	/**
	 * @return Returns the bill_detail_id.
	 */
	public String getBill_detail_id() {
		return bill_detail_id;
	}

	/**
	 * @param bill_detail_id
	 *            The bill_detail_id to set.
	 */
	public void setBill_detail_id(String bill_detail_id) {
		this.bill_detail_id = bill_detail_id;
	}

	/**
	 * @return Returns the bill_id.
	 */
	public String getBill_id() {
		return bill_id;
	}

	/**
	 * @param bill_id
	 *            The bill_id to set.
	 */
	public void setBill_id(String bill_id) {
		this.bill_id = bill_id;
	}

	/**
	 * @return Returns the billType_code.
	 */
	public String getBillType_code() {
		return billType_code;
	}

	/**
	 * @param billType_code
	 *            The billType_code to set.
	 */
	public void setBillType_code(String billType_code) {
		this.billType_code = billType_code;
	}

	/**
	 * @return Returns the ccid.
	 */
	public String getCcid() {
		return ccid;
	}

	/**
	 * @param ccid
	 *            The ccid to set.
	 */
	public void setCcid(String ccid) {
		this.ccid = ccid;
	}

	/**
	 * @return Returns the confirm_bill_id.
	 */
	public String getConfirm_bill_id() {
		return confirm_bill_id;
	}

	/**
	 * @param confirm_bill_id
	 *            The confirm_bill_id to set.
	 */
	public void setConfirm_bill_id(String confirm_bill_id) {
		this.confirm_bill_id = confirm_bill_id;
	}

	/**
	 * @return Returns the detail_line.
	 */
	public int getDetail_line() {
		return detail_line;
	}

	/**
	 * @param detail_line
	 *            The detail_line to set.
	 */
	public void setDetail_line(int detail_line) {
		this.detail_line = detail_line;
	}

	/**
	 * @return Returns the income_money.
	 */
	public double getIncome_money() {
		return income_money;
	}

	/**
	 * @param income_money
	 *            The income_money to set.
	 */
	public void setIncome_money(double income_money) {
		this.income_money = income_money;
	}

	/**
     * @return Returns the last_ver.
     */
    public String getLast_ver() {
        return last_ver;
    }

    /**
     * @param last_ver The last_ver to set.
     */
    public void setLast_ver(String last_ver) {
        this.last_ver = last_ver;
    }

    /**
	 * @return Returns the remark.
	 */
	public String getRemark() {
		return remark;
	}

	/**
	 * @param remark
	 *            The remark to set.
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * @return Returns the source_id.
	 */
	public String getSource_id() {
		return source_id;
	}

	/**
	 * @param source_id
	 *            The source_id to set.
	 */
	public void setSource_id(String source_id) {
		this.source_id = source_id;
	}

	/**
	 * @return Returns the voucher_no.
	 */
	public String getVoucher_no() {
		return voucher_no;
	}

	/**
	 * @param voucher_no
	 *            The voucher_no to set.
	 */
	public void setVoucher_no(String voucher_no) {
		this.voucher_no = voucher_no;
	}

	/**
	 * @return Returns the payout_account_bank.
	 */
	public String getPayout_account_bank() {
		return payout_account_bank;
	}

	/**
	 * @param payout_account_bank
	 *            The payout_account_bank to set.
	 */
	public void setPayout_account_bank(String payout_account_bank) {
		this.payout_account_bank = payout_account_bank;
	}

	/**
	 * @return Returns the payout_account_name.
	 */
	public String getPayout_account_name() {
		return payout_account_name;
	}

	/**
	 * @param payout_account_name
	 *            The payout_account_name to set.
	 */
	public void setPayout_account_name(String payout_account_name) {
		this.payout_account_name = payout_account_name;
	}

	/**
	 * @return Returns the payout_account_no.
	 */
	public String getPayout_account_no() {
		return payout_account_no;
	}

	/**
	 * @param payout_account_no
	 *            The payout_account_no to set.
	 */
	public void setPayout_account_no(String payout_account_no) {
		this.payout_account_no = payout_account_no;
	}
    
}
