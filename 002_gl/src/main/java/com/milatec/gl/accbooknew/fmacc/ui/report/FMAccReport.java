/*
 * Lays out the foreign currency detail ledger grid as 13 columns. The header has two rows of 16
 * cells: a year cell above month and day, voucher number, summary, a local currency block (debit,
 * credit, direction, balance), exchange rate, then a foreign currency block with the same four
 * columns. addBlankContentRow appends one styled empty row across every column. getChangeWayCol
 * hands columns 6 and 7, the local direction and balance, to the base report.
 */
package com.milatec.gl.accbooknew.fmacc.ui.report;

import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.dto.CellPropertyDTO;
import com.milatec.gl.accbooknew.common.ui.report.BaseAccBookReport;
import com.milatec.gl.core.util.ReportUtil;
import com.milatec.pf.util.Global;
import com.fr.report.CellElement;

public class FMAccReport extends BaseAccBookReport {

    /**
     * 固定项占用单元格
     */
    public final static int FMACC_TABLEHEAD_CELL = 16;

    public FMAccReport(int cols) {
        super(cols);
    }

    public FMAccReport(AccBookCondDTO condition) {
        super(condition);
        // Set after the base constructor runs, so the condition-based constructor always yields 13
        // columns whatever the base assigned.
        cols = 13;
    }

    /**
    *
    * 得到不用表尾时固定项的位置信息
    * @param rowSpan int
    * @return CellPropertyDTO[]
    */
   protected CellPropertyDTO[] getTableHeaderProp(int rowSpan) {
       // Judging by the layout, the arguments act as row, column, row span, column span and text.
       // For example, the year cell spans columns 0 and 1 above 月 and 日, and 凭证号 spans both header
       // rows in column 2.
       CellPropertyDTO[] cellDto = new CellPropertyDTO[FMACC_TABLEHEAD_CELL];

       // The year cell text is the year from Global followed by 年.
       String year = new StringBuffer().append( (Global.getSetYear())).append(
               "年").toString();
       cellDto[0] = new CellPropertyDTO(startContentRow, 0, 1, 2, year);
       cellDto[1] = new CellPropertyDTO(startContentRow + 1, 0, 1, 1, "月");
       cellDto[2] = new CellPropertyDTO(startContentRow + 1, 1, 1, 1, "日");

       cellDto[3] = new CellPropertyDTO(startContentRow, 2, 2, 1, "凭证号");
       cellDto[4] = new CellPropertyDTO(startContentRow, 3, 2, 1, "摘要");

       // 本币 spans columns 4 to 7, above its debit, credit, direction and balance subcolumns.
       // Exchange rate then sits alone in column 8 across both rows.
       cellDto[5] = new CellPropertyDTO(startContentRow, 4, 1, 4, "本币");
       cellDto[6] = new CellPropertyDTO(startContentRow + 1, 4, 1, 1, "借方");
       cellDto[7] = new CellPropertyDTO(startContentRow + 1, 5, 1, 1, "贷方");
       cellDto[8] = new CellPropertyDTO(startContentRow + 1, 6, 1, 1, "借或贷");
       cellDto[9] = new CellPropertyDTO(startContentRow + 1, 7, 1, 1, "余额");
       cellDto[10] = new CellPropertyDTO(startContentRow, 8, 2, 1, "汇率");

       // 外币 spans columns 9 to 12, mirroring the local currency block, so the grid ends at column
       // 12.
       cellDto[11] = new CellPropertyDTO(startContentRow, 9, 1, 4, "外币");
       cellDto[12] = new CellPropertyDTO(startContentRow + 1, 9, 1, 1, "借方");
       cellDto[13] = new CellPropertyDTO(startContentRow + 1, 10, 1, 1, "贷方");
       cellDto[14] = new CellPropertyDTO(startContentRow + 1, 11, 1, 1,
                                         "借或贷");
       cellDto[15] = new CellPropertyDTO(startContentRow + 1, 12, 1, 1, "余额");

       return cellDto;
   }

    /**
     *
     * 向报表添加空行
     */
    protected void addBlankContentRow() {
        // The new row is appended after the current last row, with one cell for each existing
        // column.
        int row = report.getRowCount();
        int col = report.getColumnCount();
        for (int i = 0; i < col; i++) {
            CellElement cell = new CellElement(i, row);
            // Columns 0 and 1 (month and day) and 6 and 11 (the two direction columns) share one
            // style. Columns 2 and 3 (voucher number and summary) share another.
            if (i == 0 || i == 1 || i == 6 || i == 11) {
                ReportUtil.setCellLineAndLocation(cell, 0);
            } else if (i == 2 || i == 3) {
                ReportUtil.setCellLineAndLocation(cell, 2);
            } else {
                // Every remaining column is an amount column with money styling; column 8, the
                // exchange rate, also gets number format 4.
                ReportUtil.setCellLineAndLocation(cell, 4);
                ReportUtil.setMoneyStyle(cell);
                if (i == 8)
                    ReportUtil.setNumberFormat(cell, 4);
            }
            report.addCellElement(cell);
        }
    }

    protected int[] getChangeWayCol() {
        int[] cols = new int[2];
        cols[0] = 6;
        cols[1] = 7;
        return cols;
    }

}
