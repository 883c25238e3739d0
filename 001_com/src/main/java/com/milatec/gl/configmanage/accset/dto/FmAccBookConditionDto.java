/*
 * Stores the conditions for the report type keyed "fmAcc" in ConditionFactory. Identity, the zero,
 * negative-red and balance-switch flags, the show-no-data-month flag, assist-balance mode, the
 * group and query lists, both SQL fragments, rows, fill space and money unit are real fields.
 * isShowDetailOnly and isShowMultiColumnsInBalanceTable are fixed at false, while summaryFields
 * and the date-or-period accessors fall back to the base placeholders.
 */
package com.milatec.gl.configmanage.accset.dto;

import java.util.ArrayList;
import java.util.List;

public class FmAccBookConditionDto extends AccBookCommonConditionDto {

    private int fillSpace =0;
    public void setFillSpace(int fillSpace){this.fillSpace = fillSpace;};
    public int getFillSpace(){return this.fillSpace;};

    private int moneyUnit = 1;
    public void setMoneyUnit(int moneyUnit){this.moneyUnit = moneyUnit;};
    public int getMoneyUnit(){return this.moneyUnit;};

    private String conditionID;
    //效果类型
    private String conditionType;
    //效果名称
    private String conditionName;
    //其他参数
    private boolean isShowZero;
    private boolean isShowNegativeRed;
    private boolean isChangeBalance;
    /**
     * Starts false, while the base isShowNoDataMonth returns true, so a fresh instance here
     * reports false where a class without the override reports true.
     */
    private boolean isShowNoDataMonth;
    private int assistBalanceWay; //辅助余额显示方式
    //groupFields：分组，queryFields：具体的账簿查询字段
    private List groupFields = new ArrayList();
    /**
     * The lists start empty rather than as the base null. The setters keep the caller's list
     * object itself, so a null argument makes the getter return null.
     */
    private List queryFields = new ArrayList();

    /**
     * Both SQL strings start empty, so their getters return an empty string until set.
     */
    private String advancedSql = "";
    private String eleSql = "";
    
    //设置单位行数
    private int rows = 0;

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

    /**
     * The stored zero flag is read by both getIsShowZero and isShowZero; it starts false, matching
     * the base default.
     */
    public void setIsShowZero(boolean isShowZero) {
        this.isShowZero = isShowZero;
    }
    public boolean getIsShowZero() {
        return this.isShowZero;
    }
    //借方空否
    public boolean isShowZero(){return this.isShowZero;};

    public boolean isShowNegativeRed() {
        return this.isShowNegativeRed;
    }

    public void setIsShowNegativeRed(boolean isShowNegativeRed) {
        this.isShowNegativeRed = isShowNegativeRed;
    }

    public boolean getIsShowNegativeRed() {
        return this.isShowNegativeRed;
    }

    public void setIsChangeBalance(boolean isChangeBalance) {
        this.isChangeBalance = isChangeBalance;
    }

    public boolean getIsChangeBalance() {
        return this.isChangeBalance;
    }

    //发生额、余额切换
    public boolean isChangeBalance(){return this.isChangeBalance;};


    public void setIsShowNoDataMonth(boolean isShowNoDataMonth) {
        this.isShowNoDataMonth = isShowNoDataMonth;
    }

    public boolean getIsShowNoDataMonth() {
        return this.isShowNoDataMonth;
    }

    //是否显示无数据的月份选项
    public boolean isShowNoDataMonth() {
        return this.isShowNoDataMonth;
    }

    public void setAssistBalanceWay(int assistBalanceWay) {
        this.assistBalanceWay = assistBalanceWay;
    }

    public int getAssistBalanceWay() {
        return this.assistBalanceWay;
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
     * Fixed false: setIsShowDetailOnly is not overridden, so the base no-op setter applies.
     * isShowMultiColumnsInBalanceTable below is fixed the same way.
     */
    public boolean isShowDetailOnly() {
        return false;
    }

    public boolean isShowMultiColumnsInBalanceTable() {
		return false;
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
    /**
     * rows starts at 0, the same as the base placeholder, but getCols is not overridden and stays
     * 0 whatever is set.
     */
    public void setRows(int rows) {
        this.rows = rows;
    }

    public int getRows() {
        return this.rows;
    }
}
