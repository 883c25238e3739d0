/*
 * Formats report cells for account-book sheets. Titles are centered, bold 18-point Dialog and
 * read-only, and column headers are bold 14-point and read-only. initColumnName builds a header
 * cell, formats it, borrows the style of the sheet's cell at column 0, row 3 when one exists, and
 * adds the cell to the worksheet.
 */
package com.milatec.gl.accbooknew.common.util;

import com.milatec.gl.core.util.ReportUtil;
import com.fr.report.CellElement;
import com.fr.report.WorkSheet;

import java.awt.Font;

public class ReportHelper {

	/**
	 * 标题格式
	 * @param cell
	 */
	public static void setDefaultTitleFormat(CellElement cell){
		ReportUtil.setCellCenter(cell);
    	ReportUtil.setCellEditable(cell, false);
    	ReportUtil.setCellFontSetting(cell, "Dialog", Font.BOLD, 18);
	}
	
	/**
	 * 列名格式
	 * @param cell
	 */
	public static void setDefaultColumnNameFormat(CellElement cell){
		ReportUtil.setCellLineAndLocation(cell, 0);
    	ReportUtil.setCellEditable(cell, false);
    	ReportUtil.setCellFontSetting(cell, "Dialog", Font.BOLD, 14);
	}
	
	/**
	 * 初始化列名单元格并加入表中
	 * @param cell
	 */
	public static void initColumnName(WorkSheet worksheet, 
			int col, 
			int row, 
			int columnSpan, 
			int rowSpan, 
			Object value){
		CellElement cell = new CellElement(col, row, columnSpan, rowSpan, value);
	    setDefaultColumnNameFormat(cell);
	    setCellStyle(worksheet, cell);
		worksheet.addCellElement(cell);
		
	}
	
	// 沿用表中第0列第3行单元格的样式
	public static void setCellStyle(WorkSheet worksheet, CellElement cell){
		// With no cell at that position, the new cell keeps the formatting applied before this
		// call. The lookup runs twice rather than being stored.
		if(worksheet.getCellElement(0, 3) != null){
			cell.setStyle(worksheet.getCellElement(0, 3).getStyle());
		}
	}
	
}
