/*
 * Generates Oracle SQL for a foreign-currency ledger: an opening-balance row, an optional
 * prior-period total, the voucher detail rows, and per-month total and year-to-date rows. These
 * are joined with union all and ordered by month, adjustment flag and voucher number.
 * findAccSqlByPaging is the entry point and can wrap the result in a rownum page window. Each
 * branch takes st_id, set_year, the period, adjustment and status switches, the base-class
 * query-field fragments and the advanced SQL from the condition DTO. Every branch yields the same
 * twelve columns in the same order, as union all requires.
 */
package com.milatec.gl.accbook.dao;

import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;

public class FmAccSqlFactory extends CommonAccSqlFactory {
    /**
     * 取得账簿的sql
     * @param conditions
     * @return
     */
    protected String findAccBookForSql(AccBookCommonConditionDto conditions) {
        //是否包含上期发生
        boolean isLastPeriod = false;
        StringBuffer sqlBuffer = new StringBuffer();
        //月份
        String startMonth = conditions.getPeriodValue();
        // Prior-period totals are added only in period mode with a month other than the first:
        // period value "03" adds that branch, while "1" or "01" does not. getPeriodValue must be
        // non-null because equals is called on it, and the selectYear branch only resets the flag
        // to its default.
        if (!startMonth.equals("1") && !startMonth.equals("01") && conditions.getPeriod()){
            isLastPeriod = true;
        }else if(conditions.getSelectYear()){
            isLastPeriod =false;
        }
        // The opening-balance branch comes first, so its column aliases name the columns of the
        // whole union and of the outer order by.
        sqlBuffer.append(findRemainForSql(conditions, "" ,false));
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
        StringBuffer sb = new StringBuffer();
        sb.append(" select * from ( ").append(sqlBuffer.toString()).append(" ) \n");
        // The opening rows are dated "<year>-00-00", so their month "00" sorts ahead of every real
        // month. Within a month, rows with isadjustperiod 0 precede rows flagged 1. voucher_no
        // then puts the opening row (-1) before the prior-period row (0), and the month total
        // (9999) before year-to-date (10000).
        sb.append(" order by substr(vou_date,6,2),isadjustperiod, voucher_no \n");
        return sb.toString();
    }

    /**
     * Both branches build the full ledger query. rows and page are used only when isCurCache is
     * true; otherwise the unpaged SQL is returned.
     */
    public String findAccSqlByPaging(AccBookCommonConditionDto conditions, int rows,
                                     int page,boolean isCurCache) throws Exception {
        String sql = "";
        if(!isCurCache){
           sql = findAccBookForSql(conditions);
        }else{
           sql = findAccBookForSql(conditions);
           sql = getSqlByPageInfo(sql,rows,page);
        }
        return sql;
    }
    /**
     * Numbers rows with rownum and keeps a 1-based page of the given size. With rows 20 and page 3
     * it keeps rownum up to 60 and then num above 40, which is rows 41 to 60; page 0 gives an
     * empty window.
     */
    private String getSqlByPageInfo(String sql, int rows, int page){
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append(" select * ");
        sqlBuffer.append(" from (select rowNum num,  balanceAccBook.* from ");
        sqlBuffer.append(new StringBuffer().append(" ( ").append(sql).append(" ) ").toString());
        sqlBuffer.append(new StringBuffer().append(" balanceAccBook where rownum < =").append(rows * page)
                .append(" ) a where a.num > ").append((page - 1) * rows).append("").toString());
        return sqlBuffer.toString();
    }
    /**
     * Same quote-doubling as the base class helper, which is private and so not visible here.
     */
    private static String escapeLiteral(Object value) {
        return String.valueOf(value).replace("'", "''");
    }
    /**
     * Sums gl_remain amounts for the set and year into one opening row dated "<year>-00-00", with
     * voucher_no -1 and remark "年初数" (opening balance). Only rows with a non-zero foreign debit,
     * credit or balance count. When isAssist is true, isDebit is appended unquoted as the
     * eas.is_debit value, so it must already be valid SQL; findAccBookForSql passes false.
     */
    public String findRemainForSql(AccBookCommonConditionDto conditions,String isDebit,boolean isAssist){
        StringBuffer selectSB = new StringBuffer();
        StringBuffer fromSB = new StringBuffer();
        StringBuffer whereSB = new StringBuffer();
        String remainSql = "";
        selectSB.append(" select \n");
        selectSB.append(new StringBuffer().append("'")
                .append(escapeLiteral(conditions.getSetYear())).append("'||'-00'||'-00' as vou_date, \n").toString());
        selectSB.append("        -1                 as voucher_no, \n");
        selectSB.append("        '年初数'               as remark,                \n");
        selectSB.append("        sum(gvd.foreign_deb)  as foreign_deb,           \n");
        selectSB.append("        sum(gvd.foreign_cre)  as foreign_cre,           \n");
        selectSB.append("        ''                  as foreign_debOrcre,        \n");
        selectSB.append("        sum(gvd.foreign_balance) as foreign_balance,    \n");
        selectSB.append("        sum(gvd.deb_money) as deb_money,                \n");
        selectSB.append("        sum(gvd.cre_money) as cre_money,                \n");
        selectSB.append("        ''                  as debOrcre,                \n");
        selectSB.append("        sum(gvd.balance) as balance,                     \n");
        selectSB.append("        0   as isadjustperiod    \n");
        fromSB.append("   from gl_remain gvd,ele_accountant_subject eas  \n");
        whereSB.append(new StringBuffer()
                .append("    where  gvd.st_id='")
                .append(escapeLiteral(conditions.getStID()))
                .append("'").toString());
        // The join on as_id and st_id ties each balance row to its subject so that is_debit can
        // filter it.
        whereSB.append("    and  gvd.as_id= eas.chr_id \n");
        whereSB.append("    and  gvd.st_id= eas.st_id \n");
        if(isAssist){
            whereSB.append(" and eas.is_debit=").append(isDebit);
        }
        whereSB.append("     and gvd.set_year='")
                .append(escapeLiteral(conditions.getSetYear())).append("'");
        whereSB.append("   and (gvd.foreign_deb != 0 or gvd.foreign_cre != 0 or gvd.foreign_balance != 0) \n");
        // Query-field filters and then the advanced SQL follow the fixed conditions; here gvd is
        // gl_remain.
        whereSB.append(getConsByQueryFields(conditions.getQueryFields()));
        whereSB.append(new StringBuffer()
                .append(" ")
                .append(conditions.getAdvancedSql()).toString());
        selectSB.append(fromSB);
        remainSql = selectSB.append(whereSB).toString();
        return remainSql;
    }
     /**
      * Sums foreign and local amounts of vouchers dated before the selected month into one row.
      * The row is dated "<year>-00-00" with voucher_no 0, so it sorts right after the opening row.
      * Its summary alias is not kept, because the union takes the name remark from the first
      * branch.
      */
     protected String findSpareVoucherForSql(AccBookCommonConditionDto conditions) {
        String spareSql = "";
        StringBuffer selectSB = new StringBuffer();
        StringBuffer fromSB = new StringBuffer();
        StringBuffer whereSB = new StringBuffer();
        selectSB.append(new StringBuffer()
                .append(" select '")
                .append(escapeLiteral(conditions.getSetYear()))
                .append("'||'-00'||'-00' as vou_date,  \n").toString());
        selectSB.append("        0                 as voucher_no, \n");
        selectSB.append("        '上期发生' as summary,                             \n");
        selectSB.append("        sum(gvd.foreign_deb)    as foreign_deb,           \n");
        selectSB.append("        sum(gvd.foreign_cre)    as foreign_cre,           \n");
        selectSB.append("        ''                      as foreign_debOrcre,      \n");
        selectSB.append("        0                       as foreign_balance,      \n");

        selectSB.append("        sum(gvd.deb_money) as deb_money,                 \n");
        selectSB.append("        sum(gvd.cre_money) as cre_money,                 \n");
        selectSB.append("        ''                 as debOrcre,                  \n");
        selectSB.append("        0   as balance,                                   \n");
        selectSB.append("        0   as isadjustperiod    \n");
        fromSB.append(" from gl_voucher gv, gl_voucher_detail gvd \n");
        whereSB.append("where gv.voucher_id = gvd.voucher_id                   \n");
        whereSB.append(new StringBuffer()
                .append("     and gv.st_id='")
                .append(escapeLiteral(conditions.getStID()))
                .append("'").toString());
        whereSB.append("     and gv.set_year='")
                .append(escapeLiteral(conditions.getSetYear())).append("'");
        // Months are compared as text, so a two-digit period value such as "03" selects months
        // "01" and "02".
        whereSB.append(new StringBuffer()
                .append("     and substr(gv.vou_date,6,2) < '")
                .append(escapeLiteral(conditions.getPeriodValue()))
                .append("' \n").toString());
        
        // Vouchers with isadjustperiod 1 are included only when getAdjustVoucher is set. The
        // period and selectYear checks can both add this filter, so it may appear twice without
        // changing the result.
        if (conditions.getPeriod()) {
            if (conditions.getAdjustVoucher()){
                whereSB.append("  and (gv.isadjustperiod = 1 or gv.isadjustperiod = 0) \n");
            }else{
                whereSB.append("  and gv.isadjustperiod = 0 \n");
            }
           
        }
        
         if (conditions.getAdjustVoucher() && conditions.getSelectYear()) {       
          whereSB.append("  and (gv.isadjustperiod = 1 or gv.isadjustperiod = 0) \n");
         }else if(!conditions.getAdjustVoucher() && conditions.getSelectYear()){
             whereSB.append("  and gv.isadjustperiod = 0 \n");
         }
        whereSB.append("   and (gvd.foreign_deb != 0 or gvd.foreign_cre != 0) \n");
        whereSB.append(getConsByQueryFields(conditions.getQueryFields()));
        whereSB.append(new StringBuffer()
                .append(" ")
                .append(conditions.getAdvancedSql()).toString());
        // Unless getRecordVoucher is set, only vouchers with status "2" are included.
        if(!conditions.getRecordVoucher()){
            whereSB.append(" and gv.status = '2'");
        }
        spareSql = selectSB.append(fromSB).append(whereSB).toString();

        return spareSql;
    }
    /**
     * Emits two rows per month from the grouped subquery: a month total with voucher_no 9999 and
     * remark "本月合计", and a year-to-date row with voucher_no 10000 and "本年累计". Both rows are
     * flagged isadjustperiod 1 and read the same per-month sums.
     */
    protected String findVoucherForSql(AccBookCommonConditionDto conditions) {
        StringBuffer selectSB = new StringBuffer();
        StringBuffer fromSB = new StringBuffer();
        StringBuffer whereSB = new StringBuffer();
        String voucherSql = "";
        selectSB.append("select \n");
        // vou_date becomes the last day of the grouped month in yyyy-mm-dd form; month "03" gives
        // "<year>-03-31". That way, substr(vou_date,6,2) returns the month for the outer sort.
        selectSB.append(new StringBuffer()
                .append("    to_char(last_day( to_date('")
                .append(escapeLiteral(conditions.getSetYear()))
                .append("' || '-' || sumDetail.vou_month,'yyyy-mm')),'yyyy-mm-dd')    as vou_date,     \n").toString());
        selectSB.append("    9999    as voucher_no, \n");
        selectSB.append("    '本月合计'     as remark,    \n");
        selectSB.append("    sumDetail.foreign_deb as foreign_deb, \n");
        selectSB.append("    sumDetail.foreign_cre as foreign_cre, \n");
        selectSB.append("    ''                    as foreign_debOrcre, \n");
        selectSB.append("    0                     as foreign_balance,  \n");

        selectSB.append("    sumDetail.deb_money as deb_money, \n");
        selectSB.append("    sumDetail.cre_money as cre_money, \n");
        // decode on the constant "1" always yields "贷" (credit).
        selectSB.append("    decode('1','0','借','1','贷','借') as debOrCre, \n");
        selectSB.append("    sumDetail.balance   as balnace, \n");
        selectSB.append("        1   as isadjustperiod    \n");
        selectSB.append("from  \n");
        // The grouped subquery is generated again for the second branch; each copy carries its own
        // alias sumDetail.
        fromSB.append(findVoucherForSumSql(conditions));
        selectSB.append(fromSB).append(whereSB);
        selectSB.append(" union all \n");

        selectSB.append("select \n");
        selectSB.append(new StringBuffer()
                .append("    to_char(last_day( to_date('")
                .append(escapeLiteral(conditions.getSetYear()))
                .append("' || '-' || sumDetail.vou_month,'yyyy-mm')),'yyyy-mm-dd')" +
                        "    as vou_date,     \n").toString());
        selectSB.append("    10000    as voucher_no, \n");
        selectSB.append("    '本年累计'     as remark,    \n");
        selectSB.append("    sumDetail.foreign_deb as foreign_deb, \n");
        selectSB.append("    sumDetail.foreign_cre as foreign_cre, \n");
        selectSB.append("    ''                    as foreign_debOrcre, \n");
        selectSB.append("    0                     as foreign_balance,  \n");

        selectSB.append("    sumDetail.deb_money as deb_money, \n");
        selectSB.append("    sumDetail.cre_money as cre_money, \n");
        selectSB.append("    decode('1','0','借','1','贷','借') as debOrCre, \n");
        selectSB.append("    sumDetail.balance   as balnace, \n");
        selectSB.append("        1   as isadjustperiod    \n");
        selectSB.append("from  \n");
        selectSB.append(findVoucherForSumSql(conditions));
        voucherSql = selectSB.toString();
        return voucherSql;
    }

    /**
     * Selects one row per voucher detail line with a non-zero foreign amount. Each row carries its
     * voucher's date, number and adjustment flag, with foreign_balance and balance left as 0.
     */
    private String findVoucherDetailForSql(AccBookCommonConditionDto conditions) {
        StringBuffer subSql = new StringBuffer();
        subSql.append(" select  \n");
        subSql.append("     gv.vou_date as vou_date,     \n");
        subSql.append("     gv.voucher_no as voucher_no, \n");
        subSql.append("     gvd.remark as remark,        \n");
        subSql.append("     gvd.foreign_deb    as foreign_deb,           \n");
        subSql.append("     gvd.foreign_cre    as foreign_cre,           \n");
        subSql.append("     ''                 as foreign_debOrcre,      \n");
        subSql.append("     0                  as foreign_balance,      \n");
        subSql.append("     gvd.deb_money as deb_money,  \n");
        subSql.append("     gvd.cre_money as cre_money,  \n");
        subSql.append("        ''                 as debOrcre,                  \n");
        subSql.append("     0             as balance,     \n");
        subSql.append("     gv.isadjustperiod  as isadjustperiod \n");
        subSql.append(" from \n");
        subSql.append("     gl_voucher_detail gvd, ");
        subSql.append("     gl_voucher gv  \n");
        subSql.append(" where gv.voucher_id = gvd.voucher_id                   \n");
        subSql.append(new StringBuffer()
                .append("     and gv.st_id='")
                .append(escapeLiteral(conditions.getStID()))
                .append("'").toString());
        subSql.append("     and gv.set_year='")
                .append(escapeLiteral(conditions.getSetYear())).append("'");

        subSql.append("   and (gvd.foreign_deb != 0 or gvd.foreign_cre != 0) \n");
        // The selectYear checks take precedence over period mode. Only when selectYear is false
        // does period mode limit rows to the periodValue month, such as "03". With neither switch
        // set, no month or adjustment filter is added.
        if(conditions.getSelectYear() && conditions.getAdjustVoucher()){          
            subSql.append("  and (gv.isadjustperiod = 1 or gv.isadjustperiod = 0) \n");
        }else if(conditions.getSelectYear() && !conditions.getAdjustVoucher()){
          subSql.append("  and gv.isadjustperiod = 0 \n");
        }else if(conditions.getPeriod()){
            subSql.append(new StringBuffer()
                .append(" and substr(gv.vou_date,6,2) = '")
                .append(escapeLiteral(conditions.getPeriodValue()))
                .append("' \n").toString());
            if(conditions.getAdjustVoucher()){          
                subSql.append("  and (gv.isadjustperiod = 1 or gv.isadjustperiod = 0) \n");
            }else{
                subSql.append("  and gv.isadjustperiod = 0 \n");
             }
        }
        
        if(!conditions.getRecordVoucher()){
            subSql.append(" and gv.status = '2'");
        }
        // Query-field filters and the advanced SQL are appended last, after the status check.
        subSql.append(getConsByQueryFields(conditions.getQueryFields()));
        subSql.append(new StringBuffer()
                .append(" ")
                .append(conditions.getAdvancedSql()).toString());

        return subSql.toString();
    }
    /**
     * Groups detail lines by the month in vou_date and sums their amounts. The result is wrapped
     * in parentheses with the alias sumDetail so that findVoucherForSql can select from it. Its
     * filters mirror findVoucherDetailForSql, so both must change together for the totals to match
     * the listed rows.
     */
    private String findVoucherForSumSql(AccBookCommonConditionDto conditions) {
        StringBuffer subSql = new StringBuffer();
        subSql.append("(select              \n");
        subSql.append("    substr(gv.vou_date,6,2) as vou_month,  \n");
        subSql.append("    sum(gvd.foreign_deb) as foreign_deb, \n");
        subSql.append("    sum(gvd.foreign_cre) as foreign_cre, \n");
        subSql.append("    ''                   as foreign_debOrcre, \n");
        subSql.append("    0                    as foreign_balance, \n");
        subSql.append("    sum(gvd.deb_money) as deb_money,  \n");
        subSql.append("    sum(gvd.cre_money) as cre_money,  \n");
        subSql.append("    ''                 as debOrcre,   \n");
        subSql.append("    0 as balance    \n");
        subSql.append("from                                 \n");
        subSql.append("    gl_voucher_detail gvd,           \n");
        subSql.append("    gl_voucher  gv \n");
        subSql.append("where                              \n");
        subSql.append("    gvd.voucher_id = gv.voucher_id \n");

        subSql.append("   and (gvd.foreign_deb != 0 or gvd.foreign_cre != 0) \n");
        if(conditions.getSelectYear() && conditions.getAdjustVoucher()){          
           subSql.append("  and (gv.isadjustperiod = 1 or gv.isadjustperiod = 0) \n");
        }else if(conditions.getSelectYear() && !conditions.getAdjustVoucher()){
          subSql.append("  and gv.isadjustperiod = 0 \n");
        }else if(conditions.getPeriod()){
            subSql.append(new StringBuffer()
                .append(" and substr(gv.vou_date,6,2) = '")
                .append(escapeLiteral(conditions.getPeriodValue()))
                .append("' \n").toString());
            if(conditions.getAdjustVoucher()){          
                subSql.append("  and (gv.isadjustperiod = 1 or gv.isadjustperiod = 0) \n");
            }else{
                subSql.append("  and gv.isadjustperiod = 0 \n");
             }
        }
        
        subSql.append(new StringBuffer()
                .append("   and gv.st_id='")
                .append(escapeLiteral(conditions.getStID()))
                .append("'        \n")
                .toString());
        subSql.append(new StringBuffer()
                .append("    and gv.set_year='")
                .append(escapeLiteral(conditions.getSetYear()))
                .append("' \n").toString());
        if(!conditions.getRecordVoucher()){
            subSql.append(" and gv.status = '2'");
        }
        subSql.append(getConsByQueryFields(conditions.getQueryFields()));
        subSql.append(new StringBuffer()
                .append(" ")
                .append(conditions.getAdvancedSql()).toString());
        // Grouping by the month text yields one row per month that has qualifying lines; months
        // without any lines get no total rows.
        subSql.append(" group by substr(gv.vou_date,6,2) \n");
        subSql.append("  order by substr(gv.vou_date,6,2) ) sumDetail \n");

        return subSql.toString();
    }

    /**
     * Builds an inline view aliased periods that lists each gl_period row of the set twice with
     * zero amounts. One copy has voucher_no 10000 and "本年累计", the other 9999 and "本月合计", each
     * keeping end_date and period_code.
     */
    public String findPeriodForSql(AccBookCommonConditionDto conditions) {
        StringBuffer subSql = new StringBuffer();
        subSql.append("(select  \n");
        subSql.append("    end_date             as end_date,   \n");
        subSql.append("    10000                 as voucher_no, \n");
        subSql.append("    '本年累计'             as remark,     \n");
        subSql.append("    0                    as deb_money,   \n");
        subSql.append("    0                    as cre_money,   \n");
        subSql.append("    0                    as balance,     \n");
        subSql.append("    period_code          as period_code  \n");
        subSql.append("from gl_period \n");
        subSql.append(new StringBuffer()
                .append("where st_id = '")
                .append(escapeLiteral(conditions.getStID()))
                .append("' \n").toString());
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
        subSql.append(new StringBuffer()
                .append("  gl_period where st_id = '")
                .append(escapeLiteral(conditions.getStID()))
                .append("' \n").toString());
        subSql.append("  ) periods \n");
        return subSql.toString();

    }
}
