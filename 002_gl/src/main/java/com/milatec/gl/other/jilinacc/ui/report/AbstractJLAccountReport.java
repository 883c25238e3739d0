/*
 * Base class for these ledger reports, built on AbstractAccountReport. The constructors lay out
 * three heading rows from text that subclasses supply: a title across all columns, a subtitle row,
 * and a third row ending in a money-unit cell. Body rows begin two rows below startContentRow.
 * fillValuesToReport clears old body cells, has the subclass add one blank row per data row, and
 * then writes each value: cells whose style format is a DecimalFormat go through setCellFormat,
 * and other cells get the text, with fixed section and total labels set in bold. setReportFormat
 * applies an AccBookFormat's fonts, row heights, column widths and page header and footer items,
 * and the change methods rewrite single heading cells in place.
 */
package com.milatec.gl.other.jilinacc.ui.report;

import com.milatec.gl.accbook.dto.AccBookFormat;
import com.milatec.gl.accbook.dto.PageFormat;
import com.milatec.gl.accbook.dto.PageInfo;
import com.milatec.gl.accbook.ui.report.AbstractAccountReport;
import com.milatec.gl.accbook.ui.report.ReportConstants;
import com.milatec.gl.accbook.ui.report.ReportHelper;
import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.gl.core.util.ReportUtil;
import com.fr.base.Style;
import com.fr.report.CellElement;
import com.fr.report.ReportHF;

import java.text.DecimalFormat;
import java.text.Format;

/**
 * <p>
 * Title: AbstractJLAccountReport
 * </p>
 * <p>
 * Description: 报表抽象表
 * </p>
 */
public abstract class AbstractJLAccountReport extends AbstractAccountReport
		implements ReportConstants {

	/**
	 * Row indexes of the heading rows; ROW_SPAN is the number of rows after the title row and is
	 * used to derive startContentRow.
	 */
	public static final int ROW_HEADING = 0, ROW_SUB_HEADING = 1,
			ROW_THR_HEADING = 2, ROW_TABLE_TITLE = 3, ROW_SPAN = 2;

	protected int contentRows;

	protected String moneyUnit = "元";

	protected String setName = "";

	/**
	 * Set by initTitles to 0 + 2 + 1 = 3, the first table-title row; body data starts two rows
	 * later.
	 */
	protected int startContentRow;

	protected AccBookFormat format;

	/**
	 * fillValuesToReport compares cell text with these labels and with the group below; an exact
	 * match turns that single cell bold.
	 */
	private String assetSumName = "资产合计";
	private String debtSumName = "负债合计";
	private String netAssetSumName = "净资产合计";
	private String payOutSumName = "支出合计";
	private String incomeSumName = "收入合计";
	private String assetTotalName = "资产部类总计";
	private String debtTotalName = "负债部类总计";
	private String assetTitleName = "一.资产类";
	private String debtTitleName = "二.负债类";
	private String netAssetTitleName = "三.净资产类";
	private String payOutTitleName = "五.支出类";
	private String incomeTitleName = "四.收入类";

	private String sourceClassName = "来源部类总计";
	private String useLeftClassName = "运用与结存类总计";
	private String sourceTitleName = "一.来源类";
	private String useTitleName = "二.运用类";
	private String leftTitleName = "三.结存类";
	private String sourceSumName = "来源合计";
	private String useSumName = "运用合计";
	private String leftSumName = "结存合计";

	/**
	 * 构造函数.
	 * 
	 * @param iColumnCount
	 *            int
	 */
	public AbstractJLAccountReport(int iColumnCount) {
		// initTitles calls the abstract initTitle, initSubTitle and initLastTitle during
		// construction, before subclass field initializers have run, so overrides must not rely on
		// subclass instance fields.
		super(iColumnCount);
		try {

			setName = "";

		} catch (Exception e) {
			e.printStackTrace();
		}
		initTitles(iColumnCount);
		initColumnNames(2);

		// This constructor starts with a default AccBookFormat; the other one keeps the caller's
		// format, which fillValuesToReport later reads.
		format = new AccBookFormat();
	}

	/**
	 * 构造函数.
	 * 
	 * @param iColumnCount
	 *            int
	 * @param format
	 *            AccBookFormat
	 */
	public AbstractJLAccountReport(int iColumnCount, AccBookFormat format) {
		super(iColumnCount, format);
		initTitles(iColumnCount);
		initColumnNames(2);
		this.format = format;
	}

	/**
	 * 初始化标题串要显示的标题.
	 * 
	 */
	private void initTitles(int iColumnCount) {
		CellElement titleCell;
		// 设置报表标题
		titleCell = new CellElement(0, 0, iColumnCount, 1, initTitle());
		ReportHelper.setDefaultTitleFormat(titleCell);
		this.addCellElement(titleCell);

		// The subtitle spans iColumnCount - 3 columns of row 1 and the third title spans
		// iColumnCount - 1 columns of row 2; with 8 columns that is columns 0–4 and 0–6.
		initTitle(0, 1, iColumnCount - 3, 1, initSubTitle(), 2);
		initTitle(0, 2, iColumnCount - 1, 1, initLastTitle(), 2);

		// 设置金额单位
		int count = this.getLastColumn();

		// The money-unit cell sits at the last column of row 2, where changeMoneyUnit later
		// rewrites it.
		initTitle(count, 2, 1, 1, "单位：" + this.moneyUnit, 4);

		setRowHeight(ROW_HEADING, 60);
		setRowHeight(ROW_SUB_HEADING, 22);
		setRowHeight(ROW_THR_HEADING, 22);
		startContentRow = ROW_HEADING + ROW_SPAN + 1;
	}

	/**
	 * 初始化标题.
	 * 
	 * @param col int
	 * @param row int
	 * @param colspan int
	 * @param rowspan int
	 * @param title String
	 * @param location int
	 */
	private void initTitle(int col, int row, int colspan, int rowspan,
			String title, int location) {
		CellElement cell;
		cell = new CellElement(col, row, colspan, rowspan, title);
		ReportUtil.setCellLocation(cell, location);
		ReportUtil.setCellEditable(cell, false);
		this.addCellElement(cell);
	}

	/**
	 * 设置标题行的高度和字体.
	 */
	private void setHeigthAndFont(AccBookFormat format) {
		CellElement cell = null;

		// Reads the heading cells at the same positions initTitles created them; row 2 receives
		// the sub-head format twice, once through each of its two cells.
		cell = this.getCellElement(0, 0);
		setRowHeightAndFont(cell, format.getHeadFormat(), 0);

		cell = this.getCellElement(0, 1);
		setRowHeightAndFont(cell, format.getSubHeadFormat(), 1);

		cell = this.getCellElement(0, 2);
		setRowHeightAndFont(cell, format.getSubHeadFormat(), 2);

		cell = this.getCellElement(this.getLastColumn(), 2);
		setRowHeightAndFont(cell, format.getSubHeadFormat(), 2);

		// 设置标题行的高度,字体
		setTableTitleHeightAndFont(format.getTableTitleFormat());

		// 设置表体行的高度,字体
		setTableContentHeightAndFont(format.getTableContentFormat());
	}

	/**
	 * 设置标题行的高度,字体
	 * 
	 * @param format
	 *            PageFormat
	 */
	private void setTableTitleHeightAndFont(PageFormat format) {
		// The table title takes two rows, each half the configured height using integer division,
		// so 25 gives 12 and 12.
		setRowHeight(3, format.getHeight() / 2);
		setRowHeight(4, format.getHeight() / 2);

		for (int i = 0; i < this.getLastColumn(); i++) {
			CellElement cell = this.getCellElement(i, 3);
			ReportUtil.setCellFontSetting(cell, format.getFontName(), format
					.getFontStyle(), format.getFontSize());
		}
	}

	/**
	 * 设置表体行的高度,字体
	 * 
	 * @param format
	 *            PageFormat
	 */
	private void setTableContentHeightAndFont(PageFormat format) {
		// Body rows start at 5, after title rows 3 and 4; both loops include the last row and the
		// last column, and nothing happens while the report has no row past 4.
		int row = this.getLastRow();
		int col = this.getLastColumn();
		if (row > 4) {
			for (int i = 5; i < row + 1; i++) {
				setRowHeight(i, format.getHeight());
				for (int j = 0; j < col + 1; j++) {
					CellElement cell;
					cell = this.getCellElement(j, i);
					ReportUtil.setCellFontSetting(cell, format.getFontName(),
							format.getFontStyle(), format.getFontSize());
				}
			}
		}
	}

	/**
	 * 设置 行的高度和字体
	 * 
	 * @param cell
	 *            CellElement
	 * @param format
	 *            PageFormat
	 * @param row
	 *            int
	 */
	private void setRowHeightAndFont(CellElement cell, PageFormat format,
			int row) {
		this.setRowHeight(row, format.getHeight());
		ReportUtil.setCellFontSetting(cell, format.getFontName(), format
				.getFontStyle(), format.getFontSize());
	}

	/**
	 * 设置各列的宽度
	 * 
	 * @param columns
	 *            PageFormat[]
	 */
	private void setColumnsWidth(PageFormat columns[]) {
		PageFormat column;
		for (int i = 0; i < columns.length; i++) {
			column = columns[i];
			// Column numbers in the format are 1-based, so content 1 sets the width of column 0.
			this.setColumnWidth(column.getContent() - 1, column.getWidth());
		}
	}

	/**
	 * 设置报表的格式.
	 * 
	 * @param format
	 *            AccBookFormat
	 */
	public void setReportFormat(AccBookFormat format) {
		// The format is stored first because fillValuesToReport reads this.format for the text
		// style and the body fonts.
		this.format = format;
		setHeigthAndFont(format);
		setColumnsWidth(format.getColumnWidth());
		setReportHeaderAndFooter(format);
	}

	/**
	 * 设置报表页头页脚
	 * 
	 * @param format
	 *            AccBookFormat
	 */
	private void setReportHeaderAndFooter(AccBookFormat format) {
		ReportHF footer = new ReportHF();
		ReportHF header = new ReportHF();

		// The existing page header and footer are cleared first, then each selected item is added
		// again.
		ReportUtil.clearPageHeaderAndFooter(this);

		// 帐簿管理人设置
		PageInfo accountManagerPageInfo = format.getAccountManager();
		// Each item is placed only when selected is 1: location 11 sends it to the header, 22 to
		// the footer, and any other location skips it; the date, maker and page-number items below
		// follow the same rule.
		if (accountManagerPageInfo.getSelected() == 1) {
			int align = accountManagerPageInfo.getHorizontalAlignment();
			if (accountManagerPageInfo.getLocation() == 11) {
				ReportUtil.addPageHeader(this, format.getAccountManagerName(),
						align, header);
			} else if (accountManagerPageInfo.getLocation() == 22) {
				ReportUtil.addPageFooter(this, format.getAccountManagerName(),
						align, footer);
			}

		}

		// 报表日期设置
		PageInfo datePageInfo = format.getDate();
		if (datePageInfo.getSelected() == 1) {
			int align = datePageInfo.getHorizontalAlignment();
			if (datePageInfo.getLocation() == 11) {
				ReportUtil.addPageDateHeader(this, align, header);
			} else if (datePageInfo.getLocation() == 22) {
				ReportUtil.addPageDateFooter(this, align, footer);
			}
		}

		// 制单人
		PageInfo makerPageInfo = format.getMaker();
		if (makerPageInfo.getSelected() == 1) {
			int align = makerPageInfo.getHorizontalAlignment();
			if (makerPageInfo.getLocation() == 11) {
				ReportUtil.addPageHeader(this, format.getAccountMakerName(),
						align, header);
			} else if (makerPageInfo.getLocation() == 22) {
				ReportUtil.addPageFooter(this, format.getAccountMakerName(),
						align, footer);
			}

		}

		// 页码
		PageInfo pageNumberPageInfo = format.getPageNumber();
		if (pageNumberPageInfo.getSelected() == 1) {
			int align = pageNumberPageInfo.getHorizontalAlignment();
			if (pageNumberPageInfo.getLocation() == 11) {
				ReportUtil.addPageHeader(this, format
						.getAccBookPageNumberValue(), align, header);
			} else if (pageNumberPageInfo.getLocation() == 22) {
				ReportUtil.addPageFooter(this, format
						.getAccBookPageNumberValue(), align, footer);
			}
		}

	}

	/**
	 * 填充报表内容. <br>
	 * 
	 * @param values
	 *            String[][]
	 *            <p>
	 *            String[x][y]: x: 行标 <br>
	 *            y: 列标
	 * @param condition
	 *            AccBookCommonConditionDto
	 * @param accType
	 *            String
	 */
	public void fillValuesToReport(String values[][],
			AccBookCommonConditionDto condition, String accType) {
		// startRow is 3 + 2 = 5, the first body row after the two table-title rows.
		int startRow = this.startContentRow + 2;

		// Even with no data, the body cells from startRow down are removed, so an empty result
		// clears the old content.
		if (values == null || values.length == 0) {
			ReportUtil.removeContentCell(this, startRow);
			return;
		}
		int row = values.length;
		// The column count is taken from the first row, so every row must have at least that many
		// entries or the inner loop goes out of bounds.
		int col = values[0].length;

		ReportUtil.removeContentCell(this, startRow);

		// 按填充值的行数添加空行
		for (int i = 0; i < row; i++) {
			// The subclass's addBlankRow has to create the cells read below; positions it leaves
			// empty come back null and are skipped.
			addBlankRow();
		}

		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col; j++) {
				CellElement cell = this.getCellElement(j, i + startRow);

				if (cell != null) {
					// 设置文字格式
					Style style = cell.getStyle();
					style.deriveTextStyle(getTextStyle(this.format
							.getTextTooLong()));
					cell.setStyle(style);

					// 设置数值显示格式
					Format format = cell.getStyle().getFormat();

					// Every filled body cell is made read-only, whichever path writes its value.
					ReportUtil.setCellEditable(cell, false);
					// A numeric DecimalFormat on the cell's style decides whether the value is
					// parsed as a number or written as text.
					if (format instanceof DecimalFormat) {
						setCellFormat(cell, values, i, j, condition, accType);
					} else {

						// A null entry leaves the cell just as the blank row created it.
						if (values[i][j] != null) {
							if (values[i][j].equals(assetSumName)
									|| values[i][j].equals(debtSumName)
									|| values[i][j].equals(netAssetSumName)
									|| values[i][j].equals(payOutSumName)
									|| values[i][j].equals(incomeSumName)
									|| values[i][j].equals(assetTotalName)
									|| values[i][j].equals(debtTotalName)
									|| values[i][j].equals(assetTitleName)
									|| values[i][j].equals(debtTitleName)
									|| values[i][j].equals(netAssetTitleName)
									|| values[i][j].equals(incomeTitleName)
									|| values[i][j].equals(payOutTitleName)
									|| values[i][j].equals(sourceClassName)
									|| values[i][j].equals(useLeftClassName)
									|| values[i][j].equals(sourceTitleName)
									|| values[i][j].equals(useTitleName)
									|| values[i][j].equals(leftTitleName)
									|| values[i][j].equals(sourceSumName)
									|| values[i][j].equals(useSumName)
									|| values[i][j].equals(leftSumName)) {

								// Bolds only the single 1×1 cell at column j of row i + startRow.
								ReportUtil.setAllBold(this, j, i + startRow, 1,
										1);
								cell.setValue(values[i][j]);
							} else {
								cell.setValue(values[i][j]);
							}
						}
					}
				}
			}
		}

		// 设置表体行的高度,字体
		if (this.format.getTableContentFormat() != null) {
			// Row heights and fonts are applied again so the newly added body rows follow the
			// format.
			setTableContentHeightAndFont(this.format.getTableContentFormat());
		}

		// 设置重复头
		ReportUtil.setRepeatRow(this, 0, 4);
	}

	/**
	 * 设置单元格的格式
	 * 
	 * @param cell
	 *            CellElement
	 * @param values
	 *            String[][]
	 * @param i
	 *            int
	 * @param j
	 *            int
	 * @param condition
	 *            AccBookCommonConditionDto
	 * @param accType
	 *            String
	 */
	protected void setCellFormat(CellElement cell, String values[][], int i,
			int j, AccBookCommonConditionDto condition, String accType) {
		// Null, any casing of "null", and empty text are skipped; any other text must parse as a
		// double, or Double.valueOf throws.
		if (values[i][j] != null && !values[i][j].toLowerCase().equals("null")
				&& !values[i][j].equals("")) {
			double v = Double.valueOf(values[i][j]);

			// Values under 0.01 in absolute size leave the cell without a value, so "0.004" shows
			// blank while "-0.01" is written as -0.01.
			if (!(Math.abs(v) < 0.01)) {
				cell.setValue(Double.valueOf(values[i][j]));
			}
		}
	}

	/**
	 * 获取文本风格.
	 * 
	 * @param style
	 *            int 0. 不变量 1. 压缩 2.扩展
	 * @return int 表示报表文字风格 1:缩放 (FITLAYOUT) 0:换行 (AUTOLINE)
	 */
	protected int getTextStyle(int style) {
		// Maps the format setting 0→2, 1→0, 2→1; any other input returns 0.
		int result = 0;
		switch (style) {
		case 0:
			result = 2;
			break;
		case 1:
			result = 0;
			break;
		case 2:
			result = 1;
			break;
		}
		return result;

	}

	/**
	 * 改变报表当前的金额单位.
	 * 
	 * @param unit
	 *            String
	 */
	public void changeMoneyUnit(String unit) {
		moneyUnit = unit;
		setCellValue(this.getLastColumn(), 2, "单位：" + moneyUnit);
	}

	/**
	 * 改变第二行标题（相当于会计科目的设置）.
	 * 
	 * @param title
	 *            String
	 */
	public void changeSubTitle(String title) {
		setCellValue(0, 1, title);
	}

	/**
	 * 改变第三行标题中第四列单元格的值.
	 * 
	 * @param title
	 *            String
	 */
	protected void changeCenterOfLastTitle(String title) {
		// Column 3 of row 2 is fixed, whatever the column count.
		setCellValue(3, 2, title);
	}

	/**
	 * 改变第三行标题（相当于科目方案的设置）
	 * 
	 * @param title
	 *            String
	 */
	public void changeLastTitle(String title) {
		setCellValue(0, 2, title);
	}

	/**
	 * 改变表头日期的值.
	 * 
	 * @param title
	 *            String
	 */
	public void changeDateTitle(String title) {
		// The date goes to row 1, two columns left of the last column.
		setCellValue(this.getLastColumn() - 2, 1, title);
	}

	/**
	 * 改变表头-标题的值
	 * 
	 * @param title
	 *            String
	 */
	public void changeTitle(String title) {
		setCellValue(0, 0, title);
	}

	/**
	 * 得到标题.
	 * 
	 * @return String
	 */
	protected abstract String initTitle();

	/**
	 * 得到子标题.
	 * 
	 * @return String
	 */
	protected abstract String initSubTitle();

	/**
	 * 得到日期标题.
	 * 
	 * @return String
	 */
	protected abstract String initDateTitle();

	/**
	 * 得到最后标题.
	 * 
	 * @return String
	 */
	protected abstract String initLastTitle();

	/**
	 * 增加一行空行.
	 */
	protected abstract void addBlankRow();

	/**
	 * getContentRows:返回表体的总行数
	 * 
	 * @return int
	 */
	protected int getContentRows() {
		return contentRows;
	}

	/**
	 * setContentRows:设置表体的总行数
	 * 
	 * @param contentRows
	 *            int
	 */
	protected void setContentRows(int contentRows) {
		this.contentRows = contentRows;
	}

	/**
	 * getSetName:返回字段
	 * 
	 * @return String
	 */
	protected String getSetName() {
		return setName;
	}

	/**
	 * setSetName:设置字段
	 * 
	 * @param setName
	 *            String
	 */
	protected void setSetName(String setName) {
		this.setName = setName;
	}

	/**
	 * getFormat:getter方法
	 * 
	 * @return AccBookFormat
	 */
	public AccBookFormat getFormat() {
		return format;
	}

	/**
	 * @param format
	 *            the format to set
	 */
	public void setFormat(AccBookFormat format) {
		this.format = format;
	}

}
