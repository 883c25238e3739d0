/*
 * Data-access contract for automatic transfer setup: listing voucher definition names, checking
 * whether a template already holds a voucher, and loading transfer amounts per subject.
 */
package com.milatec.gl.bookset.autovou.dao;

import com.milatec.gl.bookset.autovou.dto.AutoTransDTO;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;

import java.util.List;
import java.util.Vector;

public interface IAutoTransDAO {
	public Vector getVoucherDefineNameDAO() throws Exception;

	public boolean isVoucherExistByTransModuleDAO(String modelCode, String stId, String stYear) throws Exception;

	public List loadAutoData(ASElementDto asElementDTOFromChild, String manualSet, List fromAsIdAssCheckList, String fromFilter, String toAsId , String summary, AutoTransDTO autoTransDto,String module_detail_id,int is_debit,String isOneVsMany,String ratio) throws Exception;
}
