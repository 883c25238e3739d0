/*
 * Chooses the import strategy from the runtime type of the configuration: text configurations get
 * the file reader and database configurations get the SQL query.
 */
package com.milatec.gl.voucher.dataimport.ui.importdatafactory;

import com.milatec.gl.voucher.dataimport.dto.ImportConfigDTO;
import com.milatec.gl.voucher.dataimport.dto.ImportDBConfigDTO;
import com.milatec.gl.voucher.dataimport.dto.ImportTXTConfigDTO;
import com.milatec.gl.voucher.dataimport.ui.importdata.IImportData;
import com.milatec.gl.voucher.dataimport.ui.importdata.ImportDBData;
import com.milatec.gl.voucher.dataimport.ui.importdata.ImportTXTData;

public class ImportDataFactory {

    public static IImportData getImportData(ImportConfigDTO configDTO) {
        IImportData outImport = null;
        // The text type is checked first. Any other configuration type, or null, yields null, so
        // callers must check the result before calling importData.
        if (configDTO instanceof ImportTXTConfigDTO) {
            outImport = new ImportTXTData();
        } else if (configDTO instanceof ImportDBConfigDTO) {
            outImport = new ImportDBData();
        }

        return outImport;
    }

}
