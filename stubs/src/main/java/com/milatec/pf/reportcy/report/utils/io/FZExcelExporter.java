// Stand-in for the report platform's Excel export (com.milatec.pf.reportcy.report.utils.io.FZExcelExporter):
// writes a report to an .xls file at the given path through the engine's ExcelExporter.
package com.milatec.pf.reportcy.report.utils.io;

import com.fr.report.Report;
import com.fr.report.io.ExcelExporter;

import java.io.FileOutputStream;
import java.io.OutputStream;

public class FZExcelExporter {
    public void exportReport(Report report, String path) throws Exception {
        OutputStream out = new FileOutputStream(path);
        try {
            new ExcelExporter(out).exportReport(report);
        } finally {
            out.close();
        }
    }
}
