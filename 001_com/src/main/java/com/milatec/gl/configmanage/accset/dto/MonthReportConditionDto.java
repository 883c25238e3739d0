/*
 * Carries the settings of a monthly report query on top of the inherited common conditions. These
 * cover the report period and stage, which element groups to print and at what level, grouping and
 * summary lists, extra SQL text and print layout values. Each accessor only stores or returns its
 * field, except two flags fixed to false. The element levels default to the string "0", the stage,
 * rows and fillSpace to 0, and the money unit to 1.
 */
package com.milatec.gl.configmanage.accset.dto;

import java.util.ArrayList;
import java.util.List;

public class MonthReportConditionDto extends AccBookCommonConditionDto {
	
	/**
	 * fillSpace starts at 0 and the setter accepts any int, including negative values.
	 */
	private int fillSpace = 0;	//打印时按页填充空行数
	
	public void setFillSpace(int fillSpace) {
		this.fillSpace = fillSpace;
	}
	public int getFillSpace() {
		return fillSpace;
	}
	
	/**
	 * The condition id, type and name have no initializer and stay null until set.
	 */
	private String conditionID;
	private String conditionType;
	private String conditionName;
	private boolean isShowNegativeRed;    //是否负数和负值用红色显示
	private boolean isChangeBalance;      //是否按余额方向显示发生额(通常情况下下,不需要按余额方向显示发生额)
	/**
	 * Both lists start empty, and their setters store whatever is passed, null included. The
	 * getters return the live list, so additions through a getter change this object.
	 */
	private List  summaryFields = new ArrayList();   //汇总区按照要素还是按照单据分组  Y 代表按单据分组    N  按要素分组
	private List  groupFields = new ArrayList();     //分组列，D为期间  S为科目	A为辅助核算  2 为科目语子目

	private List  queryFields = new ArrayList(); //可以查询的列(备)
	private String advancedSql = "";     //高级加工(备用)
	/**
	 * These flags start false; the explicit false on isShowBaseEleCode matches the default.
	 */
	private boolean isShowBsEle;	//是否打印资产负债表要素
	private boolean isShowInBsEle;	//是否打印收入支出类要素
	private boolean isShowLastBalande;  //是否打印年度起始数或上年末全年累计数
	private boolean isShowSumMoney;	//是否打印合计金额
	
	private boolean isFilterSubject;	//是否过滤科目
	private boolean isShowBaseEleCode = false;		//是否显示级别要素代码
	
	/**
	 * Both levels are strings that start as "0". They are stored as given, with no check that they
	 * hold a number.
	 */
	private String bsElementLevel = "0";	//要素级次
	private String inbsElementLevel = "0";;	//要素级次
	
	private int rows = 0;
	public void setRows(int rows) {
        this.rows = rows;	
	}
	public int getRows() {
        return this.rows;	
	}
	
	private String eleSql;
	public void setEleSql(String sql){
		this.eleSql = sql;
	}
	public String getEleSql() {
        return this.eleSql;	
	}
	
	
	/**
	 * The period is an empty string by default and the stage an int of 0. The two are separate
	 * fields and nothing here keeps them in step.
	 */
	private String monthReportPeriod = "";	//会计期间
	public void setMonthReportPeriod(String monthReportPeriod) {
		this.monthReportPeriod = monthReportPeriod;
	}
	public String getMonthReportPeriod() {
		return monthReportPeriod;
	}


	private int monthReportStage = 0;	//报表期间
	public void setMonthReportStage(int monthReportStage) {
		this.monthReportStage = monthReportStage;
	}
	public int getMonthReportStage() {
		return monthReportStage;
	}

	/**
	 * The flag starts false and its accessors are setIsCharge and isCharge, so the getter drops
	 * the Is prefix that the setter keeps.
	 */
	private boolean isCharge = false;	//是否收费
	public void setIsCharge(boolean isCharge) {
		this.isCharge = isCharge;
	}
	public boolean isCharge() {
		return isCharge;	
	}
	
	
	
	private int moneyUnit = 1; //金额单位
	public void setMoneyUnit(int moneyUnit) {
		this.moneyUnit = moneyUnit;
	}
	public int getMoneyUnit() {
		return moneyUnit;
	}
	
	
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
	
	
	
	public boolean isShowNegativeRed() {
		return isShowNegativeRed;
	}
	
	public void setIsShowNegativeRed(boolean isShowNegativeRed)
	{
		this.isShowNegativeRed = isShowNegativeRed;
	}
	
	/**
	 * getIsShowNegativeRed and isShowNegativeRed read the same field, as do getIsChangeBalance and
	 * isChangeBalance, so either name gives the same value.
	 */
	public boolean getIsShowNegativeRed()
	{
		return this.isShowNegativeRed;
	}
	
	public void setIsChangeBalance(boolean isChangeBalance)
	{
		this.isChangeBalance = isChangeBalance;
	}
	
	public boolean getIsChangeBalance()
	{
		return this.isChangeBalance;
	}
	
	public boolean isChangeBalance()
	{
		return isChangeBalance;
	}	

	public void setSummaryFields(List summaryFields)
	{
		this.summaryFields = summaryFields;
	}
	
	public List getSummaryFields() {
        return summaryFields;
    }	
	
	public void setGroupFields(List groupFields)
	{
		this.groupFields = groupFields;
	}
	
	public List getGroupFields() {
        return this.groupFields;
    }		
	public void setQueryFields(List queryFields)
	{
		this.queryFields = queryFields;
	}
	
	public List getQueryFields() {
        return queryFields;
    }
	/**
	 * Both methods always return false and have no field or setter behind them.
	 */
	public boolean isShowDetailOnly() {
		return false;
	}
	
	public boolean isShowMultiColumnsInBalanceTable() {
		return false;
	}
	
	/**
	 * The text replaces the empty-string default as given, so a null argument makes the getter
	 * return null.
	 */
	public void setAdvancedSql(String sql){
		this.advancedSql = sql;
	}
	
	public String getAdvancedSql() {
        return this.advancedSql;	
	}	
	
	/**
	 * The element-group flags use setIs names for setters and is names for getters. Code that maps
	 * properties by name depends on these exact forms.
	 */
	public void setIsShowBsEle(boolean isShowBsEle)
	{
		this.isShowBsEle = isShowBsEle;
	}
	
	public boolean isShowBsEle()
	{
		return isShowBsEle;
	}
	
	public void setIsShowLastBalande(boolean isShowLastBalande)
	{
		this.isShowLastBalande = isShowLastBalande;
	}
	
	public boolean isShowLastBalande()
	{
		return isShowLastBalande;
	}
	
	public void setIsShowSumMoney(boolean isShowSumMoney)
	{
		this.isShowSumMoney = isShowSumMoney;
	}
	
	public boolean isShowSumMoney()
	{
		return isShowSumMoney;
	}
	
	public void setIsFilterSubject(boolean isFilterSubject) {
		this.isFilterSubject = isFilterSubject;
	}
	public boolean isFilterSubject() {
		return isFilterSubject;
	}
	public void setBsElementLevel(String bsElementLevel) {
		this.bsElementLevel = bsElementLevel;
	}
	public String getBsElementLevel() {
		return bsElementLevel;
	}
	public void setInbsElementLevel(String inbsElementLevel) {
		this.inbsElementLevel = inbsElementLevel;
	}
	public String getInbsElementLevel() {
		return inbsElementLevel;
	}
	public void setIsShowInBsEle(boolean isShowInBsEle)
	{
		this.isShowInBsEle = isShowInBsEle;
	}
	
	public boolean isShowInBsEle()
	{
		return isShowInBsEle;
	}
	public void setIsShowBaseEleCode(boolean isShowBaseEleCode) {
		this.isShowBaseEleCode = isShowBaseEleCode;
	}
	public boolean isShowBaseEleCode() {
		return isShowBaseEleCode;
	}
	
	
}
