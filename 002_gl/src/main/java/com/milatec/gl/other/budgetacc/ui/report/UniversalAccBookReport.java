/*
 * Builds a general account book worksheet whose columns follow the type's universalDisFields list:
 * a main title, a detail title, then headers on rows 3 and 4. Plain fields span both header rows,
 * while a parent with child columns gets a "其中:" band on row 3 over its children on row 4. Data
 * rows start at row 5.
 */
package com.milatec.gl.other.budgetacc.ui.report;

import com.milatec.gl.accbook.ui.report.ReportConstants;
import com.milatec.gl.other.budgetacc.dto.BudgetAccBookTypeDTO;
import com.milatec.gl.other.budgetacc.dto.DisplayColDTO;
import com.fr.report.WorkSheet;

import java.util.List;
import java.util.Map;

public class UniversalAccBookReport implements ReportConstants{

	private WorkSheet worksheet = new WorkSheet();

	private final int INITIAL_COL=2;
	private int totalCol;
	
	private void createMainTitle(BudgetAccBookTypeDTO typeDto){
		int dynamicCol=typeDto.getUniversalDisFields().size();
		totalCol=BudgetReportHelper.createMainTitle(worksheet, typeDto,
						INITIAL_COL,dynamicCol,false);
	}
	
	private void createDetailTitle(BudgetAccBookTypeDTO typeDto){
		BudgetReportHelper.createDetailTitle(worksheet,typeDto,totalCol);
	}
	
	private void createColumnNames(BudgetAccBookTypeDTO typeDto){
		List list=typeDto.getUniversalDisFields();

		//科目代码
		BudgetReportHelper.initColumnNames(worksheet,0,3,1,2,"科目代码");
		worksheet.setColumnWidth(0,150);
		//科目名称
		BudgetReportHelper.initColumnNames(worksheet,1,3,1,2,"科目名称");
		worksheet.setColumnWidth(1,150);
		
		//其它字段，子列占用的位置由addChildCol跳过
		for(int i=0;i<list.size();i++){
			int col=INITIAL_COL+i;
			DisplayColDTO field = (DisplayColDTO)list.get(i);
			BudgetReportHelper.initColumnNames(worksheet,col,3,1,2,
							field.getColName());
			worksheet.setColumnWidth(col,120);
			// addChildCol returns the list index of the last field it consumed, so the loop's i++
			// skips the children. Example: fields A, B, C, D with A.childCol "x,y". A goes to
			// column 2, B and C to columns 3 and 4 under "其中:", and the method returns 2. The next
			// i is 3, so D goes to column 5.
			i=addChildCol(field, col, list);
		}
	}
	
	private int addChildCol(DisplayColDTO field, int col, List fields) {
		String childCol=field.getChildCol();
		
		if(childCol==null||childCol.equals("")){
			return col-INITIAL_COL;
		}
		
		String[] cols=childCol.split(",");
		
		BudgetReportHelper.initColumnNames(worksheet, col+1,3,
				cols.length,1,"其中:");
		
		for(int i=col+1;i<cols.length+col+1;i++){
			// Child names come from the fields right after the parent in the list, and childCol's
			// text only gives their count. A count past the list's end throws
			// IndexOutOfBoundsException.
			DisplayColDTO data=(DisplayColDTO)fields.get(i-INITIAL_COL);
			BudgetReportHelper.initColumnNames(worksheet, i,
					4,1,1, data.getColName());
			worksheet.setColumnWidth(i,120);
		}
		return cols.length+col-INITIAL_COL;
	}

	private void buildTitles(BudgetAccBookTypeDTO typeDto){
		worksheet.removeAllCellElements();
		createMainTitle(typeDto);
		createDetailTitle(typeDto);
		createColumnNames(typeDto);
	}
	
	public WorkSheet buildReport(BudgetAccBookTypeDTO typeDto, Map value) {
		if(typeDto != null){
			buildTitles(typeDto);
			fillValues(value);
		}
		return worksheet;
	}
	
	private static final int START_ROW=5;
	
	private void fillValues(Map values){
		if(values==null||values.isEmpty()){
			return;
		}
		List value=(List)values.get("data");
		BudgetReportHelper.fillValue(value, worksheet, START_ROW);
	}
}
