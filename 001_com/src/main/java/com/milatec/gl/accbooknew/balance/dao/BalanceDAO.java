/*
 * Builds the SQL for the account balance book query. The builder is chosen by isQueryInBalTable
 * from the parent class: one builder reads a balance summary table, the other reads the remain
 * table plus the joined voucher header and detail tables. Both builders produce the same shape of
 * query. Up to four sub-selects are joined with union all, each filling only its own money columns
 * and zeros elsewhere. The rows are then summed per group field list, and any group whose seven
 * sums are all zero is dropped. Where clauses come from the parent helpers getBaseWhereSql,
 * getBalWhereSql and getVouWhereSql.
 */
package com.milatec.gl.accbooknew.balance.dao;

import com.milatec.gl.accbooknew.common.dao.AccBookDAO;
import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.core.util.DateUtil;
import com.milatec.gl.core.util.sys.SysParaUtil;
import com.milatec.pf.util.sessionmanager.SessionUtil;

/**
 * 科目余额表账簿的数据库查询类
 * @see com.milatec.gl.accbooknew.common.dao.AccBookDAO
 */
public class BalanceDAO extends AccBookDAO {
	
	/**
	 * 根据条件获取科目余额表账簿查询时的主要的查询基础的SQL语句
	 * 根据查询条件选择使用的查询表--余额表还是凭证明细表
	 * @see com.milatec.gl.accbooknew.common.dao.AccBookDAO#getQuerySql(com.milatec.gl.accbooknew.common.dto.AccBookCondDTO)
	 */
	protected String getQuerySql(AccBookCondDTO condition) {
		// isQueryInBalTable is inherited from AccBookDAO and decides which table family the query
		// reads.
		if(isQueryInBalTable(condition))
			return getBalanceQuerySql(condition);
		else
			return getNormalQuerySql(condition);
	}

	/**
	 * Each union branch must list its seven money columns in the same order, followed by
	 * groupField, because union all matches columns by position. The period_code=0 rows supply
	 * balance, movements before the start date supply fdeb/fcre, movements up to the end date
	 * supply deb/cre, and movements from the start date to the end date supply cur_deb/cur_cre.
	 */
	private String getBalanceQuerySql(AccBookCondDTO condition){
		StringBuffer sqlBuffer = new StringBuffer();
		sqlBuffer.append("select * from " +
				"(select sum(fdeb_money) as fdeb_money,sum(fcre_money) as fcre_money," +
				"sum(balance) as balance,sum(deb_money) as deb_money,sum(cre_money) as cre_money," +
				"sum(cur_deb_money) as cur_deb_money,sum(cur_cre_money) as cur_cre_money,");
		// The trailing comma is stripped because the same text ends every select list and is also
		// reused in group by and order by, where a dangling comma would be invalid SQL; for
		// example, "x,y," becomes "x,y".
		String groupField = getGroupFieldSql(condition.getGroupList(),true);
		if(groupField.endsWith(","))
			groupField = groupField.substring(0,groupField.length()-1);
		//获取查询的余额表
		String balTable = SysParaUtil.getVouBalTable(
				condition.getSt_id());
		sqlBuffer.append(groupField);
		sqlBuffer.append(" from (" +
				"select gvd.balance as balance,0 as fdeb_money,0 as fcre_money,0 as deb_money,0 as cre_money," +
				"0 as cur_deb_money,0 as cur_cre_money,");
		sqlBuffer.append(groupField);
		// The rows with period_code=0 are the only source of the balance column in this variant.
		sqlBuffer.append(" from " + balTable + " gvd where gvd.period_code=0 and ");
		//获取条件的基础SQL
		sqlBuffer.append(getBaseWhereSql(condition,"gvd"));
		//-----------获取起始日期(期初余额)---------
		String month = DateUtil.getMonth(condition.getQueryDto().getStartDate());
		// The month is compared as a string. For a January start date, the opening balance is the
		// period_code=0 row alone. For any other month, the movements before the start date are
		// added into fdeb/fcre.
		if(!month.equalsIgnoreCase("1")){//不是1月时,加上起始日期之前的借贷发生额
			sqlBuffer.append(" union all " +
					"select 0 as balance,gvd.deb_money as fdeb_money,gvd.cre_money as fcre_money,0 as deb_money,0 as cre_money," +
					"0 as cur_deb_money,0 as cur_cre_money,");
			sqlBuffer.append(groupField);
			sqlBuffer.append(" from " + balTable + " gvd where ");
			//获取条件查询的where SQL语句
			sqlBuffer.append(getBalWhereSql(condition, null,
				condition.getQueryDto().getStartDate(),false));
		}
		//--------- 结束日期 (期末余额) --------
		sqlBuffer.append(" union all " +
				"select 0 as balance,0 as fdeb_money,0 as fcre_money,gvd.deb_money,gvd.cre_money," +
				"0 as cur_deb_money,0 as cur_cre_money,");
		sqlBuffer.append(groupField);
		sqlBuffer.append(" from " + balTable + " gvd where ");
		//获取条件查询的where SQL语句
		sqlBuffer.append(getBalWhereSql(condition, null,condition.getQueryDto().getEndDate(),true));
		//--------本期-------
		sqlBuffer.append(" union all " +
				"select 0 as balance,0 as fdeb_money,0 as fcre_money,0 as deb_money,0 as cre_money," +
				"gvd.deb_money as cur_deb_money,gvd.cre_money as cur_cre_money,");
		sqlBuffer.append(groupField);
		sqlBuffer.append(" from " + balTable + " gvd where ");
		//获取条件查询的where SQL语句
		sqlBuffer.append(getBalWhereSql(condition, 
				condition.getQueryDto().getStartDate(),condition.getQueryDto().getEndDate(),true));
		// The same stripped field list is used for grouping and ordering, so every group field
		// must appear in the select list of each branch.
		sqlBuffer.append(" ) group by ").append(groupField);
		sqlBuffer.append(" order by ").append(groupField);
		// Groups whose seven sums are all zero are filtered out here.
		sqlBuffer.append(" ) where balance <> 0 or fdeb_money <> 0 or fcre_money <> 0 or " +
				"deb_money <> 0 or cre_money <> 0 or cur_deb_money <> 0 or cur_cre_money <> 0");
		return sqlBuffer.toString();
	}
	/**
	 * The shape matches getBalanceQuerySql, but the opening row comes from the remain table and
	 * the movements come from voucher header/detail joins. Unlike the balance variant, this one
	 * falls back to the session's set ID when st_id is null or empty.
	 */
	private String getNormalQuerySql(AccBookCondDTO condition){
		//如果条件中没有账套id,则取登录的账套
		String stId = (condition.getSt_id() == null || condition.getSt_id().equals(""))?
				SessionUtil.getUserInfoContext().getSetID():condition.getSt_id();
		//获取余额表
		String remain = SysParaUtil.getRemainTable(stId);
		//凭证主表
		String voucher = SysParaUtil.getVouMainTable(stId);
		//明细表
		String vouDetail = SysParaUtil.getVouDetailTable(stId);
		StringBuffer sqlBuffer = new StringBuffer();
		sqlBuffer.append("select * from " +
				"(select sum(fdeb_money) as fdeb_money,sum(fcre_money) as fcre_money," +
				"sum(balance) as balance,sum(deb_money) as deb_money,sum(cre_money) as cre_money," +
				"sum(cur_deb_money) as cur_deb_money,sum(cur_cre_money) as cur_cre_money,");
		String groupField = getGroupFieldSql(condition.getGroupList(),true);
		//分组字段以","结尾时,去掉
		if(groupField.endsWith(","))
			groupField = groupField.substring(0,groupField.length()-1);
		sqlBuffer.append(groupField);
		// The remain table's deb_money and cre_money are placed into fdeb/fcre next to balance, so
		// its opening movements count toward the prior debit/credit totals.
		sqlBuffer.append(" from (" +
				"select gvd.balance as balance,gvd.deb_money  as fdeb_money,gvd.cre_money  as fcre_money," +
				"0 as deb_money,0 as cre_money," +
				"0 as cur_deb_money,0 as cur_cre_money,");
		sqlBuffer.append(groupField);
		sqlBuffer.append(" from " + remain + " gvd where ");
		//获取条件的基础SQL
		sqlBuffer.append(getBaseWhereSql(condition,"gvd"));

		//-----------获取起始日期(期初余额)---------
		String month = DateUtil.getMonth(condition.getQueryDto().getStartDate());
		if(!month.equalsIgnoreCase("1")){//不是1月时,加上起始日期之前的借贷发生额
			sqlBuffer.append(" union all " +
					"select 0 as balance,gvd.deb_money as fdeb_money,gvd.cre_money as fcre_money,0 as deb_money,0 as cre_money," +
					"0 as cur_deb_money,0 as cur_cre_money,");
			sqlBuffer.append(groupField);
			// The voucher header and detail are joined on voucher_id, and getVouWhereSql supplies
			// the remaining filter.
			sqlBuffer.append(" from " + voucher + " gv," + vouDetail + " gvd where gv.voucher_id = gvd.voucher_id and ");
			//获取条件查询的where SQL语句
			sqlBuffer.append(getVouWhereSql(condition, null,
				condition.getQueryDto().getStartDate(),false));
		}
		//--------- 结束日期 (期末余额) --------
		sqlBuffer.append(" union all " +
				"select 0 as balance,0 as fdeb_money,0 as fcre_money,gvd.deb_money,gvd.cre_money," +
				"0 as cur_deb_money,0 as cur_cre_money,");
		sqlBuffer.append(groupField);
		sqlBuffer.append(" from " + voucher + " gv," + vouDetail + " gvd where gv.voucher_id = gvd.voucher_id and ");
		//获取条件查询的where SQL语句
		sqlBuffer.append(getVouWhereSql(condition, null,condition.getQueryDto().getEndDate(),true));
		//--------本期-------
		sqlBuffer.append(" union all " +
				"select 0 as balance,0 as fdeb_money,0 as fcre_money,0 as deb_money,0 as cre_money," +
				"gvd.deb_money as cur_deb_money,gvd.cre_money as cur_cre_money,");
		sqlBuffer.append(groupField);
		sqlBuffer.append(" from " + voucher + " gv," + vouDetail + " gvd where gv.voucher_id = gvd.voucher_id and ");
		//获取条件查询的where SQL语句
		sqlBuffer.append(getVouWhereSql(condition, 
				condition.getQueryDto().getStartDate(),condition.getQueryDto().getEndDate(),true));
		// Grouping, ordering and zero filtering are the same as in the balance-table variant.
		sqlBuffer.append(" ) group by ").append(groupField);
		sqlBuffer.append(" order by ").append(groupField);
		sqlBuffer.append(" ) where balance <> 0 or fdeb_money <> 0 or fcre_money <> 0 or " +
				"deb_money <> 0 or cre_money <> 0 or cur_deb_money <> 0 or cur_cre_money <> 0");
		return sqlBuffer.toString();
	}
}
