/*
 * Produces SQL for monthly spending per budget unit, scoped to the session set and year.
 * getDynamicViewSql yields DDL that recreates vw_gl_vou_pay_DividedByMonth with debit-minus-credit
 * totals of accounts beginning with 5, per month and unit, plus a breakdown by account and budget
 * subject. getSql reads that view, so the view must exist before its query runs. It unions three
 * branches (months before the end month, the end month itself, and up to the end month), each
 * filling one money column with zeros in the others. It then sums them per unit, account and
 * subject, and adds the filters from getQuerySql.
 */
package com.milatec.gl.other.budgetacc.dao;

import com.milatec.gl.accbook.dto.QueryField;
import com.milatec.gl.other.budgetacc.dto.BudgetAccBookTypeDTO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.List;

public class PayMonthSqlFactory {

    /**
     * 动态视图sql: 按月份汇总不同预算单位及
     * 项目下的本年支出累计数
     */
    private static final String STA_PREFFIX = "create or replace view vw_gl_vou_pay_DividedByMonth as select " +
            "t.set_month,t.EN_CODE,t.en_name ,'000' as  as_code, '000' as as_name," +
            "'000' as BS_CODE, '000' as BS_NAME,sum(t.deb_money)-sum(t.cre_money) as pay_money " +
            "from vw_gl_vou_pay_detail t where t.as_code like '5%' ";

    /**
     * 分组
     */
    private static final String GROUP_BY = " group by a.EN_CODE, a.en_name, a.as_code, a.as_name, a.BS_CODE, a.BS_NAME ";

    /**
     * 排序
     */
    private static final String ORDER_BY = " order by a.EN_CODE, a.en_name, a.as_code, a.as_name, a.BS_CODE, a.BS_NAME ";

    private static final String INNER_SEL_PREFFIX = "select a.EN_CODE,a.en_name,a.as_code,a.as_name,a.BS_CODE,a.BS_NAME,";

    private static final String SEL_PREFFIX = "select a.EN_CODE,a.en_name,a.as_code,a.as_name,a.BS_CODE,a.BS_NAME,sum(a.pre_money) as pre_money,sum(a.cur_money) as cur_money,sum(a.sum_money) as sum_money from (";

    private static final String UNION = " union ";

    /**
     * 创建动态视图sql
     * @return
     */
    public static String getDynamicViewSql() {
        String st_id = SessionUtil.getUserInfoContext().getSetID();
        String year = SessionUtil.getUserInfoContext().getSetYear();
        // set_year is appended unquoted, while st_id is quoted.
        String andSql = new StringBuffer().append(" and st_id='").append(st_id).append("' and set_year=").append(year).toString();
        StringBuffer sb = new StringBuffer(STA_PREFFIX);
        sb.append(andSql);
        sb.append(" group by t.set_month,t.EN_CODE,t.en_name").append(UNION);
        // The second union branch keeps the account and budget-subject columns, giving per-subject
        // rows beside the unit totals.
        sb.append(" select t.set_month,t.EN_CODE,t.en_name,t.as_code,t.as_name,t.BS_CODE,t.BS_NAME,sum(t.deb_money)-sum(t.cre_money) as pay_money from vw_gl_vou_pay_detail t where t.as_code like '5%'");
        sb.append(andSql);
        sb.append(" group by t.set_month,t.EN_CODE,t.en_name,t.as_code,t.as_name,t.BS_CODE,t.BS_NAME ");
        return sb.toString();
    }

    /**
     * 按截止月份统计预算单位的以前月份、本月及累计支出
     * @return
     */
    public static String getSql(BudgetAccBookTypeDTO dto) {
        StringBuffer sb = new StringBuffer(SEL_PREFFIX);
        sb.append(INNER_SEL_PREFFIX);
        // With endMonth 6: pre_money covers months 1–5, cur_money covers month 6, and sum_money
        // covers months 1–6.
        sb.append(new StringBuffer().append("sum(a.pay_money) as pre_money,0 cur_money,0 sum_money from vw_gl_vou_pay_DividedByMonth a where set_month<").append(dto.getEndMonth()).toString());
        sb.append(GROUP_BY);
        sb.append(UNION);
        sb.append(INNER_SEL_PREFFIX);
        sb.append(new StringBuffer().append("0 pre_money,sum(a.pay_money) as cur_money,0 sum_money from vw_gl_vou_pay_DividedByMonth a where set_month=").append(dto.getEndMonth()).toString());
        sb.append(GROUP_BY);
        sb.append(UNION);
        sb.append(INNER_SEL_PREFFIX);
        sb.append(new StringBuffer().append("0 pre_money,0 cur_money,sum(a.pay_money) as sum_money from vw_gl_vou_pay_DividedByMonth a where set_month<=").append(dto.getEndMonth()).toString());
        sb.append(GROUP_BY);
        // Closes the derived table opened by SEL_PREFFIX. The text from getQuerySql follows
        // directly, so each field's text must supply its own connector, such as " and ...".
        sb.append(") a where 1=1 and a.en_code is not null ").append(getQuerySql(dto));
        sb.append(GROUP_BY).append(ORDER_BY);
        return sb.toString();
    }

    /**
     * Returns "" for a null or empty list. Fields with a null or empty value are skipped, and the
     * rest are concatenated in list order.
     */
    private static String getQuerySql(BudgetAccBookTypeDTO dto) {
        List list = dto.getQueryFields();
        if (list == null || list.isEmpty()) {
            return "";
        }
        QueryField field = null;
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            field = (QueryField) list.get(i);
            if (field.getValue() == null || field.getValue().equals("")) {
                continue;
            }
            result.append(field.toString());
        }
        return result.toString();
    }

}
