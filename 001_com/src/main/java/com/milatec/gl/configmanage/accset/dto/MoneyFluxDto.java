/*
 * Holds the settings of an inflow/outflow report on top of the inherited common conditions. These
 * are a balance subject as a name and a code, two lists of inflow and outflow entries, extra SQL
 * text and print layout numbers. Each method only stores or returns its field, with no checks.
 */
package com.milatec.gl.configmanage.accset.dto;

import java.util.ArrayList;
import java.util.List;

public class MoneyFluxDto extends AccBookCommonConditionDto{
	private String conditionID;
	private String conditionType;
	private String conditionName;
	/**
	 * The subject name and its code are set separately, and nothing keeps them consistent with
	 * each other.
	 */
	private String balanceSubject;  
	private String balanceSubjectCode;  
	/**
	 * Both lists start empty, and their setters replace them outright, null allowed. The getters
	 * return the stored list itself, so entries added through a getter land in this object.
	 */
	private List influxInformation = new ArrayList();//流入帐户
	private List outfluxInformation = new ArrayList();//流出帐户
	private boolean isShowSubjectCode;	
	private int rows = 0;
	private int fillSpace = 0;//打印时按页填充空行数
	
	public void setEleSql(String sql){
		this.eleSql = sql;
	}
	
	public String getEleSql() {
        return this.eleSql;	
	}	
	
	/**
	 * eleSql starts as null while advancedSql starts as an empty string. Callers that test for
	 * "nothing set" must treat the two differently.
	 */
	private String eleSql;
	private String advancedSql = ""; 
	
	
	public void setAdvancedSql(String sql){
		this.advancedSql = sql;
	}
	
	public String getAdvancedSql() {
        return this.advancedSql;	
	}	
	
	public void setRows(int rows) {
        this.rows = rows;	
	}
	
	public int getRows() {
        return this.rows;	
	}
	
	
	
	public String getBalanceSubject() {
		return balanceSubject;
	}
	public void setBalanceSubject(String balanceSubject) {
		this.balanceSubject = balanceSubject;
	}
	public String getConditionID() {
		return conditionID;
	}
	public void setConditionID(String conditionID) {
		this.conditionID = conditionID;
	}
	public String getConditionName() {
		return conditionName;
	}
	public void setConditionName(String conditionName) {
		this.conditionName = conditionName;
	}
	public String getConditionType() {
		return conditionType;
	}
	public void setConditionType(String conditionType) {
		this.conditionType = conditionType;
	}
	
	
	public List getInfluxInformation() {
		return influxInformation;
	}
	public void setInfluxInformation(List influxInformation) {
		this.influxInformation = influxInformation;
	}
	public boolean isShowSubjectCode() {
		return isShowSubjectCode;
	}
	public void setShowSubjectCode(boolean isShowSubjectCode) {
		this.isShowSubjectCode = isShowSubjectCode;
	}
	public List getOutfluxInformation() {
		return outfluxInformation;
	}
	public void setOutfluxInformation(List outfluxInformation) {
		this.outfluxInformation = outfluxInformation;
	}
	public String getBalanceSubjectCode() {
		return balanceSubjectCode;
	}
	public void setBalanceSubjectCode(String balanceSubjectCode) {
		this.balanceSubjectCode = balanceSubjectCode;
	}
	
	/**
	 * The unit starts at 1 rather than 0; rows and fillSpace start at 0. All three accept any int.
	 */
	private int moneyUnit = 1; //金额单位
	public void setMoneyUnit(int moneyUnit) {
		this.moneyUnit = moneyUnit;
	}
	public int getMoneyUnit() {
		return moneyUnit;
	}
	public void setFillSpace(int fillSpace) {
		this.fillSpace = fillSpace;
	}
	public int getFillSpace() {
		return fillSpace;
	}
	

	
}
