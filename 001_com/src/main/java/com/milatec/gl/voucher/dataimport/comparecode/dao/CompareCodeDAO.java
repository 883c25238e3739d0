/*
 * Reads gl_codetrans_detail for one code group through GeneralDAO.findBySql, with the group id
 * quoted as a string. loadCodeTrans returns every mapping row, and getCodeList returns each
 * distinct field_name.
 */
package com.milatec.gl.voucher.dataimport.comparecode.dao;

import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.util.List;

public class CompareCodeDAO extends GeneralDAO implements ICompareCodeDAO {

	public List loadCodeTrans(int codeTransID) throws Exception {

		String sql = "select * from gl_codetrans_detail where "
				+ "code_group_id = '" + codeTransID + "' ";

		List result = this.findBySql(sql);

		return result;
	}

	public List getCodeList(int codeTransID) throws Exception {

		String sql = "select distinct(field_name) field_name from gl_codetrans_detail where "
				+ "code_group_id = '" + codeTransID + "' ";

		List result = this.findBySql(sql);

		return result;
	}
}
