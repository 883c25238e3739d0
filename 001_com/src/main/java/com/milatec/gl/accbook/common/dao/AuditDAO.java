/*
 * Builds SQL text for general-ledger audit reports and subject lookups, and runs it through the
 * findBySql and executeBySql methods inherited from BaseDAO. Opening balances come from gl_remain
 * or vw_gl_remain, voucher totals from vw_gl_voudetail or from gl_voucher joined to
 * gl_voucher_detail, and subject data from ele_accountant_subject, each scoped by a set id. That
 * set id is passed in, except in findAssetsOwes, which takes it from the session. Finders start
 * from an empty ArrayList, most skip the query when a required input is blank, and any exception
 * is printed and the empty list returned. The last four methods insert, update, read and delete
 * sys_userpara rows built from an AssetsOwesCondition.
 */
package com.milatec.gl.accbook.common.dao;

import com.milatec.gl.accbook.dto.AssetsOwesCondition;
import com.milatec.gl.core.base.dao.BaseDAO;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Each method builds one SQL statement, sometimes a union of several selects, and either returns
 * findBySql's rows or runs executeBySql; the class has no fields, so calls share no state and need
 * no order.
 */
public class AuditDAO extends BaseDAO {
    /**
     * 查询明细账期初，期末
     * @param stId 账套
     * @param chrCode 科目编码  根据科目编码返回期初，期末
     * @return 返回期初，期末等
     */
    public List findRemain(String stId, String chrCode) {

        // With a subject code the result is one row summing balance, debit and credit of every
        // gl_remain row whose subject code starts with chrCode, so "1001" also takes in "100101".
        // With a blank code it is one row per subject of the set, grouped by id, code and name and
        // ordered by code. Remain rows without a matching subject drop out of the coded case,
        // because their e.chr_code is null and fails the LIKE.
        List list = new ArrayList();
        String sql = "";
        // Null and empty both count as blank; a code of spaces is not trimmed and goes into the
        // LIKE pattern as it is.
        if (chrCode != null && !chrCode.equals("")) {
            sql = new StringBuffer().append("select sum(r.balance) as balance,")
                .append("sum(r.deb_money) as remain_deb_money,")
                .append("sum(r.cre_money) as remain_cre_money ")
                .append("from gl_remain r left join ele_accountant_subject e ")
                .append("on e.chr_id = r.as_id ").append("where r.st_id = '")
                .append(stId).append("' ").append("and e.chr_code like '")
                .append(chrCode).append("%' ").toString();
        } else if (chrCode == null || chrCode.equals("")) {
            sql = new StringBuffer().append("select distinct r.as_id,e.chr_code, e.chr_name, ")
                .append("sum(r.balance) as balance,")
                .append("sum(r.deb_money) as remain_deb_money,")
                .append("sum(r.cre_money) as remain_cre_money ")
                .append("from gl_remain r left join ele_accountant_subject e ")
                .append("on e.chr_id = r.as_id ").append("where r.st_id = '")
                .append(stId).append("' ")
                .append("group by r.as_id,e.chr_code,e.chr_name ")
                .append("order by e.chr_code").toString();
        }

        try {
            if (!sql.trim().equals("")) {
                // The rows returned by findBySql replace the empty list only when the call
                // succeeds.
                list = findBySql(sql);
            }
        } catch (Exception e) {
            // The exception is printed and swallowed, and list keeps the empty ArrayList created
            // at the start, so callers get an empty result rather than an error.
            e.printStackTrace();
        }

        return list;
    }

    /**
     * 查询从期初到期末的凭证借贷方金额总和
     */
    public List findVoucher(String condition, String chrCode, String stId) {

        // Sums voucher-detail debits and credits for rows that also meet the caller's condition.
        // With a code, rows whose as_code starts with chrCode are grouped per period and ordered
        // by period_code through a left join to gl_period. With a blank code, rows are grouped by
        // the first three characters of chr_code, so "100101" and "1002" both fall into group
        // "100".
        List list = new ArrayList();
        String sql = "";
        // condition is spliced in verbatim after "and", so it must be a complete predicate over
        // alias v, such as one on v.period_id or v.vou_date; a blank condition leaves SQL that
        // cannot run, and the catch below then returns the empty list.
        if (chrCode != null && !chrCode.equals("")) {
            sql = new StringBuffer().append("select v.period_id,p.period_code,")
                .append("sum(v.deb_money) as deb_money,")
                .append("sum(v.cre_money) as cre_money ")
                .append("from vw_gl_voudetail v left join gl_period p ")
                .append("on p.period_id = v.period_id ")
                .append("where v.st_id = '").append(stId).append("' ")
                .append("and v.as_Code like '").append(chrCode).append("%' ")
                .append("and ").append(condition).append(" ")
                .append("group by v.period_id,p.period_code ")
                .append("order by p.period_code ").toString();
        } else if (chrCode == null || chrCode.equals("")) {
            // No gl_period join is made here because this branch groups by code prefix, not by
            // period, and orders by that prefix.
            sql = new StringBuffer().append("select v.period_id,")
                .append("substr(v.chr_code,1,3) as chr_code,")
                .append("sum(v.deb_money) as deb_money,")
                .append("sum(v.cre_money) as cre_money ")
                .append("from vw_gl_voudetail v ")
                .append("where v.st_id = '").append(stId).append("' ")
                .append("and ").append(condition).append(" ")
                .append("group by substr(v.chr_code,1,3) ")
                .append("order by chr_code").toString();
        }

        // Prints the final SQL to standard output on every call, whichever branch built it.
        System.out.println("本月:::" + sql);
        try {
            if (!sql.trim().equals("")) {
                list = findBySql(sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Totals debits and credits over a date range with both ends inclusive. The dates go into the
     * SQL as quoted literals, so their format must be one the database compares correctly against
     * v.vou_date. With a code the result is a single row; without one it is a row per
     * three-character chr_code prefix, ordered by that prefix.
     */
    public List findAllVoucher(String chrCode, String firstDate,
                               String endDate, String stId) {

        List list = new ArrayList();
        String sql = "";
        // chrCode becomes a prefix pattern on as_Code, so the single row totals every code that
        // starts with it inside the range.
        if (chrCode != null && !chrCode.equals("")) {
            sql = new StringBuffer().append("select ")
                .append("sum(v.deb_money) as deb_money,")
                .append("sum(v.cre_money) as cre_money ")
                .append("from vw_gl_voudetail v ")
                .append("where v.st_id = '").append(stId).append("' ")
                .append("and v.as_Code like '").append(chrCode).append("%' ")
                .append("and v.vou_date >= '").append(firstDate).append("' ")
                .append("and v.vou_date <= '").append(endDate).append("' ")
                .toString();
            System.out.println("本年Sql:::" + sql);
        } else if (chrCode == null || chrCode.equals("")) {
            // Same three-character grouping as the blank-code branch of findVoucher, giving one
            // row per prefix.
            sql = new StringBuffer()
                .append("select substr(v.chr_code,1,3) as chr_code,")
                .append("sum(v.deb_money) as deb_money,")
                .append("sum(v.cre_money) as cre_money ")
                .append("from vw_gl_voudetail v ")
                .append("where v.st_id = '").append(stId).append("' ")
                .append("and v.vou_date >= '").append(firstDate).append("' ")
                .append("and v.vou_date <= '").append(endDate).append("' ")
                .append("group by substr(v.chr_code,1,3) ")
                .append("order by chr_code").toString();
            System.out.println("本年Sql:::" + sql);
        }

        try {
            if (!sql.trim().equals("")) {
                list = findBySql(sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * 查询账户性质
     */
    public List findIsDebit(String chrId, String stId) {

        // Reads the is_debit column of one subject, matched by id within set stId. Only chrId is
        // checked for blank, with whitespace trimmed; a blank id skips the query and returns the
        // empty list, while stId goes into the SQL as given.
        List isDebit = new ArrayList();
        String sql = "";
        if (chrId != null && !chrId.trim().equals("")) {
            sql = new StringBuffer().append("select is_debit ")
                .append("from Ele_accountant_subject ")
                .append("where chr_id = '").append(chrId).append("' ")
                .append("and st_id = '").append(stId).append("'").toString();
        }

        try {
            if (!sql.trim().equals("")) {
                isDebit = findBySql(sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isDebit;
    }

    /**
     * Same lookup as findIsDebit, but it matches the subject by exact chr_code rather than by id;
     * no prefix matching happens here, unlike findRemain.
     */
    public List findIsDebitByChrCode(String chrCode, String stId) {

        List isDebit = new ArrayList();
        String sql = "";
        if (chrCode != null && !chrCode.trim().equals("")) {
            sql = new StringBuffer().append("select is_debit ")
                .append("from Ele_accountant_subject ")
                .append("where chr_Code = '").append(chrCode).append("' ")
                .append("and st_id = '").append(stId).append("'").toString();
        }

        try {
            if (!sql.trim().equals("")) {
                isDebit = findBySql(sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isDebit;
    }

    /**
     * Reads period_name for one period id, passed as a bind parameter; the query has no set
     * filter.
     */
    public List findPeriodName(String periodId) {

        List periodName = new ArrayList();
        String sql = "";
        if (periodId != null && !periodId.trim().equals("")) {
            sql = "select period_name from gl_period where period_id = ?";
        }

        try {
            if (!sql.trim().equals("")) {
                periodName = findBySql(sql, new Object[]{periodId});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return periodName;
    }

    /**
     * Reads a subject's name by id alone, without a set filter, passing the id as a bind
     * parameter; blank or whitespace-only ids return the empty list without running any query.
     */
    public List findChrName(String chrId) {

        List chrName = new ArrayList();
        String sql = "";
        if (chrId != null && !chrId.trim().equals("")) {
            sql = "select chr_name from ele_accountant_subject where chr_id = ?";
        }

        try {
            if (!sql.trim().equals("")) {
                chrName = findBySql(sql, new Object[]{chrId});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return chrName;
    }

    /**
     * Counterpart of findChrName that returns chr_code for the same id lookup, under the same
     * blank rule.
     */
    public List findChrCode(String chrId) {

        List chrCode = new ArrayList();
        String sql = "";
        if (chrId != null && !chrId.trim().equals("")) {
            sql = "select chr_code from ele_accountant_subject where chr_id = ?";
        }

        try {
            if (!sql.trim().equals("")) {
                chrCode = findBySql(sql, new Object[]{chrId});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return chrCode;
    }

    /**
     * Name lookup by exact code within set stId; unlike findChrName, the code and set id are
     * quoted into the SQL text instead of bound.
     */
    public List findChrNameByCode(String chrCode, String stId) {

        List chrName = new ArrayList();
        String sql = "";
        if (chrCode != null && !chrCode.trim().equals("")) {
            sql = new StringBuffer().append("select chr_name ")
                .append("from ele_accountant_subject ")
                .append("where chr_code = '").append(chrCode).append("' ")
                .append("and st_id = '").append(stId).append("' ").toString();
        }

        try {
            if (!sql.trim().equals("")) {
                chrName = findBySql(sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return chrName;
    }

    /**
     * Reverse of findChrCode: turns an exact code, scoped to stId, into the subject's chr_id rows.
     */
    public List findChrIdByCode(String chrCode, String stId) {

        List chrId = new ArrayList();
        String sql = "";
        if (chrCode != null && !chrCode.trim().equals("")) {
            sql = new StringBuffer().append("select chr_id ")
                .append("from ele_accountant_subject ")
                .append("where chr_code = '").append(chrCode).append("' ")
                .append("and st_id = '").append(stId).append("' ").toString();
        }

        try {
            if (!sql.trim().equals("")) {
                chrId = findBySql(sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return chrId;
    }

    /**
     * Builds column names from the eleCode entry of data, so an eleCode of "XX" selects v.XX_ID,
     * v.XX_code and v.XX_name from vw_gl_remain. It groups balances, debits and credits per
     * element value and orders them by element code. remainAsCode is the whole LIKE pattern with
     * no wildcard added, so the caller chooses exact or prefix matching. Rows whose element code
     * is null are left out.
     */
    public List findRemainZH(String stId, XMLData data, String remainAsCode) {

        List list = new ArrayList();
        String sql = "";
        // data itself must not be null: this get call sits outside the try block, so a null data
        // throws straight to the caller.
        Object eleCodeOb = data.get("eleCode");
        String eleCode = "";
        // The entry counts as missing when it is null or equals the empty string; otherwise its
        // toString() becomes the column prefix. A missing entry leaves sql blank, so the empty
        // list comes back.
        if (eleCodeOb != null && !eleCodeOb.equals("")) {
            eleCode = eleCodeOb.toString();

            sql = new StringBuffer().append("select v.").append(eleCode)
                .append("_ID as chr_id,v.").append(eleCode)
                .append("_code as chr_code,v.").append(eleCode)
                .append("_name as chr_name,")
                .append("sum(v.balance) as balance,")
                .append("sum(v.deb_money) as remain_deb_money,")
                .append("sum(v.cre_money) as remain_cre_money ")
                .append("from vw_gl_remain v ").append("where v.st_id = '")
                .append(stId).append("' ").append("and v.as_code like '")
                .append(remainAsCode).append("' ").append("and v.")
                .append(eleCode).append("_code is not null ")
                .append("group by v.").append(eleCode).append("_ID")
                .append(",v.").append(eleCode).append("_code,v.")
                .append(eleCode).append("_name ").append("order by v.")
                .append(eleCode).append("_code ").toString();
        }

        try {
            if (!sql.trim().equals("")) {
                list = findBySql(sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Single-value form of findRemainZH: the element code column must equal chrCode exactly and no
     * subject filter is applied. The balances therefore cover every subject in the set that
     * carries that element value.
     */
    public List findRemainOneZH(String stId, String eleCode, String chrCode) {

        List list = new ArrayList();
        String sql = "";
        if (eleCode != null && !eleCode.equals("")) {

            // A present eleCode with a blank chrCode returns the empty list here instead of
            // querying all values; a blank eleCode leaves sql empty, with the same result.
            if (chrCode == null || chrCode.trim().equals("")) {
                return list;
            }

            sql = new StringBuffer().append("select v.").append(eleCode)
                .append("_ID as chr_id,v.").append(eleCode)
                .append("_code as chr_code,v.").append(eleCode)
                .append("_name as chr_name,")
                .append("sum(v.balance) as balance,")
                .append("sum(v.deb_money) as remain_deb_money,")
                .append("sum(v.cre_money) as remain_cre_money ")
                .append("from vw_gl_remain v ").append("where v.st_id = '")
                .append(stId).append("' ").append("and  v.").append(eleCode)
                .append("_code ='").append(chrCode).append("' ")
                .append("group by v.").append(eleCode).append("_ID")
                .append(",v.").append(eleCode).append("_code,v.")
                .append(eleCode).append("_name ").append("order by v.")
                .append(eleCode).append("_code ").toString();
        }

        try {
            if (!sql.trim().equals("")) {
                list = findBySql(sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Sums voucher-detail debits and credits per value of the eleCode element within an inclusive
     * date range. Only rows whose as_code matches the inOrOut LIKE pattern, used as passed, are
     * counted. A given chrCode narrows the result to that one element code, while a blank one
     * returns every non-null element value ordered by code. A blank eleCode skips the query.
     */
    public List findVoucherZH(String stId, String eleCode, String startTime,
                              String endTime, String inOrOut, String chrCode) {

        List list = new ArrayList();
        String sql = "";
        if (eleCode != null && !eleCode.equals("")) {
            // For eleCode "XX" these names are XX_ID, XX_Code and XX_Name. They appear in the
            // select, where and group by clauses, so all three columns must exist in
            // vw_gl_voudetail.
            String eleCode_Id = new StringBuffer().append(eleCode).append("_ID")
                .toString();
            String eleCode_Code = new StringBuffer().append(eleCode)
                .append("_Code").toString();
            String eleCode_Name = new StringBuffer().append(eleCode)
                .append("_Name").toString();
            if (chrCode != null && !chrCode.trim().equals("")) {
                if (chrCode != null && !chrCode.trim().equals("")) {
                    sql = new StringBuffer().append("select v.")
                        .append(eleCode_Id).append(" as chr_id,v.")
                        .append(eleCode_Code).append(" as chr_code,v.")
                        .append(eleCode_Name).append(" as chr_name,")
                        .append("sum(v.deb_money) as deb_money,")
                        .append("sum(v.cre_money) as cre_money ")
                        .append("from vw_gl_voudetail v ")
                        .append("where v.st_id = '").append(stId).append("' ")
                        .append("and v.vou_date >= '").append(startTime)
                        .append("' ").append("and v.vou_date <= '")
                        .append(endTime).append("' ")
                        .append("and v.as_code like '").append(inOrOut)
                        .append("' ").append("and v.").append(eleCode_Code)
                        .append(" ='").append(chrCode).append("' ")
                        .append("group by v.").append(eleCode_Id).append(",v.")
                        .append(eleCode_Code).append(",v.")
                        .append(eleCode_Name).append(" ").toString();
                }
            } else {
                // Without a code, rows with a null element id are excluded so no group forms for
                // vouchers lacking the element, and the rows come back ordered by element code.
                sql = new StringBuffer().append("select v.")
                    .append(eleCode_Id).append(" as chr_id,v.")
                    .append(eleCode_Code).append(" as chr_code,v.")
                    .append(eleCode_Name).append(" as chr_name,")
                    .append("sum(v.deb_money) as deb_money,")
                    .append("sum(v.cre_money) as cre_money ")
                    .append("from vw_gl_voudetail v ")
                    .append("where v.st_id = '").append(stId).append("' ")
                    .append("and v.vou_date >= '").append(startTime)
                    .append("' ").append("and v.vou_date <= '")
                    .append(endTime).append("' ")
                    .append("and v.as_code like '").append(inOrOut)
                    .append("' ").append("and v.").append(eleCode_Id)
                    .append(" is not null ").append("group by v.")
                    .append(eleCode_Id).append(",v.").append(eleCode_Code)
                    .append(",v.").append(eleCode_Name).append(" ")
                    .append("order by v.").append(eleCode_Code).append(" ")
                    .toString();
            }
        }

        try {
            if (!sql.trim().equals("")) {
                list = findBySql(sql);
            }
        } catch (Exception e) {
            // Prints a fixed message before the stack trace; the empty list is still returned.
            System.out.println("sql执行出错了");
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Reads ele_source, ele_code and ele_name of the sys_element rows with the given code.
     */
    public List findSysElement(String eleCode) {

        List list = new ArrayList();
        String sql = "";
        sql = new StringBuffer().append("select e.ele_source,e.ele_code,e.ele_name ")
            .append("from sys_element e ").append("where e.ELE_CODE = '")
            .append(eleCode).append("'").toString();

        try {
            // The SQL is never blank here, so this guard always lets the query run; a null eleCode
            // becomes the text 'null' in the condition.
            if (!sql.trim().equals("")) {
                list = findBySql(sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    //有关未平衡审计
    public List findSpareVoucher(String chrCode, String firstDate,
                                 String endDate, String stId) {

        // Works like findAllVoucher, but the end date is exclusive (v.vou_date < endDate). With
        // endDate set to the first day of the next month, vouchers dated that day are left out.
        // With a code there is one summed row for every as_code starting with chrCode.
        List list = new ArrayList();
        String sql = "";
        if (chrCode != null && !chrCode.equals("")) {
            sql = new StringBuffer().append("select ")
                .append("sum(v.deb_money) as deb_money,")
                .append("sum(v.cre_money) as cre_money ")
                .append("from vw_gl_voudetail v ")
                .append("where v.st_id = '").append(stId).append("' ")
                .append("and v.as_Code like '").append(chrCode).append("%' ")
                .append("and v.vou_date >= '").append(firstDate).append("' ")
                .append("and v.vou_date < '").append(endDate).append("' ")
                .append("order by v.as_code")
                .toString();
            System.out.println("本年Sql:::" + sql);
        } else if (chrCode == null || chrCode.equals("")) {
            // A blank code gives one row per first three characters of as_code, rather than
            // chr_code as in findAllVoucher, so "100101" and "1009" both count under "100".
            sql = new StringBuffer()
                .append("select substr(v.as_code,1,3) as chr_code,")
                .append("sum(v.deb_money) as deb_money,")
                .append("sum(v.cre_money) as cre_money ")
                .append("from vw_gl_voudetail v ")
                .append("where v.st_id = '").append(stId).append("' ")
                .append("and v.vou_date >= '").append(firstDate).append("' ")
                .append("and v.vou_date < '").append(endDate).append("' ")
                .append("group by substr(v.as_code,1,3) ")
                .append("order by chr_code").toString();
        }

        try {
            if (!sql.trim().equals("")) {
                list = findBySql(sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Reports second-level subjects under first-level codes starting with chrCode by uniting three
     * selects. They are opening balances from gl_remain, voucher sums from startDate to endDate
     * into deb_money and cre_money, and sums from firstDate to endDate into all_deb and all_cre.
     * Each select zero-fills the other columns so the outer query can add them per chr_code. A
     * code with balance 500, range debit 30 and wider-range debit 120 arrives as three rows and
     * leaves as one row 500, 30, 120.
     */
    public List findAssetsOwesLevel2(String stId, String chrCode,
                                     String startDate, String firstDate, String endDate, String status) {

        List list = new ArrayList();
        String sql = "";

        // A blank chrCode leaves sql empty and the method returns the empty list.
        if (chrCode != null && !chrCode.equals("")) {//查询科目为一级科目下的二级科目
            // Only the exact string "2" takes this branch, so the parse below always yields 2 and
            // cannot throw. The branch adds v.status = 2 to both voucher selects; any other
            // status, null included, uses the version without it.
            if (status != null && status.equals("2")) {
                int sta = Integer.parseInt(status);
                sql = new StringBuffer().append("select tb.chr_code,e.chr_name,")
                    .append("sum(balance) as balance,")
                    .append("sum(remain_deb_money) as remain_deb_money,")
                    .append("sum(remain_cre_money) as remain_cre_money, ")
                    .append("sum(deb_money) as deb_money,")
                    .append("sum(cre_money) as cre_money, ")
                    .append("sum(all_deb) as all_deb, ")
                    .append("sum(all_cre) as all_cre ")
                    .append("from (")
                    .append("select e.chr_code2 as chr_code,")
                    .append("sum(r.balance) as balance,")
                    .append("sum(r.deb_money) as remain_deb_money,")
                    .append("sum(r.cre_money) as remain_cre_money ,")
                    .append("0 as deb_money,")
                    .append("0 as cre_money,")
                    .append("0 as all_deb,")
                    .append("0 as all_cre ")
                    .append("from gl_remain r ")
                    .append("left join ele_accountant_subject e ")
                    .append("on e.chr_id = r.as_id ").append("where r.st_id = '")
                    .append(stId).append("' ")
                    .append("and e.is_deleted = 0 ")
                    .append(" and e.enabled = 1 ")
                    .append("and e.chr_code1 like '").append(chrCode)
                    .append("%' ").append("and e.chr_code2 is not null ")
                    .append("group by e.chr_code2 ").append("union all ")
                    .append("select e.chr_code2 as chr_code,")
                    .append("0 as balance,")
                    .append("0 as remain_deb_money,")
                    .append("0 as remain_cre_money,")
                    .append("sum(vd.deb_money) as deb_money,")
                    .append("sum(vd.cre_money) as cre_money,")
                    .append("0 as all_deb,")
                    .append("0 as all_cre ").append("from gl_voucher v ")
                    .append("inner join gl_voucher_detail vd ")
                    .append("on v.voucher_id = vd.voucher_id ")
                    .append("left join ele_accountant_subject e ")
                    .append("on vd.as_id = e.chr_id ")
                    .append("where v.st_id = '").append(stId).append("' ")
                    .append("and e.is_deleted = 0 ")
                    .append(" and e.enabled = 1 ")
                    .append("and e.chr_code1 like '").append(chrCode)
                    .append("%' ").append("and v.vou_date >= '")
                    .append(startDate).append("' ").append("and v.vou_date <= '")
                    .append(endDate).append("' ").append("and v.status = ")
                    .append(sta).append(" ").append("and e.chr_code2 is not null ")
                    .append("group by e.chr_code2 ").append("union all ")
                    .append("select e.chr_code2 as chr_code,")
                    .append("0 as balance,")
                    .append("0 as remain_deb_money,")
                    .append("0 as remain_cre_money,")
                    .append("0 as deb_money,")
                    .append("0 as cre_money,")
                    .append("sum(vd.deb_money) as all_deb,")
                    .append("sum(vd.cre_money) as all_money ")
                    .append("from gl_voucher v ")
                    .append("inner join gl_voucher_detail vd ")
                    .append("on v.voucher_id = vd.voucher_id ")
                    .append("left join ele_accountant_subject e ")
                    .append("on vd.as_id = e.chr_id ")
                    .append("where v.st_id = '").append(stId).append("' ")
                    .append("and e.is_deleted = 0 ")
                    .append(" and e.enabled = 1 ")
                    .append("and e.chr_code1 like '").append(chrCode)
                    .append("%' ").append("and v.vou_date >= '")
                    .append(firstDate).append("' ").append("and v.vou_date <= '")
                    .append(endDate).append("' ").append("and v.status = ")
                    .append(sta).append(" ").append("and e.chr_code2 is not null ")
                    .append("group by e.chr_code2 ").append(") tb ")
                    .append("left join ele_accountant_subject e ")
                    .append("on e.chr_code = tb.chr_code ")
                    .append("where e.st_id = '").append(stId).append("' ")
                    .append("group by tb.chr_code,e.chr_name ")
                    .append("order by chr_code ").toString();
            } else {
                // The same three-part union without the status condition, so vouchers of every
                // status count. As above, every select keeps only subjects with is_deleted = 0,
                // enabled = 1 and a non-null chr_code2. The outer join to ele_accountant_subject
                // supplies the name, limited to set stId.
                sql = new StringBuffer().append("select tb.chr_code,e.chr_name,")
                    .append("sum(balance) as balance,")
                    .append("sum(remain_deb_money) as remain_deb_money,")
                    .append("sum(remain_cre_money) as remain_cre_money, ")
                    .append("sum(deb_money) as deb_money,")
                    .append("sum(cre_money) as cre_money, ")
                    .append("sum(all_deb) as all_deb, ")
                    .append("sum(all_cre) as all_cre ")
                    .append("from (")
                    .append("select e.chr_code2 as chr_code,")
                    .append("sum(r.balance) as balance,")
                    .append("sum(r.deb_money) as remain_deb_money,")
                    .append("sum(r.cre_money) as remain_cre_money ,")
                    .append("0 as deb_money,")
                    .append("0 as cre_money,")
                    .append("0 as all_deb,")
                    .append("0 as all_cre ")
                    .append("from gl_remain r ")
                    .append("left join ele_accountant_subject e ")
                    .append("on e.chr_id = r.as_id ").append("where r.st_id = '")
                    .append(stId).append("' ")
                    .append("and e.is_deleted = 0 ")
                    .append(" and e.enabled = 1 ")
                    .append("and e.chr_code1 like '").append(chrCode)
                    .append("%' ").append("and e.chr_code2 is not null ")
                    .append("group by e.chr_code2 ").append("union all ")
                    .append("select e.chr_code2 as chr_code,")
                    .append("0 as balance,")
                    .append("0 as remain_deb_money,")
                    .append("0 as remain_cre_money,")
                    .append("sum(vd.deb_money) as deb_money,")
                    .append("sum(vd.cre_money) as cre_money,")
                    .append("0 as all_deb,")
                    .append("0 as all_cre ").append("from gl_voucher v ")
                    .append("inner join gl_voucher_detail vd ")
                    .append("on v.voucher_id = vd.voucher_id ")
                    .append("left join ele_accountant_subject e ")
                    .append("on vd.as_id = e.chr_id ")
                    .append("where v.st_id = '").append(stId).append("' ")
                    .append("and e.is_deleted = 0 ")
                    .append(" and e.enabled = 1 ")
                    .append("and e.chr_code1 like '").append(chrCode)
                    .append("%' ").append("and v.vou_date >= '")
                    .append(startDate).append("' ").append("and v.vou_date <= '")
                    .append(endDate).append("' ").append("and e.chr_code2 is not null ")
                    .append("group by e.chr_code2 ").append("union all ")
                    .append("select e.chr_code2 as chr_code,")
                    .append("0 as balance,")
                    .append("0 as remain_deb_money,")
                    .append("0 as remain_cre_money,")
                    .append("0 as deb_money,")
                    .append("0 as cre_money,")
                    .append("sum(vd.deb_money) as all_deb,")
                    .append("sum(vd.cre_money) as all_money ")
                    .append("from gl_voucher v ")
                    .append("inner join gl_voucher_detail vd ")
                    .append("on v.voucher_id = vd.voucher_id ")
                    .append("left join ele_accountant_subject e ")
                    .append("on vd.as_id = e.chr_id ")
                    .append("where v.st_id = '").append(stId).append("' ")
                    .append("and e.is_deleted = 0 ")
                    .append(" and e.enabled = 1 ")
                    .append("and e.chr_code1 like '").append(chrCode)
                    .append("%' ").append("and v.vou_date >= '")
                    .append(firstDate).append("' ").append("and v.vou_date <= '")
                    .append(endDate).append("' ").append("and e.chr_code2 is not null ")
                    .append("group by e.chr_code2 ").append(") tb ")
                    .append("left join ele_accountant_subject e ")
                    .append("on e.chr_code = tb.chr_code ")
                    .append("where e.st_id = '").append(stId).append("' ")
                    .append("group by tb.chr_code,e.chr_name ")
                    .append("order by chr_code ").toString();
            }
        }

        try {
            if (!sql.trim().equals("")) {
                list = findBySql(sql);
            }
        } catch (Exception e) {
            System.out.println("sql执行出错了");
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Lists subjects of set stId whose level_num is at most the given value, keeping only rows
     * with is_deleted = 0 and enabled = 1, ordered by code. A non-blank sort is the complete LIKE
     * pattern on chr_code, so "1%" lists codes starting with 1 while "1001" matches only that
     * code. A blank sort lists all qualifying subjects.
     */
    public List findAllSubject(String stId, int level_num, String sort) {
        List list = new ArrayList();
        String sql = "";
        if (sort != null && !sort.equals("")) {
            sql = new StringBuffer().append("select e.chr_id, e.chr_code,e.chr_name ,e.set_year, e.level_num ")
                .append("from ele_accountant_subject e where e.st_id = '")
                .append(stId).append("' ")
                .append("and e.level_num <= ").append(level_num).append(" ")
                .append("and e.is_deleted = 0 ")
                .append(" and e.enabled = 1 ")
                .append("and e.chr_code like '").append(sort).append("' ")
                .append("order by e.chr_code ").toString();
        } else {
            sql = new StringBuffer().append("select e.chr_id,e.chr_code,e.chr_name,e.set_year,e.level_num ")
                .append("from ele_accountant_subject e ")
                .append("where e.st_id = '").append(stId).append("' ")
                .append("and e.level_num <= ").append(level_num).append(" ")
                .append("and e.is_deleted = 0 ")
                .append(" and e.enabled = 1 ").append("order by e.chr_code ")
                .toString();
        }

        try {
            if (!sql.trim().equals("")) {
                list = findBySql(sql);
            }
        } catch (Exception e) {
            System.out.println("sql执行出错了!");
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Returns one summary row for all subjects whose code starts with chrCode. It unites opening
     * balances, voucher sums limited to periodId (deb_money, cre_money) and sums from firstDate to
     * endDate (all_deb, all_cre). The outer select adds the union without grouping, so the three
     * parts collapse into a single row. isEndPeriod decides whether vouchers of endPeriodId count
     * in the date-range part.
     */
    public List findAssetsOwes(String chrCode, String firstDate,
                               String endDate, String status, String periodId, String endPeriodId, boolean isEndPeriod) {

        List list = new ArrayList();
        String sql = "";

        if (chrCode != null && !chrCode.equals("")) {
            // The set id comes from the session, not a parameter, so a user context must be
            // available through SessionUtil. This call sits outside the try block, so a failure
            // here reaches the caller.
            String stId = SessionUtil.getUserInfoContext().getSetID();
            // As in findAssetsOwesLevel2, only the string "2" adds v.status = 2 to both voucher
            // selects, so parseInt cannot fail.
            if (status != null && status.equals("2")) {
                int sta = Integer.parseInt(status);
                sql = new StringBuffer().append("select sum(balance) as balance,")
                    .append("sum(remain_deb_money) as remain_deb_money,")
                    .append("sum(remain_cre_money) as remain_cre_money, ")
                    .append("sum(deb_money) as deb_money,")
                    .append("sum(cre_money) as cre_money, ")
                    .append("sum(all_deb) as all_deb, ")
                    .append("sum(all_cre) as all_cre ")
                    .append("from (")
                    .append("select ")
                    .append("sum(r.balance) as balance,")
                    .append("sum(r.deb_money) as remain_deb_money,")
                    .append("sum(r.cre_money) as remain_cre_money ,")
                    .append("0 as deb_money,")
                    .append("0 as cre_money,")
                    .append("0 as all_deb,")
                    .append("0 as all_cre ")
                    .append("from gl_remain r ")
                    .append("left join ele_accountant_subject e ")
                    .append("on e.chr_id = r.as_id ").append("where r.st_id = '")
                    .append(stId).append("' ")
                    .append("and e.chr_code like '").append(chrCode).append("%' ")
                    .append("union all ").append("select ")
                    .append("0 as balance,")
                    .append("0 as remain_deb_money,")
                    .append("0 as remain_cre_money,")
                    .append("sum(vd.deb_money) as deb_money,")
                    .append("sum(vd.cre_money) as cre_money,")
                    .append("0 as all_deb,")
                    .append("0 as all_cre ").append("from gl_voucher v ")
                    .append("left join gl_voucher_detail vd ")
                    .append("on v.voucher_id = vd.voucher_id ")
                    .append("left join ele_accountant_subject e ")
                    .append("on vd.as_id = e.chr_id ")
                    .append("where v.st_id = '").append(stId).append("' ")
                    .append("and e.chr_code like '").append(chrCode)
                    .append("%' ").append(getPeiodCon(periodId))
                    .append("and v.status = ").append(sta).append(" ")
                    .append("union all ").append("select ")
                    .append("0 as balance,")
                    .append("0 as remain_deb_money,")
                    .append("0 as remain_cre_money,")
                    .append("0 as deb_money,")
                    .append("0 as cre_money,")
                    .append("sum(vd.deb_money) as all_deb,")
                    .append("sum(vd.cre_money) as all_money ")
                    .append("from gl_voucher v ")
                    .append("left join gl_voucher_detail vd ")
                    .append("on v.voucher_id = vd.voucher_id ")
                    .append("left join ele_accountant_subject e ")
                    .append("on vd.as_id = e.chr_id ")
                    .append("where v.st_id = '").append(stId).append("' ")
                    .append("and e.chr_code like '").append(chrCode)
                    .append("%' ").append("and v.vou_date >= '")
                    .append(firstDate).append("' ").append("and v.vou_date <= '")
                    .append(endDate).append("' ").append(getEndPeriodCon(endPeriodId, isEndPeriod))
                    .append("and v.status = ").append(sta).append(" ")
                    .append(") ").toString();
            } else {
                // Status-free version of the union above. In both branches, a periodId that is
                // blank or the text "null" makes getPeiodCon add nothing, so the middle select
                // then sums every voucher of the matching subjects regardless of date.
                sql = new StringBuffer().append("select sum(balance) as balance,")
                    .append("sum(remain_deb_money) as remain_deb_money,")
                    .append("sum(remain_cre_money) as remain_cre_money, ")
                    .append("sum(deb_money) as deb_money,")
                    .append("sum(cre_money) as cre_money, ")
                    .append("sum(all_deb) as all_deb, ")
                    .append("sum(all_cre) as all_cre ")
                    .append("from (")
                    .append("select ")
                    .append("sum(r.balance) as balance,")
                    .append("sum(r.deb_money) as remain_deb_money,")
                    .append("sum(r.cre_money) as remain_cre_money ,")
                    .append("0 as deb_money,")
                    .append("0 as cre_money,")
                    .append("0 as all_deb,")
                    .append("0 as all_cre ")
                    .append("from gl_remain r ")
                    .append("left join ele_accountant_subject e ")
                    .append("on e.chr_id = r.as_id ").append("where r.st_id = '")
                    .append(stId).append("' ")
                    .append("and e.chr_code like '").append(chrCode).append("%' ")
                    .append("union all ").append("select ")
                    .append("0 as balance,")
                    .append("0 as remain_deb_money,")
                    .append("0 as remain_cre_money,")
                    .append("sum(vd.deb_money) as deb_money,")
                    .append("sum(vd.cre_money) as cre_money,")
                    .append("0 as all_deb,")
                    .append("0 as all_cre ").append("from gl_voucher v ")
                    .append("left join gl_voucher_detail vd ")
                    .append("on v.voucher_id = vd.voucher_id ")
                    .append("left join ele_accountant_subject e ")
                    .append("on vd.as_id = e.chr_id ")
                    .append("where v.st_id = '").append(stId).append("' ")
                    .append("and e.chr_code like '").append(chrCode)
                    .append("%' ").append(getPeiodCon(periodId)).append("union all ")
                    .append("select ")
                    .append("0 as balance,")
                    .append("0 as remain_deb_money,")
                    .append("0 as remain_cre_money,")
                    .append("0 as deb_money,")
                    .append("0 as cre_money,")
                    .append("sum(vd.deb_money) as all_deb,")
                    .append("sum(vd.cre_money) as all_money ")
                    .append("from gl_voucher v ")
                    .append("left join gl_voucher_detail vd ")
                    .append("on v.voucher_id = vd.voucher_id ")
                    .append("left join ele_accountant_subject e ")
                    .append("on vd.as_id = e.chr_id ")
                    .append("where v.st_id = '").append(stId).append("' ")
                    .append("and e.chr_code like '").append(chrCode)
                    .append("%' ").append("and v.vou_date >= '")
                    .append(firstDate).append("' ").append("and v.vou_date <= '")
                    .append(endDate).append("' ").append(getEndPeriodCon(endPeriodId, isEndPeriod))
                    .append(") ").toString();
            }
        }

        try {
            if (!sql.trim().equals("")) {
                list = findBySql(sql);
            }
        } catch (Exception e) {
            System.out.println("sql执行出错了");
            e.printStackTrace();
        }

        return list;
    }

    /**
     * 不包含末期时，返回排除该期间的查询条件，否则返回空串
     */
    private String getEndPeriodCon(String periodId, boolean isContain) {
        // For example, ("P12", false) gives " and period_id!='P12' ", while ("P12", true), null,
        // "" or "NULL" give "". The leading and trailing spaces let the fragment sit between the
        // date condition and the next clause without extra spacing.
        if (periodId != null && !periodId.equalsIgnoreCase("") && !periodId.equalsIgnoreCase("null") && !isContain) {
            return new StringBuffer().append(" and period_id!='").append(periodId).append("' ").toString();
        }
        return "";
    }

    /**
     * Returns " and period_id='<id>' " for a usable id and "" otherwise, with the same blank and
     * "null" text rules as getEndPeriodCon. In findAssetsOwes it is the middle select's only
     * restriction besides subject, set and status.
     */
    private String getPeiodCon(String periodId) {
        if (periodId != null && !periodId.equalsIgnoreCase("") && !periodId.equalsIgnoreCase("null")) {
            return new StringBuffer().append(" and period_id='").append(periodId).append("' ").toString();
        }
        return "";
    }

    /**
     * Inserts one sys_userpara row with eight values from the condition, each quoted as text; a
     * getter returning null writes the four letters null rather than SQL NULL. The blank check
     * always passes because the string is never empty, and failures are printed but not reported
     * to the caller.
     */
    public void saveAssetsCondition(AssetsOwesCondition condition) {

        String insertSql = "";
        insertSql = new StringBuffer()
            .append("insert into sys_userpara")
            .append("(CHR_ID,CHR_CODE,CHR_NAME,CHR_VALUE,CHR_DESC,FIELD_VALUESET,SET_ID,LAST_VER)")
            .append(" values(")
            .append("'").append(condition.getChrId()).append("',")
            .append("'").append(condition.getChrCode()).append("',")
            .append("'").append(condition.getChrName()).append("',")
            .append("'").append(condition.getChrValue()).append("',")
            .append("'").append(condition.getChrDesc()).append("',")
            .append("'").append(condition.getFieldValueSet()).append("',")
            .append("'").append(condition.getSetId()).append("',")
            .append("'").append(condition.getLastVer()).append("')")
            .toString();
        System.out.println("新增SQL:" + insertSql);
        try {
            if (!insertSql.trim().equals("")) {
                executeBySql(insertSql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites all eight columns of rows matching the condition's chr_code and set id, including
     * those two key columns, which receive the values they were matched on. An update that matches
     * no row changes nothing in the table.
     */
    public void updateAssetsCondition(AssetsOwesCondition condition) {
        String sql = new StringBuffer().append("update sys_userpara set ")
            .append("chr_id   = '").append(condition.getChrId()).append("',")
            .append("chr_code = '").append(condition.getChrCode()).append("',")
            .append("chr_name ='").append(condition.getChrName()).append("',")
            .append("chr_value = '").append(condition.getChrValue())
            .append("',").append("CHR_DESC = '")
            .append(condition.getChrDesc()).append("',")
            .append("FIELD_VALUESET = '").append(condition.getFieldValueSet())
            .append("',").append("SET_ID = '").append(condition.getSetId())
            .append("',").append("LAST_VER = '")
            .append(condition.getLastVer()).append("' ")
            .append("where chr_code = '").append(condition.getChrCode())
            .append("'").append("and set_id = '")
            .append(condition.getSetId()).append("' ").toString();
        System.out.println("更新SQL:" + sql);
        try {
            executeBySql(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads every column of the sys_userpara rows for one set and code, the same keys the update
     * and delete match on; there is no blank check, so the query always runs.
     */
    public List findAssetsCondition(String stId, String chrCode) {

        List list = new ArrayList();
        String sql = "";
        sql = new StringBuffer().append("select * from sys_userpara s")
            .append(" where s.set_id = '").append(stId).append("'")
            .append(" and s.chr_code = '").append(chrCode).append("' ")
            .toString();

        System.out.println("查询SQL:" + sql);
        try {

            list = findBySql(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Removes the sys_userpara rows for one set and code; unlike the other methods it has no try
     * block, so any exception from executeBySql goes to the caller.
     */
    public void deleteAssetsCondition(String stId, String chrCode) {
        String sql = new StringBuffer()
            .append("delete from sys_userpara where set_id='").append(stId)
            .append("' and chr_code='").append(chrCode).append("'")
            .toString();
        executeBySql(sql);
    }
}
