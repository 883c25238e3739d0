/*
 * Builds an account bill report on the BaseAccBookReport framework. The header puts the set year
 * above month and day cells, followed by voucher number, summary, debit, credit, direction and
 * balance columns. Blank content rows are styled column by column to match that header. The title
 * gains a suffix when the query condition asks for it. Cloning rebuilds the report from the same
 * inputs rather than copying cells.
 */
package com.milatec.gl.accbooknew.accountbill.ui.report;

import com.milatec.gl.accbooknew.accountbill.dto.AccountBillDTO;
import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.dto.CellPropertyDTO;
import com.milatec.gl.accbooknew.common.ui.report.BaseAccBookReport;
import com.milatec.gl.core.util.ReportUtil;
import com.milatec.pf.util.Global;
import com.fr.report.CellElement;

public class AccountBillReport extends BaseAccBookReport implements Cloneable {

    public static final int DEFAULT_COL = 9;

    public AccountBillReport(AccBookCondDTO condition) {
        super(condition);
        this.cols = 8;
    }

    /**
     * Appends one row after the current last row, sized to the report's present column count.
     * Columns 0, 1 and 6 get style 0, and columns 2 and 3 get style 2. Every other column gets
     * style 4 plus money formatting, so debit, credit and balance (4, 5, 7) show as amounts while
     * the direction column 6 does not.
     */
    protected void addBlankContentRow() {
        int row = report.getRowCount();
        int col = report.getColumnCount();
        for (int i = 0; i < col; i++) {
            CellElement cell = new CellElement(i, row);
            if (i == 0 || i == 1 || i == 6) {
                ReportUtil.setCellLineAndLocation(cell, 0);
            } else if (i == 2 || i == 3) {
                ReportUtil.setCellLineAndLocation(cell, 2);
            } else {
                ReportUtil.setCellLineAndLocation(cell, 4);
                ReportUtil.setMoneyStyle(cell);
            }
            report.addCellElement(cell);
        }
    }

    /**
     * These are column 6 (direction) and column 7 (balance), as placed by the header below.
     */
    protected int[] getChangeWayCol() {
        return new int[]{6, 7};
    }

    protected CellPropertyDTO[] getTableHeaderProp(int rowSpan) {
        CellPropertyDTO[] cellDto = new CellPropertyDTO[9];
        // The year caption sits on the first header row at column 0, and month and day sit one row
        // lower at columns 0 and 1. The other six titles start on the first header row in columns
        // 2 to 7.
        String year = Global.getSetYear() + "年";
        cellDto[0] = new CellPropertyDTO(super.startContentRow, 0, 1, 2, year);
        cellDto[1] = new CellPropertyDTO(super.startContentRow + 1, 0, 1, 1, "月"); // 月
        cellDto[2] = new CellPropertyDTO(super.startContentRow + 1, 1, 1, 1, "日"); // 日
        cellDto[3] = new CellPropertyDTO(super.startContentRow, 2, 2, 1, "凭证号"); // 凭证号
        cellDto[4] = new CellPropertyDTO(super.startContentRow, 3, 2, 1, "摘要"); // 摘要
        cellDto[5] = new CellPropertyDTO(super.startContentRow, 4, 2, 1, "借方"); // 借方
        cellDto[6] = new CellPropertyDTO(super.startContentRow, 5, 2, 1, "贷方"); // 贷方
        cellDto[7] = new CellPropertyDTO(super.startContentRow, 6, 2, 1, "借或贷"); // 借或贷
        cellDto[8] = new CellPropertyDTO(super.startContentRow, 7, 2, 1, "余额"); // 余额

        return cellDto;
    }

    protected String getMainTitleName() {
        String title = super.getMainTitleName();
        // The cast requires the condition given to the constructor to be an AccountBillDTO; any
        // other AccBookCondDTO throws ClassCastException here.
        if (((AccountBillDTO) condition).getQueryDto().isContainNoKeepVou()) {
            title += "(含未记账)";
        }
        return title;
    }

    /**
     * Creates a new instance from the same condition and reruns buildReport with this report's
     * accData and formatDto. The copy therefore holds cells generated from the same input objects.
     */
    public Object clone() {
        AccountBillReport returnObj = null;
        returnObj = new AccountBillReport(condition);
        returnObj.buildReport(accData, formatDto, condition);
        return returnObj;
    }
}
