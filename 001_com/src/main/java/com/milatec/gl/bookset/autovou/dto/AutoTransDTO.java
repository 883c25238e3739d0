/*
 * Carries user, set, month-range and voucher option values as private fields with getters and
 * setters, with no logic or checks.
 */
package com.milatec.gl.bookset.autovou.dto;

public class AutoTransDTO {

    private String voucherStatus;
    /**
     * Both months are kept as strings, and nothing here checks that startMonth comes before
     * endMonth.
     */
    private String startMonth;
    private String endMonth;
    /**
     * This is a single string, not a collection, so several codes must be packed into one value by
     * whoever sets it.
     */
    private String transModuleCodeSet;
    /**
     * As an int, this defaults to 0 until setVoucherType is called.
     */
    private int voucherType;
    

	private String voucherTimeValue;    //所输入的凭证日期
    private String pagerTextValue;      //所输入的凭证字 记－－1
    private String userId;
    private String userName;
    
    private String stId;
    
    /**
     * The accessors are isSepcial and setSepcial, so under JavaBean naming the property is
     * sepcial; it defaults to false.
     */
    private boolean isSepcial;        //是否是特殊期间
    
    public int getVoucherType() {
		return voucherType;
	}

	public void setVoucherType(int voucherType) {
		this.voucherType = voucherType;
	}

	public String getEndMonth() {
		return endMonth;
	}

	public void setEndMonth(String endMonth) {
		this.endMonth = endMonth;
	}

	public String getStartMonth() {
		return startMonth;
	}

	public void setStartMonth(String startMonth) {
		this.startMonth = startMonth;
	}

	public String getVoucherStatus() {
		return voucherStatus;
	}

	public void setVoucherStatus(String voucherStatus) {
		this.voucherStatus = voucherStatus;
	}



	public String getTransModuleCodeSet() {
		return transModuleCodeSet;
	}

	public void setTransModuleCodeSet(String transModuleCodeSet) {
		this.transModuleCodeSet = transModuleCodeSet;
	}

	public String getPagerTextValue() {
		return pagerTextValue;
	}

	public void setPagerTextValue(String pagerTextValue) {
		this.pagerTextValue = pagerTextValue;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getVoucherTimeValue() {
		return voucherTimeValue;
	}

	public void setVoucherTimeValue(String voucherTimeValue) {
		this.voucherTimeValue = voucherTimeValue;
	}

	public String getStId() {
		return stId;
	}

	public void setStId(String stId) {
		this.stId = stId;
	}

	public boolean isSepcial() {
		return isSepcial;
	}

	public void setSepcial(boolean isSepcial) {
		this.isSepcial = isSepcial;
	}

}
