/*
 * Builds a multi-column detail ledger sheet on the base account report: title rows, a two-row
 * column header starting at startContentRow, and data rows below it. setReportColNames clears the
 * old header and lays out the fixed columns plus a block of analysis columns, either after the
 * balance (break position "0") or in place of the debit or credit column (break position "1").
 * fillValuesToReport_mul then appends one styled blank row per data row and writes values into
 * those cells, sending money-formatted cells through setCellFormat for unit scaling, sign flipping
 * and red or black colouring. setReportFormat stores an AccBookFormat in the inherited format
 * field and applies fonts, heights, widths and page headers and footers; the header and fill
 * methods read that field for their text-overflow style.
 */
package com.milatec.gl.accbook.ui.report;

import com.milatec.gl.accbook.dto.AccBookFormat;
import com.milatec.gl.accbook.dto.PageFormat;
import com.milatec.gl.accbook.dto.PageInfo;
import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.gl.configmanage.accset.dto.ManySubjectAccBookConditionDto;
import com.milatec.gl.core.util.ReportUtil;
import com.milatec.pf.util.Global;
import com.fr.base.Style;
import com.fr.report.CellElement;
import com.fr.report.ReportHF;

import java.awt.Color;
import java.text.DecimalFormat;
import java.text.Format;

/**
 * 多栏明细报表
 *
 */
public class MultiSubjectDetailReport extends AbstractAccountReport {
	
	private static final long serialVersionUID = -7612681943900675197L;
	
	/**
	 * Title text that initTitle returns for the first title row.
	 */
	public static final String TITLE ="多栏明细账";
	
	/**
	 * Shown after the "科目：" prefix in the last title line; stays empty when the one-argument
	 * constructor is used.
	 */
	protected String subjectName = "";
	/**
	 * Equals the eight fixed columns, indexes 0 to 7, that initColumnNames lays out.
	 */
	public static final int COLUMNS_NUM = 8;

	public MultiSubjectDetailReport(int contentStartRow){
		super(contentStartRow);
		// Runs after the base constructor, so the subtitle uses whatever setName holds at that
		// point; if it is still null, string concatenation writes the text "null".
		init();
	}
	
	/**
	 * 带账套名和科目名的构造方法
	 */
	public MultiSubjectDetailReport(int contentStartRow,String setName,String subjectName){
		super(contentStartRow);
		// Unlike the one-argument constructor, no changeSubTitle call follows these assignments.
		this.setName = setName;
		this.subjectName = subjectName;
	}
	
	private void init(){
		changeSubTitle("账套：" + setName);
	}
	
	protected String initTitle() {
		return TITLE;
	}
	
	protected String initSubTitle() {
		return "账套：" + setName;
	}

	protected String initLastTitle() {
		// A null subject gives the bare prefix rather than the text "科目：null".
		if(subjectName == null){
			return "科目：";
		}
		return "科目：" + subjectName;
	}

	/**
	 * Columns 0 and 1 share one year cell in the top header row and split into month and day below
	 * it; columns 2 to 7 span rowSpan rows. With startContentRow 3, the year cell covers (0,3) and
	 * (1,3), month sits at (0,4) and day at (1,4).
	 */
	protected void initColumnNames(int rowSpan) {
		String year = Global.getSetYear() + "年";
		initColumnName(0,startContentRow,2,1,year);
		initColumnName(0,startContentRow + 1,1,1,"月");
		initColumnName(1,startContentRow + 1,1,1,"日");
		initColumnName(2,startContentRow,1,rowSpan,"凭证号");
		initColumnName(3,startContentRow,1,rowSpan,"摘要");
		initColumnName(4, startContentRow, 1, rowSpan, "借方");
		initColumnName(5, startContentRow, 1, rowSpan, "贷方");
		initColumnName(6, startContentRow, 1, rowSpan, "借或贷");
		initColumnName(7, startContentRow, 1, rowSpan, "余额");
		setRowHeight(startContentRow, 16);
		setRowHeight(startContentRow + 1, 32);
	}
	
	/**
	 * Every header cell passes through here, so each one gets ReportHelper's default column-name
	 * format before it is added at the given position and span.
	 */
	protected void initColumnName(int col,int row,int colspan,int rowspan,Object value){
		CellElement cell = new CellElement(col,row,colspan,rowspan,value);
		ReportHelper.setDefaultColumnNameFormat(cell);
		this.addCellElement(cell);
	}

	
	protected String getSubjectName() {
		return subjectName;
	}

	protected void setSubjectName(String subjectName) {
		// The visible last title is rebuilt at once; unlike initLastTitle, a null argument here
		// yields "科目：null".
		this.subjectName = subjectName;
		changeLastTitle("科目：" + subjectName);
	}
	
	protected void setSetName(String setName) {
		super.setSetName(setName);
		// Keeps the subtitle in step with the base class's set name.
		changeSubTitle("账套：" + setName);
	}

	
	/**
	 * Appends one row directly below the current last row, with a cell for every column from 0 to
	 * getLastColumn(). Columns 0, 1 and 6 get line code 0, columns 2 and 3 get code 2, and every
	 * other column gets code 4 plus money style. Only the money-styled cells are later routed to
	 * setCellFormat.
	 */
	protected void addBlankRow(){
		int row = getLastRow() + 1;
		int col = getLastColumn();
		for(int i=0;i<col+1;i++){
			CellElement cell = new CellElement(i,row);
			if(i == 0 || i==1 || i==6) {
				ReportUtil.setCellLineAndLocation(cell, 0);
			}else if(i== 2|| i==3){
				ReportUtil.setCellLineAndLocation(cell, 2);
			}else{
				ReportUtil.setCellLineAndLocation(cell, 4);
				ReportUtil.setMoneyStyle(cell);
			}
			this.addCellElement(cell);
		}
	}
	
	protected String initDateTitle() {
		return "";
	}
	
	/**
	 * 清除原有表头后按分栏位置和借贷方向重新生成多栏明细账的表头
	 */
	public void setReportColNames(AccBookCommonConditionDto condition, String[] dataTitle, 
			String elesName,String breakPosition,  String debOrcre) {
		// Header cells from startContentRow down are removed first, because the new layout can
		// have a different column count than the old one.
		ReportUtil.removeContentCell(this, startContentRow);
		System.out.println(getLastColumn());
		String year = Global.getSetYear() + "年";
		// breakPosition must be non-null, since equals is called on it. Break "0" keeps the eight
		// fixed columns and places the analysis block from column 8, under elesName spanning
		// dataTitle.length - 8 columns. For example, with 11 titles, elesName covers columns 8 to
		// 10 and dataTitle[8] to dataTitle[10] become the sub-captions.
		if (breakPosition.equals("0")) {
			initColumnName(0, startContentRow, 2, 1, year);
			initColumnName(0, startContentRow + 1, 1, 1, "月");
			initColumnName(1, startContentRow + 1, 1, 1, "日");
			initColumnName(2, startContentRow, 1, 2, "凭证号");
			initColumnName(3, startContentRow, 1, 2, "摘要");
			initColumnName(4, startContentRow, 1, 2, "借方");
			initColumnName(5, startContentRow, 1, 2, "贷方");
			initColumnName(6, startContentRow, 1, 2, "借或贷");
			initColumnName(7, startContentRow, 1, 2, "余额");
			initColumnName(8, startContentRow, dataTitle.length - 8, 1, elesName);
			for (int i = 8; i < dataTitle.length; i++) {
				if (condition.getFillSpaceCol() == 0) {
					// Each sub-caption gets the text-overflow style from format.getTextTooLong(),
					// so format must already be set, and each column is set to width 150.
					initColumnName(i,startContentRow + 1,1,1,dataTitle[i]);
					CellElement cellTitle = getCellElement(i,startContentRow + 1);
					Style style = cellTitle.getStyle();
					style =	style.deriveTextStyle(getTextStyle(format.getTextTooLong()));
					cellTitle.setStyle(style);
					setColumnWidth(i, 150);
				} else {		
					initColumnName(i,startContentRow + 1,1,1,dataTitle[i]);
					CellElement cellTitle = getCellElement(i,startContentRow + 1);
					Style style = cellTitle.getStyle();
					style =	style.deriveTextStyle(getTextStyle(format.getTextTooLong()));
					cellTitle.setStyle(style);
					setColumnWidth(i, 150);
				}
			}
			setRowHeight(startContentRow + 1, 48);
		
		} else if (breakPosition.equals("1")) {
			// Debit-block layout: the analysis block takes the debit column's place from column 4
			// and spans dataTitle.length - 7 columns. Credit, direction and balance fill the last
			// three columns. With 10 titles, the block covers columns 4 to 6, credit is column 7,
			// direction is column 8 and balance is column 9.
			if (debOrcre.equals("1")) {
				initColumnName(0, startContentRow, 2, 1, year);
				initColumnName(0, startContentRow + 1, 1, 1, "月");
				initColumnName(1, startContentRow + 1, 1, 1, "日");
				initColumnName(2, startContentRow, 1, 2, "凭证号");
				initColumnName(3, startContentRow, 1, 2, "摘要");
				initColumnName(4, startContentRow, dataTitle.length - 7, 1, elesName);
				for (int i = 4; i < dataTitle.length - 3; i++) {
					// An entry equal to "借方" is placed as a two-row cell in the top header row
					// instead of as a sub-caption.
					if (dataTitle[i] != null && dataTitle[i].equals("借方")) {
						initColumnName(i, startContentRow, 1, 2, dataTitle[i]);
					}else{
						initColumnName(i, startContentRow + 1, 1, 1, dataTitle[i]);
					}
					CellElement cellTitle = getCellElement(i,startContentRow + 1);
					Style style = cellTitle.getStyle();
					style =	style.deriveTextStyle(getTextStyle(format.getTextTooLong()));
					cellTitle.setStyle(style);
					setColumnWidth(i, 150);
				}
				initColumnName(dataTitle.length - 3, startContentRow, 1, 2, "贷方");
				initColumnName(dataTitle.length - 2, startContentRow, 1, 2, "借或贷");
				initColumnName(dataTitle.length - 1, startContentRow, 1, 2, "余额");
				setRowHeight(startContentRow + 1, 48);
	
			} else if (debOrcre.equals("2")) {
				// Credit-block layout: debit stays in column 4, and the block starts at column 5,
				// spanning dataTitle.length - 7 columns. With 10 titles, it covers columns 5 to 7,
				// with direction at column 8 and balance at column 9.
				initColumnName(0, startContentRow, 2, 1, year);
				initColumnName(0, startContentRow + 1, 1, 1, "月");
				initColumnName(1, startContentRow + 1, 1, 1, "日");
				initColumnName(2, startContentRow, 1, 2, "凭证号");
				initColumnName(3, startContentRow, 1, 2, "摘要");
				initColumnName(4, startContentRow, 1, 2, "借方");
				initColumnName(5, startContentRow,dataTitle.length - 7 , 1, elesName);
				// This loop also reaches the last two columns. The direction and balance captions
				// are added at those columns after the loop.
				for (int i = 5; i < dataTitle.length; i++) {
					if (dataTitle[i] != null && dataTitle[i].equals("贷方")) {
						initColumnName(i, startContentRow, 1, 2, dataTitle[i]);
					}else{
						initColumnName(i, startContentRow + 1, 1, 1, dataTitle[i]);
					}
					CellElement cellTitle = getCellElement(i,startContentRow + 1);
					Style style = cellTitle.getStyle();
					style =	style.deriveTextStyle(getTextStyle(format.getTextTooLong()));
					cellTitle.setStyle(style);
					setColumnWidth(i, 150);
				}
				initColumnName(dataTitle.length - 2, startContentRow, 1, 2, "借或贷");
				initColumnName(dataTitle.length - 1, startContentRow, 1, 2, "余额");
			}
			// The second header row is 48 high for both debit and credit layouts under break "1".
			setRowHeight(startContentRow + 1, 48);
		}
		
		// The arguments are first row, last row, first column, last column, as in the merge in
		// fillValuesToReport_mul. Title row 0 is widened across all dataTitle.length columns, and
		// row 2 is joined from column 7 to the last column.
		merge(0, 0, 0, dataTitle.length - 1);
		merge(2, 2, 7, dataTitle.length - 1);
	}


	
	/**
	 * condition must be a ManySubjectAccBookConditionDto or the cast throws. values[i][j] is
	 * written to the cell at column j, row startContentRow + 2 + i.
	 */
	public void fillValuesToReport_mul(String[][] values, AccBookCommonConditionDto condition,String accType) {
		ManySubjectAccBookConditionDto multiDto = (ManySubjectAccBookConditionDto)condition;
		// 表头占两行，内容从其后开始
		int startRow = startContentRow + 2;
		if (values == null || values.length == 0) {
			// With no data, everything below the two header rows is cleared and nothing else
			// happens.
			ReportUtil.removeContentCell(this, startRow);
			return;
		}
		int row = values.length;
		// The column count comes from the first row, so every row must be at least that wide or
		// the inner loop indexes past its end.
		int col = values[0].length;
		//增加空白行
		for (int i = 0; i < row; i++) {
			// Each blank row is appended at getLastRow() + 1. Rows therefore line up with startRow
			// only when the header rows are the last rows of the report. Break "0" uses the
			// end-of-block styling, and any other value uses the debit/credit-centre styling.
			if(multiDto.getBreakPosition().equals("0")){
				addBlankRowForEnd(col);
			}else{
				AddBlankRowForDebCenter(col);
			}
		}
		for (int i = 0; i < row; i++) {
			// Limits the accountBill bold check below to the first text-formatted cell of each
			// row.
			boolean addBoldRow = true;
			for (int j = 0; j < col; j++) {
				if (i == 1 && j == 16)
					System.out.println("fadfsa");
				// Positions where the blank-row pass created no cell are skipped.
				CellElement cell = getCellElement(j, i + startRow);
				if (cell != null) {
					Style style = cell.getStyle();
					style =	style.deriveTextStyle(getTextStyle(this.format.getTextTooLong()));
					cell.setStyle(style);
					Format format = cell.getStyle().getFormat();
					ReportUtil.setCellEditable(cell, false);
					// 如果设定了金额格式就调用setCellFormat()
					if (format instanceof DecimalFormat) {
						setCellFormat(cell, values, i, j, condition, accType);
					} else {
						cell.setValue(values[i][j]);
						//如果是凭证簿, 将第三列如果为0显示空白
						if(condition.getConditionType().equals("accountBill") && j == 2 && values[i][2]!=null && !values[i][2].toLowerCase().equals("null")
								&& (values[i][2].trim()=="0" || values[i][2].trim().equals("0"))){
							cell.setValue("");
						}
						// In accountBill, a voucher-number column of "0" marks a summary row: the
						// whole row is bolded once, across columns 0 to getLastColumn().
						if(condition.getConditionType().equals("accountBill") && addBoldRow && values[i][2]!=null && !values[i][2].toLowerCase().equals("null")){
							if(values[i][2].trim()=="0" || values[i][2].trim().equals("0")){
								ReportUtil.setAllBold(this, 0, i +startRow, this.getLastColumn() + 1 , 1);
							}
							addBoldRow = false;
						}
						// Known total labels bold the whole row. Some labels apply only when the
						// condition type is monthReport or moneyFlux; the moneyFlux group is a
						// single && clause inside the OR chain.
						if(values[i][j]!= null && !values[i][j].toLowerCase().equals("null")){
							if ((values[i][j].equals("本月合计")|| values[i][j].equals("本年累计") )||
								(values[i][j].equals("借方合计")|| values[i][j].equals("贷方合计") )||
								(values[i][j].equals("承前页"))|| values[i][j].equals("过次页")||(values[i][j].equals("合计"))||
								values[i][j].equals("收入合计")|| values[i][j].equals("支出合计")||
								((condition.getConditionType().equals("monthReport"))&&(values[i][j].equals("一般预算收入"))) ||
								((condition.getConditionType().equals("monthReport"))&&(values[i][j].equals("基金预算收入"))) ||
								((condition.getConditionType().equals("monthReport"))&&(values[i][j].equals("一般预算支出"))) ||
								((condition.getConditionType().equals("monthReport"))&&(values[i][j].equals("基金预算支出"))) ||
								(condition.getConditionType().equals("moneyFlux"))&&(values[i][j].equals("资金流入小计") || 
									values[i][j].equals("资金流入") || values[i][j].equals("资金流出") || values[i][j].equals("资金流出小计") 
									|| values[i][j].equals("本期资金流量净额") || values[i][j].equals("上期资金结余") || values[i][j].equals("本期资金结余"))) {
								//对合计、 合计所在行的列名加粗。
								ReportUtil.setAllBold(this, 0, i + startRow, this.getLastColumn() + 1 , 1);
							}
							//重设“收入合计”“支出合计”的水平对齐方式
							if (values[i][j].equals("收入合计")|| values[i][j].equals("支出合计")){
									Style speStyle = cell.getStyle();
									// A cell without a style gets a fresh Style instance before
									// the alignment is derived, so the derive call always has a
									// base.
									if(speStyle == null){
										speStyle = Style.getInstance();
									}
									speStyle = speStyle.deriveHorizontalAlignment(0);
									cell.setStyle(speStyle);
							}
							if (values[i][j].equals("本期资金流量净额") ||
								values[i][j].equals("上期资金结余")|| 
								values[i][j].equals("本期资金结余")) {
								//合并该行的第二、三列
								merge(cell.getRow() , cell.getRow(), 1, 2);				
							}
						}
					}
				}
			}
		}
	}
	
	
	/**
	 * Parses the text, divides it by the money unit, and writes it as a Double. Magnitudes below
	 * 0.01 are not written, except in fmAcc column 8, where values from 0.0001 up to 0.01 are
	 * kept. Negative numbers may then be shown positive, in red or black, depending on accType,
	 * column and the red and change-balance options. For example, "-1500" with unit 1000 becomes
	 * -1.5; with red on and accType multiSubject, the cell shows "1.5" in red.
	 */
	protected void setCellFormat(CellElement cell, String[][] values, int i,
			int j, AccBookCommonConditionDto condition,String accType) {
		ManySubjectAccBookConditionDto multiDto = (ManySubjectAccBookConditionDto)condition;
		int moneyUnit = 1;
		// monthReport always uses unit 1, so its figures are never scaled.
		if(accType.equals("monthReport")){
			moneyUnit = 1;
		}else{
			moneyUnit = condition.getMoneyUnit();
		}
		if (i == 1 && j == 16)
			System.out.println("fadfsa");
		// Null, the text "null" in any case, or empty text leave the cell untouched. Any other
		// text must parse as a double or Double.valueOf throws.
		if (values[i][j] != null && !values[i][j].toLowerCase().equals("null") && !values[i][j].equals("")) {
			System.out.println("values[i][j] is " + values[i][j] + " : i is " + i + " : j is " + j + " value[i][j] is "
					+ values[i][j]);
			if (i == 0 && j == 14)
				System.out.println("");
			double v = Double.valueOf(values[i][j]) / moneyUnit;	
			if(v < 0){
				System.out.println("fadfdsa");
			}
			if(Math.abs(v) < 0.01){
				if(accType.equals("fmAcc") &&( j == 8) 
						&& !(Math.abs(v) < 0.0001)){
					cell.setValue(Double.valueOf(String.valueOf(v)));
				}
			}else{
				cell.setValue(Double.valueOf(String.valueOf(v)));
			}
			// Sign handling runs only for negative values, and only when at least one of the two
			// display options is on. Values flipped here are stored as Strings from
			// Double.toString, not as Double objects.
			if(condition.isShowNegativeRed() || condition.isChangeBalance()){
				if(v < 0){				
					// With red on, each accType flips only its own listed columns, for example
					// columns 4 to 8 for balance. multiSubject flips every negative column.
					if (condition.isShowNegativeRed()) {
						ReportUtil.setCellFontColor(cell,Color.RED);
						if(accType.equals("multiSubject")){
							cell.setValue(Double.toString(v * -1));
						}
						if( (accType.equals("subjectDetail") 
								|| accType.equals("totalAcc") 
								|| accType.equals("accountBill"))
								&& (j == 4 || j == 5)){
							cell.setValue(Double.toString(v * -1));
						}
						if(accType.equals("balance")){
							if ((j == 4 || j == 5 || j == 6 || j == 7|| j == 8)) {
								cell.setValue(Double.toString(v * -1));
							}
						}	
						if(accType.equals("fmAcc")){
							if (j == 4 || j == 5 || j == 7 || j == 8 || j == 9|| j == 10|| j == 12) {
								cell.setValue(Double.toString(v * -1));
							}
						}
						if(accType.equals("unitAcc")){
							if (j == 4 || j == 5 || j == 6 || j == 7 || j == 8 || j == 9|| j == 10|| j == 11|| j == 12) {
								cell.setValue(Double.toString(v * -1));
							}
						}
					}
					// This chain runs with or without red. For the three detail types, balance
					// columns 6 and 7 are always flipped when negative, and change-balance turns
					// them back to black.
					if (accType.equals("subjectDetail") 
							|| accType.equals("totalAcc") 
							|| accType.equals("accountBill")	) {
						if (j == 7 || j == 6 ||condition.isShowNegativeRed()) {
							cell.setValue(Double.toString(v * -1));
						}
						if ((j == 7 || j == 6) && condition.isChangeBalance()) {
							ReportUtil.setCellFontColor(cell, Color.BLACK);
							cell.setValue(Double.toString(v * -1));
						}
					
					} else if (accType.equals("balance")) {
						// In balance reports, columns 3 and 10 are always flipped when negative;
						// change-balance also sets the font back to black.
						if (j == 3 || j == 10) {
							cell.setValue(Double.toString(v * -1));
							if (condition.isChangeBalance()) {
								cell.setValue(Double.toString(v * -1));
								ReportUtil.setCellFontColor(cell,Color.BLACK);
							}
								
						}
					} else if (accType.equals("fmAcc")){
						// fmAcc flips columns 7 and 12, and unitAcc flips columns 10 and 12, only
						// when change-balance is on. Both also reset the font to black.
						if (( j == 7 || j == 12 )&& condition.isChangeBalance()) {
							cell.setValue(Double.toString(v * -1));
							ReportUtil.setCellFontColor(cell,Color.BLACK);
						}					
					} else if (accType.equals("unitAcc")){
						if (( j == 10 || j == 12 )&& condition.isChangeBalance()) {
							cell.setValue(Double.toString(v * -1));
							ReportUtil.setCellFontColor(cell,Color.BLACK);
						}					
					//多栏账的余额列位置随分栏位置变化
					}else if(accType.equals("multiSubject")){
						// These columns match setReportColNames: balance is column 7 under break
						// "0" and the last column under break "1". A 12-wide row puts it at column
						// 11.
						if(multiDto.getBreakPosition().equals("0")){
							if ( j == 7&& condition.isChangeBalance()) {
								cell.setValue(Double.toString(v * -1));
								ReportUtil.setCellFontColor(cell,Color.BLACK);
							}	
						}else if(multiDto.getBreakPosition().equals("1")){
							int size = values[0].length;
							if ( j == size - 1 && condition.isChangeBalance()) {
								cell.setValue(Double.toString(v * -1));
								ReportUtil.setCellFontColor(cell,Color.BLACK);
							}	
						}
					}
				}
			}
		if(Math.abs(v) < 0.01){
			if(!condition.isShowZero()){
				if (accType.equals("subjectDetail")) {
					if ( ( j == 7 ) ) {
					}
				}	
			}
		}else{								
			// Positive values, and negatives when neither option is on, are rewritten as the
			// scaled Double in black, replacing any earlier colour. For example, "2500" with unit
			// 1000 ends as 2.5 in black.
			if (!(condition.isShowNegativeRed() || condition.isChangeBalance()) || !(v < 0)) {
				ReportUtil.setCellFontColor(cell,Color.BLACK);
				double value = Double.valueOf(values[i][j]) / moneyUnit;
				cell.setValue(Double.valueOf(String.valueOf(value)));
				ReportUtil.setCellFontColor(cell,Color.BLACK);
			}
		}
		}
	}

	/**
	 * 分栏式账的添加空白行
	 */
	private void AddBlankRowForCreCenter() {
		// The width comes from the report's current last column, not from a parameter. Column
		// lastColumn - 1 gets the plain code 0, and the other columns from 4 onward become 80-wide
		// money cells.
		int row = this.getLastRow() + 1;
		int col = this.getLastColumn();
		for (int i = 0; i < col + 1; i++) {
			CellElement cell = new CellElement(i, row);
			if (i == 0 || i == 1) {
				ReportUtil.setCellLineAndLocation(cell, 0);
			} else if (i == 2 || i == 3) {
				ReportUtil.setCellLineAndLocation(cell, 2);
			} else {
				if (i == col - 1){
					ReportUtil.setCellLineAndLocation(cell, 0);
				}else{
					this.setColumnWidth(i, 80);
					ReportUtil.setCellLineAndLocation(cell, 4);
					ReportUtil.setMoneyStyle(cell);
				}	
			}
			this.addCellElement(cell);
		}
	}
	
	/**
	 * 多栏式账---分栏不在结尾时添加空白行
	 */
	private void AddBlankRowForDebCenter(int col) {
		// Column col - 2 is where setReportColNames puts the "借或贷" direction caption under break
		// "1". It gets code 0 so direction text is not money-formatted. Other columns from 4
		// onward are set to width 80, replacing the 150 set for the header.
		int row = this.getLastRow() + 1;
		for (int i = 0; i < col ; i++) {
			CellElement cell = new CellElement(i, row);
			if (i == 0 || i == 1) {
				ReportUtil.setCellLineAndLocation(cell, 0);
			} else if (i == 2 || i == 3) {
				ReportUtil.setCellLineAndLocation(cell, 2);
			} else {
				if (i == col - 2){
					ReportUtil.setCellLineAndLocation(cell, 0);
				}else{
					this.setColumnWidth(i, 80);
					ReportUtil.setCellLineAndLocation(cell, 4);
					ReportUtil.setMoneyStyle(cell);
				}	
			}
			this.addCellElement(cell);
		}
	}
	
	/**
	 * 多栏式账---分栏放在结尾部分时添加空白行
	 */
	private void addBlankRowForEnd(int col) {
		// Column 6 is the direction column in the break "0" layout. Every column from 4 onward
		// except 6, including the analysis block past column 7, becomes an 80-wide money cell.
		int row = this.getLastRow() + 1;
		for (int i = 0; i < col ; i++) {
			CellElement cell = new CellElement(i, row);
			if (i == 0 || i == 1 || i == 6) {
				ReportUtil.setCellLineAndLocation(cell, 0);
			} else if (i == 2 || i == 3) {
				ReportUtil.setCellLineAndLocation(cell, 2);
			} else {
				this.setColumnWidth(i, 80);
				ReportUtil.setCellLineAndLocation(cell, 4);
				ReportUtil.setMoneyStyle(cell);
			}
			this.addCellElement(cell);
		}
	}
	
	private void setHeigthAndFont(AccBookFormat format){
		CellElement cell = null;
		// Title rows 0 to 2 are styled through their column-0 cells, which must exist because
		// setRowHeightAndFont reads the cell's column and row.
		cell = getCellElement(0,0);
		setRowHeightAndFont(cell,format.getHeadFormat(),0);
		cell = getCellElement(0,1);
		setRowHeightAndFont(cell,format.getSubHeadFormat(),1);
		cell = getCellElement(0,2);
		setRowHeightAndFont(cell,format.getSubHeadFormat(),2);
		setTableTitleHeightAndFont(format.getTableTitleFormat());
		setTableContentHeightAndFont(format.getTableContentFormat());
	}
	
	private void setTableTitleHeightAndFont(PageFormat format){
		// This works on fixed rows 3 and 4, so it fits a header that starts at startContentRow 3.
		// Each row gets half the configured height; for example, 40 gives 20 each. Columns 0 to
		// getLastColumn() - 1 are styled. A row-4 cell is styled only when the row-3 cell above it
		// exists.
		this.setRowHeight(3, format.getHeight()/2);
		this.setRowHeight(4, format.getHeight()/2);
		for(int i = 0;i<this.getLastColumn();i++){
			CellElement cell  = this.getCellElement(i,3);
			if(cell != null){
				ReportUtil.setCellFontSetting(cell,format.getFontName(),format.getFontStyle(),
						format.getFontSize());
				ReportUtil.setCellLocation(cell,format.getAlign());
				cell = this.getCellElement(i,4);
				ReportUtil.setCellFontSetting(cell,format.getFontName(),format.getFontStyle(),
						format.getFontSize());
				ReportUtil.setCellLocation(cell,format.getAlign());
			}
		}
	}
	
	private void setTableContentHeightAndFont(PageFormat format){
		int row = this.getLastRow();
		int col = this.getLastColumn();
		// Data rows run from 5 to the last row, each at full configured height. A report with no
		// rows past 4 is left alone.
		if(row > 4){
			for(int i=5;i<row + 1;i++){
				this.setRowHeight(i,format.getHeight());
				for(int j=0;j<col;j++){
					CellElement cell = this.getCellElement(j,i);
					ReportUtil.setCellFontSetting(cell,format.getFontName(),format.getFontStyle(),
							format.getFontSize());
				}
			}
		}
	}
	
	private void setRowHeightAndFont(CellElement cell,PageFormat format,int row){
		setRowHeight(row,format.getHeight());
		ReportUtil.setCellFontSetting(cell,format.getFontName(),format.getFontStyle(),
				format.getFontSize());
		// Alignment is applied unless the cell is in row 2 and in the report's last column at the
		// same time.
		if(this.getLastColumn() == cell.getColumn() && cell.getRow() == 2){
		}else{
			ReportUtil.setCellLocation(cell,format.getAlign());
		}
		
	}
	
	private void setColumnsWidth(PageFormat[] columns){
		for(int i=0;i<columns.length;i++){
			PageFormat column = columns[i];
			// getContent() is a one-based column number, so content 5 sets column index 4. Columns
			// whose current width is zero keep width zero.
			if(this.getColumnWidth(column.getContent() - 1) != 0)
				this.setColumnWidth(column.getContent() - 1,column.getWidth());
		}
	}
	
	public void setReportFormat(AccBookFormat format){
		// The format is stored first so that later header and fill calls read the same format for
		// their overflow style. Fonts, widths and page headers and footers are then applied in
		// that order.
		this.format = format;
		setHeigthAndFont(format);
		setColumnsWidth(format.getColumnWidth());
		setReportHeaderAndFooter(format);
	
	}

	private void setReportHeaderAndFooter(AccBookFormat format){
		ReportHF footer = new ReportHF();
		ReportHF header = new ReportHF();
		// Existing page headers and footers are cleared before any are added, so repeated calls do
		// not pile up entries. The four items (manager, date, maker and page number) then share
		// one header object and one footer object.
		ReportUtil.clearPageHeaderAndFooter(this);
		//set the page account manager header or footer
		PageInfo accountManagerPageInfo = format.getAccountManager();
		if(accountManagerPageInfo.getSelected() == 1){
			int align = accountManagerPageInfo.getHorizontalAlignment();
			// A selected item with location 11 goes to the header and one with location 22 goes to
			// the footer. Any other location adds nothing.
			if(accountManagerPageInfo.getLocation() == 11){
				ReportUtil.addPageHeader(this,format.getAccountManagerName(),align,header);
			}else if(accountManagerPageInfo.getLocation() == 22){
				ReportUtil.addPageFooter(this,format.getAccountManagerName(),align,footer);
			}
		}
		
		//set the page date header or footer
		PageInfo datePageInfo = format.getDate();
		if(datePageInfo.getSelected() == 1){
			int align = datePageInfo.getHorizontalAlignment();
			if(datePageInfo.getLocation() == 11){
				ReportUtil.addPageDateHeader(this,align,header);
			}else if(datePageInfo.getLocation() == 22){
				ReportUtil.addPageDateFooter(this,align,footer);
			}
		}
		
		//set the page maker header or footer
		PageInfo makerPageInfo = format.getMaker();
		if(makerPageInfo.getSelected() == 1){
			int align = makerPageInfo.getHorizontalAlignment();
			if(makerPageInfo.getLocation() == 11){
				ReportUtil.addPageHeader(this,format.getAccountMakerName(),align,header);
			}else if(makerPageInfo.getLocation() == 22){
				ReportUtil.addPageFooter(this,format.getAccountMakerName(),align,footer);
			}
		}
		
		//set the page pageNumber header or footer
		PageInfo pageNumberPageInfo = format.getPageNumber();
		if(pageNumberPageInfo.getSelected() == 1){
			int align = pageNumberPageInfo.getHorizontalAlignment();
			if(pageNumberPageInfo.getLocation() == 11){
				ReportUtil.addPageHeader(this,format.getAccBookPageNumberValue(),align,header);
			}else if(pageNumberPageInfo.getLocation() == 22){
				ReportUtil.addPageFooter(this,format.getAccBookPageNumberValue(),align,footer);
			}
		}		
	}
	
	/**
	 * Runs the same clear-and-add sequence as setReportHeaderAndFooter but is public. Callers can
	 * use it to rebuild page headers and footers from a format without reapplying fonts, heights
	 * or widths, and without replacing the stored format.
	 */
	public void setRepeatReportHeaderAndFooter(AccBookFormat format){
		ReportHF footer = new ReportHF();
		ReportHF header = new ReportHF();
		ReportUtil.clearPageHeaderAndFooter(this);
		//set the page account manager header or footer
		PageInfo accountManagerPageInfo = format.getAccountManager();
		if(accountManagerPageInfo.getSelected() == 1){
			int align = accountManagerPageInfo.getHorizontalAlignment();
			if(accountManagerPageInfo.getLocation() == 11){
				ReportUtil.addPageHeader(this,format.getAccountManagerName(),align,header);
			}else if(accountManagerPageInfo.getLocation() == 22){
				ReportUtil.addPageFooter(this,format.getAccountManagerName(),align,footer);
			}
		}
		
		//set the page date header or footer
		PageInfo datePageInfo = format.getDate();
		if(datePageInfo.getSelected() == 1){
			int align = datePageInfo.getHorizontalAlignment();
			if(datePageInfo.getLocation() == 11){
				ReportUtil.addPageDateHeader(this,align,header);
			}else if(datePageInfo.getLocation() == 22){
				ReportUtil.addPageDateFooter(this,align,footer);
			}
		}
		
		//set the page maker header or footer
		PageInfo makerPageInfo = format.getMaker();
		if(makerPageInfo.getSelected() == 1){
			int align = makerPageInfo.getHorizontalAlignment();
			if(makerPageInfo.getLocation() == 11){
				ReportUtil.addPageHeader(this,format.getAccountMakerName(),align,header);
			}else if(makerPageInfo.getLocation() == 22){
				ReportUtil.addPageFooter(this,format.getAccountMakerName(),align,footer);
			}
		}
		
		//set the page pageNumber header or footer
		PageInfo pageNumberPageInfo = format.getPageNumber();
		if(pageNumberPageInfo.getSelected() == 1){
			int align = pageNumberPageInfo.getHorizontalAlignment();
			if(pageNumberPageInfo.getLocation() == 11){
				ReportUtil.addPageHeader(this,format.getAccBookPageNumberValue(),align,header);
			}else if(pageNumberPageInfo.getLocation() == 22){
				ReportUtil.addPageFooter(this,format.getAccBookPageNumberValue(),align,footer);
			}
		}		
	}

}
