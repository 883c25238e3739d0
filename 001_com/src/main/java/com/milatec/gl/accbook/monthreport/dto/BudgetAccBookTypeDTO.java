/*
 * Carries the settings of one account-book query template through plain getters and setters on top
 * of the inherited Condition state. These settings include titles, the income or expense flag, the
 * data source, the money unit, field lists, an extra condition and a voucher status. The one
 * method with logic turns the numeric voucher status into a bracketed SQL predicate on a status
 * column, ready to be joined into a where clause.
 */
package com.milatec.gl.accbook.monthreport.dto;

import com.milatec.gl.accbook.dto.Condition;

import java.util.List;

/**
 * The fields are independent, and no setter checks or converts its argument. The list getters
 * return the stored list itself, so changes made through one are seen by every holder of this
 * object.
 */
public class BudgetAccBookTypeDTO extends Condition {
	private String conditionID;  // 查询模版ID
	private String conditionType; // 收支标志
	private String conditionName; // 查询模版名称
	private String detailTitle; // 明细标题
	private String title; // 标题
	private boolean isEleOnRemark;
	private boolean isSumByEle;
	private boolean isLevelShow;
	private String querySource; // 数据来源
	private int moneyUnit; // 金额单位

	private String moneyName; // 金额列名
	/**
	 * These are raw lists without element types; what they hold is decided by the code that fills
	 * them.
	 */
	private List queryFields; 
	private List groupFields;
	private List detailDisFields;
	private List universalDisFields;
	private String andCondition;
	/**
	 * Codes 0 to 4 choose the predicate built in getVoucherStatusFilter; any other value behaves
	 * like 0.
	 */
	private int voucherStatus;//凭证状态
	/**
	 * 纸质凭证整理合计行
	 */
	private String paperTotal;

	/**
	 * @return the paperTotal
	 */
	public String getPaperTotal() {
		return paperTotal;
	}

	/**
	 * @param paperTotal the paperTotal to set
	 */
	public void setPaperTotal(String paperTotal) {
		this.paperTotal = paperTotal;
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

	public List getDetailDisFields() {
		return detailDisFields;
	}

	public void setDetailDisFields(List detailDisFields) {
		this.detailDisFields = detailDisFields;
	}

	public List getGroupFields() {
		return groupFields;
	}

	public void setGroupFields(List groupFields) {
		this.groupFields = groupFields;
	}

	public int getMoneyUnit() {
		return moneyUnit;
	}

	public void setMoneyUnit(int moneyUnit) {
		this.moneyUnit = moneyUnit;
	}

	public List getQueryFields() {
		return queryFields;
	}

	public void setQueryFields(List queryFields) {
		this.queryFields = queryFields;
	}

	public List getUniversalDisFields() {
		return universalDisFields;
	}

	public void setUniversalDisFields(List universalDisFields) {
		this.universalDisFields = universalDisFields;
	}

	public String getQuerySource() {
		return querySource;
	}

	public void setQuerySource(String querySource) {
		this.querySource = querySource;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMoneyName() {
		return moneyName;
	}

	public void setMoneyName(String moneyName) {
		this.moneyName = moneyName;
	}

	public boolean isEleOnRemark() {
		return isEleOnRemark;
	}

	public void setEleOnRemark(boolean isEleOnRemark) {
		this.isEleOnRemark = isEleOnRemark;
	}

	public boolean isSumByEle() {
		return isSumByEle;
	}

	public void setSumByEle(boolean isSumByEle) {
		this.isSumByEle = isSumByEle;
	}

	public boolean isLevelShow() {
		return isLevelShow;
	}

	public void setLevelShow(boolean isLevelShow) {
		this.isLevelShow = isLevelShow;
	}

	public String getDetailTitle() {
		return detailTitle;
	}

	public void setDetailTitle(String detailTitle) {
		this.detailTitle = detailTitle;
	}


	public String getAndCondition() {
		return andCondition;
	}

	public void setAndCondition(String andCondition) {
		this.andCondition = andCondition;
	}
	public int getVoucherStatus() {
		return voucherStatus;
	}
	public void setVoucherStatus(int voucherStatus) {
		this.voucherStatus = voucherStatus;
	}

	/**
	 * The result is always wrapped in parentheses, so it can be combined with and or or without
	 * changing precedence. For example, voucherStatus 3 gives (status=0 or status=1), while 0 or
	 * an unknown value such as 7 gives (1=1), which matches every row.
	 */
	public String getVoucherStatusFilter(){
		String filter = "";

		switch(voucherStatus){
		case 0://全部
			filter = "(1=1)";
			break;
		case 1:
			filter = "(status=0)";
			break;
		case 2:
			filter = "(status=1)";
			break;
		case 3:
			filter = "(status=0 or status=1)";
			break;
		case 4:
			filter = "(status=2)";
			break;
		// Out-of-range codes fall back to no filtering instead of raising an error.
		default:
			filter = "(1=1)";
			break;
		}

		return filter;
	}
}
