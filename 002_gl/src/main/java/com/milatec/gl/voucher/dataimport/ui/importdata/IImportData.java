/*
 * Declares the single operation that turns an import configuration into a list of imported rows.
 */
package com.milatec.gl.voucher.dataimport.ui.importdata;

import com.milatec.gl.voucher.dataimport.dto.ImportConfigDTO;

import java.util.List;

public interface IImportData {

	public List importData(ImportConfigDTO configDTO) throws Exception;
	
}
