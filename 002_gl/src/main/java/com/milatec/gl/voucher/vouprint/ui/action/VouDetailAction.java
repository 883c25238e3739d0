/*
 * Connects the voucher-detail screen to the shared account-book action by supplying a
 * VouDetailReport as the report it builds. Tree clicks and export each start a new thread, so the
 * caller returns before the query or export finishes. Both print entry points delegate to the
 * inherited printReport.
 */
package com.milatec.gl.voucher.vouprint.ui.action;

import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.ui.action.AccBookAction;
import com.milatec.gl.accbooknew.common.ui.report.BaseAccBookReport;
import com.milatec.gl.voucher.vouprint.ui.report.VouDetailReport;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FTree;
import com.fr.cell.JWorkSheet;

public class VouDetailAction extends AccBookAction {

    public VouDetailAction(AccBookCondDTO condition) {
        super(condition);
    }

    /**
     * Each call builds a new report from the given condition.
     */
    protected BaseAccBookReport initAccReport(AccBookCondDTO condition) {
        return new VouDetailReport(condition);
    }

    public void clickTreeNode(JWorkSheet classJWS,
                              AccBookCondDTO condition, FPageRoller pageRoller, FTree eleTree) {
        QueryThread thread = new QueryThread(classJWS, condition,
                pageRoller);
        thread.start();
    }

    /**
     * Passes a null printer name and discards the returned string; print below passes a chosen
     * printer name and returns that string.
     */
    public void clickPrintButton(AccBookCondDTO condition) {
        this.printReport(condition, null);
    }
    
    public String print(AccBookCondDTO condition, String printerName){
      return this.printReport(condition, printerName);
    }

    public void clickExportButton(AccBookCondDTO condition) {
        ExportThread exportThread = new ExportThread(condition);
        exportThread.start();
    }
}
