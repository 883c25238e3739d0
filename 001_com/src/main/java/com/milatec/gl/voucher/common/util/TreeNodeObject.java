/*
 * Holds the data for one voucher entry in a tree as strings: its id, period name, number, date,
 * optional start and end dates, and type name. Instances are built through the constructors and
 * read back through the getters, and toString supplies the label a Swing tree shows for the node.
 */
package com.milatec.gl.voucher.common.util;

/**
 * <pre>
 *
 *      概述：作为树结点对象
 *
 * </pre>
 */

public class TreeNodeObject {

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public TreeNodeObject() {

    }

    /**
     * Leaves vouDate and voucherType null, so toString on such a node begins with the text "null".
     */
    public TreeNodeObject(String voucherId, String tmpName, String no, String startDate, String endDate) {
        super();
        this.voucherId = voucherId;
        this.tmpName = tmpName;
        this.no = no;
        this.startDate = startDate;
        this.endDate = endDate;

    }

    /**
     * Leaves startDate and endDate at their empty-string defaults and voucherType null.
     */
    public TreeNodeObject(String voucherId, String tmpName, String no, String vouDate) {
        super();
        this.voucherId = voucherId;
        this.tmpName = tmpName;
        this.no = no;
        this.vouDate = vouDate;
    }

    /**
     * 结点id
     */
    private String voucherId = "";

    /**
     * 一级结点属性的tempName
     */
    private String tmpName = "";

    /**
     * 二级Node结点的编号
     */
    private String no = "";

    /**
     * 二级Node结点的日期
     */
    private String vouDate;

    private String startDate = "";
    private String endDate = "";
    /**
     * 凭证类别的名称
     *
     */
    private String voucherType;


    /**
     * The parameters are in alphabetical order, not the order the other constructors use, so
     * callers must match positions carefully. Passing null for either date replaces its
     * empty-string default.
     */
    public TreeNodeObject(String endDate, String no, String startDate, String tmpName, String vouDate, String voucherId, String voucherType) {
        super();
        this.endDate = endDate;
        this.no = no;
        this.startDate = startDate;
        this.tmpName = tmpName;
        this.vouDate = vouDate;
        this.voucherId = voucherId;
        this.voucherType = voucherType;
    }

    public String getVoucherId() {
        return voucherId;
    }

    public void setVoucherId(String voucherId) {
        this.voucherId = voucherId;
    }

    public String getTmpName() {
        return tmpName;
    }

    public void setTmpName(String tmpName) {
        this.tmpName = tmpName;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }


    /**
     * Builds the display label from the type name, the number and the character 号. For example,
     * type "X" and number "12" give "X12号".
     */
    public String toString() {
        return new StringBuffer().append(voucherType).append(no).append("号").toString();
    }

    public String getVouDate() {
        return vouDate;
    }

    public void setVouDate(String vouDate) {
        this.vouDate = vouDate;
    }

    public String getVoucherType() {
        return voucherType;
    }

    public void setVoucherType(String voucherType) {
        this.voucherType = voucherType;
    }


}
