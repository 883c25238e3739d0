/*
 * Builds Oracle SQL text for a monthly report: getAccSql covers the income side through the
 * in_bs_* columns and ele_budget_subject_income, and getLastPeriodAccSql covers the expense side
 * through the bs_* columns and ele_budget_subject. Both methods follow the same path. They resolve
 * the report period into start and end dates, then build up to three UNION ALL branches: this
 * period's voucher lines, voucher lines dated before the period, and opening balances from
 * gl_remain. They sum those rows per subject code and outer-join the sums onto the subject
 * dictionary. The class keeps no state, so the methods can be called in any order.
 */
package com.milatec.gl.accbook.dao;

import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.gl.core.util.DateUtil;
import com.milatec.gl.core.util.NumberUtil;

/**
 * @ClassName: MonthReportSqlFactory
 * @Description: 月报表
 */
public class MonthReportSqlFactory extends CommonAccSqlFactory {
    @Override
    protected String findAccBookForSql(AccBookCommonConditionDto conditions) {
        return null;
    }

    @Override
    public String findAccSqlByPaging(AccBookCommonConditionDto conditions, int rows, int page, boolean isCurCache) throws Exception {
        return null;
    }

    @Override
    protected String findVoucherForSql(AccBookCommonConditionDto conditions) {
        return null;
    }

    @Override
    public String findRemainForSql(AccBookCommonConditionDto conditions, String isDebit, boolean isAssist) {
        return null;
    }

    @Override
    protected String findSpareVoucherForSql(AccBookCommonConditionDto conditions) {
        return null;
    }

    //收入类
    public String getAccSql(AccBookCommonConditionDto condition) {
        // Resolves the set year plus the report period and stage into one string holding the start
        // and end dates, separated by "~".
        String date = DateUtil.getConDatePeriod(
                NumberUtil.convertStringToInt(condition.getSetYear()),
                condition.getMonthReportPeriod(),
                condition.getMonthReportStage());
        // If the returned string has no "~", indexing [1] on the next line throws
        // ArrayIndexOutOfBoundsException.
        String stDate = date.split("~")[0];
        String endDate = date.split("~")[1];

        String status = "";
        // When isCharge is false, only vouchers with status 2 are counted. The clause carries its
        // own newline and is prefixed onto the as_code line in both voucher branches.
        if (!condition.isCharge()) {
            status = "and status = 2 \n";
        }

        String advanceSql = condition.getAdvancedSql();
        // Drops the advanced filter when it names BS_code but not IN_BS_code. "and
        // gvd.BS_code='01'" becomes empty, while "and gvd.IN_BS_code='01'" is kept because it
        // contains both strings. The check is case-sensitive, and a null filter throws here.
        if (advanceSql.indexOf("BS_code") != -1) {
            if (advanceSql.indexOf("IN_BS_code") == -1)
                advanceSql = "";
        }
        //本月金额
        StringBuffer thisMon = new StringBuffer();
        // This-period amount is credit minus debit. Balance and last_mon are fixed at 0 so the row
        // lines up column for column with the other UNION ALL branches.
        thisMon.append("select gvd.in_bs_code, gvd.in_bs_name, 0 as balance, gvd.cre_money - gvd.deb_money as this_mon, 0 as last_mon \n");
        thisMon.append("from gl_voucher gv, gl_voucher_detail gvd \n");
        thisMon.append("where gv.voucher_id = gvd.voucher_id \n");
        thisMon.append("and gv.st_id = '" + condition.getStID() + "' \n");
        thisMon.append("and gv.vou_date >= '" + stDate + "' \n");
        thisMon.append("and gv.vou_date <= '" + endDate + "' \n");
        thisMon.append("and gv.isadjustperiod  = 0 \n");
        thisMon.append(status + "and gvd.as_code like '4%' \n");
        thisMon.append(advanceSql + " \n");
        //本期之前金额
        StringBuffer lastMon = new StringBuffer();
        lastMon.append("union all \n");
        lastMon.append("select gvd.in_bs_code, gvd.in_bs_name, 0 as balance, 0 as this_mon, gvd.cre_money - gvd.deb_money as last_mon \n");
        lastMon.append("from gl_voucher gv, gl_voucher_detail gvd \n");
        lastMon.append("where gv.voucher_id = gvd.voucher_id \n");
        lastMon.append("and gv.st_id = '" + condition.getStID() + "' \n");
        // Strictly before stDate, so no voucher line is counted in both this_mon and last_mon.
        lastMon.append("and gv.vou_date < '" + stDate + "' \n");
        lastMon.append("and gv.isadjustperiod  = 0 \n");
        lastMon.append(status + "and gvd.as_code like '4%' \n");
        lastMon.append(advanceSql + " \n");
        //初始余额表
        StringBuffer balMon = new StringBuffer();
        balMon.append("union all \n");
        // Opening balances are filtered only by set and year, not by status or the advanced
        // filter.
        balMon.append("select gr.in_bs_code, gr.in_bs_name, gr.balance, 0 as this_mon, 0 as last_mon \n");
        balMon.append("from gl_remain gr \n");
        balMon.append("where gr.st_id = '" + condition.getStID() + "' \n");
        balMon.append("and gr.set_year = " + condition.getSetYear() + " \n");
        balMon.append("and gr.as_code like '4%' \n");

        StringBuffer conMon = new StringBuffer();

        String total = ", 0 as total_money";

        conMon.append(thisMon);
        // The prior-period and balance branches are added at most once, when either
        // isShowLastBalande or isShowSumMoney is true. With neither flag set, last_money sums only
        // zeros from the this-period rows.
        if (condition.isShowLastBalande()) {
            conMon.append(lastMon);
            conMon.append(balMon);
        }
        if (condition.isShowSumMoney()) {
            // Refers to the t1 columns of the query built below. With opening balance 100, earlier
            // net 30 and this period 20, last_money is 130 and total_money is 150.
            total = ", last_money + this_money as total_money";
            if (!condition.isShowLastBalande()) {
                conMon.append(lastMon);
                conMon.append(balMon);
            }
        }

        //是否显示无发生额的科目
        StringBuffer add = new StringBuffer();
        // The filter applies to the un-nvl'd values of the derived table. A subject with no
        // voucher or balance rows has nulls there, and because null <> 0 is not true, that subject
        // is dropped.
        if (condition.isFilterSubject()) {
            add.append("where this_money <>  0 \n");
            add.append("or last_money <>  0 \n");
            add.append("or total_money <> 0 \n");
        }
        StringBuffer exp = new StringBuffer();
        //以本月金额左连接
        exp.append("select type_id, in_bs_id, in_bs_name, nvl(last_money,0) as last_money, nvl(this_money,0) as this_money, nvl(total_money,0) as total_money \n");
        exp.append("from ( \n");
        // Splices in either the 0 constant or the sum expression chosen above, so total_money
        // always exists for the outer select and the filter.
        exp.append("select inbs.type_id, inbs.chr_code as in_bs_id, inbs.chr_name as in_bs_name, t1.this_money, t1.last_money" + total + " \n");
        exp.append("from ( \n");
        // sum(balance) + sum(last_mon) folds opening balances and earlier activity into one
        // carried-forward figure per subject code and name.
        exp.append("select in_bs_code as in_bs_id, in_bs_name, sum(this_mon) as this_money, sum(balance) + sum(last_mon) as last_money \n");
        exp.append("from ( \n");
        exp.append(conMon + ") group by in_bs_code, in_bs_name) t1, ele_budget_subject_income inbs \n");
        // Oracle (+) makes this a left join from the subject dictionary. Every non-deleted subject
        // of type 24 or 12 appears, and subjects without activity get nulls that nvl turns into 0.
        exp.append("where t1.in_bs_id(+) = inbs.chr_code \n");
        exp.append("and inbs.is_deleted = 0 and (inbs.type_id = 24 or inbs.type_id = 12)) \n");
        exp.append(add);
        // Groups type 24 rows ahead of type 12 rows, then orders by subject code within each type.
        exp.append("order by type_id desc, in_bs_id");

        return exp.toString();
    }

    //支出类
    public String getLastPeriodAccSql(AccBookCommonConditionDto condition) {
        // Same period resolution as getAccSql, with the same "~" split precondition.
        String date = DateUtil.getConDatePeriod(
                NumberUtil.convertStringToInt(condition.getSetYear()),
                condition.getMonthReportPeriod(),
                condition.getMonthReportStage());
        String stDate = date.split("~")[0];
        String endDate = date.split("~")[1];

        String status = "";
        if (!condition.isCharge()) {
            status = "and status = 2 \n";
        }

        String advanceSql = condition.getAdvancedSql();
        // Any advanced filter that mentions IN_BS_code is discarded entirely. Other filters,
        // including ones naming BS_code, pass through unchanged into both voucher branches.
        if (advanceSql.indexOf("IN_BS_code") != -1) {
            advanceSql = "";
        }
        //本月金额
        StringBuffer thisMon = new StringBuffer();
        // Expense-side sign is debit minus credit, the reverse of getAccSql. Rows key on bs_code
        // and bs_name, and only as_code values starting with 5 are taken.
        thisMon.append("select gvd.bs_code, gvd.bs_name, 0 as balance, gvd.deb_money - gvd.cre_money as this_mon, 0 as last_mon \n");
        thisMon.append("from gl_voucher gv, gl_voucher_detail gvd \n");
        thisMon.append("where gv.voucher_id = gvd.voucher_id \n");
        thisMon.append("and gv.st_id = '" + condition.getStID() + "' \n");
        thisMon.append("and gv.vou_date >= '" + stDate + "' \n");
        thisMon.append("and gv.vou_date <= '" + endDate + "' \n");
        thisMon.append("and gv.isadjustperiod  = 0 \n");
        thisMon.append(status + "and gvd.as_code like '5%' \n");
        thisMon.append(advanceSql + " \n");
        //本期之前金额
        StringBuffer lastMon = new StringBuffer();
        lastMon.append("union all \n");
        lastMon.append("select gvd.bs_code, gvd.bs_name, 0 as balance, 0 as this_mon, gvd.deb_money - gvd.cre_money as last_mon \n");
        lastMon.append("from gl_voucher gv, gl_voucher_detail gvd \n");
        lastMon.append("where gv.voucher_id = gvd.voucher_id \n");
        lastMon.append("and gv.st_id = '" + condition.getStID() + "' \n");
        lastMon.append("and gv.vou_date < '" + stDate + "' \n");
        lastMon.append("and gv.isadjustperiod  = 0 \n");
        lastMon.append(status + "and gvd.as_code like '5%' \n");
        lastMon.append(advanceSql + " \n");
        //初始余额表
        StringBuffer balMon = new StringBuffer();
        balMon.append("union all \n");
        // Opening balances for as_code starting with 5 are read from the bs_* columns of
        // gl_remain.
        balMon.append("select gr.bs_code, gr.bs_name, gr.balance, 0 as this_mon, 0 as last_mon \n");
        balMon.append("from gl_remain gr \n");
        balMon.append("where gr.st_id = '" + condition.getStID() + "' \n");
        balMon.append("and gr.set_year = " + condition.getSetYear() + " \n");
        balMon.append("and gr.as_code like '5%' \n");

        StringBuffer conMon = new StringBuffer();

        String total = ", 0 as total_money";

        conMon.append(thisMon);
        // The branch selection and total_money logic are identical to getAccSql, so both flags
        // must stay in sync if either method is changed.
        if (condition.isShowLastBalande()) {
            conMon.append(lastMon);
            conMon.append(balMon);
        }
        if (condition.isShowSumMoney()) {
            total = ", last_money + this_money as total_money";
            if (!condition.isShowLastBalande()) {
                conMon.append(lastMon);
                conMon.append(balMon);
            }
        }

        //是否显示无发生额的科目
        StringBuffer add = new StringBuffer();
        if (condition.isFilterSubject()) {
            add.append("where this_money <>  0 \n");
            add.append("or last_money <>  0 \n");
            add.append("or total_money <> 0 \n");
        }
        StringBuffer pay = new StringBuffer();
        //以本月金额左连接
        pay.append("select type_id, bs_id, bs_name, nvl(last_money,0) as last_money, nvl(this_money,0) as this_money, nvl(total_money,0) as total_money \n");
        pay.append("from ( \n");
        pay.append("select bs.type_id, bs.chr_code as bs_id, bs.chr_name as bs_name, t1.this_money, t1.last_money" + total + " \n");
        pay.append("from ( \n");
        pay.append("select bs_code as bs_id, bs_name, sum(this_mon) as this_money, sum(balance) + sum(last_mon) as last_money \n");
        pay.append("from ( \n");
        // Sums are grouped by bs_code and bs_name. If one code carries two different names, it
        // yields two t1 rows and therefore two report lines for that subject.
        pay.append(conMon + ") group by bs_code, bs_name) t1, ele_budget_subject bs \n");
        pay.append("where t1.bs_id(+) = bs.chr_code \n");
        // Restricts the dictionary side to non-deleted subjects of type 22 or 11. Types outside
        // these two never appear, even when they have voucher amounts.
        pay.append("and bs.is_deleted = 0 and (bs.type_id = 22 or bs.type_id = 11)) \n");
        pay.append(add);
        pay.append("order by type_id desc, bs_id");
        return pay.toString();
    }

}
