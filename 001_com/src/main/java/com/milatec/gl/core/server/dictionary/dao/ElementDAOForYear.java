/*
 * Reads element rows for one set year through GeneralDAO.findBySqlWithYear, passing the year both
 * as an Integer argument and unquoted inside the WHERE clause. Both lookups add an st_id filter
 * only for the accounting-subject table, and both print the stack trace and return null on any
 * exception.
 */
package com.milatec.gl.core.server.dictionary.dao;

import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.util.List;

public class ElementDAOForYear implements IElementDAOForYear {
	
	private GeneralDAO generalDAO;
	
	public GeneralDAO getGeneralDAO() {
		return generalDAO;
	}

	public void setGeneralDAO(GeneralDAO generalDAO) {
		this.generalDAO = generalDAO;
	}

	private static String toLiteral(String value) {
		return value == null ? null : value.replaceAll("'", "''");
	}

	public XMLData findElementValueForYear(String tableName, String eleID, String st_id, String year) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("select * from ");
		buffer.append(tableName);
		buffer.append(" where set_year=");
		buffer.append(year);
		// 会计科目表
		if (tableName.toUpperCase().equals("ELE_ACCOUNTANT_SUBJECT")) {
			buffer.append(" and st_id='");
			buffer.append(toLiteral(st_id));
			buffer.append("' ");
		}

		buffer.append(" and is_deleted=0 and chr_code='");
		buffer.append(toLiteral(eleID));
		buffer.append("'");
		try{
			// A non-numeric year fails in new Integer, and an empty result fails in get(0); both
			// land in the catch, so null means no matching row as well as an error.
			return (XMLData) generalDAO.findBySqlWithYear(new Integer(year), buffer.toString()).get(0);
		} catch (Exception e){
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 根据年找一层要素级次的要素
	 */
	public List findElemSetForYear(String tableName, int level, String st_id, String year) {
		
		StringBuffer buffer = new StringBuffer();
		buffer.append("select * from ");
		buffer.append(tableName);
		buffer.append(" where set_year=");
		buffer.append(year);
		// 会计科目表
		if (tableName.toUpperCase().equals("ELE_ACCOUNTANT_SUBJECT")) {
			buffer.append(" and st_id='");
			buffer.append(toLiteral(st_id));
			buffer.append("' ");
		}
		buffer.append(" and is_deleted=0 and level_num=");
		// The int is appended as is; e.g. level 2 ends the query with "and is_deleted=0 and
		// level_num=2".
		buffer.append(level);
		try{
			return generalDAO.findBySqlWithYear(new Integer(year), buffer.toString());
		} catch (Exception e){
			e.printStackTrace();
			return null;
		}
	}
}
