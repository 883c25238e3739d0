/*
 * Describes how an account book page is laid out for printing: formats for the main title,
 * sub-title, table header, table body and each column, the footer items for manager, date, maker
 * and page number, and integer switches for overlong summary text, rows and columns per page, and
 * blank row or column filling. The integer switches take the public constants declared at the top.
 * Values come in through the fourteen-argument constructor or through the setters and are read
 * back through the getters; the class performs no layout itself.
 */
package com.milatec.gl.accbook.dto;

import java.io.Serializable;
import java.lang.reflect.Method;

public class AccBookFormat implements Serializable {

	/**
	 * A fixed serial version keeps stored formats readable as long as the field set stays the
	 * same.
	 */
	private static final long serialVersionUID = 3587257724987444463L;

	// 是否填补空行
	public static final int FILL_BLANK_ROW = 1;
	/**
	 * FILL_BLANK_ROW and NO_FILL_BLANK_ROW are the values for fillBlankRow; FILL_BLANK_COL and
	 * NO_FILL_BLANK_COL below serve fillBlankCol the same way.
	 */
	public static final int NO_FILL_BLANK_ROW = 0;
	// 当摘要过长时的处理方式
	public static final int TOO_LONG_SINGLE = 0;
	/**
	 * These TOO_LONG values, together with TOO_LONG_SINGLE above, are the choices for textTooLong.
	 */
	public static final int TOO_LONG_REMOVE = 1;
	public static final int TOO_LONG_IGNORE = 2;
	public static final int FILL_BLANK_COL = 1;
	public static final int NO_FILL_BLANK_COL = 0;

	private PageFormat headFormat; // 大标题格式
	private PageFormat subHeadFormat; // 小标题格式
	private PageFormat tableTitleFormat; // 表头格式
	private PageFormat tableContentFormat; // 表内容格式
	/**
	 * One PageFormat per column, held by reference, so later changes to the caller's array show up
	 * here.
	 */
	private PageFormat[] columnWidth; // 列宽格式
	private PageInfo accountManager; // 主管
	private PageInfo date; // 日期
	private PageInfo maker; // 制表人
	private PageInfo pageNumber; // 页码

	/**
	 * Defaults to 0, which equals TOO_LONG_SINGLE, when set by neither the constructor nor the
	 * setter.
	 */
	private int textTooLong; // 当文字摘要较长占两列时的处理方式:TOO_LONG_SINGLE--单占一
							 // 行；
							 // TOO_LONG_REMOVE--空格换行；TOO_LONG_IGNORE--忽略
	private int pageRow; // 单页行数
	private int fillBlankRow; // 是否补填空白行
	private int fillBlankCol; // 是否补填空白列
	private int pageCol; // 单页列宽

	// 主管人名称
	private String acccountManagerName = "";

	// 制表人名称
	private String accountMakerName = "";

	// accbook老报表功能：其他标题值
	private String accBookPageNumberValue = "";

	/**
	 * Leaves every PageFormat and PageInfo null and every int 0, so textTooLong is
	 * TOO_LONG_SINGLE, both fill flags are the NO_FILL values, pageRow is 0, and the three name
	 * strings stay "".
	 */
	public AccBookFormat() {
	}

	/*---------------------------主管人名称---------------------*/
	public void setAccountManagerName(String string) {
		acccountManagerName = string;
	}

	public String getAccountManagerName() {
		return acccountManagerName;
	}

	/*---------------------------制表人名称---------------------*/
	public void setAccountMakerName(String string) {
		accountMakerName = string;
	}

	public String getAccountMakerName() {
		return accountMakerName;
	}

	/*-----Begin------------accbook老报表功能：打印页码，其他标题值----------*/

	public void setAccBookPageNumberValue(String accBookPageNumberValue) {
		this.accBookPageNumberValue = accBookPageNumberValue;
	}

	public String getAccBookPageNumberValue() {
		return accBookPageNumberValue;
	}

	/*-----End------------accbook老报表功能：打印页码，其他标题值----------*/

	public AccBookFormat(PageFormat headFormat, PageFormat subHeadFormat,
			PageFormat tableTitleFormat, PageFormat tableContentFormat,
			PageFormat[] columnWidth, PageInfo accountManager, PageInfo date,
			PageInfo maker, PageInfo pageNumber, int textTooLong, int pageRow,
			int isFillBlankRow, int fillBlankCol, int pageCol) {
		// Each argument is stored by reference in the same order as the parameters, with
		// isFillBlankRow going into fillBlankRow; no int is checked against the declared
		// constants.
		this.headFormat = headFormat;
		this.subHeadFormat = subHeadFormat;
		this.tableTitleFormat = tableTitleFormat;
		this.tableContentFormat = tableContentFormat;
		this.columnWidth = columnWidth;
		this.accountManager = accountManager;
		this.date = date;
		this.maker = maker;
		this.pageNumber = pageNumber;
		this.textTooLong = textTooLong;
		this.pageRow = pageRow;
		this.fillBlankRow = isFillBlankRow;
		this.fillBlankCol = fillBlankCol;
		this.pageCol = pageCol;
	}

	public PageInfo getAccountManager() {
		return accountManager;
	}

	public void setAccountManager(PageInfo info) {
		accountManager = info;
	}

	public PageFormat[] getColumnWidth() {
		return columnWidth;
	}

	public void setColumnWidth(PageFormat[] formats) {
		columnWidth = formats;
	}

	public PageInfo getDate() {
		return date;
	}

	public void setDate(PageInfo info) {
		date = info;
	}

	public int getFillBlankRow() {
		return fillBlankRow;
	}

	public void setFillBlankRow(int isFillBlankRow) {
		this.fillBlankRow = isFillBlankRow;
	}

	public PageInfo getMaker() {
		return maker;
	}

	public void setMaker(PageInfo maker) {
		this.maker = maker;
	}

	public PageInfo getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(PageInfo pageNumber) {
		this.pageNumber = pageNumber;
	}

	public int getPageRow() {
		return pageRow;
	}

	public void setPageRow(int pageRow) {
		this.pageRow = pageRow;
	}

	public int getTextTooLong() {
		return textTooLong;
	}

	public void setTextTooLong(int textTooLong) {
		this.textTooLong = textTooLong;
	}

	public PageFormat getHeadFormat() {
		return headFormat;
	}

	public void setHeadFormat(PageFormat headFormat) {
		this.headFormat = headFormat;
	}

	public PageFormat getSubHeadFormat() {
		return subHeadFormat;
	}

	public void setSubHeadFormat(PageFormat subHeadFormat) {
		this.subHeadFormat = subHeadFormat;
	}

	public PageFormat getTableContentFormat() {
		return tableContentFormat;
	}

	public void setTableContentFormat(PageFormat tableContentFormat) {
		this.tableContentFormat = tableContentFormat;
	}

	public PageFormat getTableTitleFormat() {
		return tableTitleFormat;
	}

	public void setTableTitleFormat(PageFormat tableTitleFormat) {
		this.tableTitleFormat = tableTitleFormat;
	}


	public void setFillBlankCol(int fillBlankCol) {
		this.fillBlankCol = fillBlankCol;
	}

	public int getFillBlankCol() {
		return fillBlankCol;
	}

	public void setPageCol(int pageCol) {
		this.pageCol = pageCol;
	}

	public int getPageCol() {
		return pageCol;
	}

	/**
	 * Small standalone check that setTextTooLong can be found and called by reflection with an int
	 * parameter.
	 */
	public static void main(String[] args) {
		try {
			AccBookFormat f = new AccBookFormat();
			Method method;
			method = AccBookFormat.class.getMethod("setTextTooLong",
					new Class[] { int.class });
			// new Integer("1") parses the text to 1, and Method.invoke unboxes it for the int
			// parameter, so the next line prints f.getTextTooLong()=1; any reflection failure is
			// caught and its stack trace printed.
			method.invoke(f, new Object[] { new Integer("1") });
			System.out.println("f.getTextTooLong()=" + f.getTextTooLong());
			System.out.println("method.getName()=" + method.getName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
