/*
 * Prints several voucher pages on one sheet by stacking the paint elements of consecutive report
 * pages onto the first page of each group. getVouReport walks the page list in steps of vouPage,
 * and makePage copies each following page's cells below the cells already on the group's first
 * page. print sends the merged pages to the printer. The printer name is kept in a static field,
 * so it is shared by every instance until clearPrintPath resets it.
 */
package com.milatec.gl.voucher.vouprint.ui.report;

import com.fr.base.core.GraphHelper;
import com.fr.report.CellElement;
import com.fr.report.ReportPage;
import com.fr.report.core.paint.CellPaintElement;

import java.awt.geom.Rectangle2D;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义凭证打印, 实现打印一页多张凭证的功能
 *
 */
public class CustomVouPrintReport {

    /**
     * Number of vouchers per printed sheet; it is the loop step in getVouReport, so it is expected
     * to be at least 1.
     */
    private int vouPage;
    private List pageList;
    /**
     * Remembered printer name, set after the first print and read by later prints in any instance.
     */
    private static String printPath;

    public CustomVouPrintReport(List reportPageList, int vouPage) {
        this.pageList = reportPageList;
        this.vouPage = vouPage;
    }

    /**
     * 按每页凭证数合并单据页
     *
     * @return 修改后的ReportPage List
     */
    private List getVouReport() {
        List result = new ArrayList();
        if (pageList != null) {
            // Example: five pages with vouPage 2 start groups at 0, 2 and 4, giving three sheets
            // holding pages 0–1, 2–3 and 4.
            for (int i = 0; i < pageList.size(); i += vouPage) {
                ReportPage page = makePage(pageList, i);
                result.add(page);
            }
        }
        return result;
    }

    /**
     * 把从index起的vouPage张凭证合并到一页
     *
     * @param pageList 单据列表
     * @param index    凭证顺序
     * @return 每页的单据
     */
    private ReportPage makePage(List pageList, int index) {
        // The first page of the group is modified in place and returned as the merged page, so the
        // input list's page objects change.
        ReportPage srcPage = (ReportPage) pageList.get(index);
        // The size check stops a short final group, such as the single page 4 above, from reading
        // past the list end.
        for (int i = index + 1; i < index + vouPage && i < pageList.size(); i++) {
            ReportPage page = (ReportPage) pageList.get(i);
            addReportPage(srcPage, page);
        }
        return srcPage;
    }

    /**
     * 加一张凭证
     *
     * @param srcPage 目标页
     * @param page    追加到目标页末尾的凭证页
     */
    private void addReportPage(ReportPage srcPage, ReportPage page) {
        int count = page.getPaintElementCount();
        // Treats the target page's last paint element as its bottom edge. This is the anchor for
        // both the row and the vertical offset of the appended voucher.
        CellPaintElement lastCell = (CellPaintElement) srcPage.getPaintElement(srcPage.getPaintElementCount() - 1);
        // 原来的行
        int row = lastCell.getRow();
        double y = lastCell.getPaintRectangle().getY() + lastCell.getPaintRectangle().getHeight();
        for (int i = 0; i < count; i++) {
            CellPaintElement ele = (CellPaintElement) page.getPaintElement(i);
            if (ele != null && ele.getCellElement() != null) {
                // New row is the anchor row plus the source row plus one. Example: anchor row 10
                // with y 200 and height 20 gives y 220, and a source cell at row 0 and y 0 lands
                // at row 11, y 220. Elements with no cell element are skipped.
                srcPage.addPaintElement(makeCell(ele, row + ele.getRow() + 1, y));
            }
        }
    }

    /**
     * 设置下张单据的Cell
     *
     * @param paintCell 原单元格
     * @param row       新行号
     * @param y         纵向偏移
     * @return 复制并下移后的单元格
     */
    private CellPaintElement makeCell(CellPaintElement paintCell, int row, double y) {
        CellElement cellEle = paintCell.getCellElement();
        // Builds a new cell element at the shifted row with the same column, spans and value, then
        // copies each attribute across.
        CellElement cell = new CellElement(cellEle.getColumn(), row, cellEle.getColumnSpan(), cellEle.getRowSpan(), cellEle.getValue());
        cell.setStyle(cellEle.getStyle());
        cell.setAttributes(cellEle.getAttributes());
        cell.setBarcodeAttr(cellEle.getBarcodeAttr());
        cell.setCellExpandAttr(cellEle.getCellExpandAttr());
        cell.setCellGroupAttr(cellEle.getCellGroupAttr());
        cell.setCellGUIAttr(cellEle.getCellGUIAttr());
        cell.setCellWriteAttr(cellEle.getCellWriteAttr());
        cell.setHighlightGroup(cellEle.getHighlightGroup());
        cell.setMap(cellEle.getMap());
        cell.setName(cellEle.getName());
        cell.setNote(cellEle.getNote());
        cell.setPageAfterColumn(cellEle.isPageAfterColumn());
        cell.setPageAfterRow(cellEle.isPageAfterRow());
        cell.setPageBeforeColumn(cellEle.isPageBeforeColumn());
        cell.setPageBeforeRow(cellEle.isPageBeforeRow());
        cell.setRepage(cellEle.isRepage());
        cell.setRepeat(cellEle.isRepeat());
        cell.setScript(cellEle.getScript());
        Rectangle2D rec = paintCell.getPaintRectangle();
        // Shifts the paint rectangle down by y, keeping x, width and height.
        rec.setRect(rec.getX(), y + rec.getY(), rec.getWidth(), rec.getHeight());
        CellPaintElement ele = new CellPaintElement(rec, paintCell.getClipRectangle(), paintCell.getColumn(), row, paintCell.getValue());
        ele.setCellElement(cell);
        ele.setColumnSpan(cell.getColumnSpan());
        ele.setRowSpan(cell.getRowSpan());
        ele.setStyle(paintCell.getStyle());
        ele.setPrintBackground(paintCell.isPrintBackground());
        ele.setTooltipText(paintCell.getTooltipText());
        return ele;
    }

    /**
     * 执行打印
     *
     * @throws Exception
     */
    public void print() throws Exception {
        // With no stored printer, prints with GraphHelper's default path, then stores the print
        // service name from PrinterJob so later prints go to that printer by name.
        if (printPath == null || printPath.equals("")) {
            GraphHelper.print(getVouReport().iterator(), false);
            PrinterJob printerJob = PrinterJob.getPrinterJob();
            printPath = printerJob.getPrintService().getName();
        } else {
            GraphHelper.print(getVouReport().iterator(), false, printPath);
        }
    }

    public static void clearPrintPath() {
        printPath = null;
    }

}
