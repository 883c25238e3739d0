// Stand-in for the report platform's report client (com.milatec.pf.reportcy.report.ui.ClientReport):
// a panel that, once given a report id and the class of its view, makes the view (a component
// built from a ReportCore) and shows it.
package com.milatec.pf.reportcy.report.ui;

import com.milatec.pf.reportcy.report.op.ReportCore;

import java.awt.BorderLayout;
import java.awt.Component;
import javax.swing.JPanel;

public class ClientReport extends JPanel {
    private static final long serialVersionUID = 1L;
    private String reportId;
    private String displayClass = ReportDisplayPanel.class.getName();
    private Component reportDisplay;

    public ClientReport() {
        super(new BorderLayout());
    }

    public String getReportId() { return reportId; }
    public void setReportId(String reportId) { this.reportId = reportId; }
    public String getDisplayClass() { return displayClass; }
    public void setDisplayClass(String displayClass) { this.displayClass = displayClass; }

    public Component getReportDisplay() {
        return reportDisplay;
    }

    public void initize() {
        try {
            reportDisplay = (Component) Class.forName(displayClass).getConstructor(new Class[] {ReportCore.class})
                    .newInstance(new Object[] {new ReportCore(reportId)});
        } catch (Exception e) {
            throw new IllegalStateException("cannot show report " + reportId + " with " + displayClass, e);
        }
        removeAll();
        add(reportDisplay, BorderLayout.CENTER);
        revalidate();
    }
}
