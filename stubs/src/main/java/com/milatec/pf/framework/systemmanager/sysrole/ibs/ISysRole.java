/*
 * Stand-in for the platform's role service: the roles (sys_role) and the roles of a user.
 */
package com.milatec.pf.framework.systemmanager.sysrole.ibs;

import java.util.List;

public interface ISysRole
{
	List getAllSysRoles() throws Exception;

	List getSysRoleByUserId(String userId) throws Exception;
}
