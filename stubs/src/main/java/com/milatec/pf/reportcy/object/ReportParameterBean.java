// Stand-in for the report platform's report description (com.milatec.pf.reportcy.object.ReportParameterBean):
// a report's id, type, name, attributes (e.g. st_id) and query parameters; a Report carries it
// as its XMLable.
package com.milatec.pf.reportcy.object;

import com.milatec.pf.reportcy.summary.iface.paras.IParameter;

import java.util.LinkedHashMap;
import java.util.Map;

public class ReportParameterBean {
    private String reportID, reportType, reportName;
    private Map attrs = new LinkedHashMap();
    private IParameter[] parameters = new IParameter[0];

    public String getReportID() { return reportID; }
    public void setReportID(String reportID) { this.reportID = reportID; }
    public String getReportType() { return reportType; }
    public void setReportType(String reportType) { this.reportType = reportType; }
    public String getReportName() { return reportName; }
    public void setReportName(String reportName) { this.reportName = reportName; }
    public Map getAttrs() { return attrs; }
    public void setAttrs(Map attrs) { this.attrs = attrs; }
    public IParameter[] getParameters() { return parameters; }
    public void setParameters(IParameter[] parameters) { this.parameters = parameters; }
}
