/*
 * Builds Oracle SQL text for a general-ledger book query, as one UNION ALL of an opening-balance
 * row, an optional prior-period row and per-month total and running-total rows. findAccSqlByPaging
 * calls findAccBookForSql, which picks each part's builder from the period, year, record-voucher
 * and adjust-voucher flags of the condition object. When neither the record-voucher nor the
 * adjust-voucher flag is set, the parts come from gl_vou_balance joined to gl_period; otherwise
 * they are summed from gl_voucher and its detail rows. Every part ends with the shared filters
 * from getConsByQueryFields and the advanced SQL string. Nothing is stored between calls.
 */
package com.milatec.gl.accbook.dao;

import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.gl.configmanage.accset.dto.TotalAccBookConditionDto;

/**
 * <li>功能：总账Sql生成工厂
 * 
 */
public class TotalAccSqlFactory extends CommonAccSqlFactory {

	/**
	 * Builds the same SQL in both branches; rows and page are used only when isCurCache is true.
	 * For rows=20, page=3 the wrapper keeps rownum up to 60 and num above 40, that is rows 41 to
	 * 60.
	 */
	public String findAccSqlByPaging(AccBookCommonConditionDto conditions, int rows, int page, boolean isCurCache) throws Exception {

		String sql = "";

		if (!isCurCache) {
			sql = findAccBookForSql(conditions);
		} else {
			sql = findAccBookForSql(conditions);
			sql = getSqlByPageInfo(sql, rows, page);
		}
		return sql;
	}

	/**
	 * Each part appended here must yield seven columns in the same order (date, text label, debit,
	 * credit, direction, balance, voucher number), because they are joined by UNION ALL and sorted
	 * by the final order by.
	 */
	protected String findAccBookForSql(AccBookCommonConditionDto conditions) {
		boolean isLastPeriod = false; // 取上期发生的标志
		StringBuffer sqlBuffer = new StringBuffer();

		boolean isFromVouBalance = conditions.getRecordVoucher(); // 记帐凭证
		boolean isAdjustVou = conditions.getAdjustVoucher(); // 调整期凭证标志

		// Compared as text, so only "1" or "01" counts as the first period; a null value would
		// throw here.
		String startMonth = conditions.getPeriodValue();

		// 判断是否需要取上期发生
		if (startMonth.equals("1") || startMonth.equals("01")) { // 从年初至结束
			isLastPeriod = false;
		} else {
			if (conditions.getPeriod()) { // 从上期或期初到结束
				isLastPeriod = true;
			} else if (conditions.getSelectYear()) {
				isLastPeriod = false;
			}
		}

		// 年初数
		sqlBuffer.append(findRemainForSql(conditions, "", false));

		// 上期发生
		if (isLastPeriod) {
			sqlBuffer.append(" union all \n");

			// Both flags off selects the gl_vou_balance builders; either flag on selects the
			// voucher-table builders, which read the same flags again for their status and
			// adjust-period filters.
			if (!isFromVouBalance && !isAdjustVou) {
				sqlBuffer.append(generateSpareVoucherForSql(conditions) + "\n");
			} else {
				sqlBuffer.append(findSpareVoucherForSql(conditions) + "\n");
			}

			sqlBuffer.append(" union all \n");

			// 月汇累计

			if (!isFromVouBalance && !isAdjustVou) {
				sqlBuffer.append(generateVoucherForSql(conditions) + "\n");
			} else {
				sqlBuffer.append(findVoucherForSql(conditions) + "\n");
			}

		} else { // 不取上期发生

			sqlBuffer.append(" union all \n");

			if (!isFromVouBalance && !isAdjustVou) {
				sqlBuffer.append(generateVoucherForSql(conditions) + "\n");
			} else {
				sqlBuffer.append(findVoucherForSql(conditions) + "\n");
			}

		}
		// vou_date and voucher_no are text, so the sort is textual. In the voucher-table path the
		// rows dated year-00-00 ('0' for the opening balance, '1' for the prior period) sort
		// first, then each year-MM-00 month with '10000' before '9999'.
		sqlBuffer.append("   order by vou_date,voucher_no \n");
		return sqlBuffer.toString();

	}

	/**
	 * isDebit is placed into the SQL unquoted and only when isAssist is true. conditions must be a
	 * TotalAccBookConditionDto or the cast throws ClassCastException.
	 */
	public String findRemainForSql(AccBookCommonConditionDto conditions, String isDebit, boolean isAssist) {

		TotalAccBookConditionDto conditionsDto = (TotalAccBookConditionDto) conditions;

		StringBuffer selectSB = new StringBuffer();
		StringBuffer fromSB = new StringBuffer();
		StringBuffer whereSB = new StringBuffer();

		String remainSql = "";

		selectSB.append(" select \n");
		// The date is built as text: for set year 2020 the value is '2020'||'-00'||'-00', that is
		// 2020-00-00, which sorts ahead of every monthly row.
		selectSB.append(new StringBuffer().append("'").append(conditions.getSetYear()).append("'||'-00'||'-00' as vou_date, \n").toString());
		selectSB.append("        '年初数' as remark,                              \n");
		selectSB.append("        sum(gvd.deb_money) as deb_money,                  \n");
		selectSB.append("        sum(gvd.cre_money) as cre_money,                  \n");
		// The first argument is the constant '1', so this decode always yields '贷'.
		selectSB.append("        decode('1','0','借','1','贷','借') as debOrCre,  \n");
		selectSB.append("        sum(gvd.balance) as balance,                       \n");
		// Sums the year's rows from vw_gl_remain with no grouping, so the part returns one row;
		// with no matching rows the sums are null.
		selectSB.append("        '0' as voucher_no \n"); // 年初数

		fromSB.append("   from vw_gl_remain gvd  \n");

		whereSB.append(new StringBuffer().append("  where gvd.st_id='").append(conditions.getStID()).append("'").toString());

		// The year goes in unquoted here, while the voucher builders quote it.
		whereSB.append("     and gvd.set_year=").append(conditions.getSetYear());

		if (isAssist) {
			// No space or quote is added around isDebit, so the caller supplies the exact SQL
			// value.
			whereSB.append(" and gvd.is_debit=").append(isDebit);
		}

		// The query-field filters and advanced SQL are joined straight onto the previous text, so
		// each must begin with its own leading space and connective.
		whereSB.append(getConsByQueryFields(conditionsDto.getQueryFields()));
		whereSB.append(conditions.getAdvancedSql());

		selectSB.append(fromSB);
		remainSql = selectSB.append(whereSB).toString();

		return remainSql;
	}

	/**
	 * Sums voucher detail for all months before the start period into one row, used as the
	 * prior-period row in the voucher-table path.
	 */
	protected String findSpareVoucherForSql(AccBookCommonConditionDto conditions) {
		String spareSql = "";
		StringBuffer selectSB = new StringBuffer();
		StringBuffer fromSB = new StringBuffer();
		StringBuffer whereSB = new StringBuffer();

		TotalAccBookConditionDto conditionsDto = (TotalAccBookConditionDto) conditions;

		selectSB.append(new StringBuffer().append(" select '").append(conditions.getSetYear()).append("'||'-00'||'-00' as vou_date,  \n")
				.toString());
		selectSB.append("        '上期发生' as summary,                           \n");
		selectSB.append("        sum(gvd.deb_money) as deb_money,                \n");
		selectSB.append("        sum(gvd.cre_money) as cre_money,                \n");
		selectSB.append("        decode('1','0','借','1','贷','借') as debOrCre,  \n");
		selectSB.append("        0   as balance,                                  \n");
		// Only the month totals use a larger voucher number, so with the textual sort this '1' row
		// stays directly after the opening-balance '0' row.
		selectSB.append("        '1'   as voucher_no \n");

		fromSB.append(" from gl_voucher gv, gl_voucher_detail gvd  \n");

		whereSB.append("where gv.voucher_id = gvd.voucher_id                   \n");
		whereSB.append(new StringBuffer().append("     and gv.st_id='").append(conditions.getStID()).append("'").toString());

		// Unless the record-voucher flag is set, only vouchers with status '2' are counted.
		if (!conditions.getRecordVoucher()) {
			whereSB.append(" and gv.status = '2'");
		}

		whereSB.append("     and gv.set_year=").append(conditions.getSetYear());
		// Characters 6 and 7 of vou_date, the month for a date held as YYYY-MM-DD, are compared as
		// text; with period value "03" only months "01" and "02" pass.
		whereSB.append(new StringBuffer().append("     and substr(gv.vou_date,6,2) < '").append(conditionsDto.getPeriodValue())
				.append("' \n").toString());

		// The adjust-voucher flag decides whether rows with isadjustperiod 1 are included
		// alongside rows with isadjustperiod 0.
		if (conditions.getAdjustVoucher()) {
			whereSB.append("  and (gv.isadjustperiod = 1 or gv.isadjustperiod = 0) \n");
		} else {
			whereSB.append("  and gv.isadjustperiod = 0 \n");
		}

		if (conditions.getSelectYear() && conditions.getAdjustVoucher()) {
			whereSB.append("  and (gv.isadjustperiod = 1 or gv.isadjustperiod = 0) \n");
		} else if (conditions.getSelectYear() && !conditions.getAdjustVoucher()) {
			whereSB.append("  and gv.isadjustperiod = 0 \n");
		}
		whereSB.append(getConsByQueryFields(conditionsDto.getQueryFields()));
		whereSB.append(conditions.getAdvancedSql());

		spareSql = selectSB.append(fromSB).append(whereSB).toString();

		return spareSql;
	}

	/**
	 * Returns two grouped SELECTs joined by UNION ALL, each giving one row per voucher month:
	 * '本月合计' labelled '10000' and '本年累计' labelled '9999'. Both halves carry the same filters, so
	 * they return the same sums.
	 */
	protected String findVoucherForSql(AccBookCommonConditionDto conditions) {

		StringBuffer selectSB = new StringBuffer();
		String voucherSql = "";

		selectSB.append(
				new StringBuffer().append(" select '").append(conditions.getSetYear()).append("-'|| substr(gv.vou_date,6,2) ||'-00' as vou_date, \n")
						.toString());
		selectSB.append("    '本月合计' as remark, \n");
		selectSB.append("     sum(gvd.deb_money) as deb_money, \n");
		selectSB.append("     sum(gvd.cre_money) as cre_money, \n");
		selectSB.append("     decode('1','0','借','1','贷','借') as debOrCre, \n");
		selectSB.append("     0 as balance, \n");
		selectSB.append("     '10000' as voucher_no  \n");
		selectSB.append(" from  \n");
		selectSB.append("     gl_voucher_detail gvd, \n");
		selectSB.append("     gl_voucher  gv \n");
		selectSB.append(" where \n");
		selectSB.append("     gvd.voucher_id = gv.voucher_id \n");
		selectSB.append(new StringBuffer().append("     and gv.st_id='").append(conditions.getStID()).append("'        \n").toString());

		// As in the prior-period part, status '2' is required only when the record-voucher flag is
		// off.
		if (!conditions.getRecordVoucher()) {
			selectSB.append(" and gv.status = '2'");
		}

		selectSB.append(new StringBuffer().append("     and gv.set_year='").append(conditions.getSetYear()).append("' \n").toString());

		// 根据不同的查询期间，来区分月汇总
		if (conditions.getSelectYear() && conditions.getAdjustVoucher()) {
			selectSB.append("  and (gv.isadjustperiod = 1 or gv.isadjustperiod = 0) \n");
		} else if (conditions.getSelectYear() && !conditions.getAdjustVoucher()) {
			selectSB.append("  and gv.isadjustperiod = 0 \n");
		} else if (conditions.getPeriod()) {
			// Narrows to the single month equal to the period value, matched as two characters of
			// vou_date, so the value must be two digits such as "03".
			selectSB.append(new StringBuffer().append("  and substr(vou_date,6,2) =  '").append(conditions.getPeriodValue()).append("'   \n")
					.toString());
			if (conditions.getAdjustVoucher()) {
				selectSB.append("  and (gv.isadjustperiod = 1 or gv.isadjustperiod = 0) \n");
			} else {
				selectSB.append("  and gv.isadjustperiod = 0 \n");
			}
		}
		selectSB.append(getConsByQueryFields(conditions.getQueryFields()));
		selectSB.append(conditions.getAdvancedSql());

		// Grouping by the month text is what splits the sums into one row per month.
		selectSB.append(" group by substr(gv.vou_date,6,2) \n");

		// The total rows reuse this buffer, so the method's result is one statement that the
		// caller places after its own UNION ALL.
		selectSB.append(" union all \n");

		selectSB.append(
				new StringBuffer().append(" select '").append(conditions.getSetYear()).append("-'|| substr(gv.vou_date,6,2) ||'-00' as vou_date, \n")
						.toString());
		selectSB.append("     '本年累计' as remark,   \n");
		selectSB.append("     sum(gvd.deb_money) as deb_money, \n");
		selectSB.append("     sum(gvd.cre_money) as cre_money, \n");
		selectSB.append("     decode('1','0','借','1','贷','借') as debOrCre, \n");
		selectSB.append("     0 as balance,   \n");
		selectSB.append("     '9999' as voucher_no  \n");

		selectSB.append(" from   \n");
		selectSB.append("     gl_voucher_detail gvd,  \n");
		selectSB.append("     gl_voucher  gv \n");
		selectSB.append(" where \n");
		selectSB.append("     gvd.voucher_id = gv.voucher_id  \n");
		selectSB.append(new StringBuffer().append("     and gv.st_id='").append(conditions.getStID()).append("'        \n").toString());

		if (!conditions.getRecordVoucher()) {
			selectSB.append(" and gv.status = '2'");
		}

		selectSB.append(new StringBuffer().append("     and gv.set_year='").append(conditions.getSetYear()).append("' \n").toString());

		// 根据不同的查询期间，来区分本年累计
		if (conditions.getSelectYear() && conditions.getAdjustVoucher()) {
			selectSB.append("  and (gv.isadjustperiod = 1 or gv.isadjustperiod = 0) \n");
		} else if (conditions.getSelectYear() && !conditions.getAdjustVoucher()) {
			selectSB.append("  and gv.isadjustperiod = 0 \n");
		} else if (conditions.getPeriod()) {
			selectSB.append(new StringBuffer().append("  and substr(vou_date,6,2) =  '").append(conditions.getPeriodValue()).append("'   \n")
					.toString());
			if (conditions.getAdjustVoucher()) {
				selectSB.append("  and (gv.isadjustperiod = 1 or gv.isadjustperiod = 0) \n");
			} else {
				selectSB.append("  and gv.isadjustperiod = 0 \n");
			}
		}
		selectSB.append(getConsByQueryFields(conditions.getQueryFields()));
		selectSB.append(conditions.getAdvancedSql());

		selectSB.append(" group by substr(gv.vou_date,6,2) \n");

		voucherSql = selectSB.toString();

		return voucherSql;
	}

	/**
	 * Builds the inline view "periods" with two label rows per gl_period entry of the set. For
	 * period_code 3 the voucher numbers become '310000' and '39999'. Money columns are zero; the
	 * real sums come from the sumDetail view it is joined to.
	 */
	private String findPeriodForSql(AccBookCommonConditionDto conditions) {
		StringBuffer subSql = new StringBuffer();
		subSql.append("(select  \n");
		subSql.append("    end_date             as end_date,   \n");
		subSql.append("    to_char(period_code)  || '10000'                   as voucher_no, \n");
		subSql.append("    '本月合计'             as remark,     \n");
		subSql.append("    0                    as deb_money,   \n");
		subSql.append("    0                    as cre_money,   \n");
		subSql.append("    0                    as balance,     \n");
		subSql.append("    period_code          as period_code  \n");
		subSql.append("from gl_period \n");
		subSql.append(new StringBuffer().append("where st_id = '").append(conditions.getStID()).append("' \n").toString());
		subSql.append("union all \n");
		subSql.append("select    \n");
		subSql.append("    end_date              as end_date,   \n");
		subSql.append("    to_char(period_code)  || '9999'                 as voucher_no, \n");
		subSql.append("    '本年累计'              as remark,    \n");
		subSql.append("     0                    as deb_money,  \n");
		subSql.append("     0                    as cre_money,  \n");
		subSql.append("     0                    as balance,    \n");
		subSql.append("     period_code          as period_code \n");
		subSql.append("from \n");
		subSql.append(new StringBuffer().append("  gl_period where st_id = '").append(conditions.getStID()).append("' \n").toString());
		subSql.append("  ) periods \n");
		return subSql.toString();
	}

	/**
	 * Wraps the query so Oracle's rownum numbers the rows in their final order. The outer filter
	 * then keeps num from (page-1)*rows+1 through rows*page. Page 1 or lower keeps from the start;
	 * rows or page of zero gives an empty page.
	 */
	private String getSqlByPageInfo(String sql, int rows, int page) {
		StringBuffer sqlBuffer = new StringBuffer();
		sqlBuffer.append(" select * ");
		sqlBuffer.append(" from (select rowNum num,  balanceAccBook.* from ");

		sqlBuffer.append(new StringBuffer().append(" ( ").append(sql).append(" ) ").toString());
		sqlBuffer.append(new StringBuffer().append(" balanceAccBook where rownum < =").append(rows * page).append(" ) a where a.num > ")
				.append(((page - 1) * rows)).append("").toString());

		return sqlBuffer.toString();
	}

	/**
	 * Builds the "sumDetail" inline view: debit and credit sums from gl_vou_balance per
	 * period_code. The text ends with "sumDetail," so it can only be followed by another FROM
	 * item, which generateVoucherForSql supplies with findPeriodForSql.
	 */
	private String generalVoucherForSumSql(AccBookCommonConditionDto conditions) {
		StringBuffer subSql = new StringBuffer();

		TotalAccBookConditionDto conditionsDto = (TotalAccBookConditionDto) conditions;

		subSql.append("(select             \n");
		subSql.append("    gp.period_code, \n");
		subSql.append("    0  as balance,  \n");
		subSql.append("    sum(gvd.deb_money) as deb_money, \n");
		subSql.append("    sum(gvd.cre_money) as cre_money  \n");
		subSql.append("from \n");
		subSql.append("    gl_vou_balance gvd \n");
		subSql.append("    ,gl_period gp      \n");
		subSql.append("where \n");
		subSql.append("    gvd.period_id = gp.period_id                   \n");
		subSql.append(new StringBuffer().append("    and gvd.st_id='").append(conditions.getStID()).append("'       \n").toString());
		subSql.append(new StringBuffer().append("    and gvd.set_year='").append(conditions.getSetYear()).append("' \n").toString());

		// 根据不同的查询期间，来限定会计期间范围
		if (conditionsDto.getSelectYear() && conditionsDto.getAdjustVoucher()) {
			// These bounds are quoted, so the comparison depends on how the database converts
			// period_code against the text.
			subSql.append(" and gp.period_code >= '1'    \n");
			subSql.append(" and gp.period_code <= '13'   \n");
		} else if (conditionsDto.getSelectYear() && !conditionsDto.getAdjustVoucher()) {
			subSql.append(" and gp.period_code >= '1'    \n");
			subSql.append(" and gp.period_code <= '12'   \n");
		} else if (conditionsDto.getPeriod()) {
			subSql.append(new StringBuffer().append(" and gp.period_code = '").append(conditionsDto.getPeriodValue()).append("' \n").toString());
		}

		// Here the advanced SQL comes before the query-field filters, the reverse of the other
		// builders.
		subSql.append(conditions.getAdvancedSql());
		subSql.append(getConsByQueryFields(conditionsDto.getQueryFields()));

		subSql.append("group by gp.period_code \n");
		subSql.append("order by gp.period_code )   sumDetail, \n");

		return subSql.toString();
	}

	/**
	 * Prior-period row for the gl_vou_balance path: one summed row over periods below the period
	 * value, compared as numbers since the value is unquoted.
	 */
	private String generateSpareVoucherForSql(AccBookCommonConditionDto conditions) {
		StringBuffer subSql = new StringBuffer();
		TotalAccBookConditionDto conditionsDto = (TotalAccBookConditionDto) conditions;

		subSql.append("select \n");
		subSql.append(new StringBuffer().append("'").append(conditions.getSetYear()).append("'||'-00'||'-00' as vou_date,  \n").toString());
		subSql.append("    '上期发生' as remark, \n");
		subSql.append("    sum(gvd.deb_money) as deb_money, \n");
		subSql.append("    sum(gvd.cre_money) as cre_money , \n");
		// An empty string for the direction column, where the other parts give '借' or '贷'.
		subSql.append("    '' as debOrCre, \n");
		subSql.append("    0 as balance, \n");
		subSql.append("    '1' as voucher_no \n");
		subSql.append("from gl_vou_balance gvd,gl_period gp  \n");
		subSql.append("where \n");
		subSql.append(new StringBuffer().append("    gvd.st_id = '").append(conditions.getStID()).append("' \n").toString());
		subSql.append("    and gvd.period_id = gp.period_id \n");
		subSql.append(new StringBuffer().append("    and gp.period_code < ").append(conditionsDto.getPeriodValue()).append("  \n").toString());
		// The year is appended with no trailing space or newline, so the advanced SQL must start
		// with a space.
		subSql.append(new StringBuffer().append("    and gvd.set_year = ").append(conditions.getSetYear()).append("").toString());
		subSql.append(conditions.getAdvancedSql());
		subSql.append(getConsByQueryFields(conditionsDto.getQueryFields()));

		return subSql.toString();
	}

	/**
	 * Joins the period label rows to the period sums, so every period with sums yields a '本月合计'
	 * row and a '本年累计' row carrying the same sums. A period without sums in sumDetail is dropped
	 * by the equality join.
	 */
	private String generateVoucherForSql(AccBookCommonConditionDto conditions) {
		StringBuffer selectSB = new StringBuffer();
		StringBuffer fromSB = new StringBuffer();
		StringBuffer whereSB = new StringBuffer();
		String voucherSql = "";

		selectSB.append("select \n");
		selectSB.append("    periods.end_date    as vou_date,  \n");
		selectSB.append("    periods.remark      as remark,      \n");
		selectSB.append("    sumDetail.deb_money as deb_money, \n");
		selectSB.append("    sumDetail.cre_money as cre_money, \n");
		selectSB.append("    decode('1','0','借','1','贷','借') as debOrCre, \n");
		selectSB.append("    sumDetail.balance   as balnace, \n");
		selectSB.append("    periods.voucher_no \n");
		selectSB.append("from  \n");

		// The order matters: the sums view must come first because its text ends with the comma
		// that introduces the periods view.
		fromSB.append(generalVoucherForSumSql(conditions));
		fromSB.append(findPeriodForSql(conditions));
		whereSB.append(" where periods.period_code = sumDetail.period_code \n");

		selectSB.append(fromSB).append(whereSB);

		voucherSql = selectSB.toString();
		return voucherSql;
	}

}
