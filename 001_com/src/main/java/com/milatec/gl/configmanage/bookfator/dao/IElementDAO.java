package com.milatec.gl.configmanage.bookfator.dao;

import com.milatec.gl.configmanage.bookfator.dto.ElementDTO;
import com.milatec.pf.util.XMLData;

import java.util.HashMap;
import java.util.List;

/**
 * setNextYearCoa returns the generated COA_ID, and that id is the coa_id setNextYearCoaDetail
 * expects for the same nextYear. isElementsUsed returns a comma-separated list of codes, and an
 * empty string when none is in use.
 */
public interface IElementDAO {
	/**
	 * 给账套设置科目体系
	 * @param stId
	 * @param coaId
	 * @return
	 * @throws Exception
	 */
	boolean setCoaToBookset(String stId, String coaId)
			throws Exception;
	/**
	 * 按科目体系编码查询科目体系
	 * @param coaCode
	 * @param setYear
	 * @return
	 * @throws Exception
	 */
	XMLData getCoaByCode(String coaCode, String setYear) throws Exception;
	/**
	 * 查询科目体系下的未使用要素
	 * @param coaId
	 * @return
	 * @throws Exception
	 */
	List getUnUsedElements(String coaId)
			throws Exception;
	
	/**
	 * 检测要素编码在账套使用的科目体系中是否已使用
	 * @param element 科目体系及要素明细
	 * @param stId 账套ID
	 * @return 已使用的要素编码，以逗号分隔
	 */
	String isElementsUsed(ElementDTO element, String stId) throws Exception;
	
	/**查询账套今年和本年对应的科目体系
	 * @param st_id_old 本年账套ID  set_year 今年年份
	 * */
	public List getNowYearCoa(String st_id_old,String set_year) throws Exception;
	
	   /** 
	    * 查询今年和本年对应的科目体系的明细
	    * @param st_id_old 本年账套ID  set_year 今年年份
	    * */
	public List getNowYearCoaDetail(String st_id_old,String set_year) throws Exception;
	
	   /** 
	    * 根据科目体系ID检索科目体系
	    * @param coa_id 科目体系ID
	    * */
	public List getNowYearCoaByCoaId(String coa_id) throws Exception;
	
	/**
	    * 根据科目体系ID检索科目体系明细
	    * @param coa_id 科目体系ID
	    * */
	 public List getNowYearCoaDetailByCoaId(String coa_id)throws Exception;
	 
	 /**
	 * 判断指定年度下科目体系编码是否已存在
	 * */
	   
	 public boolean isCoaExist(String coa_code, int nextYear);
	
	 
	 /**
	    * 设置年结后科目体系
	    * @param coaMap 准备持久化的科目体系
	    * @param nextYear 下一年度 
	    * */
	 
	 public String setNextYearCoa(HashMap coaMap,int  nextYear) throws Exception;
	 
	 /**
	    * 设置下一年科目体系的明细
	    * @param coaDetailList 科目体系明细列表 准备持久化的明细列表
	    * @param coa_id 科目体系ID
	    * @param nextYear 下一年度 
	    * */
	 
	 public void setNextYearCoaDetail(List coaDetailList, String coa_id,int  nextYear) throws Exception;
	 
/**
 * 给账套设置科目体系 
* @param chr_id 账套ID
 * @param set_year 年度
 * @param coa_id 科目体系ID
 * @return boolean  
 */
	 public boolean setCoaToBooksetForNextYear(String chr_id,int set_year,String coa_id) throws Exception;
}
