/*
 * Data-access contract for carrying last year's balances into this year: it reads last year's
 * elements and balances, checks and deletes the remain rows of a year, and saves rows one at a
 * time. Lists are raw, so callers cast the elements.
 */
package com.milatec.gl.bookset.remainmanage.dao;

import java.util.List;

/**
 * 上年余额表：读取上年的核算要素和科目余额，并把它们结转为本年的期初数。
 */
public interface ILastYearBalanceReportDAO {

	public List getLastYearAssListDAO(String stId, String setYear) throws Exception;

	public List getLastYearBalanceListDAO(String eleIdSql, String eleCodeSql, String eleNameSql)
			throws Exception;

	public void saveRemainListDAOBySQL(String remainId, String stId, String stCode, String stYear, String lineId,
			String asId, String asCode, String asName, String balance, String ccid, String forBalance,
			String unitBalance, String userId, String regCode, String sqlName, String sqlValue) throws Exception;

	public boolean checkRemainDAO(String stYear) throws Exception;

	public void deleteRemainDAO(String stYear) throws Exception;
}
