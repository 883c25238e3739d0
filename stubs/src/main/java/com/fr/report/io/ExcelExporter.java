// Stand-in for the report engine's Excel exporter (com.fr.report.io.ExcelExporter): writes a
// report's cells to an Excel (.xls) workbook through Apache POI HSSF: values (numbers as numbers,
// formulas by their result), merged spans, column widths, row heights, fonts, alignment, wrap,
// borders, number formats, colour backgrounds, page header and footer, paper and margins.
package com.fr.report.io;

import com.fr.base.FRFont;
import com.fr.base.Style;
import com.fr.base.background.ColorBackground;
import com.fr.report.CellElement;
import com.fr.report.Margin;
import com.fr.report.Report;
import com.fr.report.ReportHF;
import com.fr.report.ReportSettings;
import com.fr.report.cellElement.Formula;

import java.awt.Color;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.swing.SwingConstants;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.HeaderFooter;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.PrintSetup;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.util.CellRangeAddress;

public class ExcelExporter {
    private final OutputStream out;
    private HSSFWorkbook workbook;
    private Map styles;
    private Map fonts;

    public ExcelExporter(OutputStream out) {
        this.out = out;
    }

    /** Writes the report as a one-sheet workbook to the stream (which stays open). */
    public void exportReport(Report report) throws Exception {
        workbook = new HSSFWorkbook();
        styles = new HashMap();
        fonts = new HashMap();
        try {
            Sheet sheet = workbook.createSheet("Sheet1");
            if (report instanceof com.fr.report.WorkSheet) {
                ((com.fr.report.WorkSheet) report).execute();
            }
            int lastColumn = report.getLastColumn(), lastRow = report.getLastRow();
            for (int c = 0; c <= lastColumn; c++) {
                double w = report.getColumnWidth(c);
                if (w <= 0) {
                    sheet.setColumnHidden(c, true);
                } else {
                    sheet.setColumnWidth(c, (int) Math.min(255 * 256, w * 256 / 7)); // about 7 pixels a character
                }
            }
            for (int r = 0; r <= lastRow; r++) {
                Row row = sheet.createRow(r);
                double h = report.getRowHeight(r);
                if (h <= 0) {
                    row.setZeroHeight(true);
                } else {
                    row.setHeightInPoints((float) (h * 72 / 96));
                }
            }
            List cells = report.getCellElements();
            for (Iterator it = cells.iterator(); it.hasNext();) {
                CellElement ce = (CellElement) it.next();
                HSSFCellStyle style = toCellStyle(ce.getStyle());
                // every cell of a merged span carries the style, so the borders go all round
                for (int r = ce.getRow(); r < ce.getRow() + ce.getRowSpan(); r++) {
                    Row row = sheet.getRow(r) == null ? sheet.createRow(r) : sheet.getRow(r);
                    for (int c = ce.getColumn(); c < ce.getColumn() + ce.getColumnSpan(); c++) {
                        Cell cell = row.getCell(c) == null ? row.createCell(c) : row.getCell(c);
                        if (style != null) {
                            cell.setCellStyle(style);
                        }
                    }
                }
                setValue(sheet.getRow(ce.getRow()).getCell(ce.getColumn()), ce.getValue());
                if (ce.getColumnSpan() > 1 || ce.getRowSpan() > 1) {
                    sheet.addMergedRegion(new CellRangeAddress(ce.getRow(), ce.getRow() + ce.getRowSpan() - 1,
                            ce.getColumn(), ce.getColumn() + ce.getColumnSpan() - 1));
                }
            }
            setPage(sheet, report);
            workbook.write(out);
            out.flush();
        } finally {
            workbook.close();
        }
    }

    /**
     * POI's Cell.setCellValue is also overloaded for java.time types, which the Java 7 build cannot
     * see; the number and text forms are therefore called by reflection.
     */
    private static void setValue(Cell cell, Object value) throws Exception {
        if (value instanceof Formula) {
            value = ((Formula) value).getResult();
        }
        if (value == null) {
            return;
        }
        if (value instanceof Number) {
            SET_NUMBER.invoke(cell, new Object[] {new Double(((Number) value).doubleValue())});
        } else if (value instanceof Date) {
            SET_TEXT.invoke(cell, new Object[] {new SimpleDateFormat("yyyy-MM-dd").format((Date) value)});
        } else {
            SET_TEXT.invoke(cell, new Object[] {value.toString()});
        }
    }

    private static final Method SET_NUMBER = method(double.class);
    private static final Method SET_TEXT = method(String.class);

    private static Method method(Class type) {
        try {
            return Cell.class.getMethod("setCellValue", new Class[] {type});
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
    }

    private void setPage(Sheet sheet, Report report) {
        ReportSettings settings = report.getReportSettings();
        PrintSetup ps = sheet.getPrintSetup();
        ps.setPaperSize(PrintSetup.A4_PAPERSIZE);
        ps.setLandscape(settings.getOrientation() == ReportSettings.LANDSCAPE);
        Margin m = settings.getMargin();
        sheet.setMargin(Sheet.TopMargin, m.getTop());
        sheet.setMargin(Sheet.LeftMargin, m.getLeft());
        sheet.setMargin(Sheet.BottomMargin, m.getBottom());
        sheet.setMargin(Sheet.RightMargin, m.getRight());
        if (report.getPageRowHeaderFrom() >= 0 && report.getPageRowHeaderTo() >= report.getPageRowHeaderFrom()) {
            sheet.setRepeatingRows(new CellRangeAddress(report.getPageRowHeaderFrom(), report.getPageRowHeaderTo(), -1, -1));
        }
        setHF(sheet.getHeader(), report.getHeader(0));
        setHF(sheet.getFooter(), report.getFooter(0));
    }

    private static void setHF(HeaderFooter hf, ReportHF rhf) {
        if (rhf == null) {
            return;
        }
        hf.setLeft(rhf.getText(ReportHF.LEFT, "&P", "&N"));
        hf.setCenter(rhf.getText(ReportHF.CENTER, "&P", "&N"));
        hf.setRight(rhf.getText(ReportHF.RIGHT, "&P", "&N"));
    }

    private HSSFCellStyle toCellStyle(Style s) {
        if (s == null) {
            return null;
        }
        String key = s.getFRFont().toString() + s.getFRFont().getForeground() + "|" + s.getHorizontalAlignment() + "|"
                + s.getVerticalAlignment() + "|" + s.getTextStyle() + "|" + pattern(s) + "|" + s.getBorderTop()
                + s.getBorderTopColor() + s.getBorderBottom() + s.getBorderBottomColor() + s.getBorderLeft()
                + s.getBorderLeftColor() + s.getBorderRight() + s.getBorderRightColor() + "|" + backgroundColor(s);
        HSSFCellStyle cs = (HSSFCellStyle) styles.get(key);
        if (cs != null) {
            return cs;
        }
        cs = workbook.createCellStyle();
        cs.setFont(toFont(s.getFRFont()));
        int h = s.getHorizontalAlignment();
        cs.setAlignment(h == SwingConstants.CENTER ? HorizontalAlignment.CENTER : h == SwingConstants.RIGHT
                ? HorizontalAlignment.RIGHT : h == SwingConstants.LEFT ? HorizontalAlignment.LEFT : HorizontalAlignment.GENERAL);
        int v = s.getVerticalAlignment();
        cs.setVerticalAlignment(v == SwingConstants.TOP ? VerticalAlignment.TOP : v == SwingConstants.BOTTOM
                ? VerticalAlignment.BOTTOM : VerticalAlignment.CENTER);
        cs.setWrapText(s.getTextStyle() == Style.TEXTSTYLE_WRAPTEXT);
        cs.setShrinkToFit(s.getTextStyle() == Style.TEXTSTYLE_SINGLELINEADJUSTFONT);
        String pattern = pattern(s);
        if (pattern != null) {
            cs.setDataFormat(workbook.createDataFormat().getFormat(pattern));
        }
        cs.setBorderTop(border(s.getBorderTop()));
        cs.setTopBorderColor(color(s.getBorderTopColor()));
        cs.setBorderBottom(border(s.getBorderBottom()));
        cs.setBottomBorderColor(color(s.getBorderBottomColor()));
        cs.setBorderLeft(border(s.getBorderLeft()));
        cs.setLeftBorderColor(color(s.getBorderLeftColor()));
        cs.setBorderRight(border(s.getBorderRight()));
        cs.setRightBorderColor(color(s.getBorderRightColor()));
        Color bg = backgroundColor(s);
        if (bg != null) {
            cs.setFillForegroundColor(color(bg));
            cs.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        }
        styles.put(key, cs);
        return cs;
    }

    private static String pattern(Style s) {
        if (s.getFormat() instanceof DecimalFormat) {
            return ((DecimalFormat) s.getFormat()).toPattern();
        }
        if (s.getFormat() instanceof SimpleDateFormat) {
            return ((SimpleDateFormat) s.getFormat()).toPattern();
        }
        return null;
    }

    private static Color backgroundColor(Style s) {
        return s.getBackground() instanceof ColorBackground ? ((ColorBackground) s.getBackground()).getColor() : null;
    }

    private HSSFFont toFont(FRFont f) {
        String key = f.toString() + f.getForeground();
        HSSFFont font = (HSSFFont) fonts.get(key);
        if (font == null) {
            font = workbook.createFont();
            font.setFontName(f.getName());
            font.setFontHeightInPoints((short) Math.max(1, f.getSize()));
            font.setBold(f.isBold());
            font.setItalic(f.isItalic());
            font.setColor(color(f.getForeground()));
            fonts.put(key, font);
        }
        return font;
    }

    private static BorderStyle border(int line) {
        switch (line) {
            case 0:
                return BorderStyle.NONE;
            case 2:
                return BorderStyle.MEDIUM;
            case 5:
                return BorderStyle.THICK;
            case 6:
                return BorderStyle.DOUBLE;
            case 7:
                return BorderStyle.DOTTED;
            default:
                return BorderStyle.THIN;
        }
    }

    private short color(Color c) {
        if (c == null) {
            c = Color.BLACK;
        }
        return workbook.getCustomPalette().findSimilarColor(c.getRed(), c.getGreen(), c.getBlue()).getIndex();
    }
}
