/*
 * Data access contract for gl_config_manage records, implemented by AccDAO: save, delete by id,
 * lookups by kind with an optional set filter, and next-id allocation.
 */
package com.milatec.gl.configmanage.accset.dao;

import com.milatec.gl.configmanage.accset.dto.GlConfigManage;

import java.util.List;

public interface IAccDAO {
	public void saveGlAcc(GlConfigManage glacc ) throws Exception ;
    public int deleteGlAccByConfigId(String config_id) throws Exception ;
	public List findGlAccByAccKind(String accType,boolean isNeedSetId,String config_type) throws Exception;
	public List findGlAccByAccKind(boolean isNeedSetId,String config_type) throws Exception;
	public String getMaxConfig_id() throws Exception;

}
