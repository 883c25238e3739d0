/*
 * Runs the SQL behind carried-forward balances, building each statement by string concatenation
 * and running it through GeneralDAO. Table names for remains and vouchers come from SysParaUtil
 * per set id, and set id and year come from the session. The balance query merges stored
 * previous-year remain rows with that year's voucher movements. Other methods insert remain rows,
 * count them for a year and delete them.
 */
package com.milatec.gl.bookset.remainmanage.dao;

import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.util.sys.SysParaUtil;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.HashMap;
import java.util.List;

import mappingfiles.gldb.GlRemain;

public class LastYearBalanceReportDAO implements ILastYearBalanceReportDAO {
	private GeneralDAO generalDAO = null;
	private IBooksetService booksetService = null;

	public GeneralDAO getGeneralDAO() {
		return this.generalDAO;
	}

	public void setGeneralDAO(GeneralDAO generalDAO) {
		this.generalDAO = generalDAO;
	}

	public void setBooksetService(IBooksetService booksetService) {
		this.booksetService = booksetService;
	}

	public List getLastYearAssListDAO(String stId, String setYear) throws Exception {
		// Lists the chart's element codes for the book set, excluding AS; the set id is placed
		// inside a quoted literal.
		String brSql = "select ele.chr_id as eleId,coa.ele_code as eleCode,ele.ele_name as eleName from gl_coa_detail coa,ele_book_set book,sys_element ele where coa.coa_id=book.coa_id and coa.ele_code=ele.ele_code and book.chr_id = '"
				+ stId + "' and coa.ele_code not in ('AS') ";

		// The year is passed as an integer to select the year for the query; a non-numeric year
		// throws.
		List assListList = this.generalDAO.findBySqlWithYear(Integer.parseInt(setYear), brSql);
		return assListList;
	}

	/**
	 * Each fragment must be empty or end with a comma, such as "BI_id,EN_id,", because it is
	 * spliced directly before the next fixed column.
	 */
	public List getLastYearBalanceListDAO(String eleIdSql, String eleCodeSql, String eleNameSql)
			throws Exception {
		String setYearNow = SessionUtil.getUserInfoContext().getSetYear();
		String lastYear = String.valueOf(Integer.parseInt(setYearNow) - 1);

		// The previous year's book set is found by matching the current book set's code with the
		// year one less.
		String nowCode = this.booksetService.getBooksetInfoDTO().getChrCode();
		String sqlOld = "select chr_id from ele_book_set where chr_code = '" + nowCode + "' and set_year='" + lastYear
				+ "'";
		List stIdOldLsit = this.generalDAO.findBySqlWithYear(Integer.parseInt(lastYear), sqlOld);

		// With no previous-year book set the method returns null, and the service passes that
		// through unchanged.
		if ((stIdOldLsit == null) || (stIdOldLsit.size() < 1)) {
			return null;
		}
		// Only the first match is used; rows from this query are read as HashMap.
		String stIdOld = (String) ((HashMap) stIdOldLsit.get(0)).get("chr_id");
		StringBuffer selectSQL = new StringBuffer();
		// The outer query sums both inner sources per account, element columns, debit flag and
		// line.
		selectSQL
				.append(" select as_id,"
						+ eleIdSql
						+ "as_code,"
						+ eleCodeSql
						+ "as_name,"
						+ eleNameSql
						+ "isdebit,line_id,sum(balance) as balance,sum(deb_money) as deb_money,sum(cre_money) as cre_money,sum(foreign_balance) as foreign_balance,sum(foreign_deb_money) as foreign_deb_money,sum(unit_balance) as unit_balance,sum(unit_deb_money) as unit_deb_money,sum(unit_cre_money) as unit_cre_money from ");

		// First source: stored previous-year remain rows, carrying balances only with movements
		// set to zero; newBalance is the balance for debit accounts and its negation otherwise, so
		// a balance of 50 on a credit account gives -50.
		selectSQL
				.append("(select gvd.balance as balance,0 as deb_money,0 as cre_money,gvd.foreign_balance as foreign_balance,0 as foreign_deb_money,0 as foreign_cre_money,gvd.unit_balance as unit_balance,0 as unit_deb_money,0 as unit_cre_money,gvd.as_id, "
						+ eleIdSql
						+ "sub.chr_code as as_code,"
						+ eleCodeSql
						+ "sub.chr_name as as_name,"
						+ eleNameSql
						+ "sub.is_debit as isdebit,gvd.line_id as line_id,decode(sub.is_debit,1,gvd.balance,-gvd.balance) as newBalance from ");

		selectSQL
				.append("ele_accountant_subject sub,"
						+ SysParaUtil.getRemainTable(SessionUtil.getUserInfoContext().getSetID())
						+ " gvd where gvd.as_id=sub.chr_id and gvd.st_id = '" + stIdOld + "' and gvd.set_year='"
						+ lastYear + "' union all ");

		// Second source: voucher movements with balances zero and line_id 0; for a debit account
		// with deb 100 and cre 30 newBalance is 70, and for a credit account it is -70.
		selectSQL
				.append("select 0 as balance,gvd.deb_money as deb_money,gvd.cre_money as cre_money,0 as foreign_balance,gvd.foreign_deb as foreign_deb_money,gvd.foreign_cre as foreign_cre_money,0 as unit_balance,gvd.unit_deb as unit_deb_money,gvd.unit_cre as unit_cre_money,gvd.as_id, "
						+ eleIdSql
						+ "sub.chr_code as as_code,"
						+ eleCodeSql
						+ "sub.chr_name as as_name,"
						+ eleNameSql
						+ "sub.is_debit as isdebit,0 as line_id , decode(sub.is_debit,1,gvd.deb_money-gvd.cre_money,gvd.cre_money-gvd.deb_money) as newBalance from ");

		// Vouchers are limited to the previous year by comparing vou_date as text from its first
		// to its last day.
		selectSQL
				.append(""
						+ SysParaUtil.getVouMainTable(SessionUtil.getUserInfoContext().getSetID())
						+ " gv, ele_accountant_subject sub,"
						+ SysParaUtil.getVouDetailTable(SessionUtil.getUserInfoContext().getSetID())
						+ " gvd where gvd.as_id=sub.chr_id and gv.st_id = '" + stIdOld
						+ "' and gvd.voucher_id = gv.voucher_id and (gv.vou_date >= '" + lastYear + "-01-01"
						+ "' and gv.vou_date <= '" + lastYear + "-12-31" + "')) ");

		// WHERE drops rows whose amounts are all zero; HAVING drops groups whose signed total is
		// zero; rows are ordered by account code, then element codes, then as_id.
		selectSQL
				.append("where balance <> 0 or deb_money <> 0 or cre_money <> 0 or foreign_balance <> 0 or foreign_deb_money <> 0 or foreign_cre_money <> 0 or unit_balance <> 0 or unit_deb_money <> 0 or unit_cre_money <> 0  group by as_id, "
						+ eleIdSql
						+ "as_code,"
						+ eleCodeSql
						+ "as_name,"
						+ eleNameSql
						+ "isdebit,line_id having sum(newBalance) != 0 order by as_code," + eleCodeSql + "as_id");

		System.out.println("selectSQL=" + selectSQL);

		// Runs against the previous year.
		List list = this.generalDAO.findBySqlWithYear(Integer.parseInt(lastYear), selectSQL.toString());
		return list;
	}

	/**
	 * Builds a GlRemain entity with every debit, credit and foreign or unit movement zero and
	 * saves it through Hibernate's saveOrUpdate.
	 */
	public void saveRemainListDAO(String remainId, String stId, String stCode, String stYear, String asId,
			String asCode, String asName, String balance, String ccid, String forBalance, String unitBalance,
			String userId, String regCode) throws Exception {
		GlRemain glRemain = new GlRemain();
		glRemain.setRemainId(remainId);
		glRemain.setStId(stId);
		glRemain.setStCode(stCode);
		glRemain.setSetYear(Integer.parseInt("2006"));
		glRemain.setLineId(0L);

		glRemain.setAsId(asId);
		glRemain.setAs_code(asCode);
		glRemain.setAs_name(asName);
		// A null or non-numeric amount throws here.
		glRemain.setBalance(Double.parseDouble(balance));
		glRemain.setDebMoney(0.0);
		glRemain.setCreMoney(0.0);
		glRemain.setCcid("");

		glRemain.setForeignBalance(Double.parseDouble(forBalance.toString()));
		glRemain.setForeignDeb(0.0);
		glRemain.setForeignCre(0.0);

		glRemain.setUnitBalance(Double.parseDouble(unitBalance));
		glRemain.setUnitDeb(0.0);
		glRemain.setUnitCre(0.0);

		glRemain.setIsDelete(0L);
		glRemain.setInputUserCode(userId);
		glRemain.setRegionCode(regCode);

		this.generalDAO.getHibernateTemplate().saveOrUpdate(glRemain);
	}

	/**
	 * sqlName and sqlValue are inserted just before CCID and ccid, so they must match in count and
	 * order and each end with a comma.
	 */
	public void saveRemainListDAOBySQL(String remainId, String stId, String stCode, String stYear, String lineId,
			String asId, String asCode, String asName, String balance, String ccid, String forBalance,
			String unitBalance, String userId, String regCode, String sqlName, String sqlValue) throws Exception {
		// A null lineId becomes SQL null, otherwise it is trimmed and parsed as a long; amounts
		// are rendered through Double, so "100" is written as 100.0; a null ccid is written as
		// null.
		String sql = "insert into "
				+ SysParaUtil.getRemainTable(SessionUtil.getUserInfoContext().getSetID())
				+ " (REMAIN_ID, ST_ID, ST_CODE, SET_YEAR, LINE_ID, AS_ID,AS_CODE,AS_NAME, BALANCE, DEB_MONEY, CRE_MONEY, FOREIGN_BALANCE, FOREIGN_DEB, FOREIGN_CRE, UNIT_BALANCE, UNIT_DEB, UNIT_CRE, IS_DELETE, INPUT_USER_CODE, REGION_CODE, "
				+ sqlName + " CCID) " + "values ('" + escapeSql(remainId) + "', '" + escapeSql(stId) + "', '"
				+ escapeSql(stCode) + "', " + Integer.parseInt(stYear) + ", "
				+ (lineId == null ? "null" : String.valueOf(Long.parseLong(lineId.trim()))) + ", " + "'" + escapeSql(asId)
				+ "','" + escapeSql(asCode) + "','" + escapeSql(asName) + "', "
				+ Double.parseDouble(balance) + ", 0, 0, " + Double.parseDouble(forBalance.toString()) + ", 0, 0, "
				+ Double.parseDouble(unitBalance) + ", "
				+ "0, 0, 0, " + "'" + escapeSql(userId) + "', " + "'" + escapeSql(regCode) + "', " + sqlValue + " "
				+ ccid + ")";

		this.generalDAO.executeBySql(sql);
	}

	public boolean checkRemainDAO(String stYear) throws Exception {
		String brSql = "select count(*) as num from "
				+ SysParaUtil.getRemainTable(SessionUtil.getUserInfoContext().getSetID()) + " where set_year='" + stYear
				+ "' and st_id='" + SessionUtil.getUserInfoContext().getSetID() + "'";
		// A count query always returns exactly one row, so reading the first row is enough.
		List remainList = this.generalDAO.findBySql(brSql);
		String num = (String) ((XMLData) remainList.get(0)).get("num");
		boolean checkRemain = false;

		// Any count other than "0" means rows exist.
		if (!("0".equalsIgnoreCase(num))) {
			checkRemain = true;
		}

		return checkRemain;
	}

	/**
	 * Removes every row for the given year and the session's set id.
	 */
	public void deleteRemainDAO(String stYear) throws Exception {
		String brSql = "delete from "
				+ SysParaUtil.getRemainTable(SessionUtil.getUserInfoContext().getSetID()) + " where set_year='"
				+ stYear + "' and st_id='" + SessionUtil.getUserInfoContext().getSetID() + "'";
		this.generalDAO.executeBySql(brSql);
	}

	// doubles single quotes so the value can be placed inside an SQL string literal
	private static String escapeSql(String value) {
		// Null stays null; "a'b" becomes "a''b".
		return value == null ? null : value.replace("'", "''");
	}
}
