/*
 * Lays out a voucher-detail report: one column per chosen grouping field, then a debit/credit
 * column and an amount column. The column count set in the constructor matches the header array
 * and the blank-row layout. Titles read the voucher number and date from the condition, so the
 * condition must be a VouDetailCondDTO.
 */
package com.milatec.gl.voucher.vouprint.ui.report;

import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.dto.CellPropertyDTO;
import com.milatec.gl.accbooknew.common.dto.QueryField;
import com.milatec.gl.accbooknew.common.ui.report.BaseAccBookReport;
import com.milatec.gl.core.util.DateUtil;
import com.milatec.gl.core.util.ReportUtil;
import com.milatec.gl.voucher.vouprint.dto.VouDetailCondDTO;
import com.fr.report.CellElement;

import java.util.List;

/**
 * 按明细对象显示凭证
 */
public class VouDetailReport extends BaseAccBookReport {

    public VouDetailReport(AccBookCondDTO condition) {
        super(condition);
        // Two columns beyond the grouping fields hold debit/credit and amount.
        cols = condition.getGroupList().size() + 2;
    }

    protected CellPropertyDTO[] getTableHeaderProp(int rowSpan) {
        List groupList = condition.getGroupList();
        // Header order follows the group list order, with the last two slots fixed as "借/贷" and
        // "金额".
        CellPropertyDTO[] prop = new CellPropertyDTO[groupList.size() + 2];
        for (int i = 0; i < groupList.size(); i++) {
            prop[i] = new CellPropertyDTO(startContentRow, i, 2, 1, ((QueryField) groupList.get(i)).getName());
        }
        prop[prop.length - 2] = new CellPropertyDTO(startContentRow, prop.length - 2, 2, 1, "借/贷");
        prop[prop.length - 1] = new CellPropertyDTO(startContentRow, prop.length - 1, 2, 1, "金额");
        return prop;
    }

    protected void addBlankContentRow() {
        // The new row index is the current row count, so each call appends one row below the
        // existing content.
        int row = this.report.getRowCount();
        int col = this.report.getColumnCount();
        for (int i = 0; i < col; i++) {
            CellElement cell = new CellElement(i, row);
            // The second-to-last column and the last column get their own line settings. Only the
            // last (amount) column also gets money formatting.
            if (i == col - 2) {
                ReportUtil.setCellLineAndLocation(cell, 0);
            } else if (i == col - 1) {
                ReportUtil.setCellLineAndLocation(cell, 4);
                ReportUtil.setMoneyStyle(cell);
            } else {
                ReportUtil.setCellLineAndLocation(cell, 2);
            }
            this.report.addCellElement(cell);
        }
    }

    protected int[] getChangeWayCol() {
        return null;
    }

    protected String getLastTitleName() {
        // Casts the condition to VouDetailCondDTO; any other condition type fails here with a
        // ClassCastException.
        return new StringBuffer().append("凭证号：").append(
                ((VouDetailCondDTO) this.condition).getVoucherNo()).toString();
    }

    protected String getMainTitleName() {
        // Main title is the account title and the voucher date on a second line.
        return new StringBuffer().append(this.condition.getAccTitle()).append("\n")
                .append(DateUtil.getSpecialChineseDate(((VouDetailCondDTO) this.condition).getVoucherDate())).toString();
    }
}
