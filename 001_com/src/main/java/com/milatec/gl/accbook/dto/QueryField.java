package com.milatec.gl.accbook.dto;

/**
 * 账簿的一个查询/分组要素：要素（id、数据来源）、名称、级次、是否选中，以及查询时给定的编码和值。
 * <p>
 * The condition XML is written from the declared fields through their public accessors (a
 * boolean field through the method of its own name) and read back by these names, so the fields
 * keep these names and no static field is declared here.
 */
public class QueryField {

	private String id; // 要素编码，如 AS、EN

	private String name; // 要素名称

	private String dataSource; // 数据来源（要素编码）

	private int levelNum; // 级次，0为不限

	private boolean isSelected; // 是否选中

	private boolean isSourceFlag; // 是否为查询面板上给定的源查询字段

	private String code; // 选定的要素编码（多选时为 '01','02' 形式）

	private String value; // 选定的值

	private int showLevelNum; // 显示级次

	private boolean isVisible; // 是否显示

	public QueryField() {
	}

	public QueryField(String id, String dataSource, String name, String code, int levelNum,
			boolean isSelected, boolean isSourceFlag) {
		this.id = id;
		this.dataSource = dataSource;
		this.name = name;
		this.code = code;
		this.levelNum = levelNum;
		this.isSelected = isSelected;
		this.isSourceFlag = isSourceFlag;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDataSource() {
		return dataSource;
	}

	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

	public int getLevelNum() {
		return levelNum;
	}

	public void setLevelNum(int levelNum) {
		this.levelNum = levelNum;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public boolean isSourceFlag() {
		return isSourceFlag;
	}

	public void setSource(boolean isSourceFlag) {
		this.isSourceFlag = isSourceFlag;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getShowLevelNum() {
		return showLevelNum;
	}

	public void setShowLevelNum(int showLevelNum) {
		this.showLevelNum = showLevelNum;
	}

	public boolean isVisible() {
		return isVisible;
	}

	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}

	/**
	 * The field as a condition to append to a where clause: " and en_code like '101%'" for one
	 * code (its subordinate codes included), " and en_code in ('101','102')" for a multiple
	 * choice; "" when no code is given.
	 */
	public String toString() {
		String ele = dataSource != null && dataSource.length() > 0 ? dataSource : id;
		String c = code != null && code.length() > 0 ? code : value;
		if (ele == null || c == null || c.length() == 0) {
			return "";
		}
		String column = ele.toLowerCase() + "_code";
		if (c.startsWith("'")) {
			return " and " + column + " in (" + c + ")";
		}
		return " and " + column + " like '" + c.replaceAll("'", "''") + "%'";
	}
}
