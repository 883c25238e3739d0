/*
 * Service operations on imported data. loadImportDataSize and loadImportData take the same login,
 * year-month, draft flag, query text and parameter map, and the second also takes an
 * FPaginationDTO. saveImportData stores rows under an ImportConfigDTO and reports back through
 * ImportResultDTO, while deleteImportData returns a String.
 */
package com.milatec.gl.voucher.dataimport.ibs;

import com.milatec.gl.voucher.dataimport.dto.ImportConfigDTO;
import com.milatec.gl.voucher.dataimport.dto.ImportResultDTO;
import com.milatec.pf.util.FPaginationDTO;

import java.util.List;
import java.util.Map;

public interface IDataImport {
	
	public int loadImportDataSize(String loginData,String yearMonth,int isDraft,String queryParam,Map mapParam)throws Exception;
	public List loadImportData(FPaginationDTO pgDto, String loginData,String yearMonth,int isDraft,String queryParam,Map mapParam)throws Exception;
	public ImportResultDTO saveImportData(List saveDetailList,ImportConfigDTO configDTO)throws Exception;
	public String deleteImportData(List saveDetailList,String strDate)throws Exception;
	public int getSaveCounter()throws Exception;
}
