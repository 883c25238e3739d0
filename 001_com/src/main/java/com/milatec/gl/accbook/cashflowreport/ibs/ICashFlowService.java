/*
 * Declares the cash-flow calculation that turns an account-book condition into a two-dimensional
 * string result table.
 */
package com.milatec.gl.accbook.cashflowreport.ibs;

import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;

public interface ICashFlowService
{
    /**
     * 执行现金流量计算
     * @return 现金流量计算的结果串
     * @throws Exception
     */
	public String[][] executeForCashFlow(AccBookCommonConditionDto dto) throws Exception;
}
