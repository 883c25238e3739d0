/*
 * Stand-in for the platform's workflow server: no flow is defined here, so every bill is at the
 * end of its flow, no bill is held back at a node, and sending bills on gives no warning.
 */
package com.milatec.pf.workflow.service;

import java.util.ArrayList;
import java.util.List;

import com.milatec.pf.workflow.dto.FWFSqlDTO;
import com.milatec.pf.workflow.interfaces.IWorkFlowNew;

public class WorkFlowStandIn implements IWorkFlowNew
{
	public String getTasksBySql(String tableName, String idColumn, String roleId, String moduleId,
			String state, String alias)
	{
		return " and 1=1";
	}

	public FWFSqlDTO getTasksWithRightBySqlByJoin(String userId, String roleId, String moduleId,
			String state, String alias)
	{
		return new FWFSqlDTO();
	}

	public List doBatchAllProcessReturnObjWithNoTableName(String moduleId, String roleId,
			String operEnName, String operCnName, String time, String remark, List bills,
			boolean isBack, boolean isCancel, boolean isDelete)
	{
		return new ArrayList();
	}

	public boolean isEnd(String tableName, String billId)
	{
		return true;
	}
}
