// Stand-in for the report engine's preview page view (com.fr.view.core.InnerPreviewPane): this
// project's own page view of the same name, which also hands out the page it shows.
package com.fr.view.core;

import com.fr.report.ReportPage;

public class InnerPreviewPane extends com.milatec.gl.core.base.ui.controls.print.InnerPreviewPane {
    private static final long serialVersionUID = 1L;

    /** The page shown, as a one-element array; empty when none is shown. */
    public ReportPage[] getReportPages() {
        return getReportPage() == null ? new ReportPage[0] : new ReportPage[] {getReportPage()};
    }
}
