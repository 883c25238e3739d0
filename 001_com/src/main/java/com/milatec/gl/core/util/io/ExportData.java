/*
 * Builds a FineReport worksheet for Excel export: column titles go into row 0, and each XMLData in
 * a list becomes one later row, with values placed in the order of the id keys. Call order
 * matters: call setPaperWidth before addColumnTitles so it affects column widths, and call
 * addColumnId before setData because setData reads ids. Then call export, which passes this same
 * worksheet to ExportReport. Head and body cells restyle the shared headStyle and commonStyle
 * fields each time a cell is written.
 */
package com.milatec.gl.core.util.io;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.util.XMLData;
import com.fr.base.FRFont;
import com.fr.base.Style;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.WorkSheet;

import java.awt.Font;
import java.util.List;

public class ExportData {
	/**
	 * 要导出的列名，不传则不生成报表的表头；这里要将标题和表头放在同一列，为导入的时候识别
	 */
	String titles[] ;
	/**
	 * 每一列的ID，相当于每一列的key值，为导入的时候识别
	 */
	String ids[];
	/**
	 *工作簿
	 */
	WorkSheet worksheet = new WorkSheet();
	/**
	 * 以报表的形式获取内容
	 */
	Report report;
	/**
	 * 打印纸的大小，默认为1000,必过小了，也不能过大
	 */
	int paperWidth = 1000;

	/**
	 * Head 格式
	 */
	Style headStyle = Style.getInstance();

	/**
	 * Common 格式
	 */
	Style commonStyle = Style.getInstance();
	
	/**
	 * 头格式
	 */
	CellElement headCellElement = new CellElement();
	/**
	 * 普通内树格式
	 */
	CellElement commonCellElement = new CellElement();
	
	public ExportData() {
		super();
	}


	/**
	 * Writes each title into row 0 in its own column and gives every column an equal share of
	 * paperWidth by integer division, e.g. 1000 over 3 titles gives 333 each; an empty array makes
	 * that division throw ArithmeticException.
	 */
	public void addColumnTitles(String titles[]){
		this.titles = titles;
		int columnWidth = new Double(paperWidth / titles.length).intValue();
		
		for(int i=0; i<titles.length; i++){
			headCellElement = new CellElement(i,0,this.titles[i]);			 
			worksheet.addCellElement(headCellElement);
			worksheet.setColumnWidth(i, columnWidth);
			headCellElement.setStyle(getDefaultHeadStyle());
		}
	}
	
	public void addColumnId(String[] ids) {
		this.ids = ids;
	}
	/**
	 * @param list 数据
	 */
	public void setData(List list) {
		XMLData data = new XMLData();
		// A null or empty list shows a message and returns without assigning report, so getReport
		// stays null if no data was ever set.
		if(list == null || list.isEmpty()){
			MessageBox box= new MessageBox("需要导出的数据为空！",
					2,1);
			box.show();
			return;
		}
		for(int i=0; i<list.size(); i++){
			data = new XMLData();
			data = (XMLData) list.get(i);
			for(int j=0; j<ids.length; j++){
				// Row i+1 leaves row 0 for the titles, and column j follows the position of
				// ids[j], so ids must already have been given through addColumnId.
				commonCellElement = new CellElement(j,i+1,data.get(ids[j]));
				worksheet.addCellElement(commonCellElement);
				commonCellElement.setStyle(getDefaultCommonStyle());
			}
		}
		report = worksheet;
	}

	public Report getReport() {
		return report;
	}

	/**
	 * 弹出导出对话框，导出Excel
	 */
	public void export(){
		ExportReport.export(worksheet);
	}
	 public int getPaperWidth() {
		return paperWidth;
	}
	public void setPaperWidth(int paperWidth) {
		this.paperWidth = paperWidth;
	}
	 
	public Style getDefaultHeadStyle(){
		// Derives from the current headStyle field and stores the result back, so a style given
		// through setHeadStyle keeps its other settings while the font, the four width-1 borders
		// and the horizontal alignment are replaced; every title cell calls this again.
		headStyle = headStyle.deriveFRFont(FRFont.getInstance("宋体",Font.BOLD,16));
		headStyle = headStyle.deriveBorderBottom(1,headStyle.getBorderBottomColor());
		headStyle = headStyle.deriveBorderLeft(1,headStyle.getBorderLeftColor());
		headStyle = headStyle.deriveBorderRight(1,headStyle.getBorderRightColor());
		headStyle = headStyle.deriveBorderTop(1,headStyle.getBorderTopColor());
		headStyle = headStyle.deriveHorizontalAlignment(0);
		return headStyle;
	}
	
	public Style getDefaultCommonStyle(){
		commonStyle = commonStyle.deriveFRFont(FRFont.getInstance("宋体",Font.PLAIN,14));
		commonStyle = commonStyle.deriveBorderBottom(1,commonStyle.getBorderBottomColor());
		commonStyle = commonStyle.deriveBorderLeft(1,commonStyle.getBorderLeftColor());
		commonStyle = commonStyle.deriveBorderRight(1,commonStyle.getBorderRightColor());
		commonStyle = commonStyle.deriveBorderTop(1,commonStyle.getBorderTopColor());
		return commonStyle;
	}


	public Style getCommonStyle() {
		return commonStyle;
	}


	public void setCommonStyle(Style commonStyle) {
		this.commonStyle = commonStyle;
	}


	public Style getHeadStyle() {
		return headStyle;
	}


	public void setHeadStyle(Style headStyle) {
		this.headStyle = headStyle;
	}
	 
}
