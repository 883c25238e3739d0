/*
 * Declares lookups for budget subjects by year, managing branches, customised budget labels and
 * report data returned as a string grid. Each method may throw Exception.
 */
package com.milatec.gl.other.budgetacc.ibs;

import java.util.List;

public interface IBudgetAllocationService {
	public List getBudgetSubject(String set_year) throws Exception;

	public List getManageBranch() throws Exception;

	public List getCustomizedBudgetLabels(String typeName, String bookName)
			throws Exception;

	/**
	 * <p>
	 * 作用：获得查询数据
	 * </p>
	 * 
	 * @throws Exception
	 */
	public String[][] getReportData(int parameterNum,String reportID, String business_set_id)
			throws Exception;

}
