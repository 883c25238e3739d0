/*
 * Reads and writes account-set rows in ele_book_set through the SQL and saveOrUpdate helpers
 * inherited from BaseDAO. Each method builds one parameterized statement and maps the result to
 * XMLData rows or a GlBookSet entity. Single-row lookups throw when the expected row is missing.
 * The status methods flip the is_deleted, enabled and is_initialized flags in place, keyed by
 * chr_id and set_year. The is-checks combine ele_book_set with gl_period, ele_accountant_subject
 * and a remain table chosen from the session's set ID, so a set's setup state can be checked step
 * by step before initializeSt marks it initialized.
 */
package com.milatec.gl.core.server.bookset.dao;

import com.milatec.gl.core.base.dao.BaseDAO;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.sys.SysParaUtil;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.List;

import mappingfiles.gldb.GlBookSet;

public class BooksetDAO extends BaseDAO implements IBooksetDAO {

	/**
	 * Returns every account set of the given set_type whose is_deleted is 0, one XMLData per row
	 * as produced by findBySql, so rows soft-deleted by deleteBookset are left out.
	 */
	public List loadBooksetList(String bookType) throws Exception {
		StringBuffer sql = new StringBuffer();
		sql.append("select ");
		sql.append("set_year,");
		sql.append("chr_id,");
		sql.append("chr_code,");
		sql.append("enabled,");
		sql.append("disp_code,");
		sql.append("chr_name,");
		sql.append("create_date,");
		sql.append("create_user,");
		sql.append("latest_op_date,");
		sql.append("is_deleted,");
		sql.append("latest_op_user,");
		sql.append("last_ver,");
		sql.append("rg_code,");
		sql.append("start_date,");
		sql.append("set_type,");
		sql.append("manager_name,");
		sql.append("current_month,");
		sql.append("is_initialized,");
		sql.append("is_year_finished,");
		sql.append("rule_id,");
		sql.append("coa_id,");
		// The last column carries a trailing space instead of a comma, which keeps it separate
		// from the from clause when the fragments are joined.
		sql.append("en_id ");

		sql.append("from ele_book_set ");

		sql.append("where is_deleted = 0 ");

		sql.append("and set_type = ? ");

		final String LOAD_SQL = sql.toString();
		List list = this.findBySql(LOAD_SQL, new Object[] { bookType });
		return list;
	}

	/**
	 * Fetches the whole row for one chr_id. If several rows share that ID only the first returned
	 * is used, and when no row matches an exception is thrown instead of returning null.
	 */
	public XMLData loadBookset(String stId) throws Exception {
		String sql = "select * from ele_book_set where chr_id = ?";
		List list = findBySql(sql, new Object[] { stId });
		if (list != null && !list.isEmpty()) {
			return (XMLData) list.get(0);
		}
		throw new Exception("读取账套内容异常");
	}

	/**
	 * Resolves a set's chr_id from its chr_code, throwing when no row matches.
	 */
	public String loadIdByCode(String stCode) throws Exception {
		String sql = "select chr_id from ele_book_set where chr_code = ?";
		List list = findBySql(sql, new Object[] { stCode });
		if (list != null && !list.isEmpty()) {
			return (String) list.get(0);
		}
		throw new Exception("读取账套ID异常");
	}

	/**
	 * An aggregate without group by yields one row even on an empty table, and there chr_code
	 * comes back null, so the exception is reached only when findBySql itself returns nothing.
	 */
	public String getMaxChrCode() throws Exception {
		String sql = "select max(chr_code) as chr_code from ele_book_set";
		List list = findBySql(sql);
		if (list != null && !list.isEmpty()) {
			XMLData data = (XMLData) list.get(0);
			return (String) data.get("chr_code");
		}
		throw new Exception("查找最大的账套编码出现异常");
	}

	/**
	 * 获取账套启用日期
	 * 
	 * @param stId
	 * @return
	 */
	public String getCreateStDate(String stId) {
		// Starts empty so an unknown set yields "" rather than null, while String.valueOf turns a
		// null start_date value into the text "null".
		String createDate = "";
		List resultList = null;
		String sql = "select start_date from ele_book_set where chr_id = ?";
		resultList = findBySql(sql, new Object[] { stId });
		if (resultList != null && !resultList.isEmpty()) {
			createDate = String
					.valueOf(((XMLData) resultList.get(0)).get("start_date"));
		}
		return createDate;
	}

	/**
	 * Copies the map into a new GlBookSet and persists it with saveOrUpdate. Numeric fields pass
	 * through DataTools.tolong and the rest are cast to String, so a non-String value throws
	 * ClassCastException. Unlike updateBookset, coa_id is not copied.
	 */
	public boolean saveBookset(XMLData bookset) throws Exception {
		GlBookSet book = new GlBookSet();
		book.setSetType(DataTools.tolong(bookset.get("set_type")));
		book.setChrCode((String) bookset.get("chr_code"));
		// The display code mirrors chr_code because the input is never read for a separate
		// disp_code key.
		book.setDispCode((String) bookset.get("chr_code"));
		book.setChrName((String) bookset.get("chr_name"));
		book.setStartDate((String) bookset.get("start_date"));
		book.setCurrentMonth(DataTools.tolong(bookset.get("current_month")));
		book.setSetYear(DataTools.tolong(bookset.get("set_year")));
		book.setChrId((String) bookset.get("chr_id"));
		book.setManagerName((String) bookset.get("manager_name"));
		book.setEnId((String) bookset.get("en_id"));
		book.setLatestOpDate((String) bookset.get("latest_op_date"));
		book.setRgCode((String) bookset.get("rg_code"));

		book.setChrCode1((String) bookset.get("chr_code1"));
		book.setChrId1((String) bookset.get("chr_id1"));

		book.setCreateDate(((String) bookset.get("create_date")));
		book.setCreateUser((String) bookset.get("create_user"));
		book.setLatestOpUser((String) bookset.get("latest_op_user"));
		book.setLastVer((String) bookset.get("last_ver"));
		book.setLevelNum(DataTools.tolong(bookset.get("level_num")));
		book.setIsLeaf(DataTools.tolong(((String) bookset.get("is_leaf"))));
		book.setEnabled(DataTools.tolong(bookset.get("enabled")));
		// True whenever saveOrUpdate returns normally; failures reach the caller only as
		// exceptions.
		this.saveOrUpdate(book);
		return true;
	}

	/**
	 * Same mapping as saveBookset plus coa_id. A fresh entity is built rather than loading the
	 * stored row, so every column takes its value from the map, and keys absent from it are
	 * written as null or as whatever DataTools.tolong yields.
	 */
	public boolean updateBookset(XMLData bookset) throws Exception {

		GlBookSet book = new GlBookSet();
		book.setSetType(DataTools.tolong(bookset.get("set_type")));
		book.setChrCode((String) bookset.get("chr_code"));
		book.setDispCode((String) bookset.get("chr_code"));
		book.setChrName((String) bookset.get("chr_name"));
		book.setStartDate((String) bookset.get("start_date"));
		book.setCurrentMonth(DataTools.tolong(bookset.get("current_month")));
		book.setSetYear(DataTools.tolong(bookset.get("set_year")));
		book.setChrId((String) bookset.get("chr_id"));
		book.setManagerName((String) bookset.get("manager_name"));
		book.setEnId((String) bookset.get("en_id"));
		book.setLatestOpDate((String) bookset.get("latest_op_date"));

		book.setRgCode((String) bookset.get("rg_code"));
		book.setCoaId((String) bookset.get("coa_id"));
		book.setChrCode1((String) bookset.get("chr_code1"));
		book.setChrId1((String) bookset.get("chr_id1"));
		book.setCreateDate(((String) bookset.get("create_date")));
		book.setCreateUser((String) bookset.get("create_user"));
		book.setLatestOpUser((String) bookset.get("latest_op_user"));
		book.setLastVer((String) bookset.get("last_ver"));
		book.setLevelNum(DataTools.tolong(bookset.get("level_num")));
		book.setIsLeaf(DataTools.tolong(((String) bookset.get("is_leaf"))));
		book.setEnabled(DataTools.tolong(bookset.get("enabled")));
		this.saveOrUpdate(book);

		return true;
	}

	/**
	 * Soft-deletes by setting is_deleted to '1', which hides the row from loadBooksetList. A null
	 * map returns false without touching the database, and true only means the update ran, not
	 * that a row matched chr_id and set_year.
	 */
	public boolean deleteBookset(XMLData bookset) throws Exception {
		boolean deleteStatus = false;
		if (bookset != null) {
			String chrId = (String) bookset.get("chr_id");
			String setYear = (String) bookset.get("set_year");
			this.executeBySql(
					"update ele_book_set set is_deleted='1' where chr_id=? and set_year=?",
					new Object[] { chrId, setYear });
			deleteStatus = true;
		}
		return deleteStatus;
	}

	/**
	 * Sets enabled to '1' for the chr_id and set_year pair; as with deleteBookset, true only means
	 * the statement ran.
	 */
	public boolean startBookset(XMLData bookset) throws Exception {

		boolean startStatus = false;
		if (bookset != null) {
			String chrId = (String) bookset.get("chr_id");
			String setYear = (String) bookset.get("set_year");
			this.executeBySql(
					"update ele_book_set set enabled='1' where chr_id=? and set_year=?",
					new Object[] { chrId, setYear });
			startStatus = true;
		}
		return startStatus;
	}

	/**
	 * Counterpart of startBookset that writes enabled back to '0'.
	 */
	public boolean stopBookset(XMLData bookset) throws Exception {

		boolean stopStatus = false;
		if (bookset != null) {
			String chrId = (String) bookset.get("chr_id");
			String setYear = (String) bookset.get("set_year");
			this.executeBySql(
					"update ele_book_set set enabled='0' where chr_id=? and set_year=?",
					new Object[] { chrId, setYear });
			stopStatus = true;
		}
		return stopStatus;
	}

	/**
	 * 判断某一年度的账套是否已期初化
	 * 
	 * @param stId
	 *            以上账套的ID
	 */
	public boolean isStInitialed(String stId, String stYear) throws Exception {
		// Returns true only when is_initialized parses to 1; any other integer gives false. A
		// null, empty or literal "null" value throws, a non-numeric one throws
		// NumberFormatException from parseInt, and a missing row for the pair also throws.
		String sql = "select is_initialized from ele_book_set where chr_id = ? and set_year = ?";
		List stList = findBySql(sql, new Object[] { stId, stYear });
		if (stList != null && !stList.isEmpty()) {
			String isInitial = (String) ((XMLData) stList.get(0))
					.get("is_initialized");
			if (isInitial != null && !"".equals(isInitial)
					&& !"null".equalsIgnoreCase(isInitial)) {
				if (Integer.parseInt(isInitial) == 1) {
					return true;
				}
				return false;

			} else {
				throw new Exception("指定账套的初始化信息查询失败！");
			}
		} else {
			throw new Exception("指定账套的信息查询失败！");
		}
	}

	/**
	 * 判断某一年度的账套是否已定义期间表结构
	 * 
	 * @param stId
	 *            以上账套的ID
	 */
	public boolean isStPeriodExisted(String stId, String stYear) {
		// A count query yields one row, so the first element is read without an emptiness check;
		// any period whose start_date prefix matches stYear makes the result true.
		String sql = "select count(*) as data_size from gl_period where st_id = ? and substr(start_date, 0, 4) = ?";
		List stList = findBySql(sql, new Object[] { stId, stYear });
		int countSize = Integer.parseInt((String) ((XMLData) stList.get(0))
				.get("data_size"));
		if (countSize > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * A set counts as element-started when coa_id holds a real value. Null, empty or the text
	 * "null" give false, and a missing row throws.
	 */
	public boolean isStElementStarted(String stId, String stYear)
			throws Exception {
		String sql = "select coa_id from ele_book_set where chr_id = ? and set_year = ?";
		List stList = findBySql(sql, new Object[] { stId, stYear });
		if (stList != null && !stList.isEmpty()) {
			String coaId = (String) ((XMLData) stList.get(0)).get("coa_id");
			if (coaId != null && !"".equals(coaId)
					&& !"null".equalsIgnoreCase(coaId)) {
				return true;
			} else {
				return false;
			}
		} else {
			throw new Exception("指定账套的信息查询失败！");
		}
	}

	/**
	 * Same count pattern as isStPeriodExisted, here over ele_accountant_subject filtered by st_id
	 * and set_year.
	 */
	public boolean isStAccSubjectExisted(String stId, String stYear) {
		String sql = "select count(*) as data_size from ele_accountant_subject where st_id = ? and set_year = ?";
		List stList = findBySql(sql, new Object[] { stId, stYear });

		int countSize = Integer.parseInt((String) ((XMLData) stList.get(0))
				.get("data_size"));
		if (countSize > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Sums the debit side (balance plus debit minus credit) over codes starting with 1 or 5, and
	 * the credit side (balance plus credit minus debit) over codes starting with 2, 3 or 4. The
	 * remain table is chosen from the session's current set ID, not from stId. For example, two
	 * sides of 1000.00 give true, and both lists empty is read as a new set and also gives true.
	 */
	public boolean isStRemainBalanced(String stId, String stYear) {
		 
		String sql = "select st_id, sum(balance + deb_money - cre_money) as deb_sum_money from "
				+ SysParaUtil.getRemainTable(SessionUtil.getUserInfoContext()
						.getSetID())
				+ " where (as_code like '1%' or as_code like '5%') "
				+ "and st_id = ? and set_year = ? group by st_id";
		List debList = findBySql(sql, new Object[] { stId, stYear });

		sql = "select st_id, sum(balance + cre_money - deb_money) as cre_sum_money from "
				+ SysParaUtil.getRemainTable(SessionUtil.getUserInfoContext()
						.getSetID())
				+ " where (as_code like '2%' or as_code like '3%' or as_code like '4%') "
				+ "and st_id = ? and set_year = ? group by st_id";
		List creList = findBySql(sql, new Object[] { stId, stYear });

		if ((debList == null && creList == null)
				|| (debList.isEmpty() && creList.isEmpty())) { // 表示新账套
			return true;
		}
		String debMoney = "";
		String creMoney = "";
		if (!debList.isEmpty()) {
			debMoney = (String) ((XMLData) debList.get(0)).get("deb_sum_money");
		}
		if (!creList.isEmpty()) {
			creMoney = (String) ((XMLData) creList.get(0)).get("cre_sum_money");
		}
		// The totals are compared as strings taken from the result maps, so equal amounts count as
		// balanced only when both come back in the same text form.
		if (((debMoney != null && creMoney != null) || (!"".equals(debMoney) && !"".equals(creMoney)))
				&& debMoney.equals(creMoney)) {
			return true;
		}
		return false;
	}

	/**
	 * Writes 1, which isStInitialed then reads back as true for this set and year.
	 */
	public void initializeSt(String stId, String stYear) throws Exception {
		String sql = "update ele_book_set set is_initialized = 1 where chr_id = ? and set_year = ?";
		executeBySql(sql, new Object[] { stId, stYear });
	}

	/**
	 * Writes 0 so isStInitialed reports false again for that set and year.
	 */
	public void reInitializeSt(String stId, String stYear) throws Exception {
		String sql = "update ele_book_set set is_initialized = 0 where chr_id = ? and set_year = ?";
		executeBySql(sql, new Object[] { stId, stYear });
	}

}
