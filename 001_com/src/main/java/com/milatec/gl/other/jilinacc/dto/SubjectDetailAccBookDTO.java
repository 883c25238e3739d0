/*
 * Holds the query settings for the subject-detail ledger: ledger type, year and period as strings,
 * plus a grouping list. The grouping getter ignores what was set and builds a one-entry list on
 * every call.
 */
package com.milatec.gl.other.jilinacc.dto;

import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.gl.configmanage.accset.dto.QueryField;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Description:明细账表类型使用  <br>
 * 
 */
public class SubjectDetailAccBookDTO extends AccBookCommonConditionDto {

	private String accType = "";
	private String year = "";
	private String month = "";
	/**
	 * 分组 字段
	 */
	private List groupList = null;

	/**
	 * 设置总账帐种类型 0表示总账， 1表示明细账
	 * 
	 * @param accType
	 */
	public void setAccBookType(String accType) {
		this.accType = accType;
	}

	/**
	 * 获取总账账种类型
	 * 
	 * @return
	 */
	public String getAccBookType() {
		return this.accType;
	}

	/**
	 * 设置系统年度
	 * 
	 * @param year
	 */
	public void setSetYear(String year) {
		this.year = year;
	}

	/**
	 * 获取系统年度
	 * 
	 * @return
	 */
	public String getSetYear() {
		return this.year;
	}

	/**
	 * 设置期间
	 * 
	 * @param month
	 */
	public void setPeriodValue(String month) {
		this.month = month;
	}

	/**
	 * 获取期间
	 * 
	 * @return
	 */
	public String getPeriodValue() {
		return this.month;
	}

	/**
	 * 设置分组字段
	 * 
	 * @param groupList
	 *            分组字段
	 */
	public void setGroupFields(List groupList) {
		this.groupList = groupList;
	}

	/**
	 * 得到分组字段，每次都重新生成只含总会科目的分组
	 * 
	 * @return 分组字段
	 */
	public List getGroupFields() {
		// The field is replaced on each call, so a list given to setGroupFields is discarded, and
		// edits a caller makes to the returned list are lost on the next call.
		this.groupList = new ArrayList();

		QueryField qf = new QueryField();
		qf.setDataSource("AS");
		qf.setId("AS"); 
		qf.setName("总会科目");
		qf.setDataSource("AS");
		// This entry uses level 0, whereas TotalAccBookDTO builds the same entry with level 1.
		qf.setLevelNum(0);
		this.groupList.add(qf);

		return this.groupList;
	}

}
