// Stand-in for the report platform's report runner (com.milatec.pf.reportcy.report.op.ReportCore):
// takes a stored report (ReportTools' store) by id and the query parameters, and execute()
// fills it: a cell whose text names a parameter as ${name} gets the parameter's value, a text
// starting with "=" becomes a formula and is worked out; then the report is cut into pages.
// A report id that is not stored gives an empty report.
package com.milatec.pf.reportcy.report.op;

import com.fr.base.core.GraphHelper;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.Formula;
import com.milatec.pf.reportcy.common.util.ReportTools;

import java.awt.print.PrinterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ReportCore {
    private final String reportId;
    private final Map parameters;
    private int queryMode;
    private Report report;
    private List reportPageList = new ArrayList();

    public ReportCore(String reportId) {
        this(reportId, new HashMap());
    }

    public ReportCore(String reportId, Map parameters) {
        this.reportId = reportId;
        this.parameters = parameters == null ? new HashMap() : parameters;
        try {
            report = ReportTools.loadReport(reportId);
        } catch (Exception e) {
            throw new IllegalStateException("report " + reportId + " cannot be read", e);
        }
        if (report == null) {
            report = new WorkSheet();
            ReportTools.getBean(report).setReportID(reportId);
        }
    }

    public String getReportId() { return reportId; }
    public Map getParameters() { return parameters; }
    public int getQueryMode() { return queryMode; }
    public void setQueryMode(int queryMode) { this.queryMode = queryMode; }
    public Report getReport() { return report; }
    public List getReportPageList() { return reportPageList; }

    public void execute() {
        for (Iterator it = report.cellIterator(); it.hasNext();) {
            CellElement cell = (CellElement) it.next();
            if (!(cell.getValue() instanceof String)) {
                continue;
            }
            String text = (String) cell.getValue();
            for (Iterator p = parameters.entrySet().iterator(); p.hasNext();) {
                Map.Entry e = (Map.Entry) p.next();
                String mark = "${" + e.getKey() + "}";
                if (text.equals(mark)) {
                    cell.setValue(e.getValue());
                    text = null;
                    break;
                }
                text = text.replace(mark, e.getValue() == null ? "" : e.getValue().toString());
            }
            if (text != null) {
                cell.setValue(text.startsWith("=") ? (Object) new Formula(text) : text);
            }
        }
        if (report instanceof WorkSheet) {
            ((WorkSheet) report).execute();
        }
        reportPageList = new ArrayList();
        for (Iterator it = report.generateReportPageIterator(); it.hasNext();) {
            reportPageList.add(it.next());
        }
    }

    public void print() throws PrinterException {
        GraphHelper.print(reportPageList.iterator(), true);
    }
}
