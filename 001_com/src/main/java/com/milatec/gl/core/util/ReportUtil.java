/*
 * Static helpers that restyle report cells, reshape worksheets, build page headers and footers,
 * and show the page-setup dialog, all working on the report library's cells, worksheets and
 * reports. Most cell helpers read the cell's Style, chain derive calls, and write the result back
 * with setStyle. The range helpers walk a rectangle of columns and rows and create any cell that
 * is missing before styling it. The page-setup path loads stored settings into the report, shows
 * the dialog, and saves only when the dialog returns 0. The only shared state is the fixed
 * report-type key, which loading and saving both use.
 */
package com.milatec.gl.core.util;

import com.milatec.pf.reportcy.common.gui.page.FZPageSetupDialog;
import com.milatec.pf.reportcy.common.gui.util.LocalCatchManager;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.util.Global;
import com.fr.base.FRFont;
import com.fr.base.Style;
import com.fr.base.background.ColorBackground;
import com.fr.base.background.ImageBackground;
import com.fr.cell.JWorkSheet;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.ReportHF;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.CellGUIAttr;
import com.fr.report.cellElement.TextCellEditorDef;
import com.fr.util.OperatingSystem;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Window;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import javax.swing.SwingUtilities;

public class ReportUtil {

	/**
	 * Report-type key used both by the LocalCatchManager and by the ReportParameterBean, so that
	 * loadReportConfig and saveReportConfig address the same stored settings.
	 */
	private static String REPORT_TYPE_1_FIX_PRINT = "FIX_PRINT";

	/**
	 * 设置单元格数据居右
	 * 
	 * @param cellElement
	 *            CellElement
	 */

	public static void setCellRight(CellElement cellElement) {
		// A cell with no style falls back to Style.getInstance(), so this works on fresh cells
		// too.
		Style cellstyle = cellElement.getStyle();
		if (cellstyle == null) {
			cellstyle = Style.getInstance();
		}
		// Alignment code 4 goes to deriveHorizontalAlignment. The derived Style has to be
		// reassigned and then set on the cell, or the cell keeps its old style.
		cellstyle = cellstyle
				.deriveHorizontalAlignment(4);
		cellElement.setStyle(cellstyle);
	}

	/**
	 * 设置单元格数据居右并格式化
	 * 
	 * @param cellElement
	 *            CellElement
	 */

	public static void setCellRightAndFormat(CellElement cellElement) {
		// Aligns the cell the same way as setCellRight, then turns its value into a number with
		// two decimals.
		Style cellstyle = cellElement.getStyle();
		if (cellstyle == null) {
			cellstyle = Style.getInstance();
		}
		cellstyle = cellstyle
				.deriveHorizontalAlignment(4);
		cellElement.setStyle(cellstyle);
		// The value's text is parsed as a Double, so "1234.5" becomes 1234.5 and shows as
		// "1,234.50". Text that is not a number makes Double.valueOf throw NumberFormatException
		// after the alignment has already been applied. A null value leaves the cell unformatted.
		Object temp = cellElement.getValue();
		if (temp != null) {
			Double value = Double.valueOf(temp.toString());
			cellElement.setValue(value);

			// The Double is stored first so the DecimalFormat has a number to format rather than a
			// string.
			setCellNumberFormat(cellElement);
		}
	}

	/**
	 * 设置单元格数据居中
	 * 
	 * @param cellElement
	 *            CellElement
	 */

	public static void setCellCenter(CellElement cellElement) {
		// Same null fallback as setCellRight, but passes alignment code 0.
		Style cellstyle = cellElement.getStyle();
		if (cellstyle == null) {
			cellstyle = Style.getInstance();
		}
		cellstyle = cellstyle
				.deriveHorizontalAlignment(0);

		cellElement.setStyle(cellstyle);
	}

	/**
	 * 设置单元格边框
	 * 
	 * @param cellElement
	 *            CellElement
	 */
	public static void setCellLine(CellElement cellElement) {
		// Sets all four borders to line type 1. Each side keeps the color it already had, so only
		// the line style changes.
		Style cellstyle = cellElement.getStyle();
		if (cellstyle == null) {
			cellstyle = Style.getInstance();
		}

		cellstyle = cellstyle.deriveBorderTop(1, cellstyle.getBorderTopColor());
		cellstyle = cellstyle.deriveBorderBottom(1, cellstyle.getBorderBottomColor());
		cellstyle = cellstyle.deriveBorderLeft(1, cellstyle.getBorderLeftColor());
		cellstyle = cellstyle.deriveBorderRight(1, cellstyle.getBorderRightColor());

		cellElement.setStyle(cellstyle);
	}

	/**
	 * 设置单元格边框并居右
	 * 
	 * @param cellElement
	 *            CellElement
	 */

	public static void setCellLineAndRight(CellElement cellElement) {
		// Combines alignment code 4 with the same four type-1 borders as setCellLine. The
		// alignment is derived first, and the borders are derived from that result, so both
		// survive.
		Style cellstyle = cellElement.getStyle();
		if (cellstyle == null) {
			cellstyle = Style.getInstance();
		}

		cellstyle = cellstyle.deriveHorizontalAlignment(4);
		cellstyle = cellstyle.deriveBorderTop(1, cellstyle.getBorderTopColor());
		cellstyle = cellstyle.deriveBorderBottom(1, cellstyle.getBorderBottomColor());
		cellstyle = cellstyle.deriveBorderLeft(1, cellstyle.getBorderLeftColor());
		cellstyle = cellstyle.deriveBorderRight(1, cellstyle.getBorderRightColor());

		cellElement.setStyle(cellstyle);
	}
	/**
	 * 设置单元格边框并设置其他位置
	 * 
	 * @param cell
	 *            CellElement
	 * @param cellLocation
	 *            int
	 */

	public static void setCellLineAndLocation(CellElement cell,int cellLocation) {
		Style cellstyle = cell.getStyle();
		if (cellstyle == null) {
			cellstyle = Style.getInstance();
		}

		// The caller's code is passed through unchanged, so any value deriveHorizontalAlignment
		// accepts can be used here.
		cellstyle = cellstyle.deriveHorizontalAlignment(cellLocation);
		cellstyle = cellstyle.deriveBorderTop(1, cellstyle.getBorderTopColor());
		cellstyle = cellstyle.deriveBorderBottom(1, cellstyle.getBorderBottomColor());
		cellstyle = cellstyle.deriveBorderLeft(1, cellstyle.getBorderLeftColor());
		cellstyle = cellstyle.deriveBorderRight(1, cellstyle.getBorderRightColor());

		cell.setStyle(cellstyle);
	}
	
	/**
	 * 设置单元格字体的颜色
	 * 
	 * @param cell
	 *            CellElement
	 * @param color
	 *            Color
	 */

	public static void setCellFontColor(CellElement cell, Color color) {
		// The style is read without a null check, so the cell must already carry a style and font.
		// Only the foreground color of the current font changes.
		cell.setStyle(cell.getStyle().deriveFRFont(cell.getStyle().getFRFont().applyForeground(color)));
	}

	/**
	 * 设置单元格字体
	 * 
	 * @param cell
	 *            CellElement
	 * @param fontName
	 *            String
	 * @param fontStyle
	 *            int
	 * @param fontsize
	 *            int
	 */

	public static void setCellFontSetting(CellElement cell, String fontName, int fontStyle, int fontsize) {
		// Skips the change when the name is the literal text "null", not a null reference. In that
		// case the cell's font stays as it was.
		if (!"null".equals(fontName)) {
			cell.setStyle(cell.getStyle().deriveFRFont(FRFont.getInstance(fontName, fontStyle, fontsize)));
		}
	}

	/**
	 * 设置单元格字体和颜色
	 * 
	 * @param cell
	 *            CellElement
	 * @param fontName
	 *            String
	 * @param fontStyle
	 *            int
	 * @param fontsize
	 *            int
	 */

	public static void setCellFontAndColor(CellElement cell, String fontName, int fontStyle, int fontsize, Color color) {
		// Builds an AWT Font and wraps it as an FRFont, which replaces the cell's whole font. The
		// style is read without a null fallback, so the cell must already have one.
		Font f1 = new Font(fontName, fontStyle, fontsize);
		FRFont frFont = FRFont.getInstance(f1);

		cell.setStyle(cell.getStyle().deriveFRFont(frFont));
	}

	/**
	 * 设置整个表格有边框
	 * 
	 * @param workSheet
	 *            WorkSheet
	 */

	public static void setAllLine(WorkSheet workSheet, int startCol, int startRow, int colCount, int rowCount) {
		// Columns run from startCol up to, but not including, startCol+colCount, and rows
		// likewise. With startCol=2 and colCount=3 the columns are 2, 3 and 4. A count of zero or
		// less styles nothing.
		for (int x = startCol; x < colCount + startCol; x++) {
			for (int y = startRow; y < rowCount + startRow; y++) {
				CellElement cellElement = workSheet.getCellElement(x, y);
				// Missing cells are created and added to the sheet so the border shows on empty
				// positions as well.
				if (cellElement == null) {
					cellElement = new CellElement(x, y);
					workSheet.addCellElement(cellElement);
				}
				Style style = cellElement.getStyle();

				if (style == null) {
					style = Style.getInstance();
				}

				style = style.deriveBorderTop(1, style.getBorderTopColor());
				style = style.deriveBorderBottom(1, style.getBorderBottomColor());
				style = style.deriveBorderLeft(1, style.getBorderLeftColor());
				style = style.deriveBorderRight(1, style.getBorderRightColor());

				cellElement.setStyle(style);
			}
		}
	}

	/**
	 * 设置单元格是否可编辑
	 * 
	 * @param cell
	 *            CellElement
	 * @param isEditable
	 *            boolean
	 */

	public static void setCellEditable(CellElement cell, boolean isEditable) {
		// Reuses the cell's GUI attribute when it has one, otherwise creates one. Either way the
		// attribute is set back on the cell.
		CellGUIAttr attr = cell.getCellGUIAttr();
		if (attr == null) {
			attr = new CellGUIAttr();
		}
		attr.setEditable(isEditable);
		// Visibility and print-content are forced to true each time, whatever they were before.
		attr.setVisible(true);
		attr.setPrintContent(true);

		cell.setCellGUIAttr(attr);
	}

	/**
	 * 删除工作表的第一行之后的行
	 * 
	 * @param workSheet
	 *            WorkSheet
	 */

	public static void removeRowExceptFirst(WorkSheet workSheet) {

		// getLastRow() is negative for an empty sheet, and then nothing is removed.
		int lastRowCount = workSheet.getLastRow();

		if (lastRowCount >= 0) {

			// Rows are removed from the bottom up so the remaining indexes do not shift during the
			// loop. The loop stops above row 1, which leaves rows 0 and 1. With a last row of 5,
			// rows 5, 4, 3 and 2 are removed.
			for (int deleteRow = lastRowCount; deleteRow > 1; deleteRow--) {
				workSheet.removeRow(deleteRow);
			}
		}
	}

	/**
	 * 删除整个正文单元格
	 * 
	 * @param workSheet
	 *            WorkSheet
	 */
	public static void removeContentCell(WorkSheet workSheet, int startRow) {

		int lastRowCount = workSheet.getLastRow();
		if (lastRowCount >= 0) {

			// Removes every row from the last one down to startRow, inclusive. With startRow=3 and
			// a last row of 6, rows 6, 5, 4 and 3 go. Working bottom-up keeps the lower indexes
			// stable.
			for (int deleteRow = lastRowCount; deleteRow > startRow - 1; deleteRow--) {
				workSheet.removeRow(deleteRow);
			}
		}
	}

	/**
	 * 删除第m列之后的列
	 * 
	 * @param workSheet
	 *            WorkSheet
	 */
	public static void removeColOfCell(WorkSheet workSheet, int m) {
		int colCount = workSheet.getLastColumn();

		if (colCount >= 0) {

			// Removes columns from the last one down to column m, inclusive, so columns 0 to m-1
			// remain. With m=2 and a last column of 4, columns 4, 3 and 2 are removed.
			for (int deleteCol = colCount; deleteCol > m - 1; deleteCol--) {
				workSheet.removeColumn(deleteCol);
			}
		}
	}
	
	/**
	 * 设置单元格的对齐方式
	 * @param cell
	 *            CellElement
	 * @param cellLocation
	 */
	public static void setCellLocation(CellElement cell, int cellLocation) {
		// The style is read without a null fallback, so the cell must already have one.
		cell.setStyle(cell.getStyle().deriveHorizontalAlignment(cellLocation));
	}

	
	/**
	 * 设置整个工作表的单元格的可编辑性
	 * 
	 * @param sheet
	 *            WorkSheet
	 * @param isEditable
	 *            boolean
	 */

	public static void setWorkSheetEditable(WorkSheet sheet, boolean isEditable) {
		// Covers every column and the rows from 1 to the last row, leaving row 0 untouched. Cells
		// are passed exactly as getCellElement returns them and none are created, so every
		// position in that range must hold a cell.
		for (int x = 0; x < sheet.getLastColumn() + 1; x++) {
			for (int y = 1; y < sheet.getLastRow() + 1; y++) {
				setCellEditable(sheet.getCellElement(x, y), isEditable);
			}
		}
	}

	/**
	 * 设置单元格的数字格式
	 * @param cell CellElement
	 */

	public static void setCellNumberFormat(CellElement cell) {

		// Two fixed decimals with grouping: 1234.5 shows as "1,234.50", and 0 shows as "0.00".
		DecimalFormat format = new DecimalFormat("#,##0.00");

		cell.setStyle(cell.getStyle().deriveFormat(format));
	}

	/**
	 * 设置单元格的提示文本
	 * 
	 * @param cell
	 *            CellElement
	 * @param toolTip
	 *            String
	 */

	public static void setCellElementToolTip(CellElement cell, String toolTip) {
		// Creates and attaches a GUI attribute when the cell has none. Otherwise it sets the text
		// on the existing attribute in place.
		if (cell.getCellGUIAttr() == null) {
			CellGUIAttr attr = new CellGUIAttr();
			attr.setTooltipText(toolTip);

			cell.setCellGUIAttr(attr);
		} else {
			cell.getCellGUIAttr().setTooltipText(toolTip);
		}
	}

	/**
	 * 设置单元格的背景图
	 * 
	 * @param cell
	 *            CellElement
	 * @param imageLocation
	 *            String
	 */

	public static void setCellElementImage(CellElement cell, String imageLocation) {
		// The image is loaded from imageLocation through DesignUtils.readImage and used as the
		// cell background. The style is read without a null fallback.
		cell.setStyle(cell.getStyle().deriveBackground(new ImageBackground(DesignUtils.readImage(imageLocation), 1)));
	}

	/**
	 * 设置单元格的背景图
	 * 
	 * @param cell
	 *            CellElement
	 * @param image
	 *            Image
	 */

	public static void setCellElementImage(CellElement cell, Image image) {
		// Uses the given Image directly as the background, with the same second argument 1 as the
		// path-based overload.
		cell.setStyle(cell.getStyle().deriveBackground(new ImageBackground(image, 1)));
	}

	/**
	 * 设置单元格边框
	 * 
	 * @param cellElement
	 *            CellElement
	 * @param lineType
	 *            int
	 */
	public static void setCellLine(CellElement cellElement, int lineType) {
		// Same as the no-argument setCellLine, but applies the caller's line type to all four
		// sides and keeps each side's color.
		Style cellstyle = cellElement.getStyle();
		if (cellstyle == null) {
			cellstyle = Style.getInstance();
		}
		cellstyle = cellstyle.deriveBorderTop(lineType, cellstyle.getBorderTopColor());
		cellstyle = cellstyle.deriveBorderBottom(lineType, cellstyle.getBorderBottomColor());
		cellstyle = cellstyle.deriveBorderLeft(lineType, cellstyle.getBorderLeftColor());
		cellstyle = cellstyle.deriveBorderRight(lineType, cellstyle.getBorderRightColor());
		cellElement.setStyle(cellstyle);
	}
	
	/**
	 * 设置工作表从指定列、行开始的单元格的可编辑性
	 * 
	 * @param workSheet
	 *            WorkSheet
	 * @param beginColumn
	 *            int
	 * @param beginRow
	 *            int
	 * @param isEditable
	 *            boolean
	 */

	public static void setWorkSheetEditable(WorkSheet workSheet, int beginColumn,
			int beginRow, boolean isEditable) {
		// The bounds are read from getLastColumn()/getLastRow() on every pass. Beginning at column
		// 1 and row 2 on a sheet whose last cell is at (3,4) covers columns 1 to 3 and rows 2 to
		// 4.
		for (int x = beginColumn; x < workSheet.getLastColumn() + 1; x++) {
			for (int y = beginRow; y < workSheet.getLastRow() + 1; y++) {
				CellElement cellElement = workSheet.getCellElement(x, y);
				// Unlike the two-argument overload, missing cells are created here, so
				// setCellEditable always gets a non-null cell.
				if (cellElement == null) {
					cellElement = new CellElement(x, y);
					workSheet.addCellElement(cellElement);
				}
				setCellEditable(cellElement, isEditable);
			}
		}
	}
	/**
	 * 设置整个表格字体居中
	 * 
	 * @param workSheet
	 *            WorkSheet
	 */

	public static void setAllCenter(WorkSheet workSheet, int startCol, int startRow, int colCount, int rowCount) {
		// Same half-open rectangle as setAllLine, and missing cells are created the same way.
		for (int x = startCol; x < colCount + startCol; x++) {
			for (int y = startRow; y < rowCount + startRow; y++) {
				CellElement cellElement = workSheet.getCellElement(x, y);
				if (cellElement == null) {
					cellElement = new CellElement(x, y);
					workSheet.addCellElement(cellElement);
				}
				Style style = cellElement.getStyle();

				if (style == null) {
					style = Style.getInstance();
				}

				// Any font the cell already had, such as one set by setAllBold, is discarded, so
				// call this before font helpers if both are wanted.
				style = style.deriveFRFont(FRFont.getInstance()); // 设置字体为基本字体
				style = style.deriveHorizontalAlignment(0);

				cellElement.setStyle(style);
			}
		}
	}
	
	/**
	 * 设置单元格字体加粗
	 * 
	 * @param cell
	 *            CellElement
	 * @param fontsize
	 *            int
	 */

	public static void setCellBold(CellElement cell, int fontsize) {
		// Replaces the whole font with a bold font named 黑体 at the given size. The earlier font
		// name and color are not kept.
		Style style = cell.getStyle();
		if (style == null) {
			style = Style.getInstance();
		}
		cell.setStyle(style.deriveFRFont(FRFont.getInstance("黑体",
				Font.BOLD, fontsize)));

	}

	/**
	 * 设置整个表格字体加粗
	 * 
	 * @param workSheet
	 *            WorkSheet
	 */

	public static void setAllBold(WorkSheet workSheet, int startCol, int startRow, int colCount, int rowCount) {
		// Applies the same bold 黑体 font as setCellBold at a fixed size of 12 to every cell in the
		// half-open rectangle, creating missing cells.
		for (int x = startCol; x < colCount + startCol; x++) {
			for (int y = startRow; y < rowCount + startRow; y++) {
				CellElement cellElement = workSheet.getCellElement(x, y);
				if (cellElement == null) {
					cellElement = new CellElement(x, y);
					workSheet.addCellElement(cellElement);
				}
				Style style = cellElement.getStyle();

				if (style == null) {
					style = Style.getInstance();
				}

				cellElement.setStyle(style.deriveFRFont(FRFont.getInstance("黑体", Font.BOLD, 12)));
			}
		}
	}
	
	/**
	 * 设置为文本样式
	 * 
	 * @param cell
	 *            CellElement
	 */

	public static void setElementTextStyle(CellElement cell) {
		// Installs a text cell editor, attaching a new GUI attribute first when the cell has none.
		CellGUIAttr attr = null;
		if (cell.getCellGUIAttr() == null) {
			attr = new CellGUIAttr();
			attr.setCellEditorDef(new TextCellEditorDef());
			cell.setCellGUIAttr(attr);
		} else {
			cell.getCellGUIAttr().setCellEditorDef(new TextCellEditorDef());
		}
	}

	/** 以货币方式显示数据，精确到小数点后两位 */

	public static void setMoneyStyle(CellElement cell) {

		// Uses the same pattern as setCellNumberFormat, so 1234.5 shows as "1,234.50". The style
		// is read without a null check.
		DecimalFormat format = new DecimalFormat("#,##0.00");

		cell.setStyle(cell.getStyle().deriveFormat(format));
	}

	/**
	 * 设置单元格的数字格式
	 * 
	 * @param cell
	 *            CellElement
	 * @param pointCount
	 *            int
	 */

	public static void setNumberFormat(CellElement cell, int pointCount) {

		// Uses a fixed four-decimal pattern, so 1234.5 shows as "1,234.5000".
		DecimalFormat format = new DecimalFormat("#,##0.0000");

		cell.setStyle(cell.getStyle().deriveFormat(format));
	}	
	/**
	 * 设置单元格背景色
	 * 
	 * @param cell
	 *            CellElement
	 * @param color
	 *            Color
	 */
	public static void setBackground(CellElement cell, Color color) {
		Style style = cell.getStyle();
		style.deriveBackground(ColorBackground.getInstance(color));
		// The style comes from getStyle() without a null fallback. Only the background changes,
		// and the font and borders are kept.
		cell.setStyle(style.deriveBackground(ColorBackground.getInstance(color)));

	}

	/**
	 * 清除页脚
	 * 
	 * @param report
	 *            Report
	 */

	public static void clearPageNumberFooter(Report report) {
		// Puts a new, empty ReportHF at footer slot 0, which replaces whatever footer was there.
		ReportHF reportHF = new ReportHF();
		report.setFooter(0, reportHF);
	}
	
	/**
	 * 清除页眉页脚
	 * 
	 * @param report
	 *            Report
	 */
	public static void clearPageHeaderAndFooter(Report report) {
		// Clears both the footer and the header at slot 0 by putting a new, empty ReportHF in
		// each.
		report.setFooter(0, new ReportHF());
		report.setHeader(0, new ReportHF());
	}

	/**
	 * 添加页脚 页脚内容，例如：登记：×××× 占位置类型，左、中、右等 一个ReportHF的实例对象
	 * 
	 * @param report
	 *            Report 
	 * @param footerContent
	 *            String
	 * @param align
	 *            int
	 * @param reportHF
	 *            ReportHF
	 */

	public static void addPageFooter(Report report, String footerContent, int align, ReportHF reportHF) {
		// align 10, 20 and 30 pick the left, center and right sections. Any other value falls back
		// to center. All text uses a plain size-13 black font.
		if (align == 10) {
			reportHF.addLeftText(footerContent, FRFont.getInstance("", Font.PLAIN, 13,
					Color.BLACK));
		} else if (align == 20) {
			reportHF.addCenterText(footerContent, FRFont.getInstance("", Font.PLAIN, 13,
					Color.BLACK));
		} else if (align == 30) {
			reportHF.addRightText(footerContent, FRFont.getInstance("", Font.PLAIN, 13,
					Color.BLACK));
		} else {
			reportHF.addCenterText(footerContent, FRFont.getInstance("", Font.PLAIN, 13,
					Color.BLACK));
		}
		// The caller's ReportHF collects the text. Passing the same instance across several calls
		// builds one footer with several parts, and the footer is set again after each call.
		report.setFooter(0, reportHF);
	}

	/**
	 * 添加页眉 页眉内容，例如：会计为：×××× 占位置类型，左、中、右等 一个ReportHF的实例对象
	 * 
	 * @param report
	 *            Report
	 * @param headerContent
	 *            String
	 * @param align
	 *            int
	 * @param reportHF
	 *            ReportHF
	 */

	public static void addPageHeader(Report report, String headerContent, int align, ReportHF reportHF) {

		// Same alignment codes and font as addPageFooter, but the text goes into the header slot.
		if (align == 10) {
			reportHF.addLeftText(headerContent, FRFont.getInstance("", Font.PLAIN, 13,
					Color.BLACK));
		} else if (align == 20) {
			reportHF.addCenterText(headerContent, FRFont.getInstance("", Font.PLAIN, 13,
					Color.BLACK));
		} else if (align == 30) {
			reportHF.addRightText(headerContent, FRFont.getInstance("", Font.PLAIN, 13,
					Color.BLACK));
		} else {
			reportHF.addCenterText(headerContent, FRFont.getInstance("", Font.PLAIN, 13,
					Color.BLACK));
		}

		report.setHeader(0, reportHF);
	}

	/**
	 * 添加页脚的日期显示 占位置类型，左、中、右等 一个ReportHF的实例对象
	 * 
	 * @param report
	 *            Report
	 * @param align
	 *            int
	 * @param reportHF
	 *            ReportHF
	 */

	public static void addPageDateFooter(Report report, int align, ReportHF reportHF) {
		// The date shows as digits for year-month-day, for example four-digit year, then two-digit
		// month, then two-digit day, joined by hyphens.
		DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		if (align == 10) {
			reportHF.addLeftDate(FRFont.getInstance("", Font.PLAIN, 13, Color.BLACK),
					simpleDateFormat);
		} else if (align == 20) {
			reportHF.addCenterDate(FRFont.getInstance("", Font.PLAIN, 13, Color.BLACK),
					simpleDateFormat);
		} else if (align == 30) {
			reportHF.addRightDate(FRFont.getInstance("", Font.PLAIN, 13, Color.BLACK),
					simpleDateFormat);
		} else {
			reportHF.addCenterDate(FRFont.getInstance("", Font.PLAIN, 13, Color.BLACK),
					simpleDateFormat);
		}

		report.setFooter(0, reportHF);

	}

	/**
	 * 添加页眉的日期显示 占位置类型，左、中、右等 一个ReportHF的实例对象
	 * 
	 * @param report
	 *            Report
	 * @param align
	 *            int
	 * @param reportHF
	 *            ReportHF
	 */

	public static void addPageDateHeader(Report report, int align, ReportHF reportHF) {
		// Same as addPageDateFooter, but the date goes into header slot 0.
		DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		if (align == 10) {
			reportHF.addLeftDate(FRFont.getInstance("", Font.PLAIN, 13, Color.BLACK),
					simpleDateFormat);
		} else if (align == 20) {
			reportHF.addCenterDate(FRFont.getInstance("", Font.PLAIN, 13, Color.BLACK),
					simpleDateFormat);
		} else if (align == 30) {
			reportHF.addRightDate(FRFont.getInstance("", Font.PLAIN, 13, Color.BLACK),
					simpleDateFormat);
		} else {
			reportHF.addCenterDate(FRFont.getInstance("", Font.PLAIN, 13, Color.BLACK),
					simpleDateFormat);
		}
		report.setHeader(0, reportHF);

	}

	/**
	 * 添加页脚的页码数
	 * 
	 * @param report
	 *            Report
	 */

	public static void addPageNumberFooter(Report report) {

		// Always starts from a new ReportHF, so any existing footer is replaced. For page 3 of 10,
		// the centered text reads "第 3 页，共 10 页 ".
		ReportHF reportHF = new ReportHF();

		reportHF.addCenterText("第 ", FRFont.getInstance("", Font.PLAIN, 13, Color.BLACK));
		reportHF.addCenterPageNumber(FRFont.getInstance("", Font.PLAIN, 13, Color.BLACK));
		reportHF.addCenterText(" 页，共 ", FRFont.getInstance("", Font.PLAIN, 13, Color.BLACK));
		reportHF.addCenterNumberOfPage(FRFont.getInstance("", Font.PLAIN, 13, Color.BLACK));
		reportHF.addCenterText(" 页 ", FRFont.getInstance("", Font.PLAIN, 13, Color.BLACK));

		report.setFooter(0, reportHF);
	}

	/**
	 * 在页眉（headerLocation 为 11）或页脚处显示页码
	 * 
	 * @param report
	 *            Report
	 *    
	 */

	public static void addPageNumberFooterForPreview(Report report, int align, int headerLocation,ReportHF reportHF) {
		// headerLocation 11 sends the page number to the header, and any other value sends it to
		// the footer. Within each branch, align 10, 20 or 30 picks left, center or right.
		if (headerLocation == 11) {

			// If align is not 10, 20 or 30, nothing is added and the report's header or footer is
			// left unchanged.
			if (align == 10) {
				reportHF.addLeftText("第 ", FRFont.getInstance("", Font.PLAIN, 13,
						Color.BLACK));
				reportHF.addLeftPageNumber(FRFont.getInstance("", Font.PLAIN, 13, Color.BLACK));

				reportHF.addLeftText(" 页，共 ", FRFont.getInstance("", Font.PLAIN, 13,
						Color.BLACK));
				reportHF
						.addLeftNumberOfPage(FRFont.getInstance("", Font.PLAIN, 13, Color.BLACK));
				reportHF.addLeftText(" 页 ", FRFont.getInstance("", Font.PLAIN, 13,
						Color.BLACK));
				report.setHeader(0, reportHF);

			} else if (align == 20) {

				reportHF.addCenterText("第 ", FRFont.getInstance("", Font.PLAIN, 13,
						Color.BLACK));
				reportHF.addCenterPageNumber(FRFont.getInstance("", Font.PLAIN, 13, Color.BLACK));
				reportHF.addCenterText(" 页，共 ", FRFont.getInstance("", Font.PLAIN, 13,
						Color.BLACK));
				reportHF.addCenterNumberOfPage(FRFont.getInstance("", Font.PLAIN, 13,
						Color.BLACK));
				reportHF.addCenterText(" 页 ", FRFont.getInstance("", Font.PLAIN, 13,
						Color.BLACK));
				report.setHeader(0, reportHF);
			} else if (align == 30) {
				reportHF.addRightText("第 ", FRFont.getInstance("", Font.PLAIN, 13, Color.BLACK));
				reportHF.addRightPageNumber(FRFont.getInstance("", Font.PLAIN, 13, Color.BLACK));
				reportHF.addRightText(" 页，共 ", FRFont.getInstance("", Font.PLAIN, 13,
						Color.BLACK));
				reportHF.addRightNumberOfPage(FRFont.getInstance("", Font.PLAIN, 13,
						Color.BLACK));
				reportHF.addRightText(" 页 ", FRFont.getInstance("", Font.PLAIN, 13,
						Color.BLACK));
				report.setHeader(0, reportHF);
			}
		} else {

			// The footer branch builds the same five-part page text as the header branch, in the
			// same order, but stores it in footer slot 0.
			if (align == 10) {
				reportHF.addLeftText("第 ", FRFont.getInstance("", Font.PLAIN, 13,
						Color.BLACK));
				reportHF.addLeftPageNumber(FRFont.getInstance("", Font.PLAIN, 13, Color.BLACK));

				reportHF.addLeftText(" 页，共 ", FRFont.getInstance("", Font.PLAIN, 13,
						Color.BLACK));
				reportHF
						.addLeftNumberOfPage(FRFont.getInstance("", Font.PLAIN, 13, Color.BLACK));
				reportHF.addLeftText(" 页 ", FRFont.getInstance("", Font.PLAIN, 13,
						Color.BLACK));
				report.setFooter(0, reportHF);

			} else if (align == 20) {

				reportHF.addCenterText("第 ", FRFont.getInstance("", Font.PLAIN, 13,
						Color.BLACK));
				reportHF.addCenterPageNumber(FRFont.getInstance("", Font.PLAIN, 13, Color.BLACK));
				reportHF.addCenterText(" 页，共 ", FRFont.getInstance("", Font.PLAIN, 13,
						Color.BLACK));
				reportHF.addCenterNumberOfPage(FRFont.getInstance("", Font.PLAIN, 13,
						Color.BLACK));
				reportHF.addCenterText(" 页 ", FRFont.getInstance("", Font.PLAIN, 13,
						Color.BLACK));
				report.setFooter(0, reportHF);
			} else if (align == 30) {
				reportHF.addRightText("第 ", FRFont.getInstance("", Font.PLAIN, 13, Color.BLACK));
				reportHF.addRightPageNumber(FRFont.getInstance("", Font.PLAIN, 13, Color.BLACK));
				reportHF.addRightText(" 页，共 ", FRFont.getInstance("", Font.PLAIN, 13,
						Color.BLACK));
				reportHF.addRightNumberOfPage(FRFont.getInstance("", Font.PLAIN, 13,
						Color.BLACK));
				reportHF.addRightText(" 页 ", FRFont.getInstance("", Font.PLAIN, 13,
						Color.BLACK));
				report.setFooter(0, reportHF);
			}

		}

	}

	/**
	 * 移除某个JWorkSheet的输入映射
	 * 
	 * @param jWorkSheet
	 *            JWorkSheet
	 */

	public static void removeJWorkSheetInputMap(JWorkSheet jWorkSheet) {
		// Clears the worksheet's ActionMap, which removes every action, copy included.
		jWorkSheet.getActionMap().clear();
	}

	/**
	 * 移除某个JWorkSheet的输入映射,copy不能移除
	 * 
	 * @param jWorkSheet
	 *            JWorkSheet
	 */

	public static void removeInputMapExceptCopy(JWorkSheet jWorkSheet) {
		// 先取键的快照，避免边删除边遍历时跳过键
		Object[] keys = jWorkSheet.getActionMap().allKeys();
		// allKeys() can return null when nothing is bound, so the method stops early.
		if (keys == null) {
			return;
		}
		for (int i = 0; i < keys.length; i++) {
			Object obj = keys[i];

			// Every key except "copy" is removed, so the copy action is the only one left in this
			// map.
			if (!obj.equals("copy")) {
				jWorkSheet.getActionMap().remove(obj);
			}

		}
	}
	
	
	
	/**
	 * 设置重复行
	 * 
	 * @param report
	 *            WorkSheet
	 */

	public static void setRepeatRow(WorkSheet report, int from, int to) {

		// Sets the worksheet's repeated-row range to run from `from` to `to`.
		report.setPageRowHeaderFrom(from);
		report.setPageRowHeaderTo(to);
	}

	

	/**
	 * 显示JWorkSheet所含报表的页面设置对话框
	 * 
	 * @param jWorkSheet
	 *            JWorkSheet
	 * @param reportId
	 *            String
	 * @param isLoadUserDefineSetting
	 *            boolean
	 */

	public static void showFRPageSetupDialog(JWorkSheet jWorkSheet, String reportId,
			boolean isLoadUserDefineSetting) {
		// Uses the worksheet component itself as the dialog's parent and repaint target, and
		// passes in the report it displays.
		showFRPageSetupDialog(jWorkSheet, jWorkSheet.getReport(), reportId,
				isLoadUserDefineSetting);
	}

	/**
	 * 显示报表的页面设置信息 确认后保存设置
	 * 
	 * @param component
	 *            Component
	 * @param report
	 *            Report
	 * @param templateId
	 *            String
	 * @param isLoadUserDefineSetting
	 *            boolean 是否使用用户的自定义设置
	 */

	public static void showFRPageSetupDialog(Component component, Report report, String templateId,
			boolean isLoadUserDefineSetting) {

		// The dialog is parented to the window that contains the component.
		FZPageSetupDialog pageSetupDialog = FZPageSetupDialog.showFZWindow(SwingUtilities.getWindowAncestor(component));
		// Stored settings are loaded into the report before populate, so the dialog opens with
		// them. The report keeps those loaded settings even if the dialog is not confirmed.
		loadReportConfig(report, templateId, isLoadUserDefineSetting);
		pageSetupDialog.populate(report);
		pageSetupDialog.setVisible(true);
		int returnValue = pageSetupDialog.getReturnValue();
		// Only a return value of 0 copies the dialog's values back into the report, repaints the
		// component and saves the settings.
		if (returnValue == 0) {
			pageSetupDialog.update(report);
			component.repaint();
			saveReportConfig(report, templateId, isLoadUserDefineSetting);
		}
	}

	/**
	 * 读取报表设置
	 * 
	 * @param report
	 *            Report
	 * @param templateId
	 *            String
	 * @param isLoadUserDefineSetting
	 *            boolean
	 */

	public static void loadReportConfig(Report report, String templateId,
			boolean isLoadUserDefineSetting) {
		// The store is keyed by templateId and the fixed report type.
		LocalCatchManager localCatchManager = new LocalCatchManager(templateId,
				REPORT_TYPE_1_FIX_PRINT);
		ReportParameterBean xMLable = new ReportParameterBean();
		// The user variant prefixes the template ID with the user ID: user "u1" and template "T9"
		// give "u1T9". saveReportConfig builds the same ID, so saved settings are found again.
		if (isLoadUserDefineSetting) {
			xMLable.setReportID(Global.getUserId() + templateId);
		} else {
			xMLable.setReportID(templateId);
		}
		xMLable.setReportType(REPORT_TYPE_1_FIX_PRINT);
		report.setXMLable(xMLable);
				
		// The ReportParameterBean is attached to the report before load is called.
		localCatchManager.load(report);
	}

	/**
	 * 保存当前报表设置
	 * 
	 * @param report
	 *            Report
	 * @param templateId
	 *            String
	 * @param isLoadUserDefineSetting
	 *            boolean
	 */
	public static void saveReportConfig(Report report, String templateId,
			boolean isLoadUserDefineSetting) {
		// Builds the same store key and report ID as loadReportConfig, so that a later load finds
		// what this saves.
		LocalCatchManager localCatchManager = new LocalCatchManager(templateId,
				REPORT_TYPE_1_FIX_PRINT);
		ReportParameterBean xMLable = new ReportParameterBean();

		if (isLoadUserDefineSetting) {
			xMLable.setReportID(Global.getUserId() + templateId);
		} else {
			xMLable.setReportID(templateId);
		}

		xMLable.setReportType(REPORT_TYPE_1_FIX_PRINT);
		report.setXMLable(xMLable);
		localCatchManager.save(report);

	}
	
	/**
	 * 窗口全屏显示 在windows和其他系统下的实现方式不同
	 * 
	 * @param win
	 *            Window
	 */

	public static void setWindowFullScreen(Window win) {
		// Sizes the window to the full screen width and a reduced height. The offsets differ
		// between Windows and other systems.
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		if (OperatingSystem.isWindows()) {
			win.setLocation(0, 0);
			// On a 1920×1080 screen the window goes to (0,0) and is 1920×1052. On other systems it
			// goes to (5,23) and is 1920×1024.
			win.setSize(dim.width, dim.height - 28);
		} else {
			win.setLocation(5, 23);
			win.setSize(dim.width, dim.height - 56);
		}
	}

	/**
	 * 将单元格设置反馈型
	 * 
	 * @param cell
	 *            CellElement
	 * @param direction
	 *            int
	 */

	public static void setCellEditableState(CellElement cell, int direction) {

		// Sets editable state 2 on the cell's GUI attribute, creating and attaching a new
		// attribute when the cell has none.
		if (cell.getCellGUIAttr() == null) {
			CellGUIAttr attr = new CellGUIAttr();
			attr.setEditableState(2);
			cell.setCellGUIAttr(attr);
		} else {
			cell.getCellGUIAttr().setEditableState(2);
		}

	}
	/**
	 * 设置整个表格字体加粗并设置颜色
	 * 
	 * @param workSheet
	 *            WorkSheet
	 */

	public static void setAllBoldWithColor(WorkSheet workSheet, int startCol, int startRow, int colCount, int rowCount, Color color) {
		// Walks the same half-open rectangle as setAllBold and creates missing cells.
		for (int x = startCol; x < colCount + startCol; x++) {
			for (int y = startRow; y < rowCount + startRow; y++) {
				CellElement cellElement = workSheet.getCellElement(x, y);
				if (cellElement == null) {
					cellElement = new CellElement(x, y);
					workSheet.addCellElement(cellElement);
				}
				Style style = cellElement.getStyle();

				if (style == null) {
					style = Style.getInstance();
				}

				// Builds a bold 宋体 size-12 font, applies the given foreground color to it, and
				// uses it to replace the cell's whole font.
				Style fontStyle = style.deriveFRFont(FRFont.getInstance("宋体", Font.BOLD, 12).applyForeground(color));
				cellElement.setStyle(fontStyle);
			}
		}
	}
}
