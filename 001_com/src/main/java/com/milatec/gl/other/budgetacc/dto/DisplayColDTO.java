/*
 * Describes one display column of an electronic account book: the COL_i tag that ties it to a SQL
 * field, its caption, money expression, extra SQL condition, child column and summing mode. Only
 * getAndSql adds behaviour beyond plain storage.
 */
package com.milatec.gl.other.budgetacc.dto;

public class DisplayColDTO {
	private String colOrder; // 连接本显示列标识，即本显示列对应到sql语句中的每一个字段COL_i。

	private String colName; // 显示列在电子帐簿界面上显示的名称

	private String moneyExpression; // 此列对应的表达式

	private String andSql;// 附加的sql条件

	private String childCol;// 子列

	/**
	 * Starts as "0", so a column whose setter is never called reports "0" rather than null.
	 */
	private String sumManner = "0";

	public String getChildCol() {
		return childCol;
	}

	public void setChildCol(String childCol) {
		this.childCol = childCol;
	}

	public String getColName() {
		return colName;
	}

	public void setColName(String colName) {
		this.colName = colName;
	}

	public String getColOrder() {
		return colOrder;
	}

	public void setColOrder(String colOrder) {
		this.colOrder = colOrder;
	}

	public String getMoneyExpression() {
		return moneyExpression;
	}

	public void setMoneyExpression(String moneyExpression) {
		this.moneyExpression = moneyExpression;
	}

	public String getAndSql() {
		// Turns null into "" and stores it, so the result can be concatenated into SQL without a
		// null check. Later reads of the field also see "".
		if (andSql == null)
			andSql = "";
		return andSql;
	}

	public void setAndSql(String andSql) {
		this.andSql = andSql;
	}

	public void setSumManner(String sumManner) {
		this.sumManner = sumManner;
	}

	public String getSumManner() {
		return sumManner;
	}
}
