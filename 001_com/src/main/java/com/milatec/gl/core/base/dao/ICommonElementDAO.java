package com.milatec.gl.core.base.dao;

import java.util.List;

/**
 * CoaElement通用操作接口
 *
 */
public interface ICommonElementDAO {

	/**
	 * 获取所有要素
	 * @param table
	 * @param column
	 * @param value
	 * @return
	 * @throws Exception
	 */
	public abstract List loadElement(String table, String[] column, String[] value) throws Exception;
	/**
	 * 判断id对应的如果在table中作为上级要素而存在，则返回true
	 * @param table
	 * @param chrId
	 * @return
	 * @throws Exception
	 */
	public abstract boolean isFather(String table,String chrId) throws Exception;
}
