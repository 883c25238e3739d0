/*
 * Builds the SQL text for a general-ledger report on one account code in one set year, reading the
 * his_gl_voucher and his_ele_account_subject tables with Oracle functions such as to_date,
 * last_day and decode. findAccSqlByPaging wraps the union from findAccBookForSql and sorts it by
 * vou_date, then voucher_no, so the fixed voucher_no values each part assigns order the opening,
 * detail and total rows. findAccBookForSql either emits the opening-balance row alone, or folds it
 * with earlier months' voucher sums into one row, then appends the period's voucher lines and
 * their totals. Every part filters on the escaped set year, and the voucher parts also filter on
 * the code of the last query field.
 */
package com.milatec.gl.other.jilinacc.dao;

import com.milatec.gl.accbook.dao.CommonAccSqlFactory;
import com.milatec.gl.accbook.dto.QueryField;
import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;

import java.util.List;

public class TotalAccBookDAO extends CommonAccSqlFactory {


	/**
	 * 
	 * @param conditions
	 * @param isCurCache
	 * @param rows
	 * @param page
	 * @return
	 * @throws Exception
	 */
	public String findAccSqlByPaging(AccBookCommonConditionDto conditions, int rows, int page, boolean isCurCache) throws Exception{

		// The inner union gets no alias and only an outer sort; opening rows carry vou_date such
		// as '2023-00-00', which sorts as text before any real 'yyyy-mm-dd' date of that year.
		StringBuffer sb = new StringBuffer();
		
		sb.append(" select *   \n");
		sb.append(" from ( \n");
		sb.append(findAccBookForSql(conditions));
		sb.append(" )  order by vou_date,voucher_no \n");

		return sb.toString();
	}
	
	/**
	 * 
	 * 总账
	 */
	protected String findAccBookForSql(AccBookCommonConditionDto conditions) {

		boolean isLastPeriod = false;
		StringBuffer sqlBuffer = new StringBuffer();
		String startMonth = conditions.getPeriodValue();

		// Because && binds tighter than ||, this reads as selectYear, or the set-year test
		// together with period "00"; either keeps the plain path.
		if (conditions.getSelectYear()==true||conditions.getSetYear().trim() != "" && startMonth.equals("00")) {
			isLastPeriod = false;
		} else if (startMonth.equals("01") || startMonth.equals("00")){

		} else {
			// Any period other than "00" or "01", e.g. "05", takes the folded path, so months 01
			// to 04 show as one accumulated row instead of separate lines.
			isLastPeriod = true;
		}

		if (isLastPeriod) {
			
			// spareSql unions the opening balance with per-is_debit sums of earlier months; both
			// parts yield the same seven columns, which the union requires.
			StringBuffer spareSql = new StringBuffer();
			StringBuffer lastPeriodSql = new StringBuffer();
			
			spareSql.append(findRemainForSql(conditions, "",false));
			spareSql.append(" union all \n");
			spareSql.append(findSpareVoucherForSql(conditions));
			
			// Folds everything into one row with voucher_no -1; only the opening part carries a
			// non-zero balance, so sum(balance) is the opening balance while deb_money and
			// cre_money add up the earlier months.
			lastPeriodSql.append(" select \n");
			lastPeriodSql.append("    '"+escapeLiteral(conditions.getSetYear())+"'||'-00'||'-00' as vou_date, \n");
			lastPeriodSql.append("    -1 as voucher_no, \n");
			lastPeriodSql.append("    '上月累计' as summary, \n");
			lastPeriodSql.append("    sum(deb_money) as deb_money, \n");
			lastPeriodSql.append("    sum(cre_money) as cre_money, \n");
			lastPeriodSql.append("    0 as deborcre, \n");
			lastPeriodSql.append("    sum(balance) as balance \n");
			lastPeriodSql.append(" from ( \n");
			lastPeriodSql.append(new StringBuffer().append(" ").append(spareSql.toString()).append(" ) \n").toString());
			
			sqlBuffer.append(lastPeriodSql.toString());
			sqlBuffer.append(" union all \n");
			sqlBuffer.append(findVoucherDetailForSql(conditions));
			sqlBuffer.append("union all \n");
			sqlBuffer.append(findVoucherForSql(conditions));

		} else {
			
			// Period "00" or "01" needs no earlier-month row, so the opening balance is followed
			// directly by the period's lines and totals.
			sqlBuffer.append(findRemainForSql(conditions, "",false));
			sqlBuffer.append(" union all \n");
			sqlBuffer.append(findVoucherDetailForSql(conditions));
			sqlBuffer.append(" union all \n");
			sqlBuffer.append(findVoucherForSql(conditions));
			
		}

		return sqlBuffer.toString();
	}
	
	/**
	 * 
	 * 期初余额
	 */
	public String findRemainForSql(AccBookCommonConditionDto conditions,String isDebit,boolean isAssist){
		
		// Yields one row per matching subject, dated set-year-00-00 with voucher_no -1, zero
		// movements and the stored balance, labelled as carried over from last year.
		StringBuffer sb = new StringBuffer();
		
		sb.append("  select \n");
		
		sb.append(new StringBuffer().append("    '"+escapeLiteral(conditions.getSetYear())+"'||'-00'||'-00' as vou_date, \n").toString());
		sb.append("    -1 as voucher_no, \n");
		sb.append("    '上年结转' as summary, \n");
		sb.append("    0 as deb_money, \n");
		sb.append("    0 as cre_money, \n");
		sb.append("    0 as deborcre, \n");
		sb.append("    balance as balance \n");
		sb.append("  from his_ele_account_subject hisele \n");
		sb.append("  where 1=1 \n");
		sb.append(new StringBuffer().append("      and hisele.set_year = '"+escapeLiteral(conditions.getSetYear())+"'").toString());
		
		// Each query field adds a further equality on hisele.chr_code; with a null or empty list
		// nothing is added and every subject row of the year matches.
		sb.append(getQueryFieldsSql(conditions.getQueryFields()));
	
		return sb.toString();
	}
	
	
    /**
     * Doubles single quotes so the value stays inside one SQL literal, e.g. a'b becomes a''b; null
     * stays null and is concatenated as the text null.
     */
    private static String escapeLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }
    
    private String getQueryFieldsSql(List queryFields) {
        StringBuffer subSql = new StringBuffer();
        QueryField field = null;
        // The null check sits in the loop condition, so a null list gives an empty string rather
        // than an exception.
        for (int i = 0; ((queryFields != null) && i < queryFields.size()); i++) {
        	 field = (QueryField) queryFields.get(i);
        	 subSql.append(new StringBuffer().append(" and hisele.chr_code = '"+escapeLiteral(field.getCode())+"'").toString());
        }
        return subSql.toString();
    }
    
    /**
     * The loop keeps only the last field, so its code is what gets used; on a null or empty list
     * field stays null and getCode throws NullPointerException.
     */
    private String getQueryFieldsValue(List queryFields) {
        QueryField field = null;
        for (int i = 0; ((queryFields != null) && i < queryFields.size()); i++) {
        	 field = (QueryField) queryFields.get(i);
        }
        return escapeLiteral(field.getCode());
    } 
    
	protected String findSpareVoucherForSql(AccBookCommonConditionDto conditions){
		
		StringBuffer sql = new StringBuffer();	
		// parseInt throws NumberFormatException on a non-numeric period; "00" parses to 0 and
		// drops the month filter, so the whole year counts.
		int iMonth = Integer.parseInt(conditions.getPeriodValue());		
			
			StringBuffer sb = new StringBuffer();
			
			// The debit side matches the subject through km_one and the credit side through
			// km_two, each carrying is_debit from the subject row.
			sb.append(" select \n");
			sb.append(" d.val as deb_money, \n");
			sb.append(" 0 as cre_money, \n");
			sb.append(" ele_as.is_debit as is_debit \n");
			sb.append(" from his_gl_voucher d,his_ele_account_subject ele_as \n");
			sb.append(" where \n");
			sb.append(new StringBuffer().append("     d.year = '"+escapeLiteral(conditions.getSetYear())+"'").toString());
			sb.append(new StringBuffer().append("     and ele_as.chr_code ='"+getQueryFieldsValue(conditions.getQueryFields())+"' ").toString());
			sb.append("     and ele_as.chr_id = d.km_one \n");
			   if (iMonth != 0){
				 // Strictly earlier months only; the current period's vouchers come from
				 // findVoucherDetailForSql instead.
				 sb.append(new StringBuffer().append(" and d.month < '"+conditions.getPeriodValue()+"'").toString());   
			   }
			sb.append(" union all \n");
			sb.append("select \n");
			sb.append(" 0 as deb_money , \n");
			sb.append(" d.val as cre_money, \n");
			sb.append(" ele_as.is_debit as is_debit \n");	
			sb.append(" from his_gl_voucher d ,his_ele_account_subject ele_as \n");
			sb.append(" where \n");
			sb.append(new StringBuffer().append("     d.year = '"+escapeLiteral(conditions.getSetYear())+"'").toString());
			sb.append(new StringBuffer().append("     and ele_as.chr_code ='"+getQueryFieldsValue(conditions.getQueryFields())+"' \n").toString());
			sb.append("     and ele_as.chr_id = d.km_two \n");
			   if (iMonth != 0){
				 sb.append(new StringBuffer().append(" and d.month < '"+conditions.getPeriodValue()+"'").toString());   
			   }
			
			// Grouping by is_debit yields one row per distinct is_debit value, each with
			// voucher_no 0 and balance 0 so the outer sum keeps only the opening balance.
			sql.append(new StringBuffer().append(" select '"+escapeLiteral(conditions.getSetYear())+"'||'-00'||'-00' as vou_date,  \n").toString());
			sql.append("        0                 as voucher_no, \n");
			sql.append("        '上月累计' as summary,                             \n");
			sql.append("        sum(gvd.deb_money) as deb_money,                 \n");
			sql.append("        sum(gvd.cre_money) as cre_money,                 \n");
			sql.append("        is_debit   as deborcre,                                  \n");
			sql.append("        0   as balance                                  \n");
			
			sql.append(" from ( \n");
		
			
			sql.append(new StringBuffer().append(sb.toString()).append(") gvd \n").toString());
			
			sql.append("group by is_debit \n");
	
		
		return sql.toString();
		
	}
	
	protected String findVoucherForSql(AccBookCommonConditionDto conditions){
		
		// Delegates to findVoucherForSumSql, which builds the period's total rows.
		return findVoucherForSumSql(conditions);
	
	}

	/**
	 * Sums the same debit and credit union twice, once labelled as the month total with voucher_no
	 * 9999 and once as the year-to-date total with 10000. The two wrappers share the inner query
	 * and the grouping by year and month and differ only in voucher_no and summary. With period
	 * "00" there is no month filter, so each month of the year gets its own pair.
	 */
	private String findVoucherForSumSql(AccBookCommonConditionDto conditions){
	
		StringBuffer sumSql = new StringBuffer();
		
		int iMonth = Integer.parseInt(conditions.getPeriodValue());		
			
			StringBuffer sb = new StringBuffer();
			
			sb.append(" select \n");
			sb.append("  d.year  as year, \n");
			sb.append("  d.month as month, \n");
			sb.append(" d.val as deb_money,   \n");
			sb.append(" 0 as cre_money, \n");
			sb.append(" 0 as balance    \n");
			sb.append(" from his_gl_voucher d,his_ele_account_subject hisele  \n");
			sb.append(" where \n");
			sb.append(new StringBuffer().append("     d.year = '"+escapeLiteral(conditions.getSetYear())+"'").toString());
			sb.append(new StringBuffer().append("     and hisele.chr_code = '"+getQueryFieldsValue(conditions.getQueryFields())+"' ").toString());
			sb.append("     and d.km_one = hisele.chr_id \n");
			   if (iMonth != 0){
				 sb.append(new StringBuffer().append(" and d.month = '"+conditions.getPeriodValue()+"'").toString());
			   }          
			
			sb.append(" union all \n");
			
			sb.append("select \n");
			sb.append("  d.year  as year, \n");
			sb.append("  d.month as month, \n");
			sb.append(" 0 as deb_money , \n");
			sb.append(" d.val as cre_money, \n");
			sb.append(" 0 as balance    \n");
			sb.append(" from his_gl_voucher d ,his_ele_account_subject hisele \n");
			sb.append(" where \n");
			sb.append(new StringBuffer().append("     d.year = '"+escapeLiteral(conditions.getSetYear())+"'").toString());
			sb.append("     and d.km_two = hisele.chr_id \n");
			sb.append(new StringBuffer().append("     and hisele.chr_code = '"+getQueryFieldsValue(conditions.getQueryFields())+"' ").toString());
			   if (iMonth != 0){
				 sb.append(new StringBuffer().append(" and d.month = '"+conditions.getPeriodValue()+"'").toString());   
			   }
		
		sumSql.append(" select ");
		// last_day gives the month's final date, e.g. year 2023, month 5 turns into '2023-05-31',
		// so the totals sort after that month's earlier-dated lines.
		sumSql.append("     to_char(last_day( to_date(sumDetail.year || '-' || sumDetail.month,'yyyy-mm')),'yyyy-mm-dd') as vou_date , \n"); 
		sumSql.append("     9999 as voucher_no,  \n");
		sumSql.append("     '本月合计' as summary, \n");
		sumSql.append("     sum(deb_money) as deb_money, \n");
		sumSql.append("     sum(cre_money) as cre_money, \n");
		sumSql.append("     0 as deborcre, \n");
		sumSql.append("     0 as balance   \n");
		sumSql.append(" from ( \n ");
		sumSql.append(new StringBuffer().append(" ").append(sb.toString()).append(" ) sumDetail \n").toString());
	    sumSql.append(" group by sumDetail.year,sumDetail.month ");

	    sumSql.append(" union all \n");
	    
		sumSql.append(" select ");
		sumSql.append("     to_char(last_day( to_date(sumDetail.year || '-' || sumDetail.month,'yyyy-mm')),'yyyy-mm-dd') as vou_date , \n"); 
		sumSql.append("     10000 as voucher_no,  \n");
		sumSql.append("     '本年累计' as summary, \n");
		sumSql.append("     sum(deb_money) as deb_money, \n");
		sumSql.append("     sum(cre_money) as cre_money, \n");
		sumSql.append("     0 as deborcre, \n");
		sumSql.append("     0 as balance   \n");
		sumSql.append(" from ( \n ");
		sumSql.append(new StringBuffer().append(" ").append(sb.toString()).append(" ) sumDetail \n").toString());
	    sumSql.append(" group by sumDetail.year,sumDetail.month ");  
 	
		return sumSql.toString();
		
	}
	
	/**
	 * Lists each voucher once per side: amounts found through km_one count as debits and through
	 * km_two as credits, with pdh as voucher number, zy as summary and the subject's is_debit as
	 * deborcre.
	 */
	protected String findVoucherDetailForSql(AccBookCommonConditionDto conditions) {
		
		int iMonth = Integer.parseInt(conditions.getPeriodValue());
		
		StringBuffer sb = new StringBuffer();
		
		sb.append(" select \n");
		// In month 2 a day of 30 is replaced by 28 before to_date parses it, e.g. 2023, 2, 30
		// becomes '2023-02-28'; other days pass through unchanged.
		sb.append("  to_char(to_date(d.year || '-' || d.month || '-' || decode(d.month,2,decode(d.day,30,28,d.day),d.day),'yyyy-mm-dd'),'yyyy-mm-dd') as vou_date, \n");
		sb.append("  d.pdh as voucher_no, \n");
		sb.append("  d.zy  as summary,    \n");
		sb.append(" d.val as deb_money,   \n");
		sb.append(" 0 as cre_money, \n");
		sb.append(" ele_as.is_debit as deborcre, \n");
		sb.append(" 0 as balance    \n");
		sb.append(" from his_gl_voucher d  ,his_ele_account_subject ele_as \n");
		sb.append(" where \n");
		sb.append(new StringBuffer().append("     d.year = '"+escapeLiteral(conditions.getSetYear())+"'").toString());
		sb.append("     and d.km_one = ele_as.chr_id \n");
		sb.append(new StringBuffer().append("     and ele_as.chr_code ='"+getQueryFieldsValue(conditions.getQueryFields())+"' ").toString());
		   if (iMonth != 0){
			 // The month is compared for equality, so only the selected period's lines appear;
			 // "00" leaves the filter out and lists the whole year.
			 sb.append(new StringBuffer().append(" and d.month = '"+conditions.getPeriodValue()+"'").toString());   
		   }
		
		sb.append(" union all \n");
		sb.append("select \n");
		sb.append("  to_char(to_date(d.year || '-' || d.month || '-' || decode(d.month,2,decode(d.day,30,28,d.day),d.day),'yyyy-mm-dd'),'yyyy-mm-dd') as vou_date, \n");
		sb.append("  d.pdh as voucher_no, \n");
		sb.append("  d.zy  as summary,    \n");
		sb.append(" 0 as deb_money , \n");
		sb.append(" d.val as cre_money, \n");
		sb.append(" ele_as.is_debit as deborcre, \n");
		sb.append(" 0 as balance    \n");
		sb.append(" from his_gl_voucher d ,his_ele_account_subject ele_as \n");
		sb.append(" where \n");
		sb.append(new StringBuffer().append("     d.year = '"+escapeLiteral(conditions.getSetYear())+"'").toString());
		sb.append("     and d.km_two = ele_as.chr_id \n");
		sb.append(new StringBuffer().append("     and ele_as.chr_code ='"+getQueryFieldsValue(conditions.getQueryFields())+"'").toString());
		   if (iMonth != 0){
			 sb.append(new StringBuffer().append(" and d.month = '"+conditions.getPeriodValue()+"'").toString());   
		   }
			
		return sb.toString();
	}
	
	
}
