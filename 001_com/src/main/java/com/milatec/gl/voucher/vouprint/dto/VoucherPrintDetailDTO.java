package com.milatec.gl.voucher.vouprint.dto;

/**
 * <br>
 * 功能说明：凭证明细分录dto <br>
 */
public class VoucherPrintDetailDTO {
	
	private String summary;
	
	private String asName;
	
	private double debMoney;
	
	private double creMoney;
	
	private String mainLine;
	
	private String enName;
	
	private String bsName;
	
	private String inbsName;
	
	private String enCode;
	
	private String bsCode;
	
	private String inbsCode;

	public String getAsName() {
		return asName;
	}

	public void setAsName(String asName) {
		this.asName = asName;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public double getCreMoney() {
		return creMoney;
	}

	public void setCreMoney(double creMoney) {
		this.creMoney = creMoney;
	}

	public double getDebMoney() {
		return debMoney;
	}

	public void setDebMoney(double debMoney) {
		this.debMoney = debMoney;
	}

	public String getMainLine() {
		return mainLine;
	}

	public void setMainLine(String mainLine) {
		this.mainLine = mainLine;
	}

	/**
	 * @return Returns the bsName.
	 */
	public String getBsName() {
		return bsName;
	}

	/**
	 * @param bsName The bsName to set.
	 */
	public void setBsName(String bsName) {
		this.bsName = bsName;
	}

	/**
	 * @return Returns the enName.
	 */
	public String getEnName() {
		return enName;
	}

	/**
	 * @param enName The enName to set.
	 */
	public void setEnName(String enName) {
		this.enName = enName;
	}

	/**
	 * @return Returns the inbsName.
	 */
	public String getInbsName() {
		return inbsName;
	}

	/**
	 * @param inbsName The inbsName to set.
	 */
	public void setInbsName(String inbsName) {
		this.inbsName = inbsName;
	}

	/**
	 * @return Returns the bsCode.
	 */
	public String getBsCode() {
		return bsCode;
	}

	/**
	 * @param bsCode The bsCode to set.
	 */
	public void setBsCode(String bsCode) {
		this.bsCode = bsCode;
	}

	/**
	 * @return Returns the enCode.
	 */
	public String getEnCode() {
		return enCode;
	}

	/**
	 * @param enCode The enCode to set.
	 */
	public void setEnCode(String enCode) {
		this.enCode = enCode;
	}

	/**
	 * @return Returns the inbsCode.
	 */
	public String getInbsCode() {
		return inbsCode;
	}

	/**
	 * @param inbsCode The inbsCode to set.
	 */
	public void setInbsCode(String inbsCode) {
		this.inbsCode = inbsCode;
	}
	
	
}
