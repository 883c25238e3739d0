package com.milatec.gl.core.server.coa.ibs;

import com.milatec.gl.core.base.exception.CoaException;
import com.milatec.gl.core.server.coa.dto.CoaDto;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;

import java.util.List;
import java.util.Map;

/**
 * The compare methods return nothing, so a failed check can only surface as CoaException; save,
 * update and delete declare plain Exception. Level numbers arrive here as String, but
 * compareLevelResult takes an int.
 */
public interface ICoaOperService{

	/**
	 * 根据给定的科目体系信息ID，检查其指定要素编码的级次是否与数据库中的相一致
	 * @param coaId
	 * @param coaDetailId
	 * @param levelNum
	 * @throws CoaException 
	 */
	public void compareLevelNumById(String coaId, String coaDetailId,String levelNum)
	throws CoaException;

	/**
	 * 根据给定的双层集合，检查其指定要素编码的级次是否与数据库中的相一致,Map 元素CoaDetailLevelNumDto
	 * @param coaId
	 * @param map
	 * @throws CoaException 
	 */
	public void compareLevelNumByIdInSet(String coaId, Map map) throws CoaException;
	
	/**
	 * 根据给定的帐套、科目元素编码检查其科目级次与数据库中的是否一致
	 * @param eleCode
	 * @param levelNum
	 * @param setId
	 * @throws CoaException
	 */
	public void compareLevelNumByCode(String eleCode, String levelNum, String setId)
	throws CoaException;

	/**
	 * 根据给定的科目体系编码、帐套id、科目元素类型获得该类型的科目在科目体系中的详细信息
	 * @param coaCode
	 * @param eleId
	 * @param setId
	 * @throws CoaException
	 */
	public CommonElementDto isLevelEleDtoByCode(String coaCode, String eleId, String setId) 
	throws CoaException;

	/**
	 * 保存科目体系
	 * @param coaDto
	 * @throws Exception
	 */
	public CoaDto savaCoa(CoaDto coaDto) throws Exception;

	/**
	 * 更新科目体系信息
	 * @param coaDto
	 * @throws Exception
	 */
	public void updateCoa(CoaDto coaDto) throws Exception;

	/**
	 * 删除科目体系
	 * @param coaId
	 * @throws Exception
	 */
	public void deleteCoa(String coaId) throws Exception;

	/**
	 * 根据科目体系ID获得科目体系实体类
	 * @param coaId
	 * @throws CoaException
	 */
	public CoaDto getCoabyID(String coaId) throws CoaException;

	/**
	 * 根据科目体系编码获得科目体系实体类
	 * @param coaCode
	 * @throws CoaException
	 */
	public CoaDto getCoabyCode(String coaCode) throws CoaException;

	/**
	 * 刷新科目体系
	 * @param coaId
	 * @throws CoaException
	 */
	public void refreshCoaCache(String coaId)
	throws CoaException;

	/**
	 * 获得本帐套所对应的所有科目体系
	 * @throws CoaException
	 */
	public List findCoaSet() throws CoaException;

	/**
	 * Unlike the void compare methods, this returns its outcome as a boolean for the given level
	 * element against newLevelNum.
	 */
	public boolean compareLevelResult(CommonElementDto levelEleDto, int newLevelNum)
	throws CoaException;

}
