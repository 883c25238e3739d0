/*
 * Serializable bean for one period: ID, set ID, name, start and end dates as strings, a voucher
 * number range, a type, a status and a period code. It can be built empty, from an ID only, or
 * with all ten values.
 */
package mappingfiles.gldb;

import java.io.Serializable;

public class GlPeriod implements Serializable {
    private String periodId;
    private String stId;
    private String periodName;
    /**
     * Dates are plain strings; neither their format nor the order of start and end is checked
     * here.
     */
    private String startDate;
    private String endDate;
    /**
     * The voucher number bounds are stored as given, so nothing ensures that startVoucherNo is at
     * or below maxVoucherNo.
     */
    private int startVoucherNo;
    private int maxVoucherNo;
    private int periodType;
    private int status;
    private int periodCode;
    
    /**
     * 会计期间号
     */
    public int getPeriodCode(){
    	return periodCode;
    }
    public void setPeriodCode(int periodCode){
    	this.periodCode=periodCode;
    }

    public GlPeriod() {
    }

    /**
     * Fills only periodId, so every int field stays 0 and the other Strings stay null.
     */
    public GlPeriod(String periodId) {
        this.periodId = periodId;
    }

    /**
     * periodCode comes last, after status, so a call that passes ten values must keep exactly this
     * order; swapping two int arguments still compiles.
     */
    public GlPeriod(String periodId, String stId, String periodName,
        String startDate, String endDate, int startVoucherNo,
        int maxVoucherNo, int periodType, int status,int periodCode) {
        this.periodId = periodId;
        this.stId = stId;
        this.periodName = periodName;
        this.startDate = startDate;
        this.endDate = endDate;
        this.startVoucherNo = startVoucherNo;
        this.maxVoucherNo = maxVoucherNo;
        this.periodType = periodType;
        this.status = status;
        this.periodCode=periodCode;
    }

    public String getPeriodId() {
        return this.periodId;
    }

    public void setPeriodId(String periodId) {
        this.periodId = periodId;
    }

    public String getStId() {
        return this.stId;
    }

    /**
     * The parameter is named setId, but it is assigned to stId.
     */
    public void setStId(String setId) {
        this.stId = setId;
    }

    public String getPeriodName() {
        return this.periodName;
    }

    public void setPeriodName(String periodName) {
        this.periodName = periodName;
    }

    public String getStartDate() {
        return this.startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return this.endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getStartVoucherNo() {
        return this.startVoucherNo;
    }

    public void setStartVoucherNo(int startVoucherNo) {
        this.startVoucherNo = startVoucherNo;
    }

    public int getMaxVoucherNo() {
        return this.maxVoucherNo;
    }

    public void setMaxVoucherNo(int maxVoucherNo) {
        this.maxVoucherNo = maxVoucherNo;
    }

    public int getPeriodType() {
        return this.periodType;
    }

    public void setPeriodType(int periodType) {
        this.periodType = periodType;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
