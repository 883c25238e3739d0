/*
 * Builds SQL text for the fund reports, always scoped to the set id of the current session and to
 * a month window taken from the DTO. getEnOtherFundSql produces one row per en_code with fourteen
 * correlated sums: credits for codes 402, 401 and 201, and debits for 507 and 201, each in a
 * period form and a cumulative form. getOtherCon supplies the set and month filters for those
 * subqueries, and getAsCodeLike supplies the account-prefix match. getOtherFundSql and
 * getBankSavingSql both go through getSql with prefixes 104 and 103, which adds opening balances
 * to period movements. Months are compared as text, so DTO months need the same two-character form
 * as substr(vou_date,6,2), for example '03' rather than '3'.
 */
package com.milatec.gl.other.budgetacc.dao;

import com.milatec.gl.other.budgetacc.dto.BudgetAccBookTypeDTO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

public class FundReportSqlFactory implements BudgetAccSQLConstants {

    /**
     * 月份
     */
    private static final String SUBSTR_MONTH = " substr(vou_date,6,2)";

    /**
     * 其他收入
     */
    public static final String CODE_OTHER_INCOME = "401";

    /**
     * 待确认收入
     */
    public static final String CODE_WAIT_INCOME = "402";

    /**
     * 暂存款
     */
    public static final String CODE_TEMPORARY_FUND = "201";

    /**
     * 清算支付
     */
    public static final String CODE_CLEAR_PAY = "507";

    /**
     * 贷方金额子查询前缀
     */
    private static final String FIX_PREFIX_CRE = "(select sum(cre_money) from vw_gl_voudetail a where a.en_code = t.en_code and ";

    /**
     * 借方金额子查询前缀
     */
    private static final String FIX_PREFIX_DEB = "(select sum(deb_money) from vw_gl_voudetail a where a.en_code = t.en_code and ";

    /**
     * 预算单位收入类
     * @param dto
     * @return
     */
    public static String getEnOtherFundSql(BudgetAccBookTypeDTO dto) {
        StringBuffer sql = new StringBuffer();
        sql.append("select * from (select t.en_code,");
        // Both filters end at the end month. The cumulative form (sumStr) starts at '01', and the
        // period form (noSumStr) starts at the DTO start month.
        String sumStr = getOtherCon(dto, true);
        String noSumStr = getOtherCon(dto, false);
        //本期收入合计
        StringBuffer prefixSb = new StringBuffer(FIX_PREFIX_CRE);
        // The whole OR group is bracketed because noSumStr begins with " and a.st_id ...". Without
        // the bracket, the set and month filter would bind only to the last OR term. The 201 term
        // carries its own mk_code condition from getAsCodeLike.
        sql.append(prefixSb.append("(").append(getAsCodeLike(CODE_WAIT_INCOME)).append(" or ").append(getAsCodeLike(CODE_OTHER_INCOME))
                    .append(" or ").append("(").append(getAsCodeLike(CODE_TEMPORARY_FUND)).append("))").append(noSumStr).append(") as col1,"));
        //待确认收入
        prefixSb = new StringBuffer(FIX_PREFIX_CRE);
        sql.append(prefixSb.append(getAsCodeLike(CODE_WAIT_INCOME)).append(noSumStr).append(") as col2,"));
        //其他收入
        prefixSb = new StringBuffer(FIX_PREFIX_CRE);
        sql.append(prefixSb.append(getAsCodeLike(CODE_OTHER_INCOME)).append(noSumStr).append(") as col3,"));
        //暂存款
        prefixSb = new StringBuffer(FIX_PREFIX_CRE);
        sql.append(prefixSb.append(getAsCodeLike(CODE_TEMPORARY_FUND)).append(noSumStr).append(") as col4,"));
        //累计发生额
        //累计收入合计
        prefixSb = new StringBuffer(FIX_PREFIX_CRE);
        sql.append(prefixSb.append("(").append(getAsCodeLike(CODE_WAIT_INCOME)).append(" or ").append(getAsCodeLike(CODE_OTHER_INCOME))
                .append(" or ").append("(").append(getAsCodeLike(CODE_TEMPORARY_FUND)).append("))").append(sumStr).append(") as col5,"));
        //待确认收入合计
        prefixSb = new StringBuffer(FIX_PREFIX_CRE);
        sql.append(prefixSb.append(getAsCodeLike(CODE_WAIT_INCOME)).append(sumStr).append(") as col6,"));
        //其他收入合计
        prefixSb = new StringBuffer(FIX_PREFIX_CRE);
        sql.append(prefixSb.append(getAsCodeLike(CODE_OTHER_INCOME)).append(sumStr).append(") as col7,"));
        //暂存款合计
        prefixSb = new StringBuffer(FIX_PREFIX_CRE);
        sql.append(prefixSb.append(getAsCodeLike(CODE_TEMPORARY_FUND)).append(sumStr).append(") as col8,"));
        //本期发生额
        //清算支付及暂存款
        prefixSb = new StringBuffer(FIX_PREFIX_DEB);
        // col9 to col14 repeat the pattern on debit amounts, using clearing payments (507)
        // together with or apart from temporary funds (201).
        sql.append(prefixSb.append("(").append(getAsCodeLike(CODE_CLEAR_PAY)).append(" or ").append("(")
                .append(getAsCodeLike(CODE_TEMPORARY_FUND)).append("))").append(noSumStr).append(") as col9,"));
        //清算支付
        prefixSb = new StringBuffer(FIX_PREFIX_DEB);
        sql.append(prefixSb.append(getAsCodeLike(CODE_CLEAR_PAY)).append(noSumStr).append(") as col10,"));
        //暂存款
        prefixSb = new StringBuffer(FIX_PREFIX_DEB);
        sql.append(prefixSb.append(getAsCodeLike(CODE_TEMPORARY_FUND)).append(noSumStr).append(") as col11,"));
        //累计发生额
        //清算支付及暂存款
        prefixSb = new StringBuffer(FIX_PREFIX_DEB);
        sql.append(prefixSb.append("(").append(getAsCodeLike(CODE_CLEAR_PAY)).append(" or ").append("(")
                .append(getAsCodeLike(CODE_TEMPORARY_FUND)).append("))").append(sumStr).append(") as col12,"));
        //清算支付合计
        prefixSb = new StringBuffer(FIX_PREFIX_DEB);
        sql.append(prefixSb.append(getAsCodeLike(CODE_CLEAR_PAY)).append(sumStr).append(") as col13,"));
        //暂存款合计
        prefixSb = new StringBuffer(FIX_PREFIX_DEB);
        // col14 has no trailing comma because the FROM clause of the outer query follows it.
        sql.append(prefixSb.append(getAsCodeLike(CODE_TEMPORARY_FUND)).append(sumStr).append(") as col14 "));
        // The outer rows only decide which units appear: any unit with a matching voucher up to
        // the end month. The columns come from the subqueries, and a column whose subquery matches
        // no rows is SQL NULL rather than 0.
        sql.append("from vw_gl_voudetail t where t.st_id = '").append(SessionUtil.getUserInfoContext().getSetID())
                .append("' and substr(vou_date,6,2) <= '").append(dto.getEndMonth()).append("' ");
        sql.append("and (as_code like '402%' or as_code like '401%' ");
        sql.append("or (as_code like '201%' and t.mk_code like '003%' ) ");
        // The final ")" closes the "select * from (" opened at the start.
        sql.append("or as_code like '507%') group by en_code)");
        System.out.println(new StringBuffer().append("EnOtherFundSql=").append(sql).toString());

        return sql.toString();
    }

    /**
     * 其他资金
     * @param dto
     * @return
     */
    public static String getOtherFundSql(BudgetAccBookTypeDTO dto) {
        // Uses the 104 account prefix and shares its structure with getBankSavingSql.
        String sql = getSql(dto, "104");
        System.out.println(new StringBuffer().append("OtherFundSql=").append(sql).toString());
        return sql;
    }

    /**
     * 银行存款
     * @param dto
     * @return
     */
    public static String getBankSavingSql(BudgetAccBookTypeDTO dto) {
        String sql = getSql(dto, "103");
        System.out.println(new StringBuffer().append("BankSavingSql=").append(sql).toString());
        return sql;
    }

    /**
     * 按账套及月份范围拼接查询条件，isSum为true时从1月起累计
     * @param dto
     * @return
     */
    private static String getOtherCon(BudgetAccBookTypeDTO dto, boolean isSum) {
        // Example with startMonth '03' and endMonth '06', non-cumulative: " and a.st_id = 'S' and
        // substr(vou_date,6,2)>='03' and  substr(vou_date,6,2)<='06'". It uses alias a, so it is
        // only valid inside the FIX_PREFIX subqueries.
        StringBuffer andStr = new StringBuffer(" and a.st_id = '").append(SessionUtil.getUserInfoContext().getSetID()).append("'");
        andStr.append(" and ").append(SUBSTR_MONTH).append(">=");
        if (isSum) {
            andStr.append("'01'");
        } else {
            andStr.append(new StringBuffer().append("'").append(dto.getStartMonth()).append("'").toString());
        }
        andStr.append(new StringBuffer().append(" and ").append(SUBSTR_MONTH).append("<='").append(dto.getEndMonth()).append("'").toString());
        return andStr.toString();
    }

    /**
     * 科目编码匹配
     * @param code
     * @return
     */
    private static String getAsCodeLike(String code) {
        // Matches by prefix, so code '201' also matches '20101'. For 201 only, an extra "a.mk_code
        // like '003%'" condition is added, which again ties the result to alias a.
        String sql = new StringBuffer().append(" as_code like '").append(code).append("%'").toString();
        if (code.equals(CODE_TEMPORARY_FUND)) {
            sql = new StringBuffer().append(sql).append(" and a.mk_code like '003%'").toString();
        }
        return sql;
    }

    /**
     * 其他资金、银行存款
     * @param dto
     * @return
     */
    private static String getSql(BudgetAccBookTypeDTO dto, String asCode) {
        StringBuffer result = new StringBuffer();
        String st_id = SessionUtil.getUserInfoContext().getSetID();
        //科目年初余额sql
        result.append(new StringBuffer().append("select en_code,as_code,cb_code,sum(money) as money from ").append("(select r.en_code,r.as_code,r.cb_code,").append("r.balance + r.deb_money - r.cre_money as money from vw_gl_remain r ").append("where r.as_code like '").append(asCode).append("%' and r.st_id='").append(st_id).append("'").toString());
        result.append(" union all ");
        //凭证发生额sql
        result.append(new StringBuffer().append("select vd.en_code,vd.as_code,vd.cb_code,").append("(sum(case when vd.deb_money is null then 0 else vd.deb_money end) - sum(case when vd.cre_money is null then 0 else vd.cre_money end)) as money ").append("from vw_gl_voudetail vd ").append("where vd.as_code like '").append(asCode).append("%' ").append("and substr(vou_date, 6, 2)>='").append(dto.getStartMonth()).append("' ").append("and substr(vou_date, 6, 2)<='").append(dto.getEndMonth()).append("' ").append("and vd.st_id = '").append(st_id).append("' ").append("group by vd.en_code, vd.CB_CODE, vd.as_code) ").append("where en_code is not null and CB_CODE is not null ").toString());
        // The outer grouping adds opening and movement amounts. For example, a remainder of
        // 100+20−5=115 plus movements of 50−30=20 gives 135 for that unit, bank and account.
        result.append("group by en_code, CB_CODE, as_code order by CB_CODE,en_code");
        return result.toString();
    }
}
