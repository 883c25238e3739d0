/*
 * Builds and runs SQL for a general-ledger total book. getQuerySql joins two parts. The first
 * holds opening-balance and prior-period rows tagged month '00'. The second holds one total row
 * per voucher month. Ordering by month puts the '00' rows first. getRemainNum and getAllVouNum
 * take a list of condition maps and split it into batches of at most MAX_CASE_WHEN_NUM. For each
 * batch they build a case-when that numbers every map. They run one query per batch through the
 * inherited dao and concatenate the rows in batch order.
 */
package com.milatec.gl.accbooknew.totalacc.dao;

import com.milatec.gl.accbooknew.common.dao.AccBookDAO;
import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.core.util.sys.SysParaUtil;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TotalAccDAO extends AccBookDAO {

	/**
	 * 单次查询case when表达式的最大列数
	 */
	private static final int MAX_CASE_WHEN_NUM = 100;

	@Override
	protected String getQuerySql(AccBookCondDTO condition) {
		StringBuffer sqlBuffer = new StringBuffer("select * from (");
		boolean isFirstAs = getFirstIsAs(condition.getGroupList(), "AS");
		sqlBuffer.append(getPrePeriodSql(condition, isFirstAs));
		sqlBuffer.append(" union all \n");
		sqlBuffer.append(getVoucherMonthSql(condition));
		// vou_month is '00' for the pre-period rows and the two-digit month elsewhere, so sorting
		// places the opening rows before the first month.
		sqlBuffer.append(") order by vou_month");
		return sqlBuffer.toString();
	}

	/**
	 * 年初数及上期发生SQL
	 * 
	 * @param condition
	 * @param isFirstAs
	 * @return
	 */
	private String getPrePeriodSql(AccBookCondDTO condition, boolean isFirstAs) {
		String stId = (condition.getSt_id() == null || condition.getSt_id().equals("")) ? SessionUtil
				.getUserInfoContext().getSetID() : condition.getSt_id();
		String pre = SysParaUtil.getTablePrefix(stId);
		StringBuffer sqlBuffer = new StringBuffer();
		sqlBuffer.append(" select \n");
		sqlBuffer
				.append("     decode(voucher_no,null,'上期发生','年初数') as remark, \n");
		sqlBuffer.append("     deb_money, \n");
		sqlBuffer.append("     cre_money, \n");
		sqlBuffer.append("     balance,   \n");
		sqlBuffer.append("     '00' as vou_month \n");
		sqlBuffer.append(" from ( ");
		sqlBuffer.append("  select voucher_no, \n");
		sqlBuffer.append("     sum(deb_money) as deb_money, \n");
		sqlBuffer.append("     sum(cre_money) as cre_money, \n");
		sqlBuffer.append("     sum(balance) as balance \n");
		sqlBuffer.append(" from ( \n");
		sqlBuffer.append("     select \n");
		sqlBuffer.append("         -1 as voucher_no, \n");
		sqlBuffer.append("         '年初数' as remark, \n");
		sqlBuffer.append("         sum(gvd.deb_money) as deb_money, \n");
		sqlBuffer.append("         sum(gvd.cre_money) as cre_money, \n");
		// When getFirstIsAs is true for "AS", stored balances are summed as they are. Otherwise
		// the sign is flipped by the first character of as_code. For assistBalanceWay 0, codes
		// starting '1' or '5' are negated. For any other value, all remaining codes are negated
		// instead.
		if (isFirstAs) {
			sqlBuffer.append("         sum(gvd.balance) as balance \n");
		} else {
			if (condition.getAssistBalanceWay() == 0) {
				sqlBuffer
						.append("         sum(case when substr(gvd.as_code,1,1) in ('1','5') then -gvd.balance else gvd.balance end) as balance \n");
			} else {
				sqlBuffer
						.append("         sum(case when substr(gvd.as_code,1,1) in ('1','5') then gvd.balance else -gvd.balance end) as balance \n");
			}
		}

		sqlBuffer
				.append(new StringBuffer().append("    from ").append(pre)
						.append("remain gvd where \n").toString());
		// Opening rows carry voucher_no -1. Vouchers dated before the query start date carry
		// voucher_no 0 with balance 0, so balance comes only from the remain table.
		sqlBuffer.append(getBaseWhereSql(condition, "gvd"));
		sqlBuffer.append(" union all \n");
		sqlBuffer.append(" select \n");
		sqlBuffer.append("     0 as voucher_no, \n");
		sqlBuffer.append("     '上期发生' as remark, \n");
		sqlBuffer.append("     sum(gvd.deb_money) as deb_money, \n");
		sqlBuffer.append("     sum(gvd.cre_money) as cre_money, \n");
		sqlBuffer.append("     0 as balance \n");
		sqlBuffer.append(" from \n");
		sqlBuffer
				.append(new StringBuffer().append("     ").append(pre)
						.append("voucher_detail gvd,").append(pre)
						.append("voucher gv \n").toString());
		sqlBuffer.append(" where gv.voucher_id = gvd.voucher_id  and  \n");
		sqlBuffer
				.append(new StringBuffer()
						.append("    ")
						.append(getVouWhereSql(condition, null, condition
								.getQueryDto().getStartDate(), false))
						.toString());
		sqlBuffer.append(" ) prePeriod \n");
		// Rollup adds a total row with a null voucher_no. The filter keeps the -1 row, labelled
		// 年初数, and the total row, labelled 上期发生, and drops the 0 row. Example: opening debit 100
		// and prior debit 50 give a 年初数 row of 100 and a 上期发生 row of 150.
		sqlBuffer.append("  group by rollup(voucher_no) )\n");
		sqlBuffer.append(" where voucher_no = -1 or voucher_no is null \n");
		return sqlBuffer.toString();
	}

	/**
	 * 按月本月合计SQL
	 * 
	 * @param condition
	 * @return
	 */
	private String getVoucherMonthSql(AccBookCondDTO condition) {
		String stId = (condition.getSt_id() == null || condition.getSt_id()
				.equals("")) ? SessionUtil.getUserInfoContext().getSetID()
				: condition.getSt_id();
		String pre = SysParaUtil.getTablePrefix(stId);
		StringBuffer sqlBuffer = new StringBuffer();
		sqlBuffer.append(" select \n");
		sqlBuffer.append("      '本月合计' as remark, \n");
		sqlBuffer.append("      sum(gvd.deb_money) as deb_money, \n");
		sqlBuffer.append("      sum(gvd.cre_money) as cre_money, \n");
		sqlBuffer.append("      0 as balance, \n");
		// For a vou_date written yyyy-MM-dd, characters 6–7 are the month, so rows group into one
		// total per month.
		sqlBuffer.append("      substr(gv.vou_date,6,2) as vou_month \n");
		sqlBuffer.append(" from \n");
		sqlBuffer
				.append(new StringBuffer().append("     ").append(pre)
						.append("voucher_detail gvd,").append(pre)
						.append("voucher gv \n").toString());
		sqlBuffer.append(" where gv.voucher_id = gvd.voucher_id and \n");
		sqlBuffer
				.append(new StringBuffer()
						.append("    ")
						.append(getVouWhereSql(condition, condition
								.getQueryDto().getStartDate(), condition
								.getQueryDto().getEndDate(), true)).toString());
		sqlBuffer.append(" group by substr(gv.vou_date,6,2) \n");
		return sqlBuffer.toString();
	}

	/**
	 * 查询明细数
	 * 
	 * @param condition
	 * @param condMap
	 * @return
	 */
	public List getRemainNum(AccBookCondDTO condition, List condMap) {
		int size = condMap.size();
		// 次数
		int total = (size % MAX_CASE_WHEN_NUM == 0) ? (size / MAX_CASE_WHEN_NUM)
				: (size / MAX_CASE_WHEN_NUM) + 1;
		List result = new ArrayList();
		for (int i = 0; i < total; i++) {
			int fromIndex = i * MAX_CASE_WHEN_NUM;
			int toIndex = size > (i + 1) * MAX_CASE_WHEN_NUM ? (i + 1)
					* MAX_CASE_WHEN_NUM : size;
			// seq restarts at 1 in each batch. The 150th map comes back as seq 50 of the second
			// batch, so callers must map seq using the batch offset.
			String sql = getAllRemainSql(condition,
					condMap.subList(fromIndex, toIndex));
			List list = dao.findBySql(sql);
			if (list != null && !list.isEmpty()) {
				result.addAll(list);
			}
		}
		return result;
	}

	/**
	 * 查询明细数SQL
	 * 
	 * @param condition
	 * @param condMap
	 * @return
	 */
	private String getAllRemainSql(AccBookCondDTO condition, List condMap) {
		String stId = (condition.getSt_id() == null || condition.getSt_id()
				.equals("")) ? SessionUtil.getUserInfoContext().getSetID()
				: condition.getSt_id();
		String remain = SysParaUtil.getRemainTable(stId);
		StringBuffer sqlBuffer = new StringBuffer("select * from (select ");
		sqlBuffer
				.append(new StringBuffer().append(getCasewhenSql(condMap))
						.append(" as seq from ").append(remain)
						.append(" gvd where ").toString());
		// The case-when labels each remain row with the number of the matching map. The extra
		// or-filter drops rows that match no map before grouping by that number.
		sqlBuffer.append(getBaseWhereSql(condition, "gvd", false));

		sqlBuffer.append(new StringBuffer().append(" and ")
				.append(packCondMapList(condMap)).toString());
		sqlBuffer.append(") group by seq ");
		return sqlBuffer.toString();
	}

	/**
	 * 封装条件列表，进行or拼接
	 * 
	 * @param condMap
	 * @return
	 */
	private String packCondMapList(List condMap) {
		StringBuffer sqlBuffer = new StringBuffer();
		sqlBuffer.append(" (");
		for (int i = 0; i < condMap.size(); i++) {
			sqlBuffer.append(new StringBuffer().append("(")
					.append(removeFirstAndStr(packCondMap((Map) condMap.get(i))))
					.append(")").toString());
			if (i != (condMap.size() - 1)) {
				sqlBuffer.append(" or ");
			}
		}
		sqlBuffer.append(" )");
		return sqlBuffer.toString();
	}

	/**
	 * Removes the first occurrence of "and" anywhere in the string, since replaceFirst matches a
	 * regex and not only a leading word.
	 */
	private String removeFirstAndStr(String sql) {
		return sql.replaceFirst("and", "");
	}

	/**
	 * 拼装caseWhen语句
	 * 
	 * @param condMap
	 * @return
	 */
	private String getCasewhenSql(List condMap) {
		StringBuffer sqlBuffer = new StringBuffer("(case ");
		Map conMap = null;
		// Branches are tested in list order, so a row that fits several maps gets the lowest
		// number. Numbers are 1-based positions within the list passed in, and " end)" is added
		// only after the last element.
		for (int i = 0; i < condMap.size(); i++) {
			conMap = (Map) condMap.get(i);
			sqlBuffer.append(" when (");
			sqlBuffer.append(removeFirstAndStr(packCondMap(conMap)));
			sqlBuffer.append(new StringBuffer().append(") then ").append(i + 1)
					.toString());
			if (i == (condMap.size() - 1)) {
				sqlBuffer.append(" end)");
			}
		}
		return sqlBuffer.toString();
	}

	/**
	 * Builds SQL that counts, for each condition number, how many distinct voucher months have
	 * matching detail rows.
	 */
	private String getVouNumSql(AccBookCondDTO condition, List condMap) {
		String stId = (condition.getSt_id() == null || condition.getSt_id()
				.equals("")) ? SessionUtil.getUserInfoContext().getSetID()
				: condition.getSt_id();
		String voucher = SysParaUtil.getVouMainTable(stId);
		String vouDetail = SysParaUtil.getVouDetailTable(stId);

		StringBuffer sqlBuffer = new StringBuffer(
				"select sum(seq)/seq as num,seq from");
		sqlBuffer
				.append("(select seq from (select substr(gv.vou_date,6,2) as vou_month,");
		sqlBuffer.append(new StringBuffer().append(getCasewhenSql(condMap))
				.append(" as seq from ").append(vouDetail).append(" gvd,")
				.append(voucher).append(" gv where gv.voucher_id = gvd.voucher_id and ")
				.toString());
		sqlBuffer.append(getVouWhereSql(condition, condition.getQueryDto()
				.getStartDate(), condition.getQueryDto().getEndDate(), true, false));
		sqlBuffer.append(new StringBuffer().append(" and ")
				.append(packCondMapList(condMap)).toString());
		// The inner grouping leaves one row per (month, seq) pair. Summing seq and dividing by seq
		// then counts those months. Example: seq 3 found in 4 months gives 12 / 3 = 4.
		sqlBuffer.append(" ) group by vou_month,seq )");
		sqlBuffer.append(" group by seq order by seq");
		return sqlBuffer.toString();
	}

	/**
	 * 查询凭证数
	 * 
	 * @param condition
	 * @param condMap
	 * @return
	 */
	public List getAllVouNum(AccBookCondDTO condition, List condMap) {
		int size = condMap.size();
		// 次数
		int total = (size % MAX_CASE_WHEN_NUM == 0) ? (size / MAX_CASE_WHEN_NUM)
				: (size / MAX_CASE_WHEN_NUM) + 1;
		List result = new ArrayList();
		// Batches exactly as getRemainNum does, with the same per-batch restart of seq.
		for (int i = 0; i < total; i++) {
			int fromIndex = i * MAX_CASE_WHEN_NUM;
			int toIndex = size > (i + 1) * MAX_CASE_WHEN_NUM ? (i + 1)
					* MAX_CASE_WHEN_NUM : size;
			String sql = getVouNumSql(condition, condMap.subList(fromIndex,
					toIndex));
			List list = dao.findBySql(sql);
			if (list != null && !list.isEmpty()) {
				result.addAll(list);
			}
		}
		return result;
	}

}
