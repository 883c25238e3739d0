// Stand-in for the report engine's drawing helper (com.fr.base.core.GraphHelper): lines and
// rectangles in double coordinates, and printing a run of report pages (com.fr.report.ReportPage)
// on a printer, one page per sheet.
package com.fr.base.core;

import com.fr.report.ReportPage;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import javax.print.PrintService;

public class GraphHelper {

    /** Line types: 1 thin, 2 medium, 5 thick, 7 dotted; anything else thin. */
    public static Stroke getStroke(int lineType) {
        switch (lineType) {
            case 2:
                return new BasicStroke(2f);
            case 5:
                return new BasicStroke(3f);
            case 7:
                return new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] {1f, 2f}, 0f);
            default:
                return new BasicStroke(1f);
        }
    }

    public static void drawLine(Graphics2D g2d, double x1, double y1, double x2, double y2) {
        g2d.draw(new Line2D.Double(x1, y1, x2, y2));
    }

    public static void drawLine(Graphics2D g2d, double x1, double y1, double x2, double y2, int lineType) {
        Stroke old = g2d.getStroke();
        g2d.setStroke(getStroke(lineType));
        g2d.draw(new Line2D.Double(x1, y1, x2, y2));
        g2d.setStroke(old);
    }

    public static void fillRect(Graphics2D g2d, double x, double y, double w, double h) {
        g2d.fill(new Rectangle2D.Double(x, y, w, h));
    }

    public static void print(Iterator pages) throws PrinterException {
        print(pages, true);
    }

    public static void print(Iterator pages, boolean showDialog) throws PrinterException {
        print(pages, showDialog, null);
    }

    /** Prints the pages; with a printer name the job goes to that printer, with the dialog it may be cancelled. */
    public static void print(Iterator pages, boolean showDialog, String printerName) throws PrinterException {
        final List list = new ArrayList();
        while (pages.hasNext()) {
            list.add(pages.next());
        }
        if (list.isEmpty()) {
            return;
        }
        PrinterJob job = PrinterJob.getPrinterJob();
        if (printerName != null && printerName.length() > 0) {
            PrintService[] services = PrinterJob.lookupPrintServices();
            for (int i = 0; i < services.length; i++) {
                if (services[i].getName().equals(printerName)) {
                    job.setPrintService(services[i]);
                }
            }
        }
        ReportPage first = (ReportPage) list.get(0);
        PageFormat pf = job.defaultPage();
        Paper paper = new Paper();
        // Pages are laid out at 96 pixels an inch; printing works in points (72 an inch).
        double w = first.getWidth() * 72 / 96, h = first.getHeight() * 72 / 96;
        boolean landscape = w > h;
        paper.setSize(Math.min(w, h), Math.max(w, h));
        paper.setImageableArea(0, 0, Math.min(w, h), Math.max(w, h));
        pf.setPaper(paper);
        pf.setOrientation(landscape ? PageFormat.LANDSCAPE : PageFormat.PORTRAIT);
        job.setPrintable(new Printable() {
            public int print(Graphics g, PageFormat format, int index) {
                if (index >= list.size()) {
                    return NO_SUCH_PAGE;
                }
                Graphics2D g2d = (Graphics2D) g;
                g2d.translate(format.getImageableX(), format.getImageableY());
                g2d.scale(72.0 / 96, 72.0 / 96);
                ((ReportPage) list.get(index)).paint(g2d);
                return PAGE_EXISTS;
            }
        }, pf);
        if (showDialog && !job.printDialog()) {
            return;
        }
        job.print();
    }
}
