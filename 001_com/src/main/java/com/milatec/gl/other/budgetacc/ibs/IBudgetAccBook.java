package com.milatec.gl.other.budgetacc.ibs;

import com.milatec.gl.other.budgetacc.dto.BudgetAccBookTypeDTO;

import java.util.Map;

public interface IBudgetAccBook {

	/**
	 * 查询日期
	 */
	public static final String QUERY_DATE = "new_bill_date";
	/**
	 * 本月累计
	 */
	public static final String MONTH_SUM = "本月累计";
	/**
	 * 本年累计
	 */
	public static final String YEAR_SUM = "本年累计";

	/**
	 * <p>
	 * 作用：电子帐簿数据查询方法
	 * 
	 * @param sxb
	 *            电子帐簿设置表DTO
	 * @return Map
	 * @throws Exception
	 */
	public Map getBudgetAccData(BudgetAccBookTypeDTO sxb) throws Exception;

}
