/*
 * Holds one row of the balance carryover list as two string keys and four BigDecimal amounts, with
 * plain getters and setters and no logic between them. Keys start as empty strings and amounts as
 * zero, so a new row reads as empty rather than null until a setter passes null.
 */
package com.milatec.gl.other.incomefunds.dto;

import java.math.BigDecimal;

/**
 * <li>功能描述: 用于收入结余资金结转的logic层列表用数据对象</li>
 */
public class IncomeAutoFundsDTO {

    /**
     * 会计主体
     */
    private String en_id = "";

    /**
     * 收支项目
     */
    private String in_bs_id = "";

    /**
     * 本年实际收入
     */
    private BigDecimal income_money = new BigDecimal("0");

    /**
     * 本年实际支出
     */
    private BigDecimal pay_money = new BigDecimal("0");

    /**
     * 待转结余资金
     */
    private BigDecimal bal_money = new BigDecimal("0");

    /**
     * 拨款总额
     */
    private BigDecimal bill_money = new BigDecimal("0");

    public String getEn_id() {
        return en_id;
    }

    public void setEn_id(String en_id) {
        this.en_id = en_id;
    }

    public String getIn_bs_id() {
        return in_bs_id;
    }

    public void setIn_bs_id(String in_bs_id) {
        this.in_bs_id = in_bs_id;
    }

    public BigDecimal getBal_money() {
        return bal_money;
    }

    /**
     * Stores the value as given. Nothing here derives it from the income, pay or bill amounts, so
     * whoever fills the row must compute it.
     */
    public void setBal_money(BigDecimal bal_money) {
        this.bal_money = bal_money;
    }

    public BigDecimal getBill_money() {
        return bill_money;
    }

    public void setBill_money(BigDecimal bill_money) {
        this.bill_money = bill_money;
    }

    public BigDecimal getIncome_money() {
        return income_money;
    }

    public void setIncome_money(BigDecimal income_money) {
        this.income_money = income_money;
    }

    public BigDecimal getPay_money() {
        return pay_money;
    }

    public void setPay_money(BigDecimal pay_money) {
        this.pay_money = pay_money;
    }
}
