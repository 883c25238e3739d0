package com.milatec.gl.configmanage.rightset.dao;

import java.util.List;

/**
 * RightSettingDAO casts list elements to UserStDTO and RightSettingDTO. There, an empty user_id
 * drops the where clause, so a select or delete then covers every row.
 */
public interface IRightSettingDAO {
	/**
	 * 根据用户ID查询用户账套关系
	 * @param user_id
	 * @throws Exception
	 */
	public List selectUserStRelation(String user_id) throws Exception;
	/**
	 * 根据用户ID删除用户账套关系
	 * @param user_id
	 * @throws Exception
	 */
	public void deleteUserStRelation(String user_id) throws Exception;
	/**
	 * 插入用户和账套关系
	 * @param userStList
	 * @throws Exception
	 */
	public void insertUserStRelation(List userStList) throws Exception;
	/**
	 * 保存数据权限
	 * @param right
	 * @throws Exception
	 */
	public void saveRight(List right) throws Exception;
	/**
	 * 获取数据权限
	 * @param user_id
	 * @return
	 * @throws Exception
	 */
	public List getRight(String user_id) throws Exception;
	
	/**
	 * 删除用户的数据权限
	 * @param user_id
	 * @throws Exception
	 */
	public void deleteUserRight(String user_id) throws Exception;
	
	/**
	 * 获取所有用户的数据权限
	 * @return
	 * @throws Exception
	 */
	public List getAllDataRight()throws Exception;
}
