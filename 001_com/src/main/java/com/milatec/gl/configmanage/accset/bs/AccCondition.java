/*
 * Business layer over AccDAO for gl_config_manage records of one fixed type, CONFIG_TYPE "3".
 * Reads, saves and deletes pass straight to the DAO, which must be injected through setDao first.
 * copyInfo copies one set's records into another set and year, and deleteCondition removes a set's
 * records for a year.
 */
package com.milatec.gl.configmanage.accset.bs;

import com.milatec.gl.configmanage.accset.dao.AccDAO;
import com.milatec.gl.configmanage.accset.dto.GlConfigManage;
import com.milatec.gl.configmanage.accset.ibs.IAccCondition;
import com.milatec.gl.configmanage.bookmanage.ibs.BooksetConstant;
import com.milatec.gl.configmanage.bookmanage.ibs.ISpanYearService;
import com.milatec.gl.core.server.coa.ibs.ICoaOperService;

import java.util.List;

public class AccCondition implements IAccCondition,ISpanYearService,BooksetConstant { 
	public final static String  CONFIG_TYPE = "3";
	private AccDAO dao;
	public AccDAO getDao() {
		return dao;
	}
	public void setDao(AccDAO dao) {
		this.dao = dao;
	}

	public AccCondition() {
		
	}

	public void setCoa(ICoaOperService coa) {
	}

	public boolean delCondition(String config_id) throws Exception{
		dao.deleteGlAccByConfigId(config_id);
		return true;
	}

	/**
	 * The config_type argument is not used; the query always uses CONFIG_TYPE and is scoped to the
	 * session's set.
	 */
	public List getCondition(String accType, boolean isNeedSetId,String config_type) throws Exception{
		List list = dao.findGlAccByAccKind(accType,isNeedSetId,CONFIG_TYPE);
		return list;
	}

    public boolean saveCondition(GlConfigManage accType) throws Exception {
        dao.saveGlAcc(accType);

        return true;
    }
    public String saveConditionWithRet(GlConfigManage accType) throws Exception {
    	String conditionid = dao.saveGlAccWithRet(accType);
        return conditionid;
    }
    
    public String getMaxConfig_id() throws Exception {
        return dao.getMaxConfig_id();
    }
    
	/**
	 * Reads the old set's type-3 records; the empty accType drops the config_info filter. Each
	 * record is then saved under the new set and year on that year's connection with a fresh id.
	 * Returns without writing when nothing is found, and a non-numeric set_year throws
	 * NumberFormatException.
	 */
	public void copyInfo(String st_id_old,String st_id,String set_year) throws Exception{
		List accList = dao.findGlAccByAccKindForNextYear("",true,CONFIG_TYPE,st_id_old);
		if(accList==null || accList.size()< 1)return ;
		GlConfigManage glConfigManage = null;
		for(int i=0;i<accList.size();i++){
			glConfigManage = (GlConfigManage)accList.get(i);
			glConfigManage.setSet_year(Integer.parseInt(set_year));
			glConfigManage.setSt_id(st_id);
			dao.saveGlAccByYear(glConfigManage,Integer.parseInt(set_year));
		}
	}
	public void deleteCondition(String st_id,String set_year) throws Exception {
		dao.deleteAcc(st_id,set_year);
	}
}
