/*
 * Data-access contract for the detail rows of one transfer template: listing, deleting and reading
 * names by set id, model code and year, and inserting one detail DTO.
 */
package com.milatec.gl.bookset.autovou.dao;

import com.milatec.gl.bookset.autovou.dto.TransModuleDetailDTO;

import java.util.List;

public interface ITransModuleDetailDAO {
	public List getTransModuleDetailDAOList(String stId, String modelCode, String stYear) throws Exception;

	public void deleteTransModuleDetailDAO(String stId, String modelCode, String stYear) throws Exception;

	public void insertTransModuleDetailDTODAO(TransModuleDetailDTO transModuleDetailDTO) throws Exception;

	public List getTransModuleDetailNameListDAO(String stId, String modelCode, String stYear) throws Exception;

}
