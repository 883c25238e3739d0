/*
 * Lays out the account summary sheet from a query condition and a result map. Row 0 holds the
 * title. Rows 1–2 hold the book set name and code, the period, the attachment count and the unit.
 * Row 3 holds the column headers, and data rows start at row 4, followed by a totals row.
 * buildReport clears all cells and rebuilds them each call. The worksheet and the book set name
 * and code are instance state kept between calls.
 */
package com.milatec.gl.voucher.vousum.ui.report;

import com.milatec.gl.accbook.dto.AccBookCondition;
import com.milatec.gl.accbook.ui.report.ReportConstants;
import com.milatec.gl.accbook.ui.report.ReportHelper;
import com.milatec.gl.configmanage.bookmanage.ibs.IBookset;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.util.ReportUtil;
import com.milatec.gl.other.budgetacc.ui.report.BudgetReportHelper;
import com.milatec.gl.other.budgetacc.ui.report.FundReportHelper;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.fr.report.CellElement;
import com.fr.report.WorkSheet;

import java.util.List;
import java.util.Map;

/**
 * <pre>科目汇总表报表</pre>
 * 
 */
public class AccountTotalReport implements ReportConstants {

	private WorkSheet report = new WorkSheet();
	/**
	 * Column count of the sheet; the unit label goes in its last column, TOTAL_COL-1 = 4.
	 */
	private static int TOTAL_COL = 5;
	private String PAPER_TOTAL = "附件张数合计：";
	private String DEB_MONEY = "借方金额";
	private String CRE_MONEY = "贷方金额";
	private String TITLE = "科目汇总表";

	
	public static final int BY_VOU_TYPE = 0;
	public static final int BY_DATE_TYPE = 1;
	private String stName = "";
	private String stCode = "";
	
	private void createMainTitle(AccBookCondition typeDto){
		
		CellElement cell = new CellElement(0,0,5,1,TITLE); 
		ReportHelper.setDefaultTitleFormat(cell); 
		report.addCellElement(cell); 
		report.setRowHeight(0, 30d);
	}
	
	private void createDetailTitle(AccBookCondition typeDto){
		
		try {
			// Loads the current book set twice, once for each field. On failure the previous name
			// and code stay, initially empty strings.
			stName = ((IBookset)BusinessFactory.getIBookset() ).
										loadBookset(Global.getSetId()).getChrName();
			stCode = ((IBookset)BusinessFactory.getIBookset() ).
										loadBookset(Global.getSetId()).getChrCode();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		// Both dates are split before the branch below, so they must be non-null even when the
		// period title is used. The date branch needs at least three "-"-separated parts.
		String[] startData = typeDto.getStartDate().split("-");
		String[] endData = typeDto.getEndDate().split("-");
		// Must be an integer string, otherwise NumberFormatException ends the build.
		int conditionType = Integer.parseInt(typeDto.getConditionType());
		int row = report.getLastRow()+1;
		String bills = typeDto.getPaperTotal();
		String moneyName = typeDto.getMoneyName();
		
		// The empty-string test comes first and is null-safe, because equalsIgnoreCase(null)
		// returns false; null, "" and "null" all become "0".
		if( "".equalsIgnoreCase(bills) ||bills==null || "null".equalsIgnoreCase(bills)){
			bills = "0";
		}
		
		// Detail cells are added only when the next free row is 1, directly under the title
		// written by createMainTitle.
		if(row==1){
			report.addCellElement(new CellElement(0,row,1,1,"账套："+stName+"["+stCode+"]"));
			if( conditionType==0 ){
				String month = typeDto.getEndMonth()+"月";
				// End month "13" is labelled as the adjustment period instead of "13月".
				if(typeDto.getEndMonth().equalsIgnoreCase("13")){
					month = "调整期";
				}
				report.addCellElement(initTitle(1,row,3,1,Global.getSetYear()+"年"+month,0));
				report.addCellElement(initTitle(1,row+1,1,1,"凭证号从"+typeDto.getStartVou()+"号至"+typeDto.getEndVou()+"号",0));
			}
			else{
				report.addCellElement(initTitle(1,row,3,1,startData[0]+"年"+startData[1]+"月"+startData[2]+"日——"+endData[0]+"年"+endData[1]+"月"+endData[2]+"日",0));
			}

			// Written at fixed row 2 rather than row+1.
			report.addCellElement(initTitle(0,2,1,1,PAPER_TOTAL+bills,2));
			report.addCellElement(initTitle(TOTAL_COL-1,row+1,1,1,"单位："+moneyName,4));

		    
			report.getReportGUIAttr().setEditable(false);
		}
		report.setRowHeight(row, 30d);
		
	}
	
	public static CellElement initTitle(int col,int row,int colspan,int rowspan,String title,int location){
		CellElement cell = new CellElement(col, row, colspan, rowspan, title);
	    ReportUtil.setCellLocation(cell, location);
	    ReportUtil.setCellEditable(cell, false);
		return cell;
	}
	
	private void createColumnNames(AccBookCondition typeDto){
		
		int row = report.getLastRow()+1;

		BudgetReportHelper.initColumnNames(report, 0, row, 1,1, "科目代码");
		BudgetReportHelper.initColumnNames(report, 1, row, 1,1, "科目名称");
		BudgetReportHelper.initColumnNames(report, 2, row, 1,1, "借或贷");
		BudgetReportHelper.initColumnNames(report, 3, row, 1,1, DEB_MONEY);
		BudgetReportHelper.initColumnNames(report, 4, row, 1,1, CRE_MONEY);
	
		// All five columns get width 150, then the debit/credit column is narrowed to 40.
		for(int i=0;i<5;i++){
			report.setColumnWidth(i, 150d);
		}
		report.setColumnWidth(2, 40d);
		report.setRowHeight(row, 30d);
	}
	
	public void setWordCellWithCenter(WorkSheet sheet,
			 int col, int row, int colspan, int rowspan, Object value){
		
		CellElement cell = new CellElement(col, row, colspan, rowspan, value);
		ReportUtil.setCellLineAndLocation(cell, 0);
		ReportUtil.setCellEditable(cell, false);
		sheet.addCellElement(cell);
	}	
	
	public void setWordCellWithLeft(WorkSheet sheet,
			 int col, int row, int colspan, int rowspan, Object value){
		
		CellElement cell = new CellElement(col, row, colspan, rowspan, value);
		ReportUtil.setCellLineAndLocation(cell, 2);
		ReportUtil.setCellEditable(cell, false);
		sheet.addCellElement(cell);
	}
	
	public void setNumCell(WorkSheet sheet, int col,int row,
			int colspan,int rowspan,Object value){
		
		CellElement cell = new CellElement(col, row, colspan, rowspan, value); 
		ReportUtil.setCellEditable(cell, false);
		ReportUtil.setCellRightAndFormat(cell);
		ReportUtil.setCellLine(cell);
		
		sheet.addCellElement(cell);
	}

	/**
	 * 构造报表标题
	 */
	private void buildTitles(AccBookCondition typeDto) {
		
		// Clears all cells so repeated builds on the same instance do not stack rows.
		report.removeAllCellElements(); 
		createMainTitle(typeDto);
		createDetailTitle(typeDto);
		createColumnNames(typeDto); 
	}
	
	public WorkSheet buildReport(AccBookCondition typeDto, Map value){
		
		// With a null input nothing is built, and the sheet is returned as it stands.
		if(typeDto == null || value == null){  
			return report;
		}
		this.report.shrinkToFitRowHeight();
		//构造报表标题
		buildTitles(typeDto); 
		//填入数据，设置格式
		setSheetValue(typeDto,(List)value.get("data"));

		//添加其他细节
		FundReportHelper.createUserInfoRow(report, 2);
		ReportUtil.addPageNumberFooter(report);
		ReportUtil.setRepeatRow(report, 3, 5);

		// Runs last, after every cell, footer and repeat setting is in place.
		report.execute();
		return report;
	}
	
	/**
	 * 填入数据，设置格式
	 * @param typeDto
	 * @param valueData
	 */
	public void setSheetValue(AccBookCondition typeDto,List valueData){
		
		// Display depth: a row is shown only if its level_num is below grade+2.
		int levelNumCondition = typeDto.getGrade();
		XMLData allXml = null;
		String	asCode="",asName="",isdebitName="",
				isLeaf="",debMoney="",creMoney= ""; 
		double 	debMoneyTotally=0d,creMoneyTotally=0d;
		// First data row, directly under the column headers in row 3.
		int row = 4;
		
		for(int i=0;i<valueData.size();i++){
			allXml = (XMLData)valueData.get(i);
			
			int levelNum = Integer.parseInt((String)allXml.get("level_num"));
			debMoney = (String)allXml.get("deb_money");
			creMoney = (String)allXml.get("cre_money");
			isLeaf = (String)allXml.get("is_leaf");
			
			// Totals add only leaf rows ("is_leaf" = "1"), whether or not the row is displayed.
			// Leaf amounts must parse as doubles.
			if( "1".equalsIgnoreCase(isLeaf) ){
				debMoneyTotally += Double.parseDouble(debMoney);
				creMoneyTotally += Double.parseDouble(creMoney);
			}
			
			// Example: grade 1 shows level_num 1 and 2 and hides level 3. A hidden level-3 leaf
			// still counts in the totals.
			if(levelNum<levelNumCondition+2){
				asCode = (String)allXml.get("as_code");
				asName = (String)allXml.get("as_name");
				// isdebit 0 is shown as credit (贷); any other integer is shown as debit (借).
				int isdebit = Integer.parseInt((String)allXml.get("isdebit"));
				if(isdebit==0){
					isdebitName = "贷";			
				}
				else {
						isdebitName = "借";
					}
				
				setWordCellWithLeft(report,0,row,1,1,asCode);
				setWordCellWithLeft(report,1,row,1,1,asName);
				setWordCellWithCenter(report,2,row,1,1,isdebitName);
				// Amounts are written as the strings received, without parsing.
				setNumCell(report,3,row,1,1,debMoney);
				setNumCell(report,4,row,1,1,creMoney);
				report.setRowHeight(row, 30d);
				row++;
			}
		}
		// The totals row goes on the first row after the last shown account. With an empty list
		// that is row 4.
		report.setRowHeight(row, 30d);
		// The "合计" label spans the first three columns, so the two totals line up under the debit
		// and credit columns.
		setWordCellWithCenter(report,0,row,3,1,"合计");
		setNumCell(report,3,row,1,1,String.valueOf(debMoneyTotally));
		setNumCell(report,4,row,1,1,String.valueOf(creMoneyTotally));
	}
}
