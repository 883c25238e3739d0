/*
 * Stand-in for the plan system's service interface: plans made from the bills of the ledger.
 */
package com.milatec.plan.interfaces.ibs;

import java.util.List;

public interface IPlanService
{
	/** Makes the self-financing plans of the bills (FVoucherDTO) for the user. */
	void createSelfFinancingPlan(List bills, String userId) throws Exception;
}
