/*
 * Static helpers that format report cells. They give a title a bold, centered, non-editable style
 * and a column header a bold style. A builder creates a header cell, formats it, copies the table
 * title row's style onto it and adds it to a worksheet.
 */
package com.milatec.gl.accbook.ui.report;

import java.awt.Font;

import com.milatec.gl.core.util.ReportUtil;
import com.fr.report.CellElement;
import com.fr.report.WorkSheet;

public class ReportHelper {
	public static void setDefaultTitleFormat(CellElement cell){
		ReportUtil.setCellCenter(cell);
		ReportUtil.setCellEditable(cell,false);
		ReportUtil.setCellFontSetting(cell,"Dialog",Font.BOLD,18);
	}

	public static void setDefaultColumnNameFormat(CellElement cell){
		ReportUtil.setCellLineAndLocation(cell,0);
		ReportUtil.setCellEditable(cell, false);
		ReportUtil.setCellFontSetting(cell,"Dialog",Font.BOLD,14);
	}

	public static void initColumnName(WorkSheet sheet,int col,int row,int colspan,int rowspan,Object value){
		CellElement cell=new CellElement(col,row,colspan,rowspan,value);
		setDefaultColumnNameFormat(cell);
		// This runs after the default formatting, so a style copied from the title row is the last
		// one applied.
		setCellStyle(sheet,cell);
		sheet.addCellElement(cell);
	}

	// copies the style of the table title row's first cell, if present
	public static void setCellStyle(WorkSheet sheet,CellElement cell){
		if(sheet.getCellElement(0,ReportConstants.ROW_TABLE_TITLE)!=null)
			cell.setStyle(sheet.getCellElement(0,ReportConstants.ROW_TABLE_TITLE).getStyle());
	}
}
