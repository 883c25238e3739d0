/*
 * Contract for writing one export DTO's data into a given output file.
 */
package com.milatec.gl.core.util.imexport.ibs;

import com.milatec.gl.core.util.imexport.dto.ExportDTO;

import java.io.File;

public interface IExportFormat {
	void exportToFormatFile(ExportDTO eDTO, File outputFile);	
}
