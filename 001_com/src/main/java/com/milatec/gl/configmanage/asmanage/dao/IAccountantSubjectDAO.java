package com.milatec.gl.configmanage.asmanage.dao;

import com.milatec.pf.util.XMLData;

import java.util.HashMap;
import java.util.List;

/**
 * 功能： 核算科目设置DAO接口
 */
public interface IAccountantSubjectDAO 
{        
    public final static int UNDELETED_AS = 0;
    
    public final static int DELETED_AS = 1;
       
    /**
     * 功能： 加载核算科目条目
     * @param stId 账套id
     * @param asStatus 核算科目的删除状态
     * @return List 核算科目的XMLData列表
     * @throws Exception
     */  
    public List loadAs(String stId, int asStatus) throws Exception;

	/**
	 * 功能：为核算科目设置内部科目 
	 * @param asId 核算科目条目Id
	 * @param coaId 内部科目Id
	 * @return boolean 操作结果
	 * @throws Exception
	 */
	public boolean setCoaToAs(String asId, int coaId)
		throws Exception;
	
	/**
	 * 功能：判断核算科目是否是非末级科目
	 * @param fatherAsCode 核算科目条目代码
	 * @return boolean 判断结果
	 * @throws Exception
	 */
	public boolean isFather(String fatherAsCode)
			throws Exception; 
	
	/**
	 * 功能：判断核算科目是否只有一个子科目
	 * @param fatherAsCode 核算科目条目代码
	 * @return boolean 判断结果
	 * @throws Exception
	 */
	public boolean isFirstChild(String fatherAsCode)
			throws Exception; 
	
	/**
	 * 功能：根据核算科目条目代码获取核算科目条目
     * @param asCode 核算科目条目代码
     * @param stId 账套id
     * @return XMLData 核算科目条目
	 * @throws Exception
	 */
	public XMLData getAsByCode(String asCode, String stId)
			throws Exception;
	
	/**
	 * 功能：根据核算科目条目id获取核算科目条目
     * @param asId 核算科目条目id
     * @return XMLData 核算科目条目
	 * @throws Exception
	 */
	public XMLData getAsById(String asId)
			throws Exception;

	/**
	 * 功能：删除某条核算科目
	 * @param asId 核算科目条目id
	 * @return boolean 删除结果
	 * @throws Exception
	 */
	public boolean deleteAsById(String asId)
			throws Exception;	
	
	/**
	 * 功能：修改核算科目子科目
	 * @param asData 核算科目的XMLData
	 * @return boolean 修改结果
	 * @throws Exception
	 */
	public boolean modifyAsChild(XMLData asData)
			throws Exception;
	
	/**
	 * 功能：删除核算科目后修改核算科目的父科目的is_leaf字段值
	 * @param asId 核算科目条目id
	 * @throws Exception
	 */
	public void modifyAsAfterDelete(String asId)
			throws Exception;
	
	public XMLData loadAsById(String chrId, int status) throws Exception;
	
	public XMLData loadAsByCode(String chrCode, int status) throws Exception;

	public List loadAss() throws Exception;

	public List loadAss(String st_id) throws Exception;

	public List getAllChild(String asCode) 
		throws Exception;
	
	public List isAsExist(String chrCode, String stId)
		throws Exception;
	
	public List getAllLeafAsByCode(String asCode)
		throws Exception;

	public String loadAsCodeRule();

	public void updateAsCode(String asId);
	
	public List loadAsForNextYear(String st_id,int set_year) throws Exception; 
	
	public void saveAsByYear(HashMap asMap,String st_id,int set_year) throws Exception;
	
	public void refushAsByYear(String st_id,int set_year) throws Exception;
	
	public void deleteAsByStId(String st_id,String set_year) throws Exception;
	
	public void refushASParentByYear(String st_id,int set_year) throws Exception;
	
	public void refushCoaIdByYear(String st_id, int set_year,String coa_id,String chr_code) throws Exception;
}
