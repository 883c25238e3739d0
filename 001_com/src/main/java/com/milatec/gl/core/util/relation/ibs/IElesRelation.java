package com.milatec.gl.core.util.relation.ibs;

import com.milatec.gl.core.util.relation.exception.RelationException;

import java.util.List;
import java.util.Map;

public interface IElesRelation {

	/**
	 * 根据账套代码、年度、会计科目代码、主要字段代码，得到该科目对应的所有辅助科目
	 * 
	 * @param set_year
	 * @param stId
	 * @param asId
	 * @param priFieldName
	 * @return
	 * @throws RelationException
	 */
	public List loadRelation(String set_year, String stId, String asId,
			String priFieldName) throws RelationException;

	/**
	 * 根据关系对象编码（关系id）批量保存关系，新增和修改的关系均在此处理 saveRelation
	 * 
	 * @param relations
	 * @throws RelationException
	 */
	public void saveRelation(List relations) throws RelationException;

	/**
	 * 根据关系对象编码批量删除关系，请求前清空列表中所有数据，并增加增加关系和修改关系时，删除一个对象时调用此方法，勾选列表的要素关系对象
	 * deleteRelation
	 * 
	 * @param relations
	 * @throws RelationException
	 */
	public void deleteRelation(List relations) throws RelationException;

	/**
	 * 根据会计科目 建立或维护科目与其对应的要素/项目字段之间的关联关系 操作时,已经确认此科目有关联关系
	 * 
	 * @param set_year
	 * @param stId
	 * @param asId
	 * @return
	 * @throws RelationException
	 */
	public Map loadASRelation(String set_year, String stId, String asId)
			throws RelationException;
}
