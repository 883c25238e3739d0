/*
 * Stand-in for the platform's message client interface: a module tells the platform's message
 * window the tasks waiting for a user in a role.
 */
package com.milatec.pf.workflow.interfaces;

import java.util.List;

public interface IMessageClient
{
	/** The tasks (FTaskItemDTO) waiting for the user in the role. */
	List findTasks(String userId, String roleId) throws Exception;
}
