/*
 * Stores and reads data-import configurations kept as XML in account-set configuration records,
 * under config type 5 for the current set and year. importConfigXML writes one named configuration
 * and reuses the existing record id when that name is already stored. loadConfigDTO and
 * loadAllConfigDTO query the records and parse their XML into ImportConfigDTO objects. Any result
 * missing the interface name, the target table or the field list is rejected.
 */
package com.milatec.gl.voucher.dataimport.bs;

import com.milatec.gl.configmanage.accset.dao.AccDAO;
import com.milatec.gl.configmanage.accset.dto.GlConfigManage;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.XMLParser;
import com.milatec.gl.voucher.dataimport.dao.IDataImportUtilDAO;
import com.milatec.gl.voucher.dataimport.dto.ImportConfigDTO;
import com.milatec.gl.voucher.dataimport.ibs.ConstantDataImport;
import com.milatec.gl.voucher.dataimport.ibs.IDataImportUtil;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 导入功能配置管理
 * 
 */
public class DataImportUtilImpl implements ConstantDataImport, IDataImportUtil {
	
	/** 账套配置信息 */
	private AccDAO 						accDAO;
	/** 配置管理组件 */
	private IDataImportUtilDAO 			importUtilDAO;
	
	/**
	 * 设置账套配置信息
	 * @param accDAO
	 */
	public void setAccDAO(AccDAO accDAO) {
		this.accDAO = accDAO;
	}
	/**
	 * 设置配置管理组件
	 * @param importUtilDAO
	 */
	public void setImportUtilDAO(IDataImportUtilDAO importUtilDAO) {
		this.importUtilDAO = importUtilDAO;
	}
	
	/**
	 * 导入配置文件
	 * @param xml 配置信息
	 * @param importName 导入名称
	 */
	public void importConfigXML(String xml, String importName) throws Exception{
		GlConfigManage configDTO = new GlConfigManage();//配置信息DTO
		configDTO.setConfig_type(5);			//配置类型
		configDTO.setConfig_info(importName);		//配置信息名称
		// getBytes here and new String when loading both use the platform default charset, so
		// writing and reading must run under the same one for non-ASCII text to survive.
		configDTO.setConfig_xml(xml.getBytes()); 	//配置信息(byte[])
		configDTO.setSt_id(SessionUtil.getUserInfoContext().getSetID());			//账套号 
		// The session's set year must be numeric text, otherwise parseInt throws
		// NumberFormatException.
		configDTO.setSet_year(Integer.parseInt(SessionUtil.getUserInfoContext().getSetYear()));			//操作年度
		// Looks for a record with the same set, year, name and type. A non-empty id is copied onto
		// the DTO, so the save carries that record's id.
		String configId = accDAO.isDataExist(configDTO.getSt_id(), configDTO.getSet_year(), configDTO.getConfig_info(), configDTO.getConfig_type());
		if( !DataTools.isNull(configId)){
			configDTO.setConfig_id(configId);
		}
		accDAO.saveGlAcc(configDTO);
	}
	
	/**
	 * 根据导入名称获取对应的导入配置信息
	 * @param importName 导入名称
	 * @param st_id 账套号
	 * @param set_year 操作年度
	 * @return ImportConfigDTO 配置信息
	 */
	public ImportConfigDTO loadConfigDTO(String importName, String st_id, String set_year) throws Exception {
		// Only the first returned record is used; null comes back when none match.
		List list = importUtilDAO.queryImportConfig(importName, st_id, set_year);
		list = accDAO.getAccData(list);
		GlConfigManage glConfigManage = new GlConfigManage();
		if(list != null && list.size() > 0){
			glConfigManage = (GlConfigManage)list.get(0);
			// Decodes the stored bytes with the default charset and parses the XML, then validates
			// the result.
			ImportConfigDTO importConfigDTO = (ImportConfigDTO)XMLParser.parseXmlToObject(new StringBuffer(new String(glConfigManage.getConfig_xml())));
			checkConfigDTO(importConfigDTO);
			return importConfigDTO;
		}else{
			return null;
		}
	}
	
	/**
	 * 获取所有的配置信息
	 * @param st_id 账套号
	 * @param set_year 操作年度
	 * @param importNames 导入名称
	 * @return HashMap
	 * @throws Exception
	 */
	public HashMap loadAllConfigDTO(String st_id, String set_year, List importNames) throws Exception{
		// Joins the names with commas, so [a, b] becomes "a,b"; a null or empty list leaves the
		// condition as the empty string.
		String condition = "";
		if(importNames != null && !importNames.isEmpty()){
			int size = importNames.size();
			for(int i=0; i<size; i++){
				condition = new StringBuffer().append(condition).append(importNames.get(i)).append(",").toString();
			}
			condition = condition.substring(0, condition.length() - 1);
		}
		List list = importUtilDAO.queryImportConfig(condition, st_id, set_year);
		list = accDAO.getAccData(list);
		if(list != null && list.size() > 0){
			HashMap result = new HashMap();
			int size = list.size();
			ImportConfigDTO importConfigDTO = null;
			GlConfigManage glConfigManage = new GlConfigManage();
			for(int i=0; i<size; i++){
				glConfigManage = (GlConfigManage)list.get(i);
				String config_info = glConfigManage.getConfig_info();
				// When several records share a name, only the first one is parsed and kept.
				if( !result.containsKey(config_info)){
					importConfigDTO = (ImportConfigDTO)XMLParser.parseXmlToObject(new StringBuffer(new String(glConfigManage.getConfig_xml())));
					checkConfigDTO(importConfigDTO);
					result.put(config_info, importConfigDTO);
				}
			}
			return result;
		}else{
			// Returns null, not an empty map, when no records are found.
			return null;
		}
	}
	
	/**
	 * 检测DTO是否完整
	 * @param configDTO
	 * @throws Exception
	 */
	private void checkConfigDTO(ImportConfigDTO configDTO) throws Exception{
		// The checks run in order, and the first missing item throws.
		if( DataTools.isNull(configDTO.getInfName())){
			throw new Exception("导入接口名称不为空");
		}
		if( DataTools.isNull(configDTO.getTargetDBTable())){
			throw new Exception("目标表名不为空");
		}
		if(configDTO.getImportFieldDTOList() == null || configDTO.getImportFieldDTOList().isEmpty()){
			throw new Exception("缺少字段的配置信息");
		}
	}
	
}
