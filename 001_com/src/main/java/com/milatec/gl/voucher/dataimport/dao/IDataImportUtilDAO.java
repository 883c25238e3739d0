/*
 * Declares the query for import configuration rows of one set and year, which can be filtered by
 * import name.
 */
package com.milatec.gl.voucher.dataimport.dao;

import java.util.List;

public interface IDataImportUtilDAO {
	/**
	 * 获得配置信息列表，字段包括配置类型（liTYPE），配置代码，配置名称,配置时间
	 * 
	 * @throws Exception
	 */
	public List queryImportConfig(String importName, String st_id, String set_year)
			throws Exception;
	
}
