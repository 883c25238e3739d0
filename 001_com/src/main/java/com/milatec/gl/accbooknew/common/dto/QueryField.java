/*
 * Serializable bean for one accounting element of a book condition, holding its identity (id,
 * dataSource), display name, condition values (code, value), level settings and five boolean
 * flags. The seven-argument constructor sets identity, code, level and the selected and source
 * flags; the eight-argument one chains to it and adds showLevelNum. Fields neither constructor
 * sets keep Java defaults: value stays null, and visible, levelSum and showEleCode stay false.
 * toString returns just the name, so anything that renders these objects through toString shows
 * the display name.
 */
package com.milatec.gl.accbooknew.common.dto;

import java.io.Serializable;

/**
 * 帐簿条件中的一个核算要素(查询、分组、汇总、显示项)。
 * id/dataSource 为要素编码(如 AS、SUMMARY), name 为显示名, code/value 为条件值,
 * levelNum 为级次(0、-1 表示不限级次), showLevelNum 为显示级次(-1 末级、-2 带缩进)。
 */
public class QueryField implements Serializable {

	/**
	 * Fixed so serialized instances stay readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;

	private String id;

	private String name;

	private String dataSource;

	private String code;

	private String value;

	private int levelNum;

	private int showLevelNum;

	private boolean selected;

	private boolean visible;

	private boolean levelSum;

	private boolean showEleCode;

	private boolean sourceFlag;

	public QueryField() {
	}

	public QueryField(String id, String dataSource, String name, String code,
			int levelNum, boolean selected, boolean sourceFlag) {
		this.id = id;
		this.dataSource = dataSource;
		this.name = name;
		this.code = code;
		this.levelNum = levelNum;
		this.selected = selected;
		this.sourceFlag = sourceFlag;
	}

	/**
	 * Chains to the seven-argument constructor so both share one assignment path, then sets the
	 * display level only it takes; with the other constructors showLevelNum stays 0.
	 */
	public QueryField(String id, String dataSource, String name, String code,
			int levelNum, boolean selected, boolean sourceFlag, int showLevelNum) {
		this(id, dataSource, name, code, levelNum, selected, sourceFlag);
		this.showLevelNum = showLevelNum;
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

	public int getLevelNum() {
		return levelNum;
	}

	public void setLevelNum(int levelNum) {
		this.levelNum = levelNum;
	}

	public int getShowLevelNum() {
		return showLevelNum;
	}

	public void setShowLevelNum(int showLevelNum) {
		this.showLevelNum = showLevelNum;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isLevelSum() {
		return levelSum;
	}

	public void setLevelSum(boolean levelSum) {
		this.levelSum = levelSum;
	}

	public boolean isShowEleCode() {
		return showEleCode;
	}

	public void setShowEleCode(boolean showEleCode) {
		this.showEleCode = showEleCode;
	}

	public boolean isSourceFlag() {
		return sourceFlag;
	}

	public void setSourceFlag(boolean sourceFlag) {
		this.sourceFlag = sourceFlag;
	}

	/**
	 * Returns null when no name was set, and string concatenation then shows the text "null".
	 */
	public String toString() {
		return name;
	}
}
