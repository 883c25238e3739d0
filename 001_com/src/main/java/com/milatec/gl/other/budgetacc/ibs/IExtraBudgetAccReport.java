package com.milatec.gl.other.budgetacc.ibs;

import com.milatec.gl.other.budgetacc.dto.BudgetAccBookTypeDTO;

import java.util.Map;

/**
 * 级次显示报表 级次显示-级次显示 级次显示-按明细显示 级次显示-按明细汇总
 */
public interface IExtraBudgetAccReport {

	/**
	 * <p>
	 * 作用：级次显示获得查询数据
	 * </p>
	 * 
	 * @param sxb
	 * @return
	 * @throws Exception
	 */
	public Map getExtraBudgetAccData(BudgetAccBookTypeDTO sxb) throws Exception;
}
