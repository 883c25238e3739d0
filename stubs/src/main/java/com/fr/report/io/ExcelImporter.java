// Stand-in for the report engine's Excel reader (com.fr.report.io.ExcelImporter): reads the first
// sheet of an Excel (.xls) workbook through Apache POI into a work sheet: each cell's value as the
// text it holds (numbers in plain notation, dates as yyyy-MM-dd, formulas by their stored
// result; blank cells as ""), merged regions as spans, column widths and row heights.
package com.fr.report.io;

import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.WorkSheet;

import java.io.InputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Iterator;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;

public class ExcelImporter {
    private final InputStream in;

    public ExcelImporter(InputStream in) {
        this.in = in;
    }

    public Report generateReport() throws Exception {
        HSSFWorkbook workbook = new HSSFWorkbook(in);
        try {
            WorkSheet report = new WorkSheet();
            Sheet sheet = workbook.getSheetAt(0);
            int lastColumn = -1;
            for (Iterator rows = sheet.rowIterator(); rows.hasNext();) {
                Row row = (Row) rows.next();
                report.setRowHeight(row.getRowNum(), row.getZeroHeight() ? 0 : row.getHeightInPoints() * 96 / 72);
                for (Iterator cells = row.cellIterator(); cells.hasNext();) {
                    Cell cell = (Cell) cells.next();
                    lastColumn = Math.max(lastColumn, cell.getColumnIndex());
                    report.addCellElement(new CellElement(cell.getColumnIndex(), row.getRowNum(), text(cell)));
                }
            }
            for (int c = 0; c <= lastColumn; c++) {
                report.setColumnWidth(c, sheet.isColumnHidden(c) ? 0 : sheet.getColumnWidth(c) * 7.0 / 256);
            }
            for (int i = 0; i < sheet.getNumMergedRegions(); i++) {
                CellRangeAddress a = sheet.getMergedRegion(i);
                report.merge(a.getFirstRow(), a.getLastRow(), a.getFirstColumn(), a.getLastColumn());
            }
            return report;
        } finally {
            workbook.close();
        }
    }

    private static String text(Cell cell) {
        CellType type = cell.getCellType();
        if (type == CellType.FORMULA) {
            type = cell.getCachedFormulaResultType();
        }
        if (type == CellType.NUMERIC) {
            if (DateUtil.isCellDateFormatted(cell)) {
                return new SimpleDateFormat("yyyy-MM-dd").format(cell.getDateCellValue());
            }
            return BigDecimal.valueOf(cell.getNumericCellValue()).stripTrailingZeros().toPlainString();
        }
        if (type == CellType.STRING) {
            return cell.getStringCellValue();
        }
        if (type == CellType.BOOLEAN) {
            return String.valueOf(cell.getBooleanCellValue());
        }
        return "";
    }
}
