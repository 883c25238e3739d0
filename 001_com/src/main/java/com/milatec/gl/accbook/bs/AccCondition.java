/*
 * Passes assist-item type definitions, their condition lists and the system fetch elements through
 * to an AccDAO. The AccDAO is injected with setDao and must be set before any call.
 */
package com.milatec.gl.accbook.bs;

import com.milatec.gl.accbook.dao.AccDAO;
import com.milatec.gl.accbook.dto.GlAccTypeDefine;
import com.milatec.gl.accbook.ibs.IAccCondition;

import java.util.List;

/**
 * 辅助核算条件业务实现
 */
public class AccCondition implements IAccCondition {
	
	private AccDAO dao;
	
	public AccDAO getDao() {
		return dao;
	}

	public void setDao(AccDAO dao) {
		this.dao = dao;
	}

	/**
	 * 保存辅助项目类别定义
	 */
	public boolean saveCondition(GlAccTypeDefine accType) throws Exception{
		// A DAO failure is printed and rethrown as a plain Exception with a fixed message, without
		// the original cause attached. Success always returns true.
		try{
			dao.saveGlAcc(accType);
			return true;
		}catch(Exception e){
			e.printStackTrace();
			throw new Exception("保存文件出错");
		}
	}

	/**
	 * 根据辅助项目类别返回对应辅助项目的条件列表
	 * @param accType 辅助项目类别
	 * @param isNeedSetId 是否须将账套id设置为参数 
	 * @return 辅助项目列表
	 */
	public List getCondition(String accType,boolean isNeedSetId) throws Exception{
		List list =  dao.findGlAccByAccKind(accType,isNeedSetId); 
		return list;
	}

	/**
	 * 删除字段辅助项目
	 */
	public boolean delCondition(String chr_id) throws Exception{
		dao.deleteGlAccByChrId(chr_id);
		return true;
	}

	/**
	 * 返回系统取数要素
	 */
	public List getSysElement() throws Exception {
		List list = dao.findSysElement();
		return list;
	} 

}
