/*
 * Stand-in for the plan system's server, which is not part of this program: the plans asked for
 * are logged and go nowhere.
 */
package com.milatec.plan.service;

import java.util.List;

import org.apache.log4j.Logger;

import com.milatec.plan.interfaces.ibs.IPlanService;

public class PlanServiceStandIn implements IPlanService
{
	private static final Logger LOG = Logger.getLogger(PlanServiceStandIn.class);

	public void createSelfFinancingPlan(List bills, String userId)
	{
		LOG.info("no plan system here: " + (bills == null ? 0 : bills.size())
				+ " self-financing plan(s) of user " + userId + " not sent");
	}
}
