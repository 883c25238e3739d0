// Stand-in for the report platform's report view (com.milatec.pf.reportcy.report.ui.ReportDisplayPanel):
// shows a run report (ReportCore) in a read-only sheet view, and hands out the report's query
// parameters.
package com.milatec.pf.reportcy.report.ui;

import com.fr.cell.JWorkSheet;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.report.op.ReportCore;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;

import java.awt.BorderLayout;
import javax.swing.JPanel;

public class ReportDisplayPanel extends JPanel {
    private static final long serialVersionUID = 1L;
    private final ReportCore reportCore;
    private final JWorkSheet view;

    public ReportDisplayPanel(ReportCore reportCore) {
        super(new BorderLayout());
        this.reportCore = reportCore;
        reportCore.getReport().getReportGUIAttr().setEditable(false);
        view = new JWorkSheet(reportCore.getReport());
        view.setColumnEndless(false);
        view.setRowEndless(false);
        add(view, BorderLayout.CENTER);
    }

    /** Runs the report with the parameters it was given (no query panel) and shows it. */
    public void repaintNoQueryPanel() {
        reportCore.execute();
        view.fireReportDataChanged();
        revalidate();
        repaint();
    }

    public IParameter[] getReportIParameters() {
        IParameter[] ps = ReportTools.getBean(reportCore.getReport()).getParameters();
        return ps == null ? new IParameter[0] : ps;
    }
}
