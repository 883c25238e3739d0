/*
 * Carries the query condition for a foreign-currency amount ledger, adding display flags and the
 * summary list to the shared AccBookCondDTO.
 */
package com.milatec.gl.accbooknew.fmacc.dto;

import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;

import java.util.List;

/**
 * 外币金额式账簿查询条件
 */
public class FMAccDTO extends AccBookCondDTO {

	private static final long serialVersionUID = 1L;

	private boolean ShowZero;

	/* 过滤无业务数据的月份					  */
	private boolean filterNoDataMonth;



	
	/* 摘要列表	*/
	private List summaryList;

	public boolean isShowZero() {
		return ShowZero;
	}

	public void setShowZero(boolean showZero) {
		ShowZero = showZero;
	}

	public boolean isFilterNoDataMonth() {
		return filterNoDataMonth;
	}

	public void setFilterNoDataMonth(boolean filterNoDataMonth) {
		this.filterNoDataMonth = filterNoDataMonth;
	}

	/**
	 * FMAccDAO reads this through getSummaryCode to add summary columns to both row sets.
	 */
	public List getSummaryList() {
		return summaryList;
	}

	public void setSummaryList(List summaryList) {
		this.summaryList = summaryList;
	}

	

}
