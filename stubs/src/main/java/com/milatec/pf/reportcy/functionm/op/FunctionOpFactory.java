// Stand-in for the report platform's function/report operations
// (com.milatec.pf.reportcy.functionm.op.FunctionOpFactory): getOP() hands out the operations
// on the stored reports (ReportTools' store).
package com.milatec.pf.reportcy.functionm.op;

import com.milatec.pf.reportcy.common.util.ReportTools;

public class FunctionOpFactory {
    private static final FunctionOpFactory OP = new FunctionOpFactory();

    public static FunctionOpFactory getOP() {
        return OP;
    }

    public void deleteReportByReportID(String reportId) throws Exception {
        ReportTools.deleteReport(reportId);
    }
}
