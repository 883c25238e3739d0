// Stand-in for the report platform's fixed-print preview
// (com.milatec.pf.reportcy.common.gui.preview.FixPrintPreviewPanelImpl): this project's preview
// pane showing a run report's pages; the report itself is what gets exported.
package com.milatec.pf.reportcy.common.gui.preview;

import com.fr.report.Report;
import com.milatec.gl.core.base.ui.controls.print.PreviewPane;
import com.milatec.pf.reportcy.report.op.ReportCore;

public class FixPrintPreviewPanelImpl extends PreviewPane {
    private static final long serialVersionUID = 1L;
    private ReportCore reportCore;

    public void setReportCore(ReportCore reportCore) {
        this.reportCore = reportCore;
        print(reportCore.getReportPageList());
    }

    public Report getExportReport() {
        return reportCore == null ? null : reportCore.getReport();
    }
}
