/*
 * Builds Oracle-style SQL for a balance sheet over one year's account view and its vouchers,
 * summing debits by km_one and credits by km_two. findAccSqlByPaging and findAccBookForSql both
 * lead to findBalanceSheetData. It outer-joins four derived tables onto the debit table by chr_id
 * and orders by account code: debits and credits up to the period, and debits and credits within
 * it. Year and period are checked for digits before being spliced into the text, and the other
 * overrides return an empty string or null.
 */
package com.milatec.gl.other.jilinacc.dao;

import com.milatec.gl.accbook.dao.CommonAccSqlFactory;
import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;

public class BalanceSheetDAO extends CommonAccSqlFactory{
	
	public String findFirstLevelASSql(AccBookCommonConditionDto conditions,String stId, int level_num, String sort) {
		
		return "";
	}
	
	public String findBalanceSheetData(AccBookCommonConditionDto conditions, String chrCode, String firstDate,
			String endDate, String status, String periodId, String endPeriodId, boolean isEndPeriod){
		
		// Both values are concatenated into the view name and quoted literals below, so each must
		// be null or all digits; anything else aborts with IllegalArgumentException before any SQL
		// is built.
		requireDigits(conditions.getSetYear());
		requireDigits(conditions.getPeriodValue());
		
		StringBuffer sb = new StringBuffer();
		sb.append(" select \n") ;
		sb.append("     deb_table.chr_code, \n") ;
		sb.append("     deb_table.chr_name, \n") ;
		sb.append("     deb_table.subject_kind, \n") ;
		// decode picks the side by is_debit: 0 reads the credit tables, 1 or any other value the
		// debit side. Example, debit account: opening 500, debits up to the period 300, credits
		// 120, this month's debits 50 and credits 20 give remainbalance 500, curmonthmoney 30 and
		// balance 680.
		sb.append("     decode(deb_table.is_debit,0,nvl(cre_table.balance,0),1,nvl(deb_table.balance,0),nvl(deb_table.balance,0)) as remainbalance, \n"); //remainbalance
		sb.append("     decode(deb_table.is_debit,0,nvl(cre_table_month.cre_money,0) - nvl(deb_table_month.deb_money,0),nvl(deb_table_month.deb_money,0) - nvl(cre_table_month.cre_money,0)) as curmonthmoney, \n"); //curmonthmoney
		sb.append("     decode(deb_table.is_debit,0,nvl(cre_table.balance,0) + nvl(cre_table.cre_money,0) - nvl(deb_table.deb_money,0),nvl(deb_table.balance,0) + nvl(deb_table.deb_money,0) - nvl(cre_table.cre_money,0)) as balance \n"); //balance
		sb.append(" from \n") ;
		sb.append(" " +findDebSheetDataForBalance(conditions)) ;
		sb.append(" , \n") ;
		sb.append(" " +findCreSheetDataForBalance(conditions)) ;
		sb.append(", \n") ;
		sb.append(" " +findDebSheetDataForMonth(conditions)) ;
		sb.append(", \n") ;
		sb.append(" " +findCreSheetDataForMonth(conditions)) ;
		sb.append(" \n") ;
		
		// The outer joins keep every account of deb_table even without credits or vouchers in the
		// period; the missing sums come back null and the nvl calls turn them into 0.
		sb.append(getDebOrCreRelation());
		
		sb.append(" order by  deb_table.chr_code \n"); //按科目编码排序
		
		return sb.toString();
	}
	
	/**
	 * Lists every account of the year's view with its debit total for all months up to and
	 * including the period; the (+) join keeps accounts without vouchers. Only this table carries
	 * subject_kind.
	 */
	private String findDebSheetDataForBalance(AccBookCommonConditionDto conditions){
		StringBuffer sb = new StringBuffer();
		sb.append("  (select \n") ;
		sb.append("      his_as.chr_name, \n") ;
		sb.append("      his_as.chr_id,   \n") ;
		sb.append("      his_as.chr_code, \n") ;
		sb.append("      deb_tbl.deb_money as deb_money, \n") ; //deb_money
		sb.append("      0 as cre_money, \n") ; //cre_money
		sb.append("      his_as.is_debit as is_debit, \n") ;
		sb.append("      his_as.balance as balance, \n") ;
		sb.append("      his_as.subject_kind as subject_kind \n") ;
		sb.append(" from  \n") ;
		sb.append(" vw_his_ele_as"+conditions.getSetYear()+"  \n") ;
		sb.append("        his_as, \n") ;
		sb.append("      (select \n") ;
		sb.append("          d.km_one as as_id,  \n") ;
		sb.append("          sum(d.val)   as deb_money, \n") ;
		sb.append("          0 as cre_money, \n") ;
		sb.append("          0 as balance \n") ;
		sb.append("          from his_gl_voucher d  \n") ; 
		sb.append("      where d.year = '"+conditions.getSetYear()+"' \n") ;
		sb.append("           and d.month <= '"+conditions.getPeriodValue()+"' \n") ;
		sb.append("      group by d.km_one) deb_tbl \n") ;
		sb.append("      where his_as.chr_id = deb_tbl.as_id(+) \n") ;
		sb.append("      ) deb_table \n") ;
		return sb.toString();
	}
	
	/**
	 * Same shape as the cumulative debit table but limited to the chosen month, aliased
	 * deb_table_month.
	 */
	private String findDebSheetDataForMonth(AccBookCommonConditionDto conditions) {
		StringBuffer sb = new StringBuffer();
		
		sb.append("  (select \n") ;
		sb.append("      his_as.chr_name, \n") ;
		sb.append("      his_as.chr_id,   \n") ;
		sb.append("      his_as.chr_code, \n") ;
		sb.append("      deb_tbl.deb_money as deb_money, \n") ; //deb_money
		sb.append("      0 as cre_money, \n") ; //cre_money
		sb.append("      his_as.is_debit as is_debit, \n") ;
		sb.append("      his_as.balance as balance \n") ;
		sb.append(" from  \n") ;
		sb.append(" vw_his_ele_as"+conditions.getSetYear()+"  \n") ;
		sb.append("        his_as, \n") ;
		sb.append("      (select \n") ;
		sb.append("          d.km_one as as_id,  \n") ;
		sb.append("          sum(d.val)   as deb_money, \n") ;
		sb.append("          0 as cre_money, \n") ;
		sb.append("          0 as balance \n") ;
		sb.append("          from his_gl_voucher d  \n") ; 
		sb.append("      where d.year = '"+conditions.getSetYear()+"' \n") ;
		sb.append("            and d.month = '"+conditions.getPeriodValue()+"' \n") ;
		sb.append("      group by d.km_one) deb_tbl \n") ;
		sb.append("      where his_as.chr_id = deb_tbl.as_id(+) \n") ;
		sb.append("      ) deb_table_month \n") ;
		
		return sb.toString();
	}
	
	/**
	 * Credit counterpart of deb_table: voucher amounts grouped by km_two up to and including the
	 * period.
	 */
	private String findCreSheetDataForBalance(AccBookCommonConditionDto conditions) {
		StringBuffer sb = new StringBuffer();
		
		sb.append(" ( select \n") ;
		sb.append("       his_as.chr_name, \n") ;
		sb.append("       his_as.chr_id,   \n") ;
		sb.append("       his_as.chr_code, \n") ;
		sb.append("       0 as deb_money,  \n") ;
		sb.append("       cre_tbl.cre_money as cre_money, \n") ; //cre_money
		sb.append("       his_as.is_debit as is_debit, \n") ;
		sb.append("       his_as.balance as balance \n") ;
		sb.append(" from  \n") ;
		sb.append(" vw_his_ele_as"+conditions.getSetYear()+"  \n") ;
		sb.append("        his_as, \n") ;
		sb.append("   (select  \n") ;
		sb.append("       d.km_two as as_id, \n") ;
		sb.append("       0  as deb_money,   \n") ; //deb_money
		sb.append("       sum(d.val) as cre_money, \n") ;
		sb.append("       0 as balance \n") ;
		sb.append("   from his_gl_voucher d  \n") ; 
		sb.append("   where d.year = '"+conditions.getSetYear()+"' \n") ;
		sb.append("           and d.month <= '"+conditions.getPeriodValue()+"' \n") ;
		sb.append("       group by d.km_two) cre_tbl \n") ;
		sb.append("       where his_as.chr_id = cre_tbl.as_id(+) ) cre_table \n") ;
		
		return sb.toString();
	}
	
	/**
	 * Credit sums for the chosen month only, aliased cre_table_month.
	 */
	private String findCreSheetDataForMonth(AccBookCommonConditionDto conditions) {
		StringBuffer sb = new StringBuffer();
		
		sb.append(" ( select \n") ;
		sb.append("       his_as.chr_name, \n") ;
		sb.append("       his_as.chr_id,   \n") ;
		sb.append("       his_as.chr_code, \n") ;
		sb.append("       0 as deb_money,  \n") ;
		sb.append("       cre_tbl.cre_money as cre_money, \n") ; //cre_money
		sb.append("       his_as.is_debit as is_debit, \n") ;
		sb.append("       his_as.balance as balance \n") ;
		sb.append(" from  \n") ;
		sb.append(" vw_his_ele_as"+conditions.getSetYear()+"  \n") ;
		sb.append("       his_as, \n") ;
		sb.append("   (select  \n") ;
		sb.append("       d.km_two as as_id, \n") ;
		sb.append("       0  as deb_money,   \n") ; //deb_money
		sb.append("       sum(d.val) as cre_money, \n") ;
		sb.append("       0 as balance \n") ;
		sb.append("   from his_gl_voucher d  \n") ; 
		sb.append("   where d.year = '"+conditions.getSetYear()+"' \n") ;
		sb.append("         and d.month = '"+conditions.getPeriodValue()+"' \n") ;
		sb.append("       group by d.km_two) cre_tbl \n") ;
		sb.append("       where his_as.chr_id = cre_tbl.as_id(+) ) cre_table_month \n") ;
		
		return sb.toString();
	}
	
	/**
	 * Null returns at once; otherwise every character must lie between '0' and '9'.
	 */
	private static void requireDigits(String value) {
		if (value == null) {
			return;
		}
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c < '0' || c > '9') {
				throw new IllegalArgumentException("Invalid numeric value: " + value);
			}
		}
	}
	
	private String getDebOrCreRelation(){ 
		
		StringBuffer sb = new StringBuffer();
		
		sb.append(" where  deb_table.chr_id  = cre_table.chr_id(+)  \n") ;
		sb.append("        and deb_table.chr_id = deb_table_month.chr_id(+) \n");
		sb.append("        and deb_table.chr_id = cre_table_month.chr_id(+)  \n") ;
		
		return sb.toString();
		
	}
	/**
	 * rows, page and isCurCache are ignored, so the balance sheet is always built whole; the extra
	 * string and flag arguments to findBalanceSheetData are unused there.
	 */
	public String findAccSqlByPaging(AccBookCommonConditionDto conditions, int rows, int page,boolean isCurCache) throws Exception{
		
	    String sql = findBalanceSheetData(conditions,"","","","","","",false);
	    
	    return sql;
	}
	
	/**
	 * Any exception while building the query is printed and dropped, leaving an empty string as
	 * the result.
	 */
	protected String findAccBookForSql(AccBookCommonConditionDto conditions) {
		String sql = "";
		try{
		sql = findAccSqlByPaging(conditions,1,1,false);
		}catch(Exception e){
			e.printStackTrace();
		}
		return sql;
	}

	/**
	 * These overrides return null, so callers get no remainder or voucher SQL from this factory.
	 */
	public String findRemainForSql(AccBookCommonConditionDto conditions,String isDebit, boolean isAssist) {
		return null;
	}
	
	protected String findSpareVoucherForSql(AccBookCommonConditionDto conditions) {
		return null;
	}

	protected String findVoucherForSql(AccBookCommonConditionDto conditions) {
		return null;
	}

}
