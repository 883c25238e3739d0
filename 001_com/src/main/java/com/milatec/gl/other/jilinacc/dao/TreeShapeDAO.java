/*
 * Builds SQL that lists account subjects with their opening balance and their debit and credit
 * totals up to a period, one row per subject id and code, ordered by code. findAccSqlByPaging
 * returns findAccBookForSql's text unchanged, and that method unions findRemainForSql's balances
 * with findSpareVoucherForSql's movements, both shaped as balance, deb_money, cre_money,
 * his_as_id, his_as_code, and then sums them per subject. Account book type "0" uses level-1
 * subjects and the voucher header amounts; type "1" uses leaf subjects, and the movement part then
 * also reads the debit and credit detail tables.
 */
package com.milatec.gl.other.jilinacc.dao;

import com.milatec.gl.accbook.dao.CommonAccSqlFactory;
import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;

public class TreeShapeDAO extends CommonAccSqlFactory {

	/**
	 * 
	 * @param conditions
	 * @param isCurCache
	 * @param rows
	 * @param page
	 * @return
	 */
	public String findAccSqlByPaging(AccBookCommonConditionDto conditions,
			int rows, int page, boolean isCurCache) throws Exception {
		return findAccBookForSql(conditions);

	}

	/**
	 * 
	 * 总账
	 */
	protected String findAccBookForSql(AccBookCommonConditionDto conditions) {

		// The outer where filters rows before grouping, so all-zero rows and rows without id or
		// code are dropped; a subject with a balance but no movements still appears.
		StringBuffer sb = new StringBuffer();

		StringBuffer subSql = new StringBuffer();

		subSql.append(findRemainForSql(conditions, "", false));
		subSql.append(" union all \n");
		subSql.append(findSpareVoucherForSql(conditions));

		sb.append("select \n");
		// fdeb_money and fcre_money are always zero, summed only to fit the grouped select.
		sb.append("    sum(0) as fdeb_money, \n");
		sb.append("    sum(0) as fcre_money, \n");
		sb.append("    sum(balance) as balance, \n");
		sb.append("    sum(deb_money) as deb_money, \n");
		sb.append("    sum(cre_money) as cre_money, \n");
		sb.append("    his_as_id as his_as_id, \n");
		sb.append("    his_as_code as his_as_code \n");
		sb.append("  from ( \n");
		sb.append(subSql.toString());
		sb.append(" ) ");
		sb.append("where \n");
		sb.append(" ( balance <> 0 or deb_money <> 0 or cre_money <> 0 )");
		sb.append(" and his_as_id is not null and his_as_code is not null  \n");
		sb.append(" group by his_as_id,his_as_code \n");
		sb.append(" order by his_as_code \n");

		return sb.toString();
	}

	/**
	 * 
	 * 期初余额
	 */
	public String findRemainForSql(AccBookCommonConditionDto conditions,String isDebit, boolean isAssist) {

		StringBuffer sb = new StringBuffer();

		sb.append("select balance as balance, \n");
		sb.append("  0  as deb_money, \n");
		sb.append("  0  as cre_money,  \n");
		sb.append("  chr_id as his_as_id, \n");
		sb.append("  chr_code as his_as_code \n");

		sb.append("from  his_ele_account_subject \n");
		// Type "0" keeps level-1 subjects and "1" keeps leaf subjects; any other value adds no
		// where clause, so rows of every year are read, and a null type throws
		// NullPointerException.
		if (conditions.getAccBookType().equals("0")) {
			sb.append(new StringBuffer().append(" where set_year = '"
					+ escapeLiteral(conditions.getSetYear()) + "' \n").toString());
			sb.append(" and level_num = 1 \n");
		} else if (conditions.getAccBookType().equals("1")) {
			sb.append(new StringBuffer().append(" where set_year = '"
					+ escapeLiteral(conditions.getSetYear()) + "' \n").toString());
			sb.append(" and is_leaf = 1 \n");
		}

		return sb.toString();
	}

	/**
	 * Doubles single quotes so the set year stays inside one SQL literal; null stays null.
	 */
	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	protected String findSpareVoucherForSql(AccBookCommonConditionDto conditions) {

		StringBuffer sb = new StringBuffer();

		// The outer select sets balance to 0 on every movement row so that only findRemainForSql
		// contributes balances to the sum.
		sb.append(" select ");
		sb.append("   0 as balance, \n");
		sb.append("   deb_money,    \n");
		sb.append("   cre_money,     \n");
		sb.append("   his_as_id, \n");
		sb.append("   his_as_code \n");
		sb.append(" from ( \n");

		// Period 0 sums the whole year; any other period counts months up to and including it,
		// e.g. "05" covers 01 to 05.
		int iMonth = Integer.parseInt(conditions.getPeriodValue());

		if (conditions.getAccBookType().equals("0")) {

			// Type "0" reads amounts from the voucher header: km_one gives the debit side and
			// km_two the credit side, joined to any subject row by chr_id.
			sb.append("     select d.val    as deb_money,  \n");
			sb.append("     0               as cre_money,  \n");
			sb.append("     hisele.chr_id   as his_as_id,  \n");
			sb.append("     hisele.chr_code as his_as_code \n");
			sb.append("     from his_gl_voucher d, \n");
			sb.append("          his_ele_account_subject hisele \n");
			sb.append("    where hisele.chr_id = d.km_one \n");
			if (iMonth == 0) {
				sb.append("     and d.year = '"+ escapeLiteral(conditions.getSetYear()) + "' \n");
			} else {
				sb.append("     and d.year = '"+ escapeLiteral(conditions.getSetYear()) + "' \n");
				sb.append("           and d.month <= '"+ conditions.getPeriodValue() + "'");
			}

			sb.append("  union all \n");

			sb.append("     select 0        as deb_money, \n");
			sb.append("            d.val    as cre_money, \n");
			sb.append("     hisele.chr_id   as his_as_id, \n");
			sb.append("     hisele.chr_code as his_as_code \n");
			sb.append("     from his_gl_voucher d, \n");
			sb.append("          his_ele_account_subject hisele \n");
			sb.append("    where hisele.chr_id = d.km_two \n");

			if (iMonth == 0) {
				sb.append("     and d.year = '"+ escapeLiteral(conditions.getSetYear()) + "' \n");
			} else {
				sb.append("     and d.year = '"+ escapeLiteral(conditions.getSetYear()) + "' \n");
				sb.append("           and d.month <= '"+ conditions.getPeriodValue() + "'");
			}

		} else {

			// Other types add four parts: debit and credit detail rows linked to the voucher by
			// flm and to leaf subjects by scm, plus header amounts on km_two and km_one.
			sb.append(" select  \n");
			sb.append("     deb.val as deb_money, \n");
			sb.append("     0       as cre_money, \n");
			sb.append("     his_as.chr_id as his_as_id, \n");
			sb.append("     his_as.chr_code as his_as_code \n");
			sb.append(" from his_gl_voucher d,his_gl_voudetail_deb deb,his_ele_account_subject his_as \n");
			sb.append("     where d.flm = deb.flm  \n");
			sb.append("     and his_as.chr_id = deb.scm \n");
			sb.append("     and his_as.is_leaf = 1 \n");
			if (iMonth == 0) {
				sb.append("     and d.year = '"+ escapeLiteral(conditions.getSetYear()) + "' \n");
			} else {
				sb.append("     and d.year = '"+ escapeLiteral(conditions.getSetYear()) + "' \n");
				sb.append("           and d.month <= '"+ conditions.getPeriodValue() + "'");
			}

			sb.append(" union all \n");

			sb.append(" select \n");
			sb.append("   0 as deb_money, \n");
			sb.append("   cre.val       as cre_money, \n");
			sb.append("   his_as.chr_id as his_as_id, \n");
			sb.append("   his_as.chr_code as his_as_code \n");
			sb.append(" from his_gl_voucher d,his_gl_voudetail_cre cre,his_ele_account_subject his_as \n");
			sb.append("     where d.flm = cre.flm  \n");
			sb.append("     and his_as.chr_id = cre.scm \n");
			sb.append("     and his_as.is_leaf = 1 \n");

			if (iMonth == 0) {
				sb.append("     and d.year = '"+ escapeLiteral(conditions.getSetYear()) + "' \n");
			} else {
				sb.append("     and d.year = '"+ escapeLiteral(conditions.getSetYear()) + "' \n");
				sb.append("           and d.month <= '"+ conditions.getPeriodValue() + "'");
			}

			sb.append(" union all \n");

			sb.append(" select \n");
			sb.append("  0 as deb_money, \n");
			sb.append("  d.val as cre_money, \n");
			sb.append("  his_as.chr_id as his_as_id, \n");
			sb.append("  his_as.chr_code as his_as_code \n");
			sb.append(" from his_gl_voucher d , his_ele_account_subject his_as \n");
			// (+) is Oracle's outer-join marker on the voucher side of the join to leaf subjects.
			sb.append(" where d.km_two(+) = his_as.chr_id \n");
			sb.append(" and his_as.is_leaf = 1 \n");

			if (iMonth == 0) {
				sb.append("     and d.year = '"+ escapeLiteral(conditions.getSetYear()) + "' \n");
			} else {
				sb.append("     and d.year = '"+ escapeLiteral(conditions.getSetYear()) + "' \n");
				sb.append("           and d.month <= '"+ conditions.getPeriodValue() + "'");
			}

			sb.append(" union all \n");

			sb.append(" select \n");
			sb.append("  d.val as deb_money, \n");
			sb.append("  0 as cre_money, \n");
			sb.append("  his_as.chr_id as his_as_id, \n");
			sb.append("  his_as.chr_code as his_as_code \n");
			sb.append(" from his_gl_voucher d , his_ele_account_subject his_as \n");
			sb.append(" where d.km_one(+) = his_as.chr_id \n");
			sb.append(" and his_as.is_leaf = 1 \n");

			if (iMonth == 0) {
				sb.append("     and d.year = '"+ escapeLiteral(conditions.getSetYear()) + "' \n");
			} else {
				sb.append("     and d.year = '"+ escapeLiteral(conditions.getSetYear()) + "' \n");
				sb.append("           and d.month <= '"+ conditions.getPeriodValue() + "'");
			}
		}

		sb.append(" ) \n");

		return sb.toString();
	}

	protected String findVoucherForSql(AccBookCommonConditionDto conditions) {

		return null;
	}

}
