/*
 * Builds Oracle SQL text for an account book that shows unit quantities and amounts for one set
 * (st_id) and year. findAccBookForSql joins several SELECTs with UNION ALL: an opening-balance row
 * from gl_remain, an optional prior-period sum row, per-voucher detail rows and per-month total
 * rows. It then wraps the union and orders it by month, adjust flag and voucher number, and
 * findAccSqlByPaging can wrap that again in a rownum window. Each piece reads its filters from the
 * same AccBookCommonConditionDto and appends the inherited query-field conditions and the raw
 * advanced SQL. Fixed voucher_no markers (-1, 0, 9999, 10000) tell the built rows apart from real
 * vouchers.
 */
package com.milatec.gl.accbook.dao;

import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;

/**
 * Keeps no fields, so every method builds its SQL only from its arguments; getConsByQueryFields
 * comes from CommonAccSqlFactory.
 */
public class UnitAccSqlFactory extends CommonAccSqlFactory {

    /**
     * @description : 查询余额表数据(余额表和多栏账中使用)
     */
    protected String findAccBookForSql(AccBookCommonConditionDto conditions) {
        // 是否需要查询上期发生部分
        boolean haveAdjust = false;
        StringBuffer sqlBuffer = new StringBuffer();
        // periodValue is compared as text, so only "1" and "01" count as January; for January
        // haveAdjust stays false and no prior-period row is produced.
        String startMonth = conditions.getPeriodValue();
        // 如果是查询一月份的数据，就没有上期发生，所以不做查询
        if (startMonth.equals("1") || startMonth.equals("01")) {
        } else {
            // 当选期间时
            if (conditions.getPeriod()) {
                // 需要查询上期发生部分
                haveAdjust = true;
            } else {
                // When getPeriod is false the flag stays false whatever getSelectYear returns;
                // this branch only assigns the default again.
                if (conditions.getSelectYear()) {// 当查询年分类账时

                    haveAdjust = false;

                }
            }
        }
        // 期初余额
        sqlBuffer.append(findRemainForSql(conditions, "", false));
        // --------------------------------------------
        if (haveAdjust) {
            // 上期发生额部分
            sqlBuffer.append(" union all \n");
            // The prior-period row (voucher_no 0) sums vouchers of months before the chosen one,
            // so it is added only when a single period after January is selected.
            sqlBuffer.append(findSpareVoucherForSql(conditions));
            // 凭证明细部分
            sqlBuffer.append(" union all \n");
            sqlBuffer.append(findVoucherDetailForSql(conditions));
            // 汇总部分（含本月合计，本年累计）
            sqlBuffer.append("union all \n");
            sqlBuffer.append(findVoucherForSql(conditions));
        } else {
            // 凭证明细部分
            sqlBuffer.append(" union all \n");
            // Both branches append the same detail and total parts; they differ only in whether
            // the prior-period row is included.
            sqlBuffer.append(findVoucherDetailForSql(conditions));
            // 汇总部分（含本月合计，本年累计）
            sqlBuffer.append("union all \n");
            sqlBuffer.append(findVoucherForSql(conditions));
        }
        StringBuffer sb = new StringBuffer();
        sb.append(" select * from ( ");
        sb.append(sqlBuffer.toString());
        sb.append(" ) ");
        // Column names of the union come from its first branch, findRemainForSql, so the outer
        // ORDER BY sees vou_date, isadjustperiod and voucher_no as named there. The opening and
        // prior-period rows carry the date 'YYYY-00-00', so substr(...,6,2) gives '00' and they
        // sort first, opening (-1) before prior-period (0). Within a month, rows with
        // isadjustperiod 0 come before those with 1, and the total rows carry 1 with numbers 9999
        // and 10000.
        sb.append(" order by substr(vou_date,6,2),isadjustperiod, voucher_no \n");
        return sb.toString();
    }

    /**
     * @method 按分页查询套账
     * @param conditions-参数条件
     * @return 查询SQL
     */
    public String findAccSqlByPaging(AccBookCommonConditionDto conditions, int rows, int page, boolean isCurCache)
            throws Exception {
        // 定义返回的数据
        String sql = "";
        // 根据是否分页查询取得数据
        if (!isCurCache) {
            // isCurCache picks the form of the result: false returns the full SQL, and true wraps
            // the same SQL in a rownum window.
            sql = findAccBookForSql(conditions);
        } else {
            sql = findAccBookForSql(conditions);
            // page counts from 1; with rows=20 and page=3 the window keeps rownum 41 through 60.
            sql = getSqlByPageInfo(sql, rows, page);
        }
        return sql;
    }

    /**
     * 获取分页查询语句
     */
    private String getSqlByPageInfo(String sql, int rows, int page) {
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append(" select * ");
        // rownum is taken in the inner select as num and capped at rows*page, then the outer
        // select drops the first (page-1)*rows rows. The alias is needed because an Oracle filter
        // of rownum > n applied directly returns no rows.
        sqlBuffer.append(" from (select rowNum num,  balanceAccBook.* from ");
        sqlBuffer.append(new StringBuffer().append(" ( ").append(sql).append(" ) ").toString());
        // With rows=10 and page=1 the bounds are rownum <= 10 and num > 0, which gives the first
        // ten rows; rows or page of 0 makes the upper bound 0 and returns nothing.
        sqlBuffer.append(new StringBuffer().append(" balanceAccBook where rownum < =").append(rows * page)
                .append(" ) a where a.num > ").append((page - 1) * rows).append("").toString());
        return sqlBuffer.toString();
    }



    /**
     * @method :组装查询余额表数据中期初部分的SQL(余额表和多栏账中使用)
     * @param conditions-参数条件
     * @param isDebit-是否借方
     * @param isAssist-是否查询辅助核算
     * @return 查询SQL
     */
    public String findRemainForSql(AccBookCommonConditionDto conditions, String isDebit, boolean isAssist) {

        StringBuffer selectSB = new StringBuffer();
        StringBuffer fromSB = new StringBuffer();
        StringBuffer whereSB = new StringBuffer();
        String remainSql = "";

        selectSB.append(" select \n");
        // The opening row uses the set year followed by '-00-00' as its date and voucher_no -1, so
        // it sorts ahead of every month.
        selectSB.append(new StringBuffer().append("'").append(conditions.getSetYear()).append("'||'-00'||'-00' as vou_date,    \n").toString());
        selectSB.append("        -1                                   as voucher_no, \n");
        selectSB.append("        '年初数' as remark,                                 \n");
        // Aggregates without GROUP BY return exactly one row even when no gl_remain row matches,
        // and nvl turns the null sums into 0, so the book always gets an opening line.
        selectSB.append("        nvl(sum(gvd.unit_deb),0)  as unit_deb,             \n");
        selectSB.append("        nvl(sum(gvd.unit_cre),0)  as unit_cre,             \n");
        selectSB.append("        nvl(sum(gvd.unit_balance),0) as unit_balance,      \n");
        selectSB.append("        nvl(sum(gvd.deb_money),0) as deb_money,                  \n");
        selectSB.append("        nvl(sum(gvd.cre_money),0) as cre_money,                  \n");
        selectSB.append("        nvl(sum(gvd.balance),0) as balance,                       \n");
        selectSB.append("        0   as isadjustperiod    \n");

        fromSB.append("   from gl_remain gvd,ele_accountant_subject eas  \n");
        // gl_remain is joined to ele_accountant_subject on both subject id and st_id, so subject
        // rows of other sets do not match.
        whereSB.append(new StringBuffer().append("    where  gvd.st_id='").append(conditions.getStID()).append("'").toString());
        whereSB.append("    and  gvd.as_id= eas.chr_id \n");
        whereSB.append("    and  gvd.st_id= eas.st_id \n");
        whereSB.append("     and gvd.set_year=").append(conditions.getSetYear());
        // isDebit is applied only when isAssist is true and is appended unquoted, so it must
        // already be SQL literal text; findAccBookForSql passes isAssist false, so its isDebit is
        // ignored.
        if (isAssist) {
            whereSB.append(" and eas.is_debit=").append(isDebit);
        }
        // Remain rows whose three unit fields are all zero are excluded, even if their money
        // fields are nonzero.
        whereSB.append("   and (gvd.unit_deb != 0 or gvd.unit_cre != 0 or gvd.unit_balance != 0) \n");
        // 增加全局变量WHERE部分
        whereSB.append(getConsByQueryFields(conditions.getQueryFields()));
        whereSB.append(new StringBuffer().append(" ").append(conditions.getAdvancedSql()).toString());
        selectSB.append(fromSB);
        remainSql = selectSB.append(whereSB).toString();
        return remainSql;
    }

    /**
     * @method :查询余额表数据中上期发生部分(余额表和多栏账中使用)
     * @param conditions-参数条件
     * @return 查询SQL
     */
    protected String findSpareVoucherForSql(AccBookCommonConditionDto conditions) {
        String spareSql = "";

        StringBuffer selectSB = new StringBuffer();
        StringBuffer fromSB = new StringBuffer();
        StringBuffer whereSB = new StringBuffer();

        // Same '-00-00' date as the opening row but voucher_no 0, so it sorts just after it. The
        // sums have no nvl, so with no matching vouchers the single row still appears, with null
        // amounts.
        selectSB.append(new StringBuffer().append("select '").append(conditions.getSetYear()).append("'||'-00'||'-00' as vou_date,  \n").toString());
        selectSB.append("        0                 as voucher_no, \n");
        selectSB.append("        '上期发生' as remark,                             \n");
        selectSB.append("        sum(gvd.unit_deb)    as unit_deb,           \n");
        selectSB.append("        sum(gvd.unit_cre)    as unit_cre,           \n");
        selectSB.append("        0                    as unit_balance,       \n");
        selectSB.append("        sum(gvd.deb_money)   as deb_money,          \n");
        selectSB.append("        sum(gvd.cre_money)   as cre_money,          \n");
        selectSB.append("        0   as balance,                             \n");
        selectSB.append("        0   as isadjustperiod    \n");

        fromSB.append(" from gl_voucher gv,gl_voucher_detail gvd  \n");
        whereSB.append("where gv.voucher_id = gvd.voucher_id                   \n");
        whereSB.append(new StringBuffer().append("     and gv.st_id='").append(conditions.getStID()).append("'").toString());
        whereSB.append("     and gv.set_year=").append(conditions.getSetYear());
        // The month is compared as text, so periodValue must be two characters: '04' keeps months
        // '01' to '03', while '4' would also let '10' to '12' through.
        whereSB.append(new StringBuffer().append("     and substr(gv.vou_date,6,2) < '").append(conditions.getPeriodValue()).append("' \n")
                .toString());
        whereSB.append("   and (gvd.unit_deb != 0 or gvd.unit_cre != 0) \n");

        if (conditions.getPeriod()) {
            if (conditions.getAdjustVoucher()) {
                // 是否查询调整期间凭证
                whereSB.append("  and (gv.isadjustperiod = 1 or gv.isadjustperiod = 0) \n");
            } else {
                // 不查询调整期间凭证时,只查询非调整期间的凭证
                whereSB.append("  and gv.isadjustperiod = 0 \n");
            }
        }

        // Year mode applies the adjust rule on its own, whatever period mode did: with
        // getAdjustVoucher flags 0 and 1 both pass, otherwise only 0.
        if (conditions.getAdjustVoucher() && conditions.getSelectYear()) {
            whereSB.append("  and (gv.isadjustperiod = 1 or gv.isadjustperiod = 0) \n");
        } else if (!conditions.getAdjustVoucher() && conditions.getSelectYear()) {
            whereSB.append("  and gv.isadjustperiod = 0 \n");
        }
        // 增加全局变量WHERE部分
        whereSB.append(getConsByQueryFields(conditions.getQueryFields()));
        whereSB.append(new StringBuffer().append(" ").append(conditions.getAdvancedSql()).toString());

        // This status filter is appended after the advanced SQL, so it ends up as the last
        // condition of the WHERE.
        if (!conditions.getRecordVoucher()) {
            // 不包括未记账凭证时，只查询已记账凭证
            whereSB.append(" and gv.status = '2'");
        } else {
            // 记录未记账凭证，不做处理
        }

        spareSql = selectSB.append(fromSB).append(whereSB).toString();

        return spareSql;
    }

    /**
     * @method :组装查询余额表数据中汇总(含本月合计以及本年累计)部分SQL(余额表和多栏账中使用)
     * @param conditions-参数条件
     * @return 查询SQL
     */
    protected String findVoucherForSql(AccBookCommonConditionDto conditions) {
        StringBuffer selectSB = new StringBuffer();
        StringBuffer fromSB = new StringBuffer();
        StringBuffer whereSB = new StringBuffer();
        String voucherSql = "";

        // 本月合计部分
        // 其中voucher_no = 9999为本月合计标示
        selectSB.append("select \n");
        // last_day of the year-month built from setYear and the grouped month gives the month's
        // end date; month '04' yields year-04-30, which keeps '04' at substr(...,6,2) so the total
        // sorts inside its month.
        selectSB.append(new StringBuffer().append("    to_char(last_day( to_date('").append(conditions.getSetYear())
                .append("' || '-' || sumDetail.vou_month,'yyyy-mm')),'yyyy-mm-dd')    as vou_date,     \n").toString());
        selectSB.append("    9999    as voucher_no, \n");
        selectSB.append("    '本月合计'     as remark,    \n");
        selectSB.append("    sumDetail.unit_deb as unit_deb,      \n");
        selectSB.append("    sumDetail.unit_cre as unit_cre,      \n");
        selectSB.append("    0                  as unit_balance,  \n");
        selectSB.append("    sumDetail.deb_money as deb_money,    \n");
        selectSB.append("    sumDetail.cre_money as cre_money,    \n");
        // This alias differs from the first branch's 'balance', but UNION ALL takes its names from
        // the first branch, so the outer query still sees balance.
        selectSB.append("    sumDetail.balance   as balnace,       \n");
        selectSB.append("        1   as isadjustperiod    \n");

        selectSB.append("from  \n");

        // The grouped subquery closes its own parenthesis and carries the alias sumDetail, so it
        // is appended right after "from".
        fromSB.append(findVoucherForSumSql(conditions));
        // 汇总子查询
        selectSB.append(fromSB).append(whereSB);
        selectSB.append(" union all \n");

        // 本年累计部分
        // 其中voucher_no = 10000为本年累计标示
        selectSB.append("select \n");
        selectSB.append(new StringBuffer().append("    to_char(last_day( to_date('").append(conditions.getSetYear())
                .append("' || '-' || sumDetail.vou_month,'yyyy-mm')),'yyyy-mm-dd')    as vou_date,     \n").toString());
        selectSB.append("    10000    as voucher_no, \n");
        selectSB.append("    '本年累计'     as remark,    \n");
        selectSB.append("    sumDetail.unit_deb as unit_deb,      \n");
        selectSB.append("    sumDetail.unit_cre as unit_cre,      \n");
        selectSB.append("    0                  as unit_balance,  \n");
        selectSB.append("    sumDetail.deb_money as deb_money,    \n");
        selectSB.append("    sumDetail.cre_money as cre_money,    \n");
        selectSB.append("    sumDetail.balance   as balnace,       \n");
        selectSB.append("        1   as isadjustperiod    \n");
        selectSB.append("from  \n");
        // The second block reads the same per-month grouped subquery again, so for each month both
        // rows hold the same sums and differ only in voucher_no (10000 against 9999) and remark.
        selectSB.append(findVoucherForSumSql(conditions));
        voucherSql = selectSB.toString();
        return voucherSql;
    }

    /**
     * @method :组装查询余额表数据中凭证明细部分SQL(余额表和多栏账中使用)
     * @param conditions-参数条件
     * @return 查询SQL
     */
    private String findVoucherDetailForSql(AccBookCommonConditionDto conditions) {
        StringBuffer subSql = new StringBuffer();
        subSql.append(" select  \n");
        // Detail rows take their date, number and adjust flag from gl_voucher and their amounts
        // from each detail line; the balance columns are left at 0.
        subSql.append("     gv.vou_date   as vou_date,     \n");
        subSql.append("     gv.voucher_no as voucher_no,   \n");
        subSql.append("     gvd.remark    as remark,       \n");
        subSql.append("     gvd.unit_deb       as unit_deb,       \n");
        subSql.append("     gvd.unit_cre       as unit_cre,       \n");
        subSql.append("     0                  as unit_balance,   \n");
        subSql.append("     gvd.deb_money      as deb_money,  \n");
        subSql.append("     gvd.cre_money      as cre_money,  \n");
        subSql.append("     0                  as balance,    \n");
        subSql.append("     gv.isadjustperiod  as isadjustperiod \n");
        subSql.append(" from \n");
        subSql.append("     gl_voucher_detail gvd, ");
        subSql.append(" gl_voucher gv \n");
        subSql.append(" where gv.voucher_id = gvd.voucher_id                   \n");
        subSql.append(new StringBuffer().append("     and gv.st_id='").append(conditions.getStID()).append("'").toString());
        subSql.append("     and gv.set_year=").append(conditions.getSetYear());
        // Year mode takes precedence over period mode here. In year mode with adjust vouchers only
        // isadjustperiod 1 is kept; with neither mode no month filter applies and the whole set
        // year is returned.
        if (conditions.getSelectYear() && conditions.getAdjustVoucher()) {
            // 查询年分类账，并且查询调整期间凭证
            subSql.append("  and gv.isadjustperiod = 1 \n");
        } else if (conditions.getSelectYear() && !conditions.getAdjustVoucher()) {
            // 查询年分类账，不查询调整期间凭证
            subSql.append("  and gv.isadjustperiod = 0 \n");
        } else if (conditions.getPeriod()) {
            // 查询期间
            subSql.append(new StringBuffer().append(" and substr(gv.vou_date,6,2) = '").append(conditions.getPeriodValue()).append("' \n")
                    .toString());
            if (conditions.getAdjustVoucher()) {
                subSql.append("  and (gv.isadjustperiod = 1 or gv.isadjustperiod = 0) \n");
            } else {
                subSql.append("  and gv.isadjustperiod = 0 \n");
            }

        }

        if (!conditions.getRecordVoucher()) {
            subSql.append(" and gv.status = '2'");
        } else {
            // 记录未记账凭证，不做处理
        }
        // Detail lines whose unit debit and unit credit are both zero are dropped, so lines that
        // carry only money amounts do not appear.
        subSql.append("   and (gvd.unit_deb != 0 or gvd.unit_cre != 0) \n");

        // 增加全局变量WHERE部分
        subSql.append(getConsByQueryFields(conditions.getQueryFields()));
        subSql.append(new StringBuffer().append(" ").append(conditions.getAdvancedSql()).toString());
        return subSql.toString();
    }

    /**
     * @method :组装查询余额表数据中汇总(本月合计以及本年累计)部分SQL(余额表和多栏账中使用)
     * @param conditions-参数条件
     * @return 查询SQL
     */
    private String findVoucherForSumSql(AccBookCommonConditionDto conditions) {
        StringBuffer subSql = new StringBuffer();
        subSql.append("(select              \n");
        // Grouping uses the two characters after 'YYYY-' in vou_date, so this relies on vou_date
        // being text in that layout, with the month at position 6.
        subSql.append("    substr(gv.vou_date,6,2) as vou_month,  \n");
        subSql.append("    sum(gvd.unit_deb) as unit_deb, \n");
        subSql.append("    sum(gvd.unit_cre) as unit_cre, \n");
        subSql.append("    0                 as unit_balance, \n");
        subSql.append("    sum(gvd.deb_money) as deb_money,   \n");
        subSql.append("    sum(gvd.cre_money) as cre_money,   \n");
        subSql.append("    0                  as balance      \n");
        subSql.append("from                                   \n");
        subSql.append("    gl_voucher_detail gvd,             \n");
        subSql.append("    gl_voucher  gv \n");
        subSql.append("where                              \n");
        subSql.append("    gvd.voucher_id = gv.voucher_id \n");
        if (conditions.getSelectYear() && conditions.getAdjustVoucher()) {
            // 查询年分类账，并且查询调整期间凭证
            subSql.append("  and (gv.isadjustperiod = 1 or gv.isadjustperiod = 0) \n");
        } else if (conditions.getSelectYear() && !conditions.getAdjustVoucher()) {
            // 查询年分类账，不查询调整期间凭证
            subSql.append("  and gv.isadjustperiod = 0 \n");
        } else if (conditions.getPeriod()) {
            // 查询期间
            subSql.append(new StringBuffer().append(" and substr(gv.vou_date,6,2) = '").append(conditions.getPeriodValue()).append("' \n")
                    .toString());
            if (conditions.getAdjustVoucher()) {
                subSql.append("  and (gv.isadjustperiod = 1 or gv.isadjustperiod = 0) \n");
            } else {
                subSql.append("  and gv.isadjustperiod = 0 \n");
            }
        }
        subSql.append(new StringBuffer().append("   and gv.st_id='").append(conditions.getStID()).append("'        \n").toString());
        subSql.append(new StringBuffer().append("    and gv.set_year='").append(conditions.getSetYear()).append("' \n").toString());
        if (!conditions.getRecordVoucher()) {
            // 不包括未记账凭证时，只查询已记账凭证
            subSql.append(" and gv.status = '2'");
        } else {
            // 记录未记账凭证，不做处理
        }
        subSql.append("   and (gvd.unit_deb != 0 or gvd.unit_cre != 0) \n");

        // 增加全局变量WHERE部分
        subSql.append(getConsByQueryFields(conditions.getQueryFields()));
        subSql.append(new StringBuffer().append(" ").append(conditions.getAdvancedSql()).toString());
        // GROUP BY and ORDER BY come after the advanced SQL, so that text must be a WHERE fragment
        // only; the closing parenthesis and sumDetail alias let callers place this directly after
        // FROM.
        subSql.append(" group by substr(gv.vou_date,6,2) \n");
        subSql.append("  order by substr(gv.vou_date,6,2) ) sumDetail \n");
        return subSql.toString();
    }

    /**
     * @method :组装期间(本年累计、本月合计)部分的SQL(余额表和多栏账中使用)
     * @param conditions-参数条件
     * @return 查询SQL
     */
    public String findPeriodForSql(AccBookCommonConditionDto conditions) {
        StringBuffer subSql = new StringBuffer();
        // Builds an inline view with two rows for each gl_period row of this st_id, one marked
        // 10000 and one marked 9999. Each row has that period's end_date and period_code and zero
        // amounts.
        subSql.append("(select  \n");
        subSql.append("    end_date             as end_date,   \n");
        subSql.append("    10000                 as voucher_no, \n");
        subSql.append("    '本年累计'             as remark,     \n");
        subSql.append("    0                    as deb_money,   \n");
        subSql.append("    0                    as cre_money,   \n");
        subSql.append("    0                    as balance,     \n");
        subSql.append("    period_code          as period_code  \n");
        subSql.append("from gl_period \n");
        subSql.append(new StringBuffer().append("where st_id = '").append(conditions.getStID()).append("' \n").toString());
        subSql.append("union all \n");
        subSql.append("select    \n");
        subSql.append("    end_date              as end_date,   \n");
        subSql.append("    9999                 as voucher_no, \n");
        subSql.append("    '本月合计'              as remark,    \n");
        subSql.append("     0                    as deb_money,  \n");
        subSql.append("     0                    as cre_money,  \n");
        subSql.append("     0                    as balance,    \n");
        subSql.append("     period_code          as period_code \n");
        subSql.append("from \n");
        subSql.append(new StringBuffer().append("  gl_period where st_id = '").append(conditions.getStID()).append("' \n").toString());
        // The view ends with its closing parenthesis and the alias periods, so a caller must place
        // it where a FROM item is expected.
        subSql.append("  ) periods \n");
        return subSql.toString();
    }

}
