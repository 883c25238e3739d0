/*
 * Stand-in for the platform's workflow server interface: the bills waiting at a node of a module
 * (as SQL for the caller's query), the sending of bills on, and the end of a bill's flow.
 */
package com.milatec.pf.workflow.interfaces;

import java.util.List;

import com.milatec.pf.util.exception.FAppException;
import com.milatec.pf.workflow.dto.FWFSqlDTO;

public interface IWorkFlowNew
{
	/** A condition (" and ...") on the bills of the table that wait for the role in the state. */
	String getTasksBySql(String tableName, String idColumn, String roleId, String moduleId,
			String state, String alias) throws FAppException;

	FWFSqlDTO getTasksWithRightBySqlByJoin(String userId, String roleId, String moduleId,
			String state, String alias) throws FAppException;

	/** Sends the bills on; the bills that have a warning. */
	List doBatchAllProcessReturnObjWithNoTableName(String moduleId, String roleId,
			String operEnName, String operCnName, String time, String remark, List bills,
			boolean isBack, boolean isCancel, boolean isDelete) throws FAppException;

	boolean isEnd(String tableName, String billId) throws FAppException;
}
