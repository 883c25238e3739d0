// Stand-in for the report platform's local settings cache
// (com.milatec.pf.reportcy.common.gui.util.LocalCatchManager): keeps a report's page settings
// (paper, orientation, margins) in a properties file on this machine, under
// <gl.report.dir>/settings/<type>/<report id>.properties; the id comes from the report's
// description (ReportParameterBean), else the template id given.
package com.milatec.pf.reportcy.common.gui.util;

import com.fr.report.Margin;
import com.fr.report.PaperSize;
import com.fr.report.Report;
import com.fr.report.ReportSettings;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.object.ReportParameterBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class LocalCatchManager {
    private final String templateId;
    private final String type;

    public LocalCatchManager(String templateId, String type) {
        this.templateId = templateId;
        this.type = type;
    }

    private File file(Report report) {
        String id = templateId;
        if (report.getXMLable() instanceof ReportParameterBean && ((ReportParameterBean) report.getXMLable()).getReportID() != null) {
            id = ((ReportParameterBean) report.getXMLable()).getReportID();
        }
        return new File(new File(new File(ReportTools.getReportDir(), "settings"), type), id + ".properties");
    }

    /** Applies the stored settings to the report; without stored ones the report is left as it is. */
    public void load(Report report) {
        File f = file(report);
        if (!f.isFile()) {
            return;
        }
        Properties p = new Properties();
        try {
            InputStream in = new FileInputStream(f);
            try {
                p.load(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return;
        }
        ReportSettings s = report.getReportSettings();
        s.setOrientation(Integer.parseInt(p.getProperty("orientation", "0")));
        s.setPaperSize(new PaperSize(Double.parseDouble(p.getProperty("paperWidth", "8.27")),
                Double.parseDouble(p.getProperty("paperHeight", "11.69"))));
        s.setMargin(new Margin(Double.parseDouble(p.getProperty("top", "0.5")), Double.parseDouble(p.getProperty("left", "0.5")),
                Double.parseDouble(p.getProperty("bottom", "0.5")), Double.parseDouble(p.getProperty("right", "0.5"))));
    }

    public void save(Report report) {
        ReportSettings s = report.getReportSettings();
        Properties p = new Properties();
        p.setProperty("orientation", String.valueOf(s.getOrientation()));
        p.setProperty("paperWidth", String.valueOf(s.getPaperSize().getWidth()));
        p.setProperty("paperHeight", String.valueOf(s.getPaperSize().getHeight()));
        Margin m = s.getMargin();
        p.setProperty("top", String.valueOf(m.getTop()));
        p.setProperty("left", String.valueOf(m.getLeft()));
        p.setProperty("bottom", String.valueOf(m.getBottom()));
        p.setProperty("right", String.valueOf(m.getRight()));
        File f = file(report);
        f.getParentFile().mkdirs();
        try {
            OutputStream out = new FileOutputStream(f);
            try {
                p.store(out, null);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Log.logger.error("page settings not saved: " + f, e);
        }
    }
}
