/*
 * Holds the settings for one budget account book query: the condition's identity and titles,
 * display switches, money unit and name, voucher status, the extra condition text and four raw
 * lists describing query, grouping and display fields. It extends Condition, so these settings
 * travel together with whatever Condition itself holds. Nearly every member is a plain
 * getter/setter pair. The one derived value is getVoucherStatusFilter, which turns the integer
 * voucherStatus into a parenthesised predicate on a status column, ready to be placed inside a
 * WHERE clause.
 */
package com.milatec.gl.other.budgetacc.dto;

import com.milatec.gl.accbook.dto.Condition;

import java.util.List;

/**
 * The boolean fields have getters and setters without the "is" in their names
 * (isEleOnRemark/setEleOnRemark and so on), so their JavaBeans property names are eleOnRemark,
 * sumByEle and levelShow.
 */
public class BudgetAccBookTypeDTO extends Condition {

	/**
	 * 条件ID
	 */
	private String conditionID;
	/**
	 * 条件类型
	 */
	private String conditionType;
	/**
	 * 条件名称
	 */
	private String conditionName;
	/**
	 * 明细页面标题
	 */
	private String detailTitle;
	/**
	 * 标题
	 */
	private String title;
	/**
	 * 是否备注信息中含有科目代码和辅助核算项
	 */
	private boolean isEleOnRemark;
	/**
	 * 是否按明细科目汇总
	 */
	private boolean isSumByEle;
	/**
	 * 是否分级次显示
	 */
	private boolean isLevelShow;

	/**
	 * 数据来源
	 */
	private String querySource;
	/**
	 * 货币单位
	 */
	private int moneyUnit;
	/**
	 * 凭证状态（0-包含所以， 1-仅包含已登帐，2-仅包含未经审核的，3-包含已审核未经登帐的所有凭证，4-包括作废凭证）
	 */
	private int voucherStatus;

	/**
	 * 货币单位名称
	 */
	private String moneyName;
	/**
	 * 详细查询设定主表字段数据
	 */
	private List queryFields;
	/**
	 * 详细查询设定分组字段数据
	 */
	private List groupFields;
	/**
	 * 详细显示页面数据
	 */
	private List detailDisFields;
	/**
	 * 总查询查询页面数据
	 */
	private List universalDisFields;

	/** 不启用预算会计的分录总数 */
	private String paperTotal;

	// 附加的临时条件
	private String andCondition;

	public String getPaperTotal() {
		return paperTotal;
	}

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

	/**
	 * The four List fields are raw types, and nothing here fixes their element types. The getters
	 * hand back the stored list itself, so a caller that changes a returned list changes this
	 * DTO's state.
	 */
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
	 * <p>
	 * 作用：根据凭证状态值获得相应的过滤条件
	 * </p>
	 */
	public String getVoucherStatusFilter() {
		// Every branch, default included, overwrites this initial empty string, so the method
		// never returns "".
		String filter = "";
		// Example: voucherStatus 3 selects "(status=0 or status=1)", and 4 selects "(status=2)".
		// The result is plain SQL text with no table alias, so the query it is used in must have
		// an unambiguous status column.
		switch (voucherStatus) {
		case 0:// 全部
			filter = "(1=1)";
			break;
		case 1:// 记账
			filter = "(status=0)";
			break;
		case 2:// 未审核
			filter = "(status=1)";
			break;
		case 3:// 审核
			filter = "(status=0 or status=1)";
			break;
		case 4:// 作废
			filter = "(status=2)";
			break;
		// Any code outside 0 to 4 falls back to "(1=1)", which matches every row, exactly as case
		// 0 does. An int field that was never set also reads 0 and so gets the same match-all
		// filter.
		default:
			filter = "(1=1)";
			break;
		}
		return filter;
	}
}
