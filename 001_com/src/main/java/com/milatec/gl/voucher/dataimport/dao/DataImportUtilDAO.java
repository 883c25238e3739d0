/*
 * Reads import configuration rows from gl_config_manage for one set and year. The query is limited
 * to config_type 5, can be narrowed to one import name, and returns the highest config_id first.
 */
package com.milatec.gl.voucher.dataimport.dao;

import com.milatec.gl.core.util.ObjectUtil;
import com.milatec.gl.voucher.dataimport.ibs.ConstantDataImport;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.util.List;

public class DataImportUtilDAO implements IDataImportUtilDAO, ConstantDataImport {

	private GeneralDAO generalDAO = null;

	public void setGeneralDAO(GeneralDAO generalDAO) {
		this.generalDAO = generalDAO;
	}

	/**
	 * 获得配置信息列表，字段包括配置类型（liTYPE），配置代码，配置名称,配置时间
	 * 
	 * @throws Exception
	 */
	public List queryImportConfig(String importName, String st_id, String set_year) throws Exception {
		StringBuffer sql = new StringBuffer();
		sql.append("select * from gl_config_manage where st_id='" + escapeLiteral(st_id) + "'" + " and set_year='"
				+ escapeLiteral(set_year) + "'" + " and config_type='" + 5 + "' ");
		// With an empty import name no name filter is added, so every configuration of that type
		// comes back.
		if (!ObjectUtil.isNull(importName)) {
			sql.append(" and config_info in( '" + escapeLiteral(importName) + "')");
		}
		sql.append(" order by config_id desc");
		List result = generalDAO.findBySql(sql.toString());
		// No matching rows gives null rather than an empty list.
		if (result != null && result.size() > 0) {
			return result;
		} else {
			return null;
		}
	}

	/**
	 * Doubles single quotes so that st_id, set_year and importName stay inside their quoted
	 * literals.
	 */
	private static String escapeLiteral(Object value) {
		return String.valueOf(value).replaceAll("'", "''");
	}
}
