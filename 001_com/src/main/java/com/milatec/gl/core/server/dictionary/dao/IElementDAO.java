/*
 * Declares the element-dictionary operations ElementDAO implements: listing enabled elements,
 * loading a table's rows, finding chr_id values by condition, and deleting by id or by code.
 */
package com.milatec.gl.core.server.dictionary.dao;

import java.util.List;

public interface IElementDAO {
	/**
	 * 找出所有启用的要素(来源表，要素编码，要素名称)
	 */
	public List getFators();

	/**
	 * 根据要素表名找出对应的要素记录的属性值对。
	 */
	public List loadEleData(String stID, String tableName);

	/**
	 * 根据选择条件找出要素记录的chr_id
	 */
	public List loadEleIdByCondition(String tableName, String condition) throws Exception;
	
	public void deleteElementById(String tableName, String chr_id);
	
	public void deleteElementByCode(String stID, String tableName, String code) throws Exception;

}
