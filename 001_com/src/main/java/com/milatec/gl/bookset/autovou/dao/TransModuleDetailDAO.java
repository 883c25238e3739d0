/*
 * Reads, deletes and persists gl_trans_module_detail rows for one module, set ID and year,
 * building quoted SQL from escaped arguments and running it through the injected generalDAO.
 * Single rows are written through Hibernate saveOrUpdate. Two helpers split a string on delimiter
 * characters and return its first or second token.
 */
package com.milatec.gl.bookset.autovou.dao;

import com.milatec.gl.bookset.autovou.dto.TransModuleDetailDTO;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.util.List;
import java.util.StringTokenizer;

public class TransModuleDetailDAO extends GeneralDAO implements ITransModuleDetailDAO {
 
	private GeneralDAO generalDAO = null;

	public GeneralDAO getGeneralDAO() {
		return generalDAO;
	}

	public void setGeneralDAO(GeneralDAO generalDAO) {
		this.generalDAO = generalDAO;
	}
	
	/**
	 * StringTokenizer treats each character of splitStr as a delimiter and skips empty tokens, so
	 * getStr1("1001-cash","-") gives "1001". With no tokens the array is empty, and text[0] throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String getStr1(String sourceStr, String splitStr) {
		StringTokenizer st = new StringTokenizer(sourceStr, splitStr);
		int k = 0;
		String text[] = new String[st.countTokens()];
		while (st.hasMoreTokens()) {
			text[k] = st.nextToken();
			k++;
		}

		return text[0];
	}

	/**
	 * Uses the same split but returns the second token, so "a--b" with "-" gives "b". Fewer than
	 * two tokens throws ArrayIndexOutOfBoundsException.
	 */
	public String getStr2(String sourceStr, String splitStr) {
		StringTokenizer st = new StringTokenizer(sourceStr, splitStr);
		int k = 0;
		String text[] = new String[st.countTokens()];
		while (st.hasMoreTokens()) {
			text[k] = st.nextToken();
			k++;
		}

		return text[1];
	}

	public List getTransModuleDetailDAOList(String stId, String stYear,
			String moduleId) throws Exception {

		String tmSql = new StringBuffer().append(
				"select * from gl_trans_module_detail where st_id='").append(
				escapeSql(stId)).append("' and set_year='").append(escapeSql(stYear)).append(
				"' and module_id='").append(escapeSql(moduleId)).append("' order by line")
				.toString();
		return generalDAO.findBySql(tmSql);
	}

	public void deleteTransModuleDetailDAO(String moduleId, String stId,
			String stYear) throws Exception {

		String tmSql = new StringBuffer().append(
				"delete from gl_trans_module_detail where st_id='").append(
				escapeSql(stId)).append("' and set_year='")
		.append(escapeSql(stYear)).append(
		"' and module_id='").append(escapeSql(moduleId)).append("'").toString();
		
		generalDAO.executeBySql(tmSql);
	}

	public void insertTransModuleDetailDTODAO(
			TransModuleDetailDTO transModuleDetail) throws Exception {
		generalDAO.getHibernateTemplate().saveOrUpdate(transModuleDetail);
	}

	/**
	 * Builds the same query as getTransModuleDetailDAOList, with rows ordered by line.
	 */
	public List getTransModuleDetailNameListDAO(
			String stId, String stYear, String moduleId) throws Exception {
		
		String tmSql = new StringBuffer().append(
				"select * from gl_trans_module_detail where st_id='").append(
						escapeSql(stId)).append("' and set_year='").append(escapeSql(stYear)).append(
								"' and module_id='").append(escapeSql(moduleId)).append("' order by line")
								.toString();

		List tmSqlList = generalDAO.findBySql(tmSql);

		return tmSqlList;
	}

	private static String escapeSql(Object value) {
		return value == null ? null : value.toString().replaceAll("'", "''");
	}

}
