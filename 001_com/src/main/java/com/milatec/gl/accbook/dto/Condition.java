package com.milatec.gl.accbook.dto;

import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;

/**
 * 账簿查询条件的公共部分：查询的起止月份、起止日期及是否按月查询。
 * <p>
 * The field names are the ones written to and read from the condition XML (AccObjectToXML writes
 * the direct superclass's fields through their public accessors), so each boolean field is named
 * like its accessor. No static field may be declared here for the same reason.
 */
public class Condition extends AccBookCommonConditionDto {

	private String startMonth; // 开始月份

	private String endMonth; // 结束月份

	private String startDate; // 开始日期 yyyy-MM-dd

	private String endDate; // 结束日期 yyyy-MM-dd

	private boolean isMonthSelected; // 按月份查询（否则按日期）

	public String getStartMonth() {
		return startMonth;
	}

	public void setStartMonth(String startMonth) {
		this.startMonth = startMonth;
	}

	public String getEndMonth() {
		return endMonth;
	}

	public void setEndMonth(String endMonth) {
		this.endMonth = endMonth;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public boolean isMonthSelected() {
		return isMonthSelected;
	}

	public void setMonthSelected(boolean isMonthSelected) {
		this.isMonthSelected = isMonthSelected;
	}
}
