/*
 * Builds the shared title, heading and data-row cells for the budget account book reports.
 * addMainTitle puts a one-row title in row 0 that spans every column and returns that column
 * count. Callers use the count to lay out the later rows. The second title row and the column-name
 * cells are added next. fillValue then appends formatted blank rows and writes string data into
 * them, converting amounts to Double only in cells whose style format is a DecimalFormat. Each
 * public method has a WorkSheet and a Report overload, and both reach the same private code.
 */
package com.milatec.gl.other.budgetacc.ui.report;

import com.milatec.gl.accbook.dto.QueryField;
import com.milatec.gl.accbook.ui.report.ReportConstants;
import com.milatec.gl.accbook.ui.report.ReportHelper;
import com.milatec.gl.core.util.DateUtil;
import com.milatec.gl.core.util.ReportUtil;
import com.milatec.gl.other.budgetacc.dto.BudgetAccBookTypeDTO;
import com.milatec.pf.util.Global;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.TextCellEditorDef;

import java.text.DecimalFormat;
import java.text.Format;
import java.util.List;

public class BudgetReportHelper implements ReportConstants{
	/**
	 * A WorkSheet is passed straight to the Report-typed method, so both overloads build exactly
	 * the same title.
	 */
	public static int createMainTitle(WorkSheet report,BudgetAccBookTypeDTO typeDto,int initialCol,int dynamicCol,boolean isDetailAcc){
		return addMainTitle(report,typeDto,initialCol,dynamicCol,isDetailAcc);
	}
	private static int addMainTitle(Report report,BudgetAccBookTypeDTO typeDto,int initialCol,int dynamicCol,boolean isDetailAcc){
		// The title spans the fixed columns plus the dynamic ones. For example, 5 fixed columns
		// and 2 detail fields give a 7-column title, and 7 is returned.
		int totalCol = initialCol+dynamicCol;
		StringBuffer title = new StringBuffer();
		if(isDetailAcc){
			addDetailTitle(title,typeDto);
		}else{
			addUniversalTitle(title,typeDto);
		}
		// The date or month prefix is written before the title text, so the row reads as the
		// period followed by the book's title.
		title.append(typeDto.getTitle());
		// The title cell starts at column 0, row 0 and covers totalCol columns and one row, so it
		// marks the report's full width.
		CellElement cell = new CellElement(0,0,totalCol,1,title.toString());
		ReportHelper.setDefaultTitleFormat(cell);
		report.addCellElement(cell);
		report.setRowHeight(0,30);
		// Callers keep this width to span later title rows and to place the unit label in column
		// totalCol-1.
		return totalCol;
	}
	
	public static int createMainTitle(Report report,BudgetAccBookTypeDTO typeDto,int initialCol,int dynamicCol,boolean isDetailAcc){
		return addMainTitle(report,typeDto,initialCol,dynamicCol,isDetailAcc);
	}
	private static void addUniversalTitle(StringBuffer title,BudgetAccBookTypeDTO typeDto){
		// The result has the form start date + "至" + end date, with both dates formatted by
		// DateUtil.
		String startDate = DateUtil.getSpecialChineseDate(typeDto.getStartDate());
		String endDate = DateUtil.getSpecialChineseDate(typeDto.getEndDate());
		title.append(startDate);
		title.append("至");
		title.append(endDate);
	}
	private static void addDetailTitle(StringBuffer title,BudgetAccBookTypeDTO typeDto){
		String startMon = typeDto.getStartMonth();
		String endMon = typeDto.getEndMonth();
		// The year comes from Global.getSetYear(), not from typeDto. A single month gives
		// year+month, and a range gives year+start month+"至"+end month.
		title.append(new StringBuffer().append(Global.getSetYear()).append("年").toString());
		if(startMon.equals(endMon))
			title.append(DateUtil.getChineseMonth(startMon));
		else{
			title.append(new StringBuffer().append(DateUtil.getChineseMonth(startMon)).append("至").toString());
			title.append(DateUtil.getChineseMonth(endMon));
		}
	}
	public static void createDetailTitle(WorkSheet report,BudgetAccBookTypeDTO typeDto,int totalCol){
		addDetailTitle(report,typeDto,totalCol);
	}
	public static void createDetailTitle(Report report,BudgetAccBookTypeDTO typeDto,int totalCol){
		addDetailTitle(report,typeDto,totalCol);
	}
	/**
	 * Row 1 gets an empty full-width cell. Row 2 is then split into a centred title over the first
	 * totalCol-1 columns and a unit label in the last column.
	 */
	private static void addDetailTitle(Report report,BudgetAccBookTypeDTO typeDto,int totalCol){
		CellElement cell = new CellElement(0,1,totalCol,1,"");
		report.addCellElement(cell);
		List fields = typeDto.getQueryFields();
		StringBuffer title = new StringBuffer();
		String name = null;
		QueryField field = null;
		for(int i=0;i<fields.size();i++){
			field = (QueryField)fields.get(i);
			if(field.getValue() != null){
				if(title.equals("")){
					title.append(name);
				}else{
					title.append(new StringBuffer().append("、").append(name).toString());
				}
			}
		}
		// location 2: centered title, location 4: right-aligned unit label
		cell = initTitle(0,2,totalCol-1,1,name,2);
		report.addCellElement(cell);
		cell = initTitle(totalCol-1,2,1,1,new StringBuffer().append("单位：").append(typeDto.getMoneyName()).toString(),4);
		report.addCellElement(cell);
	}
	/**
	 * Adds one header cell with the default column-name format. Colspan and rowspan let a heading
	 * cover several columns or stacked header rows.
	 */
	public static void initColumnNames(WorkSheet report,int col,int row,int colspan,int rowspan,Object value){
		CellElement cell = new CellElement(col,row,colspan,rowspan,value);
		ReportHelper.setDefaultColumnNameFormat(cell);
		report.addCellElement(cell);
	}
	public static void initColumnNames(Report report,int col,int row,int colspan,int rowspan,Object value){
		CellElement cell = new CellElement(col,row,colspan,rowspan,value);
		ReportHelper.setDefaultColumnNameFormat(cell);
		report.addCellElement(cell);
	}
	/**
	 * The returned cell is read-only and aligned by the location code. The caller still has to add
	 * it to a report.
	 */
	public static CellElement initTitle(int col,int row,int colspan,int rowspan,String title,int location){
		CellElement cell = new CellElement(col,row,colspan,rowspan,title);
		ReportUtil.setCellLocation(cell,location);
		ReportUtil.setCellEditable(cell,false);
		return cell;
	}
	public static void createBlankRow(WorkSheet worksheet){
		CellElement cell;
		// The new row goes directly below the current last row. Its width is taken from the last
		// column already in use, so the title and header cells must exist first.
		int row = worksheet.getLastRow()+1;
		int col = worksheet.getLastColumn();
		for(int i=0;i<col+1;i++){
			cell = new CellElement(i,row);
			ReportUtil.setCellEditable(cell,false);
			// the first two columns hold text, the rest hold right-aligned money values
			if(i < 2){
				ReportUtil.setCellLine(cell);
				cell.getCellGUIAttr().setCellEditorDef(new TextCellEditorDef());
			}else{
				ReportUtil.setCellLineAndLocation(cell,4);
				ReportUtil.setMoneyStyle(cell);
			}
			worksheet.addCellElement(cell);
		}
	}
	/**
	 * One blank row is appended for each String[] in the list before any values are written. Row i
	 * of the list is written to sheet row contenRow+i, so contenRow must equal the first appended
	 * row. Otherwise the values go into the wrong cells.
	 */
	public static void fillValue(List value,WorkSheet worksheet,int contenRow){
		int row = value.size();
		int startRow = contenRow;
		for(int i = 0 ; i < row ; i++){
			createBlankRow(worksheet);
		}
		for(int i=0;i<row;i++){
			String[] values = (String[])value.get(i);
			for(int j=0;j<values.length;j++){
				// A null cell means the column lies beyond the appended row's width, and that
				// value is dropped. A non-numeric string in a money cell makes new Double throw
				// NumberFormatException.
				CellElement cell = worksheet.getCellElement(j,i+startRow);
				if(cell != null){
					Format format = cell.getStyle().getFormat();
					if(format instanceof DecimalFormat){
						// empty, null and zero amounts leave the money cell blank
						if(values[j] != null && !values[j].equalsIgnoreCase("") && !values[j].equalsIgnoreCase("null") && !values[j].equals("0.0") && !values[j].equals("0")){
							cell.setValue(new Double(values[j]));
						}
					}else{
						cell.setValue(values[j]);
					}
				}
			}
		}
	}
}
