/*
 * Builds SQL for element-dictionary tables and runs it through the GeneralDAO given to
 * setGeneralDAO, which must be set before any other call. Reads return only rows with
 * is_deleted=0, ordered by chr_code. deleteElementById only flags a row as deleted, while
 * deleteElementByCode removes rows outright. String values pass through toLiteral before being
 * embedded, and the table name is inserted as given.
 */
package com.milatec.gl.core.server.dictionary.dao;

import com.milatec.gl.core.util.DataTools;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.List;

public class ElementDAO implements IElementDAO {

	private GeneralDAO generalDAO;

	public GeneralDAO getGeneralDAO() {
		return generalDAO;
	}

	public void setGeneralDAO(GeneralDAO generalDAO) {
		this.generalDAO = generalDAO;
	}

	/**
	 * Returns the source table, code and name of every element that is both enabled and not
	 * deleted.
	 */
	public List getFators() {
		String sql = "Select ele_source,ele_code,ele_name From sys_element where enabled=1 and is_deleted=0";
		return this.generalDAO.findBySql(sql);
	}

	/**
	 * 根据要素表名找出对应的要素记录的属性值对，出错时返回null。
	 */
	public List loadEleData(String stID, String tableName) {

		String lsSql = getQuerySQL(stID, tableName);
		try {
			return this.generalDAO.findBySql(lsSql);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Only the accounting-subject table, matched case-insensitively, gets an st_id filter; e.g.
	 * stID S1 gives "select * from ele_accountant_subject where is_deleted=0  and st_id='S1' order
	 * by chr_code". It is protected, so a subclass can override it to change what loadEleData
	 * reads.
	 */
	protected String getQuerySQL(String stID, String tableName) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("select * from ");
		buffer.append(tableName);
		buffer.append(" where is_deleted=0 ");
		// 会计科目表
		if (tableName.toUpperCase().equals("ELE_ACCOUNTANT_SUBJECT")) {
			buffer.append(" and st_id='");
			buffer.append(toLiteral(stID));
			buffer.append("'");
		}
		buffer.append(" order by chr_code");
		return buffer.toString();
	}

	/**
	 * Doubles each single quote so the value fits inside a quoted SQL literal, e.g. O'Neil becomes
	 * O''Neil; null is returned as null, and StringBuffer then appends the text null.
	 */
	private static String toLiteral(String value) {
		return value == null ? null : value.replaceAll("'", "''");
	}

	public List loadEleIdByCondition(String tableName, String condition) throws Exception {
		StringBuffer sql = new StringBuffer("select chr_id from ");
		sql.append(tableName);
		sql.append(" where is_deleted=0 ");
		// The condition is appended right after "is_deleted=0 ", so it must be empty or start with
		// a connector, e.g. "and level_num=1".
		sql.append(condition);
		sql.append(" order by chr_code");
		return this.generalDAO.findBySql(sql.toString());
	}

	public void deleteElementById(String tableName, String chr_id) {
		// Soft delete: besides setting is_deleted = 1, it stamps latest_op_date from
		// DataTools.time() and latest_op_user from the session user's ID.
		String sql = new StringBuffer().append("update ")
										.append(tableName)
										.append(" set is_deleted = 1,")
										.append("latest_op_date='")
										.append(DataTools.time())
										.append("', ")
										.append("latest_op_user='")
										.append(SessionUtil.getUserInfoContext().getUserID())
										.append("' ")
										.append("where chr_id = '")
										.append(toLiteral(chr_id))
										.append("'")
										.toString();
		generalDAO.executeBySql(sql.toString());
	}
	
	public void deleteElementByCode(String stID, String tableName, String code) throws Exception {
		StringBuffer sql = new StringBuffer();
		sql.append(" delete from ");
		sql.append(new StringBuffer().append(" ").append(tableName).append(" ").toString());
		sql.append(" where ");
		// The year comes from the session's user info context, so only rows of the current set
		// year are deleted.
		sql.append(new StringBuffer().append(" set_year = '").append(SessionUtil.getUserInfoContext().getSetYear()).append("'").toString());
		sql.append(new StringBuffer().append(" and chr_code = '").append(toLiteral(code)).append("'").toString());
		// An empty stID leaves out the st_id filter, so every row with this code in that year
		// goes, whatever its st_id; both branches run the built statement.
		if(!stID.equals("")) {
			sql.append(new StringBuffer().append(" and st_id = '").append(toLiteral(stID)).append("'").toString());
			generalDAO.executeBySql(sql.toString());
		} else {
			generalDAO.executeBySql(sql.toString());
		}		
	}

}
