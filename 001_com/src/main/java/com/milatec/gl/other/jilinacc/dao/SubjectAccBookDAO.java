/*
 * Builds one SQL text for a single subject's ledger for one set year, drawn from the historical
 * voucher tables. Each row holds a date, voucher number, summary, debit, credit, debit/credit flag
 * and balance. findAccSqlByPaging wraps and sorts the union that findAccBookForSql assembles from
 * three parts: an opening-balance row or a combined prior-months row, per-voucher detail rows, and
 * per-month total rows. findAccBookForSql first resolves the subject's id into the shared chr_id
 * field. The voucher builders read that field whenever the last query field's level is neither 0
 * nor 1, so they must run after it.
 */
package com.milatec.gl.other.jilinacc.dao;

import com.milatec.gl.accbook.dao.CommonAccSqlFactory;
import com.milatec.gl.accbook.dto.QueryField;
import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.other.jilinacc.ibs.IElementService;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.List;

public class SubjectAccBookDAO extends CommonAccSqlFactory {

    /**
     * Holds the subject id found by findAccBookForSql. It is spliced unquoted into the
     * "a.chr_id<level> = " filters. It starts empty and is overwritten only when the lookup
     * returns an element; otherwise it keeps whatever an earlier call on this instance stored.
     */
    private  String chr_id = "";

    /**
     * Only conditions shapes the SQL here. The union is wrapped in a derived table so that one
     * ORDER BY covers every branch.
     */
    public  String findAccSqlByPaging(AccBookCommonConditionDto conditions, int rows, int page, boolean isCurCache) throws Exception {
        StringBuffer sb = new StringBuffer();
        sb.append(" select *   \n");
        sb.append(" from ( \n");
        sb.append( findAccBookForSql(conditions) );
        // Sorting by vou_date, then voucher_no, puts the 'YYYY-00-00' opening rows ahead of every
        // real day. Month totals, dated on the month's last day, follow the lower-numbered
        // vouchers of that day because their voucher_no is 9999 or 10000.
        sb.append(" )  order by vou_date,voucher_no \n" );
        return sb.toString();
    }


    protected String findAccBookForSql(AccBookCommonConditionDto conditions) {
        // Decides whether the first row is the plain opening balance or the opening balance merged
        // with the movements of the earlier months of the year.
        boolean isLastPeriod = false; //判断是否需要汇总上月的数据
        StringBuffer sqlBuffer = new StringBuffer();

        // The service bean is fetched by name on every call. The code passed to it comes from the
        // "AS" query field through the inherited findQueryString.
        IElementService elementService = (IElementService) SessionUtil.getServerBean( "gl.ElementServiceImpJLService" );
        String chrCode  = findQueryString( conditions.getQueryFields() ,"AS");
        // The "HIS_AS" element for that code in the set year supplies the id for the
        // level-other-than-0-or-1 branches. Storing it in the field before any builder runs is
        // what lets those branches filter on this query's subject.
        CommonElementDto dto = elementService.findEleValueByCode( "HIS_AS",chrCode,conditions.getSetYear() );
        if (  dto  != null ) {
            chr_id = dto.getChr_id();
        }
        // Net effect of the branches below: there is no prior-months row when the whole year is
        // selected or the period is "00" or "01". Any other period, for example "05", takes the
        // isLastPeriod path. Period "00" ends false through either the first or the second branch.
        String startMonth = conditions.getPeriodValue();
        //在所选条件为全选年的时候或者在所选年为空或全年的情况下
        if (conditions.getSelectYear() || (conditions.getSetYear().trim() != "" && startMonth.equals("00"))) {
            isLastPeriod = false;
        } else if (startMonth.equals("01") || startMonth.equals("00")) {
            isLastPeriod = false;
        } else {
            isLastPeriod = true;
        }

        if (isLastPeriod) {
            // Unions the opening balance row with the aggregated earlier-month debits and credits.
            // Both sides have the same seven columns, so the union lines up.
            StringBuffer spareSql = new StringBuffer();//辅助账
            StringBuffer lastPeriodSql = new StringBuffer();
            spareSql.append( findRemainForSql( conditions,"",false ) );
            spareSql.append(" union all \n");
            spareSql.append(findSpareVoucherForSql(conditions));

            // Collapses the opening balance and the earlier months into one row. The debit and
            // credit sums come only from the voucher part, because the remain row carries 0 there.
            // The balance comes only from the remain row, because the voucher part carries 0.
            // Example: balance 100, earlier debits 30 and credits 10 give deb 30, cre 10, balance
            // 100.
            lastPeriodSql.append(" select \n");
            lastPeriodSql.append("    '" + conditions.getSetYear() + "'||'-00'||'-00' as vou_date, \n");
            lastPeriodSql.append("    -1 as voucher_no, \n");
            lastPeriodSql.append("    '上月累计' as summary, \n");
            lastPeriodSql.append("    sum(deb_money) as deb_money, \n");
            lastPeriodSql.append("    sum(cre_money) as cre_money, \n");
            lastPeriodSql.append("    0 as deborcre, \n");
            lastPeriodSql.append("    sum(balance) as balance \n");
            lastPeriodSql.append(" from ( \n");
            lastPeriodSql.append(" " + spareSql.toString() + " ) \n");

            // The combined row is followed by the period's individual voucher lines and then its
            // month total rows. Every branch keeps the column order vou_date, voucher_no, summary,
            // deb_money, cre_money, deborcre, balance, which the union depends on.
            sqlBuffer.append(lastPeriodSql.toString());
            sqlBuffer.append(" union all \n");
            sqlBuffer.append(findVoucherDetailForSql(conditions));
            sqlBuffer.append("union all \n");
            sqlBuffer.append(findVoucherForSql(conditions));
        } else {
            // For a whole-year query or period "00" or "01", the opening balance row leads on its
            // own and no earlier movements are folded in.
            sqlBuffer.append(findRemainForSql(conditions,"",false));
            sqlBuffer.append(" union all \n");
            sqlBuffer.append(findVoucherDetailForSql(conditions));
            sqlBuffer.append("union all \n");
            sqlBuffer.append(findVoucherForSql(conditions));
        }

        return sqlBuffer.toString();
    }

    /**
     * 查询余额sql
     *
     * @param conditions 查询条件
     * @return String 余额sql
     */
    public String findRemainForSql(AccBookCommonConditionDto conditions , String isDebit ,boolean isAssist) {
        // Returns the year's opening row for each subject in his_ele_account_subject that matches
        // the query field codes. The row is labelled as carried over from the previous year, has
        // zero debit and credit, and carries the stored balance and debit flag.
        StringBuffer sb = new StringBuffer();

        sb.append("  select \n");
        // 'YYYY-00-00' is not a real date. It is a string that sorts before every 'YYYY-mm-dd' of
        // the same year, and voucher_no -1 keeps the row ahead of same-dated rows.
        sb.append("    '" + conditions.getSetYear() + "'||'-00'||'-00' as vou_date, \n");
        sb.append("    -1 as voucher_no, \n");
        sb.append("    '上年结转' as summary, \n");
        sb.append("    0 as deb_money, \n");
        sb.append("    0 as cre_money, \n");
        sb.append("    hisele.is_debit as deborcre, \n");
        sb.append("    balance as balance \n");
        sb.append("  from his_ele_account_subject hisele \n");
        sb.append("  where 1=1 \n");
        // The set year goes in as a bare number, while the vou_date above quotes it as text to
        // build its string.
        sb.append("     and  hisele.set_year = " + conditions.getSetYear() + "");
        sb.append("      and \n");
        // The field filter completes the "and" written on the line before.
        sb.append(getQueryFieldsSql(conditions.getQueryFields()));

        return sb.toString();
    }
    /**
     * 按查询条件的科目编码拼接过滤条件
     */
    private String getQueryFieldsSql(List queryFields) {
        // Appends one "hisele.chr_code = 'code'" per query field. A null or empty list yields an
        // empty string.
        StringBuffer subSql = new StringBuffer();
        QueryField field = null;
        for (int i = 0; queryFields != null && i < queryFields.size(); i++) {
            field = (QueryField) queryFields.get(i);
            subSql.append( "  hisele.chr_code = '"+field.getCode()+"'" );
        }
        return subSql.toString();
    }

    /**
     * Returns the code of the last field in the list. With a null or empty list, field stays null
     * and the call throws NullPointerException.
     */
    private String getQueryFieldsValue(List queryFields) {
        QueryField field = null;
        for (int i = 0; queryFields != null && i < queryFields.size(); i++) {
            field = (QueryField) queryFields.get(i);
        }
        return  field.getCode();
    }

    /**
     * Returns the level of the last field in the list, and throws NullPointerException on a null
     * or empty list just as getQueryFieldsValue does. That level picks the join shape in each
     * voucher builder.
     */
    private int getQueryFieldsLevel(List queryFields) {
        QueryField field = null;
        for (int i = 0; queryFields != null && i < queryFields.size(); i++) {
            field = (QueryField) queryFields.get(i);
        }
        return  field.getLevelNum();
    }

    /**
     * 查询辅助账sql
     *
     * @param conditions 查询条件
     * @return String 辅助帐sql
     */
    protected String findSpareVoucherForSql(AccBookCommonConditionDto conditions) {
        // Builds a single aggregate row holding the debit and credit totals of the months before
        // the selected period. Only findAccBookForSql's isLastPeriod path calls it.
        StringBuffer sql = new StringBuffer();
        // A parsed value of 0, from "00" or "0", adds no month filter. A non-numeric period throws
        // NumberFormatException.
        int iMonth = Integer.parseInt( conditions.getPeriodValue() );
        StringBuffer sb = new StringBuffer();

        // Level 1 reads amounts straight from his_gl_voucher, matching a level-1 subject by code;
        // km_one marks the debit side and km_two, further below, the credit side. Level 0 joins
        // the debit detail table on scm and matches the subject code. Any other level filters
        // a.chr_id<level> against the chr_id field; level 3, for example, gives "a.chr_id3 = "
        // followed by the id.
        if (getQueryFieldsLevel( conditions.getQueryFields() ) == 1) {
            sb.append(" select \n");
            sb.append("     d.val as deb_money, \n");
            sb.append("     0 as cre_money \n");
            sb.append(" from his_gl_voucher d,his_ele_account_subject a \n");
            sb.append(" where \n");
            sb.append("     d.year = " + conditions.getSetYear() + "");
            sb.append("     and a.chr_code = '" + getQueryFieldsValue(conditions.getQueryFields()) + "'");
            sb.append("     and a.level_num = 1     \n");
            sb.append("     and a.chr_id = d.km_one \n");
        }else if (getQueryFieldsLevel( conditions.getQueryFields() ) == 0) {
            sb.append(" select \n");
            sb.append(" deb.val as deb_money, \n");
            sb.append(" 0 as cre_money \n");
            sb.append(" from his_gl_voucher d,his_gl_voudetail_deb deb, his_ele_account_subject a \n");
            sb.append(" where \n");
            sb.append("     d.year = " + conditions.getSetYear() + "");
            sb.append("     and deb.scm = a.chr_id \n");
            sb.append("     and d.flm=deb.flm \n");
            sb.append("     and a.chr_code =  '"+getQueryFieldsValue(conditions.getQueryFields())+"'" );
        } else {
            sb.append(" select \n");
            sb.append(" deb.val as deb_money, \n");
            sb.append(" 0 as cre_money \n");
            sb.append(" from his_gl_voucher d,his_gl_voudetail_deb deb, his_ele_account_subject a \n");
            sb.append(" where \n");
            sb.append("     d.year = " + conditions.getSetYear() + "");
            sb.append("     and deb.scm=a.chr_id \n");
            sb.append("     and a.chr_id"+getQueryFieldsLevel( conditions.getQueryFields() ) +" = "+chr_id+"");
            sb.append("     and d.flm=deb.flm \n");
        }
        // Keeps only the months before the selected one, compared as quoted strings. Period "05"
        // adds d.month < '05'.
        if (iMonth != 0) {
            sb.append(" and d.month < '" + conditions.getPeriodValue() + "'");
        }
        // The credit half repeats the same three level shapes, with the amount in cre_money
        // instead of deb_money.
        sb.append(" union all \n");
        if ( getQueryFieldsLevel( conditions.getQueryFields() ) == 1) {
            sb.append("select \n");
            sb.append(" 0 as deb_money , \n");
            sb.append(" d.val as cre_money \n");
            sb.append(" from his_gl_voucher d ,his_ele_account_subject a \n");
            sb.append(" where \n");
            sb.append("     d.year = " + conditions.getSetYear() + "");
            sb.append("     and a.level_num = 1     \n");
            sb.append("     and d.km_two = a.chr_id \n");
            sb.append("     and a.chr_code = '" + getQueryFieldsValue(conditions.getQueryFields()) + "'");
        }else if (getQueryFieldsLevel( conditions.getQueryFields() ) == 0) {
            sb.append("select \n");
            sb.append(" 0 as deb_money , \n");
            sb.append(" cre.val as cre_money \n");
            sb.append(" from his_gl_voucher d , his_gl_voudetail_cre cre, his_ele_account_subject a \n");
            sb.append(" where \n");
            sb.append("     d.year = " + conditions.getSetYear() + "");
            sb.append("     and cre.scm = a.chr_id \n");
            sb.append("     and d.flm=cre.flm \n");
            sb.append("     and a.chr_code =  '"+getQueryFieldsValue(conditions.getQueryFields())+"'" );
        }else {
            sb.append("select \n");
            sb.append(" 0 as deb_money , \n");
            sb.append(" cre.val as cre_money \n");
            sb.append(" from his_gl_voucher d , his_gl_voudetail_cre cre, his_ele_account_subject a \n");
            sb.append(" where \n");
            sb.append("     d.year = " + conditions.getSetYear() + "");
            sb.append("     and cre.scm=a.chr_id \n");
            sb.append("     and a.chr_id"+getQueryFieldsLevel( conditions.getQueryFields() ) +" = "+chr_id+"");
            sb.append("     and d.flm=cre.flm \n");
        }
        // Applies the same before-period filter to the credit half. Without it, credits of later
        // months would mix into the cumulative row.
        if (iMonth != 0) {
            sb.append(" and d.month < '" + conditions.getPeriodValue() + "'");
        }


        // Sums both halves into one row with voucher_no 0 and balance 0. The caller then sums this
        // row with the opening row, so only its debit and credit totals reach the cumulative row.
        sql.append(" select '" + conditions.getSetYear() + "'||'-00'||'-00' as vou_date,  \n");
        sql.append("        0                 as voucher_no, \n");
        sql.append("        '上月累计' as summary,                             \n");
        sql.append("        sum(gvd.deb_money) as deb_money,                 \n");
        sql.append("        sum(gvd.cre_money) as cre_money,                 \n");
        sql.append("        0 as deborcre, \n");
        sql.append("        0   as balance                                 \n");
        sql.append(" from ( \n");
        sql.append(sb.toString() + ") gvd \n");


        return sql.toString();
    }

    /**
     * 查询凭证合计sql
     *
     * @param conditions 查询条件
     * @return String 凭证sql
     */
    protected String findVoucherForSql(AccBookCommonConditionDto conditions) {
          // Monthly total rows come only from findVoucherForSumSql.
          return findVoucherForSumSql(conditions);
    }

    private String findVoucherForSumSql(AccBookCommonConditionDto conditions) {
        StringBuffer sumSql = new StringBuffer();

        // A nonzero period keeps only that month, through d.month = period; zero keeps every month
        // of the year.
        int iMonth = Integer.parseInt( conditions.getPeriodValue() );
        StringBuffer sb = new StringBuffer();
        // Uses the same three level shapes as the prior-months query. Each row also carries year
        // and month so that the outer selects can group on them.
        if (getQueryFieldsLevel( conditions.getQueryFields() ) == 1) {
            sb.append(" select \n");
            sb.append("  d.year  as year, \n");
            sb.append("  d.month as month, \n");
            sb.append("  d.val as deb_money, \n");
            sb.append("  0 as cre_money, \n");
            sb.append("  a.is_debit as deborcre, \n");
            sb.append("  0 as balance    \n");
            sb.append(" from his_gl_voucher d,his_ele_account_subject a \n");
            sb.append("  where   d.year = " + conditions.getSetYear() + "");
            sb.append("     and a.chr_code = '" + getQueryFieldsValue(conditions.getQueryFields()) + "'");
            sb.append("     and a.level_num = 1     \n");
            sb.append("     and a.chr_id = d.km_one \n");
        }else if (getQueryFieldsLevel( conditions.getQueryFields() ) == 0) {
            sb.append(" select \n");
            sb.append("  d.year  as year, \n");
            sb.append("  d.month as month, \n");
            sb.append("  deb.val as deb_money, \n");
            sb.append("  0 as cre_money, \n");
            sb.append("  a.is_debit as deborcre, \n");
            sb.append("  0 as balance    \n");
            sb.append(" from his_gl_voucher d,his_gl_voudetail_deb deb, his_ele_account_subject a \n");
            sb.append(" where \n");
            sb.append("     d.year = " + conditions.getSetYear() + "");
            sb.append("     and deb.scm = a.chr_id \n");
            sb.append("     and d.flm=deb.flm \n");
            sb.append("     and a.chr_code =  '"+getQueryFieldsValue(conditions.getQueryFields())+"'" );
        } else {
            sb.append(" select \n");
            sb.append("  d.year  as year, \n");
            sb.append("  d.month as month, \n");
            sb.append(" deb.val as deb_money, \n");
            sb.append(" 0 as cre_money, \n");
            sb.append("  a.is_debit as deborcre, \n");
            sb.append("  0 as balance    \n");
            sb.append(" from his_gl_voucher d,his_gl_voudetail_deb deb, his_ele_account_subject a \n");
            sb.append(" where \n");
            sb.append("     d.year = " + conditions.getSetYear() + "");
            sb.append("     and deb.scm=a.chr_id \n");
            sb.append("     and a.chr_id"+getQueryFieldsLevel( conditions.getQueryFields() ) +" = "+chr_id+"");
            sb.append("     and d.flm=deb.flm \n");
        }
        // Limits the debit half to the selected month. The credit half below gets the same filter,
        // so both halves cover the same months.
        if (iMonth != 0) {
            sb.append(" and d.month = '" + conditions.getPeriodValue() + "'");
        }

        // The credit half repeats the three shapes with the amount in cre_money.
        sb.append(" union all \n");
        if ( getQueryFieldsLevel( conditions.getQueryFields() ) == 1) {
            sb.append("select \n");
            sb.append("  d.year  as year, \n");
            sb.append("  d.month as month, \n");
            sb.append(" 0 as deb_money , \n");
            sb.append(" d.val as cre_money, \n");
            sb.append(" a.is_debit as deborcre, \n");
            sb.append(" 0 as balance    \n");
            sb.append(" from his_gl_voucher d ,his_ele_account_subject a \n");
            sb.append(" where \n");
            sb.append("     d.year = " + conditions.getSetYear() + "");
            sb.append("     and a.level_num = 1     \n");
            sb.append("     and d.km_two = a.chr_id \n");
            sb.append("     and a.chr_code = '" + getQueryFieldsValue(conditions.getQueryFields()) + "'");
        }else if (getQueryFieldsLevel( conditions.getQueryFields() ) == 0) {
            sb.append("select \n");
            sb.append("    d.year  as year, \n");
            sb.append("    d.month as month, \n");
            sb.append("    0 as deb_money , \n");
            sb.append("    cre.val as cre_money, \n");
            sb.append("    a.is_debit as deborcre, \n");
            sb.append("    0 as balance    \n");
            sb.append(" from his_gl_voucher d , his_gl_voudetail_cre cre, his_ele_account_subject a \n");
            sb.append(" where \n");
            sb.append("     d.year = " + conditions.getSetYear() + "");
            sb.append("     and cre.scm = a.chr_id \n");
            sb.append("     and d.flm=cre.flm \n");
            sb.append("     and a.chr_code =  '"+getQueryFieldsValue(conditions.getQueryFields())+"'" );
        }else {
            sb.append("select \n");
            sb.append("    d.year  as year, \n");
            sb.append("    d.month as month, \n");
            sb.append(" 0 as deb_money , \n");
            sb.append(" cre.val as cre_money, \n");
            sb.append("    a.is_debit as deborcre, \n");
            sb.append("    0 as balance    \n");
            sb.append(" from his_gl_voucher d , his_gl_voudetail_cre cre, his_ele_account_subject a \n");
            sb.append(" where \n");
            sb.append("     d.year = " + conditions.getSetYear() + "");
            sb.append("     and cre.scm=a.chr_id \n");
            sb.append("     and a.chr_id"+getQueryFieldsLevel( conditions.getQueryFields() ) +" = " +chr_id);
            sb.append("     and d.flm=cre.flm \n");
        }
        if (iMonth != 0) {
            sb.append(" and d.month = '" + conditions.getPeriodValue() + "'");
        }
        // Produces one row per year and month, dated on the month's last day by last_day over
        // to_date of year and month. For example, year Y with month '04' gives 'Y-04-30'.
        // voucher_no 9999 puts the row after that day's lower-numbered vouchers in the final sort.
        sumSql.append(" select ");
        sumSql.append(
                "     to_char(last_day( to_date(sumDetail.year || '-' || sumDetail.month,'yyyy-mm')),'yyyy-mm-dd') as vou_date , \n");
        sumSql.append("     9999 as voucher_no,  \n");
        sumSql.append("     '本月合计' as summary, \n");
        sumSql.append("     sum(deb_money) as deb_money, \n");
        sumSql.append("     sum(cre_money) as cre_money, \n");
        sumSql.append("     0 as deborcre, \n");
        sumSql.append("     0 as balance   \n");
        sumSql.append(" from ( \n ");
        sumSql.append(" " + sb.toString() + " ) sumDetail \n");
        sumSql.append(" group by year,month ");
        sumSql.append(" union all \n");
        sumSql.append(" select ");
        // The second block groups the same inner rows by year and month. Its voucher_no 10000
        // places each of its rows directly after the 9999 row of the same month.
        sumSql.append(
                "     to_char(last_day( to_date(sumDetail.year || '-' || sumDetail.month,'yyyy-mm')),'yyyy-mm-dd') as vou_date , \n");
        sumSql.append("     10000 as voucher_no,  \n");
        sumSql.append("     '本年累计' as summary, \n");
        sumSql.append("     sum(deb_money) as deb_money, \n");
        sumSql.append("     sum(cre_money) as cre_money, \n");
        sumSql.append("     0 as deborcre, \n");
        sumSql.append("     0 as balance   \n");
        sumSql.append(" from ( \n ");
        sumSql.append(" " + sb.toString() + " ) sumDetail \n");
        sumSql.append(" group by year,month ");

        return sumSql.toString();
    }

    /**
     * 查询凭证明细sql
     *
     * @param conditions 查询条件
     * @return String 凭证明细sql
     */
    protected String findVoucherDetailForSql(AccBookCommonConditionDto conditions) {
        // A nonzero period keeps only the matching month; zero lists the whole year. A non-numeric
        // period throws NumberFormatException.
        int iMonth = Integer.parseInt( conditions.getPeriodValue() );
        StringBuffer sb = new StringBuffer();
        // Each row is one voucher line, dated from its year, month and day, with pdh as the
        // voucher number and zy as the summary. Unlike the aggregate builders, every branch here
        // also restricts a.set_year to the set year.
        if ( getQueryFieldsLevel( conditions.getQueryFields() ) == 1) {
            sb.append(" select \n");
            sb.append("  to_char(to_date(d.year || '-' || d.month || '-' || d.day,'yyyy-mm-dd'),'yyyy-mm-dd') as vou_date, \n");
            sb.append("  d.pdh as voucher_no, \n");
            sb.append("  d.zy  as summary,    \n");
            sb.append("  d.val as deb_money, \n");
            sb.append("  0 as cre_money, \n");
            sb.append("  a.is_debit as deborcre, \n");
            sb.append("  0 as balance    \n");
            sb.append(" from his_gl_voucher d,his_ele_account_subject a \n");
            sb.append(" where  d.year = " + conditions.getSetYear() + "");
            sb.append("     and a.set_year = " + conditions.getSetYear() + "");
            sb.append("     and a.chr_code = '" + getQueryFieldsValue(conditions.getQueryFields()) + "'");
            sb.append("     and a.level_num = 1     \n");
            sb.append("     and a.chr_id = d.km_one \n");
        }else if (getQueryFieldsLevel( conditions.getQueryFields() ) == 0) {
            sb.append(" select \n");
            sb.append("  to_char(to_date(d.year || '-' || d.month || '-' || d.day,'yyyy-mm-dd'),'yyyy-mm-dd') as vou_date, \n");
            sb.append("  d.pdh as voucher_no, \n");
            sb.append("  d.zy  as summary,    \n");
            sb.append("  deb.val as deb_money, \n");
            sb.append("  0 as cre_money, \n");
            sb.append("  a.is_debit as deborcre, \n");
            sb.append("  0 as balance    \n");
            sb.append(" from his_gl_voucher d,his_gl_voudetail_deb deb, his_ele_account_subject a \n");
            sb.append(" where \n");
            sb.append("     d.year = " + conditions.getSetYear() + "");
            sb.append("     and a.set_year = " + conditions.getSetYear() + "");
            sb.append("     and deb.scm = a.chr_id \n");
            sb.append("     and d.flm=deb.flm \n");
            sb.append("     and a.chr_code =  '"+getQueryFieldsValue(conditions.getQueryFields())+"'" );
        } else {
            sb.append(" select \n");
            sb.append("  to_char(to_date(d.year || '-' || d.month || '-' || d.day,'yyyy-mm-dd'),'yyyy-mm-dd') as vou_date, \n");
            sb.append("  d.pdh as voucher_no, \n");
            sb.append("  d.zy  as summary,    \n");
            sb.append(" deb.val as deb_money, \n");
            sb.append(" 0 as cre_money, \n");
            sb.append("  a.is_debit as deborcre, \n");
            sb.append("  0 as balance    \n");
            sb.append(" from his_gl_voucher d,his_gl_voudetail_deb deb, his_ele_account_subject a \n");
            sb.append(" where \n");
            sb.append("     d.year = " + conditions.getSetYear() + "");
            sb.append("     and a.set_year = " + conditions.getSetYear() + "");
            sb.append("     and deb.scm=a.chr_id \n");
            sb.append("     and a.chr_id"+getQueryFieldsLevel( conditions.getQueryFields() ) +" = "+chr_id+"");
            sb.append("     and d.flm=deb.flm \n");
        }
        // The exact-month filter keeps these detail rows within the same months as the total rows
        // from findVoucherForSumSql.
        if (iMonth != 0) {
            sb.append(" and d.month = '" + conditions.getPeriodValue() + "'");
        }
        // The credit half lists each voucher line's amount in cre_money, using the same three
        // level shapes.
        sb.append(" union all \n");
        if ( getQueryFieldsLevel( conditions.getQueryFields() ) == 1) {
            sb.append("select \n");
            sb.append("  to_char(to_date(d.year || '-' || d.month || '-' || d.day,'yyyy-mm-dd'),'yyyy-mm-dd') as vou_date, \n");
            sb.append("  d.pdh as voucher_no, \n");
            sb.append("  d.zy  as summary,    \n");
            sb.append(" 0 as deb_money , \n");
            sb.append(" d.val as cre_money, \n");
            sb.append(" a.is_debit as deborcre, \n");
            sb.append(" 0 as balance    \n");
            sb.append(" from his_gl_voucher d ,his_ele_account_subject a \n");
            sb.append(" where \n");
            sb.append("     d.year = " + conditions.getSetYear() + "");
            sb.append("     and a.set_year = " + conditions.getSetYear() + "");
            sb.append("     and a.level_num = 1     \n");
            sb.append("     and d.km_two = a.chr_id \n");
            sb.append("     and a.chr_code = '" + getQueryFieldsValue(conditions.getQueryFields()) + "'");
        }else if (getQueryFieldsLevel( conditions.getQueryFields() ) == 0) {
            sb.append("select \n");
            sb.append("  to_char(to_date(d.year || '-' || d.month || '-' || d.day,'yyyy-mm-dd'),'yyyy-mm-dd') as vou_date, \n");
            sb.append("  d.pdh as voucher_no, \n");
            sb.append("  d.zy  as summary,    \n");
            sb.append("    0 as deb_money , \n");
            sb.append("    cre.val as cre_money, \n");
            sb.append("    a.is_debit as deborcre, \n");
            sb.append("    0 as balance    \n");
            sb.append(" from his_gl_voucher d , his_gl_voudetail_cre cre, his_ele_account_subject a \n");
            sb.append(" where \n");
            sb.append("      d.year = " + conditions.getSetYear() + "");
            sb.append("     and a.set_year = " + conditions.getSetYear() + "");
            sb.append("     and cre.scm = a.chr_id \n");
            sb.append("     and d.flm=cre.flm \n");
            sb.append("     and a.chr_code =  '"+getQueryFieldsValue(conditions.getQueryFields())+"'" );
        }else {
            sb.append("select \n");
            sb.append("  to_char(to_date(d.year || '-' || d.month || '-' || d.day,'yyyy-mm-dd'),'yyyy-mm-dd') as vou_date, \n");
            sb.append("  d.pdh as voucher_no, \n");
            sb.append("  d.zy  as summary,    \n");
            sb.append(" 0 as deb_money , \n");
            sb.append(" cre.val as cre_money, \n");
            sb.append("    a.is_debit as deborcre, \n");
            sb.append("    0 as balance    \n");
            sb.append(" from his_gl_voucher d , his_gl_voudetail_cre cre, his_ele_account_subject a \n");
            sb.append(" where \n");
            sb.append("     d.year = " + conditions.getSetYear() + "");
            sb.append("     and a.set_year = " + conditions.getSetYear() + "");
            sb.append("     and cre.scm=a.chr_id \n");
            sb.append("     and a.chr_id"+getQueryFieldsLevel( conditions.getQueryFields() ) +" = " +chr_id);
            sb.append("     and d.flm=cre.flm \n");
        }
        // Applies the same month filter to the credit half so that debit and credit lines cover
        // the same month.
        if (iMonth != 0) {
            sb.append(" and d.month = '" + conditions.getPeriodValue() + "'");
        }
        // Returned without an outer select, so the two halves join the caller's union directly in
        // the shared seven-column order.
        return sb.toString();
    }

}
