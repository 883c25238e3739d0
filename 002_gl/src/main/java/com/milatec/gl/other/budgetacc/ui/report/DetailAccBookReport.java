/*
 * Builds a detail account book sheet with one section for each code key in a Map. The main title
 * is built first and fixes the static column count. Each key then adds a name title, a two-row
 * column header and its data rows below the sheet's current last row. The column count comes from
 * the five fixed columns plus, unless elements go into the remark, one column per detail display
 * field.
 */
package com.milatec.gl.other.budgetacc.ui.report;

import com.milatec.gl.accbook.dto.QueryField;
import com.milatec.gl.accbook.ui.report.ReportConstants;
import com.milatec.gl.core.util.ReportUtil;
import com.milatec.gl.other.budgetacc.dto.BudgetAccBookTypeDTO;
import com.milatec.pf.ServiceFactory;
import com.milatec.pf.dictionary.dto.FElementDTO;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.util.Global;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.WorkSheet;

import java.text.DecimalFormat;
import java.text.Format;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DetailAccBookReport implements ReportConstants{
	private IDictionary dic;
	private WorkSheet report = new WorkSheet();
	/**
	 * Columns 0–3 hold month, day, voucher number and summary. The fifth fixed column is the
	 * amount column, which sits after any dynamic field columns.
	 */
	private final int INITIAL_COL = 5;
	/**
	 * This is static, so every instance and getTotalCol share the width from the most recent
	 * createMainTitle call.
	 */
	private static int totalCol;
	public DetailAccBookReport(){
		dic = ServiceFactory.getDictionary();
	}
	private void createMainTitle(BudgetAccBookTypeDTO typeDto){
		int dynamicCol = 0;
		// When elements are shown in the remark, no dynamic columns are added, and the width stays
		// at the five fixed columns.
		if(!typeDto.isEleOnRemark()){
			dynamicCol = typeDto.getDetailDisFields().size();
		}
		totalCol = BudgetReportHelper.createMainTitle(report, typeDto, INITIAL_COL, dynamicCol,true);
	}
	private void createDetailTitle(String detailCode,String moneyName){
		// Each section starts with an empty full-width spacer row, and the code name goes in the
		// row after it.
		int row = report.getLastRow()+1;
		CellElement cell = new CellElement(0,row,totalCol,1,"");
		report.addCellElement(cell);
		// look the code up as a BS element first, then as an EN element
		FElementDTO dto = dic.findEleValueByCode("BS",detailCode);
		if(dto == null){
			dto = dic.findEleValueByCode("EN",detailCode);
		}
		String name = new StringBuffer().append(dto.getChr_code()).append(" ").append(dto.getChr_name()).toString();
		// Row 1 means this is the first section right after the row-0 main title. Only that
		// section also gets the unit label, in the last column.
		if(row == 1){
			cell = BudgetReportHelper.initTitle(0,row+1,totalCol-1,1,name,2);
			report.addCellElement(cell);
			cell = BudgetReportHelper.initTitle(totalCol-1,row+1,1,1,new StringBuffer().append("单位：").append(moneyName).toString(),4);
			report.addCellElement(cell);
		}else{
			cell = BudgetReportHelper.initTitle(0,row+1,totalCol,1,name,2);
			report.addCellElement(cell);
		}
	}
	private void createColumnNames(BudgetAccBookTypeDTO typeDto){
		int row = report.getLastRow()+1;
		String year = new StringBuffer().append(Global.getSetYear()).append("年").toString();
		BudgetReportHelper.initColumnNames(report,0,row,2,1,year);
		report.setColumnWidth(0,30);
		BudgetReportHelper.initColumnNames(report,0,row+1,1,1,"月");
		report.setColumnWidth(1,30);
		BudgetReportHelper.initColumnNames(report,1,row+1,1,1,"日");
		BudgetReportHelper.initColumnNames(report,2,row,1,2,"凭证号");
		report.setColumnWidth(2,50);
		BudgetReportHelper.initColumnNames(report,3,row,1,2,"摘要");
		report.setColumnWidth(3,140);
		if(!typeDto.isEleOnRemark()){
			List list = typeDto.getDetailDisFields();
			QueryField field;
			for(int i = 0 ; i < list.size() ; i++){
				field = (QueryField)list.get(i);
				// The dynamic fields take columns 4, 5, … (INITIAL_COL-2+i+1 = 4+i). Each field
				// heading spans both header rows.
				BudgetReportHelper.initColumnNames(report,INITIAL_COL-2+i+1,row,1,2,field.getName());
				report.setColumnWidth(INITIAL_COL-2+i+1,130);
			}
		}
		// The amount heading goes in the last column reported by the sheet. This relies on the
		// main title already spanning totalCol columns, which makes it column totalCol-1, after
		// any dynamic fields.
		int col = report.getLastColumn();
		report.setColumnWidth(col,110);
		BudgetReportHelper.initColumnNames(report,col,row,1,2,"金额");
	}
	private void createBlankRow(){
		CellElement cell;
		int row = report.getLastRow()+1;
		int col = report.getLastColumn();
		for(int i=0;i<col+1;i++){
			cell = new CellElement(i,row);
			ReportUtil.setCellEditable(cell,false);
			// The date columns, the middle text columns and the final money column each get their
			// own alignment. Only the last column gets the money style that fillValues checks for.
			if(i == 0 || i == 1){
				ReportUtil.setCellLineAndLocation(cell,0);
			}else if(i > 1 && i < col){
				ReportUtil.setCellLineAndLocation(cell,2);
			}else if(i == col){
				ReportUtil.setMoneyStyle(cell);
				ReportUtil.setCellLineAndLocation(cell,4);
			}
			report.addCellElement(cell);
		}
	}
	private void buildTitles(BudgetAccBookTypeDTO typeDto){
		report.removeAllCellElements();
			createMainTitle(typeDto);
	}
	public Report buildReport(BudgetAccBookTypeDTO typeDto){
		if(typeDto != null){
				buildTitles(typeDto);		
		}
		return report;
	}
	/**
	 * Each map key is looked up as an element code and gets its own section. The sections appear
	 * in the map's iteration order, and each value must be a String[][] with one array per row.
	 */
	public Report buildReport(BudgetAccBookTypeDTO typeDto,Map value){
		if(typeDto != null){
				Object key = null;
				buildTitles(typeDto);
				for(Iterator iter = value.keySet().iterator();iter.hasNext();){
					key = iter.next();
					createDetailTitle(key.toString(),typeDto.getMoneyName());
					createColumnNames(typeDto);
					fillValues((String[][])value.get(key));
				}
		}
		return report;
	}
	private void fillValues(String[][] value){
		if(value== null)
			return;
		else if(value== null)
			return;
		int row = value.length;
		// Rows are appended directly after the current last row, so the values always land under
		// the column names just written.
		int startRow = report.getLastRow()+1;
		for(int i=0;i<row;i++){
			createBlankRow();
		}
		for(int i=0;i<row;i++){
			// The column count comes from the first row, so an empty array adds nothing.
			for(int j=0;j<value[0].length;j++){
				CellElement cell = report.getCellElement(j,i+startRow);
				if(cell != null){
					Format format = cell.getStyle().getFormat();
					if(format instanceof DecimalFormat){
						// Unlike BudgetReportHelper.fillValue, only null and "null" (in any case)
						// are skipped here. A "0" amount is still written as 0.0.
						if(value[i][j] != null && !value[i][j].toUpperCase().equals("NULL")){
							cell.setValue(new Double(value[i][j]));
						}
					}else{
						cell.setValue(value[i][j]);
					}
				}
			}
		}
	}
	public static int getTotalCol(){
		return totalCol;
	}
}
