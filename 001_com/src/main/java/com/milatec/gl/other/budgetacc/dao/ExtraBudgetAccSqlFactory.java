/*
 * Builds budget income and expenditure report SQL over vw_gl_voudetail, the budget subject element
 * tables and gl_remain, with #status placeholders replaced by the DTO's voucher status filter once
 * the text is built. The set ID and year are read from SessionUtil when the class initialises, so
 * every query is limited to the session set and year current at that first load. getIncomeSql and
 * getPaySql union current-month and year-to-date amounts per subject. getBudgetIOSql unions
 * opening balance, monthly and cumulative pay and income rows for the entity field named by
 * entField. getBudgetIOViewSql wraps that query in a view, and getTotalBudgetIOSql reads that
 * view, so the view has to exist before the total query runs.
 */
package com.milatec.gl.other.budgetacc.dao;

import com.milatec.gl.accbook.dto.QueryField;
import com.milatec.gl.other.budgetacc.dto.BudgetAccBookTypeDTO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

public class ExtraBudgetAccSqlFactory {
    /**
     * Evaluated once, when the class is initialised, not on each call.
     */
    private static String st_id = SessionUtil.getUserInfoContext().getSetID();

    private static String year = SessionUtil.getUserInfoContext().getSetYear();

    /**
     * Appended to every detail fragment; set_year is written without quotes.
     */
    private static String andSql = new StringBuffer().append(" and d.st_id='").append(st_id).append("' and d.set_year=").append(
            year).toString();

    private static String FROMDETAIL = " from vw_gl_voudetail d ";

    /**
     * remain is computed across the unioned rows as opening balance plus cumulative income minus
     * cumulative pay.
     */
    private static String SUMSQL = "sum(balance) as balance,sum(income) as income,sum(sumincome) as sumincome,"
            + "sum(pay) as pay,sum(sumpay) as sumpay ,sum(balance+sumincome-sumpay) as remain ";

    /**
     * Sums an existing remain column, for sources such as the view, where remain is already
     * computed.
     */
    private static String SUMSQL1 = "sum(balance) as balance,sum(income) as income,sum(sumincome) as sumincome,"
            + "sum(pay) as pay,sum(sumpay) as sumpay ,sum(remain) as remain ";

    /**
     * Opening balance part for accounts whose code starts with 3. It has no select keyword or id
     * columns of its own; the caller writes select d.X_ID,d.X_CODE,d.X_NAME, in front of it, and
     * zeroes keep the five amount columns aligned across the union.
     */
    private static String REMAINSQL = new StringBuffer().append("d.balance-d.deb_money+d.cre_money as balance,")
            .append("0 as income,0 as sumincome,0 as pay,0 as sumpay from gl_remain d where ").append(" d.as_code like '3%' ")
            .append(andSql).toString();

    /**
     * Debit minus credit on accounts starting with 5, placed in the pay column; the caller adds
     * the month-equals filter.
     */
    private static String PAYSQL = new StringBuffer().append("0 as balance,0 as income,0 as sumincome,d.deb_money-d.cre_money as pay,0 as sumpay")
            .append(FROMDETAIL).append(" where ").append(" d.as_code like '5%' ").append(andSql)
            .toString();

    /**
     * Same amount as PAYSQL but in the sumpay column; the caller adds a month <= filter to make it
     * cumulative.
     */
    private static String TOTALPAYSQL = new StringBuffer().append("0 as balance,0 as income,0 as sumincome,0 as pay,")
            .append("d.deb_money-d.cre_money as sumpay").append(FROMDETAIL).append(" where ").append(" d.as_code like '5%' ")
            .append(andSql).toString();

    /**
     * Credit minus debit on accounts starting with 4, placed in the income column; INCOMETOTALSQL
     * puts the same amount in sumincome.
     */
    private static String INCOMESQL = new StringBuffer().append("0 as balance,d.cre_money-d.deb_money as income,0 as sumincome,0 as pay,0 as sumpay ")
            .append(FROMDETAIL).append(" where ").append(" d.as_code like '4%' ").append(andSql)
            .toString();

    private static String INCOMETOTALSQL = new StringBuffer().append("0 as balance,0 as income,").append("d.cre_money-d.deb_money as sumincome,0 as pay,0 as sumpay ")
            .append(FROMDETAIL).append(" where ").append(" d.as_code like '4%' ").append(andSql)
            .toString();


    public static String getIncomeSql(BudgetAccBookTypeDTO manager) {
        String statuscon = manager.getVoucherStatusFilter();
        // getVoucherStatusFilter must not return null. Every occurrence of status is qualified
        // with the alias d.
        statuscon = statuscon.replaceAll("status", "d.status");
        String sql = "";
        StringBuffer sb = new StringBuffer();
        sb.append("select e2.chr_code code,e2.chr_name,sum(a.income_money),sum(a.sum_incomeMoney) ");
        sb.append(
                "from ele_budget_subject_income e2, ");
        sb.append(
                "(select e.chr_id1 as chr_id ,(d.cre_money - d.deb_money) as income_money,0 sum_incomeMoney ");
        sb.append(
                "from ele_budget_subject_income e, vw_gl_voudetail d ");
        // The end month is inserted without quotes and compared with the two-character month
        // substring.
        sb.append("where d.in_BS_ID = e.chr_id and d.as_code like '4%' " +
                "and e.chr_code1 is not null  and substr(d.vou_date, 6, 2) = " +
                "" + manager.getEndMonth() + " ")
                .append(" and #status").append(andSql);
        // The first branch supplies the end month's amount with a zero cumulative value, and the
        // second supplies the cumulative amount. A voucher in the end month with credit 100 and
        // debit 30 therefore adds 70 to both sums.
        sb.append(" union all ");
        sb.append(
                "select e.chr_id1 as chr_id, 0 income_money,(d.cre_money - d.deb_money) as sum_incomeMoney ");
        sb.append("from ele_budget_subject_income e, vw_gl_voudetail d ");
        sb.append("where d.in_BS_ID = e.chr_id and d.as_code like '4%' " +
                "and substr(d.vou_date, 6, 2) <= ")
                .append(manager.getEndMonth() + " ")
                .append("and e.chr_code1 is not null ")
                .append(" and #status").append(andSql + " ) a");
        sb.append(" where e2.chr_id = a.chr_id ");
        sb.append("group by e2.chr_code, chr_name ");
        sb.append("order by e2.chr_code");
        sql = sb.toString();
        // The filter is used as a regex replacement string, so any $ or \ in it is treated
        // specially.
        sql = sql.replaceAll("#status", statuscon);
        return sql;
    }

    /**
     * Mirrors getIncomeSql, but uses ele_budget_subject, d.BS_ID and accounts starting with 5,
     * with debit minus credit as the amount.
     */
    public static String getPaySql(BudgetAccBookTypeDTO manager) {

        String statuscon = manager.getVoucherStatusFilter();
        statuscon = statuscon.replaceAll("status", "d.status");
        String sql = "";
        StringBuffer sb = new StringBuffer();
        sb.append("select e2.chr_code code, e2.chr_name, sum(a.pay_money), sum(a.sum_payMoney) ");

        sb.append(
                "from ele_budget_subject e2, ");
        sb.append(
                "(select e.chr_id1 as chr_id ,(d.deb_money - d.cre_money) as pay_money, 0 sum_payMoney ");
        sb.append(
                "from ele_budget_subject e, vw_gl_voudetail d ");
        sb.append("where d.BS_ID = e.chr_id and d.as_code like '5%' " +
                "and substr(d.vou_date, 6, 2) = ")
                .append(manager.getEndMonth() + " and e.chr_code1 is not null ")
                .append(" and #status").append(andSql);
        sb.append(" union all ");
        sb.append(
                "select e.chr_id1 as chr_id, 0 pay_money,(d.deb_money - d.cre_money) as sum_payMoney ");
        sb.append("from ele_budget_subject e, vw_gl_voudetail d ");
        sb.append(
                "where d.BS_ID = e.chr_id " +
                        "and d.as_code like '5%' and substr(d.vou_date, 6, 2) <= ")
                .append(manager.getEndMonth())
                .append(" and e.chr_code1 is not null ")
                .append(" and #status").append(andSql + ") a");

        sb.append(" where e2.chr_id = a.chr_id ");
        sb.append(" group by e2.chr_code, chr_name");
        sb.append(" order by e2.chr_code");

        sql = sb.toString();
        sql = sql.replaceAll("#status", statuscon);
        return sql;
    }

    public static String getBudgetIOSql(BudgetAccBookTypeDTO manager, String entFullName,
                                        String entField, QueryField queryField) {
        String statuscon = manager.getVoucherStatusFilter();
        statuscon = statuscon.replaceAll("status", "d.status");
        String sql = "";
        StringBuffer sb = new StringBuffer();
        // Column names come from entField; for example, EN gives m.EN_ID, m.EN_CODE as code and
        // m.EN_NAME as name.
        sb.append("select m.").append(entField).append("_ID,m.").append(entField).append("_CODE as code,m.").append(entField).append("_NAME as name,");
        sb.append(SUMSQL);
        sb.append(" from (select d.").append(entField).append("_ID,d.").append(entField)
                .append("_CODE,d.").append(entField).append("_NAME,");
        // The prefix written just above plus REMAINSQL forms the first union branch. Every later
        // branch starts with getSelectSql, giving five branches, each with id, code, name and five
        // amounts.
        sb.append(REMAINSQL).append(" union all ");
        sb.append(getSelectSql(entField));
        sb.append(PAYSQL);
        sb.append(" and #status");
        // Pay and income branches use = end month for the monthly value and <= end month for the
        // cumulative value; the remain branch has no status or month filter.
        sb.append(" and substr(d.vou_date, 6, 2) = " + manager.getEndMonth()).append(" union all ");
        sb.append(getSelectSql(entField));
        sb.append(TOTALPAYSQL);
        sb.append(" and #status");
        sb.append(" and substr(d.vou_date, 6, 2) <= " + manager.getEndMonth()).append(" union all ");
        sb.append(getSelectSql(entField));
        sb.append(INCOMESQL);
        sb.append(" and #status");
        sb.append(" and substr(d.vou_date, 6, 2) = " + manager.getEndMonth()).append(" union all ");
        sb.append(getSelectSql(entField));
        sb.append(INCOMETOTALSQL);
        sb.append(" and #status");
        sb.append(" and substr(d.vou_date, 6, 2) <= " + manager.getEndMonth());

        // queryField must not be null. For IEN, dataSource "true" keeps enterprises with an en_id
        // and "false" keeps those without. Any other id or dataSource value joins entFullName
        // instead.
        if ("IEN".equals(queryField.getId()) && "true".equals(queryField.getDataSource())) {
            sb.append(" ) m,ELE_INCOME_ENTERPRISE en where en.en_id is not null and m.ien_id=en.chr_id group by m.ien_id,m.ien_code,m.ien_name order by m.ien_code");
        } else if ("IEN".equals(queryField.getId()) && "false".equals(queryField.getDataSource())) {
            sb.append(" ) m,ELE_INCOME_ENTERPRISE en where en.en_id is null and m.ien_id=en.chr_id group by m.ien_id,m.ien_code,m.ien_name order by m.ien_code");
        } else {
            sb.append(") m,").append(entFullName).append(" en where m.").append(entField)
                    .append("_id=en.chr_id group by m.").append(entField).append("_id,m.").append(entField).append("_code,m.").append(entField).append("_name order by m.")
                    .append(entField).append("_code");
        }
        sql = sb.toString();
        sql = sql.replaceAll("#status", statuscon);
        return sql;
    }

    public static String getBudgetIOViewSql(BudgetAccBookTypeDTO manager, String entFullName,
                                            String entField, QueryField queryField) {
        StringBuffer sb = new StringBuffer();
        // View names follow the same rules as getViewByDto, which is how getTotalBudgetIOSql finds
        // the view created here.
        if ("IEN".equals(queryField.getId()) && "true".equals(queryField.getDataSource())) {
            sb.append("create or replace view vw_gl_budgetIo_byEIEn as ");
        } else if ("IEN".equals(queryField.getId()) && "false".equals(queryField.getDataSource())) {
            sb.append("create or replace view vw_gl_budgetIo_byIEn as ");
        } else {
            sb.append("create or replace view vw_gl_budgetIo_by").append(entField).append(" as ");
        }
        sb.append(getBudgetIOSql(manager, entFullName, entField, queryField));
        return sb.toString();
    }


    public static String getViewByDto(String code, QueryField queryField) {
        String resultView = "";
        if ("IEN".equals(queryField.getId()) && "true".equals(queryField.getDataSource())) {
            resultView = "vw_gl_budgetIo_byEIEn";
        } else if ("IEN".equals(queryField.getId()) && "false".equals(queryField.getDataSource())) {
            resultView = "vw_gl_budgetIo_byIEn";
        } else {
            resultView = new StringBuffer().append("vw_gl_budgetIo_by").append(code).toString();
        }
        return resultView;
    }

    public static String getTotalBudgetIOSql(BudgetAccBookTypeDTO manager, String entFullName,
                                             String entField, QueryField queryField) {
        StringBuffer sb = new StringBuffer();
        // Each of the five branches groups the view rows by one of the chr_id1 to chr_id5 columns,
        // so a row whose chr_id1 is A and chr_id2 is B is counted toward both A and B. The outer
        // query then joins back to entFullName for code, name and level.
        sb.append("select e2.chr_code code,e2.chr_name name,e2.level_num,")
                .append(SUMSQL1)
                .append("from (select e.chr_id1 as chr_id,")
                .append(getTotalComp(entFullName, entField, queryField))
                .append(" group by e.chr_id1 ")
                .append(" union all ")
                .append("select e.chr_id2 as chr_id,")
                .append(getTotalComp(entFullName, entField, queryField))
                .append(" group by e.chr_id2 ")
                .append(" union all ")
                .append("select e.chr_id3 as chr_id,")
                .append(getTotalComp(entFullName, entField, queryField))
                .append(" group by e.chr_id3 ")
                .append(" union all ")
                .append("select e.chr_id4 as chr_id,")
                .append(getTotalComp(entFullName, entField, queryField))
                .append(" group by e.chr_id4 ")
                .append(" union all ")
                .append("select e.chr_id5 as chr_id,")
                .append(getTotalComp(entFullName, entField, queryField))
                .append(" group by e.chr_id5 ")
                .append(") dd,").append(entFullName)
                .append(" e2 ")
                .append(" where dd.chr_id=e2.chr_id ")
                .append(" group by e2.chr_code,e2.chr_name,e2.level_num ")
                .append(" order by e2.chr_code");
        return sb.toString();
    }

    /**
     * Returns a sum list plus FROM and WHERE without any GROUP BY; the caller appends the group by
     * for the matching chr_idN column.
     */
    private static String getTotalComp(String entFullName, String entField, QueryField queryField) {
        StringBuffer sb = new StringBuffer();
        sb.append(SUMSQL1)
                .append("from ")
                .append(getViewByDto(entField, queryField))
                .append(" d,").append(entFullName).append(" e ")
                .append("where d.").append(entField).append("_ID=e.chr_id ");

        return sb.toString();
    }

    /**
     * Ends with a trailing comma, so the amount columns of the next fragment must follow directly.
     */
    private static String getSelectSql(String entField) {
        return new StringBuffer().append("select d.").append(entField).append("_ID,d.").append(entField).append("_CODE,d.").append(entField).append("_NAME,")
                .toString();
    }
}
