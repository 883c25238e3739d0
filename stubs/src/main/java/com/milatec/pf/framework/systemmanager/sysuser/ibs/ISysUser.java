/*
 * Stand-in for the platform's user service: the users (sys_usermanage) and the roles given to a
 * user (sys_user_role_rule).
 */
package com.milatec.pf.framework.systemmanager.sysuser.ibs;

import java.util.List;

public interface ISysUser
{
	List getAllSysUsers() throws Exception;

	List findSysUserRoleByUserId(String userId) throws Exception;
}
