/*
 * Stores and reads transfer-module header rows in gl_trans_module, and deletes them together with
 * the gl_trans_module_detail rows for a set ID and year. It builds quoted SQL strings, passes
 * every string argument and map value through escapeSql, and runs most statements through the
 * injected generalDAO. Some methods take the set ID and year from the session instead of their
 * arguments. setTransModuleListByYear returns a new module ID, which
 * setTransModuleDetailListByYear then uses to link detail rows to their header.
 */
package com.milatec.gl.bookset.autovou.dao;

import com.milatec.gl.bookset.autovou.dto.TransModuleDTO;
import com.milatec.gl.configmanage.bookmanage.ibs.BooksetConstant;
import com.milatec.gl.core.util.DataTools;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.HashMap;
import java.util.List;

public class TransModuleDAO extends GeneralDAO implements ITransModuleDAO,BooksetConstant{

	/**
	 * Stays null until setGeneralDAO is called, and every method except the two by-year inserts
	 * calls through it, so it must be set first.
	 */
	private GeneralDAO generalDAO = null;

	/**
	 * getTransModuleCodeDAO and getTransModuleDAODetailAllList overwrite this and stYear with
	 * session values, so the instance holds whatever the last such call read.
	 */
	String stId = "";
	
	String stYear = "";

	public String getStId() {
		return stId;
	}

	public void setStId(String stId) {
		this.stId = stId;
	}

	public String getStYear() {
		return stYear;
	}

	public void setStYear(String stYear) {
		this.stYear = stYear;
	}

	public GeneralDAO getGeneralDAO() {
		return generalDAO;
	}

	public void setGeneralDAO(GeneralDAO generalDAO) {
		this.generalDAO = generalDAO;
	}

	public List getTransModuleDAOList(String st_id,String set_year) throws Exception {
		String tmSql = new StringBuffer().append(
				"select * from gl_trans_module where st_id='").append(escapeSql(st_id))
				.append("' and set_year='").append(escapeSql(set_year)).append(
						"' order by model_code")
				.toString();
		return generalDAO.findBySql(tmSql);
	}

	/**
	 * The stId and stYear parameters are replaced with the session's set ID and year, so only
	 * modelId comes from the caller, and only gl_trans_module rows are deleted.
	 */
	public void deleteTransModuleDAO(String modelId,String stId,String stYear) throws Exception {
		
		stId = SessionUtil.getUserInfoContext().getSetID();
		stYear = SessionUtil.getUserInfoContext().getSetYear();
		
		String tmSql = new StringBuffer().append(
				"delete from gl_trans_module where st_id='").append(escapeSql(stId))
				.append("' and set_year='").append(escapeSql(stYear)).append(
						"' and module_id='").append(escapeSql(modelId)).append("'")
				.toString();

		generalDAO.executeBySql(tmSql);

	}

	public String getTransModuleCodeDAO(String moduleCode) throws Exception {
		
		// No parameter shadows these names here, so the assignments write the instance fields.
		stId = SessionUtil.getUserInfoContext().getSetID();
		stYear = SessionUtil.getUserInfoContext().getSetYear();
		
		String tmSql = new StringBuffer().append(
				"select module_id from gl_trans_module where st_id='").append(
				escapeSql(stId)).append("' and set_year='").append(escapeSql(stYear)).append(
				"' and model_code='").append(escapeSql(moduleCode)).append("'").toString();

		List tmSqlList = generalDAO.findBySql(tmSql);
		String moduleId = "";
		// Returns an empty string when the query gives null or no rows; with several matches only
		// the first row's module_id is used.
		if (tmSqlList != null && tmSqlList.size() != 0) {
			moduleId = (String) ((XMLData) tmSqlList.get(0)).get("module_id");
		}

		return moduleId;
	}

	public void insertTransModuleDTODAO(TransModuleDTO transModule)
			throws Exception {

		// saveOrUpdate inserts the DTO if Hibernate treats it as transient and updates the
		// existing row otherwise.
		generalDAO.getHibernateTemplate().saveOrUpdate(transModule);

	}

	/**
	 * set_year is an int, so it is appended without escaping but still quoted. The result is true
	 * when at least one row matches. No row is excluded, so a module that already has this code
	 * counts its own row.
	 */
	public boolean isRepeatModelCodeDAO(String modelCode, String st_id,
			int set_year) throws Exception {
		String tmSql = new StringBuffer().append(
				"select * from gl_trans_module where st_id='").append(escapeSql(st_id))
				.append("' and set_year='").append(set_year).append(
						"' and model_code='").append(escapeSql(modelCode)).append("'")
				.toString();

		List transModuleList = generalDAO.findBySql(tmSql);
		boolean isRepeat = false;
		if (transModuleList.size() > 0) {
			isRepeat = true;
		}

		return isRepeat;
	}

	public void saveVoucherIdToTransModuleDAO(String modelCode,
			String voucherId, String stId, String stYear) throws Exception {

		// The row is matched by the caller's model code, set ID and year, not the session's, and
		// every matching row gets the same voucher_id.
		String tmSql = new StringBuffer().append(
				"update gl_trans_module set voucher_id ='").append(escapeSql(voucherId))
				.append("' where model_code='").append(escapeSql(modelCode)).append(
						"' and st_id='").append(escapeSql(stId)).append(
						"' and set_year='").append(escapeSql(stYear)).append("'")
				.toString();

		generalDAO.executeBySql(tmSql);
	}

	public List getTransModuleDAODetailAllList() throws Exception {

		stId = SessionUtil.getUserInfoContext().getSetID();
		stYear = SessionUtil.getUserInfoContext().getSetYear();
		String tmSql = new StringBuffer().append(
				"select * from gl_trans_module_detail where st_id='").append(
				escapeSql(stId)).append("' and set_year='").append(escapeSql(stYear)).append(
				"' order by model_code").toString();
		return generalDAO.findBySql(tmSql);
	}
	
	public String setTransModuleListByYear(HashMap transModuleMap, String st_id,
			int set_year) throws Exception {
		// The ID is generated before the insert so the method can return it for use as MODULE_ID
		// in the detail rows.
		String moduleId = UUIDRandom.generate();

		// VOUCHER_ID is inserted as an empty string and SET_YEAR as an unquoted number.
		String sql = new StringBuffer().append("insert into GL_TRANS_MODULE (MODULE_ID, ST_ID, SET_YEAR, MODEL_CODE, MODEL_NAME, VOUCHER_ID) values ('")
	            .append(moduleId).append("', '")
	            .append(escapeSql(st_id)).append("', ")
	            .append(set_year).append(", '")
	            .append(escapeSql(DataTools.formatNull(transModuleMap.get("model_code")))).append("', '")
	            .append(escapeSql(DataTools.formatNull(transModuleMap.get("model_name")))).append("', '')").toString();
		// Runs through the inherited executeBySqlWithYear with set_year rather than through
		// generalDAO.
		this.executeBySqlWithYear(set_year, sql);
		return moduleId;
	}

	public void setTransModuleDetailListByYear(HashMap transModuleDetail,
			String moduleId, String st_id, int set_year) throws Exception {

		// Unlike the header insert, this statement quotes SET_YEAR, and each detail row gets its
		// own generated MODULE_DETAIL_ID.
		String sql = new StringBuffer().append("insert into GL_TRANS_MODULE_DETAIL (MODULE_DETAIL_ID, MODULE_ID, ST_ID, SET_YEAR, LINE, SUMMARY, FROM_AS_ID, FROM_FILTER, TO_AS_ID,FROM_AS_CODE,TO_AS_CODE) values ('")
	            .append(UUIDRandom.generate()).append("', '")    //MODULE_DETAIL_ID
	            .append(escapeSql(moduleId)).append("', '")				 //MODULE_ID
	            .append(escapeSql(st_id)).append("', '")					 //ST_ID
	            .append(set_year).append("', '")				 //SET_YEAR
	            .append(escapeSql(DataTools.formatNull(transModuleDetail.get("line")))).append("', '") //LINE
	            .append(escapeSql(DataTools.formatNull(transModuleDetail.get("summary")))).append("', '") //SUMMARY
	            .append(escapeSql(DataTools.formatNull(transModuleDetail.get("from_as_id")))).append("', '") //FROM_AS_ID
	            .append(escapeSql(DataTools.formatNull(transModuleDetail.get("from_filter")))).append("', '") //FROM_FILTER
	            .append(escapeSql(DataTools.formatNull(transModuleDetail.get("to_as_id")))).append("','") 		//TO_AS_ID
	            .append(escapeSql(DataTools.formatNull(transModuleDetail.get("from_as_code")))).append("','") 		//FROM_AS_CODE
	            .append(escapeSql(DataTools.formatNull(transModuleDetail.get("to_as_code")))).append("')").toString();
	    this.executeBySqlWithYear(set_year, sql);
	
	}

	public void deleteTransModuleDAOByStId(String stId, String stYear)
			throws Exception {
		//先删除明细，再删除主表
		String mxSql = new StringBuffer().append(
		"delete gl_trans_module_detail where st_id='").append(
				escapeSql(stId)).append("' and set_year='").append(escapeSql(stYear)).append(
				"'").toString();
		
		generalDAO.executeBySql(mxSql);
		
		String tmSql = new StringBuffer().append(
				"delete from gl_trans_module where st_id='").append(
						escapeSql(stId)).append("' and set_year='").append(escapeSql(stYear)).append(
						"'").toString();

		generalDAO.executeBySql(tmSql);
	}

	/**
	 * Doubles each single quote so the value can sit inside a quoted SQL literal, e.g. a'b becomes
	 * a''b. A null stays null, and StringBuffer.append writes it as the text null.
	 */
	private static String escapeSql(Object value) {
		return value == null ? null : value.toString().replaceAll("'", "''");
	}

}
