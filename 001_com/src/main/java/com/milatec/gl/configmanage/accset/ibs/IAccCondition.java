/*
 * Contract to save, fetch and delete stored query conditions by id; saveConditionWithRet returns a
 * String where saveCondition returns a boolean.
 */
package com.milatec.gl.configmanage.accset.ibs;

import com.milatec.gl.configmanage.accset.dto.GlConfigManage;

import java.util.List;

public interface IAccCondition {
	public boolean saveCondition(GlConfigManage bean) throws Exception;
	public List getCondition(String conditionid,boolean isAll,String year) throws Exception;
	public boolean delCondition(String conditionid) throws Exception;
	public String getMaxConfig_id() throws Exception;
	public String saveConditionWithRet(GlConfigManage bean) throws Exception;
}
