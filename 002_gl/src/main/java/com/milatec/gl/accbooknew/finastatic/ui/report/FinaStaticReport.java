/*
 * Builds the financial statistics report sheet. It takes the column count and header names from
 * the condition, adds blank rows that are split into element columns and money columns, shows zero
 * amounts on request, and extends the title. Every method casts condition to FinaStaticCondDTO, so
 * the report only works with that condition type.
 */
package com.milatec.gl.accbooknew.finastatic.ui.report;

import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.dto.CellPropertyDTO;
import com.milatec.gl.accbooknew.common.dto.FontFormatDTO;
import com.milatec.gl.accbooknew.common.ui.report.BaseAccBookReport;
import com.milatec.gl.accbooknew.finastatic.dto.FinaStaticCondDTO;
import com.milatec.gl.core.util.NumberUtil;
import com.milatec.gl.core.util.ReportUtil;
import com.fr.report.CellElement;

import java.text.DecimalFormat;
import java.text.Format;

/**
 * 财务统计表的报表生成器
 * 
 */
public class FinaStaticReport extends BaseAccBookReport
{
    public FinaStaticReport(AccBookCondDTO condition)
    {
        super(condition);
        // 报表的列数，即替换掉基类中的列数
        cols = ((FinaStaticCondDTO) condition).getReportCols();
    }

    protected void addBlankContentRow()
    {
        // 增加空白单元行
        int row = report.getRowCount();
        int col = report.getColumnCount();
        int eleColNum = ((FinaStaticCondDTO) condition).getEleColsNum();
        for (int i = 0; i < col; i++)
        {
            CellElement cell = new CellElement(i, row);
            // With 5 columns and 2 element columns, cells 0–1 get line/location code 2, and cells
            // 2–4 get code 4 plus the money style.
            if (i < eleColNum)// 要素列
                ReportUtil.setCellLineAndLocation(cell, 2);
            else
            { // 金额列
                ReportUtil.setCellLineAndLocation(cell,
                        4);
                ReportUtil.setMoneyStyle(cell);
            }
            report.addCellElement(cell);
        }
    }
  
    protected int[] getChangeWayCol()
    {
    	return null;
    }
    
    protected CellPropertyDTO[] getTableHeaderProp(int rowSpan)
    {
        String[] colsName = ((FinaStaticCondDTO) condition).getColsNames();
        CellPropertyDTO[] cellDto = null;
        // Returns null when the condition has no column names. Otherwise there is one header cell
        // per name, in column order, all on startContentRow.
        if (colsName != null)
        {
            cellDto = new CellPropertyDTO[colsName.length];
            for (int i = 0; i < colsName.length; i++)
            {
                cellDto[i] = new CellPropertyDTO(startContentRow, i, 2, 1,
                        colsName[i]);
            }
        }
        return cellDto;
    }

    protected void setCellFormat(CellElement cell, FontFormatDTO font,
            String rowId, String content)
    {
        super.setCellFormat(cell, font, rowId, content);
        Format format = cell.getStyle().getFormat();
        // Only numerically formatted cells are checked. A zero value becomes the text "0.00" only
        // when showZero is set; otherwise the base formatting is kept.
        if (format instanceof DecimalFormat)
        {
            double value = NumberUtil.convertObjectToDouble(cell.getValue());
            if (value == 0.0)
                if (((FinaStaticCondDTO) condition).isShowZero())
                {
                    // 显示零值
                    cell.setValue("0.00");
                }
        }
    }

    protected String getMainTitleName()
    {
        String title = super.getMainTitleName();
        // The unposted-voucher suffix is added only when both the show-record-voucher flag and the
        // query's contain-unposted flag are true.
        if (((FinaStaticCondDTO) condition).isShowRecordVoucher()
                && ((FinaStaticCondDTO) condition).getQueryDto()
                        .isContainNoKeepVou())
            title = new StringBuffer().append(title).append("(含未记账)").toString();
        return title;
    }
}
