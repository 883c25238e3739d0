/*
 * Defines an eight-column statement layout on AbstractAccountReport. It supplies the title, a
 * subtitle from the set name, a last title from the subject name and a two-row column header. It
 * also appends blank rows formatted per column. The setters for the set and subject names also
 * refresh the matching title text.
 */
package com.milatec.gl.accbook.ui.report;

import com.milatec.gl.core.util.ReportUtil;
import com.milatec.pf.util.Global;
import com.fr.report.CellElement;

public class StatementReport extends AbstractAccountReport{
	private static final long serialVersionUID = -7612681943900675197L;
	public static final String TITLE="对账单";
	protected String subjectName="";
	
	public static final int COLUMNS_NUM = 8;
	
	/**
	 * Only this constructor calls init, which rewrites the subtitle using whatever setName holds
	 * after super(cols); the three-argument constructor assigns its fields without refreshing any
	 * title.
	 */
	public StatementReport(int cols){
		super(cols);
		init();
	}
	
	public StatementReport(int cols, String setName, String subjectName){
		super(cols);
		this.setName=setName;
		this.subjectName = subjectName;
	}
	
	private void init(){
		super.changeSubTitle(ReportConstants.SET_NAME_PREFIX+setName);
	}
	
	protected String initTitle() {
		return TITLE;
	}

	protected String initSubTitle() {
		return ReportConstants.SET_NAME_PREFIX+setName;
	}

	protected String initLastTitle() {
		// A null subject name gives the bare prefix instead of the text null that string
		// concatenation would append.
		if (subjectName == null)
			return ReportConstants.PREFIX;
		else
			return ReportConstants.PREFIX+subjectName;
	}
	
	/**
	 * The year cell spans columns 0 and 1 on startContentRow, with month and day beneath it.
	 * Columns 2 to 7 each span rowSpan rows, so a rowSpan of 2 lines them up with the year block.
	 */
	protected void initColumnNames(int rowSpan){
		String year = Global.getSetYear()+ ReportConstants.YEAR_SUFFIX;
	    initColumnName(0, startContentRow, 2, 1, year);
	    initColumnName(0, startContentRow + 1, 1, 1, ReportConstants.MONTH);
	    initColumnName(1, startContentRow + 1, 1, 1, ReportConstants.DAY);
	    initColumnName(2, startContentRow, 1, rowSpan, ReportConstants.VOUCHER_NO);
	    initColumnName(3, startContentRow, 1, rowSpan, ReportConstants.REMARK);
	    initColumnName(4, startContentRow, 1, rowSpan, ReportConstants.DEB_NAME);
	    initColumnName(5, startContentRow, 1, rowSpan, ReportConstants.CRE_NAME);
	    initColumnName(6, startContentRow, 1, rowSpan, ReportConstants.DEB_OR_CRE);
	    initColumnName(7, startContentRow, 1, rowSpan, ReportConstants.BALANCE);
	    setRowHeight(startContentRow, 16);
	    setRowHeight(startContentRow + 1, 16);
	}
	/**
	 * Unlike ReportHelper.initColumnName, this adds the cell to the report itself and copies no
	 * title row style.
	 */
	protected void initColumnName(int col, int row, int colspan, int rowspan,
			Object value) {
		CellElement cellElement = new CellElement(col, row, colspan, rowspan, value);
		ReportHelper.setDefaultColumnNameFormat(cellElement);
		addCellElement(cellElement);
	}
	
	
	protected String initDateTitle() {
		return "";
	}
	
	protected String getSubjectName(){
		return subjectName;
	}
	
	protected void setSubjectName(String subjectName){
		this.subjectName = subjectName;
		changeLastTitle(ReportConstants.PREFIX+subjectName);
	}
	protected void setSetName(String setName){
		super.setSetName(setName);
		super.changeSubTitle(ReportConstants.SET_NAME_PREFIX+setName);
	}
	// appends an empty row whose borders and formats follow the column layout
	protected void addBlankRow() {
		// Columns run from 0 through getLastColumn inclusive. With eight columns, 0, 1 and 6 get
		// setCellLineAndLocation value 0; 2 and 3 get value 2; and 4, 5 and 7 get value 4 plus
		// money style.
		int startRow = getLastRow() + 1;
		int endCol = getLastColumn();
		for (int i = 0; i < endCol + 1; i++) {
			CellElement banlkCell = new CellElement(i, startRow);
			if(i == 0 || i==1 || i==6){
				ReportUtil.setCellLineAndLocation(banlkCell,0);
			}else if(i==2 || i==3){
				ReportUtil.setCellLineAndLocation(banlkCell,2);  
			}else{
				ReportUtil.setCellLineAndLocation(banlkCell,4); 
				ReportUtil.setMoneyStyle(banlkCell);
			}
			addCellElement(banlkCell);
		}
		
	}
	
}
