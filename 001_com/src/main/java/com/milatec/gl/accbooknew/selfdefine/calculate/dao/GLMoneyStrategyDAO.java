/*
 * Builds a temporary table of money amounts, runs grouped sum queries against it, then drops it.
 * beginJob creates the table named by viewName from SQL that SqlFactory builds out of the
 * QueryDTO's money list and parameter fields. queryData selects from that table, joining an
 * element source table for each factor that has a level, and groups by st_id, the optional period
 * and the factor codes. The calls must run in order: beginJob, then any number of queryData calls,
 * then endJob, because the queries read the table that beginJob creates.
 */
package com.milatec.gl.accbooknew.selfdefine.calculate.dao;

import com.milatec.gl.accbooknew.common.dto.AccQueryCondDTO;
import com.milatec.gl.accbooknew.common.util.moneydeal.factory.SqlFactory;
import com.milatec.gl.accbooknew.common.util.moneydeal.ibs.IMoney;
import com.milatec.gl.accbooknew.selfdefine.calculate.dto.QueryDTO;
import com.milatec.gl.accbooknew.selfdefine.util.SelfdefineUtil;
import com.milatec.gl.core.server.dictionary.dto.FatorDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.StringUtil;
import com.milatec.gl.core.util.sql.SqlUtil;
import com.milatec.pf.reportcy.functionm.core.CellFunction;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.HashMap;
import java.util.List;

/**
 * DAO实现类
 * 
 * 
 * 
 */
@SuppressWarnings("unchecked")
public class GLMoneyStrategyDAO implements IGLMoneyStrategyDAO {

	/**
	 * Used by queryData to find the source table of each factor that is queried at a given level.
	 */
	private IElementService element = null;
	private GeneralDAO generalDAO = null;

	public void setElement(IElementService element) {
		this.element = element;
	}

	public void setGeneralDAO(GeneralDAO generalDAO) {
		this.generalDAO = generalDAO;
	}

	public boolean beginJob(String viewName,
			AccQueryCondDTO conditionDTO, QueryDTO queryDTO) throws Exception {
		if (DataTools.isNull(viewName) || conditionDTO == null
				|| queryDTO == null) {
			return false;
		}
		// Gives SqlFactory the SQL for the period column: two characters of vou_date starting at
		// position 6.
		HashMap periodMonth = new HashMap();
		periodMonth.put("period", "substr(vou_date,6,2)");
		List moneyList = queryDTO.getIMoneyList();
		// If the list is null, no table is created and false is returned.
		if (moneyList == null) {
			return false;
		}
		// When a period is given, the start and end dates are cleared so that the query is driven
		// by period and not by a date range.
		if (!DataTools.isNull(queryDTO.getPeriod())) {//要按期间查询
			conditionDTO.setStartDate("");
			conditionDTO.setEndDate("");
		}
		// A comma-separated list of factor columns, such as "as_code,dept_code", built from the
		// condition keys.
		String factorCode = queryDTO.getAllParaFields();
		StringBuffer sql = new StringBuffer();
		sql.append("Create table " + viewName + " as ");
		SqlFactory sqlFactory = new SqlFactory();
		sql.append(sqlFactory
				.getSql(moneyList, factorCode, conditionDTO, queryDTO
						.getStId(), SessionUtil.getUserInfoContext()
						.getSetYear(), periodMonth, ""));
		// The statement is CREATE TABLE, so a table with this name must not already exist.
		generalDAO.executeBySql(sql.toString());
		return true;
	}

	public List queryData(String viewName,
			String factorKey, String levelKey, List levelValue,
			String stId, String period) throws Exception {
		StringBuffer sql = new StringBuffer();
		StringBuffer conditionSql = new StringBuffer();
		StringBuffer endSql = new StringBuffer();
		StringBuffer whereSql = new StringBuffer();
		sql.append("select " + viewName + ".st_id,");
		endSql.append(viewName + ".st_id");
		if (!DataTools.isNull(period)) {
			sql.append(viewName + ".period,");
			endSql.append("," + viewName + ".period");
		}
		whereSql.append(" from " + viewName);
		
		// If no set id is passed, the session's set id is used; it only affects the st_id filter
		// on the "as" factor.
		if (DataTools.isNull(stId)){
			stId=SessionUtil.getUserInfoContext().getSetID();
		}
		// The two '#' lists are paired by index, and the level list drives the loop, so factorKey
		// needs at least as many entries as levelKey. For example, factor "dept" with level "2"
		// selects "dept_code.chr_code2 as dept_code", joins "<ele_source> dept_code" and adds
		// "view.dept_code=dept_code.chr_code".
		String[] factor = factorKey.split("#");
		String[] level = levelKey.split("#");
		FatorDto factorDTO = null;
		for (int i = 0; i < level.length; i++) {
			// Level "-1" selects and groups the factor column as it is, with no join.
			if ("-1".equalsIgnoreCase(level[i])) {
				sql = StringUtil.addStringBuffer(sql, factor[i], ",");
				endSql = StringUtil.addStringBuffer(endSql, factor[i], ",");
			} else {
				String chrCode = new StringBuffer().append(factor[i]).append(
						"_code.chr_code").append(level[i]).append("").toString();
				sql
						.append(new StringBuffer().append(chrCode).append(
								" as ").append(factor[i].toLowerCase())
								.append("_code,").toString());
				// The element lookup uses the part of the factor name before "_code".
				factorDTO = element.getFator(factor[i].split("_code")[0]);
				whereSql.append(new StringBuffer().append(",").append(
						factorDTO.getEle_source()).append(" ").append(
						factor[i]).append("_code").toString());
				conditionSql = StringUtil
						.addStringBuffer(
								conditionSql,
								new StringBuffer().append(viewName).append(".")
										.append(factor[i]).append("_code=")
										.append(factor[i]).append("_code")
										.append(".chr_code").toString(), " and ");
				// For the "as" factor, the joined rows are also matched on st_id and limited to
				// the quoted list of set ids.
				if ("as".equalsIgnoreCase(factor[i].toLowerCase())
						&& !DataTools.isNull(splitStr(stId))) {
					conditionSql = StringUtil.addStringBuffer(conditionSql,
							new StringBuffer().append(factor[i]).append("_code")
									.append(".st_id = ").append(viewName).append(".st_id").toString(), " and ");
					conditionSql = StringUtil
					.addStringBuffer(
							conditionSql,
							new StringBuffer()
									.append("(")
									.append(
											SqlUtil.packInString(
													splitStr(stId),
													new StringBuffer()
															.append(factor[i])
															.append(
																	"_code.st_id)")
															.toString()))
											.toString(), " and ");
				}
				endSql = StringUtil.addStringBuffer(endSql, chrCode, ",");
			}
		}
		// The sum columns follow the factor columns in the select list.
		sql.append(getSumStr(levelValue));
		// The same column list is used for both GROUP BY and ORDER BY.
		sql.append(new StringBuffer().append(whereSql.toString()).append(
				" where ").append(conditionSql.toString()).append(
				" group by ").append(endSql.toString()).append(" order by ")
				.append(endSql.toString()).toString());

		return generalDAO.findBySql(sql.toString());
	}

	/**
	 * Call this after the last queryData to remove the table that beginJob created.
	 */
	public void endJob(String viewName) throws Exception {
		String sql = new StringBuffer().append("drop table ")
				.append(viewName).toString();
		generalDAO.executeBySql(sql);
	}

	/**
	 * Turns "a#b'c" into "'a','b''c'", doubling single quotes for SQL literals. Returns null for
	 * null or empty input.
	 */
	private String splitStr(String str) {
		String result = "";
		if (!DataTools.isNull(str)) {
			String[] strs = str.split("#");

			for (int i = 0; i < strs.length; i++) {
				result = new StringBuffer().append(result).append("'").append(
						strs[i].replace("'", "''")).append("',").toString();
			}
			if (!DataTools.isNull(result)) {
				return result.substring(0, result.length() - 1);
			}
		}
		return null;
	}

	/**
	 * Adds each distinct sum expression once, each followed by a comma; the check is a substring
	 * search. At the end it appends the balance expression of the last cell's money, but only if
	 * that value is non-null.
	 */
	private String getSumStr(List levelValue) {
		String sumStr = "";
		IMoney money = null;
		int size = levelValue.size();
		CellFunction cell = null;
		for (int i = 0; i < size; i++) {
			cell = (CellFunction)levelValue.get(i);
			money = SelfdefineUtil.getIMoney(cell);
			if (money != null) {
				String str = new StringBuffer().append(money.getSumStr())
						.append(",").toString();
				if (sumStr.indexOf(str) == -1) {
					sumStr = new StringBuffer().append(sumStr).append(str)
							.toString();
				}
			}
		}
		if (money!=null){
			sumStr = new StringBuffer().append(sumStr).append(money.getSumBalStr()).toString();
		}
		return sumStr;
	}
}
