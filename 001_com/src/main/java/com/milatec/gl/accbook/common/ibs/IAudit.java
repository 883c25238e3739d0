/*
 * Declares the lookups an audit book needs. These are names for ids, periods and elements, and
 * lists for a set filtered by an XMLData condition. It also covers persisting a condition and
 * building display values for tree columns.
 */
package com.milatec.gl.accbook.common.ibs;

import com.milatec.pf.util.XMLData;

import java.util.List;

public interface IAudit {
	
	public String findIsDebit(String id,String setId)throws Exception;
	
	//获取期间名称
	public String getPeriodName(String periodId)throws Exception;
	
	/**
	 * Unlike most methods here, getChrName declares no checked exception, so an implementation
	 * cannot throw one out of it.
	 */
	public String getChrName(String id);
	
	//期初余额
	public List getRemainZH(String setId,XMLData condition)throws Exception;
	
	//入账凭证
	public List getInVoucherZH(String setId,XMLData condition)throws Exception;
	
	/**
	 * Takes the same set id and condition arguments as getInVoucherZH.
	 */
	public List getOutVoucherZH(String setId,XMLData condition)throws Exception;
	
	//会计要素名
	public String getEleName(String eleCode);
	
	//担保借款发生额
	public List getAssetsOwes(XMLData condition,String setId,String periodId)throws Exception;
	
	/**
	 * Takes an Object[] of values where getAssetsOwes takes a period id.
	 */
	public List getAssetsOwesLevel2(XMLData condition,String setId,Object[] values)throws Exception;
	
	public void saveOrUpadateCondition(Object[] value) throws Exception;
	
	public Object[] getTreeValue(String keyId,String setId);
	
	public String getTreeShowString(String columnName,String value);
	
		
}
