package com.milatec.gl.core.server.relation.ibs;

import com.milatec.gl.core.server.relation.dto.RelationDTO;

import java.util.List;
import java.util.Map;

public interface IRelationManage {

	/**
	 * 获取所有的关联关系
	 * 
	 * @return List
	 * @throws Exception
	 * 
	 */
	public List getAllRelation() throws Exception;

	/**
	 * 保存关系
	 * 
	 * @param currelation
	 * @throws Exception
	 */
	public void saveRelations(RelationDTO currelation) throws Exception;


	/**
	 * 刷新基础数据,把基础数据读进内存Map里
	 * 
	 * @throws Exception
	 * 
	 */

	public void refersh() throws Exception;

	/**
	 * 修改关系
	 * 
	 * @param currelation
	 * @throws Exception
	 */
	public void updateRelations(RelationDTO currelation) throws Exception;

	/**
	 * 删除关系
	 * 
	 * @param relationID
	 * @throws Exception
	 */
	public void deleteRelation(String relationID) throws Exception;

	/**
	 * 获取系统关系信息
	 * 
	 * @return
	 * @throws Exception
	 */
	public List getBaseRelations() throws Exception;

	/**
	 * 加载系统关系明细
	 * 
	 * @param relationID
	 * @throws Exception
	 */
	public RelationDTO loadBaseRelation(String relationID) throws Exception;

	/**
	 * 加载某个指定年度的关系明细
	 * 
	 * @param relationID
	 * @throws Exception
	 */
	public RelationDTO getRelationFromMap(String relationID) throws Exception;

	/**
	 * 加载账套对应的关系
	 * 
	 * @param stID
	 * @throws Exception
	 */
	public Map getRelationByStID(String stID) throws Exception;

}
