/*
 * Builds workflow task items by querying the modules a user reaches through a role's menus, via
 * generalDAO. initValue sets the module code and the parallel dataSize/dataName arrays that
 * findTasks(user, role) walks, one task per index. Each task is filled from the first row found
 * plus the role's user_sys_id from sys_role. The user and role IDs are quoted by doubling single
 * quotes before being put into SQL.
 */
package com.milatec.gl.core.base.msg;

import com.milatec.gl.core.base.constant.MessageMacro;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.workflow.dto.FTaskItemDTO;
import com.milatec.pf.workflow.interfaces.IMessageClient;

import java.util.ArrayList;
import java.util.List;

public class GlMessage implements IMessageClient, MessageMacro {

	/**
	 * Every query goes through this DAO, so it must be set before either findTasks is called.
	 */
	private GeneralDAO generalDAO;	
	private String moduleCode="";
	/**
	 * Empty defaults make findTasks(user, role) return an empty list if initValue was never
	 * called; dataName must be at least as long as dataSize, or the loop indexes past its end.
	 */
	private int[] dataSize=new int[0];
	private String[] dataName=new String[0];
	
	public GlMessage() {
		super();
	}
	
	/**
	 * @return the generalDAO
	 */
	public GeneralDAO getGeneralDAO() {
		return generalDAO;
	}
	/**
	 * @param generalDAO the generalDAO to set
	 */
	public void setGeneralDAO(GeneralDAO generalDAO) {
		this.generalDAO = generalDAO;
	}
	public void initValue(String moduleCode1,int[]dataSize1,String[]dataName1){
		this.moduleCode=moduleCode1;
		this.dataSize=dataSize1;
		this.dataName=dataName1;
	}
	/* (non-Javadoc)
	 * @see com.milatec.pf.workflow.interfaces.IMessageClient#findTasks(java.lang.String, java.lang.String)
	 */
	public List findTasks(String user_id, String role_id) throws Exception {
		List taskList=new ArrayList();
		// Runs the same SQL once per entry, plus one sys_role lookup for each entry whose query
		// finds a row.
		for(int i=0;i<dataSize.length;i++){
			taskList.add(createTaskDTO(user_id, role_id,dataSize[i],dataName[i]));
		}
		return taskList;
	}

	/** 根据任务信息查找FTaskItemDTO列表
	 * @param user_id String 用户ID
	 * @param role_id String 用户角色ID
	 * @param task_content String 任务内容
	 * @return List 任务信息
	 * @throws Exception 异常
	 */
	public List findTasks(String user_id, String role_id, String task_content) throws Exception {
		List taskList=new ArrayList();
		FTaskItemDTO dto = new FTaskItemDTO();
		String sql = createSql(user_id, role_id, moduleCode);
		XMLData module=new XMLData();
		List resultList = generalDAO.findBySql(sql);
		// Only the first row is used; if there is none, an empty list is returned; a null first
		// row still adds a DTO holding no fields.
		if(resultList.size()>0){
			module=(XMLData)resultList.get(0);
			if(module!=null){
				setDataForDTO(role_id, dto, module);
				dto.setTask_content(task_content);
			}
			taskList.add(dto);
			return taskList;
		}
		return new ArrayList();
	}

	/** 根据条件创建任务DTO
	 * @param user_id
	 * @param role_id
	 * @param size
	 * @param name
	 * @return
	 */
	private FTaskItemDTO createTaskDTO(String user_id, String role_id,int size,String name) {
		FTaskItemDTO dto = new FTaskItemDTO();
		String sql = createSql(user_id, role_id, moduleCode);
		XMLData module=new XMLData();
		List resultList = generalDAO.findBySql(sql);
		if(resultList.size()>0){
			module=(XMLData)resultList.get(0);
			if(module!=null){
				setDataForDTO(role_id, dto, module);
				// A zero count leaves the content null; for example size 5 and name "Voucher" give
				// "Voucher：5条； " with a trailing space.
				if(size==0)
					dto.setTask_content(null);
				else
					dto.setTask_content(name + "：" + size + "条；" + " ");
			}
			return dto;
		}
		// No matching row gives a DTO whose menu and module fields stay unset and whose content is
		// null.
		dto.setTask_content(null);
		return dto;
	}
	
	/** 为dto赋值
	 * @param role_id
	 * @param dto
	 * @param module
	 */
	private void setDataForDTO(String role_id, FTaskItemDTO dto, XMLData module) {
		dto.setMenu_name((String)module.get("module_name"));
		dto.setMenu_id((String)module.get("menu_id"));
		dto.setModule_id((String)module.get("module_id"));
		dto.setRole_id(role_id);
		// Costs one more query per DTO; yields null when the role has no sys_role row.
		dto.setSysapp(getSysAppID(role_id));
		// Every task gets the fixed message type code "1" regardless of module.
		dto.setMsg_type_code("1");
		dto.setMsg_type_name("日常事务");
		dto.setMsg_type_name_local((String)module.get("module_name"));
	}
	
	/** 通过条件查找的module_code
	 * @param user_id
	 * @param role_id
	 * @param moduleCode
	 * @return
	 */
	private String createSql(String user_id, String role_id, String moduleCode) {
		StringBuffer sql = new StringBuffer();
		sql.append("select c.module_code,c.module_id,c.module_name,c.param,b.menu_id " +
				"from sys_user_role_rule a, sys_menu_module b, sys_module c, sys_role_menu d " +
				"where a.user_id = '");
		sql.append(escapeSql(user_id));
		sql.append("' and a.role_id = '");
		sql.append(escapeSql(role_id));
		sql.append("' and a.role_id = d.role_id and d.menu_id = b.menu_id and c.module_code in ('");
		// The module code fills a single quoted literal inside the IN list.
		sql.append(moduleCode);
		sql.append("') and c.module_id = b.module_id");
		return sql.toString();
	}
	
	private String getSysAppID(String role_id){
		String sql = "select * from sys_role where role_id = '"+escapeSql(role_id)+"'";
		String sys_id = null;
		List list = generalDAO.findBySql(sql);
		if(list!=null&&!list.isEmpty())
			sys_id = (String)((XMLData)list.get(0)).get("user_sys_id");
		return sys_id;
	}

	/** 转义字符串字面量中的单引号 */
	private static String escapeSql(String value) {
		// For example, O'Brien becomes O''Brien; null stays null, and StringBuffer.append then
		// writes the text null into the query.
		return value == null ? null : value.replace("'", "''");
	}
}
