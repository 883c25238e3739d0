/*
 * Builds Oracle SQL text for a subject ledger book, and for the per-group row counts used to page
 * it, from the filters in an AccBookCommonConditionDto. The ledger query is a union all of
 * branches with the same column positions: an opening-balance row from vw_gl_remain, an optional
 * prior-period sum, the individual voucher lines, and per-month total rows. Callers reach it
 * through findAccSqlByPaging, which can wrap it in rownum paging. getVoucherDetailCountSql builds
 * a parallel union of counting selects, each returning a count column plus the selected group
 * columns, and sums them per group. Most branches repeat one filter set: ledger id, year, period
 * or date range, adjustment-period flag, posted status, query-field conditions, remark conditions
 * and the advanced SQL from the conditions. Condition values placed inside quoted literals go
 * through escapeLiteral, while getAdvancedSql() is appended as given.
 */
package com.milatec.gl.accbook.dao;

import com.milatec.gl.accbook.dto.QueryField;
import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.gl.configmanage.accset.dto.SubjectAccBookConditionDto;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>Title:科目账的Sql工厂类<p/>
 */

public class SubjectAccSqlFactory extends CommonAccSqlFactory {

    /***
     * 作用 找到科目会计账簿的sql
     * @param conditions 条件类
     * @return
     */
    protected String findAccBookForSql(AccBookCommonConditionDto conditions) {
        // isLastPeriod decides whether the prior-period row is added. It becomes true only when
        // the period value is neither "1" nor "01" and getPeriod() is true. For example, period
        // "03" with getPeriod() true adds the summed activity of months 01 and 02. Month 1 has
        // nothing earlier in the year to sum.
        boolean isLastPeriod = false;
        StringBuffer sqlBuffer = new StringBuffer();
        // getPeriodValue() is dereferenced directly by equals, so the conditions must carry a
        // non-null period value for this path.
        String startMonth = conditions.getPeriodValue();

        if (!startMonth.equals("1") && !startMonth.equals("01")) // 由于查询类型没有按日期查，这里给这个默认值
        {
            if (conditions.getPeriod()) // 如果按期查，而且为单期，才需要查累计,否则为具体期间不用查。
                isLastPeriod = true;
            else
                isLastPeriod = false;

        } else if (conditions.getSelectYear()) // 如果选择全年.
        {
            // The whole-year branch only restates the initial false; selecting the whole year
            // never adds a prior-period row here.
            isLastPeriod = false;
        }

        // The opening-balance select always comes first. Its column aliases name the whole union,
        // because union all takes names from the first branch and matches the other branches by
        // position.
        sqlBuffer.append(findRemainForSql(conditions, "", false));

        // Both arms append the detail lines and then the month/year totals. The only difference is
        // the prior-period row, inserted between the opening balance and the details when
        // isLastPeriod is true.
        if (isLastPeriod) {
            sqlBuffer.append(" union all \n");
            sqlBuffer.append(findSpareVoucherForSql(conditions));

            sqlBuffer.append(" union all \n");
            sqlBuffer.append(findVoucherDetailForSql(conditions));

            sqlBuffer.append("union all \n");
            sqlBuffer.append(findVoucherForSql(conditions));
        } else {
            sqlBuffer.append(" union all \n");
            sqlBuffer.append(findVoucherDetailForSql(conditions));

            sqlBuffer.append("union all \n");
            sqlBuffer.append(findVoucherForSql(conditions));
        }

        //外层套一层,条件加isadjustperiod
        StringBuffer sb = new StringBuffer();
        // The union is wrapped in an outer select so one order by covers every branch.
        // substr(vou_date,6,2) takes the two month characters of a yyyy-mm-dd string. The opening
        // and prior-period rows are dated year-00-00, so they get month "00" and sort ahead of
        // month "01".
        sb.append(" select * from ( \n");
        sb.append(sqlBuffer.toString());
        sb.append(") ");

        // Within one month, isadjustperiod 0 rows come before isadjustperiod 1 rows, and the total
        // rows are among the latter. voucher_no then breaks ties: -1 (opening) before 0 (prior
        // period), and 9999 (month total) before 10000 (year total). main_line and detail_line
        // keep the lines of one voucher in line order.
        sb.append(
                " order by substr(vou_date,6,2),isadjustperiod, voucher_no,main_line,detail_line \n");

        return sb.toString();
    }

    /**
     * 找到查询区间的明细sql
     * @param conditions 条件类
     * @return
     */
    protected String findAccBookForQuerySql(AccBookCommonConditionDto conditions) {
        // This makes the same prior-period decision as findAccBookForSql, but it is driven by the
        // query mode. The date and period checks are separate ifs. Because the period check runs
        // second, its whole-year branch can reset a true set by the date check back to false.
        boolean isLastPeriod = false;

        StringBuffer sqlBuffer = new StringBuffer();

        String startMonth = conditions.getStartPeriod(); //开始期间

        if (conditions.isDateQuery()) // 凭证日期
        {
            // 如果是当前年，且开始日期不是1月1日
            if ((conditions.getStartTime().substring(0, 4).equals(conditions.
                    getSetYear())) &&
                conditions.getStartTime().indexOf("01-01") == -1) {
                isLastPeriod = true;
            } else {
                isLastPeriod = false;
            }
        }

        if (conditions.isPeriodQuery()) //会计期间
        {
            // In period mode, any start period other than "1" or "01" adds the prior-period row.
            // There is no getPeriod() test here, unlike the period-only builder.
            if (!(startMonth.equals("1") || startMonth.equals("01"))) // 只要不是1月份，就要查上期发生
            {
                isLastPeriod = true;
            } else if (conditions.getSelectYear()) // 如果选择全年
            {
                isLastPeriod = false;
            }
        }
        // The opening-balance row comes first, as in findAccBookForSql, and supplies the column
        // names of the union.
        sqlBuffer.append(findRemainForSql(conditions, "", false));

        if (isLastPeriod) {
            sqlBuffer.append(" union all \n");
            sqlBuffer.append(findSpareVoucherForSql(conditions));

            sqlBuffer.append(" union all \n");
            sqlBuffer.append(findVoucherDetailForSql(conditions));

            sqlBuffer.append("union all \n");
            sqlBuffer.append(findVoucherForSql(conditions));
        } else {
            sqlBuffer.append(" union all \n");
            sqlBuffer.append(findVoucherDetailForSql(conditions));

            sqlBuffer.append("union all \n");
            sqlBuffer.append(findVoucherForSql(conditions));
        }

        // The order by follows the last union branch with no wrapping select; Oracle applies a
        // trailing order by to the whole compound result. Sorting by the full vou_date string puts
        // year-00-00 rows first, and total rows, dated on the month's last day, after that month's
        // lines.
        sqlBuffer.append(" order by vou_date, isadjustperiod,voucher_no \n");

        // For a SubjectAccBookConditionDto with selected summary codes, these join the sort after
        // voucher_no. With ids ABC and XY the fragment becomes " , ABC_code , XY_code ". That
        // fragment sits before main_line and detail_line.
        if (conditions instanceof SubjectAccBookConditionDto) {
            List selSummaryFields = getSelectedFields(conditions.
                    getSummaryFields());
            if (selSummaryFields.size() != 0)
                sqlBuffer.append(" , " + getSummayGroupFields(selSummaryFields));
        }

        sqlBuffer.append(" ,main_line,detail_line ");

        return sqlBuffer.toString();
    }

    public String findAccSqlByPaging(AccBookCommonConditionDto conditions,
                                     int rows, int page, boolean isCurCache) throws
            Exception {

        // Without the cache flag, query type "0" goes to findAccBookForSql and any other type goes
        // to findAccBookForQuerySql; rows and page are ignored, so the full result comes back.
        // With isCurCache true, findAccBookForSql is used whatever the query type, and its result
        // is wrapped by getSqlByPageInfo.
        String sql = "";

        if (! isCurCache) {
            if (conditions.getQueryType().equals("0")) // 期间查询
            {
                sql = findAccBookForSql(conditions);
            } else // 日期区间查询
            {
                sql = findAccBookForQuerySql(conditions);
            }

        } else {
            sql = findAccBookForSql(conditions);
            sql = this.getSqlByPageInfo(sql, rows, page);
        }

        return sql;
    }

    /**
     * 按页取流水账
     * @param sql 原始查询语句
     * @param rows 每页条数
     * @param page 页码
     * @return
     */
    private String getSqlByPageInfo(String sql, int rows, int page) {
        // This is Oracle rownum paging. The inner select numbers rows coming out of the wrapped,
        // already ordered query and stops at rows*page. The outer select keeps num >
        // (page-1)*rows. For example, rows=20 and page=3 give rownum <= 60 and num > 40, which is
        // result rows 41 to 60. Page 0 gives rownum <= 0 and so no rows.
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append(" select * ");
        sqlBuffer.append(" from (select rowNum num,  balanceAccBook.* from ");
        sqlBuffer.append(new StringBuffer().append( " ( ")
                .append(sql).append( " ) ")
                .toString());
        sqlBuffer.append(new StringBuffer()
                .append(  " balanceAccBook where rownum < =")
                .append(rows * page)
                .append( " ) a where a.num > ")
                .append((page - 1) * rows) .append("")
                .toString());
        return sqlBuffer.toString();
    }

    /**
     * 找到期初数
     * @param conditions 查询条件类
     * @param isDebit String 方向借贷
     * @param isAssist boolean 辅助核算
     * @return
     */
    public String findRemainForSql(AccBookCommonConditionDto conditions,
                                   String isDebit, boolean isAssist) {
        // Produces the opening-balance row: sums of debit, credit and balance over every
        // vw_gl_remain row for the ledger and year that passes the query-field conditions and the
        // advanced SQL. There is no group by, so the select yields exactly one row, with null sums
        // when nothing matches.
        StringBuffer selectSB = new StringBuffer();
        StringBuffer fromSB = new StringBuffer();
        StringBuffer whereSB = new StringBuffer();
        String remainSql = "";

        //select
        // 查询开始年份 + ‘-00-00’作为凭证日期
        // voucher_no是科目账期初数的voucherNo给定为-1，方便排序
        selectSB.append(" select \n");
        // vou_date is the year followed by "-00-00". This is not a real date, but it sorts before
        // every month's rows both as a whole string and by its month characters "00".
        selectSB.append(new StringBuffer().append("'")
                        .append(escapeLiteral(conditions.getSetYear())).
                        append("'||'-00'||'-00' as vou_date, \n")
                        .toString());
        // voucher_no -1 puts this row ahead of the prior-period row (voucher_no 0), which shares
        // month "00" and isadjustperiod 0.
        selectSB.append("        -1                 as voucher_no, \n");
        selectSB.append("        '年初数' as remark,                              \n");
        selectSB.append("        sum(gvd.deb_money) as deb_money,                  \n");
        selectSB.append("        sum(gvd.cre_money) as cre_money,                  \n");
        selectSB.append("        sum(gvd.balance) as balance   ,                    \n");
        selectSB.append("    ''  as summary,   \n");
        selectSB.append("        0   as isadjustperiod    \n");

        // Summary code columns are emitted here as empty literals. Their count matches the real
        // gvd.*_code columns that findVoucherDetailForSql puts in the same position, because both
        // come from getSelectedFields on the same summary list.
        if (conditions instanceof SubjectAccBookConditionDto) {
            List selSummaryFields = getSelectedFields(conditions.
                    getSummaryFields());
            if (selSummaryFields.size() != 0) {
                selectSB.append(getSqlBySummaryFields(selSummaryFields));
            }
        }

        // main_line and detail_line close every branch's column list, so the outer sort keys exist
        // in each branch.
        selectSB.append(" ,   '0' as main_line \n");
        selectSB.append(" ,    0  as detail_line \n");

        //from
        fromSB.append("   from vw_gl_remain gvd  \n");

        //where
        whereSB.append(new StringBuffer()
                       .append(" where     gvd.st_id='")
                       .append(escapeLiteral(conditions.getStID()))
                       .append("'")
                       .toString());

        // isDebit is appended unquoted and only when isAssist is true. The callers in this class
        // pass "" and false, so for them this clause is skipped.
        if (isAssist) {
            whereSB.append(" and gvd.is_debit=").append(isDebit);
        }

        // There is no month or date filter in this select, so the same opening row is produced
        // whatever period or date range is queried.
        whereSB.append("     and gvd.set_year='").append(escapeLiteral(conditions.getSetYear())).append("'");
        whereSB.append(getConsByQueryFields(conditions.getQueryFields()));
        whereSB.append(new StringBuffer()
                       .append(" ")
                       .append(conditions.getAdvancedSql())
                       .toString());

        //组织sql
        selectSB.append(fromSB);
        remainSql = selectSB.append(whereSB).toString();
        return remainSql;
    }

    /**
     * 生成上期发生Sql。
     * @param conditions 查询条件类
     * @return String
     */
    protected String findSpareVoucherForSql(AccBookCommonConditionDto
                                            conditions) {
        // Produces the prior-period row: one aggregated row summing debit and credit of the
        // voucher lines dated before the queried start. Balance is 0 and voucher_no is 0, and the
        // row is dated year-00-00 like the opening row.
        String spareSql = "";
        StringBuffer selectSB = new StringBuffer();
        StringBuffer fromSB = new StringBuffer();
        StringBuffer whereSB = new StringBuffer();

        //select
        selectSB.append(new StringBuffer()
                        .append(" select '")
                        .append(escapeLiteral(conditions.getSetYear()))
                        .append("'||'-00'||'-00' as vou_date,  \n")
                        .toString());
        selectSB.append("        0                 as voucher_no, \n");
        // The '上期发生' literal is in the third position, which is the remark position of the union.
        // Because union all matches by position, it appears under the first branch's remark column
        // even though its alias here is summary.
        selectSB.append("        '上期发生' as summary,                             \n");
        selectSB.append("        sum(gvd.deb_money) as deb_money,                 \n");
        selectSB.append("        sum(gvd.cre_money) as cre_money,                 \n");
        selectSB.append("        0   as balance ,                                  \n");
        selectSB.append("    ''  as summary,   \n");
        selectSB.append("        0   as isadjustperiod    \n");

        if (conditions instanceof SubjectAccBookConditionDto) {
            List selSummaryFields = getSelectedFields(conditions.
                    getSummaryFields());
            if (selSummaryFields.size() != 0) {
                selectSB.append(getSqlBySummaryFields(selSummaryFields));
            }
        }

        selectSB.append(" ,   '0' as main_line \n");
        selectSB.append(" ,    0  as detail_line \n");

        //from
        fromSB.append(" from gl_voucher gv, gl_voucher_detail gvd \n");

        //where
        whereSB.append("where gv.voucher_id = gvd.voucher_id                   \n");
        whereSB.append(new StringBuffer()
                       .append("     and gv.st_id='")
                       .append(escapeLiteral(conditions.getStID()))
                       .append("'")
                       .toString());
        whereSB.append("     and gv.set_year='").append(escapeLiteral(conditions.getSetYear())).append("'");

        // 期间查询
        if (conditions.getQueryType().equals("0")) {
            whereSB.append(new StringBuffer()
                           .append(" and substr(gv.vou_date,6,2) < '")
                           .append(escapeLiteral(conditions.getPeriodValue()))
                           .append("' \n").toString());

            if (conditions.getAdjustVoucher()) {
                whereSB.append("  and (gv.isadjustperiod = 1 or " +
                               "gv.isadjustperiod = 0) \n");
            } else
                whereSB.append("  and gv.isadjustperiod = 0 \n");
        } else if (conditions.getQueryType().equals("1")) {
            // 日期查询
            if (conditions.isDateQuery()) {
                // Date mode keeps vou_date strictly earlier than the start, compared as text.
                // yyyy-mm-dd strings sort in the same order as the dates, so text comparison gives
                // the earlier days.
                whereSB.append(new StringBuffer()
                               .append(" and gv.vou_date < '")
                               .append(escapeLiteral(conditions.getStartTime()))
                               .append("' \n").toString());

                if (conditions.getAdjustVoucher()) {
                    whereSB.append(
                            "  and (gv.isadjustperiod " +
                            "= 1 or gv.isadjustperiod = 0) \n");
                } else {
                    whereSB.append("  and gv.isadjustperiod = 0 \n");
                }
            } else if (conditions.isPeriodQuery()) {
                // Period-range mode compares the month characters against the start of the range,
                // not the single period value used by type "0".
                whereSB.append(new StringBuffer()
                               .append(" and substr(gv.vou_date,6,2) < '")
                               .append(escapeLiteral(conditions.
                                       getStartPeriod()))
                               .append("' \n")
                               .toString());

                if (conditions.getAdjustVoucher()) {
                    whereSB.append(
                            "  and (gv.isadjustperiod " +
                            "= 1 or gv.isadjustperiod = 0) \n");
                } else {
                    whereSB.append("  and gv.isadjustperiod = 0 \n");
                }
            }
        }

        // The shared filter tail follows. With query type "1" and neither date nor period mode, no
        // time filter was added above, so this row sums the whole year.
        whereSB.append(getConsByQueryFields(conditions.getQueryFields()));
        whereSB.append(new StringBuffer()
                       .append(" ")
                       .append(conditions.getAdvancedSql())
                       .toString());
        whereSB.append(new StringBuffer()
                       .append(" ")
                       .append(this.getConsByRemarks(conditions.getQueryFields()))
                       .toString());

        //非记账凭证是否显示
        if (!conditions.getRecordVoucher()) {
            // Unless getRecordVoucher() is true, only vouchers with status '2' (marked 记账) are
            // counted; true includes vouchers of any status.
            whereSB.append(" and gv.status = '2'"); //记账
        }

        spareSql = selectSB.append(fromSB).append(whereSB).toString();

        return spareSql;
    }

    /**
     * 生成月累计Sql和年累计Sql。
     * @param conditions 查询条件类
     * @return String
     */
    protected String findVoucherForSql(AccBookCommonConditionDto conditions) {
        // Builds two selects joined by union all, and both read the month-grouped inline view from
        // findVoucherForSumSql. That view is built twice because each select needs its own copy.
        // The first select tags rows 9999 '本月合计' and the second 10000 '本年累计'. Each yields one row
        // per month that the view returns.
        StringBuffer selectSB = new StringBuffer();
        StringBuffer fromSB = new StringBuffer();
        StringBuffer whereSB = new StringBuffer();
        String voucherSql = "";

        selectSB.append("select \n");
        // The month total is dated on the last day of its month. For vou_month "04", to_date gives
        // the start of April of the ledger year, last_day moves to day 30, and to_char renders
        // yyyy-mm-dd. The row then sorts after that month's detail lines and carries month "04".
        selectSB.append(new StringBuffer()
                        .append("    to_char(last_day( to_date('")
                        .append(escapeLiteral(conditions.getSetYear()))
                        .append("' || '-' || sumDetail.vou_month,'yyyy-mm')),'yyyy-mm-dd')    as vou_date,     \n")
                        .toString());
        // 9999 here and 10000 in the second select keep the month total ahead of the year total
        // when both share a date and isadjustperiod.
        selectSB.append("    9999    as voucher_no, \n");
        selectSB.append("    '本月合计'     as remark,    \n");
        selectSB.append("    sumDetail.deb_money as deb_money, \n");
        selectSB.append("    sumDetail.cre_money as cre_money, \n");
        selectSB.append("    sumDetail.balance   as balnace ,\n");
        selectSB.append("    ''  as summary,   \n");
        // isadjustperiod 1 on the total rows places them after the same month's non-adjustment
        // lines in findAccBookForSql's order.
        selectSB.append("        1   as isadjustperiod    \n");

        if (conditions instanceof SubjectAccBookConditionDto) {
            List selSummaryFields = getSelectedFields(conditions.
                    getSummaryFields());
            if (selSummaryFields.size() != 0) {
                selectSB.append(getSqlBySummaryFields(selSummaryFields));
            }
        }

        selectSB.append(" ,   '0' as main_line \n");
        selectSB.append(" ,    0  as detail_line \n");
        // The from clause takes the parenthesised subquery, which closes with the alias sumDetail
        // that both selects refer to.
        selectSB.append("from  \n");

        fromSB.append(findVoucherForSumSql(conditions));
        selectSB.append(fromSB).append(whereSB);
        // 月累计和年累计中间要加一个union
        selectSB.append("union all \n");

        selectSB.append("select \n");
        selectSB.append(new StringBuffer()
                        .append("    to_char(last_day( to_date('")
                        .append(escapeLiteral(conditions.getSetYear()))
                        .append("' || '-' || sumDetail.vou_month,'yyyy-mm')),'yyyy-mm-dd')    as vou_date,     \n")
                        .toString());
        selectSB.append("    10000    as voucher_no, \n");
        selectSB.append("    '本年累计'     as remark,    \n");
        selectSB.append("    sumDetail.deb_money as deb_money, \n");
        selectSB.append("    sumDetail.cre_money as cre_money, \n");
        selectSB.append("    sumDetail.balance   as balnace ,\n");
        selectSB.append("    ''  as summary,   \n");
        selectSB.append("        1   as isadjustperiod    \n");

        if (conditions instanceof SubjectAccBookConditionDto) {
            List selSummaryFields = getSelectedFields(conditions.
                    getSummaryFields());
            if (selSummaryFields.size() != 0) {
                selectSB.append(getSqlBySummaryFields(selSummaryFields));
            }
        }

        selectSB.append(" ,   '0' as main_line \n");
        selectSB.append(" ,    0  as detail_line \n");
        selectSB.append("from  \n");
        selectSB.append(findVoucherForSumSql(conditions));

        voucherSql = selectSB.toString();
        return voucherSql;
    }

    /**
     * 凭证表sql
     * @param conditions 查询条件类
     * @return String
     */
    private String findVoucherDetailForSql(AccBookCommonConditionDto
                                           conditions) {
        // Produces one row per voucher line joined to its voucher header, carrying the real date,
        // voucher number, remark, amounts, summary and adjustment flag. Balance is 0 here, as in
        // every branch except the opening row.
        StringBuffer subSql = new StringBuffer();
        subSql.append(" select  \n");
        subSql.append("     gv.vou_date as vou_date,     \n");
        subSql.append("     gv.voucher_no as voucher_no, \n");
        subSql.append("     gvd.remark as remark,        \n");
        subSql.append("     gvd.deb_money as deb_money,  \n");
        subSql.append("     gvd.cre_money as cre_money,  \n");
        subSql.append("     0             as balance   ,  \n");
        subSql.append("     gvd.summary   as summary,     \n");
        subSql.append("     gv.isadjustperiod   as isadjustperiod    \n");

        // When summary codes are selected, the real gvd.<id>_code columns are inserted here. They
        // sit at the same position and in the same count as the empty literals of the other
        // branches, which keeps the union aligned.
        if (conditions instanceof SubjectAccBookConditionDto) {
            List selSummaryFields = getSelectedFields(conditions.
                    getSummaryFields());
            if (selSummaryFields.size() != 0) {
                subSql.append(new StringBuffer().append(" , ")
                              .append(this.getSummaryBySummaryFields(
                                      selSummaryFields))
                              .toString());
            }
        }

        subSql.append(" ,   gvd.main_line as main_line \n");
        subSql.append(" ,   gvd.detail_line  as detail_line \n");
        subSql.append(" from \n");
        subSql.append("     gl_voucher_detail gvd, ");
        subSql.append(" gl_voucher gv \n");
        subSql.append(" where gv.voucher_id = gvd.voucher_id                   \n");

        subSql.append(new StringBuffer()
                      .append("     and gv.st_id='")
                      .append(escapeLiteral(conditions.getStID()))
                      .append("'")
                      .toString());
        subSql.append("     and gv.set_year='").append(escapeLiteral(conditions.getSetYear())).append("'");

        // In period mode the whole-year flag is checked before getPeriod(). The whole year adds
        // only the adjustment filter, with no month restriction. A single period restricts the
        // month to getPeriodValue(). If neither flag is set, no month or adjustment filter is
        // added.
        if (conditions.getQueryType().equals("0")) {
            // 按期查询
            if (conditions.getSelectYear() && conditions.getAdjustVoucher()) {
                //全部期间，而且调整期过账
                subSql.append(
                        "  and (gv.isadjustperiod = 1 or " +
                        "gv.isadjustperiod = 0) \n");
            } else if (conditions.getSelectYear() &&
                       !conditions.getAdjustVoucher()) {
                //全部期间，而且调整期不过账
                subSql.append("  and gv.isadjustperiod = 0 \n");
            } else if (conditions.getPeriod()) {
                // 某一期间
                subSql.append(new StringBuffer()
                              .append(" and substr(gv.vou_date,6,2) = '")
                              .append(escapeLiteral(conditions.getPeriodValue()))
                              .append("' \n").toString());

                // 调整期过账
                if (conditions.getAdjustVoucher()) {
                    subSql.append("  and (gv.isadjustperiod = 1 or gv.isadjustperiod = 0) \n");
                } else {
                    subSql.append("  and gv.isadjustperiod = 0 \n");
                }
            }

        } else if (conditions.getQueryType().equals("1")) {
            // 按日期查询
            if (conditions.isDateQuery() && !conditions.getAdjustVoucher()) {
                subSql.append(new StringBuffer()
                              .append("  and gv.vou_date >= '")
                              .append(escapeLiteral(conditions.getStartTime()))
                              .append("' \n").toString());

                subSql.append(new StringBuffer()
                        .append("  and gv.vou_date <= '")
                        .append(escapeLiteral(conditions.getEndTime()))
                        .append("' \n").toString());

                subSql.append("  and gv.isadjustperiod = 0 \n");
            } else if (conditions.isDateQuery() && conditions.getAdjustVoucher()) {
                // 包含调整期
                subSql.append(new StringBuffer()
                              .append(" and gv.vou_date >= '")
                              .append(escapeLiteral(conditions.getStartTime()))
                              .append("' \n").toString());

                subSql.append(new StringBuffer()
                              .append(" and gv.vou_date <= '")
                              .append(escapeLiteral(conditions.getEndTime()))
                              .append("' \n").toString());

                subSql.append(" and (gv.isadjustperiod = 1 or gv.isadjustperiod = 0) \n");
            }

            // 按会计期间查询
            if (conditions.isPeriodQuery()) {
                // Period-range mode is inclusive on the month characters: start "03" and end "05"
                // keep months 03, 04 and 05.
                if (conditions.isPeriodQuery() &&
                    !conditions.getAdjustVoucher()) {
                    // 不包含调整期
                    subSql.append(
                            new StringBuffer().append(" and substr(gv.vou_date,6,2) >= '").
                            append(escapeLiteral(conditions.getStartPeriod())).append("' \n").
                            toString());

                    subSql
                            .append(new StringBuffer().
                                    append(" and substr(gv.vou_date,6,2) <= '").
                                    append(escapeLiteral(conditions.getEndPeriod())).append(
                                            "' \n").
                                    toString());

                    subSql.append(" and gv.isadjustperiod = 0 \n");
                } else if (conditions.isPeriodQuery() && conditions.getAdjustVoucher()) {
                    // 包含调整期
                    subSql.append(new StringBuffer().append(
                            " and substr(gv.vou_date,6,2) >= '").
                            append(escapeLiteral(conditions.getStartPeriod())).append("' \n").
                            toString());

                    subSql.append(new StringBuffer().append(
                            " and substr(gv.vou_date,6,2) <= '").
                            append(escapeLiteral(conditions.getEndPeriod())).append("' \n").
                            toString());

                    subSql.append(
                            " and (gv.isadjustperiod = 1 or gv.isadjustperiod = 0) \n");
                }
            }
        }

        //过滤非记账凭证
        if (!conditions.getRecordVoucher()) //判断是否过滤
        {
            // Only status '2' vouchers are kept unless getRecordVoucher() is true. This matches
            // the prior-period and total branches, so totals are built from the same vouchers as
            // the listed lines.
            subSql.append(" and gv.status = '2'"); //记账
        }

        subSql.append(getConsByQueryFields(conditions.getQueryFields()));
        subSql.append(new StringBuffer()
                      .append(" ")
                      .append(getConsByRemarks(conditions.getQueryFields()))
                      .toString());
        subSql.append(new StringBuffer()
                      .append(" ")
                      .append(conditions.getAdvancedSql())
                      .toString());
        return subSql.toString();
    }

    /***************************** // 发生额 *******************************/
    private String findVoucherForSumSql(AccBookCommonConditionDto conditions) {
        // Builds the inline view sumDetail: one row per month (substr(vou_date,6,2)) with summed
        // debit and credit and a 0 balance. It uses the same period, date, adjustment, ledger,
        // year, status, query-field, remark and advanced-SQL filters as findVoucherDetailForSql,
        // so each month's total covers the lines the detail branch lists.
        StringBuffer subSql = new StringBuffer();

        // 由于可以单选可以复选，所以要对输入年、月，都要转成月份。再进入查询。
        subSql.append("(select              \n");
        subSql.append("    substr(gv.vou_date,6,2) as vou_month,  \n");
        subSql.append("    0 as balance,    \n");
        subSql.append("    sum(gvd.deb_money) as deb_money, \n");
        subSql.append("    sum(gvd.cre_money) as cre_money  \n");
        subSql.append("from                                 \n");
        subSql.append("    gl_voucher_detail gvd,           \n");
        subSql.append("  gl_voucher  gv \n");
        subSql.append("where                              \n");
        subSql.append("    gvd.voucher_id = gv.voucher_id \n");

        // 期间查询
        if (conditions.getQueryType().equals("0")) {
            // 按期查询
            if (conditions.getSelectYear() && conditions.getAdjustVoucher()) {
                //全部期间，而且调整期过账
                subSql.append(
                        "  and (gv.isadjustperiod = 1 or " +
                        "gv.isadjustperiod = 0) \n");
            } else if (conditions.getSelectYear() &&
                       !conditions.getAdjustVoucher()) {
                //全部期间，而且调整期不过账
                subSql.append("  and gv.isadjustperiod = 0 \n");
            } else if (conditions.getPeriod()) {
                // 某一期间
                subSql.append(new StringBuffer()
                              .append(" and substr(gv.vou_date,6,2) = '")
                              .append(escapeLiteral(conditions.getPeriodValue()))
                              .append("' \n")
                              .toString());

                // 调整期过账
                if (conditions.getAdjustVoucher()) {
                    subSql.append("  and (gv.isadjustperiod = 1 or gv.isadjustperiod = 0) \n");
                } else {
                    subSql.append("  and gv.isadjustperiod = 0 \n");
                }
            }

        } else if (conditions.getQueryType().equals("1")) {
            // 按日期查询
            if (conditions.isDateQuery() && !conditions.getAdjustVoucher()) {
                subSql.append(new StringBuffer()
                              .append(" and gv.vou_date >= '")
                              .append(escapeLiteral(conditions.getStartTime()))
                              .append("' \n")
                              .toString());

                subSql.append(new StringBuffer()
                              .append(" and gv.vou_date <= '")
                              .append(escapeLiteral(conditions.getEndTime()))
                              .append("' \n")
                              .toString());

                subSql.append("  and gv.isadjustperiod = 0 \n");
            } else if (conditions.isDateQuery() && conditions.getAdjustVoucher()) {
                // 包含调整期
                subSql.append(new StringBuffer()
                              .append(" and gv.vou_date >= '")
                              .append(escapeLiteral(conditions.getStartTime()))
                              .append("' \n")
                              .toString());

                subSql.append(new StringBuffer()
                              .append(" and gv.vou_date <= '")
                              .append(escapeLiteral(conditions.getEndTime()))
                              .append("' \n")
                              .toString());

                subSql.append(
                        " and (gv.isadjustperiod = 1 or gv.isadjustperiod = 0) \n");
            }

            // 按会计期间查询
            if (conditions.isPeriodQuery()) {
                if (conditions.isPeriodQuery() && !conditions.getAdjustVoucher()) {
                    // 不包含调整期
                    subSql.append(new StringBuffer().append(
                            " and substr(gv.vou_date,6,2) >= '").
                            append(escapeLiteral(conditions.getStartPeriod())).append("' \n").
                            toString());

                    subSql.append(new StringBuffer().append(
                            " and substr(gv.vou_date,6,2) <= '").
                            append(escapeLiteral(conditions.getEndPeriod())).append("' \n").
                            toString());

                    subSql.append(" and gv.isadjustperiod = 0 \n");
                } else if (conditions.isPeriodQuery() && conditions.getAdjustVoucher()) {
                    // 包含调整期
                    subSql.append(new StringBuffer().append(
                            " and substr(gv.vou_date,6,2) >= '").
                            append(escapeLiteral(conditions.getStartPeriod())).append("' \n").
                            toString());

                    subSql.append(new StringBuffer().append(
                            " and substr(gv.vou_date,6,2) <= '").
                            append(escapeLiteral(conditions.getEndPeriod())).append("' \n").
                            toString());

                    subSql.append(
                            " and (gv.isadjustperiod = 1 or gv.isadjustperiod = 0) \n");
                }
            }
        }

        // Ledger id and year are appended after the period logic here rather than before it. The
        // conditions are all joined with and, so the position does not change the rows selected.
        subSql.append(new StringBuffer()
                .append("   and gv.st_id='")
                .append(escapeLiteral(conditions.getStID()))
                .append("'        \n")
                .toString());
        subSql.append(new StringBuffer()
                .append("    and gv.set_year='")
                .append(escapeLiteral(conditions.getSetYear()))
                .append("' \n")
                .toString());

        //过滤非记账凭证
        if (!conditions.getRecordVoucher()) //判断是否过滤
        {
            subSql.append(" and gv.status = '2' "); //记账
        }

        subSql.append(getConsByQueryFields(conditions.getQueryFields()));
        subSql.append(new StringBuffer()
                      .append(" ")
                      .append(conditions.getAdvancedSql())
                      .toString());
        subSql.append(new StringBuffer()
                      .append(" ")
                      .append(this.getConsByRemarks(conditions.getQueryFields()))
                      .toString());

        // Grouping by the month characters gives one row per month that has matching lines. Months
        // with no activity produce no total rows.
        subSql.append(" group by substr(gv.vou_date,6,2) \n");
        subSql.append(
                "  order by substr(gv.vou_date,6,2) ) sumDetail \n");
        return subSql.toString();
    }

    /**
     * Joins the selected ids as "gvd.<id>_code , " and trims the final two characters. With ids
     * ABC and XY the result is "gvd.ABC_code , gvd.XY_code ". Ids are used in the case they have.
     * The caller here only passes a non-empty list that getSelectedFields has already filtered.
     */
    protected String getSummaryBySummaryFields(List summaryFields) {
        //where条件-备选摘要项
        StringBuffer whereSB = new StringBuffer();
        // The empty-list branch is only reached by callers that do not check size first; every
        // caller in this class checks for a non-empty list before calling.
        if (summaryFields == null || (summaryFields != null && summaryFields.size() == 0)) {
            whereSB.append(" and 1=1");
        } else {
            for (int i = 0; summaryFields != null && i < summaryFields.size();
                 i++) {
                QueryField field = (QueryField) summaryFields.get(i);
                if (!field.isSelected()) {
                    continue;
                }
                whereSB.append(new StringBuffer()
                               .append("gvd.")
                               .append(field.getId())
                               .append("_code , ")
                               .toString());
            }
        }
        // substring drops the trailing ", " of the last " , " separator, leaving one trailing
        // space after the last column.
        return whereSB.toString().substring(0, whereSB.toString().length() - 2);
    }


    /**
     * Produces the same column list as getSummaryBySummaryFields but without the gvd. prefix, so
     * it can name the union's output columns in an order by. Example: "ABC_code , XY_code ".
     */
    protected String getSummayGroupFields(List summaryFields) {
        //where条件-备选摘要项
        StringBuffer whereSB = new StringBuffer();
        if (summaryFields == null || (summaryFields != null && summaryFields.size() == 0)) {
            whereSB.append(" and 1=1");
        } else {
            for (int i = 0; summaryFields != null && i < summaryFields.size();
                 i++) {
                QueryField field = (QueryField) summaryFields.get(i);
                if (!field.isSelected()) {
                    continue;
                }
                whereSB.append(new StringBuffer()
                               .append(field.getId())
                               .append("_code , ")
                               .toString());
            }
        }
        return whereSB.toString().substring(0, whereSB.toString().length() - 2);
    }

    /**
     * Emits " , ''  as <id>_code   " for each selected field and trims two of the last entry's
     * three trailing spaces. The leading " , " lets the result be appended directly after the
     * isadjustperiod column.
     */
    private String getSqlBySummaryFields(List selectedList) {
        StringBuffer sqlSB = new StringBuffer();

        if (selectedList == null || (selectedList != null && selectedList.size() == 0)) {
            sqlSB.append(" and 1=1");
        } else {
            for (int i = 0; selectedList != null && i < selectedList.size();
                 i++) {

                QueryField field = (QueryField) selectedList.get(i);
                if (!field.isSelected()) {
                    continue;
                }
                sqlSB.append(new StringBuffer()
                             .append(" , ''  as ")
                             .append(field.getId())
                             .append("_code   ")
                             .toString());
            }
        }
        return sqlSB.toString().substring(0, sqlSB.toString().length() - 2);
    }

    /**
     * Keeps the fields that are selected and whose id is neither exactly "REMARK" nor "SUMMARY"
     * (case-sensitive). Every branch already carries remark and summary columns. summaryFields
     * must be non-null, since size() is called on it directly.
     */
    private List getSelectedFields(List summaryFields) {
        List selectedList = new ArrayList();
        for (int i = 0; i < summaryFields.size(); i++) //直接取备选摘要中被选中的
        {
            QueryField qf = (QueryField) summaryFields.get(i);
            if (qf.isSelected() &&
                !(qf.getId().equals("REMARK") ||
                  qf.getId().equals("SUMMARY"))) {
                selectedList.add(qf);
            }
        }
        return selectedList;
    }

    /*****************************  生成分页查询所需要的Count语句
    ****************************/
    private String getRemainCountSql(AccBookCommonConditionDto conditions) {
        // Counting branch for the opening rows. It returns each distinct group-field combination
        // in vw_gl_remain for the ledger and year with rowscount 0. This puts those group keys
        // into the outer group by without adding to the count.
        String groupFields = getGroupFields(conditions.getGroupFields());

        StringBuffer sqlSB = new StringBuffer();
        sqlSB.append("select distinct \n");
        sqlSB.append(" 0 as rowscount, \n");
        sqlSB.append(groupFields);
        sqlSB.append(" from  \n");
        sqlSB.append(" vw_gl_remain gvd  \n");
        sqlSB.append(new StringBuffer()
                .append(" where     gvd.st_id='")
                .append(escapeLiteral(conditions.getStID()))
                .append("'")
                .toString());

        sqlSB.append("     and gvd.set_year='").append(escapeLiteral(conditions.getSetYear())).append("'");

        sqlSB.append(getConsByQueryFields(conditions.getQueryFields()));
        sqlSB.append(new StringBuffer()
                .append(" ")
                .append(conditions.getAdvancedSql())
                .toString());

        // When isShowZero() is true, only remain rows whose debit, credit and balance are all
        // nonzero are kept.
        if (conditions.isShowZero()) {
            sqlSB.append("  and (gvd.deb_money != 0 and gvd.cre_money != 0 and gvd.balance !=0) ");
        }

        return sqlSB.toString();
    }

    //上期发生总是一条
    private String getLastPeriodCountSql(AccBookCommonConditionDto conditions) {
        // Counting branch for the prior-period row. It returns rowsCount 1 for each distinct group
        // combination that has voucher lines dated before the start, matching the one prior-period
        // row per group noted above.
        String groupFields = getGroupFields(conditions.getGroupFields());

        StringBuffer sqlSB = new StringBuffer();
        sqlSB.append(" select distinct \n");
        sqlSB.append("     1 as rowsCount, \n");
        sqlSB.append(groupFields);
        sqlSB.append(" from  \n");
        sqlSB.append("  gl_voucher_detail gvd, gl_voucher gv  \n");
        sqlSB.append("  where gv.voucher_id = gvd.voucher_id  \n");

        // Period mode compares the month characters as text, like findSpareVoucherForSql. There is
        // no whole-year case here, because getVoucherDetailCountSqlFirst only calls this when a
        // prior period exists.
        if (conditions.getQueryType().equals("0")) // 按期查询
        {
            sqlSB.append(new StringBuffer()
                         .append(" and substr(gv.vou_date,6,2) < '")
                         .append(escapeLiteral(conditions.getPeriodValue()))
                         .append("'   \n")
                         .toString());

            if (conditions.getAdjustVoucher()) {
                sqlSB.append(
                        " and (gv.isadjustperiod = 1 or gv.isadjustperiod = 0) \n");
            } else {
                sqlSB.append(" and gv.isadjustperiod = 0 \n");
            }
        } else if (conditions.getQueryType().equals("1")) // 按日期查询
        {
            if (conditions.isDateQuery() && !conditions.getAdjustVoucher()) {
                sqlSB.append(new StringBuffer()
                             .append(" and gv.vou_date < '")
                             .append(escapeLiteral(conditions.getStartTime()))
                             .append(
                                     "' \n")
                             .toString());

                sqlSB.append(" and gv.isadjustperiod = 0 \n");
            } else if (conditions.isDateQuery() &&
                       conditions.getAdjustVoucher()) {
                // When adjustments are included, the isadjustperiod clause is appended before the
                // date clause. Both are joined with and, so the order does not change the result.
                sqlSB.append(
                        " and (gv.isadjustperiod = 1 or gv.isadjustperiod = 0) \n");

                sqlSB.append(new StringBuffer()
                             .append(" and gv.vou_date < '")
                             .append(escapeLiteral(conditions.getStartTime())).append("' \n")
                             .toString());
            }

            //按会计期间查询
            if (conditions.isPeriodQuery() && !conditions.getAdjustVoucher()) {
                sqlSB.append(new StringBuffer()
                             .append(" and substr(gv.vou_date,6,2) < '")
                             .append(escapeLiteral(conditions.getStartPeriod()))
                             .append("'   \n")
                             .toString());

                sqlSB.append(" and gv.isadjustperiod = 0 \n");
            } else if (conditions.isPeriodQuery() &&
                       conditions.getAdjustVoucher()) {
                sqlSB.append(new StringBuffer()
                             .append(" and substr(gv.vou_date,6,2) < '")
                             .append(escapeLiteral(conditions.getStartPeriod()))
                             .append("'   \n")
                             .toString());

                sqlSB.append(
                        " and (gv.isadjustperiod = 1 or gv.isadjustperiod = 0) \n");
            }
        }

        //st_id条件
        sqlSB.append(new StringBuffer()
                .append("   and gv.st_id='")
                .append(escapeLiteral(conditions.getStID()))
                .append("'        \n")
                .toString());

        //按当前年过滤
        sqlSB.append(new StringBuffer()
                .append("    and gv.set_year='")
                .append(escapeLiteral(conditions.getSetYear()))
                .append("' \n")
                .toString());

        //过滤非记账凭证
        if (!conditions.getRecordVoucher()) //判断是否过滤
        {
            sqlSB.append(" and gv.status = '2' "); //记账
        }
        sqlSB.append(getConsByQueryFields(conditions.getQueryFields()));
        sqlSB.append(new StringBuffer()
                     .append(" ")
                     .append(getConsByRemarks(conditions.getQueryFields()))
                     .toString());
        sqlSB.append(new StringBuffer()
                     .append(" ")
                     .append(conditions.getAdvancedSql())
                     .toString());
        // getDetailFilter adds "is not null" tests on the selected group ids, so lines missing a
        // group value are not counted.
        sqlSB.append(new StringBuffer()
                     .append(" ")
                     .append(getDetailFilter(conditions.getGroupFields()))
                     .append(
                             " ")
                     .toString());
        return sqlSB.toString();
    }

    //第一步的sql，即期初数+上期发生+凭证分录+按月汇总期间
    public String getVoucherDetailCountSqlFirst(AccBookCommonConditionDto conditions) {
        // Chooses whether the prior-period count is included. Type "0" follows findAccBookForSql's
        // rule. Otherwise date mode is tested first and period mode only when date mode is off.
        // substring(5) of a yyyy-mm-dd start is "mm-dd", so any start other than "01-01" counts a
        // prior period, whatever its year.
        boolean isLastPeriod = false;

        StringBuffer sqlBuffer = new StringBuffer();

        if (conditions.getQueryType().equals("0")) // 按期查询
        {
            String startMonth = conditions.getPeriodValue(); // 开始月份

            if (!startMonth.equals("1") && !startMonth.equals("01")) // 由于查询类型没有按日期查，这里给这个默认值
            {
                if (conditions.getPeriod()) // 如果按期查，而且为单期，才需要查累计,否则为具体期间不用查。
                    isLastPeriod = true;
                else
                    isLastPeriod = false;
            } else if (conditions.getSelectYear()) // 如果选择全年.
            {
                isLastPeriod = false;
            }
        } else if (conditions.isDateQuery()) // 按日期查询
        {
            // 如果从1月1日开始查，不用查上期
            if (!conditions.getStartTime().substring(5).equals("01-01")) {
                isLastPeriod = true;
            }
        } else if (conditions.isPeriodQuery()) // 按期间查询
        {
            if (!conditions.getStartPeriod().equals("1") &&
                !conditions.getStartPeriod().equals("01")) {
                isLastPeriod = true;
            }
        }

        // The remain count comes first and supplies group keys with a zero count.
        sqlBuffer.append(this.getRemainCountSql(conditions));

        if (isLastPeriod) {
            // 上期发生sql
            sqlBuffer.append(" union all \n");
            sqlBuffer.append(this.getLastPeriodCountSql(conditions));

            // 凭证主子表
            if (conditions.isShowDetailSummary()) // 明细归集
            {
                sqlBuffer.append(" union all \n");
                sqlBuffer.append(this.getGatherVoucherDetailCountSql(conditions)); // 归集
            } else { // 明细不归集
                sqlBuffer.append(" union all \n");
                sqlBuffer.append(this.getNoGatherVoucherDetailCountSql(conditions));
            }

            // With a prior period, the per-month total rows are counted whenever
            // isShowNoDataMonth() is true.
            if (conditions.isShowNoDataMonth()) {
                // 每个月的汇总期间
                sqlBuffer.append(" union all \n");
                sqlBuffer.append(this.getVoucherPeriods(conditions)); // sql语句
            }
        } else {
            if (conditions.isShowDetailSummary()) // 明细归集
            {
                sqlBuffer.append(" union all \n");
                sqlBuffer.append(this.getGatherVoucherDetailCountSql(conditions)); // 归集
            } else { // 明细不归集
                sqlBuffer.append(" union all \n");
                sqlBuffer.append(this.getNoGatherVoucherDetailCountSql(conditions));
            }

            // Without a prior period, the month totals are counted only for whole-year period
            // queries or for query type "1"; a single-period type "0" query adds none.
            if (conditions.isShowNoDataMonth() &&
                conditions.getSelectYear() &&
                conditions.getQueryType().equals("0")) // 如果选择全年
            // 按期查询
            {
                // 将每个月的汇总期间加进去
                sqlBuffer.append(" union all \n");
                sqlBuffer.append(this.getVoucherPeriods(conditions)); // 作个union alll，对于特定几个月的生成没有本月合计，本年累计的期间都要加上
            }

            if (conditions.isShowNoDataMonth() && conditions.getQueryType().equals("1")) // 按日期查询
            {
                // 将每个月的汇总期间加进去
                sqlBuffer.append(" union all \n");
                sqlBuffer.append(this.getVoucherPeriods(conditions)); // 作个union alll，对于特定几个月的生成没有本月合计，本年累计的期间都要加上
            }
        }

        return sqlBuffer.toString();
    }

    /******
     * 生成rownumcount
     * @param conditions 查询条件类
     * @return String
     */
    public String getVoucherDetailCountSql(AccBookCommonConditionDto conditions) {
        String groupFields = getGroupFields(conditions.getGroupFields());

        String sql = this.getVoucherDetailCountSqlFirst(conditions);

        StringBuffer sb = new StringBuffer();
        sb.append(" select sum(rowscount) + 1 as rowscount, ")
                .append(groupFields)
                .append(" from  \n");
        sb.append(" ( ").append(sql).append(") tab ");
        sb.append(" group by ").append(groupFields);
        sb.append(" order by ").append(this.getGroupCodeFields(conditions.
                getGroupFields()));

        // The full count SQL is printed to standard output on every call.
        System.out.println("sb is " + sb.toString());

        return
                sb.toString();
    }

    /*****************生成按会计期间汇总记录**************************/
    private String getVoucherPeriods(AccBookCommonConditionDto conditions) {
        // Counts two rows per distinct month for each group combination, one month total and one
        // year total, as findVoucherForSql emits per month. A group with lines in months 03 and 05
        // gets 2*2 = 4.
        String groupFields = getGroupFields(conditions.getGroupFields());

        StringBuffer sqlSB = new StringBuffer();
        sqlSB.append(" select count(*)*2 as rowscount, \n");
        sqlSB.append(groupFields);
        // The inner select distinct over the month plus the group fields counts each month once
        // per group, however many lines fall in it.
        sqlSB.append("  from (select distinct \n");
        sqlSB.append("  substr(gv.vou_date,6,2), \n");
        sqlSB.append(groupFields);
        sqlSB.append(" from \n");
        sqlSB.append("  gl_voucher_detail gvd, gl_voucher gv  \n");
        sqlSB.append("  where gv.voucher_id = gvd.voucher_id  \n");

        //按期查询
        if (conditions.getQueryType().equals("0")) {
            // The period, date and adjustment filters repeat those of findVoucherForSumSql, so the
            // months counted are the months that produce total rows.
            if (conditions.getSelectYear() && conditions.getAdjustVoucher()) {
                // 如果调整期生效
                sqlSB.append(
                        " and (gv.isadjustperiod = 1 or gv.isadjustperiod = 0) \n");
            }
            // (全年并不包含调整期)
            else if (conditions.getSelectYear() &&
                     !conditions.getAdjustVoucher()) {
                sqlSB.append(" and gv.isadjustperiod = 0 \n");
            } else if (conditions.getPeriod()) {
                sqlSB.append(new StringBuffer()
                             .append(" and substr(gv.vou_date,6,2)= '")
                             .append(escapeLiteral(conditions.getPeriodValue()))
                             .append("' \n").toString());

                // 判断是否包含调整期
                if (conditions.getAdjustVoucher()) {
                    sqlSB.append(
                            "  and (gv.isadjustperiod = 1 or gv.isadjustperiod = 0) \n");
                } else
                    sqlSB.append("  and gv.isadjustperiod = 0 \n");
            }
        } else if (conditions.getQueryType().equals("1")) {
            if (conditions.isDateQuery() && !conditions.getAdjustVoucher()) {
                sqlSB.append(new StringBuffer()
                             .append(" and gv.vou_date >= '")
                             .append(escapeLiteral(conditions.getStartTime()))
                             .append("' \n")
                             .toString());

                sqlSB.append(new StringBuffer()
                             .append(" and gv.vou_date <= '")
                             .append(escapeLiteral(conditions.getEndTime()))
                             .append("' \n")
                             .toString());

                sqlSB.append(" and gv.isadjustperiod = 0 \n");
            } else if (conditions.isDateQuery() && conditions.getAdjustVoucher()) {
                sqlSB.append(new StringBuffer()
                             .append(" and gv.vou_date >= '")
                             .append(escapeLiteral(conditions.getStartTime()))
                             .append("' \n")
                             .toString());

                sqlSB.append(new StringBuffer()
                             .append(" and gv.vou_date <= '")
                             .append(escapeLiteral(conditions.getEndTime()))
                             .append("' \n")
                             .toString());

                sqlSB.append(
                        " and (gv.isadjustperiod = 1 or gv.isadjustperiod = 0)  \n");
            }

            if (conditions.isPeriodQuery() && !conditions.getAdjustVoucher()) {

                sqlSB.append(new StringBuffer()
                             .append(" and substr(gv.vou_date,6,2) >= '")
                             .append(escapeLiteral(conditions.getStartPeriod()))
                             .append("' \n")
                             .toString());

                sqlSB.append(new StringBuffer()
                             .append(" and substr(gv.vou_date,6,2) <= '")
                             .append(escapeLiteral(conditions.getEndPeriod()))
                             .append("' \n")
                             .toString());

                sqlSB.append(" and gv.isadjustperiod = 0 \n");
            } else if (conditions.isPeriodQuery() && conditions.getAdjustVoucher()) {
                sqlSB.append(new StringBuffer()
                             .append(" and substr(gv.vou_date,6,2) >= '")
                             .append(escapeLiteral(conditions.getStartPeriod()))
                             .append("' \n")
                             .toString());

                sqlSB.append(new StringBuffer()
                             .append(" and substr(gv.vou_date,6,2) <= '")
                             .append(escapeLiteral(conditions.getEndPeriod()))
                             .append("' \n")
                             .toString());

                sqlSB.append(
                        " and (gv.isadjustperiod = 1 or gv.isadjustperiod = 0) \n");
            }
        }

        sqlSB.append(new StringBuffer()
                .append("   and gv.st_id='")
                .append(escapeLiteral(conditions.getStID()))
                .append("'        \n")
                .toString());

        sqlSB.append(new StringBuffer()
                .append("    and gv.set_year='")
                .append(escapeLiteral(conditions.getSetYear()))
                .append("' \n")
                .toString());

        //过滤非记账凭证
        if (!conditions.getRecordVoucher()) //判断是否过滤
        {
            sqlSB.append(" and gv.status = '2' "); //记账
        }

        sqlSB.append(getConsByQueryFields(conditions.getQueryFields()));
        sqlSB.append(new StringBuffer()
                .append(" ")
                .append(conditions.getAdvancedSql())
                .toString());
        sqlSB.append(new StringBuffer()
                .append(" ")
                .append(this.getConsByRemarks(conditions.getQueryFields()))
                .toString());
        // This closes the distinct subquery; the outer group by then counts its month rows per
        // group combination.
        sqlSB.append(" ) ");
        sqlSB.append(new StringBuffer()
                .append(" group by ")
                .append(groupFields)
                .toString());

        return sqlSB.toString();
    }

    private String getGatherVoucherDetailCountSql(AccBookCommonConditionDto conditions) {
        // Counting branch for collapsed detail lines, built in three levels. The innermost select
        // lists voucher lines with a composed remark. The middle level groups them by date,
        // voucher number, remark and group fields. The outer level counts the surviving rows per
        // group.
        String groupFields = getGroupFields(conditions.getGroupFields());

        StringBuffer sqlSB = new StringBuffer();
        sqlSB.append(" select \n");
        sqlSB.append("     count(*) as rowsCount, \n");
        sqlSB.append(groupFields);
        sqlSB.append(" from  \n");
        sqlSB.append(" (select vou_date,voucher_no,remark, \n");
        sqlSB.append(groupFields);
        sqlSB.append(" from     \n");
        sqlSB.append(" (select  \n");
        sqlSB.append(" gv.vou_date as vou_date,     \n");
        sqlSB.append(" gv.voucher_no as voucher_no, \n");
        // The remark is the expression from getVoucherRemark, so lines collapse on that composed
        // value rather than on gvd.remark alone.
        sqlSB.append(new StringBuffer()
                .append(" ")
                .append(getVoucherRemark(conditions.getSummaryFields()))
                .append(
                        " as remark,        \n")
                .toString());
        sqlSB.append(" gvd.deb_money as deb_money,  \n");
        sqlSB.append(" gvd.cre_money as cre_money,  \n");
        sqlSB.append(" 0             as balance   , \n");
        sqlSB.append(" gvd.summary   as summary ,   \n");
        sqlSB.append(groupFields);
        // The left joins from getSelectedSummaryFieldsSql define the element_<datasource> aliases
        // that getVoucherRemark's expression refers to. Both are built from the same summaryFields
        // list so the aliases line up.
        sqlSB.append(
                new StringBuffer()
                        .append(" from gl_voucher_detail gvd ")
                        .append(getSelectedSummaryFieldsSql(
                                conditions.getSummaryFields()))
                        .toString());
        sqlSB.append(", gl_voucher gv \n");
        sqlSB.append("  where gv.voucher_id = gvd.voucher_id  \n");

        if (conditions.getQueryType().equals("0")) //按期查询
        {
            if (conditions.getSelectYear() && conditions.getAdjustVoucher()) {
                //如果调整期生效
                sqlSB.append(
                        " and (gv.isadjustperiod = 1 or gv.isadjustperiod = 0) \n");
            } else if (conditions.getSelectYear() &&
                       !conditions.getAdjustVoucher()) {
                //(全年并不包含调整期)
                sqlSB.append(" and gv.isadjustperiod = 0 \n");
            } else if (conditions.getPeriod()) {
                sqlSB.append(new StringBuffer()
                             .append(" and substr(gv.vou_date,6,2)= '")
                             .append(escapeLiteral(conditions.getPeriodValue()))
                             .append("' \n").toString());

                //判断是否包含调整期
                if (conditions.getAdjustVoucher()) {
                    sqlSB.append("  and (gv.isadjustperiod = 1 or gv.isadjustperiod = 0) \n");
                } else {
                    sqlSB.append("  and gv.isadjustperiod = 0 \n");
                }
            }
        } else if (conditions.getQueryType().equals("1")) {
            //按日期查询
            if (conditions.isDateQuery() && !conditions.getAdjustVoucher()) {
                sqlSB.append(new StringBuffer()
                             .append(" and gv.vou_date >= '")
                             .append(escapeLiteral(conditions.getStartTime()))
                             .append("' \n")
                             .toString());

                sqlSB.append(new StringBuffer()
                             .append(" and gv.vou_date <= '")
                             .append(escapeLiteral(conditions.getEndTime()))
                             .append("' \n")
                             .toString());

                sqlSB.append(" and gv.isadjustperiod = 0 \n");
            } else if (conditions.isDateQuery() && conditions.getAdjustVoucher()) {
                //包含调整期
                sqlSB.append(new StringBuffer()
                             .append(" and gv.vou_date >= '")
                             .append(escapeLiteral(conditions.getStartTime()))
                             .append("' \n")
                             .toString());

                sqlSB.append(new StringBuffer()
                             .append(" and gv.vou_date <= '")
                             .append(escapeLiteral(conditions.getEndTime()))
                             .append("' \n")
                             .toString());

                sqlSB.append(
                        " and (gv.isadjustperiod = 1 or gv.isadjustperiod = 0) \n");
            }

            //按会计期间查询
            if (conditions.isPeriodQuery() && !conditions.getAdjustVoucher()) {
                sqlSB.append(new StringBuffer()
                             .append(" and substr(gv.vou_date,6,2) >= '")
                             .append(escapeLiteral(conditions.getStartPeriod()))
                             .append("' \n")
                             .toString());

                sqlSB.append(new StringBuffer()
                             .append(" and substr(gv.vou_date,6,2) <= '")
                             .append(escapeLiteral(conditions.getEndPeriod()))
                             .append("' \n")
                             .toString());

                sqlSB.append(" and gv.isadjustperiod = 0 \n");
            } else if (conditions.isPeriodQuery() && conditions.getAdjustVoucher()) {
                sqlSB.append(new StringBuffer()
                             .append(" and substr(gv.vou_date,6,2) >= '")
                             .append(escapeLiteral(conditions.getStartPeriod()))
                             .append("' \n")
                             .toString());

                sqlSB.append(new StringBuffer()
                             .append(" and substr(gv.vou_date,6,2) <= '")
                             .append(escapeLiteral(conditions.getEndPeriod()))
                             .append("' \n")
                             .toString());

                sqlSB.append(
                        " and (gv.isadjustperiod = 1 or gv.isadjustperiod = 0) \n");
            }
        }

        //过滤条件
        sqlSB.append(new StringBuffer()
                .append("   and gv.st_id='")
                .append(escapeLiteral(conditions.getStID()))
                .append("'        \n")
                .toString());

        sqlSB.append(new StringBuffer()
                .append("    and gv.set_year='")
                .append(escapeLiteral(conditions.getSetYear()))
                .append("' \n")
                .toString());

        //过滤非记账凭证
        if (!conditions.getRecordVoucher())
        //判断是否过滤,如果没过滤，即显示全部凭证
        {
            sqlSB.append(" and gv.status = '2' "); //记账
        }

        sqlSB.append(getConsByQueryFields(conditions.getQueryFields()));
        sqlSB.append(new StringBuffer()
                .append(" ")
                .append(conditions.getAdvancedSql())
                .toString());
        sqlSB.append(new StringBuffer()
                .append(" ")
                .append(this.getConsByRemarks(conditions.getQueryFields()))
                .toString());
        sqlSB.append(new StringBuffer()
                     .append(" ")
                     .append(getDetailFilter(conditions.getGroupFields()))
                     .append(
                             " ")
                     .toString());

        // The middle group by collapses lines that share date, voucher number, remark and group
        // values. For example, one voucher with lines remarked A, A and B in one group leaves 2
        // rows, which the outer group by then counts.
        sqlSB.append(
                " ) group by vou_date,voucher_no,remark, ");
        sqlSB.append(groupFields);
        sqlSB.append(" ) group by ");
        sqlSB.append(groupFields);

        return sqlSB.toString();
    }

    //不归集的主子表
    private String getNoGatherVoucherDetailCountSql(AccBookCommonConditionDto conditions) {
        // Counting branch without collapsing: every voucher line passing the filters counts as one
        // row in its group.
        String groupFields = getGroupFields(conditions.getGroupFields());

        StringBuffer sqlSB = new StringBuffer();
        sqlSB.append(" select \n");
        sqlSB.append("     count(*) as rowsCount, \n");
        sqlSB.append(groupFields);
        sqlSB.append(" from  \n");
        sqlSB.append(" gl_voucher_detail gvd, gl_voucher gv   \n");
        sqlSB.append("  where gv.voucher_id = gvd.voucher_id  \n");

        if (conditions.getQueryType().equals("0")) //按期查询
        {
            if (conditions.getSelectYear() && conditions.getAdjustVoucher()) {
                //如果调整期生效
                sqlSB.append(
                        " and (gv.isadjustperiod = 1 or gv.isadjustperiod = 0) \n");
            } else if (conditions.getSelectYear() &&
                       !conditions.getAdjustVoucher()) {
                //(全年并不包含调整期)
                sqlSB.append(" and gv.isadjustperiod = 0 \n");
            } else if (conditions.getPeriod()) {
                sqlSB.append(new StringBuffer()
                             .append(" and substr(gv.vou_date,6,2) = '")
                             .append(escapeLiteral(conditions.getPeriodValue()))
                             .append("' \n")
                             .toString());

                //判断是否包含调整期
                if (conditions.getAdjustVoucher()) {
                    sqlSB.append(
                            "  and (gv.isadjustperiod = 1 or " +
                            "gv.isadjustperiod = 0) \n");
                } else {
                    sqlSB.append("  and gv.isadjustperiod = 0 \n");
                }
            }
        } else if (conditions.getQueryType().equals("1")) {
            //按日期查询
            if (conditions.isDateQuery() && !conditions.getAdjustVoucher()) {
                sqlSB.append(new StringBuffer()
                             .append(" and gv.vou_date >= '")
                             .append(escapeLiteral(conditions.getStartTime()))
                             .append("' \n")
                             .toString());

                sqlSB.append(new StringBuffer()
                             .append(" and gv.vou_date <= '")
                             .append(escapeLiteral(conditions.getEndTime()))
                             .append("' \n")
                             .toString());

                sqlSB.append(" and gv.isadjustperiod = 0 \n");
            } else if (conditions.isDateQuery() && conditions.getAdjustVoucher()) {
                //包含调整期
                sqlSB.append(new StringBuffer()
                             .append(" and gv.vou_date >= '")
                             .append(escapeLiteral(conditions.getStartTime()))
                             .append("' \n")
                             .toString());

                sqlSB.append(new StringBuffer()
                             .append(" and gv.vou_date <= '")
                             .append(escapeLiteral(conditions.getEndTime()))
                             .append("' \n")
                             .toString());

                sqlSB.append(
                        " and (gv.isadjustperiod = 1 or gv.isadjustperiod = 0) \n");
            }

            //按会计期间查询
            if (conditions.isPeriodQuery() && !conditions.getAdjustVoucher()) {

                sqlSB.append(new StringBuffer()
                             .append(" and substr(gv.vou_date,6,2) >= '")
                             .append(escapeLiteral(conditions.getStartPeriod()))
                             .append("' \n")
                             .toString());

                sqlSB.append(new StringBuffer()
                             .append(" and substr(gv.vou_date,6,2) <= '")
                             .append(escapeLiteral(conditions.getEndPeriod()))
                             .append("' \n")
                             .toString());

                sqlSB.append(" and gv.isadjustperiod = 0 \n");
            } else if (conditions.isPeriodQuery() && conditions.getAdjustVoucher()) {
                sqlSB.append(new StringBuffer()
                             .append(" and substr(gv.vou_date,6,2) >= '")
                             .append(escapeLiteral(conditions.getStartPeriod()))
                             .append("' \n")
                             .toString());

                sqlSB.append(new StringBuffer()
                             .append(" and substr(gv.vou_date,6,2) <= '")
                             .append(escapeLiteral(conditions.getEndPeriod()))
                             .append("' \n")
                             .toString());

                sqlSB.append(
                        " and (gv.isadjustperiod = 1 or gv.isadjustperiod = 0) \n");
            }
        }

        //过滤条件
        sqlSB.append(new StringBuffer()
                .append("   and gv.st_id='")
                .append(escapeLiteral(conditions.getStID()))
                .append("'        \n")
                .toString());

        sqlSB.append(new StringBuffer()
                .append("    and gv.set_year='")
                .append(escapeLiteral(conditions.getSetYear()))
                .append("' \n")
                .toString());

        //过滤非记账凭证
        if (!conditions.getRecordVoucher()) //判断是否过滤
        {
            sqlSB.append(" and gv.status = '2' "); //记账
        }
        sqlSB.append(getConsByQueryFields(conditions.getQueryFields()));
        sqlSB.append(new StringBuffer()
                .append(" ")
                .append(conditions.getAdvancedSql())
                .toString());
        sqlSB.append(new StringBuffer()
                .append(" ")
                .append(this.getConsByRemarks(conditions.getQueryFields()))
                .toString());
        sqlSB.append(new StringBuffer()
                     .append(" ")
                     .append(getDetailFilter(conditions.getGroupFields()))
                     .append(
                             " ")
                     .toString());
        // Grouping by the group fields gives one count per combination, which
        // getVoucherDetailCountSql adds to the other branches' counts for the same combination.
        sqlSB.append(new StringBuffer()
                .append(" group by ")
                .append(groupFields)
                .toString());
        return sqlSB.toString();
    }


    /***************************以下为私有方法************************************************/

    private String getGroupFields(List groupList) {
        // Lists "<id>_id,<id>_code," for each selected field in lower case and drops the final
        // comma. With ids ACC and DEPT this gives "acc_id,acc_code,dept_id,dept_code". At least
        // one field must be selected. With none, or a null list, substring(0, -1) throws
        // StringIndexOutOfBoundsException, and every count method calls this.
        String groupFields = "";
        for (int i = 0; groupList != null && i < groupList.size(); i++) {
            QueryField field = (QueryField) groupList.get(i);
            if (!field.isSelected()) {
                continue;
            }
            String eleCode = field.getId().toLowerCase();
            groupFields = new StringBuffer()
                    .append(groupFields)
                    .append(eleCode).append("_id,").append(eleCode)
                    .append("_code,").toString();
        }
        return groupFields.substring(0, groupFields.length() - 1);
    }

    /**
     * Lists only "<id>_code" for each selected field, for the final order by. The same rule
     * applies: no selected field makes substring(0, -1) throw.
     */
    private String getGroupCodeFields(List groupList) {
        String groupFields = "";
        for (int i = 0; groupList != null && i < groupList.size(); i++) {
            QueryField field = (QueryField) groupList.get(i);
            if (!field.isSelected()) {
                continue;
            }
            String eleCode = field.getId().toLowerCase();
            groupFields = new StringBuffer()
                    .append(groupFields)
                    .append(eleCode).append("_code,").toString();
        }
        return groupFields.substring(0, groupFields.length() - 1);
    }

    /**
     * Builds " and <id>_id is not null" for each selected group field in list order. It stops at
     * the first selected id equal to exactly "AS", returning what was built so far, so AS and
     * every field after it add nothing. groupList must be non-null.
     */
    private String getDetailFilter(List groupList) {
        String exp = "";
        for (int i = 0; i < groupList.size(); i++) {
            QueryField field = (QueryField) groupList.get(i);
            if (!field.isSelected()) {
                continue;
            }
            String eleId = field.getId();
            // 遇到AS时不再追加后续条件
            if (eleId.equals("AS")) {
                return exp;
            }
            exp = new StringBuffer()
                  .append(exp)
                  .append(" and ")
                  .append(eleId.toLowerCase())
                  .append("_id is not null")
                  .toString();
        }
        return exp;
    }

    /**
     * String.valueOf turns null into the text "null". Each single quote is doubled, so "a'b"
     * becomes "a''b" and stays inside the surrounding single-quoted SQL literal.
     */
    private String escapeLiteral(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Builds the remark expression for the collapsed count by concatenating each selected field's
     * text with ||. A null list, or one with nothing selected, falls back to plain gvd.remark.
     */
    private String getVoucherRemark(List summaryFields) {
        StringBuffer sql = new StringBuffer();

        if (summaryFields == null) {
            return "gvd.remark";
        }

        List selectedList = new ArrayList();
        for (int i = 0; i < summaryFields.size(); i++) //直接取备选摘要中被选中的
        {
            QueryField qf = (QueryField) summaryFields.get(i);
            if (qf.isSelected()) {
                selectedList.add(qf);
            }
        }

        for (int i = 0; i < selectedList.size(); i++) {
            QueryField qf = null;

            qf = (QueryField) selectedList.get(i);
            // The data source is compared in lower case, so "REMARK" and "remark" both map to
            // gvd.remark. getDataSource() must be non-null for every selected field.
            if (qf.getDataSource().toLowerCase().equals("remark")) {
                sql.append("gvd.remark  || ");

            } else if (qf.getDataSource().toLowerCase().equals("summary")) {
                sql.append("gvd.summary  || ");

            } else {
                // Other data sources read chr_name from the alias element_<datasource in lower
                // case>. This is the alias that getSelectedSummaryFieldsSql gives the matching
                // left join.
                sql.append(new StringBuffer()
                           .append("element_")
                           .append(qf.getDataSource().toLowerCase())
                           .append(
                                   ".chr_name || ")
                           .toString());
            }
        }

        if (selectedList.size() == 0) {
            return "gvd.remark";
        }

        // The trailing '' closes the last "||". For selected REMARK and ABC the result is
        // "gvd.remark  || element_abc.chr_name ||  '' ".
        sql.append(" '' \n");
        return sql.toString();
    }

    /**
     * For each selected field other than remark or summary, builds a left join that gives
     * element_<datasource> a chr_code and chr_name. A null list yields an empty string and no
     * joins.
     */
    private String getSelectedSummaryFieldsSql(List summaryFields) {
        if (summaryFields == null) {
            return "";
        }

        List selectedList = new ArrayList();
        for (int i = 0; i < summaryFields.size(); i++) //直接取备选摘要中被选中的
        {
            QueryField qf = (QueryField) summaryFields.get(i);
            if (qf.isSelected()) {
                selectedList.add(qf);
            }
        }

        // The generalDAO bean is fetched through SessionUtil on each call. Each qualifying field
        // then costs one sys_element query.
        GeneralDAO genearalDAO = (GeneralDAO) SessionUtil.getServerBean(
                "generalDAO");
        StringBuffer sql = new StringBuffer();

        for (int i = 0; i < selectedList.size(); i++) {
            QueryField qf = null;

            qf = (QueryField) selectedList.get(i);
            if (!qf.getDataSource().toLowerCase().equals("remark") &&
                !qf.getDataSource().toLowerCase().equals("summary")) {
                // ele_source from sys_element names the table that holds the element's codes. The
                // data source is quote-doubled inside the ele_code literal.
                List elementList = genearalDAO.findBySql(
                        new StringBuffer()
                        .append(
                                "select ele_source from sys_element where ele_code = '")
                        .append(qf.getDataSource().replace("'", "''"))
                        .append("'")
                        .toString());
                // If sys_element has no row for the data source, no join is built for that field.
                if (elementList != null && !elementList.isEmpty()) {
                    XMLData data = (XMLData) elementList.get(0);
                    String ele_table = (String) data.get("ele_source");
                    // The subquery joins the element table to itself. element_<ds>1 supplies the
                    // line's own code, and element_<ds>2 supplies the name of the code found at
                    // the chosen level.
                    sql.append(" left join \n");
                    sql.append(" (select ");
                    sql.append(new StringBuffer()
                               .append("     element_")
                               .append(qf.getDataSource())
                               .append(
                                       "1.chr_code, \n")
                               .toString());
                    sql.append(new StringBuffer()
                               .append("     element_")
                               .append(qf.getDataSource())
                               .append(
                                       "2.chr_name \n")
                               .toString());
                    sql.append(" from \n");
                    sql.append(new StringBuffer()
                               .append("     ")
                               .append(ele_table)
                               .append(" element_")
                               .append(qf.getDataSource())
                               .append("1 ,")
                               .toString());
                    sql.append(new StringBuffer()
                               .append("     ")
                               .append(ele_table)
                               .append(" element_")
                               .append(qf.getDataSource())
                               .append("2 ")
                               .toString());
                    sql.append(" where 1 = 1 \n");
                    // decode picks the level column by getLevelNum(). Levels 1 to 5 use chr_code1
                    // to chr_code5, and any other value falls back to chr_code itself. With level
                    // 2, a code's chr_code2 is matched to element_<ds>2.chr_code, so the name
                    // shown is that of the level-2 code.
                    sql.append(new StringBuffer()
                               .append("     and decode(")
                               .append(qf.getLevelNum())
                               .append(", 1 ,")
                               .append("element_")
                               .append(qf.getDataSource())
                               .append("1.chr_code1 \n")
                               .toString());
                    sql.append(new StringBuffer()
                               .append("     , 2,  element_")
                               .append(qf.getDataSource())
                               .append("1.chr_code2 \n")
                               .toString());
                    sql.append(new StringBuffer()
                               .append("     , 3,  element_")
                               .append(qf.getDataSource())
                               .append("1.chr_code3 \n")
                               .toString());
                    sql.append(new StringBuffer()
                               .append("     , 4,  element_")
                               .append(qf.getDataSource())
                               .append("1.chr_code4 \n")
                               .toString());
                    sql.append(new StringBuffer()
                               .append("     , 5,  element_")
                               .append(qf.getDataSource())
                               .append("1.chr_code5 \n")
                               .toString());
                    sql.append(new StringBuffer()
                               .append("     ,element_")
                               .append(qf.getDataSource())
                               .append("1.chr_code) \n")
                               .toString());
                    // The (+) marks the Oracle outer join. A code whose level column finds no
                    // matching row still appears, with a null chr_name.
                    sql.append(new StringBuffer()
                               .append(" = element_")
                               .append(qf.getDataSource())
                               .append(
                                       "2.chr_code(+) \n")
                               .toString());
                    // The subquery is aliased element_<datasource in lower case> and joined on its
                    // chr_code equal to the voucher line's gvd.<datasource>_code column.
                    sql.append(new StringBuffer()
                               .append("  )  element_")
                               .append(qf.getDataSource().toLowerCase())
                               .append(" on element_")
                               .append(qf.getDataSource().toLowerCase())
                               .append(
                                       ".chr_code = gvd.")
                               .append(qf.getDataSource())
                               .append("_code \n")
                               .toString());
                }

            }
        }

        return sql.toString();

    }

}
