/*
 * Builds SQL text for an account-book query. The result is either a list of voucher detail lines,
 * optionally preceded by an opening-balance row, or the same list broken down by the selected
 * grouping elements. getAccSql is the entry point. It chooses between the grouped builders
 * (getRemainSql, getVoucherDetailSql) and the ungrouped ones (getRemainSqlForNoGatherSql,
 * getVoucherDetailForNoGatherSql), joins balance and detail parts with union all, and appends an
 * order by. All builders read the same AccBookCommonConditionDto and share helpers for date
 * bounds, code-prefix filters and extra summary columns, so each balance select and its detail
 * partner emit matching column lists.
 */
package com.milatec.gl.accbook.dao;

import com.milatec.gl.accbook.dto.QueryField;
import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有的查询SQL的封装类
 *
 */
public class AccountBillSqlFactory extends CommonAccSqlFactory {

    public String findAccSqlByPaging(AccBookCommonConditionDto conditions, int rows, int page,
                                     boolean isCurCache) throws Exception {
        return null;
    }

    /**
     * Assembles the complete query. The union only works because each pair of builders emits the
     * same columns in the same order, so a column added to one builder must also be added to its
     * partner.
     */
    public String getAccSql(AccBookCommonConditionDto condition) {
        StringBuffer querySql = new StringBuffer();
        if (condition.isSumByEleLeve()) //根据到级别进行合计
        {
            if (condition.isContainRemain()) //包含上期余额
            {
                querySql.append(this.getRemainSql(condition));
                querySql.append(" union all \n");
            }
            querySql.append(this.getVoucherDetailSql(condition));
            querySql.append(" order by \n");

            // Grouped rows are ordered by the element code columns before date, voucher number and
            // line numbers, so rows of one element combination stay together.
            // getEleCodeQueryFields needs at least two selected group fields or it throws.
            querySql.append(" " + this.getEleCodeQueryFields(condition.getGroupFields()) + " ");
            querySql.append(" ,vou_date,voucher_no,main_line,detail_line \n");
        } else {
            // In the ungrouped branch with a balance requested, detail lines follow only when
            // isVouDetail is set; otherwise the query returns just the single opening-balance row.
            if (condition.isContainRemain()) {
                querySql.append(this.getRemainSqlForNoGatherSql(condition));
                if (condition.isVouDetail()) {
                    querySql.append(" union all \n");
                    querySql.append(this.getVoucherDetailForNoGatherSql(condition));
                } else {
                    querySql.append("");
                }
            } else {
                querySql.append(this.getVoucherDetailForNoGatherSql(condition));
            }
            querySql.append(" order by \n");
            // The opening row carries isadjustperiod -1, voucher_no -1 and a vou_date of the year
            // followed by '-00-00', which as text sorts ahead of every real date of that year, so
            // it comes first under this ordering.
            querySql
                    .append(" vou_date,isadjustperiod,voucher_no,main_line,detail_line \n");
        }
        return querySql.toString();
    }

    /**
     * Returns only the grouped opening-balance query, with no detail lines and no order by; it has
     * the same group-field precondition as getRemainSql.
     */
    public String getLastPeriodAccSql(AccBookCommonConditionDto condition) {
        StringBuffer querySql = new StringBuffer();
        querySql.append(this.getRemainSql(condition));

        return querySql.toString();
    }

    /**
     * 得到余额SQL
     *
     * @param condition
     * @return
     */
    private String getRemainSqlForNoGatherSql(AccBookCommonConditionDto condition) {
        // Produces one ungrouped row. The outer select sums two inner parts: voucher movements
        // dated before the query start, and the rows of gl_remain. It reports remain+total_money
        // as the balance. Example with balance way 1: earlier vouchers with debit 500 and credit
        // 200 give total_money 300; a gl_remain row with balance 1000 and no debit or credit gives
        // remain 1000; the balance column is 1300.
        StringBuffer querySql = new StringBuffer();
        querySql.append(" select '" + condition.getSetYear()
                + "-00-00' as vou_date, \n");
        querySql.append("     -1         as voucher_no,      \n");
        querySql.append("     '上期发生'  as remark,  \n");
        querySql.append("    sum(deb_money) as deb_money,        \n");
        querySql.append("    sum(cre_money) as cre_money,        \n");
        querySql.append("    sum(remain+total_money) as balance, \n");
        querySql.append("    '上期发生'                      as summary, \n");
        querySql.append("    -1                      as isadjustperiod \n");
        // Empty placeholder columns for the extra summary elements keep the column count equal to
        // getVoucherDetailForNoGatherSql's select, which the union in getAccSql requires.
        querySql.append("    "
                + this.getRemarkEleForRemain(condition.getSummaryFields(),
                condition.getGroupFields()));
        querySql.append("    ,'0' as main_line, \n");
        querySql.append("    0 as detail_line \n");
        querySql.append("    from ( \n");
        querySql.append(" select \n");
        querySql.append("    sum(gvd.deb_money) as deb_money, \n");
        querySql.append("    sum(gvd.cre_money) as cre_money, \n");
        // Only ways 1 and 0 add a total_money column, so the condition must hold one of them for
        // the inner select to be complete. Way 1 gives debit minus credit; way 0 gives credit
        // minus debit.
        if (condition.getAssistBalanceWay() == 1) {
            querySql
                    .append("    sum(gvd.deb_money)-sum(gvd.cre_money) as total_money, \n");
        } else if (condition.getAssistBalanceWay() == 0) {
            querySql
                    .append("    sum(gvd.cre_money)-sum(gvd.deb_money) as total_money, \n");
        }
        querySql.append("    0 as remain \n");
        querySql.append(" from gl_voucher_detail gvd,gl_voucher gv \n");
        querySql.append(" where gv.voucher_id = gvd.voucher_id  \n");
        querySql.append("     and gv.set_year='" + condition.getSetYear()
                + "'    \n");
        querySql.append("     and gv.st_id = '" + condition.getStID()
                + "' \n");
        querySql.append(" and     gvd.st_id='" + condition.getStID() + "'");
        querySql.append(this.getQueryConditionsForVoucher(condition
                .getQueryFields()));

        // Everything strictly before the query start counts toward the prior balance. Query type
        // "0" takes the start from getStartTime. Otherwise the code compares against an explicit
        // start date, or, for period queries, the month text at positions 6 to 7 of vou_date. If
        // none of the three applies, no date bound is added.
        if (condition.getQueryType().equals("0")) //按期间
        {
            // 将期间转成时间，切记！！
            querySql.append(" and gv.vou_date < '"
                    + this.getStartTime(condition) + "'");
        } else if (condition.isDateQuery()) {
            querySql.append(" and gv.vou_date < '" + condition.getStartTime()
                    + "' \n");
        } else if (condition.isPeriodQuery()) {
            querySql.append(" and substr(gv.vou_date,6,2) < '"
                    + condition.getStartPeriod() + "' \n");
        }
        // With adjustment vouchers enabled, rows with isadjustperiod 1 count as well as 0; the
        // detail selects apply the same rule, so balance and detail agree.
        if (condition.getAdjustVoucher() == true) {
            querySql
                    .append(" and (gv.isadjustperiod = 1 or gv.isadjustperiod = 0) \n");
        } else {
            querySql.append(" and gv.isadjustperiod = 0 \n");
        }

        // When record vouchers are not wanted, only vouchers whose status is '2' are counted.
        if (condition.getRecordVoucher() == false) {
            querySql.append(" and gv.status = '2'");
        }
        querySql.append(" "
                + this.getConsByRemarks(condition.getQueryFields()));
        querySql.append(" union all \n");
        querySql.append(" select    \n");
        querySql.append("     sum(gvd.deb_money) as deb_money, \n");
        querySql.append("     sum(gvd.cre_money) as cre_money, \n");
        querySql.append("     0 as total_money, \n");
        // The gl_remain part moves the stored balance by that row's own debit and credit, signed
        // by the balance way. Here every value other than 1 takes the second form, unlike the
        // voucher part above.
        if (condition.getAssistBalanceWay() == 1) //如果辅助核算是借方余额
        {
            querySql
                    .append("     sum(gvd.balance+gvd.deb_money-gvd.cre_money) as remain \n");
        } else {
            querySql
                    .append("     sum(gvd.balance-gvd.deb_money+gvd.cre_money) as remain \n");
        }

        // gl_remain is also aliased gvd, so the 'gvd.'-prefixed filters from
        // getQueryConditionsForRemain apply to it unchanged.
        querySql.append(" from gl_remain gvd ");
        querySql.append("     where gvd.set_year='" + condition.getSetYear()
                + "'    \n");
        querySql.append("     and gvd.st_id = '" + condition.getStID()
                + "' \n");
        querySql.append(this.getQueryConditionsForRemain(condition
                .getQueryFields()) + "\n");
        querySql.append(" " + condition.getAdvancedSql());
        querySql.append(" ) \n");

        return querySql.toString();
    }

    /**
     * 得到凭证明细SQL
     *
     * @return
     */
    private String getVoucherDetailForNoGatherSql(AccBookCommonConditionDto condition) {
        // Returns one row per voucher detail line inside the query range. Its columns must match
        // getRemainSqlForNoGatherSql in order and count.
        StringBuffer querySql = new StringBuffer();
        querySql.append(" select \n");
        querySql.append("     gv.vou_date   as vou_date,   \n");
        querySql.append("     gv.voucher_no as voucher_no, \n");
        querySql.append("     gvd.remark as remark, \n");
        querySql.append("     gvd.deb_money as deb_money, \n");
        querySql.append("     gvd.cre_money as cre_money, \n");

        // balance is the movement of this one line, not a running total. Way 1 gives debit minus
        // credit, and any other value gives credit minus debit; for example, debit 0 and credit 80
        // under way 1 gives -80.
        if (condition.getAssistBalanceWay() == 1) {
            querySql.append("     gvd.deb_money-gvd.cre_money as balance, \n");
        } else {
            querySql.append("     gvd.cre_money-gvd.deb_money as balance, \n");
        }

        querySql.append("     gvd.summary as summary,  \n");
        querySql.append("     gv.isadjustperiod as isadjustperiod \n");
        querySql.append("    "
                + this.getRemarkEleForVoucher(condition.getSummaryFields(),
                condition.getGroupFields()));
        querySql.append("    ,gvd.main_line   as main_line, \n");
        querySql.append("    gvd.detail_line as detail_line \n");

        querySql.append(" from  \n");
        querySql.append("     gl_voucher_detail gvd,gl_voucher gv \n");
        querySql.append(" where gv.voucher_id = gvd.voucher_id \n");
        querySql.append("     and gv.set_year='" + condition.getSetYear()
                + "' and gv.st_id='" + condition.getStID() + "'  \n");
        // Query type "0" brackets the range inclusively by getStartTime and getEndTime. Because
        // vou_date is compared as text, the bounds only work in the same zero-padded
        // year-month-day form.
        if (condition.getQueryType().equals("0")) //按期间
        {
            // 将期间转成时间，切记！！
            querySql.append("     and gv.vou_date >= '"
                    + this.getStartTime(condition) + "'");
            querySql.append("     and gv.vou_date <= '"
                    + this.getEndTime(condition) + "'");
        } else if (condition.isDateQuery()) {
            querySql.append(" and gv.vou_date >= '" + condition.getStartTime()
                    + "' \n");
            querySql.append(" and gv.vou_date <= '" + condition.getEndTime()
                    + "' \n");
        } else if (condition.isPeriodQuery()) {
            querySql.append(" and substr(gv.vou_date,6,2) >= '"
                    + condition.getStartPeriod() + "' \n");
            querySql.append(" and substr(gv.vou_date,6,2) <= '"
                    + condition.getEndPeriod() + "' \n");
        }
        if (condition.getAdjustVoucher() == true) {
            querySql
                    .append(" and (gv.isadjustperiod = 1 or gv.isadjustperiod = 0) \n");
        } else {
            querySql.append(" and gv.isadjustperiod = 0 \n");
        }

        if (condition.getRecordVoucher() == false) {
            querySql.append(" and gv.status = '2'");
        }
        querySql.append(" " + condition.getAdvancedSql());
        // The code-prefix filters begin with their own " and", so they can follow the preceding
        // condition directly.
        querySql.append(this.getQueryConditionsForVoucher(condition
                .getQueryFields()));
        querySql.append(" "
                + this.getConsByRemarks(condition.getQueryFields()));

        return querySql.toString();
    }

    /**
     * 得到摘要项目
     *
     * @param remarkEleList
     * @param groupList
     * @return
     */
    private String getRemarkEleForVoucher(List remarkEleList, List groupList) {
        // Builds the extra summary columns for a detail select. Group fields are collected from
        // the second selected one onward, because the grouped builders already emit those as
        // columns. Summary fields whose id is among them are left out, so no column appears twice.
        // REMARK and SUMMARY are skipped by exact id, since the select already has remark and
        // summary columns.
        List eleNameList = new ArrayList();
        int iStartIndex = 0;
        for (int i = 0; (groupList != null) && (i < groupList.size()); i++) {
            QueryField field = (QueryField) groupList.get(i);
            if (field.isSelected() == true) {
                String eleCode = field.getId().toLowerCase();
                iStartIndex++;

                if (iStartIndex != 1) {
                    eleNameList.add(eleCode.toLowerCase());
                }
            }
        }

        List selList = new ArrayList();
        StringBuffer whereSB = new StringBuffer();
        // Unlike groupList, remarkEleList is read without a null check, so it must be non-null.
        for (int i = 0; i < remarkEleList.size(); i++) {
            QueryField qf = (QueryField) remarkEleList.get(i);
            if ((qf.isSelected() == true) && !qf.getId().equals("REMARK")
                    && !qf.getId().equals("SUMMARY")) {
                selList.add(qf);
            }
        }
        if ((selList == null) || (selList.size() == 0)) {
            return "";
        }
        for (int i = 0; (selList != null) && (i < selList.size()); i++) {
            QueryField field = (QueryField) selList.get(i);
            if ((field.isSelected() == true)
                    && (eleNameList.contains(field.getId().toLowerCase()) == false)) {
                // Each entry ends in ", ", and the substring below strips that from the last one.
                whereSB.append(" " + field.getId() + "_code , ");
            }
        }
        // Example: group fields ACCT and DEPT are selected, and summary fields DEPT, PRJ and
        // REMARK are selected. DEPT is dropped as a group column and REMARK by id, leaving "
        // PRJ_code , ", which becomes ", PRJ_code ". The leading comma lets the caller append this
        // right after the preceding column. If every candidate was dropped, the buffer is empty
        // and an empty string is returned.
        if (("," + whereSB.toString()).length() > 2) {
            return ","
                    + whereSB
                    .toString()
                    .substring(0, whereSB.toString().length() - 2);
        } else {
            return "";
        }
    }

    /**
     * 得到摘要项目
     *
     * @param remarkEleList
     * @param groupList
     * @return
     */
    private String getRemarkEleForRemain(List remarkEleList, List groupList) {
        // Mirrors getRemarkEleForVoucher with the same filtering, but emits empty-string literals
        // under the same aliases, since the balance row has no element codes. Both methods must
        // keep identical selection rules, or the union in getAccSql gets mismatched columns.
        List eleNameList = new ArrayList();
        int iStartIndex = 0;
        for (int i = 0; (groupList != null) && (i < groupList.size()); i++) {
            QueryField field = (QueryField) groupList.get(i);
            if (field.isSelected() == true) {
                String eleCode = field.getId().toLowerCase();
                iStartIndex++;

                if (iStartIndex != 1) {
                    eleNameList.add(eleCode.toLowerCase());
                }
            }
        }

        List selList = new ArrayList();
        StringBuffer whereSB = new StringBuffer();
        for (int i = 0; i < remarkEleList.size(); i++) {
            QueryField qf = (QueryField) remarkEleList.get(i);
            if ((qf.isSelected() == true) && !qf.getId().equals("REMARK")
                    && !qf.getId().equals("SUMMARY")) {
                selList.add(qf);
            }
        }
        if ((selList == null) || (selList.size() == 0)) {
            return "";
        }
        for (int i = 0; (selList != null) && (i < selList.size()); i++) {
            QueryField field = (QueryField) selList.get(i);
            if ((field.isSelected() == true)
                    && (eleNameList.contains(field.getId().toLowerCase()) == false)) {
                // For example, a PRJ field yields " '' as PRJ_code , ".
                whereSB.append(" '' as " + field.getId() + "_code , ");
            }
        }
        if (("," + whereSB.toString()).length() > 2) {
            return ","
                    + whereSB
                    .toString()
                    .substring(0, whereSB.toString().length() - 2);
        } else {
            return "";
        }
    }

    /**
     * 得到余额SQL
     *
     * @param condition
     * @return
     */
    private String getRemainSql(AccBookCommonConditionDto condition) {
        // The code uses groupFields in three places: as select columns, as the group by list of
        // both inner parts, and as the group by list of the outer query. That gives each element
        // combination its own opening row. It holds the id and code pairs of the group elements
        // after the first. The outer select reads them from the derived table under the same
        // names.
        String groupFields = getEleQueryFieldsForVoucher(condition
                .getGroupFields());

        StringBuffer querySql = new StringBuffer();
        querySql.append(" select '"
                + condition.getSetYear()
                + "-00-00' as vou_date, \n");
        querySql.append("     -1         as voucher_no,      \n");
        querySql.append("     '上期发生'  as remark,  \n");
        querySql.append("    sum(deb_money) as deb_money,        \n");
        querySql.append("    sum(cre_money) as cre_money,        \n");
        querySql.append("    sum(remain+total_money) as balance, \n");
        querySql.append("    '上期发生'                      as summary , \n");
        querySql.append("    -1                             as isadjustperiod, \n");

        // No comma is added here, because the preceding line ends in one and getRemarkEleForRemain
        // begins with one.
        querySql.append(groupFields);
        querySql.append("    "
                + this.getRemarkEleForRemain(condition.getSummaryFields(),
                condition.getGroupFields()));
        querySql.append("    ,'0' as main_line   \n");
        querySql.append("    ,0 as detail_line \n");
        querySql.append("    from ( \n");
        querySql.append(" select \n");
        querySql.append("    sum(gvd.deb_money) as deb_money, \n");
        querySql.append("    sum(gvd.cre_money) as cre_money, \n");

        if (condition.getAssistBalanceWay() == 1) {
            querySql
                    .append("    sum(gvd.deb_money)-sum(gvd.cre_money) as total_money, \n");
        } else if (condition.getAssistBalanceWay() == 0) {
            querySql
                    .append("    sum(gvd.cre_money)-sum(gvd.deb_money) as total_money, \n");
        }
        querySql.append("    0 as remain, \n");
        querySql.append(groupFields);
        querySql.append(" from gl_voucher_detail gvd,gl_voucher gv \n");
        querySql.append(" where gv.voucher_id = gvd.voucher_id  \n");
        querySql.append("     and gv.set_year='" + condition.getSetYear()
                + "'    \n");
        querySql.append("     and gv.st_id = '" + condition.getStID()
                + "' \n");
        querySql.append(" and     gvd.st_id='" + condition.getStID() + "'");
        querySql.append(this.getQueryConditionsForVoucher(condition
                .getQueryFields()));

        if (condition.getQueryType().equals("0")) //按期间
        {
            // 将期间转成时间，切记！！
            querySql.append(" and gv.vou_date < '"
                    + this.getStartTime(condition) + "'");
        } else if (condition.isDateQuery()) {
            querySql.append(" and gv.vou_date < '" + condition.getStartTime()
                    + "' \n");
        } else if (condition.isPeriodQuery()) {
            querySql.append(" and substr(gv.vou_date,6,2) < '"
                    + condition.getStartPeriod() + "' \n");
        }
        /** 以下为有关高级查询过滤条件的SQL项目 */
        querySql.append(" " + condition.getAdvancedSql());
        if (condition.getAdjustVoucher() == true) {
            querySql
                    .append(" and (gv.isadjustperiod = 1 or gv.isadjustperiod = 0) \n");
        } else {
            querySql.append(" and gv.isadjustperiod = 0 \n");
        }

        if (condition.getRecordVoucher() == false) {
            querySql.append(" and gv.status = '2'");
        }
        querySql.append(" "
                + this.getConsByRemarks(condition.getQueryFields()));
        // Each inner part groups by the element columns before the union. The outer select groups
        // again to add the voucher and gl_remain contributions of one combination into a single
        // row.
        querySql.append(" group by  \n");
        querySql.append(" " + groupFields + "\n");
        querySql.append(" union all \n");
        querySql.append(" select    \n");
        querySql.append("     sum(gvd.deb_money) as deb_money, \n");
        querySql.append("     sum(gvd.cre_money) as cre_money, \n");
        querySql.append("     0 as total_money, \n");
        if (condition.getAssistBalanceWay() == 1) //如果辅助核算是借方余额
        {
            querySql
                    .append("     sum(gvd.balance+gvd.deb_money-gvd.cre_money) as remain, \n");
        } else {
            querySql
                    .append("     sum(gvd.balance-gvd.deb_money+gvd.cre_money) as remain, \n");
        }
        querySql.append(groupFields);
        querySql.append(" from gl_remain gvd ");
        querySql.append("     where gvd.set_year='" + condition.getSetYear()
                + "'    \n");
        querySql.append("     and gvd.st_id = '" + condition.getStID()
                + "' \n");
        querySql.append(this.getQueryConditionsForRemain(condition
                .getQueryFields()) + "\n");
        querySql.append(" " + condition.getAdvancedSql());
        querySql.append(" group by  \n");
        querySql.append(" " + groupFields + " ) \n");
        querySql.append(" group by  \n");
        querySql.append(" " + groupFields + "  \n");
        return querySql.toString();
    }

    /**
     * Start of the range for query type "0". A whole-year selection starts on the first day of the
     * year; a period selection starts on the first day of that period's month; with neither flag
     * set, a fixed literal date is returned. The period value is pasted in as is, so it must have
     * two digits to compare correctly against vou_date text.
     */
    private String getStartTime(AccBookCommonConditionDto condition) {
        if (condition.getSelectYear()) {
            return condition.getSetYear() + "-01-01";
        } else if (condition.getPeriod()) {
            return condition.getSetYear() + "-" + condition.getPeriodValue()
                    + "-01";
        } else {
            return "2008-01-01";
        }
    }

    /**
     * A year selection ends on the last day of December, and a period selection on the last day of
     * that month, as found by getLastDayPerMonth. With neither flag set, the result stays an empty
     * string.
     */
    private String getEndTime(AccBookCommonConditionDto condition) {
        String endTime = "";

        if (condition.getSelectYear()) {
            endTime = condition.getSetYear() + "-" + "12" + "-" + "31";
        } else if (condition.getPeriod()) {
            endTime = condition.getSetYear() + "-" + condition.getPeriodValue()
                    + "-"
                    + getLastDayPerMonth(condition.getSetYear(), condition
                    .getPeriodValue());
        }

        return endTime;
    }

    /**
     * 得到指定年月的最后一天
     */
    private String getLastDayPerMonth(String year, String month) {
        // Both arguments must parse as integers, or parseInt throws NumberFormatException; a
        // period such as "02" parses as 2.
        int iYear = Integer.parseInt(year);
        int iMonth = Integer.parseInt(month);
        // Gregorian leap rule: a year divisible by 400, or by 4 but not by 100, gives 29 for month
        // 2; a year divisible by 100 but not by 400 gives 28.
        if (((iYear % 100 == 0) && (iYear % 400 == 0))
                || (((iYear % 4) == 0) && ((iYear % 100) != 0))) {
            // Months that are neither listed nor 2 fall through to 30, and so do values outside 1
            // to 12.
            if (iMonth == 1 || iMonth == 3 || iMonth == 7 || iMonth == 8
                    || iMonth == 10 || iMonth == 12 || iMonth == 5) {
                return "31";
            } else if (iMonth == 2) {
                return "29";
            } else {
                return "30";
            }
        } else {
            if (iMonth == 1 || iMonth == 3 || iMonth == 7 || iMonth == 8
                    || iMonth == 10 || iMonth == 12 || iMonth == 5) {
                return "31";
            } else if (iMonth == 2) {
                return "28";
            } else {
                return "30";
            }
        }
    }

    /**
     * Turns the selected query fields into prefix filters on element code columns under the gvd
     * alias. Example: id DEPT with code 01 gives " and gvd.DEPT_code like '01%'", which matches
     * any code starting with 01. Remark and summary ids are skipped case-insensitively, as are
     * fields with a null or empty code. An empty or null list yields " and 1=1", so callers can
     * append the result unconditionally.
     */
    protected String getQueryConditionsForRemain(List queryFields) {
        StringBuffer whereSB = new StringBuffer();

        if ((queryFields == null) || (queryFields.size() == 0)) {
            whereSB.append(" and 1=1");
        } else {
            for (int i = 0; (queryFields != null) && (i < queryFields.size()); i++) {
                QueryField field = (QueryField) queryFields.get(i);
                if ((field.getId().toLowerCase().equals("remark") == false)
                        && (field.getId().toLowerCase().equals("summary") == false)
                        && (field.isSelected() == true)
                        && (field.getCode() != null)
                        && (!"".equalsIgnoreCase(field.getCode()))) {

                    whereSB
                            .append(" and gvd.")
                            .append(field.getId() + "_code like '")
                            .append(field.getCode()).append("%'");
                }
            }
        }

        return whereSB.toString();
    }

    /**
     * Produces the same text as getQueryConditionsForRemain, since both queried tables use the
     * alias gvd. Keeping the two in step keeps balance and detail rows filtered alike.
     */
    protected String getQueryConditionsForVoucher(List queryFields) {
        StringBuffer whereSB = new StringBuffer();

        if ((queryFields == null) || (queryFields.size() == 0)) {
            whereSB.append(" and 1=1");
        } else {
            for (int i = 0; (queryFields != null) && (i < queryFields.size()); i++) {
                QueryField field = (QueryField) queryFields.get(i);
                if ((field.getId().toLowerCase().equals("remark") == false)
                        && (field.getId().toLowerCase().equals("summary") == false)
                        && (field.isSelected() == true)
                        && (field.getCode() != null)
                        && (!"".equalsIgnoreCase(field.getCode()))) {

                    whereSB
                            .append(" and gvd.")
                            .append(field.getId() + "_code like '")
                            .append(field.getCode()).append("%'");
                }
            }
        }
        return whereSB.toString();
    }

    /**
     * 得到凭证明细SQL
     *
     * @return
     */
    private String getVoucherDetailSql(AccBookCommonConditionDto condition) {
        // Grouped counterpart of the detail select. After isadjustperiod it emits the group
        // element id and code columns from getEleQueryFieldsForVoucher, so its column list lines
        // up with getRemainSql for the union. Its range, adjustment and status filters match
        // getVoucherDetailForNoGatherSql.
        StringBuffer querySql = new StringBuffer();
        querySql.append(" select \n");
        querySql.append("     gv.vou_date   as vou_date,   \n");
        querySql.append("     gv.voucher_no as voucher_no, \n");
        querySql.append("     gvd.remark as remark, \n");
        querySql.append("     gvd.deb_money as deb_money, \n");
        querySql.append("     gvd.cre_money as cre_money, \n");

        if (condition.getAssistBalanceWay() == 1) {
            querySql.append("     gvd.deb_money-gvd.cre_money as balance, \n");
        } else {
            querySql.append("     gvd.cre_money-gvd.deb_money as balance, \n");
        }

        querySql.append("     gvd.summary as summary,  \n");
        querySql.append("     gv.isadjustperiod as isadjustperiod, \n");

        querySql.append("    "
                + this.getEleQueryFieldsForVoucher(condition.getGroupFields()));
        querySql.append("    "
                + this.getRemarkEleForVoucher(condition.getSummaryFields(),
                condition.getGroupFields()));
        // main_line and detail_line keep their own names, which the order by in getAccSql refers
        // to.
        querySql.append("    ,gvd.main_line,  \n");
        querySql.append("    gvd.detail_line \n");

        querySql.append(" from  \n");
        querySql.append("     gl_voucher_detail gvd,gl_voucher gv \n");
        querySql.append(" where gv.voucher_id = gvd.voucher_id \n");
        querySql.append("     and gv.set_year='" + condition.getSetYear()
                + "' and gv.st_id='" + condition.getStID() + "'  \n");
        if (condition.getQueryType().equals("0")) //按期间
        {
            // 将期间转成时间，切记！！
            querySql.append("     and gv.vou_date >= '"
                    + this.getStartTime(condition) + "'");
            querySql.append("     and gv.vou_date <= '"
                    + this.getEndTime(condition) + "'");
        } else if (condition.isDateQuery()) {
            querySql.append(" and gv.vou_date >= '" + condition.getStartTime()
                    + "' \n");
            querySql.append(" and gv.vou_date <= '" + condition.getEndTime()
                    + "' \n");
        } else if (condition.isPeriodQuery()) {
            querySql.append(" and substr(gv.vou_date,6,2) >= '"
                    + condition.getStartPeriod() + "' \n");
            querySql.append(" and substr(gv.vou_date,6,2) <= '"
                    + condition.getEndPeriod() + "' \n");
        }

        /** 以下为有关高级查询过滤条件的SQL项目 */
        querySql.append(" " + condition.getAdvancedSql());

        if (condition.getAdjustVoucher() == true) {
            querySql
                    .append(" and (gv.isadjustperiod = 1 or gv.isadjustperiod = 0) \n");
        } else {
            querySql.append(" and gv.isadjustperiod = 0 \n");
        }

        querySql.append(this.getQueryConditionsForVoucher(condition
                .getQueryFields()));

        if (condition.getRecordVoucher() == false) {
            querySql.append(" and gv.status = '2'");
        }
        querySql.append(" "
                + this.getConsByRemarks(condition.getQueryFields()));

        return querySql.toString();
    }

    /**
     * 得到结转项目
     *
     * @param groupList
     * @return
     */
    private String getEleQueryFieldsForVoucher(List groupList) {
        // The first selected group field is skipped, and each later one adds its lower-cased id
        // with _id and _code suffixes. Example: ACCT, DEPT and PRJ selected give
        // "dept_id,dept_code,prj_id,prj_code". The final substring drops the trailing comma, so at
        // least two selected group fields are needed; with fewer, the string is empty and
        // substring(0, -1) throws StringIndexOutOfBoundsException.
        int iStartIndex = 0;
        String groupFields = "";
        for (int i = 0; (groupList != null) && (i < groupList.size()); i++) {
            QueryField field = (QueryField) groupList.get(i);
            if (field.isSelected() == true) {
                String eleCode = field.getId().toLowerCase();
                iStartIndex++;

                if (iStartIndex != 1) {
                    groupFields += eleCode + "_id," + eleCode + "_code,";
                }
            }
        }
        return groupFields.substring(0, groupFields.length() - 1);
    }

    /**
     * 得到结转项目
     *
     * @param groupList
     * @return
     */
    private String getEleCodeQueryFields(List groupList) {
        // Returns the code columns only, for ordering. The same example gives
        // "dept_code,prj_code", and the same precondition of at least two selected group fields
        // applies.
        int iStartIndex = 0;
        String groupFields = "";
        for (int i = 0; (groupList != null) && (i < groupList.size()); i++) {
            QueryField field = (QueryField) groupList.get(i);
            if (field.isSelected() == true) {
                String eleCode = field.getId().toLowerCase();
                iStartIndex++;

                if (iStartIndex != 1) {
                    groupFields += eleCode + "_code,";
                }
            }
        }
        return groupFields.substring(0, groupFields.length() - 1);
    }

    protected String findAccBookForSql(AccBookCommonConditionDto conditions) {
        return null;
    }

    public String findRemainForSql(AccBookCommonConditionDto conditions, String isDebit, boolean isAssist) {
        return null;
    }

    protected String findVoucherForSql(AccBookCommonConditionDto conditions) {
        return null;
    }

    protected String findSpareVoucherForSql(AccBookCommonConditionDto conditions) {
        return null;
    }
}
