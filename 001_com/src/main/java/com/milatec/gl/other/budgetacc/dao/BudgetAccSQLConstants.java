/*
 * Holds shared SQL fragments, column suffixes, amount unit codes and account codes that the budget
 * account SQL factories concatenate into query text.
 */
package com.milatec.gl.other.budgetacc.dao;

/**
 * <p/>
 * Description: 这个类是科目余额表中所用到的一些常量
 * </p>
 */
public interface BudgetAccSQLConstants {

    /**
     * 默认的起始日期的后缀
     */
    public final String START_DATE = "-01-01";

    public final String ID_SUFFIX = "_id";

    public final String CODE_SUFFIX = "_code";

    public final String NAME_SUFFIX = "_name";

    public final String SYMBOL_COMMA = ",";

    /**
     * A SQL concatenation fragment that joins two expressions with two spaces between them, for
     * example code||'  '||name.
     */
    public final String SPACE = "||'  '||";

    public final String AND = " and ";

    public final String OR = " or ";

    public final String EQUALS = "=";

    public final String OPERATION = "+-*/";

    public final String SELECT = " select ";

    public final String SUB_SELECT = " sum(vou_money) ";

    /**
     * Negates the voucher amount when is_busincrease is 0, so decreases subtract from the total
     * instead of adding to it.
     */
    public final String SUB_SELECT_CASE = " sum(case when is_busincrease=0 then -vou_money else vou_money end) ";

    /**
     * Ends with as_code=, so the caller must append the account code value right after it.
     */
    public final String FROM_SUFFIX = " from vw_gl_bus_voudetail " + " vgbv where as_code=";

    public final String FROMTABLE = " from vw_gl_bus_voudetail vgbv_a ";

    // 金额单位常量
    public final int YUAN = 1;

    public final int THOUSAND_YUAN = 2;

    public final int TEN_THOUSAND_YUAN = 3;

    public final int TEN_MILLION_YUAN = 4;

    public final int TRILLION_YUAN = 5;

    /**
     * Takes characters 6 and 7 of create_date, which are the two month digits when the date text
     * is in yyyy-MM-dd form.
     */
    public final String SUBSTR_GET_MONTH = " substr(create_date,6,2)";

    public final String BIGGER_OR_EQUAL = ">=";

    public final String SMALLER_OR_EQUAL = "<=";

    public final String ORDER_BY = " order by ";

    public final String GROUP_BY = " group by ";

    public final String OTHER_FUND_AS_CODE = "104";

    public final String BANK_SAVING_AS_CODE = "103";

}
