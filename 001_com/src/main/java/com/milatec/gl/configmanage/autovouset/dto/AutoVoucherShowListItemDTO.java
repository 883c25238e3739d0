/*
 * Plain bean for one field row of an auto-transfer rule. The flags are ints rather than booleans,
 * so a new item has isChecked 0, isElement 0 and level 0 until set.
 */
package com.milatec.gl.configmanage.autovouset.dto;

/**
 * 自动转账规则中的一个字段(单据主表或明细表的一列、或会计模板中要素的缺省值)。
 * columnId 为字段(要素)编码, columnName 为显示名; isChecked 为是否选用(1/0),
 * isElement 为是否核算要素(1/0), level 为要素显示级次(-99 不显示);
 * defaultId/defaultCode 为模板中该要素的缺省值。
 */
public class AutoVoucherShowListItemDTO {
	private String columnId;

	private String columnName;

	/**
	 * Stays 0 until set, so a freshly made item counts as not chosen.
	 */
	private int isChecked;

	private int isElement;

	private int level;

	private String defaultId;

	private String defaultCode;

	public String getColumnId() {
		return columnId;
	}

	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	/**
	 * Named getIsChecked, so the bean property is "isChecked" with an int type, not a boolean
	 * "checked".
	 */
	public int getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(int isChecked) {
		this.isChecked = isChecked;
	}

	public int getIsElement() {
		return isElement;
	}

	public void setIsElement(int isElement) {
		this.isElement = isElement;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getDefaultId() {
		return defaultId;
	}

	public void setDefaultId(String defaultId) {
		this.defaultId = defaultId;
	}

	public String getDefaultCode() {
		return defaultCode;
	}

	public void setDefaultCode(String defaultCode) {
		this.defaultCode = defaultCode;
	}
}
