/*
 * Builds the Oracle SQL text for a foreign-currency amount ledger query, and the query that lists
 * which group keys have foreign-currency activity. getQuerySql joins two row sets with union all:
 * an opening block from getPrePeriodSql and the voucher lines from getVoucherDetailSql, so both
 * must emit the same columns in the same order. Each method resolves the account set id the same
 * way, from the condition or else the session, and uses it to pick the balance, voucher and
 * voucher detail tables. Both row builders cast the condition to FMAccDTO to read its summary
 * list.
 */
package com.milatec.gl.accbooknew.fmacc.dao;

import com.milatec.gl.accbooknew.common.dao.AccBookDAO;
import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.fmacc.dto.FMAccDTO;
import com.milatec.gl.core.util.sys.SysParaUtil;
import com.milatec.pf.util.sessionmanager.SessionUtil;

public class FMAccDAO extends AccBookDAO {

    /**
     * The order by that getVoucherDetailSql appends applies to the whole union. The opening rows
     * carry vou_month '00', so they sort ahead of the months taken from voucher dates.
     */
    protected String getQuerySql(AccBookCondDTO condition) {

        StringBuffer sqlBuffer = new StringBuffer();

//      期初、科目汇总、上期发生			
        boolean isFirstAs = getFirstIsAs(condition.getGroupList(), "AS");
        sqlBuffer.append(getPrePeriodSql(condition, isFirstAs));
        sqlBuffer.append(" union all \n");

//	    凭证分录
        sqlBuffer.append(getVoucherDetailSql(condition));
        return sqlBuffer.toString();
    }

    private String getPrePeriodSql(AccBookCondDTO condition, boolean isFirstAs) {
        // A null or empty set id on the condition falls back to the session's set id, and the
        // three table names below depend on it.
        String stId = ((condition.getSt_id() != null && !condition.getSt_id().equals("")) ? condition.getSt_id() : SessionUtil.getUserInfoContext().getSetID());
        String remain = SysParaUtil.getRemainTable(stId);
        String voucher = SysParaUtil.getVouMainTable(stId);
        String vouDetail = SysParaUtil.getVouDetailTable(stId);

        // Throws ClassCastException if the condition is not an FMAccDTO.
        FMAccDTO fmAccDTO = (FMAccDTO) condition;

        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append(" select \n");
        sqlBuffer.append("     '' as voucher_id, \n");
        sqlBuffer.append("     '' as vou_date,   \n");
        // After the rollup the total row has a null voucher_no, which becomes 0 here, while the
        // year-opening row keeps -1. The two surviving rows therefore come out as voucher_no -1
        // and 0.
        sqlBuffer.append("     decode(voucher_no,null,0, voucher_no) as voucher_no, \n");
        sqlBuffer.append("     decode(voucher_no,null,'上期发生','年初数') as remark, \n"); //汇总行（voucher_no为null）为“上期发生”，否则为“年初数”

        sqlBuffer.append("     deb_money, \n");
        sqlBuffer.append("     cre_money, \n");
        sqlBuffer.append("     balance,   \n");
        sqlBuffer.append("     foreign_deb, \n");
        sqlBuffer.append("     foreign_cre, \n");
        sqlBuffer.append("     foreign_balance, \n");
        sqlBuffer.append("     0 as isadjustperiod, \n");
        sqlBuffer.append("     ''  as summary,'00' as vou_month, \n");
        String summaryCode = this.getSummaryCode(fmAccDTO.getSummaryList(), true);

        // Only one trailing comma is removed. An empty result means no summary columns, so
        // main_line is then written without a leading comma to keep the select list valid.
        if (summaryCode.endsWith(","))
            summaryCode = summaryCode.substring(0, summaryCode.length() - 1);

        sqlBuffer.append("     " + summaryCode);
        if (summaryCode.length() == 0) {
            sqlBuffer.append(" '0' as main_line,  \n");
            sqlBuffer.append("  0   as detail_line \n");
        } else {
            sqlBuffer.append(" ,'0' as main_line,  \n");
            sqlBuffer.append("  0   as detail_line \n");
        }

        sqlBuffer.append(" from ( ");
        sqlBuffer.append("  select voucher_no, \n");
        sqlBuffer.append("     sum(deb_money) as deb_money, \n");
        sqlBuffer.append("     sum(cre_money) as cre_money, \n");
        sqlBuffer.append("     sum(balance) as balance, \n");
        sqlBuffer.append("     sum(foreign_deb) as foreign_deb, \n");
        sqlBuffer.append("     sum(foreign_cre) as foreign_cre, \n");
        sqlBuffer.append("     sum(foreign_balance) as foreign_balance \n");
        sqlBuffer.append(" from ( \n");

        sqlBuffer.append("     select \n");
        sqlBuffer.append("         '' as voucher_id, \n");
        sqlBuffer.append("         '2008-00-00' as vou_date,   \n");
        sqlBuffer.append("         -1 as voucher_no, \n");
        sqlBuffer.append("         '年初数' as remark, \n");
        sqlBuffer.append("         sum(gvd.deb_money) as deb_money, \n");
        sqlBuffer.append("         sum(gvd.cre_money) as cre_money, \n");
        sqlBuffer.append("         sum(gvd.foreign_deb) as foreign_deb, \n");
        sqlBuffer.append("         sum(gvd.foreign_cre) as foreign_cre, \n");
        // With assistBalanceWay 0, balances of rows whose as_code starts with 1 or 5 are negated;
        // any other value negates the remaining rows instead. For example, as_code '1001' with
        // balance 50 adds -50 in the first case and 50 in the second.
        if (isFirstAs) {
            sqlBuffer.append("         sum(gvd.balance) as balance, \n");  //直接取数
            sqlBuffer.append("         sum(gvd.foreign_balance) as foreign_balance, \n");
        } else if (condition.getAssistBalanceWay() == 0) {
            sqlBuffer.append("         sum(case when substr(gvd.as_code,1,1) in ('1','5') then -gvd.balance else gvd.balance end) as balance, \n");
            sqlBuffer.append("         sum(case when substr(gvd.as_code,1,1) in ('1','5') then -gvd.foreign_balance else gvd.foreign_balance end) as foreign_balance, \n");
        } else {
            sqlBuffer.append("         sum(case when substr(gvd.as_code,1,1) in ('1','5') then gvd.balance else -gvd.balance end) as balance, \n");  //直接取数、贷方余额则取负
            sqlBuffer.append("         sum(case when substr(gvd.as_code,1,1) in ('1','5') then gvd.foreign_balance else -gvd.foreign_balance end) as foreign_balance, \n");
        }

        sqlBuffer.append("         0 as isadjustperiod, \n");
        sqlBuffer.append("         ''  as summary, \n");
        sqlBuffer.append("         '0' as main_line,  \n");
        sqlBuffer.append("          0  as detail_line \n");
        sqlBuffer.append("    from " + remain + " gvd where \n");
        // The -1 row sums the balance table under the shared base conditions, so its debit, credit
        // and balance all come from there.
        sqlBuffer.append(this.getBaseWhereSql(condition, "gvd"));
        sqlBuffer.append(" union all \n");
        sqlBuffer.append(" select \n");
        sqlBuffer.append("     '' as voucher_id, \n");
        sqlBuffer.append("     '' as vou_date,   \n");
        sqlBuffer.append("     0 as voucher_no, \n");
        sqlBuffer.append("     '上期发生' as remark, \n");
        sqlBuffer.append("     sum(gvd.deb_money) as deb_money, \n");
        sqlBuffer.append("     sum(gvd.cre_money) as cre_money, \n");
        // Balance is 0 here so that the rollup total keeps the -1 row's balance while its debit
        // and credit add both rows. For example, a -1 row with debit 100 and balance 40, plus this
        // row with debit 30, gives a total of debit 130 and balance 40.
        sqlBuffer.append("     0 as balance, \n");
        sqlBuffer.append("     sum(gvd.foreign_deb) as foreign_deb, \n");
        sqlBuffer.append("     sum(gvd.foreign_cre) as foreign_cre, \n");
        sqlBuffer.append("     0 as foreign_balance, \n");
        sqlBuffer.append("     0 as isadjustperiod, \n");
        sqlBuffer.append("     ''  as summary, \n");
        sqlBuffer.append("     '0' as main_line,  \n");
        sqlBuffer.append("     0  as detail_line \n");

        sqlBuffer.append(" from \n");
        sqlBuffer.append("     " + vouDetail + " gvd," + voucher + " gv \n");
        sqlBuffer.append(" where gv.voucher_id = gvd.voucher_id  and  \n");
        // The detail query passes the start date, the end date and true to getVouWhereSql. This
        // passes null, the start date and false, so the vouchers summed here are chosen by a
        // different date window.
        sqlBuffer.append("    " + getVouWhereSql(condition, null, condition.getQueryDto().getStartDate(), false));
        sqlBuffer.append(" ) prePeriod \n");
        sqlBuffer.append("  group by rollup(voucher_no) )\n"); //rollup  汇总数
        // The 0 group row itself is dropped, and its amounts reach the output only through the
        // total row.
        sqlBuffer.append(" where voucher_no = -1 or voucher_no is null \n");//-1 年初数,null实际期初金额=年初数+上期发生数
        return sqlBuffer.toString();

    }

    /**
     * Returns one row per voucher detail line with the balance columns fixed at 0; only the
     * opening rows carry a balance.
     */
    private String getVoucherDetailSql(AccBookCondDTO condition) {
        String stId = ((condition.getSt_id() != null && !condition.getSt_id().equals("")) ? condition.getSt_id() : SessionUtil.getUserInfoContext().getSetID());
        String voucher = SysParaUtil.getVouMainTable(stId);
        String vouDetail = SysParaUtil.getVouDetailTable(stId);

        FMAccDTO fmAccDTO = (FMAccDTO) condition;

        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append(" select \n");
        sqlBuffer.append("      gv.voucher_id as voucher_id, \n");
        sqlBuffer.append("      gv.vou_date as vou_date, \n");
        sqlBuffer.append("      gv.voucher_no as voucher_no, \n");
        sqlBuffer.append("      gvd.remark as remark, \n");
        sqlBuffer.append("      gvd.deb_money as deb_money, \n");
        sqlBuffer.append("      gvd.cre_money as cre_money, \n");
        sqlBuffer.append("      0 as balance, \n");
        sqlBuffer.append("      gvd.foreign_deb as foreign_deb, \n");
        sqlBuffer.append("      gvd.foreign_cre as foreign_cre, \n");
        sqlBuffer.append("      0 as foreign_balance, \n");
        sqlBuffer.append("      gv.isadjustperiod, \n");
        // If vou_date is stored as yyyy-MM-dd text, the substring from position 6 is the two month
        // digits. They are compared as text with the opening rows' '00'.
        sqlBuffer.append("      gvd.summary as summary,substr(gv.vou_date,6,2) as vou_month, \n");

        String summaryCode = this.getSummaryCode(fmAccDTO.getSummaryList(), false);

        if (summaryCode.endsWith(","))
            summaryCode = summaryCode.substring(0, summaryCode.length() - 1);

        sqlBuffer.append("     " + summaryCode);
        if (summaryCode.length() == 0) {
            sqlBuffer.append(" gvd.main_line  as main_line,  \n");
            sqlBuffer.append(" gvd.detail_line as detail_line \n");
        } else {
            sqlBuffer.append(" ,gvd.main_line as main_line,  \n");
            sqlBuffer.append("  gvd.detail_line   as detail_line \n");
        }

        sqlBuffer.append(" from \n");
        sqlBuffer.append("     " + vouDetail + " gvd," + voucher + " gv \n");
        sqlBuffer.append(" where gv.voucher_id = gvd.voucher_id and \n");
        sqlBuffer.append("    " + getVouWhereSql(condition, condition.getQueryDto().getStartDate(), condition.getQueryDto().getEndDate(), true));
        sqlBuffer
                .append(" order by vou_month,isadjustperiod,vou_date,voucher_no,main_line,detail_line \n");
        return sqlBuffer.toString();
    }

    protected String getAccTreeSql(AccBookCondDTO condition) {
        return getNormalAccTreeSql(condition);
    }

    /**
     * Lists each distinct combination of the group fields that has a nonzero foreign amount,
     * either in the balance table or in vouchers selected up to the end date. The group by removes
     * duplicates across the union.
     */
    private String getNormalAccTreeSql(AccBookCondDTO condition) {

        StringBuffer sqlBuffer = new StringBuffer("select ");
        String stId = ((condition.getSt_id() != null && !condition.getSt_id().equals("")) ? condition.getSt_id() : SessionUtil.getUserInfoContext().getSetID());
        String groupField = this.getGroupFieldSql(condition.getGroupList(), true);

        // groupField is reused as the select list, the group by list and the order by list, so a
        // trailing comma would break all three clauses.
        if (groupField.endsWith(","))
            groupField = groupField.substring(0, groupField.length() - 1);

        sqlBuffer.append(groupField);
        sqlBuffer.append(" from (select ");
        sqlBuffer.append(groupField);
        sqlBuffer.append(" from " + SysParaUtil.getRemainTable(stId) + " gvd where ");
        sqlBuffer.append(this.getBaseWhereSql(condition, "gvd"));
        // Balance rows pass if any of the three foreign columns is nonzero. Voucher lines below
        // are tested on foreign credit and debit only.
        sqlBuffer.append(" and (gvd.FOREIGN_BALANCE != 0 or gvd.FOREIGN_CRE != 0 or gvd.FOREIGN_DEB != 0) ");
        sqlBuffer.append(" union all select ");
        sqlBuffer.append(groupField);
        sqlBuffer.append(" from " + SysParaUtil.getVouMainTable(stId) + " gv,"
                + SysParaUtil.getVouDetailTable(stId) + " gvd where gv.voucher_id = gvd.voucher_id and ");
        sqlBuffer.append(getVouWhereSql(condition, null, condition.getQueryDto().getEndDate(), true));
        sqlBuffer.append(" and (gvd.FOREIGN_CRE != 0 or gvd.FOREIGN_DEB != 0)");
        sqlBuffer.append(" ) group by " + groupField);

        sqlBuffer.append(" order by " + groupField);
        return sqlBuffer.toString();
    }

}
