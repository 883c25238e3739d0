package com.milatec.gl.bookset.autovou.ibs;

import com.milatec.gl.bookset.autovou.dto.TransModuleDTO;
import com.milatec.gl.bookset.autovou.dto.TransModuleDetailDTO;

import java.util.List;

/**
 * Module operations are keyed by the tm_id string. Several of them take an st_id alongside it, so
 * the same tm_id may appear under more than one st_id.
 */
public interface ITransModuleService {
	
	/**
	 * Unlike loadTransModuleDTOList and the st_id-based methods, this takes no arguments.
	 */
	public List getTransModuleList() throws Exception;
	
	/**
	 * 获取xml存储
	 * @param tm_id
	 * @return
	 * @throws Exception
	 */
	public List getTransModuleDetailList(String tm_id) throws Exception;
	
	/**
	 * 清除交易
	 * @param tm_id
	 * @throws Exception
	 */
	public void deleteModuleAll(String tm_id) throws Exception;
	
	/**
	 * 保存
	 * 
	 * @param transModuleDTO
	 * @throws Exception
	 */
	public void insertTransModuleDTO(TransModuleDTO transModuleDTO) throws Exception;
	
	/**
	 * 保存
	 * 
	 * @param transModuleDetailDTO
	 * @throws Exception
	 */
	public void insertTransModuleDetailDTO(TransModuleDetailDTO transModuleDetailDTO) throws Exception;
	
	/**
	 * 获取科目名称
	 * 
	 * @param st_id
	 * @return
	 * @throws Exception
	 */
	public String eleCodeNameVector(String st_id )throws Exception;
	
	/**
	 * Takes the same tm_id key as getTransModuleDetailList, but has no javadoc describing its
	 * result.
	 */
	public List getTransModuleDetailNameList(String tm_id )throws Exception;
	
	/**
	 * 是否重复
	 * @param modules
	 * @param st_id
	 * @param editState
	 * @return true 重复
	 * @throws Exception
	 */
	public boolean isRepeatModelCode(String modules, String st_id,
			int editState) throws Exception;
	
	/**
	 * 保存对应的凭证类型id
	 * @param transModuleId
	 * @param voucherId
	 * @throws Exception
	 */
	public void saveVoucherIdToTransModule(String transModuleId,
			String voucherId) throws Exception ;
	
	/**
	 * 修改交易
	 * @param transModuleDTO
	 * @param oldModuleId
	 * @param editState
	 * @throws Exception
	 */
	public void saveTransModule(TransModuleDTO transModuleDTO,String oldModuleId,int editState)
			throws Exception;
	
	/**
	 * 删除交易
	 * @param tm_id
	 * @param st_id
	 * @throws Exception
	 */
	public void deleteModuleByStId(String tm_id,String st_id)
			throws Exception;
	
	/**
	 * 企业交易信息
	 * @return
	 * @throws Exception
	 */
	public List loadTransModuleDTOList()
			throws Exception;

}
