/*
 * Contract for exporting a list of DTOs to a file through a chosen export format.
 */
package com.milatec.gl.core.util.imexport.ibs;

import java.io.File;
import java.util.List;

public interface IExportType {
	void exportTypeToFormat(IExportFormat exportFormat, List exportDTOs, File filePath);
}
