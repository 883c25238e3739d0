/*
 * Reads and writes two tables through the injected GeneralDAO: sys_user_bookset, which links users
 * to booksets, and gl_right_manage, which holds data rights. The select and delete methods build
 * SQL text, quote the user id through escapeSql, and drop the where clause when the id is empty,
 * so they then act on the whole table. The inserts pass their values as bind parameters instead.
 * saveRight stamps every row with the session user's code and the current time, and stores the
 * "全部" marker as an empty string. setDao must run before any other method, because dao starts out
 * null.
 */
package com.milatec.gl.configmanage.rightset.dao;

import com.milatec.gl.configmanage.rightset.dto.RightSettingDTO;
import com.milatec.gl.configmanage.rightset.dto.UserStDTO;
import com.milatec.gl.core.util.DateUtil;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.Date;
import java.util.List;

public class RightSettingDAO implements IRightSettingDAO {
	/**
	 * Set through setDao; every query method dereferences it, so calling one before injection
	 * throws NullPointerException.
	 */
	public GeneralDAO dao = null;
	/**
	 * A label a caller may send in place of a concrete value; changeNameToSpace stores it as an
	 * empty string.
	 */
	private final static String ALLNAME = "全部";
	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}
	/**
	 * 根据用户ID查询用户账套关系
	 * @param user_id
	 * @throws Exception 
	 */
	public List selectUserStRelation(String user_id) throws Exception{
		StringBuffer selBuffer = new StringBuffer();
		selBuffer.append(" select * from \n");
		selBuffer.append(" sys_user_bookset \n");
		// An empty id leaves out the filter and returns every link row; a null id throws
		// NullPointerException here.
		if(!user_id.equals("")){
			selBuffer.append(" where  \n");
			selBuffer.append("  user_id = '"+escapeSql(user_id)+"' \n");
		}
		List result = dao.findBySql(selBuffer.toString());
		return result;
	}
	/**
	 * 插入用户和账套关系
	 * @param userStList
	 * @throws Exception
	 */
	public void insertUserStRelation(List userStList) throws Exception {
		// A null list does nothing. Each element must be a UserStDTO or the cast throws
		// ClassCastException. Rows go out in separate calls, so when one fails, the earlier ones
		// have already been sent.
		if(userStList != null ){
			for(int i=0;i<userStList.size();i++){
				UserStDTO userStDto = (UserStDTO)userStList.get(i);
				StringBuffer insertBuffer = new StringBuffer();
				insertBuffer.append(" insert into sys_user_bookset (user_id,bookset_id) values(?,?) ");
				String[] param = new String[2];
				param[0] = userStDto.getUser_id();
				param[1] = userStDto.getBookset_id();
				System.out.println(userStDto.getBookset_id());
				dao.executeBySql(insertBuffer.toString(), param);
			}
		}
		
	}
	/**
	 * 保存数据权限
	 * @param right
	 * @throws Exception
	 */
	public void saveRight(List right) throws Exception {
		// Read once before the loop, so every row in the batch carries the same audit user and
		// timestamp.
		String userCode = SessionUtil.getUserInfoContext().getAuthorizedUserCode();
		String sys_time = DateUtil.formatDateToLongString(new Date());
		if(right!=null){
            for(int i=0;i<right.size();i++){
                RightSettingDTO rightDto = (RightSettingDTO)right.get(i);
                // Checked per row just before that row's insert. The message gives a 1-based row
                // number, so a failing third element reports row 3, after rows 1 and 2 have
                // already been inserted. A null field throws NullPointerException instead.
                if ((rightDto.getEle_right().length() > 100)||(rightDto.getEle_right_sql().length()>200)) {
                	throw new Exception("第"+(i+1)+"行基础要素权限设置过于复杂");
				}
                if (rightDto.getMaker_right_code().length() > 200 ) {
                	throw new Exception("第"+(i+1)+"行设置的制单人过多");
				}
                StringBuffer insertBuffer = new StringBuffer();
                insertBuffer.append(" insert into gl_right_manage ( \n");
                insertBuffer.append("     right_id, \n");
                insertBuffer.append("     user_id, \n");
                insertBuffer.append("     st_id,   \n");
                insertBuffer.append("     role_id, \n");
                insertBuffer.append("     st_name, \n");
                insertBuffer.append("     as_right_id,    \n");
                insertBuffer.append("     ele_right,   \n");
                insertBuffer.append("     ele_right_sql, \n");
                insertBuffer.append("     maker_right_code, \n");
                insertBuffer.append("     is_maker_right , ");
                insertBuffer.append("     CREATE_DATE , ");
                insertBuffer.append("     CREATE_USER , ");
                insertBuffer.append("     LATEST_OP_DATE , ");
                insertBuffer.append("     LATEST_OP_USER , ");
                insertBuffer.append("     LAST_VER ) ");
                // right_id comes from the Oracle sequence, so the fourteen placeholders below
                // match the remaining fourteen columns in order.
                insertBuffer.append("  VALUES (seq_dataright.nextval,  \n");
                insertBuffer.append(" ?, \n");
                insertBuffer.append(" ?, \n");
                insertBuffer.append(" ?, \n");
                insertBuffer.append(" ?, \n");
                insertBuffer.append(" ?, \n");
                insertBuffer.append(" ?, \n");
                insertBuffer.append(" ?, \n");
                insertBuffer.append(" ?, \n");
                insertBuffer.append(" ?,  \n");
                insertBuffer.append(" ?, \n");
                insertBuffer.append(" ?, \n");
                insertBuffer.append(" ?, \n");
                insertBuffer.append(" ?, \n");
                insertBuffer.append(" ? ) \n");
                // Index order must follow the column list: 0 is user_id and 13 is LAST_VER, which
                // reuses the formatted timestamp as its value.
                String[] params = new String[14];
                params[0] = rightDto.getUser_id();
                params[1] = rightDto.getSt_id();
                params[2] = rightDto.getRole_id();
                params[3] = rightDto.getSt_name();
                params[4] = changeNameToSpace(rightDto.getAs_right_id());
                params[5] = changeNameToSpace(rightDto.getEle_right());
                params[6] = rightDto.getEle_right_sql();
                params[7] = changeNameToSpace(rightDto.getMaker_right_code());
                // The int flag is bound as text, so 1 becomes "1".
                params[8] = String.valueOf(rightDto.getIs_maker_right());
                params[9] = sys_time;
                params[10] = userCode;
                params[11] = sys_time;
                params[12] = userCode;
                params[13] = sys_time;
                dao.executeBySql(insertBuffer.toString(), params);
            }
        }
		
	}
	/**
	 * Returns "" for the "全部" label and any other value unchanged; a null name throws
	 * NullPointerException.
	 */
	private String changeNameToSpace(String name) {
		if(name.equals(ALLNAME))
			return "";
		else
			return name;
	}
	/**
	 * 转义单引号，防止拼接到SQL字符串字面量中的值破坏语句
	 */
	private String escapeSql(String value) {
		if(value == null)
			return null;
		// Doubling each quote keeps the value inside its SQL literal: a'b becomes a''b.
		return value.replaceAll("'", "''");
	}
	/**
	 * 根据用户ID删除用户账套关系
	 * @param user_id
	 * @throws Exception
	 */
	public void deleteUserStRelation(String user_id) throws Exception {
		StringBuffer delBuffer = new StringBuffer();
		delBuffer.append(" delete from \n");
		delBuffer.append(" sys_user_bookset \n");
		// An empty id deletes every row of sys_user_bookset.
		if(user_id!="" && !user_id.equals("")){
			delBuffer.append(" where user_id = '"+escapeSql(user_id)+"' \n");
		}
		dao.executeBySql(delBuffer.toString());
	}
	/**
	 * 获取数据权限
	 * @param user_id
	 * @return
	 * @throws Exception
	 */
	public List getRight(String user_id) throws Exception {
		StringBuffer selBuffer = new StringBuffer();
		selBuffer.append(" select * \n");
		selBuffer.append(" from gl_right_manage \n");
		// This compares references with the literal, so an empty id built at runtime still gets a
		// where clause, which then matches user_id = ''.
		if(user_id!=""){
			selBuffer.append(" where user_id = '"+escapeSql(user_id)+"'");
		}
		List selList = dao.findBySql(selBuffer.toString());
		return selList;
	}
	public void deleteUserRight(String user_id) throws Exception {
		StringBuffer delBuffer = new StringBuffer();
		delBuffer.append(" delete from  \n");
		delBuffer.append(" gl_right_manage \n");
		// An empty id removes every data-right row, not just one user's.
		if(user_id!="" && !user_id.equals("")){
			delBuffer.append(" where user_id = '"+escapeSql(user_id)+"' \n");
		}
		dao.executeBySql(delBuffer.toString());
	}
	
	public List getAllDataRight()throws Exception{
		StringBuffer sqlBuffer = new StringBuffer();
		sqlBuffer.append(" select m.user_id, user_name, \n");
		sqlBuffer.append("     r.role_name,  \n");
		sqlBuffer.append("     st_name, \n");
		sqlBuffer.append("     maker_right_code, \n");
		sqlBuffer.append("     m.as_right_id, \n");
		sqlBuffer.append("     m.ele_right, \n");
		// decode shows 1 as 是 and any other value, including null, as 否.
		sqlBuffer.append("     decode(m.is_maker_right,1,'是','否') as is_maker_right \n");
		sqlBuffer.append(" from gl_right_manage m,sys_user u,sys_role r \n");
		// The Oracle (+) outer joins keep right rows that have no matching user or role, and leave
		// user_name or role_name null for them.
		sqlBuffer.append(" where m.user_id = u.USER_ID(+) \n");
		sqlBuffer.append("     and m.role_id = r.role_id(+) \n");
		
		List result = dao.findBySql(sqlBuffer.toString());
		return result;
	}
}
