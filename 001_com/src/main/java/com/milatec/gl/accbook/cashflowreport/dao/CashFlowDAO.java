/*
 * Builds SQL text for a cash-flow report from a condition object and runs it through the injected
 * GeneralDAO, returning the raw row list. Every builder casts the condition to MoneyFluxDto, so
 * callers must pass that subtype or get a ClassCastException. getLPBalMoney sums opening balances
 * from the remain view plus voucher amounts dated before the chosen period. getFlowInOutMoney
 * unions remain rows, cumulative voucher amounts and current-period amounts, keeps only voucher
 * details listed in gl_money_relation for the condition ID, then groups by account and optionally
 * by an assistant element. setDao must be called before either query.
 */
package com.milatec.gl.accbook.cashflowreport.dao;

import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.gl.configmanage.accset.dto.MoneyFluxDto;
import com.milatec.gl.configmanage.accset.dto.MoneyFluxTableDto;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.util.List;

public class CashFlowDAO implements ICashFlowDAO {

	/**
	 * Null until setDao runs, so both public methods throw NullPointerException if called first.
	 */
	private GeneralDAO dao;

	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}

	/**
	 * The outer select has aggregates and no group by, so the list holds a single row of balance,
	 * deb_money and cre_money.
	 */
	public List getLPBalMoney(AccBookCommonConditionDto conditionDto)
			throws Exception {

		List list = dao.findBySql(getLPBalSql(conditionDto));
		return list;

	}

	/**
	 * Rows come back one per account, or per account and element when an entry names an assistant,
	 * ordered by account code.
	 */
	public List getFlowInOutMoney(AccBookCommonConditionDto conditionDto)
			throws Exception {

		String sql = getFlowInOutSql(conditionDto);
		List list = null;
		list = dao.findBySql(sql);
		return list;

	}

	/**
	 * Derived table aliased moneyFlux; the join conditions in getFlowInOutSql refer to that alias,
	 * so renaming it breaks both voucher branches.
	 */
	private String getMoneyRelationSql(AccBookCommonConditionDto conditionDto) {
		StringBuffer moneySql = new StringBuffer();
		// include gl_money_relation
		moneySql.append(" (select \n");
		moneySql.append("     voucher_id,voucher_detail_id,config_id \n");
		moneySql.append(" from gl_money_relation \n");
		moneySql.append(" where config_id = '"
				+ conditionDto.getConditionID() + "' \n");
		moneySql.append(" ) moneyFlux ");
		return moneySql.toString();
	}

	/**
	 * 创建获取期初余额SQL：余额表数据加上所选期间之前的凭证发生额
	 */
	private String getLPBalSql(AccBookCommonConditionDto conditionDto) {
		MoneyFluxDto moneyFluxDto = (MoneyFluxDto) conditionDto;
		StringBuffer lastPeriodSB = new StringBuffer();
		lastPeriodSB.append(" select \n");
		lastPeriodSB.append("     sum(balance) as balance,     \n");
		lastPeriodSB.append("     sum(deb_money) as deb_money, \n");
		lastPeriodSB.append("     sum(cre_money) as cre_money  \n");
		lastPeriodSB.append(" from ( \n");
		lastPeriodSB.append(" select \n");
		//期初余额
		lastPeriodSB.append("     balance as balance \n");
		lastPeriodSB.append("     ,gvd.deb_money as deb_money \n");
		lastPeriodSB.append("     ,gvd.cre_money as cre_money \n");
		lastPeriodSB.append(" from vw_gl_remain gvd \n");
		lastPeriodSB.append("   where  1=1 \n");
		
		// The same account filter goes into both union branches; it works in each because the view
		// and the detail table are both aliased gvd.
		String st=getWhereLPBalSql(moneyFluxDto);//科目条件
		lastPeriodSB.append("     "+st +" \n");
		// st id
		lastPeriodSB.append("     and gvd.st_id = '" + moneyFluxDto.getStID()
				+ "' \n");
		// 核算年度的条件
		// 年度期初
		lastPeriodSB.append("     and gvd.set_year = '"
				+ moneyFluxDto.getSetYear() + "' \n");
		// Advanced SQL is appended raw after the where clause, so it must be empty or continue the
		// clause, e.g. start with "and".
		lastPeriodSB.append(" " + moneyFluxDto.getAdvancedSql());
		lastPeriodSB.append(" union  all \n");
		lastPeriodSB.append(" select \n");
		// A zero balance here means the outer sum adds only voucher amounts to the remain-view
		// balance.
		lastPeriodSB.append("     0 as balance, \n");
		lastPeriodSB.append("     gvd.deb_money as deb_money, \n");
		lastPeriodSB.append("     gvd.cre_money as cre_money  \n");
		lastPeriodSB
				.append(" from gl_voucher gv, gl_voucher_detail gvd \n");
		lastPeriodSB.append("   where  1=1 \n");
		lastPeriodSB.append("     "+st +" \n");
		// st id
		lastPeriodSB.append("     and gv.st_id = '" + moneyFluxDto.getStID()
				+ "' ");
		// 是否含未记账凭证
		if (!moneyFluxDto.getRecordVoucher()) {
			// Without the record-voucher flag only vouchers with status '2' count.
			lastPeriodSB.append(" and gv.status = '2' ");
		}
		lastPeriodSB.append("     and gv.voucher_id = gvd.voucher_id \n");
		// 年度
		lastPeriodSB.append("     and gv.set_year = '"
				+ moneyFluxDto.getSetYear() + "' \n");
		// With whole-year selection the month text substr(vou_date,6,2) must sort below '01',
		// which months '01' to '12' never do, so only remain figures count. With a period, months
		// sort as text below the period value: '05' keeps '01' to '04', but an unpadded '5' would
		// also keep '10' to '12'. With neither flag no date filter applies.
		if (moneyFluxDto.getSelectYear()) {
			if (moneyFluxDto.getAdjustVoucher()) {
				// 全年含调整期凭证
				lastPeriodSB.append("  and (gv.isadjustperiod = 1 or " +
						"gv.isadjustperiod = 0) and substr(gv.vou_date,6,2) < '01' \n");
			} else {
				lastPeriodSB.append("  and ( gv.isadjustperiod = 0)  " +
						"and substr(gv.vou_date,6,2) < '01' \n");
			}
		} else if (moneyFluxDto.getPeriod()) {
			// 期间判断
			lastPeriodSB.append("     and substr(gv.vou_date,6,2) < '"
					+ moneyFluxDto.getPeriodValue() + "' \n");
			// Including adjustment vouchers admits isadjustperiod 1 or 0; otherwise only 0.
			if (moneyFluxDto.getAdjustVoucher()) {
				// 调整期的限制
				lastPeriodSB.append("  and (gv.isadjustperiod = 1 or gv.isadjustperiod = 0) \n");
			}else{
				lastPeriodSB.append("  and ( gv.isadjustperiod = 0) \n");
			}
		}
		lastPeriodSB.append(" " + moneyFluxDto.getAdvancedSql());
		lastPeriodSB.append(" ) \n");
		return lastPeriodSB.toString();
	}

	
	/**
	 * Turns a comma-separated code list into one parenthesised group of prefix matches, e.g.
	 * "1001,1002" gives as_code like '1001%' or as_code like '1002%'. An empty string splits into
	 * one empty element, giving like '%', which matches every code; a null code string throws
	 * NullPointerException.
	 */
	private String getWhereLPBalSql(MoneyFluxDto moneyFluxDto){
		StringBuffer whereSB = new StringBuffer();
		
		String balanceSubject = moneyFluxDto.getBalanceSubjectCode();
		String[] balanceSubjectCode = balanceSubject.split(",");
		if (balanceSubjectCode == null) {
			return "";
		}
		if (balanceSubjectCode.length == 1){
			whereSB.append(" and ( gvd.as_code  like '"+ balanceSubjectCode[0] +"%' \n");
		}else{
			whereSB.append(" and ( gvd.as_code  like '"+ balanceSubjectCode[0] +"%' \n");
		}

		// Codes after the first are joined with or inside the group opened above.
		for (int i = 1 ; i<balanceSubjectCode.length; i++){
			whereSB.append(" or gvd.as_code like '"+ balanceSubjectCode[i] +"%' \n");
		}
		whereSB.append(" ) \n");
		return whereSB.toString();
		
		
	}
	
	/**
	 * 创建获取发生额SQL：余额表数据、累计发生额与本期发生额，按科目及辅助项分组
	 */
	private String getFlowInOutSql(AccBookCommonConditionDto conditionDto) {
		// Each of the three union branches must emit the same columns in the same order, because
		// union all pairs columns by position. The remain branch outputs only zeros, so it
		// contributes group keys and makes accounts with remain rows appear even without vouchers.
		// The outer select and group by both use getGroupCondition, so they always name the same
		// key columns.
		StringBuffer flowInOutSB = new StringBuffer();
		flowInOutSB.append(" select \n");
		flowInOutSB.append("     sum(balance) as balance, \n");
		flowInOutSB.append("     sum(cur_deb_money) as cur_deb_money, \n");
		flowInOutSB.append("     sum(cur_cre_money) as cur_cre_money, \n");
		flowInOutSB.append("     sum(deb_money) as deb_money, \n");
		flowInOutSB.append("     sum(cre_money) as cre_money, \n");
		// select grouping
		flowInOutSB.append(""
				+ getGroupCondition(conditionDto));
		flowInOutSB.append(" from   \n");
		flowInOutSB.append(" (      \n");
		// select remain rows
		flowInOutSB.append(" select \n");
		flowInOutSB.append("     0 as balance \n");
		flowInOutSB.append("     ,0 as deb_money \n");
		flowInOutSB.append("     ,0 as cre_money, \n");
		flowInOutSB.append("     0 as cur_deb_money, \n");
		flowInOutSB.append("     0 as cur_cre_money, \n");
		// Supplies as_id, as_code and, when any entry names an assistant, ele_id and ele_code,
		// which the outer query reads through alias gvd.
		flowInOutSB.append(""
				+ getGroupingCondition(conditionDto));
		flowInOutSB.append(" from vw_gl_remain gvd   \n");
		// where condition
		flowInOutSB.append(" where 1=1   ");
		// st id
		flowInOutSB.append("     and gvd.st_id = '" + conditionDto.getStID()
				+ "' \n");
		// 核算年度的条件
		// 年度期初
		flowInOutSB.append("     and gvd.set_year = '"
				+ conditionDto.getSetYear() + "' \n");
		// Limits remain rows to accounts whose codes start with an inflow or outflow entry's
		// account code.
		flowInOutSB.append(getInOutAsWhereSql(conditionDto));
		flowInOutSB.append(" " + conditionDto.getAdvancedSql());
		flowInOutSB.append(" union  all \n");
		// select accumulated money
		flowInOutSB.append(" select \n");
		flowInOutSB.append("     0 as balance, \n");
		flowInOutSB.append("     gvd.deb_money as deb_money, \n");
		flowInOutSB.append("     gvd.cre_money as cre_money, \n");
		flowInOutSB.append("     0 as cur_deb_money, \n");
		flowInOutSB.append("     0 as cur_cre_money,  \n");
		flowInOutSB.append(""
				+ getGroupingCondition(conditionDto));
		flowInOutSB.append(" from gl_voucher gv, gl_voucher_detail gvd \n");
		// Joining moneyFlux restricts voucher details to those mapped to this configuration.
		flowInOutSB.append(" , " + getMoneyRelationSql(conditionDto) + "");
		// link money relation config id
		flowInOutSB.append(" where 1=1   ");
		flowInOutSB.append("     and gvd.voucher_id = moneyFlux.voucher_id   \n");
		flowInOutSB
				.append("     and gvd.voucher_detail_id = moneyFlux.voucher_detail_id   \n");
		
		// 是否含未记账凭证
		if (!conditionDto.getRecordVoucher()) {
			flowInOutSB.append(" and gv.status = '2'");
		}
		// 年度
		flowInOutSB.append("     and gv.set_year = '"
				+ conditionDto.getSetYear() + "' \n");
		// where status/period condition
		flowInOutSB.append("     and gv.voucher_id = gvd.voucher_id  \n");
		// 截至所选期间（含）的期间与调整期条件
		flowInOutSB
				.append("     "
						+ getCommonSql((MoneyFluxDto) conditionDto, 
								true));
		// Each branch has its own where clause, so the account filter must be repeated in all
		// three.
		flowInOutSB.append(getInOutAsWhereSql(conditionDto));
		flowInOutSB.append(" union  all \n");
		// select current period money
		flowInOutSB.append(" select \n");
		flowInOutSB.append("      0 as balance,   \n");
		flowInOutSB.append("      0 as deb_money, \n");
		flowInOutSB.append("      0 as cre_money, \n");
		// Only this branch fills the cur_ columns; the cumulative branch fills deb_money and
		// cre_money.
		flowInOutSB.append("      gvd.deb_money as cur_deb_money, \n");
		flowInOutSB.append("      gvd.cre_money as cur_cre_money, \n");
		flowInOutSB.append(""
				+ getGroupingCondition(conditionDto));
		flowInOutSB.append(" from gl_voucher gv, gl_voucher_detail gvd \n");
		flowInOutSB.append(" , " + getMoneyRelationSql(conditionDto) + "");
		// link money relation config id
		flowInOutSB.append(" where 1=1   ");
		flowInOutSB.append("     and gvd.voucher_id = moneyFlux.voucher_id   \n");
		// 是否含未记账凭证
		if (!conditionDto.getRecordVoucher()) {
			flowInOutSB.append(" and gv.status = '2'");
		}
		flowInOutSB
				.append("     and gvd.voucher_detail_id = moneyFlux.voucher_detail_id   \n");
		// 核算年度的条件
		flowInOutSB.append("     and gv.set_year = '"
				+ conditionDto.getSetYear() + "' \n");
		// where status/period condition
		flowInOutSB.append("     and gv.voucher_id = gvd.voucher_id  \n");
		// false selects the equality month test, so this branch covers only the chosen period.
		flowInOutSB
				.append("     "
						+ getCommonSql((MoneyFluxDto) conditionDto,
								false));
		flowInOutSB.append(getInOutAsWhereSql(conditionDto));
		// Aliasing the union as gvd lets the group by and order by strings refer to gvd columns.
		flowInOutSB.append(" ) gvd \n");
		// group condition
		flowInOutSB.append("group by "
				+ getGroupCondition(conditionDto));
		// select order condition
		flowInOutSB.append(" order by "
				+ getOrderCondition(conditionDto));
		// Prints the full SQL to standard output on every call.
		System.out.println(flowInOutSB.toString());
		return flowInOutSB.toString();
	}

	/**
	 * Joins the account codes of both lists into one prefix-match group, e.g. codes 1001 and 2202
	 * give " and (  gvd.as_code like '1001%' or  gvd.as_code like '2202%'  ) ". With no entries it
	 * returns an empty string and adds no filter.
	 */
	private String getInOutAsWhereSql(AccBookCommonConditionDto conditionDto) {
		String sql = "";
		MoneyFluxDto moneyFluxDto = (MoneyFluxDto) conditionDto;
		// influx information
		List influxList = moneyFluxDto.getInfluxInformation();
		// outflux information
		List outfluxList = moneyFluxDto.getOutfluxInformation();
		if (influxList != null) {
			for (int i = 0; i < influxList.size(); i++) {
				MoneyFluxTableDto moneyFluxTableDto = (MoneyFluxTableDto) influxList
						.get(i);
				sql = sql + " gvd.as_code like '"
						+ moneyFluxTableDto.getAccountCode() + "%' or ";
			}
		}
		if (influxList != null) {
			for (int i = 0; i < outfluxList.size(); i++) {
				MoneyFluxTableDto moneyFluxTableDto = (MoneyFluxTableDto) outfluxList
						.get(i);
				sql = sql + " gvd.as_code like '"
						+ moneyFluxTableDto.getAccountCode() + "%' or ";
			}
		}

		if (sql.length() > 0) {
			// Drops the trailing "or " (three characters) left by the last loop pass.
			sql = sql.substring(0, sql.length() - 3);
			sql = " and ( " + sql + " ) ";
		}
		return sql;
	}

	/**
	 * Each entry with a non-null assistant adds a when branch mapping its account prefix to
	 * gvd.<assistant>_id and _code, or to '' when the assistant is blank; entries with a null
	 * assistant add nothing. A case takes its first matching when, so inflow entries win over
	 * outflow entries on overlapping prefixes. Both lists must be non-null because size is called
	 * on them.
	 */
	private String getGroupingCondition(AccBookCommonConditionDto conditionDto) {
		String grouping = "";
		MoneyFluxDto moneyFluxDto = (MoneyFluxDto) conditionDto;
		List influxList = moneyFluxDto.getInfluxInformation();
		List outfluxList = moneyFluxDto.getOutfluxInformation();
		String strId = "";
		String strCode = "";
		if (influxList.size() != 0) {
			for (int i = 0; i < influxList.size(); i++) {
				MoneyFluxTableDto moneyFluxTableDto = (MoneyFluxTableDto) influxList
						.get(i);
				if (moneyFluxTableDto.getAssistant() != null
						&& moneyFluxTableDto.getAssistant() != "") {
					if (!"".equals(moneyFluxTableDto.getAssistant().trim())) {
						strId = strId + " when gvd.as_code like '"
								+ moneyFluxTableDto.getAccountCode()
								+ "%' then " + "gvd."
								+ moneyFluxTableDto.getAssistant() + "_id ";
						strCode = strCode + " when gvd.as_code like '"
								+ moneyFluxTableDto.getAccountCode()
								+ "%' then " + "gvd."
								+ moneyFluxTableDto.getAssistant() + "_code ";
					} else {
						strId = strId + " when gvd.as_code like '"
								+ moneyFluxTableDto.getAccountCode()
								+ "%' then " + "'' ";
						strCode = strCode + " when gvd.as_code like '"
								+ moneyFluxTableDto.getAccountCode()
								+ "%' then " + "'' ";
					}
				}
			}
		}
		if (outfluxList.size() != 0) {
			for (int i = 0; i < outfluxList.size(); i++) {
				MoneyFluxTableDto moneyFluxTableDto = (MoneyFluxTableDto) outfluxList
						.get(i);
				if (moneyFluxTableDto.getAssistant() != null
						&& moneyFluxTableDto.getAssistant() != "") {
					if (!"".equals(moneyFluxTableDto.getAssistant().trim())) {
						strId = strId + " when gvd.as_code like '"
								+ moneyFluxTableDto.getAccountCode()
								+ "%' then " + "gvd."
								+ moneyFluxTableDto.getAssistant() + "_id ";
						strCode = strCode + " when gvd.as_code like '"
								+ moneyFluxTableDto.getAccountCode()
								+ "%' then " + "gvd."
								+ moneyFluxTableDto.getAssistant() + "_code ";
					} else {
						strId = strId + " when gvd.as_code like '"
								+ moneyFluxTableDto.getAccountCode()
								+ "%' then " + "'' ";
						strCode = strCode + " when gvd.as_code like '"
								+ moneyFluxTableDto.getAccountCode()
								+ "%' then " + "'' ";
					}
				}
			}
		}
		// Reference comparison works here because strId is still the literal "" unless a branch
		// appended to it.
		if (strId != "") {
			strId = " ( case " + strId + " else '' end ) as ele_id ,";
		}
		if (strCode != "") {
			strCode = " ( case " + strCode + " else '' end ) as ele_code ";
		}
		// Resulting column order is as_id, ele_id, as_code, ele_code; all three union branches
		// call this method, so their positions line up.
		if (strId != "") {
			strId = " gvd.as_id as as_id, " + strId;
		} else {
			strId = " gvd.as_id as as_id, " ;
		}
		if (strCode != "") {
			strCode = "gvd.as_code as as_code, " + strCode;
		} else {
			strCode = "gvd.as_code as as_code" ;
		}
		grouping = strId + " " + strCode;
		return grouping;
	}

	/**
	 * Adds ele_code to the sort when any entry has a non-null assistant that is not the literal ""
	 * instance, the same test that decides whether getGroupingCondition emits the ele columns. A
	 * whitespace-only assistant still counts, since that case still emits '' columns.
	 */
	private String getOrderCondition(AccBookCommonConditionDto conditionDto) {
		String order = "";
		boolean isExistEle = false;
		MoneyFluxDto moneyFluxDto = (MoneyFluxDto) conditionDto;
		List influxList = moneyFluxDto.getInfluxInformation();
		List outfluxList = moneyFluxDto.getOutfluxInformation();
		for (int i = 0; i < influxList.size(); i++) {
			MoneyFluxTableDto moneyFluxTableDto = (MoneyFluxTableDto) influxList
					.get(i);
			if (moneyFluxTableDto.getAssistant() != ""
					&& moneyFluxTableDto.getAssistant() != null) {
				isExistEle = true;
				if (isExistEle)
					break;
			}
		}
		for (int i = 0; i < outfluxList.size(); i++) {
			MoneyFluxTableDto moneyFluxTableDto = (MoneyFluxTableDto) outfluxList
					.get(i);
			if (moneyFluxTableDto.getAssistant() != ""
					&& moneyFluxTableDto.getAssistant() != null) {
				isExistEle = true;
				if (isExistEle)
					break;
			}
		}

		if (!isExistEle) {
			order = " gvd.as_code ";
		} else {
			order = " gvd.as_code , gvd.ele_code ";
		}
		return order;
	}

	/**
	 * Uses the same assistant test as getOrderCondition; it must stay in step with
	 * getGroupingCondition, or the group by names an ele column that was never selected or misses
	 * one that was.
	 */
	private String getGroupCondition(AccBookCommonConditionDto conditionDto) {
		String order = "";
		boolean isExistEle = false;
		MoneyFluxDto moneyFluxDto = (MoneyFluxDto) conditionDto;
		List influxList = moneyFluxDto.getInfluxInformation();
		List outfluxList = moneyFluxDto.getOutfluxInformation();
		for (int i = 0; i < influxList.size(); i++) {
			MoneyFluxTableDto moneyFluxTableDto = (MoneyFluxTableDto) influxList.get(i);
			if (moneyFluxTableDto.getAssistant() != ""
					&& moneyFluxTableDto.getAssistant() != null) {
				isExistEle = true;
				if (isExistEle)
					break;
			}
		}
		for (int i = 0; i < outfluxList.size(); i++) {
			MoneyFluxTableDto moneyFluxTableDto = (MoneyFluxTableDto) outfluxList.get(i);
			if (moneyFluxTableDto.getAssistant() != ""
					&& moneyFluxTableDto.getAssistant() != null) {
				isExistEle = true;
				if (isExistEle)
					break;
			}
		}

		if (!isExistEle) {
			order = " gvd.as_id,gvd.as_code ";
		} else {
			order = " gvd.as_id,gvd.as_code,gvd.ele_id,gvd.ele_code ";
		}
		return order;
	}

	/**
	 * 凭证公共条件：账套、期间（累计为小于等于，本期为等于）、调整期及高级条件
	 */
	private String getCommonSql(MoneyFluxDto moneyFluxDto,
			boolean isSumMoney) {
		StringBuffer commonSB = new StringBuffer();
		// st id
		commonSB.append("     and gv.st_id = '" + moneyFluxDto.getStID()
				+ "' ");
		
		// 选择年度
		if (moneyFluxDto.getSelectYear()) {
			// Whole-year selection applies no month test, so the cumulative and current branches
			// select the same vouchers and cur_ amounts equal the cumulative ones.
			if (moneyFluxDto.getAdjustVoucher()) {
				// 全期含调整期凭证
				commonSB
						.append("  and (gv.isadjustperiod = 1 or gv.isadjustperiod = 0) \n");
			} else {
				commonSB.append("  and ( gv.isadjustperiod = 0) \n");
			}
		} else if (moneyFluxDto.getPeriod()) {
			// Cumulative uses <= and current uses =, e.g. period '03' gives months '01' to '03'
			// for the cumulative branch and only '03' for the current one.
			if (isSumMoney) {
				commonSB.append("     and substr(gv.vou_date,6,2) <= '"
						+ moneyFluxDto.getPeriodValue() + "' \n");
			} else {
				commonSB.append("     and substr(gv.vou_date,6,2) = '"
						+ moneyFluxDto.getPeriodValue() + "' \n");
			}
			if (moneyFluxDto.getAdjustVoucher()) {
				commonSB
						.append("  and (gv.isadjustperiod = 1 or gv.isadjustperiod = 0) \n");
			} else {
				commonSB.append("  and ( gv.isadjustperiod = 0) \n");
			}
		}
		
		// Advanced SQL lands here, before the account filter that getFlowInOutSql appends next.
		commonSB.append(" " + moneyFluxDto.getAdvancedSql());
		return commonSB.toString();
	}

}
