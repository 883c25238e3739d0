// Stand-in for the report engine's template reader (com.fr.report.io.TemplateImporter). The
// engine's own template format is not to be had; this reads a plain XML sheet:
// <WorkSheet><Column index= width=/><Row index= height=/>
// <Cell column= row= columnSpan= rowSpan= name= align= fontName= fontStyle= fontSize= border=>text</Cell></WorkSheet>
// (sizes in pixels, align as SwingConstants, border as line type; all but column and row optional).
package com.fr.report.io;

import com.fr.base.FRFont;
import com.fr.base.Style;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.WorkSheet;

import java.io.IOException;
import java.io.InputStream;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TemplateImporter {
    private final InputStream in;

    public TemplateImporter(InputStream in) {
        this.in = in;
    }

    public Report generateReport() throws Exception {
        if (in == null) {
            throw new IOException("no template");
        }
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        WorkSheet sheet = new WorkSheet();
        NodeList list = root.getElementsByTagName("Column");
        for (int i = 0; i < list.getLength(); i++) {
            Element e = (Element) list.item(i);
            sheet.setColumnWidth(num(e, "index", 0), Double.parseDouble(e.getAttribute("width")));
        }
        list = root.getElementsByTagName("Row");
        for (int i = 0; i < list.getLength(); i++) {
            Element e = (Element) list.item(i);
            sheet.setRowHeight(num(e, "index", 0), Double.parseDouble(e.getAttribute("height")));
        }
        list = root.getElementsByTagName("Cell");
        for (int i = 0; i < list.getLength(); i++) {
            Element e = (Element) list.item(i);
            CellElement cell = new CellElement(num(e, "column", 0), num(e, "row", 0), num(e, "columnSpan", 1),
                    num(e, "rowSpan", 1), e.getTextContent());
            if (e.hasAttribute("name")) {
                cell.setName(e.getAttribute("name"));
            }
            Style style = Style.getInstance();
            if (e.hasAttribute("align")) {
                style = style.deriveHorizontalAlignment(num(e, "align", 2));
            }
            if (e.hasAttribute("fontName") || e.hasAttribute("fontSize") || e.hasAttribute("fontStyle")) {
                FRFont f = FRFont.getInstance();
                style = style.deriveFRFont(FRFont.getInstance(e.hasAttribute("fontName") ? e.getAttribute("fontName") : f.getName(),
                        num(e, "fontStyle", f.getStyle()), num(e, "fontSize", f.getSize())));
            }
            int border = num(e, "border", 0);
            if (border > 0) {
                style = style.deriveBorderTop(border, style.getBorderTopColor()).deriveBorderBottom(border, style.getBorderBottomColor())
                        .deriveBorderLeft(border, style.getBorderLeftColor()).deriveBorderRight(border, style.getBorderRightColor());
            }
            cell.setStyle(style);
            sheet.addCellElement(cell);
        }
        return sheet;
    }

    private static int num(Element e, String name, int dflt) {
        return e.hasAttribute(name) ? Integer.parseInt(e.getAttribute(name).trim()) : dflt;
    }
}
