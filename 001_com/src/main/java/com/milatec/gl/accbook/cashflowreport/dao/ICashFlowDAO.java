/*
 * Declares the two cash-flow report queries, opening balance and grouped inflow and outflow
 * amounts, both driven by a condition object.
 */
package com.milatec.gl.accbook.cashflowreport.dao;

import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;

import java.util.List;

public interface ICashFlowDAO {

	public List getLPBalMoney(AccBookCommonConditionDto conditionDto) throws Exception;

	public List getFlowInOutMoney(AccBookCommonConditionDto conditionDto) throws Exception;

}
