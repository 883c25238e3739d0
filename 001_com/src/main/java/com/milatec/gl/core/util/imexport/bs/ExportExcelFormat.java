/*
 * Writes an ExportDTO to an Excel file through a single WorkSheet. exportToFormatFile first asks
 * for confirmation when there are no rows. It then copies the DTO's ids, titles, rows and paper
 * width into fields and adds a bold header row from the titles. Next it adds one row per XMLData
 * record, filled by looking up the ids in order, and streams the sheet to the file. The add
 * methods read the fields filled by initExportValue, so it must run first, and a message box
 * reports success or failure.
 */
package com.milatec.gl.core.util.imexport.bs;

import com.milatec.gl.core.util.imexport.dto.ExportDTO;
import com.milatec.gl.core.util.imexport.ibs.IExportFormat;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.util.XMLData;
import com.fr.base.FRFont;
import com.fr.base.Style;
import com.fr.report.CellElement;
import com.fr.report.WorkSheet;
import com.fr.report.io.ExcelExporter;

import java.awt.Font;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ExportExcelFormat implements IExportFormat {

	private Object[] titles;
	
	private Object[] ids;
	
	private double paperWidth;
	
	private List exportList = new ArrayList();
	
	/**
	 * Single sheet that all header and data cells are added to before exportToExcelFile writes it.
	 */
	private WorkSheet exportExcel = new WorkSheet();
	
	private static final String HEAD_CELL_ID = "Head";
	
	private static final String INFO_CELL_ID = "Info";
	
	public void exportToFormatFile(ExportDTO exportDTO,File exportFile){
		
		// When the DTO has no rows the user is asked whether to export anyway; a dialog result of
		// 2 ends the call before any field is set or file is written.
		if(exportDTO.getExportList().isEmpty()){
			MessageBox msg = new MessageBox("所导出的文件为空，是否继续导出？",2,3);
			msg.setVisible(true);
			if(msg.result == 2){
				return;
			}
		}
		// Fields must be filled before the add methods read titles, ids and rows.
		initExportValue(exportDTO);
		addTitleSheet();
		addInfoSheet();
		
		exportToExcelFile(exportFile);
	}

	private void initExportValue(ExportDTO exportDTO){
		this.ids = exportDTO.getIds();
		this.titles = exportDTO.getTitles();
		this.exportList = exportDTO.getExportList();
		this.paperWidth =  exportDTO.getPaperWidth();
	}
	
	private void addTitleSheet(){
		CellElement headCellElement = null;
		if(titles.length != 0){
			// Columns share the paper width evenly, truncated to an int: a width of 1500 over 16
			// titles gives 93.75, stored as 93.
			int columnWidth = new Double(paperWidth/titles.length).intValue();
			for(int i = 0;i < titles.length;i++){
				exportExcel.setColumnWidth(i, columnWidth);
				
				headCellElement = new CellElement(i,0,titles[i]);
				setCellStyle(headCellElement,HEAD_CELL_ID);
				
				exportExcel.addCellElement(headCellElement);
			}
		}
	}
	
	private void addInfoSheet(){
		CellElement infoCellElement = null;
		XMLData exportData = null;
		for(int i = 0;i < exportList.size();i++){
			exportData = (XMLData)exportList.get(i);
			// With a header row present, record i goes to row i+1 so it sits below the titles;
			// without titles it starts at row 0. Column j holds the record's value for ids[j], so
			// the order of ids must match the order of titles.
			if(titles.length != 0){
				for(int j = 0;j < ids.length;j++){
					infoCellElement = new CellElement(j,i+1,exportData.get(ids[j]));
					setCellStyle(infoCellElement,INFO_CELL_ID);
					exportExcel.addCellElement(infoCellElement);
				}
			}else{
				for(int j = 0;j < ids.length;j++){
					infoCellElement = new CellElement(j,i,exportData.get(ids[j]));
					setCellStyle(infoCellElement,INFO_CELL_ID);
					exportExcel.addCellElement(infoCellElement);
				}
			}
		}
	}
	
	/**
	 * Each cell gets a fresh style with a border of width 1 on all four sides. Header cells then
	 * use a bold 16-point font and horizontal alignment 0, and data cells a plain 14-point font,
	 * both in the same fixed font face. Any other cellId keeps only the borders.
	 */
	private void setCellStyle(CellElement cell,String cellId){
		Style style = Style.getInstance();
		style = style.deriveBorderBottom(1,style.getBorderBottomColor());
		style = style.deriveBorderLeft(1,style.getBorderLeftColor());
		style = style.deriveBorderRight(1,style.getBorderRightColor());
		style = style.deriveBorderTop(1,style.getBorderTopColor());
		if(cellId.equalsIgnoreCase(HEAD_CELL_ID)){
			style = style.deriveFRFont(FRFont.getInstance("宋体",Font.BOLD,16));
			style = style.deriveHorizontalAlignment(0);
		}else if(cellId.equalsIgnoreCase(INFO_CELL_ID)){
			style = style.deriveFRFont(FRFont.getInstance("宋体",Font.PLAIN,14));
		}
		cell.setStyle(style);
	}	
	
	private void exportToExcelFile(File exportFile){
		
		try {
			ExcelExporter excelExporter = new ExcelExporter(new FileOutputStream(exportFile));
			// An empty sheet gets one blank cell at 0,0, so a workbook is still written when there
			// are neither titles nor rows.
			if(exportExcel.getColumnCount() == 0 && exportExcel.getRowCount() == 0){
				exportExcel.addCellElement(new CellElement(0, 0, ""));
			}
			excelExporter.exportReport(exportExcel);
			MessageBox msgbox = new MessageBox("导出成功!",2,1);
			msgbox.show();
		} catch (Exception e) {
			MessageBox errorBox = new MessageBox("导出时出错!",e.getMessage(),2,1);
			errorBox.show();
			e.printStackTrace();
		}
	}
}
