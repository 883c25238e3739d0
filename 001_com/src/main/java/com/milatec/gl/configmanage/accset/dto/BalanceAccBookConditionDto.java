/*
 * Stores the balance report's conditions in real fields. These cover identity, the negative-red
 * and balance-switch flags, the detail-only and multi-column choices, the filter condition,
 * current-level code display, the group and query lists, both SQL fragments, assist-balance mode,
 * rows, fill space and money unit. It does not override summaryFields or the date-or-period query
 * accessors, so those still return the base placeholders: null, query type "0" and empty strings.
 * isShowZero is pinned to false.
 */
package com.milatec.gl.configmanage.accset.dto;

import java.util.ArrayList;
import java.util.List;

public class BalanceAccBookConditionDto extends AccBookCommonConditionDto {

    private int moneyUnit = 1;
    public void setMoneyUnit(int moneyUnit){this.moneyUnit = moneyUnit;};
    public int getMoneyUnit(){return this.moneyUnit;};

    private String conditionID;
    //效果类型
    private String conditionType;
    //效果名称
    private String conditionName;
    //参数
    private boolean isShowNegativeRed;//是否显示负数为红字
    //是否发生额代替余额
    private boolean isChangeBalance;
    //是否只显示明细
    private boolean isShowDetailOnly = true;
    //是否在余额表中显示一级科目
    private boolean isShowMultiColumnsInBalanceTable = false;
    //是否过滤无余额科目、无余额无发生额的科目
    private int filterCondition = 0;
    //是否显示当前级别的科目
    private boolean isShowCurLevelCode = false;

    /**
     * Both lists start empty rather than null; their setters store the caller's list object
     * itself, so a null argument makes the getter return null.
     */
    private List groupFields = new ArrayList();
    private List queryFields = new ArrayList();

    /**
     * Both SQL strings start empty, so getAdvancedSql and getEleSql return an empty string rather
     * than null until a caller sets null.
     */
    private String advancedSql = "";
    private String eleSql = "";

    //辅助余额显示方式
    private int assistBalanceWay;
    
    //设置单位行数
    private int rows = 0;
    //设置填补空间
    private int fillSpace = 0;
    
    

    public int getAssistBalanceWay() {
		return assistBalanceWay;
	}

	public void setAssistBalanceWay(int assistBalanceWay) {
		this.assistBalanceWay = assistBalanceWay;
	}

	public String getConditionName() {
        return this.conditionName;
    }

    public void setConditionName(String tempConditionName) {
        conditionName = tempConditionName;
    }

    public String getConditionID() {
        return this.conditionID;
    }

    public void setConditionID(String tempConditionID) {
        conditionID = tempConditionID;
    }

    public String getConditionType() {
        return this.conditionType;
    }

    public void setConditionType(String tempConditionType) {
        conditionType = tempConditionType;
    }

    public void setIsChangeBalance(boolean isChangeBalance) {
        this.isChangeBalance = isChangeBalance;
    }

    public boolean isShowNegativeRed() {
        return this.isShowNegativeRed;
    }

    public boolean getIsChangeBalance() {
        return this.isChangeBalance;
    }
    //发生额/余额切换
    public boolean isChangeBalance(){return this.isChangeBalance;};

    public void setIsShowNegativeRed(boolean isShowNegativeRed) {
        this.isShowNegativeRed = isShowNegativeRed;
    }

    public boolean getIsShowNegativeRed() {
        return this.isShowNegativeRed;
    }

    /**
     * isShowDetailOnly starts true here, while AccountBillConditionDto and FmAccBookConditionDto
     * return a fixed false. So a fresh balance condition reports detail-only until this setter is
     * called with false.
     */
    public void setIsShowDetailOnly(boolean isShowDetailOnly) {
        this.isShowDetailOnly = isShowDetailOnly;
    }

    public boolean getIsShowDetailOnly() {
        return this.isShowDetailOnly;
    }

    public boolean isShowDetailOnly() {
        return this.isShowDetailOnly;
    }

    public void setIsShowMultiColumnsInBalanceTable(boolean isShowMultiColumnsInBalanceTable) {
        this.isShowMultiColumnsInBalanceTable = isShowMultiColumnsInBalanceTable;
    }

    public boolean getIsShowMultiColumnsInBalanceTable() {
        return this.isShowMultiColumnsInBalanceTable;
    }

    public boolean isShowMultiColumnsInBalanceTable() {
        return this.isShowMultiColumnsInBalanceTable;
    }

    /**
     * Stored without any range check; the field starts at 0.
     */
    public void setFilterCondition(int filterCondition) {
        this.filterCondition = filterCondition;
    }

    public int getFilterCondition() {
        return this.filterCondition;
    }

    public void setGroupFields(List groupFields) {
        this.groupFields = groupFields;
    }

    public List getGroupFields() {
        return this.groupFields;
    }

    public void setQueryFields(List queryFields) {
        this.queryFields = queryFields;
    }

    public List getQueryFields() {
        return this.queryFields;
    }

    /**
     * Fixed false, and setIsShowZero is not overridden, so the base no-op setter applies and zero
     * display cannot be turned on for this class.
     */
    public boolean isShowZero(){return false;};

    /**
     * Starts false and is stored, unlike the base placeholder, which always returns false.
     */
    public boolean isShowCurLevelCode() {
        return this.isShowCurLevelCode;
    }

    public void setIsShowCurLevelCode(boolean isShowCurLevelCode) {
        this.isShowCurLevelCode = isShowCurLevelCode;
    }

    public void setAdvancedSql(String sql) {
        this.advancedSql = sql;
    }

    public String getAdvancedSql() {
        return this.advancedSql;
    }

    public void setEleSql(String sql) {
        this.eleSql = sql;
    }

    public String getEleSql() {
        return this.eleSql;
    }
    
    public void setRows(int rows) {
        this.rows = rows;
    }

    public int getRows() {
        return this.rows;
    }
    
    public void setFillSpace(int fillSpace) {
        this.fillSpace = fillSpace;
    }

    public int getFillSpace() {
        return this.fillSpace;
    }
    
    
}
