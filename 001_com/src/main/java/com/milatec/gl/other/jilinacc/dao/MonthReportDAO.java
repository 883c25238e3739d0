/*
 * Builds the text of an Oracle query for a monthly report over leaf account subjects of a set
 * year. For each subject it returns the opening balance plus the amounts posted before the report
 * month, the amount for the month, and their running total. findAccSqlByPaging delegates to
 * findAccBookForSql, which places three inline views in one from list: monthreportremain
 * (balances), monthreportfirst (earlier amounts) and monthreportsecond (current amounts). It then
 * outer-joins them on the subject id. The three builders are appended in that fixed order, because
 * the first two fragments end with an alias and a comma and the last with a bare alias. All
 * filtering comes from the conditions DTO: getOtherAccBookQuery picks the subject kind, getSetYear
 * the year, and getPeriodValue the month.
 */
package com.milatec.gl.other.jilinacc.dao;

import com.milatec.gl.accbook.dao.CommonAccSqlFactory;
import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;

/**
 * 类功能描述：<br>
 * 月报表的取数DAO类
 */
public class MonthReportDAO extends CommonAccSqlFactory {
    // 只使用 findAccSqlByPaging 方法
    public String findRemainForSql(AccBookCommonConditionDto conditions, String isDebit, boolean isAssist) {
        return null;
    }

    /**
     * rows, page and isCurCache are not used. The whole unpaged SQL string is returned.
     */
    public String findAccSqlByPaging(AccBookCommonConditionDto conditions, int rows, int page,
            boolean isCurCache) throws Exception
    {
        return findAccBookForSql(conditions);
    }

    /**
     * Output per subject: curMonthMoney is the month's amount, lastMonthMoney is the opening
     * balance plus earlier amounts, and curMonthSumMoney adds both. For example, balance 100,
     * earlier 30 and current 20 give lastMonthMoney 130 and curMonthSumMoney 150. nvl turns a
     * missing outer-joined row into 0.
     */
    protected String findAccBookForSql(AccBookCommonConditionDto conditions) {
        StringBuffer sb = new StringBuffer();
        sb.append(" select \n");
        sb.append("     monthreportremain.chr_id as his_as_id, \n");
        sb.append("     monthreportremain.chr_code as his_as_code, \n");
        sb.append("     nvl(monthreportsecond.curMonthMoney,0) as curMonthMoney,");
        sb.append("     nvl(monthreportremain.balance,0) + nvl(monthreportfirst.lastMonthMoney,0) as lastMonthMoney,");
        sb.append("     nvl(monthreportremain.balance,0) + nvl(monthreportfirst.lastMonthMoney,0) +nvl(monthreportsecond.curMonthMoney,0) as curMonthSumMoney");
        sb.append(" from \n");
        //期初余额
        sb.append(findRemainSqlForSpecial(conditions)).append(" \n");
        //本月以前的发生额
        sb.append(findLastMonthSqlForSpecial(conditions)).append("\n");
        //本月发生额
        sb.append(findCurMonthSqlForSpecial(conditions)).append("\n");
        // The (+) marks make the joins outer, so every subject in monthreportremain is kept even
        // without voucher rows in either amount view.
        sb.append("  where monthreportremain.chr_id =  monthreportfirst.his_as_id(+)    \n");
        sb.append("      and monthreportremain.chr_id =  monthreportsecond.his_as_id(+) \n");
        // A subject is dropped only when all four tested amounts are zero.
        // monthreportsecond.balance is the constant 0 column, so in practice three values decide.
        sb.append("      and (nvl(monthreportsecond.curMonthMoney,0) != 0 or nvl(monthreportremain.balance,0) != 0 or nvl(monthreportsecond.balance,0) != 0 or nvl(monthreportfirst.lastMonthMoney,0) != 0) \n");
        sb.append(" and chr_code is not null \n");
        // Rows come back ordered by subject code.
        sb.append("  order by chr_code \n");

        return sb.toString();
    }

    /**
     * Produces the balance view of leaf subjects for the year. It ends with the alias
     * monthreportremain followed by a comma, so the next view can follow directly in the from
     * list.
     */
    private String findRemainSqlForSpecial(AccBookCommonConditionDto conditions) {
        StringBuffer sb = new StringBuffer();

        sb.append("  (select \n");
        sb.append("    his_as.chr_id,  \n");
        sb.append("    his_as.chr_code,\n");
        sb.append("    his_as.balance  \n");
        sb.append("    from his_ele_account_subject his_as \n");
        sb.append("    where \n");
        // getOtherAccBookQuery must not be null, since equals is called on it. For "0" the
        // always-true 1 = 1 keeps the where clause non-empty, so the following "and" condition
        // still parses.
        if (conditions.getOtherAccBookQuery().equals("0")) {
            sb.append(" 1 = 1 \n");
        }
        else if (conditions.getOtherAccBookQuery().equals("1")) {
            sb.append("   his_as.subject_kind = 4 \n");
        }
        else if (conditions.getOtherAccBookQuery().equals("2")) {
            sb.append("   his_as.subject_kind = 5 \n");
        }
        sb.append("    and his_as.is_leaf = 1 \n");
        // The year is quoted and passed through escapeQuotes, which doubles any single quote
        // inside it.
        sb.append("    and his_as.set_year = '").append(escapeQuotes(conditions.getSetYear())).append("') monthreportremain, \n");

        return sb.toString();
    }

    /**
     * Same quote doubling used for every year literal in this class. Null is returned as null.
     */
    private static String escapeQuotes(String value) {
        return value == null ? null : value.replaceAll("'", "''");
    }

    /**
     * 本月以前（月份为0时为全年）借贷方发生额，按科目余额方向汇总
     */
    private String findLastMonthSqlForSpecial(AccBookCommonConditionDto conditions) {
        // Four union-all branches produce debit or credit amounts per leaf subject. They are then
        // summed per subject into the view monthreportfirst.
        StringBuffer sb = new StringBuffer();
        // periodValue must parse as an integer, or a NumberFormatException is thrown before any
        // SQL is built. 0 means the whole year.
        int iMonth = Integer.parseInt(conditions.getPeriodValue());

        sb.append(" (select ");
        // The sign follows is_debit: 1 gives debit minus credit, 0 gives credit minus debit, and
        // any other value falls back to debit minus credit. For example, is_debit 0 with debit 50
        // and credit 80 gives 30.
        sb.append("   decode(is_debit,1, sum(deb_money-cre_money),0,sum(cre_money-deb_money),sum(deb_money-cre_money)) as lastMonthMoney,    \n");
        // Constant 0 balance column. The outer query reads only the balance of monthreportremain,
        // and its zero test also names monthreportsecond.balance, which comes from this same
        // constant column.
        sb.append("   0 as balance,        \n");
        sb.append("   his_as_id, \n");
        sb.append("   his_as_code \n");
        sb.append(" from ( \n");

        // Branch 1: debit detail rows, matched to their voucher by flm and to the subject by scm.
        sb.append(" select  \n");
        sb.append("     deb.val as deb_money, \n");
        sb.append("     0       as cre_money, \n");
        sb.append("     his_as.chr_id as his_as_id, \n");
        sb.append("     his_as.chr_code as his_as_code, \n");
        sb.append("     his_as.is_debit \n");
        sb.append(" from his_gl_voucher d,his_gl_voudetail_deb deb,his_ele_account_subject his_as \n");
        sb.append("     where d.flm = deb.flm  \n");
        sb.append("     and his_as.chr_id = deb.scm \n");
        if (conditions.getOtherAccBookQuery().equals("0")) {
            sb.append(" and 1 = 1 \n");
        }
        else if (conditions.getOtherAccBookQuery().equals("1")) {
            sb.append("   and his_as.subject_kind = 4 \n");
        }
        else if (conditions.getOtherAccBookQuery().equals("2")) {
            sb.append("   and his_as.subject_kind = 5 \n");
        }
        sb.append("     and his_as.is_leaf = 1 \n");
        // Month 0 filters by year only. Otherwise d.month is also compared below the quoted
        // periodValue.
        if (iMonth == 0) {
            sb.append("     and d.year = '").append(escapeQuotes(conditions.getSetYear())).append("' \n");
        }
        else {
            sb.append("     and d.year = '").append(escapeQuotes(conditions.getSetYear())).append("' \n");
            sb.append("           and d.month < '").append(conditions.getPeriodValue()).append("'");
        }

        // Branch 2: credit detail rows, matched like branch 1 but read from the credit detail
        // table.
        sb.append(" union all \n");
        sb.append(" select \n");
        sb.append("   0 as deb_money, \n");
        sb.append("   cre.val       as cre_money, \n");
        sb.append("   his_as.chr_id as his_as_id, \n");
        sb.append("   his_as.chr_code as his_as_code, \n");
        sb.append("     his_as.is_debit \n");
        sb.append(" from his_gl_voucher d,his_gl_voudetail_cre cre,his_ele_account_subject his_as \n");
        sb.append("     where d.flm = cre.flm  \n");
        sb.append("     and his_as.chr_id = cre.scm \n");
        sb.append("     and his_as.is_leaf = 1 \n");
        if (conditions.getOtherAccBookQuery().equals("0")) {
            sb.append(" and 1 = 1 \n");
        }
        else if (conditions.getOtherAccBookQuery().equals("1")) {
            sb.append("  and  his_as.subject_kind = 4 \n");
        }
        else if (conditions.getOtherAccBookQuery().equals("2")) {
            sb.append("  and  his_as.subject_kind = 5 \n");
        }
        if (iMonth == 0) {
            sb.append("     and d.year = '").append(escapeQuotes(conditions.getSetYear())).append("' \n");
        }
        else {
            sb.append("     and d.year = '").append(escapeQuotes(conditions.getSetYear())).append("' \n");
            sb.append("           and d.month < '").append(conditions.getPeriodValue()).append("'");
        }

        // Branch 3: the voucher's own val is counted as a debit for the subject in km_one.
        sb.append(" union all \n");
        sb.append(" select  \n");
        sb.append("    d.val as deb_money, \n");
        sb.append("    0  as cre_money, \n");
        sb.append("    his_ele.chr_id as his_as_id,    \n");
        sb.append("    his_ele.chr_code as his_as_code, \n");
        sb.append("    his_ele.is_debit \n");
        sb.append(" from his_gl_voucher d, his_ele_account_subject his_ele \n");
        sb.append(" where d.km_one(+) = his_ele.chr_id  \n");
        sb.append("       and his_ele.is_leaf = 1 \n");
        if (conditions.getOtherAccBookQuery().equals("0")) {
            sb.append(" and 1 = 1 \n");
        }
        else if (conditions.getOtherAccBookQuery().equals("1")) {
            sb.append("  and  his_ele.subject_kind = 4 \n");
        }
        else if (conditions.getOtherAccBookQuery().equals("2")) {
            sb.append("  and  his_ele.subject_kind = 5 \n");
        }
        if (iMonth == 0) {
            sb.append("     and d.year = '").append(escapeQuotes(conditions.getSetYear())).append("' \n");
        }
        else {
            sb.append("     and d.year = '").append(escapeQuotes(conditions.getSetYear())).append("' \n");
            sb.append("           and d.month < '").append(conditions.getPeriodValue()).append("'");
        }

        // Branch 4: the voucher's val is counted as a credit for the subject in km_two.
        sb.append(" union all \n");
        sb.append(" select  \n");
        sb.append("    0 as deb_money, \n");
        sb.append("    d.val  as cre_money, \n");
        sb.append("    his_ele.chr_id as his_as_id,    \n");
        sb.append("    his_ele.chr_code as his_as_code, \n");
        sb.append("    his_ele.is_debit \n");
        sb.append(" from his_gl_voucher d, his_ele_account_subject his_ele \n");
        sb.append(" where d.km_two(+) = his_ele.chr_id  \n");
        sb.append("       and his_ele.is_leaf = 1 \n");
        if (conditions.getOtherAccBookQuery().equals("0")) {
            sb.append(" and 1 = 1 \n");
        }
        else if (conditions.getOtherAccBookQuery().equals("1")) {
            sb.append("  and  his_ele.subject_kind = 4 \n");
        }
        else if (conditions.getOtherAccBookQuery().equals("2")) {
            sb.append("  and  his_ele.subject_kind = 5 \n");
        }
        if (iMonth == 0) {
            sb.append("     and d.year = '").append(escapeQuotes(conditions.getSetYear())).append("' \n");
        }
        else {
            sb.append("     and d.year = '").append(escapeQuotes(conditions.getSetYear())).append("' \n");
            sb.append("           and d.month < '").append(conditions.getPeriodValue()).append("'");
        }

        // Grouping by id, code and is_debit gives one row per subject for the outer join. The view
        // is aliased monthreportfirst and followed by a comma.
        sb.append(" )  group by his_as_id,his_as_code,is_debit) monthreportfirst, \n");

        return sb.toString();
    }

    /**
     * 本月（月份为0时为全年）借贷方发生额，按科目余额方向汇总
     */
    private String findCurMonthSqlForSpecial(AccBookCommonConditionDto conditions) {
        // Builds the same four branches, sign rule and kind filters as findLastMonthSqlForSpecial.
        // The only difference is that the month filter is an equality, which yields the view
        // monthreportsecond.
        StringBuffer sb = new StringBuffer();
        int iMonth = Integer.parseInt(conditions.getPeriodValue());

        sb.append(" (select ");
        sb.append("   decode(is_debit,1,sum(deb_money-cre_money),0,sum(cre_money-deb_money),sum(deb_money-cre_money))    as curMonthMoney, \n");
        sb.append("   0 as balance,        \n");
        sb.append("   his_as_id, \n");
        sb.append("   his_as_code \n");
        sb.append(" from ( \n");

        sb.append(" select  \n");
        sb.append("     deb.val as deb_money, \n");
        sb.append("     0       as cre_money, \n");
        sb.append("     his_as.chr_id as his_as_id, \n");
        sb.append("     his_as.chr_code as his_as_code, \n");
        sb.append("     his_as.is_debit \n");
        sb.append(" from his_gl_voucher d,his_gl_voudetail_deb deb,his_ele_account_subject his_as \n");
        sb.append("     where d.flm = deb.flm  \n");
        sb.append("     and his_as.chr_id = deb.scm \n");
        if (conditions.getOtherAccBookQuery().equals("0")) {
            sb.append(" and 1 = 1 \n");
        }
        else if (conditions.getOtherAccBookQuery().equals("1")) {
            sb.append("  and  his_as.subject_kind = 4 \n");
        }
        else if (conditions.getOtherAccBookQuery().equals("2")) {
            sb.append("  and  his_as.subject_kind = 5 \n");
        }
        sb.append("     and his_as.is_leaf = 1 \n");
        // Month 0 again covers the whole year. Otherwise only vouchers whose month equals
        // periodValue are included.
        if (iMonth == 0) {
            sb.append("     and d.year = '").append(escapeQuotes(conditions.getSetYear())).append("' \n");
        }
        else {
            sb.append("     and d.year = '").append(escapeQuotes(conditions.getSetYear())).append("' \n");
            sb.append("           and d.month = '").append(conditions.getPeriodValue()).append("'");
        }

        sb.append(" union all \n");
        sb.append(" select \n");
        sb.append("   0 as deb_money, \n");
        sb.append("   cre.val       as cre_money, \n");
        sb.append("   his_as.chr_id as his_as_id, \n");
        sb.append("   his_as.chr_code as his_as_code, \n");
        sb.append("     his_as.is_debit \n");
        sb.append(" from his_gl_voucher d,his_gl_voudetail_cre cre,his_ele_account_subject his_as \n");
        sb.append("     where d.flm = cre.flm  \n");
        sb.append("     and his_as.chr_id = cre.scm \n");
        sb.append("     and his_as.is_leaf = 1 \n");
        if (conditions.getOtherAccBookQuery().equals("0")) {
            sb.append(" and 1 = 1 \n");
        }
        else if (conditions.getOtherAccBookQuery().equals("1")) {
            sb.append(" and   his_as.subject_kind = 4 \n");
        }
        else if (conditions.getOtherAccBookQuery().equals("2")) {
            sb.append(" and   his_as.subject_kind = 5 \n");
        }
        if (iMonth == 0) {
            sb.append("     and d.year = '").append(escapeQuotes(conditions.getSetYear())).append("' \n");
        }
        else {
            sb.append("     and d.year = '").append(escapeQuotes(conditions.getSetYear())).append("' \n");
            sb.append("           and d.month = '").append(conditions.getPeriodValue()).append("'");
        }

        sb.append(" union all \n");
        sb.append(" select  \n");
        sb.append("    d.val as deb_money, \n");
        sb.append("    0  as cre_money, \n");
        sb.append("    his_ele.chr_id as his_as_id,    \n");
        sb.append("    his_ele.chr_code as his_as_code, \n");
        sb.append("    his_ele.is_debit \n");
        sb.append(" from his_gl_voucher d, his_ele_account_subject his_ele \n");
        sb.append(" where d.km_one(+) = his_ele.chr_id  \n");
        sb.append("       and his_ele.is_leaf = 1 \n");
        if (conditions.getOtherAccBookQuery().equals("0")) {
            sb.append(" and 1 = 1 \n");
        }
        else if (conditions.getOtherAccBookQuery().equals("1")) {
            sb.append("  and  his_ele.subject_kind = 4 \n");
        }
        else if (conditions.getOtherAccBookQuery().equals("2")) {
            sb.append("  and  his_ele.subject_kind = 5 \n");
        }
        if (iMonth == 0) {
            sb.append("     and d.year = '").append(escapeQuotes(conditions.getSetYear())).append("' \n");
        }
        else {
            sb.append("     and d.year = '").append(escapeQuotes(conditions.getSetYear())).append("' \n");
            sb.append("           and d.month = '").append(conditions.getPeriodValue()).append("'");
        }

        sb.append(" union all \n");
        sb.append(" select  \n");
        sb.append("    0 as deb_money, \n");
        sb.append("    d.val  as cre_money, \n");
        sb.append("    his_ele.chr_id as his_as_id,    \n");
        sb.append("    his_ele.chr_code as his_as_code, \n");
        sb.append("    his_ele.is_debit \n");
        sb.append(" from his_gl_voucher d, his_ele_account_subject his_ele \n");
        sb.append(" where d.km_two(+) = his_ele.chr_id  \n");
        sb.append("       and his_ele.is_leaf = 1 \n");
        if (conditions.getOtherAccBookQuery().equals("0")) {
            sb.append(" and 1 = 1 \n");
        }
        else if (conditions.getOtherAccBookQuery().equals("1")) {
            sb.append("  and  his_ele.subject_kind = 4 \n");
        }
        else if (conditions.getOtherAccBookQuery().equals("2")) {
            sb.append("  and  his_ele.subject_kind = 5 \n");
        }
        if (iMonth == 0) {
            sb.append("     and d.year = '").append(escapeQuotes(conditions.getSetYear())).append("' \n");
        }
        else {
            sb.append("     and d.year = '").append(escapeQuotes(conditions.getSetYear())).append("' \n");
            sb.append("           and d.month = '").append(conditions.getPeriodValue()).append("'");
        }

        // This is the last view in the from list, so its alias has no trailing comma and the where
        // clause of findAccBookForSql follows it.
        sb.append(" )  group by his_as_id,his_as_code,is_debit) monthreportsecond \n");

        return sb.toString();
    }

    protected String findSpareVoucherForSql(AccBookCommonConditionDto conditions) {
        return null;
    }

    protected String findVoucherForSql(AccBookCommonConditionDto conditions) {
        return null;
    }
}
