/*
 * Carries the settings of a multi-subject account book query on top of the common condition fields
 * it inherits. These cover what to select (query mode and date or period range, grouping and
 * summary lists, extra SQL text) and how to lay out and print the result. Each accessor stores or
 * returns its field unchanged, apart from two flags that are fixed to false. The lists, query
 * type, SQL text and range strings start non-null. The condition id, type and name, the two break
 * fields and eleSql start as null.
 */
package com.milatec.gl.configmanage.accset.dto;

import java.util.ArrayList;
import java.util.List;

public class ManySubjectAccBookConditionDto extends AccBookCommonConditionDto {
	
	/**
	 * These three strings have no initializer and stay null until set. Unlike the range strings,
	 * which start empty, a reader cannot assume they are non-null.
	 */
	private String conditionID;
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
	private String conditionType;

	private String conditionName;

	/**
	 * Every boolean flag declared here without an initializer starts false under the Java default,
	 * and its setter stores whatever it is given.
	 */
	private boolean isShowZero;           //是否显示为零数据
	private boolean isShowNegativeRed;    //是否负数和负值用红色显示
	private boolean isChangeBalance;      //是否按余额方向显示发生额(通常情况下下,不需要按余额方向显示发生额)
	private boolean isShowNoDataMonth;    //有期末余额，没有发生额月份并显示
	/**
	 * There is no initializer, so the value starts at 0, which is none of the values listed beside
	 * it. A 0 read back means the setter was never called or was given 0.
	 */
	private int   assistBalanceWay;      //每个辅助核算余额以几列显示  1 为 借余 贷余 两列  3为余额一列   2 余额 一列    
	/**
	 * The three lists start empty, but their setters store whatever list is passed, null included.
	 * The getters return the stored list itself, so a caller that adds to the returned list
	 * changes this condition directly.
	 */
	private List  summaryFields = new ArrayList();   //汇总区按照要素还是按照单据分组  Y 代表按单据分组    N  按要素分组
	private List  groupFields = new ArrayList();     //分组列， S为科目	A为辅助核算
	private List  queryFields = new ArrayList(); //可以查询的列(备)
	private String advancedSql = "";     //高级加工(备用)
	private boolean isShowDetailSummary;     //是否显示明细及分级表横向合计行
	/**
	 * queryType and the two mode flags are independent fields. Nothing here stops isDateQuery and
	 * isPeriodQuery from both being true, or ties either flag to the queryType value.
	 */
	private String queryType = "0";	//查询类型，设置为0
	private boolean isDateQuery = false;	//是否按日期范围查询
	private boolean isPeriodQuery = false;	//是否按会计期间查询）
	/**
	 * The range bounds are strings that default to empty. They are stored without parsing or any
	 * order check, so a start after the end is kept exactly as given.
	 */
	private String startTime = "";
	private String endTime = "";
	private String startPeriod = "";
	private String endPeriod = "";
	
	private boolean isShowAccount = false;	//是否显示科目帐
	/**
	 * fillSpace and fillSpaceCol both start at 0 and accept any int, including negative values.
	 */
	private int fillSpace = 0;	//打印时按页填充空行数
	private int fillSpaceCol = 0;
	private String breakElement;
	private String breakPosition;
	private boolean isShowHintInformation;
	private boolean isShowTotalRow;
	private boolean isShowNotCheckRow;
	private boolean isFilterNoDataRow;
	
	/**
	 * cols and rows hold whatever int the caller sets, with no range check, and read 0 until set.
	 */
	private int cols = 0;
	
	public void setCols(int cols) {
		this.cols = cols;
	}
	
	public int getCols() {
		return cols;
	}
	
	public String getBreakElement() {
		return breakElement;
	}
	public void setBreakElement(String breakElement) {
		this.breakElement = breakElement;
	}
	public String getBreakPosition() {
		return breakPosition;
	}
	public void setBreakPosition(String breakPosition) {
		this.breakPosition = breakPosition;
	}
	public boolean isShowHintInformation() {
		return isShowHintInformation;
	}
	/**
	 * These four flags use setters without the is prefix (setShowHintInformation), while the older
	 * flags use setIsShow names. Any code that maps properties by name depends on the exact form,
	 * so renaming one changes the property it exposes.
	 */
	public void setShowHintInformation(boolean isShowHintInformation) {
		this.isShowHintInformation = isShowHintInformation;
	}
	public boolean isShowNotCheckRow() {
		return isShowNotCheckRow;
	}
	public void setShowNotCheckRow(boolean isShowNotCheckRow) {
		this.isShowNotCheckRow = isShowNotCheckRow;
	}
	public boolean isShowTotalRow() {
		return isShowTotalRow;
	}
	public void setShowTotalRow(boolean isShowTotalRow) {
		this.isShowTotalRow = isShowTotalRow;
	}
	public boolean isFilterNoDataRow() {
		return isFilterNoDataRow;
	}
	public void setFilterNoDataRow(boolean isFilterNoDataRow) {
		this.isFilterNoDataRow = isFilterNoDataRow;
	}
	public void setFillSpace(int fillSpace) {
		this.fillSpace = fillSpace;
	}
	public int getFillSpace() {
		return fillSpace;
	}
	
	/**
	 * The unit starts at 1, not 0, and the setter accepts any int, including 0 or a negative
	 * value.
	 */
	private int moneyUnit = 1; //金额单位
	public void setMoneyUnit(int moneyUnit) {
		this.moneyUnit = moneyUnit;
	}
	public int getMoneyUnit() {
		return moneyUnit;
	}

	
	public void setIsShowAccount(boolean isShowAccount) {
		this.isShowAccount = isShowAccount;
	}
	public boolean isShowAccount() {
		return isShowAccount;	
	}

	public void setQueryType(String queryType) {
		this.queryType = queryType;
	}
	public String getQueryType() {
		return queryType;
	}
	
	public void setIsDateQuery(boolean isDateQuery) {
		this.isDateQuery = isDateQuery;
	}
	public boolean isDateQuery() {
		return this.isDateQuery;
	}
	
	public void setIsPeriodQuery(boolean isPeriodQuery) {
		this.isPeriodQuery = isPeriodQuery;
	}
	public boolean isPeriodQuery() {
		return this.isPeriodQuery;
	}
	
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getStartTime() {
		return startTime;
	}
	
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getEndTime() {
		return endTime;
	}
	
	public void setStartPeriod(String startPeriod) {
		this.startPeriod = startPeriod;
	}
	public String getStartPeriod() {
		return startPeriod;
	}
	
	public void setEndPeriod(String endPeriod) {
		this.endPeriod = endPeriod;
	}
	public String getEndPeriod() {
		return endPeriod;
	}
	
	
	public void setIsShowZero(boolean isShowZero)
	{
		this.isShowZero = isShowZero;
	}
	
	/**
	 * getIsShowZero and isShowZero read the same field, so either name returns the same value. The
	 * same double getter exists for isShowNegativeRed, isChangeBalance and isShowNoDataMonth.
	 */
	public boolean getIsShowZero()
	{
		return this.isShowZero;
	}
	
	public boolean isShowZero()
	{
		return isShowZero;
	}
	public boolean isShowNegativeRed() {
		return isShowNegativeRed;
	}
	
	public void setIsShowNegativeRed(boolean isShowNegativeRed)
	{
		this.isShowNegativeRed = isShowNegativeRed;
	}
	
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
	
	
	public void setIsShowNoDataMonth(boolean isShowNoDataMonth) {
		this.isShowNoDataMonth = isShowNoDataMonth;
	}

	public boolean getIsShowNoDataMonth() {
		return this.isShowNoDataMonth;
	}	
	
	public boolean isShowNoDataMonth() {
		return isShowNoDataMonth;
	}	
	
	
	
	public void setAssistBalanceWay(int assistBalanceWay) {
		this.assistBalanceWay = assistBalanceWay;
	}
	
	public int getAssistBalanceWay() {
		return this.assistBalanceWay;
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
	 * Both methods always return false and have no backing field or setter, so no setting on this
	 * object can turn them on.
	 */
	public boolean isShowDetailOnly() {
		return false;
	}
	
	public boolean isShowMultiColumnsInBalanceTable() {
		return false;
	}
	
	/**
	 * The text is stored as given. Passing null replaces the empty-string default, after which the
	 * getter returns null.
	 */
	public void setAdvancedSql(String sql){
		this.advancedSql = sql;
	}
	
	public String getAdvancedSql() {
        return this.advancedSql;	
	}	
	
	private int rows = 0;


	public void setRows(int rows) {
        this.rows = rows;	
	}
	
	public int getRows() {
        return this.rows;	
	}	
	
	/**
	 * eleSql has no initializer and starts as null, while advancedSql starts as an empty string. A
	 * reader must handle the two differently when nothing was set.
	 */
	private String eleSql;
	
	public void setEleSql(String sql){
		this.eleSql = sql;
	}
	
	public String getEleSql() {
        return this.eleSql;	
	}	

	public boolean isShowDetailSummary() {
		return isShowDetailSummary;
	}
	
	public void setIsShowDetailSummary(boolean isShowDetailSummary)
	{
		this.isShowDetailSummary = isShowDetailSummary;
	}

	public void setFillSpaceCol(int fillSpaceCol) {
		this.fillSpaceCol = fillSpaceCol;
	}

	public int getFillSpaceCol() {
		return fillSpaceCol;
	}	
}
