/*
 * Holds one saved set of ledger book query settings: display flags, a currency unit, grouping and
 * selection field lists, a row count and two pieces of SQL text. Every value passes through plain
 * setters and getters with no validation or copying. Each display flag has both a getIsX and an
 * isX reader over the same field, so either sees the last setter call. Two detail-display queries
 * ignore all state and answer a constant.
 */
package com.milatec.gl.configmanage.accset.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * <p><b>【总账通用公共配置】-【账簿设置】-【查询条件】</b></p>
 * <p>账簿通用-----查询条件------表设计</p>
 */
public class TotalAccBookConditionDto extends AccBookCommonConditionDto {
    private String conditionID;             //配置ID
    private String conditionType;           //存储类型（属性集字段）
    private String conditionName;           //名称（属性集字段）
    private boolean isShowZero;             //是否显示零余额
    private boolean isShowNegativeRed;      //负余额是否标为红色
    private boolean isChangeBalance;        //科目余额方向是否取相反余额方向
    private boolean isShowNoDataMonth;      //是否显示无数据的月份
    private int assistBalanceWay;           //辅助账余额方向
    /**
     * Starts as an empty list, not null; setGroupFields swaps in the caller's reference, so
     * passing null makes getGroupFields return null from then on.
     */
    private List groupFields = new ArrayList();      //分组字段
    /**
     * Same rule as groupFields: empty by default, replaced by reference on set.
     */
    private List queryFields = new ArrayList();      //多选字段
    /**
     * Defaults to the empty string, so a caller that never sets it reads "" rather than null; the
     * setter stores whatever it gets, null included.
     */
    private String advancedSql = "";                 //高级条件
    /**
     * Zero unless set; any int is accepted, negatives included.
     */
    private int fillSpace = 0;                       //科目余额表填充行设置，默认0
    public void setFillSpace(int fillSpace) {
        this.fillSpace = fillSpace;
    }
    public int getFillSpace() {
        return this.fillSpace;
    }
    /**
     * Starts at 1 rather than 0; the setter stores any int, with no check that it is positive.
     */
    private int moneyUnit = 1;                  //币值设置
    //币值设置
    public void setMoneyUnit(int moneyUnit){
    	this.moneyUnit = moneyUnit;
    }
    public int getMoneyUnit(){
    	return this.moneyUnit;
    }
    
    //<editor-fold desc="属性集字段">
    public String getConditionName() {
        return conditionName;
    }
    
    public void setConditionName(String conditionName) {
        this.conditionName = conditionName;
    }

    public String getConditionID() {
        return conditionID;
    }

    public void setConditionID(String conditionID) {
        this.conditionID = conditionID;
    }

    public String getConditionType() {
        return conditionType;
    }

    public void setConditionType(String conditionType) {
        this.conditionType = conditionType;
    }
    //</editor-fold>

    public void setIsShowZero(boolean value) {
        this.isShowZero = value;
    }
    /**
     * Reads the same field as isShowZero, so both return the value last passed to setIsShowZero,
     * false by default.
     */
    public boolean getIsShowZero() {
        return isShowZero;
    }
    public boolean isShowZero() {
        return isShowZero;
    }
    public boolean isShowNegativeRed() {
		return isShowNegativeRed;
	}

	public void setIsShowNegativeRed(boolean isShowNegativeRed) {
		this.isShowNegativeRed = isShowNegativeRed;
	}

	public boolean getIsShowNegativeRed() {
		return isShowNegativeRed;
	}

    public void setIsChangeBalance(boolean isChangeBalance) {
        this.isChangeBalance = isChangeBalance;
    }

    public boolean getIsChangeBalance() {
        return isChangeBalance;
    }

    /**
     * Same field as getIsChangeBalance; the two readers can never disagree.
     */
    public boolean isChangeBalance() {
		return isChangeBalance;
	}

    public void setIsShowNoDataMonth(boolean isShowNoDataMonth) {
        this.isShowNoDataMonth = isShowNoDataMonth;
    }

    public boolean getIsShowNoDataMonth() {
        return isShowNoDataMonth;
    }

    public boolean isShowNoDataMonth() {
		return isShowNoDataMonth;
	}

	public void setAssistBalanceWay(int assistBalanceWay) {
        this.assistBalanceWay = assistBalanceWay;
    }

    public int getAssistBalanceWay() {
        return assistBalanceWay;
    }

    public void setGroupFields(List groupFields) {
        this.groupFields = groupFields;
    }

    public List getGroupFields() {
        return groupFields;
    }

    public void setQueryFields(List queryFields) {
        this.queryFields = queryFields;
    }

    public List getQueryFields() {
        return queryFields;
    }

    //<editor-fold desc="不需要写到数据库的非属性字段">
    /**
     * 是否只展示辅助或只展示总账
     * @return
     * 为true，查询的时候只展示辅助明细账或只展示总账明细账
     * 为false，查询的时候既展示总账明细也展示辅助明细
     */
    public boolean isShowDetailOnly() {
        // No field or setter backs this, so nothing on the object can make it return true.
        return false;
    }

    /**
     * 设置外币类型等多列类型数据在一个表格下的多列展示还是在多个表格下的多列展示
     * @return
     * 为true，在一个表格下的多列展示
     * 为false，在多个表格下的多列展示
     */
    public boolean isShowMultiColumnsInBalanceTable() {
        // A constant like isShowDetailOnly; the other fields have no effect on it.
        return false;
    }

    public void setAdvancedSql(String sqlStr){
    	this.advancedSql = sqlStr;
    }
    public String getAdvancedSql(){
    	return this.advancedSql;
    }

    //</editor-fold>
    private int rows = 0;               //显示行数
    /**
     * Starts at 0 and is stored unchecked, so a negative count passes through as given.
     */
    public void setRows(int rows){
    	this.rows = rows;
    }
    public int getRows(){
    	return this.rows;
    }
    
    /**
     * Unlike advancedSql this has no initializer, so it reads null until setEleSql is called.
     */
    private String eleSql;
    public void setEleSql(String eleSql){
    	this.eleSql = eleSql;
    }
    public String getEleSql(){
    	return this.eleSql;
    }
}
