// Stand-in for the report platform's report tools (com.milatec.pf.reportcy.common.util.ReportTools).
// The platform kept designed reports on its server; here they are XML files (the sheet format
// that com.fr.report.io.TemplateImporter reads, plus the report's id, name, type, attributes and
// parameters) in the folder given by the system property gl.report.dir (default data/reports).
package com.milatec.pf.reportcy.common.util;

import com.fr.base.Style;
import com.fr.cell.JWorkSheet;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.cellElement.Formula;
import com.fr.report.io.TemplateImporter;
import com.milatec.pf.reportcy.object.ParameterBean;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ReportTools {

    public static File getReportDir() {
        return new File(System.getProperty("gl.report.dir", "data/reports"));
    }

    private static File file(String reportId) {
        return new File(getReportDir(), reportId + ".xml");
    }

    /** The report's description, created on the report when it has none. */
    public static ReportParameterBean getBean(Report report) {
        if (!(report.getXMLable() instanceof ReportParameterBean)) {
            report.setXMLable(new ReportParameterBean());
        }
        return (ReportParameterBean) report.getXMLable();
    }

    public static String getReportID(Report report) {
        return getBean(report).getReportID();
    }

    public static String getReportName(Report report) {
        return getBean(report).getReportName();
    }

    /** The stored reports whose attribute has one of the values; null when none is stored. */
    public static List getReportsByAttrs(String attr, String[] values) {
        File[] files = getReportDir().listFiles();
        if (files == null) {
            return null;
        }
        Arrays.sort(files);
        List result = new ArrayList();
        List wanted = Arrays.asList(values);
        for (int i = 0; i < files.length; i++) {
            String n = files[i].getName();
            if (n.endsWith(".xml")) {
                Report r;
                try {
                    r = loadReport(n.substring(0, n.length() - 4));
                } catch (Exception e) {
                    throw new IllegalStateException("stored report " + n + " cannot be read", e);
                }
                if (r != null && wanted.contains(getBean(r).getAttrs().get(attr))) {
                    result.add(r);
                }
            }
        }
        return result;
    }

    /** The stored report, or null. */
    public static Report loadReport(String reportId) throws Exception {
        File f = file(reportId);
        if (!f.isFile()) {
            return null;
        }
        InputStream in = new FileInputStream(f);
        Report report;
        try {
            report = new TemplateImporter(in).generateReport();
        } finally {
            in.close();
        }
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f).getDocumentElement();
        ReportParameterBean bean = getBean(report);
        bean.setReportID(reportId);
        bean.setReportName(root.getAttribute("name"));
        bean.setReportType(root.getAttribute("type"));
        NodeList attrs = root.getElementsByTagName("Attr");
        for (int i = 0; i < attrs.getLength(); i++) {
            Element e = (Element) attrs.item(i);
            bean.getAttrs().put(e.getAttribute("name"), e.getAttribute("value"));
        }
        NodeList params = root.getElementsByTagName("Parameter");
        IParameter[] ps = new IParameter[params.getLength()];
        for (int i = 0; i < ps.length; i++) {
            Element e = (Element) params.item(i);
            ParameterBean p = new ParameterBean();
            p.setName(e.getAttribute("name"));
            p.setChName(e.getAttribute("chName"));
            p.setValue(e.getAttribute("value"));
            p.setSource(e.getAttribute("source"));
            p.setInputType(e.getAttribute("inputType"));
            p.setShowInAdvanced("true".equals(e.getAttribute("showInAdvanced")));
            ps[i] = p;
        }
        bean.setParameters(ps);
        return report;
    }

    /** Stores the report under its id (from its description). */
    public static void saveReport(Report report) throws Exception {
        ReportParameterBean bean = getBean(report);
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = doc.createElement("WorkSheet");
        doc.appendChild(root);
        root.setAttribute("name", bean.getReportName() == null ? "" : bean.getReportName());
        root.setAttribute("type", bean.getReportType() == null ? "" : bean.getReportType());
        for (Iterator it = bean.getAttrs().entrySet().iterator(); it.hasNext();) {
            Map.Entry en = (Map.Entry) it.next();
            Element e = child(root, "Attr");
            e.setAttribute("name", String.valueOf(en.getKey()));
            e.setAttribute("value", String.valueOf(en.getValue()));
        }
        IParameter[] ps = bean.getParameters();
        for (int i = 0; ps != null && i < ps.length; i++) {
            Element e = child(root, "Parameter");
            e.setAttribute("name", text(ps[i].getName()));
            e.setAttribute("chName", text(ps[i].getChName()));
            e.setAttribute("value", text(ps[i].getValue()));
            e.setAttribute("source", text(ps[i].getSource()));
            e.setAttribute("inputType", text(ps[i].getInputType()));
            e.setAttribute("showInAdvanced", String.valueOf(ps[i].isShowInAdvanced()));
        }
        for (int c = 0; c <= report.getLastColumn(); c++) {
            Element e = child(root, "Column");
            e.setAttribute("index", String.valueOf(c));
            e.setAttribute("width", String.valueOf(report.getColumnWidth(c)));
        }
        for (int r = 0; r <= report.getLastRow(); r++) {
            Element e = child(root, "Row");
            e.setAttribute("index", String.valueOf(r));
            e.setAttribute("height", String.valueOf(report.getRowHeight(r)));
        }
        for (Iterator it = report.cellIterator(); it.hasNext();) {
            CellElement cell = (CellElement) it.next();
            Element e = child(root, "Cell");
            e.setAttribute("column", String.valueOf(cell.getColumn()));
            e.setAttribute("row", String.valueOf(cell.getRow()));
            e.setAttribute("columnSpan", String.valueOf(cell.getColumnSpan()));
            e.setAttribute("rowSpan", String.valueOf(cell.getRowSpan()));
            if (cell.getName() != null) {
                e.setAttribute("name", cell.getName());
            }
            Style s = cell.getStyle();
            if (s != null) {
                e.setAttribute("align", String.valueOf(s.getHorizontalAlignment()));
                e.setAttribute("fontName", s.getFRFont().getName());
                e.setAttribute("fontStyle", String.valueOf(s.getFRFont().getStyle()));
                e.setAttribute("fontSize", String.valueOf(s.getFRFont().getSize()));
                e.setAttribute("border", String.valueOf(s.getBorderTop()));
            }
            Object v = cell.getValue();
            e.setTextContent(v instanceof Formula ? ((Formula) v).getContent() : text(v));
        }
        getReportDir().mkdirs();
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        t.transform(new DOMSource(doc), new StreamResult(file(bean.getReportID())));
    }

    public static void deleteReport(String reportId) {
        file(reportId).delete();
    }

    /** Keeps the rows above row and the columns left of column in view. */
    public static void forzenCell(JWorkSheet jWorkSheet, int column, int row) {
        jWorkSheet.setFrozenColumn(column);
        jWorkSheet.setFrozenRow(row);
    }

    private static Element child(Element parent, String name) {
        Element e = parent.getOwnerDocument().createElement(name);
        parent.appendChild(e);
        return e;
    }

    private static String text(Object o) {
        return o == null ? "" : o.toString();
    }
}
