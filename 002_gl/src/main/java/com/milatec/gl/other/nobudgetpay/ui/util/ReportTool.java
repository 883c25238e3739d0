/*
 * Helpers that restyle a single report cell in place. Each method reads the cell's current Style,
 * derives a changed copy step by step, and stores the result back with setStyle, so settings the
 * method does not touch are kept. The border helpers fall back to a default Style when the cell
 * has none, and setCellEditable does the same for the cell's GUI attributes. numtochinese hands
 * money text to MoneyUtil for conversion to Chinese.
 */
package com.milatec.gl.other.nobudgetpay.ui.util;

import com.fr.base.FRFont;
import com.fr.base.Style;
import com.fr.base.background.ColorBackground;
import com.fr.report.CellElement;
import com.fr.report.cellElement.CellGUIAttr;
import com.milatec.gl.core.util.MoneyUtil;

import java.awt.Color;

/**
 * 报表工具类
 * 主要用来设置报表中单元格元素的样式及属性
 */
public class ReportTool {
	/**
	 * 设置单元格垂直和水平方向居中
	 * @param cell
	 */
	public static void setCellVerticalAndCenter(CellElement cell) {
		Style style = cell.getStyle();
		// Each derive call returns a new Style, which is why the result is reassigned; the cell
		// itself changes only at setStyle.
		style = style.deriveVerticalText(1);
		style = style.deriveHorizontalAlignment(0);
	    cell.setStyle(style);
	}
	/**
	 * 设置单元格值的位置
	 * @param cell 单元格
	 * @param horizontal_alignment 水平对齐方式
	 */
	public static void setCellValueLocation(CellElement cell,int horizontal_alignment) {
		Style style = cell.getStyle();
		cell.setStyle(style.deriveHorizontalAlignment(horizontal_alignment));
	}
	/**
	 * 设置单元格背景颜色
	 * @param cell
	 * @param color
	 */
	public static void setCellBackGroundColor(CellElement cell,Color color) {
		Style style = cell.getStyle();
		cell.setStyle(style.deriveBackground(ColorBackground.getInstance(color)));
	}
	/**
	 * 设置单元格值的位置和格子线的类型
	 * @param cell
	 * @param location
	 */
	public static void setCellLineAndLocation(CellElement cell,int location){
		Style style = cell.getStyle();
		// A cell without a style gets a default instance, so the border calls below have something
		// to derive from.
		if(null == style) {
            style = Style.getInstance();
        }
		style = style.deriveHorizontalAlignment(location);
    	// All four borders get the same line type, and each side keeps its current color.
    	style = style.deriveBorderTop(0x1,style.getBorderTopColor());
	    style = style.deriveBorderBottom(0x1,style.getBorderBottomColor());
	    style = style.deriveBorderLeft(0x1,style.getBorderLeftColor());
	    style = style.deriveBorderRight(0x1,style.getBorderRightColor());
    	cell.setStyle(style);
    }
	/**
	 * 设置单元格格子线的类型
	 * @param cell
	 */
	public static void setCellLine(CellElement cell){
		Style style = cell.getStyle();
		if(null == style) {
            style = Style.getInstance();
        }
    	style = style.deriveBorderTop(0x1,style.getBorderTopColor());
	    style = style.deriveBorderBottom(0x1,style.getBorderBottomColor());
	    style = style.deriveBorderLeft(0x1,style.getBorderLeftColor());
	    style = style.deriveBorderRight(0x1,style.getBorderRightColor());
    	cell.setStyle(style);
    }
	/**
	 * 按需设置单元格值的位置和各边格子线
	 * @param cell
	 */
	public static void isOrSetCellLineAndLoaction(CellElement cell,int location,boolean is_top,boolean is_bottom,boolean is_left,boolean is_right){
		Style style = cell.getStyle();
		if(null == style) {
            style = Style.getInstance();
        }
		if(location != -1) { // -1 表示不改变水平对齐方式
			style = style.deriveHorizontalAlignment(location);
		}
		// Each side flag is applied independently, e.g. is_top and is_bottom true with the others
		// false adds only those two lines and leaves the left and right borders as they were.
		if(is_top) {
			style = style.deriveBorderTop(0x1,style.getBorderTopColor());
		}
		if(is_bottom) {
			style = style.deriveBorderBottom(0x1,style.getBorderBottomColor());
		}
		if(is_left) {
			style = style.deriveBorderLeft(0x1,style.getBorderLeftColor());
		}
		if(is_right) {
			style = style.deriveBorderRight(0x1,style.getBorderRightColor());
		}
    	cell.setStyle(style);
    }
	/**
	 * 设置单元格字体的设置
	 * @param cell
	 * @param fontName 字体  如宋体
	 * @param style 类型
	 * @param size 字体大小
	 */
	public static void setCellFontSetting(CellElement cell,String fontName,int style,int size) {
		Style styleNew = cell.getStyle();
		styleNew.deriveFRFont(FRFont.getInstance(fontName, style, size));
	}
	/**
	 * 设置单元格是否可以编辑
	 * @param cell
	 * @param isEditable
	 */
	public static void setCellEditable(CellElement cell,boolean isEditable) {
		CellGUIAttr attr = cell.getCellGUIAttr();
		// An existing attribute object is reused so its other settings survive; a new one is
		// created only when the cell has none.
		if (null == attr)
			attr = new CellGUIAttr();
		attr.setEditable(isEditable);
		// Visibility and print content are forced on whatever they were before, so calling this
		// also un-hides a hidden cell.
		attr.setVisible(true);
		attr.setPrintContent(true);
		cell.setCellGUIAttr(attr);
	}
	public static void main(String[] args) {
		// Prints the Chinese conversion of a sample amount for a quick manual check.
		System.out.println(numtochinese("123.00"));
	}
	public String transCharacter(String num){
		return null;
	}
	/**
	 * 数字转中文
	 * @param input
	 * @return
	 */
	public static String numtochinese(String input){
		// Delegates entirely to MoneyUtil.getCNMoney, passing the input unchanged.
		return MoneyUtil.getCNMoney(input);
	}
}
