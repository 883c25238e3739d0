/*
 * Builds and runs Oracle-style SQL for a multi-subject ledger book, drawing on a balance table and
 * a voucher header/detail pair whose names depend on the session's account set. Each public getter
 * resolves those three table names into instance fields, then calls a private builder that reads
 * them and runs the resulting SQL through the injected GeneralDAO. The full book query joins
 * several row kinds with union all: an opening-balance row, an optional prior-period row, voucher
 * detail rows, and per-month total and cumulative rows. Every branch must yield the same ordered
 * column list so the union is valid. Shared helpers turn the condition DTO's query and summary
 * fields into extra columns and WHERE fragments.
 */
package com.milatec.gl.accbook.multisubject.dao;

import com.milatec.gl.accbook.dto.QueryField;
import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.gl.configmanage.accset.dto.ManySubjectAccBookConditionDto;
import com.milatec.gl.core.util.sql.SqlUtil;
import com.milatec.gl.core.util.sys.SysParaUtil;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.List;

public class MultiSubjectDAO implements IMultiSubjectDAO {
	/**
	 * Name of the balance table for the current account set. It is reassigned by each public
	 * getter and read by the private builders, so a builder must only run after a getter has set
	 * it.
	 */
	private String remain;

	/**
	 * Name of the voucher header table (alias gv in the SQL), refreshed the same way as remain.
	 */
	private String voucher;

	/**
	 * Name of the voucher detail table (alias gvd in the SQL), refreshed the same way as remain.
	 */
	private String vouDetail;

	/**
	 * Executes every generated statement. It must be injected through setDao before any getter is
	 * called.
	 */
	private GeneralDAO dao;

	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}

	/**
	 * Summary-field id that getChosedForSF leaves out of the extra columns. The matching condition
	 * is a text search built by getConsByRemarks, not a code column.
	 */
	public static String SUMMARY = "SUMMARY";

	/**
	 * Remark-field id, excluded and handled the same way as SUMMARY.
	 */
	public static String REMARK = "REMARK";

	/**
	 * Returns the summed opening-balance row for the conditions. When isAssist is true, isDebit is
	 * added to the SQL without quotes as the value for e.is_debit.
	 */
	public List getRemainData(AccBookCommonConditionDto conditions, String isDebit,
			boolean isAssist) throws Exception {
		// The table names are looked up on every call because they depend on the session's set id.
		// The builder called below reads them from the fields.
		String stId = SessionUtil.getUserInfoContext().getSetID();
		remain = SysParaUtil.getRemainTable(stId);
		voucher = SysParaUtil.getVouMainTable(stId);
		vouDetail = SysParaUtil.getVouDetailTable(stId);
		String sql = findRemainForSql(conditions, isDebit, isAssist);
		List list = dao.findBySql(sql);
		return list;
	}

	/**
	 * Like getRemainData, but the rows are not summed and each carries the break element's
	 * id/code/name columns.
	 */
	public List getRemainSubFieldData(AccBookCommonConditionDto conditions, String isDebit,
			boolean isAssist) throws Exception {
		String stId = SessionUtil.getUserInfoContext().getSetID();
		remain = SysParaUtil.getRemainTable(stId);
		voucher = SysParaUtil.getVouMainTable(stId);
		vouDetail = SysParaUtil.getVouDetailTable(stId);
		String sql = findRemainForSubFieldSql(conditions, isDebit, isAssist);
		List list = dao.findBySql(sql);
		return list;
	}

	/**
	 * Returns the prior-period voucher detail rows, one per detail line, each tagged with the
	 * break element columns and sorted by its code.
	 */
	public List getSpareVoucherSubFieldData(AccBookCommonConditionDto conditions) throws Exception {
		String stId = SessionUtil.getUserInfoContext().getSetID();
		remain = SysParaUtil.getRemainTable(stId);
		voucher = SysParaUtil.getVouMainTable(stId);
		vouDetail = SysParaUtil.getVouDetailTable(stId);
		String sql = findSpareVoucherForSubFieldSql(conditions);
		List list = dao.findBySql(sql);
		return list;
	}

	/**
	 * Entry point for the full book. Query type "0" builds the period-based SQL and any other
	 * value builds the date/period range SQL. A null query type throws here.
	 */
	public List getAccountBooksData(AccBookCommonConditionDto conditions) throws Exception {
		String stId = SessionUtil.getUserInfoContext().getSetID();
		remain = SysParaUtil.getRemainTable(stId);
		voucher = SysParaUtil.getVouMainTable(stId);
		vouDetail = SysParaUtil.getVouDetailTable(stId);
		String sql = "";
		if (conditions.getQueryType().equals("0")) {
			sql = this.findAccBookForSql(conditions);
		} else {
			sql = this.findAccBookForQuerySql(conditions);
		}
		List list = dao.findBySql(sql);
		return list;
	}

	/**
	 * Joins the opening row, an optional prior-period row, the detail rows and the monthly totals,
	 * then orders them directly by column name.
	 */
	protected String findAccBookForQuerySql(AccBookCommonConditionDto conditions) {
		// Stays false unless a rule below sets it. Only when it is true is the prior-period row
		// (voucher_no 0) included.
		boolean isLastPeriod = false;
		StringBuffer sqlBuffer = new StringBuffer();
		String startMonth = conditions.getStartPeriod();
		if (conditions.isDateQuery()) {
			// A start time inside the set year that does not contain "01-01" means earlier
			// vouchers in the year must be summed into a prior-period row.
			if (conditions.getStartTime().substring(0, 4).equals(conditions.getSetYear())
					&& conditions.getStartTime().indexOf("01-01") == -1) {
				isLastPeriod = true;
			} else
				isLastPeriod = false;
		}
		// This runs after the date check, so when both flags are set the period rule decides.
		// Start period "03" sets the flag. "1" or "01" clears it only if a year is selected, and
		// otherwise leaves the date result unchanged.
		if (conditions.isPeriodQuery()) {
			if (!startMonth.equals("1") && !startMonth.equals("01")) {
				isLastPeriod = true;
			} else if (conditions.getSelectYear())
				isLastPeriod = false;
		}
		// Opening-balance SQL with no debit filter. As the first union branch, it also supplies
		// the column names used by the ORDER BY below.
		sqlBuffer.append(findRemainForSql(conditions, "", false));
		// Each appended branch must keep the same number and order of columns as the
		// opening-balance select, including the optional summary-field columns.
		if (isLastPeriod) {
			//取得上期发生质的数据
			sqlBuffer.append(" union all \n");

			//上期发生
			sqlBuffer.append(findSpareVoucherForSql(conditions));

			//本期发生
			sqlBuffer.append(" union all \n");
			sqlBuffer.append(findVoucherDetailForSql(conditions));

			//本月发生
			sqlBuffer.append("union all \n");
			sqlBuffer.append(this.findVoucherForSql(conditions));

		} else {
			//本期发生
			sqlBuffer.append(" union all \n");
			sqlBuffer.append(findVoucherDetailForSql(conditions));

			sqlBuffer.append("union all \n");
			sqlBuffer.append(this.findVoucherForSql(conditions));

		}
		// The opening and prior rows carry date "<year>-00-00", so they sort before any real
		// voucher date. Totals use isadjustperiod 1 and voucher_no 9999/10000, so they sort after
		// that date's ordinary details.
		sqlBuffer.append(" order by vou_date, isadjustperiod,voucher_no \n");
		// Selected summary fields other than SUMMARY/REMARK become extra sort keys after
		// voucher_no.
		List selSummaryFields = getSelectedFields(conditions.getSummaryFields());
		if (selSummaryFields.size() != 0) {
			sqlBuffer.append(" , " + getSummayGroupFields(selSummaryFields));
		}
		// Final tie-breakers keep the lines of one voucher in entry order.
		sqlBuffer.append(" ,main_line,detail_line ");

		return sqlBuffer.toString();
	}

	/**
	 * Builds "A_code , B_code , " and drops the last two characters, giving "A_code ". Callers
	 * here only pass a non-empty list.
	 */
	protected String getSummayGroupFields(List summaryFields) {
		StringBuffer whereSB = new StringBuffer();
		if (summaryFields == null || summaryFields.size() == 0) {
			whereSB.append(" and 1=1");
		} else {
			for (int i = 0; summaryFields != null && i < summaryFields.size(); i++) {
				QueryField field = (QueryField) summaryFields.get(i);
				if (field.isSelected()) {
					whereSB.append(field.getId() + "_code , ");
				}
			}
		}
		return whereSB.toString().substring(0, whereSB.toString().length() - 2);
	}

	/**
	 * 根据树界面的摘要选择栏目去掉’摘要‘ ’备注’ ，其余的勾选项目set进去
	 * 
	 * @param summaryFields
	 * @return
	 */
	private List getSelectedFields(List summaryFields) {
		// Same filter as getChosedForSF: selected, and the id is not exactly "REMARK" or "SUMMARY"
		// (case-sensitive). Used only to pick sort columns.
		List selectedList = new ArrayList();
		for (int i = 0; i < summaryFields.size(); i++) {
			QueryField qf = (QueryField) summaryFields.get(i);
			if (qf.isSelected() && !qf.getId().equals("REMARK")
					&& !qf.getId().equals("SUMMARY")) {
				selectedList.add(qf);
			}
		}
		return selectedList;
	}

	/**
	 * 获得按期间查询的账簿数据的SQL（年初数、上期发生、本期明细及合计）
	 * 
	 * @return
	 */
	private String findAccBookForSql(AccBookCommonConditionDto conditions) {
		// The same flag as in findAccBookForQuerySql, but driven by the single period value and
		// the getPeriod() flag.
		boolean isLastPeriod = false;
		StringBuffer sqlBuffer = new StringBuffer();
		String startMonth = conditions.getPeriodValue();

		// A period other than "1"/"01" with period mode on means earlier months in the year form
		// the prior-period row. For period "01" there are no earlier months.
		if (!startMonth.equals("1") && !startMonth.equals("01")) {
			if (conditions.getPeriod()) {
				isLastPeriod = true;
			}
		} else if (conditions.getSelectYear())
			isLastPeriod = false;
		// 得到年初数
		sqlBuffer.append(findRemainForSql(conditions, "", false));
		if (isLastPeriod) {
			// 上期发生
			sqlBuffer.append(" union all \n");
			sqlBuffer.append(findSpareVoucherForSql(conditions));

			// 本期明细发生额
			sqlBuffer.append(" union all \n");
			sqlBuffer.append(findVoucherDetailForSql(conditions));
			// 本期合计
			sqlBuffer.append("union all \n");
			sqlBuffer.append(this.findVoucherForSql(conditions));
		} else {
			// 本月明细发生额
			sqlBuffer.append(" union all \n");
			sqlBuffer.append(findVoucherDetailForSql(conditions));
			// 本月合计
			sqlBuffer.append("union all \n");
			sqlBuffer.append(this.findVoucherForSql(conditions));
		}
		// Oracle does not allow an expression such as substr(...) in the ORDER BY of a union, so
		// the union is wrapped in a subquery before sorting by month.
		StringBuffer sb = new StringBuffer();
		sb.append(" select * from ( \n");
		sb.append(sqlBuffer.toString());
		sb.append(") ");
		// Opening/prior rows have month "00" and sort first. Each month's detail rows then come
		// before its total (9999) and cumulative (10000) rows, because those carry isadjustperiod
		// 1 and higher voucher numbers.
		sb.append(" order by substr(vou_date,6,2),isadjustperiod, voucher_no,main_line,detail_line \n");
		return sb.toString();
	}

	private String findRemainForSubFieldSql(AccBookCommonConditionDto conditions, String isDebit,
			boolean isAssist) {
		// Throws ClassCastException unless the caller passes a ManySubjectAccBookConditionDto. It
		// is used only to read the break element, which is the same object's value.
		ManySubjectAccBookConditionDto multiDto = (ManySubjectAccBookConditionDto) conditions;

		StringBuffer sql = new StringBuffer();

		sql.append(" select \n");
		// Concatenates to "<year>-00-00", a date-shaped string that sorts before every real
		// voucher date of the year.
		sql.append("'" + escapeLiteral(conditions.getSetYear()) + "'||'-00'||'-00' as vou_date,  \n");
		sql.append("        -1                 as voucher_no,                 \n");
		sql.append("        '年初数' as remark,                                \n");
		sql.append("        gvd.deb_money as deb_money,                  \n");
		sql.append("        gvd.cre_money as cre_money,                  \n");
		sql.append("        gvd.balance as balance   ,                   \n");
		sql.append("        ''  as summary,                                   \n");
		sql.append("        0   as isadjustperiod                             \n");
		// The summary columns are placeholders ('' as X_code) here so the row shape matches the
		// detail branch, which selects real codes.
		List selSummaryFields = this.getChosedForSF(conditions.getSummaryFields());
		if (selSummaryFields.size() != 0) {
			sql.append(this.getSqlBySF(selSummaryFields, conditions.getBreakElement()));
		}
		sql.append(" ," + "   '0' as main_line \n");
		sql.append(" ," + "    0  as detail_line \n");
		// Unlike findRemainForSql, this takes the break element's real columns from the balance
		// row so the caller can group lines by it.
		sql.append(" ,  gvd." + multiDto.getBreakElement() + "_id \n");
		sql.append(" ,  gvd." + multiDto.getBreakElement() + "_code \n");
		sql.append(" ,  gvd." + multiDto.getBreakElement() + "_name \n");
		sql.append("   from " + remain
				+ " gvd  left join ele_accountant_subject e on e.chr_id=gvd.as_id  \n");
		sql.append(" where     gvd.st_id='" + escapeLiteral(conditions.getStID()) + "'");
		// The is_debit filter uses the joined subject table, so balance rows with no matching
		// subject are dropped when isAssist is set.
		if (isAssist) {
			sql.append(" and e.is_debit=" + isDebit);
		}
		sql.append("     and gvd.set_year='" + escapeLiteral(conditions.getSetYear()) + "'");

		sql.append(this.getConsByQueryFields(conditions.getQueryFields()));
		// The caller's advanced SQL is appended as-is after the generated conditions, so it must
		// begin with its own connector, such as "and ...".
		sql.append(" " + conditions.getAdvancedSql());
		sql.append(" order by gvd." + multiDto.getBreakElement() + "_code \n");
		return sql.toString();
	}

	/**
	 * Builds one opening-balance row: the balance columns are summed over every matching balance
	 * record and the break columns are empty.
	 */
	private String findRemainForSql(AccBookCommonConditionDto conditions, String isDebit,
			boolean isAssist) {
		StringBuffer selectSB = new StringBuffer();
		StringBuffer fromSB = new StringBuffer();
		StringBuffer whereSB = new StringBuffer();
		String remainSql = "";
		selectSB.append(" select \n");
		selectSB.append("'" + escapeLiteral(conditions.getSetYear()) + "'||'-00'||'-00' as vou_date,  \n");
		selectSB.append("        -1                 as voucher_no,                 \n");
		selectSB.append("        '年初数' as remark,                                \n");
		// There is no GROUP BY, so all matching records collapse into a single row. The constant
		// columns are allowed alongside the sums.
		selectSB.append("        sum(gvd.deb_money) as deb_money,                  \n");
		selectSB.append("        sum(gvd.cre_money) as cre_money,                  \n");
		selectSB.append("        sum(gvd.balance) as balance   ,                   \n");
		selectSB.append("        ''  as summary,                                   \n");
		selectSB.append("        0   as isadjustperiod                             \n");
		List selSummaryFields = getChosedForSF(conditions.getSummaryFields());
		if (selSummaryFields.size() != 0) {
			selectSB.append(this.getSqlBySF(selSummaryFields, conditions.getBreakElement()));
		}
		selectSB.append(" ," + "   '0' as main_line \n");
		selectSB.append(" ," + "    0  as detail_line \n");
		// The empty break columns keep the shape needed to union with detail rows that carry real
		// break values.
		selectSB.append(" ,  '' as " + conditions.getBreakElement() + "_id \n");
		selectSB.append(" ,  '' as " + conditions.getBreakElement() + "_code \n");
		selectSB.append(" ,  '' as " + conditions.getBreakElement() + "_name \n");
		fromSB
				.append("   from " + remain
						+ " gvd left join ele_accountant_subject e on e.chr_id=gvd.as_id \n");
		whereSB.append(" where     gvd.st_id='" + escapeLiteral(conditions.getStID()) + "'");
		if (isAssist) {
			whereSB.append(" and e.is_debit=" + isDebit);
		}
		whereSB.append("     and gvd.set_year='" + escapeLiteral(conditions.getSetYear()) + "'");
		whereSB.append(getConsByQueryFields(conditions.getQueryFields()));
		whereSB.append(" " + conditions.getAdvancedSql());
		selectSB.append(fromSB);
		// The FROM and WHERE parts are joined only at the end, so conditions can be added in any
		// order before this point.
		remainSql = selectSB.append(whereSB).toString();
		return remainSql;
	}

	/**
	 * Selects each prior-period detail line without summing, over vouchers of the set and year
	 * that fall before the query start.
	 */
	private String findSpareVoucherForSubFieldSql(AccBookCommonConditionDto conditions) {
		ManySubjectAccBookConditionDto multiDto = (ManySubjectAccBookConditionDto) conditions;
		String spareSql = "";
		StringBuffer selectSB = new StringBuffer();
		StringBuffer fromSB = new StringBuffer();
		StringBuffer whereSB = new StringBuffer();
		// Uses the same pre-year date as the opening row. voucher_no 0 places these rows after the
		// opening row (-1) and before real vouchers.
		selectSB.append(" select '" + escapeLiteral(conditions.getSetYear()) + "'||'-00'||'-00' as vou_date,  \n");
		selectSB.append("        0                 as voucher_no, \n");
		selectSB.append("        '上期发生' as summary,                             \n");
		selectSB.append("        gvd.deb_money as deb_money,                 \n");
		selectSB.append("        gvd.cre_money as cre_money,                 \n");
		selectSB.append("        0   as balance ,                                  \n");
		selectSB.append("    ''  as summary,   \n");
		selectSB.append("        0   as isadjustperiod    \n");
		List selSummaryFields = getChosedForSF(conditions.getSummaryFields());
		if (selSummaryFields.size() != 0) {
			selectSB.append(this.getSqlBySF(selSummaryFields, conditions.getBreakElement()));
		}
		selectSB.append(" ," + "   '0' as main_line \n");
		selectSB.append(" ," + "    0  as detail_line \n");
		selectSB.append(" ,  gvd." + multiDto.getBreakElement() + "_id \n");
		selectSB.append(" ,  gvd." + multiDto.getBreakElement() + "_code \n");
		selectSB.append(" ,  gvd." + multiDto.getBreakElement() + "_name \n");
		fromSB.append(" from " + voucher + " gv, " + vouDetail + " gvd \n");
		whereSB.append("where gv.voucher_id = gvd.voucher_id                   \n");
		whereSB.append("     and gv.st_id='" + escapeLiteral(conditions.getStID()) + "'");
		whereSB.append("     and gv.set_year='" + escapeLiteral(conditions.getSetYear()) + "'");
		// Query type "0" cuts at the single period value and type "1" at the start time or start
		// period. Any other type adds no date cut.
		if (conditions.getQueryType().equals("0")) {
			// The month comparison is textual, so the period must be two digits: "03" correctly
			// selects "01" and "02", while "3" would also match "10"–"12".
			whereSB.append(" and substr(gv.vou_date,6,2) < '"
					+ escapeLiteral(conditions.getPeriodValue()) + "' \n");
			if (conditions.getAdjustVoucher()) {
				whereSB.append("  and (gv.isadjustperiod = 1 or gv.isadjustperiod = 0) \n");
			} else {
				whereSB.append("  and gv.isadjustperiod = 0 \n");
			}
		} else if (conditions.getQueryType().equals("1")) {
			if (conditions.isDateQuery()) {
				whereSB.append(" and gv.vou_date < '" + escapeLiteral(conditions.getStartTime())
						+ "' \n");
				if (conditions.getAdjustVoucher()) {
					whereSB.append("  and (gv.isadjustperiod = 1 or gv.isadjustperiod = 0) \n");
				} else {
					whereSB.append("  and gv.isadjustperiod = 0 \n");
				}
			} else if (conditions.isPeriodQuery()) {
				whereSB.append(" and substr(gv.vou_date,6,2) < '"
						+ escapeLiteral(conditions.getStartPeriod()) + "' \n");
				if (conditions.getAdjustVoucher()) {
					whereSB.append("  and (gv.isadjustperiod = 1 or gv.isadjustperiod = 0) \n");
				} else {
					whereSB.append("  and gv.isadjustperiod = 0 \n");
				}
			}

		}
		whereSB.append(this.getConsByQueryFields(conditions.getQueryFields()));
		whereSB.append(" " + conditions.getAdvancedSql());
		whereSB.append(" " + this.getConsByRemarks(conditions.getQueryFields()));

		// Unless record vouchers are included, only vouchers with status '2' count.
		if (!conditions.getRecordVoucher()) {
			whereSB.append(" and gv.status = '2'");
		}
		// Rows come back ordered by the break element code so lines for the same element are
		// adjacent.
		whereSB.append(" order by gvd." + multiDto.getBreakElement() + "_code \n");

		spareSql = selectSB.append(fromSB).append(whereSB).toString();
		return spareSql;
	}

	/**
	 * Summed version of the prior-period query, giving one row that can sit in the union after the
	 * opening row.
	 */
	private String findSpareVoucherForSql(AccBookCommonConditionDto conditions) {
		String spareSql = "";
		StringBuffer selectSB = new StringBuffer();
		StringBuffer fromSB = new StringBuffer();
		StringBuffer whereSB = new StringBuffer();
		selectSB.append(" select '" + escapeLiteral(conditions.getSetYear()) + "'||'-00'||'-00' as vou_date,  \n");
		selectSB.append("        0                 as voucher_no, \n");
		selectSB.append("        '上期发生' as summary,                             \n");
		selectSB.append("        sum(gvd.deb_money) as deb_money,                 \n");
		selectSB.append("        sum(gvd.cre_money) as cre_money,                 \n");
		selectSB.append("        0   as balance ,                                  \n");
		selectSB.append("    ''  as summary,   \n");
		selectSB.append("        0   as isadjustperiod    \n");
		List selSummaryFields = getChosedForSF(conditions.getSummaryFields());
		if (selSummaryFields.size() != 0) {
			selectSB.append(this.getSqlBySF(selSummaryFields, conditions.getBreakElement()));
		}
		selectSB.append(" ," + "   '0' as main_line \n");
		selectSB.append(" ," + "    0  as detail_line \n");
		// The aliases here have no "as". Only the first union branch names the columns, so only
		// column position matters.
		selectSB.append(" ,  '' " + conditions.getBreakElement() + "_id \n");
		selectSB.append(" ,  '' " + conditions.getBreakElement() + "_code \n");
		selectSB.append(" ,  '' " + conditions.getBreakElement() + "_name \n");
		fromSB.append(" from " + voucher + " gv, " + vouDetail + " gvd \n");
		whereSB.append("where gv.voucher_id = gvd.voucher_id                   \n");
		whereSB.append("     and gv.st_id='" + escapeLiteral(conditions.getStID()) + "'");
		whereSB.append("     and gv.set_year='" + escapeLiteral(conditions.getSetYear()) + "'");
		if (conditions.getQueryType().equals("0")) {
			whereSB.append(" and substr(gv.vou_date,6,2) < '"
					+ escapeLiteral(conditions.getPeriodValue()) + "' \n");
			if (conditions.getAdjustVoucher()) {
				whereSB.append("  and (gv.isadjustperiod = 1 or gv.isadjustperiod = 0) \n");
			} else {
				whereSB.append("  and gv.isadjustperiod = 0 \n");
			}
		} else if (conditions.getQueryType().equals("1")) {
			if (conditions.isDateQuery()) {
				whereSB.append(" and gv.vou_date < '" + escapeLiteral(conditions.getStartTime())
						+ "' \n");
				if (conditions.getAdjustVoucher()) {
					whereSB.append("  and (gv.isadjustperiod = 1 or gv.isadjustperiod = 0) \n");
				} else {
					whereSB.append("  and gv.isadjustperiod = 0 \n");
				}
			} else if (conditions.isPeriodQuery()) {
				whereSB.append(" and substr(gv.vou_date,6,2) < '"
						+ escapeLiteral(conditions.getStartPeriod()) + "' \n");
				if (conditions.getAdjustVoucher()) {
					whereSB.append("  and (gv.isadjustperiod = 1 or gv.isadjustperiod = 0) \n");
				} else {
					whereSB.append("  and gv.isadjustperiod = 0 \n");
				}
			}

		}
		whereSB.append(this.getConsByQueryFields(conditions.getQueryFields()));
		whereSB.append(" " + conditions.getAdvancedSql());
		whereSB.append(" " + this.getConsByRemarks(conditions.getQueryFields()));
		if (!conditions.getRecordVoucher()) {
			whereSB.append(" and gv.status = '2'");
		}

		spareSql = selectSB.append(fromSB).append(whereSB).toString();
		return spareSql;
	}

	/**
	 * Produces two rows per month from the same grouped subquery: voucher_no 9999 labelled as the
	 * month total and 10000 labelled as the cumulative row. Both carry the month's debit and
	 * credit sums.
	 */
	private String findVoucherForSql(AccBookCommonConditionDto conditions) {
		StringBuffer selectSB = new StringBuffer();
		StringBuffer fromSB = new StringBuffer();
		StringBuffer whereSB = new StringBuffer();
		String voucherSql = "";
		selectSB.append("select \n");
		// Turns year and month into the month's last day. For month "02",
		// to_date('<year>-02','yyyy-mm') gives the first of February, last_day moves to its end,
		// and to_char formats it as yyyy-mm-dd.
		selectSB
				.append("    to_char(last_day( to_date('"
						+ escapeLiteral(conditions.getSetYear())
						+ "' || '-' || sumDetail.vou_month,'yyyy-mm')),'yyyy-mm-dd')    as vou_date,     \n");
		// 9999 and 10000 are above any real voucher number, so these rows sort after that date's
		// detail lines.
		selectSB.append("    9999    as voucher_no, \n");
		selectSB.append("    '本月合计'     as remark,    \n");
		selectSB.append("    sumDetail.deb_money as deb_money, \n");
		selectSB.append("    sumDetail.cre_money as cre_money, \n");
		selectSB.append("    sumDetail.balance   as balnace ,\n");
		selectSB.append("    ''  as summary,   \n");
		// isadjustperiod 1 also pushes the total rows after unadjusted details on the month's last
		// day.
		selectSB.append("        1   as isadjustperiod    \n");
		List selSummaryFields = getChosedForSF(conditions.getSummaryFields());
		if (selSummaryFields.size() != 0) {
			selectSB.append(this.getSqlBySF(selSummaryFields, conditions.getBreakElement()));
		}
		selectSB.append(" ," + "   '0' as main_line \n");
		selectSB.append(" ," + "    0  as detail_line \n");
		selectSB.append(" ,  '' as " + conditions.getBreakElement() + "_id \n");
		selectSB.append(" ,  '' as " + conditions.getBreakElement() + "_code \n");
		selectSB.append(" ,  '' as " + conditions.getBreakElement() + "_name \n");
		selectSB.append("from  \n");
		fromSB.append(this.findVoucherForSumSql(conditions));
		selectSB.append(fromSB).append(whereSB);
		// The second block repeats the whole select because each branch of the union needs its own
		// FROM subquery.
		selectSB.append("union all \n");
		selectSB.append("select \n");
		selectSB
				.append("    to_char(last_day( to_date('"
						+ escapeLiteral(conditions.getSetYear())
						+ "' || '-' || sumDetail.vou_month,'yyyy-mm')),'yyyy-mm-dd')    as vou_date,     \n");
		selectSB.append("    10000    as voucher_no, \n");
		selectSB.append("    '本年累计'     as remark,    \n");
		selectSB.append("    sumDetail.deb_money as deb_money, \n");
		selectSB.append("    sumDetail.cre_money as cre_money, \n");
		selectSB.append("    sumDetail.balance   as balnace ,\n");
		selectSB.append("    ''  as summary,   \n");
		selectSB.append("        1   as isadjustperiod    \n");
		selSummaryFields = getChosedForSF(conditions.getSummaryFields());
		if (selSummaryFields.size() != 0) {
			selectSB.append(this.getSqlBySF(selSummaryFields, conditions.getBreakElement()));
		}
		selectSB.append(" ," + "   '0' as main_line \n");
		selectSB.append(" ," + "    0  as detail_line \n");
		selectSB.append(" ,  '' as " + conditions.getBreakElement() + "_id \n");
		selectSB.append(" ,  '' as " + conditions.getBreakElement() + "_code \n");
		selectSB.append(" ,  '' as " + conditions.getBreakElement() + "_name \n");
		selectSB.append("from  \n");
		selectSB.append(findVoucherForSumSql(conditions));
		voucherSql = selectSB.toString();
		return voucherSql;
	}

	/**
	 * Subquery aliased sumDetail that returns one row per voucher month (characters 6–7 of
	 * vou_date), with summed debit and credit and a zero balance.
	 */
	private String findVoucherForSumSql(AccBookCommonConditionDto conditions) {

		StringBuffer subSql = new StringBuffer();
		subSql.append("(select              \n");
		subSql.append("    substr(gv.vou_date,6,2) as vou_month,  \n");
		subSql.append("    0 as balance,    \n");
		subSql.append("    sum(gvd.deb_money) as deb_money, \n");
		subSql.append("    sum(gvd.cre_money) as cre_money  \n");
		subSql.append("from                                 \n");

		subSql.append("    " + vouDetail + " gvd,           \n");
		subSql.append("  " + voucher + "  gv \n");

		subSql.append("where                              \n");
		subSql.append("    gvd.voucher_id = gv.voucher_id \n");
		// Type "0" with a selected year covers the whole year. Otherwise, with period mode, it
		// covers only the one period month. If neither flag is set, no month or adjustment filter
		// is added and every voucher of the year counts.
		if (conditions.getQueryType().equals("0")) {
			if (conditions.getSelectYear() && conditions.getAdjustVoucher()) {
				subSql.append("  and (gv.isadjustperiod = 1 or gv.isadjustperiod = 0) \n");
			} else if (conditions.getSelectYear() && !conditions.getAdjustVoucher()) {
				subSql.append("  and gv.isadjustperiod = 0 \n");
			} else if (conditions.getPeriod()) {
				subSql.append(" and substr(gv.vou_date,6,2) = '"
						+ escapeLiteral(conditions.getPeriodValue()) + "' \n");
				if (conditions.getAdjustVoucher()) {
					subSql.append("  and (gv.isadjustperiod = 1 or gv.isadjustperiod = 0) \n");
				} else {
					subSql.append("  and gv.isadjustperiod = 0 \n");
				}
			}
		} else if (conditions.getQueryType().equals("1")) {
			// For date queries the range is inclusive and compared as text, which relies on
			// vou_date using yyyy-mm-dd strings.
			if (conditions.isDateQuery() && !conditions.getAdjustVoucher()) {
				subSql.append(" and gv.vou_date >= '" + escapeLiteral(conditions.getStartTime()) + "' \n");
				subSql.append(" and gv.vou_date <= '" + escapeLiteral(conditions.getEndTime()) + "' \n");
				subSql.append("  and gv.isadjustperiod = 0 \n");
			} else if (conditions.isDateQuery() && conditions.getAdjustVoucher()) {
				subSql.append(" and gv.vou_date >= '" + escapeLiteral(conditions.getStartTime()) + "' \n");
				subSql.append(" and gv.vou_date <= '" + escapeLiteral(conditions.getEndTime()) + "' \n");
				subSql.append(" and (gv.isadjustperiod = 1 or gv.isadjustperiod = 0) \n");
			}

			// This is an independent if, so a condition object with both date and period flags
			// gets both sets of range filters.
			if (conditions.isPeriodQuery()) {
				if (conditions.isPeriodQuery() && !conditions.getAdjustVoucher()) {
					subSql.append(" and substr(gv.vou_date,6,2) >= '"
							+ escapeLiteral(conditions.getStartPeriod()) + "' \n");
					subSql.append(" and substr(gv.vou_date,6,2) <= '"
							+ escapeLiteral(conditions.getEndPeriod()) + "' \n");
					subSql.append(" and gv.isadjustperiod = 0 \n");
				} else if (conditions.isPeriodQuery() && conditions.getAdjustVoucher()) {
					subSql.append(" and substr(gv.vou_date,6,2) >= '"
							+ escapeLiteral(conditions.getStartPeriod()) + "' \n");
					subSql.append(" and substr(gv.vou_date,6,2) <= '"
							+ escapeLiteral(conditions.getEndPeriod()) + "' \n");
					subSql.append(" and (gv.isadjustperiod = 1 or gv.isadjustperiod = 0) \n");
				}
			}
		}

		subSql.append("   and gv.st_id='" + escapeLiteral(conditions.getStID()) + "'        \n");
		subSql.append("    and gv.set_year='" + escapeLiteral(conditions.getSetYear()) + "' \n");
		// The status filter matches the one on the detail and prior queries, so totals sum the
		// same vouchers that are listed.
		if (!conditions.getRecordVoucher()) {
			subSql.append(" and gv.status = '2' ");
		}

		subSql.append(this.getConsByQueryFields(conditions.getQueryFields()));
		subSql.append(" " + conditions.getAdvancedSql());
		subSql.append(" " + this.getConsByRemarks(conditions.getQueryFields()));
		// One output row per month. Both total blocks in findVoucherForSql depend on this grouping
		// to label each month.
		subSql.append(" group by substr(gv.vou_date,6,2) \n");
		subSql.append("  order by substr(gv.vou_date,6,2) ) sumDetail \n");
		return subSql.toString();
	}

	/**
	 * Lists the voucher detail lines of the queried range. These are the only rows whose
	 * summary-field columns, main_line and detail_line hold real values.
	 */
	private String findVoucherDetailForSql(AccBookCommonConditionDto conditions) {
		StringBuffer subSql = new StringBuffer();
		ManySubjectAccBookConditionDto multiDto = (ManySubjectAccBookConditionDto) conditions;
		subSql.append(" select  \n");
		subSql.append("     gv.vou_date as vou_date,     \n");
		subSql.append("     gv.voucher_no as voucher_no, \n");
		subSql.append("     gvd.remark as remark,        \n");
		subSql.append("     gvd.deb_money as deb_money,  \n");
		subSql.append("     gvd.cre_money as cre_money,  \n");
		subSql.append("     0             as balance   ,  \n");
		subSql.append("     gvd.summary   as summary,     \n");
		// The column order here must match the placeholder columns in the other builders, because
		// the union matches columns by position.
		subSql.append("     gv.isadjustperiod   as isadjustperiod    \n");
		List selSummaryFields = getChosedForSF(conditions.getSummaryFields());
		if (selSummaryFields.size() != 0) {
			// The helper returns "" when every selected field is the break element. No extra comma
			// is added in that case, so the column count matches getSqlBySF, which skips the same
			// fields.
			if (!getSummarySqlBySF(selSummaryFields, conditions.getBreakElement()).equals("")) {
				subSql.append(" , "
						+ getSummarySqlBySF(selSummaryFields, conditions.getBreakElement()));
			}

		}
		subSql.append(" ,   gvd.main_line as main_line \n");
		subSql.append(" ,   gvd.detail_line  as detail_line \n");
		// Real break element values. The other union branches return empty strings in these
		// positions.
		subSql.append(" ,  gvd." + multiDto.getBreakElement() + "_id \n");
		subSql.append(" ,  gvd." + multiDto.getBreakElement() + "_code \n");
		subSql.append(" ,  gvd." + multiDto.getBreakElement() + "_name \n");
		subSql.append(" from \n");
		subSql.append("     " + vouDetail + " gvd, ");
		subSql.append(" " + voucher + " gv \n");

		subSql.append(" where gv.voucher_id = gvd.voucher_id                   \n");
		subSql.append("     and gv.st_id='" + escapeLiteral(conditions.getStID()) + "'");
		subSql.append("     and gv.set_year='" + escapeLiteral(conditions.getSetYear()) + "'");
		// Same period and range rules as findVoucherForSumSql, so the listed lines and the monthly
		// totals cover the same vouchers.
		if (conditions.getQueryType().equals("0")) {
			if (conditions.getSelectYear() && conditions.getAdjustVoucher()) {
				subSql.append("  and (gv.isadjustperiod = 1 or gv.isadjustperiod = 0) \n");
			} else if (conditions.getSelectYear() && !conditions.getAdjustVoucher()) {
				subSql.append("  and gv.isadjustperiod = 0 \n");
			} else if (conditions.getPeriod()) {
				subSql.append(" and substr(gv.vou_date,6,2) = '"
						+ escapeLiteral(conditions.getPeriodValue()) + "' \n");
				if (conditions.getAdjustVoucher()) {
					subSql.append("  and (gv.isadjustperiod = 1 or gv.isadjustperiod = 0) \n");
				} else {
					subSql.append("  and gv.isadjustperiod = 0 \n");
				}
			}

		} else if (conditions.getQueryType().equals("1")) {
			if (conditions.isDateQuery() && !conditions.getAdjustVoucher()) {
				subSql.append("  and gv.vou_date >= '" + escapeLiteral(conditions.getStartTime()) + "' \n");
				subSql.append("  and gv.vou_date <= '" + escapeLiteral(conditions.getEndTime()) + "' \n");
				subSql.append("  and gv.isadjustperiod = 0 \n");
			} else if (conditions.isDateQuery() && conditions.getAdjustVoucher()) {
				subSql.append(" and gv.vou_date >= '" + escapeLiteral(conditions.getStartTime()) + "' \n");
				subSql.append(" and gv.vou_date <= '" + escapeLiteral(conditions.getEndTime()) + "' \n");
				subSql.append(" and (gv.isadjustperiod = 1 or gv.isadjustperiod = 0) \n");
			}

			if (conditions.isPeriodQuery()) {
				if (conditions.isPeriodQuery() && !conditions.getAdjustVoucher()) {
					subSql.append(" and substr(gv.vou_date,6,2) >= '"
							+ escapeLiteral(conditions.getStartPeriod()) + "' \n");
					subSql.append(" and substr(gv.vou_date,6,2) <= '"
							+ escapeLiteral(conditions.getEndPeriod()) + "' \n");
					subSql.append(" and gv.isadjustperiod = 0 \n");
				} else if (conditions.isPeriodQuery() && conditions.getAdjustVoucher()) {
					subSql.append(" and substr(gv.vou_date,6,2) >= '"
							+ escapeLiteral(conditions.getStartPeriod()) + "' \n");
					subSql.append(" and substr(gv.vou_date,6,2) <= '"
							+ escapeLiteral(conditions.getEndPeriod()) + "' \n");
					subSql.append(" and (gv.isadjustperiod = 1 or gv.isadjustperiod = 0) \n");
				}
			}

		}
		// The status filter is placed before the field and remark conditions, unlike in the other
		// builders. The order has no effect since every fragment is joined with "and".
		if (!conditions.getRecordVoucher()) {
			subSql.append(" and gv.status = '2'");
		}

		subSql.append(this.getConsByQueryFields(conditions.getQueryFields()));
		subSql.append(" " + this.getConsByRemarks(conditions.getQueryFields()));
		subSql.append(" " + conditions.getAdvancedSql());
		return subSql.toString();
	}

	/**
	 * Turns each selected field that is not the break element (compared case-insensitively) into
	 * "gvd.X_code". For fields A and B with break element B the result is "gvd.A_code".
	 */
	private String getSummarySqlBySF(List list, String ele_code) {
		StringBuffer whereSB = new StringBuffer();
		if (list == null || list.size() == 0) {
			whereSB.append(" and 1=1");
		} else {
			for (int i = 0; list != null && i < list.size(); i++) {
				QueryField field = (QueryField) list.get(i);
				if (field.isSelected()
						&& !field.getId().toUpperCase().equals(ele_code.toUpperCase())) {
					whereSB.append("gvd." + field.getId() + "_code , ");
				}
			}
		}
		// Nothing was appended, so "" is returned instead of cutting into an empty buffer.
		if (whereSB.toString().length() < 2) {
			return "";
		}
		return whereSB.toString().substring(0, whereSB.toString().length() - 2);
	}

	/**
	 * 根据“摘要”、“备注”的模糊查询给查询条件赋值
	 * 
	 * @param list
	 * @return sql
	 */

	private String getConsByRemarks(List list) {
		// A null or empty list yields " and 1=1", which keeps the appended WHERE valid. Selected
		// remark and summary fields become contains-style LIKE filters on the detail column.
		StringBuffer whereSB = new StringBuffer();
		if (list == null || list.size() == 0) {
			whereSB.append(" and 1=1");
		} else {
			for (int i = 0; list != null && i < list.size(); i++) {
				QueryField field = (QueryField) list.get(i);
				if (field.isSelected()) {
					// The id is matched case-insensitively, but the column is written with its
					// original case. Escaping only handles quotes, so % or _ in the search text
					// still act as wildcards.
					if (field.getId().toLowerCase().equals("remark")) {
						whereSB.append(" and " + "gvd." + field.getId() + " like '%"
								+ escapeLiteral(field.getCode()) + "%'");
					} else if (field.getId().toLowerCase().equals("summary")) {
						whereSB.append(" and " + "gvd." + field.getId() + " like '%"
								+ escapeLiteral(field.getCode()) + "%'");
					}
				}
			}
		}
		return whereSB.toString();
	}

	/**
	 * 从摘要栏目中选出勾选的项目，去掉“摘要”、“备注”
	 * 
	 * @param summaryFields
	 * @return
	 */
	private List getChosedForSF(List summaryFields) {
		// Keeps selected fields whose id is not exactly REMARK or SUMMARY. These become the extra
		// code columns in every union branch.
		List chosedList = new ArrayList();
		for (int i = 0; i < summaryFields.size(); i++) {
			QueryField qf = (QueryField) summaryFields.get(i);
			if (qf.isSelected() && !qf.getId().equals(MultiSubjectDAO.REMARK)
					&& !qf.getId().equals(MultiSubjectDAO.SUMMARY)) {
				chosedList.add(qf);
			}
		}
		return chosedList;
	}

	/**
	 * Builds " , ''  as X_code   " for each selected field except the break element, then trims
	 * two trailing spaces. The leading comma joins the result onto the select list.
	 */
	private String getSqlBySF(List selectedList, String ele_code) {
		StringBuffer sqlSB = new StringBuffer();
		if (selectedList == null || selectedList.size() == 0) {
			sqlSB.append(" and 1=1");
		} else {

			for (int i = 0; selectedList != null && i < selectedList.size(); i++) {
				QueryField field = (QueryField) selectedList.get(i);
				if (field.isSelected()
						&& !field.getId().toUpperCase().equals(ele_code.toUpperCase())) {
					// Empty-string placeholders let summary rows line up with the real gvd.X_code
					// columns from the detail branch.
					sqlSB.append(" , ''  as " + field.getId() + "_code   ");
				}
			}
		}

		// If every field matched the break element, nothing was appended and "" is returned, the
		// same as the detail helper.
		if (sqlSB.toString().length() < 2) {
			return "";
		}
		return sqlSB.toString().substring(0, sqlSB.toString().length() - 2);
	}

	/**
	 * Turns each selected field other than remark/summary into a condition on gvd.<id>_code. An
	 * empty code adds nothing, a single code becomes a prefix LIKE, and a comma-separated list is
	 * passed to SqlUtil.packInString.
	 */
	private String getConsByQueryFields(List list) {
		StringBuffer whereSB = new StringBuffer();
		if (list == null || list.size() == 0) {
			whereSB.append(" and 1=1");
		} else {
			for (int i = 0; list != null && i < list.size(); i++) {
				QueryField field = (QueryField) list.get(i);
				if (!field.getId().toLowerCase().equals("remark")
						&& !field.getId().toLowerCase().equals("summary")) {
					if (field.isSelected()) {
						// An empty selection code means no restriction on that field.
						if (field.getCode() == null || "".equalsIgnoreCase(field.getCode())) {

						} else if (field.getCode().indexOf(",") == -1) {
							// Prefix match: code "101" matches "101", "10101" and other codes that
							// start with it.
							whereSB.append(" and " + "gvd." + field.getId() + "_code like '"
									+ escapeLiteral(field.getCode()) + "%'");
						}
						String con = "";
						// A code containing a comma is not given a LIKE above.
						// SqlUtil.packInString receives the whole list and the column name and
						// builds the condition.
						if (field.getCode() != null && field.getCode().indexOf(",") != -1) {
							con = SqlUtil
									.packInString(field.getCode(), "gvd."
											+ field.getId().toString() + "_code");
							whereSB.append(" and " + con);
						}
					}
				}
			}
		}
		return whereSB.toString();
	}

	/**
	 * 转义字符串常量中的单引号，null 原样返回
	 */
	private static String escapeLiteral(String value) {
		// Null passes through unchanged, so string concatenation writes the text null into the
		// SQL.
		if (value == null) {
			return null;
		}
		// Doubling each single quote keeps the value inside its quoted SQL literal, for example
		// a'b becomes a''b.
		return value.replace("'", "''");
	}
}
