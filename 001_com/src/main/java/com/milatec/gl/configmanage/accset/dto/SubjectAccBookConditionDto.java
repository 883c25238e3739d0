/*
 * Carries the settings of a subject account book query on top of the inherited common conditions.
 * It has the same selection fields as the multi-subject book: query mode and date or period range,
 * grouping and summary lists, extra SQL text, and display flags. It lacks that class's column
 * count, break and extra row options. Accessors store or return their fields as given, and two
 * flags are fixed to false.
 */
package com.milatec.gl.configmanage.accset.dto;

import java.util.ArrayList;
import java.util.List;

public class SubjectAccBookConditionDto extends AccBookCommonConditionDto {
	
	/**
	 * The condition id, type and name have no initializer and stay null until set.
	 */
	private String conditionID;
	private String conditionType;
	private String conditionName;
	private boolean isShowZero;           //是否显示为零数据
	private boolean isShowNegativeRed;    //是否负数和负值用红色显示
	private boolean isChangeBalance;      //是否按余额方向显示发生额(通常情况下下,不需要按余额方向显示发生额)
	private boolean isShowNoDataMonth;    //有期末余额，没有发生额月份并显示
	/**
	 * With no initializer this starts at 0, which is none of the values listed beside it. A 0 read
	 * back means it was never set or was set to 0.
	 */
	private int   assistBalanceWay;      //每个辅助核算余额以几列显示  1 为 借余 贷余 两列  3为余额一列   2 余额 一列    
	/**
	 * The lists start empty, but their setters accept any list, null included. The getters return
	 * the stored list itself, so a caller adding through a getter changes this condition's list.
	 */
	private List  summaryFields = new ArrayList();   //汇总区按照要素还是按照单据分组  Y 代表按单据分组    N  按要素分组
	private List  groupFields = new ArrayList();     //分组列，D为期间  S为科目	A为辅助核算
	private List  queryFields = new ArrayList(); //可以查询的列(备)
	private String advancedSql = "";     //高级加工(备用)
	private boolean isShowDetailSummary;     //是否显示明细及分级表横向合计行
	/**
	 * queryType and the two mode flags are independent. Nothing here stops both flags from being
	 * true, or ties either flag to the queryType value.
	 */
	private String queryType = "0";	//查询类型，设置为0
	private boolean isDateQuery = false;	//是否按日期范围查询
	private boolean isPeriodQuery = false;	//是否按会计期间查询）
	/**
	 * The range bounds default to empty strings and are stored without parsing or an order check,
	 * so a start after the end is kept as given.
	 */
	private String startTime = "";
	private String endTime = "";
	private String startPeriod = "";
	private String endPeriod = "";
	private boolean isShowAccount = false;	//是否显示科目帐
	/**
	 * fillSpace starts at 0; the setter accepts any int, including negative values.
	 */
	private int fillSpace = 0;	//打印时按页填充空行数
	
	public void setFillSpace(int fillSpace) {
		this.fillSpace = fillSpace;
	}
	public int getFillSpace() {
		return fillSpace;
	}
	
	/**
	 * The unit starts at 1, not 0, and the setter takes any int.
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
	public void setIsShowZero(boolean isShowZero)
	{
		this.isShowZero = isShowZero;
	}
	
	/**
	 * getIsShowZero and isShowZero read the same field, so either name returns the same value. The
	 * same holds for the NegativeRed, ChangeBalance and NoDataMonth pairs.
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
	 * Both methods always return false and have no backing field or setter, so no setting here can
	 * turn them on.
	 */
	public boolean isShowDetailOnly() {
		return false;
	}
	
	public boolean isShowMultiColumnsInBalanceTable() {
		return false;
	}
	
	public void setAdvancedSql(String sql){
		System.out.println("fadsfas1111");
				System.out.println("fadsfas111");
				this.advancedSql = sql;
	}
	
	/**
	 * Returns the empty string unless other text was stored, and null if null was passed to the
	 * setter.
	 */
	public String getAdvancedSql() {
        return this.advancedSql;	
	}	
	
	/**
	 * rows starts at 0 and takes any int with no range check.
	 */
	private int rows = 0;


	public void setRows(int rows) {
        this.rows = rows;	
	}
	
	public int getRows() {
        return this.rows;	
	}	
	
	/**
	 * eleSql starts as null, unlike advancedSql, which starts as an empty string.
	 */
	private String eleSql;
	
	public void setEleSql(String sql){
		this.eleSql = sql;
	}
	
	public String getEleSql() {
        return this.eleSql;	
	}	

	/**
	 * The flag starts false, and its setter uses the setIs form while the getter uses the is form.
	 */
	public boolean isShowDetailSummary() {
		return isShowDetailSummary;
	}
	
	public void setIsShowDetailSummary(boolean isShowDetailSummary)
	{
		this.isShowDetailSummary = isShowDetailSummary;
	}
}
