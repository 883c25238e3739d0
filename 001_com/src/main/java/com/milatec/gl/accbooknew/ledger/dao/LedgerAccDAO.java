/*
 * Builds the Oracle SQL for a ledger book query: two opening rows (year-start figures and the
 * cumulative figures before the query start date), joined by union all to one row per voucher
 * detail line within the query dates. getQuerySql computes one flag from the group list and hands
 * the condition object to two private builders. Each builder resolves the book set's table names
 * from st_id on its own. Both branches must emit the same columns in the same order, so the
 * summary columns are spliced into each at the same place. The condition object must be a
 * LedgerCondDTO, because both builders cast it.
 */
package com.milatec.gl.accbooknew.ledger.dao;

import com.milatec.gl.accbooknew.common.dao.AccBookDAO;
import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.ledger.dto.LedgerCondDTO;
import com.milatec.gl.core.util.sys.SysParaUtil;
import com.milatec.pf.util.sessionmanager.SessionUtil;

public class LedgerAccDAO extends AccBookDAO
{
    /**
     * The pre-period part comes first, and the ORDER BY that ends the detail part sorts the whole
     * union; its '00' month therefore puts the opening rows ahead of voucher rows from any real
     * month.
     */
    protected String getQuerySql(AccBookCondDTO dto)
    {
        StringBuffer sql = new StringBuffer();
        // The flag is used only to choose how the year-start balance is summed in getPrePeriodSql.
        boolean isFirstAs = getFirstIsAs(dto.getGroupList(), "AS");
        sql.append(getPrePeriodSql(dto, isFirstAs));
        sql.append(" union all \n");
        sql.append(getVoucherDetailSql(dto));
        return sql.toString();
    }

    private String getPrePeriodSql(AccBookCondDTO dto, boolean isFirstAs)
    {
		// 默认处理为当前set_id
		String stId = dto.getSt_id();
		// A null or empty st_id falls back to the session user's set ID, so the table names come
		// from the caller's current book set.
		if (stId == null || stId.equals("")) {
			stId = SessionUtil.getUserInfoContext().getSetID();
		}
		// 根据st_id取出该账套的相应表名
		String remain = SysParaUtil.getRemainTable(stId);
		String voucher = SysParaUtil.getVouMainTable(stId);
		String vouDetail = SysParaUtil.getVouDetailTable(stId);

        LedgerCondDTO ledgerCondDto = (LedgerCondDTO) dto;
        StringBuffer sql = new StringBuffer();
        sql.append(" select \n");
        sql.append("     '' as voucher_id, \n");
        sql.append("     '' as vou_date,   \n");
        // The rollup below yields a '-1' row and a null grand-total row. The null row becomes
        // voucher_no '0', labelled as prior-period amounts, while '-1' stays the year-start row.
        sql.append("     decode(voucher_no,null,'0', voucher_no) as voucher_no, \n");
        sql.append("     to_number(voucher_no) as sort_voucher_no,");
        sql.append("     decode(voucher_no,null,'上期发生','年初数') as remark, \n");
        sql.append("     deb_money, \n");
        sql.append("     cre_money, \n");
        sql.append("     balance,   \n");
        sql.append("     0 as isadjustperiod, \n");
        sql.append("     ''  as summary,'00' as vou_month,-1 as ds_id, \n");
        String summaryCode = getSummaryCode(ledgerCondDto.getSummaryList(),
                true);
        // getSummaryCode may leave a trailing comma, which is cut here. A comma goes before
        // main_line only when text remains, so 'a,b,' ends up as 'a,b ,'0' as main_line', and an
        // empty list adds no comma.
        if (summaryCode.endsWith(","))
        {
            summaryCode = summaryCode.substring(0, summaryCode.length() - 1);
        }
        sql.append("     " + summaryCode);
        if (summaryCode.length() == 0)
        {
            sql.append(" '0' as main_line,  \n");
            sql.append("  0   as detail_line \n");
        }
        else
        {
            sql.append(" ,'0' as main_line,  \n");
            sql.append("  0   as detail_line \n");
        }

        sql.append(" from ( ");
        sql.append("  select voucher_no, \n");
        sql.append("     sum(deb_money) as deb_money, \n");
        sql.append("     sum(cre_money) as cre_money, \n");
        sql.append("     sum(balance) as balance \n");
        sql.append(" from ( \n");
        sql.append("     select \n");
        sql.append("         '' as voucher_id, \n");
        sql.append("         '2008-00-00' as vou_date,   \n");
        sql.append("         '-1' as voucher_no, \n");
        sql.append("         '年初数' as remark, \n");
        sql.append("         sum(gvd.deb_money) as deb_money, \n");
        sql.append("         sum(gvd.cre_money) as cre_money, \n");

        // With the flag set, stored balances are summed as they are. Otherwise, assistBalanceWay 0
        // negates rows whose as_code starts with 1 or 5, and any other value negates every other
        // row instead.
        if (isFirstAs)
        {
            sql.append("         sum(gvd.balance) as balance, \n");
        }
        else if (dto.getAssistBalanceWay() == 0)
        {
            sql.append("         sum(case when substr(gvd.as_code,1,1) in ('1','5') then -gvd.balance else gvd.balance end) as balance, \n");
        } else {
        	sql.append("         sum(case when substr(gvd.as_code,1,1) in ('1','5') then gvd.balance else -gvd.balance end) as balance, \n");
        }

        sql.append("         0 as isadjustperiod, \n");
        sql.append("         ''  as summary, \n");
        sql.append("         '0' as main_line,  \n");
        sql.append("          0  as detail_line \n");

		// Year-start figures come from the remain table, filtered by the shared base conditions on
		// alias gvd.
		sql.append("    from " + remain + " gvd where \n");
        sql.append(getBaseWhereSql(dto, "gvd"));
        sql.append(" union all \n");

        //上期发生额
        sql.append(" select \n");
        sql.append("     '' as voucher_id, \n");
        sql.append("     '' as vou_date,   \n");
        sql.append("     '0' as voucher_no, \n");
        sql.append("     '上期发生' as remark, \n");
        sql.append("     sum(gvd.deb_money) as deb_money, \n");
        sql.append("     sum(gvd.cre_money) as cre_money, \n");
        sql.append("     0 as balance, \n");
        sql.append("     0 as isadjustperiod, \n");
        sql.append("     ''  as summary, \n");
        sql.append("     '0' as main_line,  \n");
        sql.append("     0  as detail_line \n");
		sql.append(" from \n");
		sql.append("     " + vouDetail + " gvd," + voucher + " gv \n");
        sql.append(" where gv.voucher_id = gvd.voucher_id  and  \n");
        // This branch passes null and the start date as the date bounds, while the detail query
        // passes the start and end dates, so both parts split at the same start date.
        sql.append(
                "    " + getVouWhereSql(dto, null,
                		dto.getQueryDto().getStartDate(), false));
        sql.append(" ) prePeriod \n");
        // For example, year-start debits of 100 and prior-period debits of 30 give a '-1' row with
        // 100 and a null total row with 130. The total row's balance equals the year-start
        // balance, because this branch sends 0.
        sql.append("  group by rollup(voucher_no) )\n");
        // Keeping only -1 and null drops the plain '0' group, whose amounts are already inside the
        // grand total.
        sql.append(" where voucher_no = -1 or voucher_no is null \n");

        return sql.toString();
    }

    private String getVoucherDetailSql(AccBookCondDTO dto)
    {
		// 默认处理为当前set_id
		String stId = dto.getSt_id();
		if (stId == null || stId.equals("")) {
			stId = SessionUtil.getUserInfoContext().getSetID();
		}
		// 根据st_id取出该账套的相应表名
		String voucher = SysParaUtil.getVouMainTable(stId);
		String vouDetail = SysParaUtil.getVouDetailTable(stId);

        LedgerCondDTO ledgerCondDto = (LedgerCondDTO) dto;
        StringBuffer sql = new StringBuffer();
        sql.append(" select \n");
        sql.append("      gv.voucher_id as voucher_id, \n");
        sql.append("      gv.vou_date as vou_date, \n");
        // The shown number is the type name joined to the voucher number, so sort_voucher_no keeps
        // the raw number for ordering.
        sql.append("      t.type_name||'-'||gv.voucher_no as voucher_no, \n");
        sql.append("      gv.voucher_no as sort_voucher_no,");
        sql.append("      gvd.remark as remark, \n");
        sql.append("      gvd.deb_money as deb_money, \n");
        sql.append("      gvd.cre_money as cre_money, \n");
        // In this query, only the year-start row sums stored balances; every detail row sends 0.
        sql.append("      0 as balance, \n");
        sql.append("      gv.isadjustperiod, \n");
        // substr(vou_date,6,2) takes characters 6 and 7 of the date text, which is the month when
        // the date is stored as year-month-day.
        sql.append("      gvd.summary as summary,substr(gv.vou_date,6,2) as vou_month,gv.ds_id, \n");
        String summaryCode = getSummaryCode(ledgerCondDto.getSummaryList(),
                false);
        if (summaryCode.endsWith(","))
        {
            summaryCode = summaryCode.substring(0, summaryCode.length() - 1);
        }
        sql.append("     " + summaryCode);
        if (summaryCode.length() == 0)
        {
            sql.append(" gvd.main_line  as main_line,  \n");
            sql.append(" gvd.detail_line as detail_line \n");
        }
        else
        {
            sql.append(" ,gvd.main_line as main_line,  \n");
            sql.append("  gvd.detail_line   as detail_line \n");
        }
		sql.append(" from \n");
		// Because this is an inner join, lines whose voucher ds_id has no gl_voucher_type row are
		// dropped.
		sql.append("     " + vouDetail + " gvd," + voucher + " gv,gl_voucher_type t \n");
        sql.append(" where gv.voucher_id = gvd.voucher_id and gv.ds_id=t.type_id and\n");
        sql.append(
                "    " + getVouWhereSql(dto, dto.getQueryDto().getStartDate(),
                		dto.getQueryDto().getEndDate(), true));
        // Sorts the whole union by month, adjustment flag, date, voucher type, number, then line.
        // The two opening rows tie on the earlier keys, so -1 sorts before 0.
        sql.append(
                " order by vou_month,isadjustperiod,vou_date,ds_id,sort_voucher_no,main_line,detail_line \n");
        return sql.toString();
    }
}
