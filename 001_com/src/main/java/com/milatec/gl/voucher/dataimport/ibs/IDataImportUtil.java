/*
 * Loads import configurations: from an XML file under a base path, one by information name, or
 * every entry for a book into a HashMap.
 */
package com.milatec.gl.voucher.dataimport.ibs;

import com.milatec.gl.voucher.dataimport.dto.ImportConfigDTO;

import java.util.HashMap;
import java.util.List;

public interface IDataImportUtil {
	public void importConfigXML(String basePath,String configXmlName)throws Exception;
	public ImportConfigDTO loadConfigDTO(String bookCode,String infName,String dataSourceName)throws Exception;
	public HashMap loadAllConfigDTO(String bookCode,String dataSourceName,List resultList)throws Exception;
}
