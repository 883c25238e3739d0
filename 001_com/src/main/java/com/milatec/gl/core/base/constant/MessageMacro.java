/*
 * Key names for passing a new task's menu, module, parameter and role, plus fixed values for an
 * ordinary message: type code "1", type name 日常事务 and empty task content.
 */
package com.milatec.gl.core.base.constant;

public interface MessageMacro {
    /**
     * 新任务菜单ID
     */
    public static final String MENU_ID = "menu_id";
	/**
	 * 模块ID
	 */
	public static final String MODULE_ID = "module_id";
	/**
	 * 新任务请求参数
	 */
	public static final String PARAM = "param";
	/**
	 *  当前角色ID
	 */
	public static final String ROLE_ID = "role_id";
	
	/**
	 * 消息类别名称(本地使用)
	 */
	static final String MSG_TYPE_NAME_LOCAL = "module_name";
	/**
	 * 普通消息, 类别代码
	 */
	static final String MSG_TYPE_CODE_VALUE = "1";
	/**
	 * 普通消息, 类别名称
	 */
	static final String MSG_TYPE_NAME_VALUE = "日常事务";
	/**
	 * 消息提示框中的任务内容, 这里应该是主旨
	 */
	static final String TASK_CONTENT_VALUE = "";
}
