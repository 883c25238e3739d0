/*
 * Looks up one subject row by code in ele_accountant_subject, limited to the session's set ID and
 * year, and runs the query through an injected GeneralDAO. setGeneralDAO must be called before
 * getParent, since the field starts null.
 */
package com.milatec.gl.voucher.vousum.dao;

import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.List;

public class AccountTotalDAO implements IAccountTotalDAO{
	
	private GeneralDAO generalDAO = null;

	public GeneralDAO getGeneralDAO() {
		return generalDAO;
	}

	public void setGeneralDAO(GeneralDAO generalDAO) {
		this.generalDAO = generalDAO;
	}

	// Doubles single quotes so a value cannot end the SQL string literal
	private static String escapeSql(String value) {
		// A null value stays null, and StringBuffer.append then writes the text null, so the query
		// matches chr_code = 'null'; O'Brien becomes O''Brien.
		return value == null ? null : value.replace("'", "''");
	}

	@Override
	public List getParent(String codeParent) {
		// Set ID and year are read from the session's user info context on each call rather than
		// passed in by the caller.
		String stId = SessionUtil.getUserInfoContext().getSetID();
		String stYear = SessionUtil.getUserInfoContext().getSetYear();
		 // Money and bill columns are selected as literal 0, so every returned row carries zero
		 // debit, credit and bill counts.
		 String atSql = new StringBuffer().append("select  chr_id as as_id,chr_code  as as_code, chr_name  as as_name, is_debit  as isdebit, is_leaf   as is_leaf, ")
			.append("level_num as level_num, chr_code1 as code1, chr_code2 as code2,chr_code3 as code3,chr_code4 as code4,chr_code5 as code5, ")
			.append("0  as deb_money,0  as cre_money ,0 as bills ")
			.append("from ele_accountant_subject  where chr_code = '").append(escapeSql(codeParent)).append("' ")
			.append("and st_id = '").append(stId).append("' ")
			.append("and set_year = '").append(stYear).append("'").toString();
		 // The list is whatever GeneralDAO returns for this text; it is not checked here.
		 return generalDAO.findBySql(atSql);
	}
}
