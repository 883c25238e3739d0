/*
 * Data-access contract for automatic transfer templates, mostly keyed by model code, set id and
 * year. It covers listing, code lookup, deletion, insertion, duplicate checks, storing a voucher
 * id, reading all detail rows and writing templates and details by year.
 */
package com.milatec.gl.bookset.autovou.dao;

import com.milatec.gl.bookset.autovou.dto.TransModuleDTO;

import java.util.HashMap;
import java.util.List;

public interface ITransModuleDAO {
	public List getTransModuleDAOList(String stId, String stYear) throws Exception;

	public String getTransModuleCodeDAO(String modelCode) throws Exception;

	public void deleteTransModuleDAO(String modelCode, String stId, String stYear) throws Exception;

	public void insertTransModuleDTODAO(TransModuleDTO transModuleDTO) throws Exception;

	public boolean isRepeatModelCodeDAO(String modelCode, String stId, int flag) throws Exception;

	public void saveVoucherIdToTransModuleDAO(String voucherId, String modelCode, String stId, String stYear) throws Exception;

	/**
	 * 获取自动转账设置所有子表记录
	 * 
	 * @return
	 * @throws Exception
	 */
	public List getTransModuleDAODetailAllList() throws Exception;

	public String setTransModuleListByYear(HashMap dataMap, String stYear, int yearListSize) throws Exception;

	public void setTransModuleDetailListByYear(HashMap detailMap, String cbYear, String nbYear, int i) throws Exception;

	public void deleteTransModuleDAOByStId(String stId, String stYear) throws Exception;
}
