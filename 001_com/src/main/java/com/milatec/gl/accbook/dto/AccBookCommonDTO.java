/*
 * Holds one row of an account book listing: the date split into year, month and day, the voucher
 * number, the summary text, the debit and credit amounts, the balance, and the balance direction.
 * Every field, the amounts included, is a String that starts as the empty string. A freshly built
 * row therefore returns "" rather than null from each getter until a setter runs. Setters store
 * the given reference as is, with no parsing or checks, so a null passed in is what the getter
 * later returns.
 */
package com.milatec.gl.accbook.dto;

import java.io.Serializable;

public class AccBookCommonDTO implements Serializable {
    /**
     * A fixed serial version keeps serialized rows readable as long as the field set stays the
     * same.
     */
    private static final long serialVersionUID = 1L;

    private String year = "";

    private String month = "";

    private String day = "";

    private String voucherNo = "";// 凭证号

    private String summary = "";// 摘要

    /**
     * Debit, credit and balance are kept as text, so any numeric parsing, rounding or formatting
     * is left to the code that fills or reads the row.
     */
    private String deb = "";// 借方

    private String cre = "";// 贷方

    private String balance = "";// 余额

    private String balanceWay = "";// 余额方向

    /**
     * 余额方向
     * @param string
     */
    public void setBalanceWay(String string) {
        balanceWay = string;
    }

    /**
     * 余额方向
     * @return
     */
    public String getBalanceWay() {
        return balanceWay;
    }

    /**
     * 凭证号
     * @param string
     */
    public void setVoucherNo(String string) {
        voucherNo = string;
    }

    /**
     * 凭证号
     * @return
     */
    public String getVoucherNo() {
        return voucherNo;
    }

    /**
     * 年度
     * @param string
     */
    public void setYear(String string) {
        year = string;
    }

    /**
     * 年度
     * @return
     */
    public String getYear() {
        return year;
    }

    /**
     * 月份
     * @param string
     */
    public void setMonth(String string) {
        month = string;
    }

    /**
     * 月份
     * @return
     */
    public String getMonth() {
        return month;
    }

    public void setDay(String string) {
        day = string;
    }

    public String getDay() {
        return day;
    }

    public void setSummary(String string) {
        summary = string;
    }

    public String getSummary() {
        return summary;
    }

    public void setDeb(String string) {
        deb = string;
    }

    public String getDeb() {
        return deb;
    }

    public void setCre(String string) {
        cre = string;
    }

    public String getCre() {
        return cre;
    }

    public void setBalance(String string) {
        balance = string;
    }

    public String getBalance() {
        return balance;
    }

}
