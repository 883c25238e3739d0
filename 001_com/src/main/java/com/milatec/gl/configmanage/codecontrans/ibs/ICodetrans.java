package com.milatec.gl.configmanage.codecontrans.ibs;

import com.milatec.gl.configmanage.codecontrans.exception.CodetransException;

import java.util.List;

/**
 * 功能：代码转换业务接口
 */
public interface ICodetrans {

	/**
	 * 通过要作转换的代码组号，删除所有的属于该组的编码转换情况
	 * 
	 * @param groupId
	 *            编码组号
	 * @throws CodetransException
	 */
	public void deleteCodetrans(int groupId) throws CodetransException;

	/**
	 * 编码转换的新增和编辑共用此方法，传进来list中就可包括新增和编辑的内容， 批量保存操作，先删除groupId里除codetransList中编码转换此内容,
	 * 然后再个个保存codetransList中的记录。<br>
	 * 
	 * @param codetransList
	 * @param isDeleted
	 * @throws CodetransException
	 */
	public void batchSaveCodetrans(List codetransList, boolean isDeleted) throws CodetransException;

	/**
	 * 查询某一栏位的编码转换情况
	 * 
	 * @param groupId
	 *            组号
	 * @param fieldName
	 *            转换代码栏位名
	 * @throws CodetransException
	 */
	public List findCodetrans(int groupId, String fieldName) throws CodetransException;

	/**
	 * 查询当前最大的编码组号
	 * 
	 * @throws CodetransException
	 */
	public int getMaxGroupId() throws CodetransException;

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
	 * 查询已有的代码组号
	 * 
	 * @throws CodetransException
	 */
	public List findAllGroupId() throws CodetransException;
}
