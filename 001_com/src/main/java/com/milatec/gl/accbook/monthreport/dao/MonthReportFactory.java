/*
 * Builds the SQL text for two cumulative month-report queries, one over revenue accounts and one
 * over expenditure accounts. Each query returns an account code and name, a budget subject code
 * and name, and a money total. Both methods follow the same plan: an inner union of six grouped
 * selects over the voucher-detail view, then an outer select that looks up display names through
 * correlated subqueries and sorts the rows. The accounting year and set ID are read from the
 * session context while the string is built, so the calls must run where that context is set for
 * the current user. Only the date argument passes through the quote-doubling helper before it is
 * embedded.
 */
package com.milatec.gl.accbook.monthreport.dao;

import com.milatec.gl.accbook.monthreport.dto.BudgetAccBookTypeDTO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

/**
 * Holds only static SQL builders; the strings are returned for a caller to execute, and nothing
 * here opens or uses a database connection.
 */
public class MonthReportFactory {

	/* 收入总账作为查询项目SQL */
	public static String getEarnMonthReportSql(BudgetAccBookTypeDTO dto,String date) {
		// Escaping happens first so every later embedding of the date uses the escaped text; a
		// null date stays null, and Java concatenation then writes it into the SQL as the word
		// null.
		date = toLiteralText(date);
		
		// The inner query emits one row per account and budget subject level. Each of the first
		// five selects groups the same voucher lines by one of chr_code1 to chr_code5, and the
		// sixth adds a per-account total under the code '/' over lines whose in_bs_code is set.
		// For example, a line on a 4-prefixed account with credit 100 and debit 30 adds 70 to each
		// level row its subject reaches, and to the '/' row. Union all keeps rows that match
		// across branches instead of dropping them as duplicates. The outer name lookups filter
		// the account name by year and set ID, and the subject name by year only.
		String sql = new StringBuffer()
		.append(" select t.as_code, ")

		.append(" (select eas.chr_name ")
		.append(" from ele_accountant_subject eas ")
		.append(" where set_year = '" + SessionUtil.getUserInfoContext().getSetYear() + "' ")
		.append(" and st_id = '" + SessionUtil.getUserInfoContext().getSetID() + "' ")
		.append(" and eas.chr_code = t.as_code) as as_name, ")

		.append(" t.in_bs_code, ")
        
		.append(" (select ein_bs.chr_name ")
		.append(" from ele_budget_subject_income ein_bs ")
		.append(" where set_year = '" + SessionUtil.getUserInfoContext().getSetYear() + "' ")
		.append(" and ein_bs.chr_code = t.in_bs_code) as bs_name, ")

		.append(" t.money ")
		.append(" from (select vgvd.as_code, ")
		.append("  in_bs.chr_code1 as in_bs_code, ")
		.append(" sum(cre_money - deb_money) as money ")
		.append(" from ele_budget_subject_income in_bs, vw_gl_voudetail vgvd ")
		.append(" where vgvd.as_code like '4%' ")
		.append(" and in_bs.chr_id = vgvd.in_bs_id ")
		.append(" and vgvd.vou_date <= '" + date + "' ")
		.append(" and vgvd.set_year = '" + SessionUtil.getUserInfoContext().getSetYear() + "' ")
		.append(" and st_id = '" + SessionUtil.getUserInfoContext().getSetID() + "' ")
		.append(" group by chr_code1, vgvd.as_code ")
		
		.append(" union all ")
		
		.append(" select vgvd.as_code, ")
		.append(" in_bs.chr_code2 as in_bs_code, ")
		.append(" sum(cre_money - deb_money) as money ")
		.append("  from ele_budget_subject_income in_bs, vw_gl_voudetail vgvd ")
		.append(" where vgvd.as_code like '4%' ")
		.append(" and in_bs.chr_id = vgvd.in_bs_id ")
		.append(" and vgvd.vou_date <= '" + date + "' ")
		.append(" and vgvd.set_year = '" + SessionUtil.getUserInfoContext().getSetYear() + "' ")
		.append(" and st_id = '" + SessionUtil.getUserInfoContext().getSetID() + "' ")
		.append(" group by chr_code2, vgvd.as_code ")
		
		.append(" union all ")
		
		.append(" select vgvd.as_code, ")
		.append(" in_bs.chr_code3 as in_bs_code, ")
		.append(" sum(cre_money - deb_money) as money ")
		.append("  from ele_budget_subject_income in_bs, vw_gl_voudetail vgvd ")
		.append(" where vgvd.as_code like '4%' ")
		.append(" and in_bs.chr_id = vgvd.in_bs_id ")
		.append(" and vgvd.vou_date <= '" + date + "' ")
		.append(" and vgvd.set_year = '" + SessionUtil.getUserInfoContext().getSetYear() + "' ")
		.append(" and st_id = '" + SessionUtil.getUserInfoContext().getSetID() + "' ")
		.append(" group by chr_code3, vgvd.as_code ")
		
		.append(" union all ")
		
		.append(" select vgvd.as_code, ")
		.append(" in_bs.chr_code4 as in_bs_code, ")
		.append(" sum(cre_money - deb_money) as money ")
		.append("  from ele_budget_subject_income in_bs, vw_gl_voudetail vgvd ")
		.append(" where vgvd.as_code like '4%' ")
		.append(" and in_bs.chr_id = vgvd.in_bs_id ")
		.append(" and vgvd.vou_date <= '" + date + "' ")
		.append(" and vgvd.set_year = '" + SessionUtil.getUserInfoContext().getSetYear() + "' ")
		.append(" and st_id = '" + SessionUtil.getUserInfoContext().getSetID() + "' ")
		.append(" group by chr_code4, vgvd.as_code ")
		
		.append(" union all ")
		
		.append(" select vgvd.as_code, ")
		.append(" in_bs.chr_code5 as in_bs_code, ")
		.append(" sum(cre_money - deb_money) as money ")
		.append("  from ele_budget_subject_income in_bs, vw_gl_voudetail vgvd ")
		.append(" where vgvd.as_code like '4%' ")
		.append(" and in_bs.chr_id = vgvd.in_bs_id ")
		.append(" and vgvd.vou_date <= '" + date + "' ")
		.append(" and vgvd.set_year = '" + SessionUtil.getUserInfoContext().getSetYear() + "' ")
		.append(" and st_id = '" + SessionUtil.getUserInfoContext().getSetID() + "' ")
		.append(" group by chr_code5, vgvd.as_code ")
		
		.append(" union all ")
		
		.append("  select vgvd.as_code, ")
		.append(" '/' as in_bs_code, ")
		.append(" sum(cre_money - deb_money) as money ")
		.append(" from vw_gl_voudetail vgvd ")
		.append(" where vgvd.as_code like '4%' ")
		.append(" and in_bs_code is not null ")
		.append(" and vgvd.vou_date <= '" + date + "' ")
		.append(" and vgvd.set_year = '" + SessionUtil.getUserInfoContext().getSetYear() + "' ") 
		.append(" and st_id = '" + SessionUtil.getUserInfoContext().getSetID() + "' ")
		.append("  group by vgvd.as_code) t ")
		.append(" order by as_code, in_bs_code  ")
		.toString();
		// Sorting by account first places each account's level rows and its '/' total next to each
		// other.
		return sql;
	}
	/* 支出总账作为查询项目SQL */
	public static String getPayMonthReportSql(BudgetAccBookTypeDTO dto,String date) {
		// This uses the same escaping step as the revenue query; the two builders differ in the
		// account prefix '5', the budget subject table joined through bs_id, and the sign of the
		// sum.
		date = toLiteralText(date);
		// Expenditure amounts are debit minus credit, the reverse of the revenue query. A line
		// with debit 80 and credit 20 therefore counts as 60 in every level row it reaches, and in
		// the '/' row when its bs_code is set.
		String sql = new StringBuffer()
		.append("select t.as_code, ")
		
		.append(" (select eas.chr_name ")
		.append(" from ele_accountant_subject eas ")
		.append(" where set_year = '" + SessionUtil.getUserInfoContext().getSetYear() + "' ")
		.append(" and st_id = '" + SessionUtil.getUserInfoContext().getSetID() + "' ")
		.append(" and eas.chr_code = t.as_code) as as_name, ")

		.append("  t.bs_code, ")
		
		.append(" (select ebs.chr_name ")
		.append("   from ele_budget_subject ebs ")
		.append("  where set_year = '" + SessionUtil.getUserInfoContext().getSetYear() + "' ")
		.append("    and ebs.chr_code = t.bs_code) as bs_name, ")

		.append(" t.money ")
		.append(" from (select vgvd.as_code, ")
		.append(" bs.chr_code1 as bs_code, ")
		.append(" sum(deb_money - cre_money) as money ")
		.append(" from ele_budget_subject bs, vw_gl_voudetail vgvd ")
		.append(" where vgvd.as_code like '5%' ")
		.append(" and bs.chr_id = vgvd.bs_id ")
		.append(" and vgvd.vou_date <= '" + date + "' ")
		.append("  and vgvd.set_year = '" + SessionUtil.getUserInfoContext().getSetYear() + "' ")
		.append("  and st_id = '" + SessionUtil.getUserInfoContext().getSetID() + "' ")
		.append(" group by chr_code1, vgvd.as_code ")
		
		.append(" union all ")
		
		.append(" select vgvd.as_code, ")
		.append(" bs.chr_code2 as bs_code, ")
		.append(" sum(deb_money - cre_money) as money ")
		.append(" from ele_budget_subject bs, vw_gl_voudetail vgvd ")
		.append(" where vgvd.as_code like '5%' ")
		.append(" and bs.chr_id = vgvd.bs_id ")
		.append(" and vgvd.vou_date <= '" + date + "' ")
		.append(" and vgvd.set_year = '" + SessionUtil.getUserInfoContext().getSetYear() + "' ")
		.append(" and st_id = '" + SessionUtil.getUserInfoContext().getSetID() + "' ")
		.append(" group by chr_code2, vgvd.as_code ")
		
		.append(" union all ")
		
		.append(" select vgvd.as_code, ")
		.append(" bs.chr_code3 as bs_code, ")
		.append(" sum(deb_money - cre_money) as money ")
		.append(" from ele_budget_subject bs, vw_gl_voudetail vgvd ")
		.append(" where vgvd.as_code like '5%' ")
		.append(" and bs.chr_id = vgvd.bs_id ")
		.append(" and vgvd.vou_date <= '" + date + "' ")
		.append(" and vgvd.set_year = '" + SessionUtil.getUserInfoContext().getSetYear() + "' ")
		.append(" and st_id = '" + SessionUtil.getUserInfoContext().getSetID() + "' ")
		.append(" group by chr_code3, vgvd.as_code ")
		
		.append(" union all ")
		
		.append(" select vgvd.as_code, ")
		.append(" bs.chr_code4 as bs_code, ")
		.append(" sum(deb_money - cre_money) as money ")
		.append(" from ele_budget_subject bs, vw_gl_voudetail vgvd ")
		.append(" where vgvd.as_code like '5%' ")
		.append(" and bs.chr_id = vgvd.bs_id ")
		.append(" and vgvd.vou_date <= '" + date + "' ")
		.append(" and vgvd.set_year = '" + SessionUtil.getUserInfoContext().getSetYear() + "' ")
		.append(" and st_id = '" + SessionUtil.getUserInfoContext().getSetID() + "' ")
		.append(" group by chr_code4, vgvd.as_code ")
		
		.append(" union all ")
		
		.append(" select vgvd.as_code, ")
		.append(" bs.chr_code5 as bs_code, ")
		.append(" sum(deb_money - cre_money) as money ")
		.append(" from ele_budget_subject bs, vw_gl_voudetail vgvd ")
		.append(" where vgvd.as_code like '5%' ")
		.append(" and bs.chr_id = vgvd.bs_id ")
		.append(" and vgvd.vou_date <= '" + date + "' ")
		.append(" and vgvd.set_year = '" + SessionUtil.getUserInfoContext().getSetYear() + "' ")
		.append(" and st_id = '" + SessionUtil.getUserInfoContext().getSetID() + "' ")
		.append(" group by chr_code5, vgvd.as_code ")
		
		.append(" union all ")
		
		.append(" select vgvd.as_code, ")
		.append("  '/' as bs_code, ")
		.append(" sum(deb_money - cre_money) as money ")
		.append(" from vw_gl_voudetail vgvd ")
		.append(" where vgvd.as_code like '5%' ")
		.append(" and bs_code is not null ")
		.append(" and vgvd.vou_date <= '" + date + "' ")
		.append(" and vgvd.set_year = '" + SessionUtil.getUserInfoContext().getSetYear() + "' ")
		.append(" and st_id = '" + SessionUtil.getUserInfoContext().getSetID() + "' ")
		.append(" group by vgvd.as_code) t ")
		.append(" order by as_code, bs_code")
		.toString();
		// The string is rebuilt on each call, so it reflects the session's year and set ID at that
		// moment.
		return sql;
	}

	/* 将值转为SQL字符串常量内容(单引号加倍) */
	private static String toLiteralText(String value) {
		// Doubling each single quote keeps the value inside one SQL string literal, so a'b becomes
		// a''b; no other character is changed, and null is returned as null.
		return value == null ? null : value.replaceAll("'", "''");
	}
}
