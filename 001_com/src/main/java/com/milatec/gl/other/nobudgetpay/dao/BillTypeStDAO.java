/*
 * Deletes the links between a bill type code and the session's account set from ele_TypeSt,
 * running the built statement through the GeneralDAO injected by setDao.
 */
package com.milatec.gl.other.nobudgetpay.dao;

import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.List;

public class BillTypeStDAO implements IBillTypeStDAO {

	private GeneralDAO dao = null;
	
	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}
	
	public void delTypeStRelation(String typeId) {
		String sql = "delete from ele_TypeSt where chr_code =  '"+quoteLiteral(typeId)+"' and st_id = '"+SessionUtil.getUserInfoContext().getSetID()+"'";
		dao.executeBySql(sql);
	}
	
	/**
	 * Doubles each single quote so the value fits inside a quoted SQL literal; null passes through
	 * as null.
	 */
	private static String quoteLiteral(String value) {
		return value == null ? null : value.replaceAll("'", "''");
	}
	
	public List getTypeStRelation(String st_id,String typeId) {
		return null;
	}

	public List saveTypeStRelation(List relations) {
		return null;
	}

	public List getTypeStRelation(String st_id) {
		return null;
	}
}
