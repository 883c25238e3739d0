package com.milatec.gl.configmanage.codecontrans.dao;

import com.milatec.gl.configmanage.codecontrans.exception.CodetransException;

import java.util.List;

/**
 * 功能：代码转换DAO接口
 * 
 *         代码转换表 gl_codetrans_detail：code_group_id 编码组号，field_name
 *         转换代码栏位名(即转出编码名称)，inner_code 内部代码，outter_code 外部代码
 */
public interface ICodetransDAO {

	/**
	 * 查询某一栏位的编码转换情况
	 * 
	 * @param groupId
	 *            组号
	 * @param sourceTable
	 *            内码来源表
	 * @param fieldName
	 *            转换代码栏位名
	 * @throws CodetransException
	 */
	public List findCodetrans(int groupId, String sourceTable, String fieldName)
			throws CodetransException;

	/**
	 * 查询某一组中有哪些代码栏位作了转换
	 * 
	 * @param groupId
	 *            组号
	 * @throws CodetransException
	 */
	public List findCodetransFieldName(int groupId) throws CodetransException;

	/**
	 * 通过要作转换的详细码名字，返回该栏位的转出源码情况
	 * 
	 * @param fieldName
	 *            转码栏位名
	 * @throws CodetransException
	 */
	public String findSource(String fieldName) throws CodetransException;

	/**
	 * 查询所有可作转换的代码字段及源
	 * 
	 * @throws CodetransException
	 */
	public List findAllSource() throws CodetransException;

	/**
	 * 查询所有可作转换的代码字段及源，并返回指定分组中已作转换的栏位
	 * 
	 * @param groupId
	 *            组号
	 * @throws CodetransException
	 */
	public List findAllSourceByGroupId(int groupId) throws CodetransException;

	/**
	 * 查询已有的编码组号
	 * 
	 * @throws CodetransException
	 */
	public List findAllGroupId() throws CodetransException;

	/**
	 * 通过要作转换的代码组号，删除所有的属于该组的编码转换情况
	 * 
	 * @param groupId
	 *            编码组号
	 * @throws CodetransException
	 */
	public void deleteGroup(int groupId) throws CodetransException;

	/**
	 * 通过要作转换的代码组号，删除属该组下某一栏位的所有编码转换情况
	 * 
	 * @param groupId
	 * @param fieldName
	 * @throws CodetransException
	 */
	public void deleteCodetrans(int groupId, String fieldName)
			throws CodetransException;

	/**
	 * 查询当前最大的编码组号(如果没有，则返回0，意味着从第1组开始保存)
	 * 
	 * @throws CodetransException
	 */
	public int getMaxGroupId() throws CodetransException;

	/**
	 * 保存编码转换情况(外码为空时不保存)
	 * 
	 * @param groupId
	 * @param fieldName
	 * @param innerCode
	 * @param outterCode
	 * @throws CodetransException
	 */
	public void saveCodetrans(int groupId, String fieldName, String innerCode,
			String outterCode) throws CodetransException;

}
