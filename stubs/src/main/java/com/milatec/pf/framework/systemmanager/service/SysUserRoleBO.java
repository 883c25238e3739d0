/*
 * Stand-in for the platform's user and role services: rows of sys_usermanage, sys_role and
 * sys_user_role_rule (a user's roles).
 */
package com.milatec.pf.framework.systemmanager.service;

import java.util.List;

import com.milatec.pf.framework.systemmanager.sysrole.ibs.ISysRole;
import com.milatec.pf.framework.systemmanager.sysuser.ibs.ISysUser;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

public class SysUserRoleBO implements ISysUser, ISysRole
{
	private GeneralDAO generalDAO;

	public void setGeneralDAO(GeneralDAO generalDAO)
	{
		this.generalDAO = generalDAO;
	}

	public List getAllSysUsers()
	{
		return generalDAO.findBySql("select * from sys_usermanage order by user_code");
	}

	public List findSysUserRoleByUserId(String userId)
	{
		return generalDAO.findBySql("select * from sys_user_role_rule where user_id = ?",
				new Object[] { userId });
	}

	public List getAllSysRoles()
	{
		return generalDAO.findBySql("select * from sys_role order by role_id");
	}

	public List getSysRoleByUserId(String userId)
	{
		return generalDAO.findBySql("select r.* from sys_role r where r.role_id in"
				+ " (select u.role_id from sys_user_role_rule u where u.user_id = ?) order by r.role_id",
				new Object[] { userId });
	}
}
