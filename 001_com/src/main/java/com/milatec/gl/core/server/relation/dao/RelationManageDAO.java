/*
 * Writes, deletes and reads relation definitions through an injected GeneralDAO, building each SQL
 * statement by concatenating values into the text. saveRelations inserts one header row into
 * gl_relation_manage, then one gl_relations row for each primary key and secondary id pair in the
 * DTO's map. A non-empty year sends every insert through the year-aware execute call.
 * deleteRelation removes detail rows before the header row, and the three read methods return raw
 * result lists. setGeneralDAO must be called before any query method, since generalDAO starts
 * null.
 */
package com.milatec.gl.core.server.relation.dao;

import com.milatec.gl.core.server.relation.dto.RelationDTO;
import com.milatec.gl.core.util.NumberUtil;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RelationManageDAO {

	private GeneralDAO generalDAO;

	/**
	 * 保存关系
	 * 
	 * @param currelation
	 * @param year
	 * @throws Exception
	 */
	public void saveRelations(RelationDTO currelation, String year)
			throws Exception {
		// The id is appended unquoted as a number, while code, names and st_id are quoted;
		// set_year is also appended unquoted.
		int relation_id = NumberUtil.toInt(currelation.getRelationID());
		String relation_code = currelation.getRelationCode();
		String per_ele_name = currelation.getPerEleName();
		String sec_ele_name = currelation.getSecEleName();
		String st_id = currelation.getStID();
		String set_year = currelation.getSetYear();
		Map relationMap = currelation.getRelationMap();

		// 保存Relation_M
		String sqlStr = new StringBuffer()
				.append(
						"insert into gl_relation_manage (relation_id,relation_code,pri_ele_name,sec_ele_name,set_year,st_id,LATEST_OP_DATE)")
				.append("values(").append(relation_id).append(",'").append(
						relation_code).append("','").append(per_ele_name)
				.append("','").append(sec_ele_name).append("',").append(
						set_year).append(",'").append(st_id).append("','")
				.append(getCreateDate()).append("')").toString();
		// An empty year uses plain executeBySql; otherwise new Integer(year) runs first, so a
		// non-numeric year throws NumberFormatException before the insert and a null year throws
		// NullPointerException.
		if (!year.equals(""))
			generalDAO.executeBySqlWithYear(new Integer(year), sqlStr);
		else
			generalDAO.executeBySql(sqlStr);

		// 保存Relation
		if (relationMap != null) {
			// Each key is a primary element id mapped to a List of secondary ids. For example,
			// {"A": ["x","y"]} gives two rows, (A,x) and (A,y); a key mapped to null throws
			// NullPointerException at size().
			Iterator it = relationMap.keySet().iterator();
			while (it.hasNext()) {
				String key = it.next().toString();
				List tempList = (List) relationMap.get(key);
				// A fresh detail id is drawn from SEQ_GL_ID for every pair, so pairs under the
				// same key still get distinct ids.
				for (int i = 0; i < tempList.size(); i++) {
					// 生成ID
					String relation_detail_id = UUIDRandom
							.generateNumberBySeqServer("SEQ_GL_ID");
					String sec_ele_id = tempList.get(i).toString();
					String sql = new StringBuffer()
							.append(
									"insert into gl_relations(relation_id,relation_detail_id,pri_ele_id,sec_ele_id) values (")
							.append(relation_id).append(",").append(
									relation_detail_id).append(",'").append(key)
							.append("','").append(sec_ele_id).append("')")
							.toString();
					// Uses the same year rule as the header insert, so the header and detail rows
					// go through the same execute path.
					if (!year.equals(""))
						generalDAO.executeBySqlWithYear(new Integer(year), sql);
					else
						generalDAO.executeBySql(sql);
				}
			}
		}
	}

	/**
	 * 删除关系
	 * 
	 * @param relationID
	 * @throws Exception
	 */
	public void deleteRelation(String relationID) throws Exception {
		// Detail rows are removed before the header row; the year is not used here, so both
		// deletes go through executeBySql.
		String sql = new StringBuffer().append(
				"delete gl_relations where relation_id='").append(relationID)
				.append("'").toString();
		generalDAO.executeBySql(sql);

		sql = sql = new StringBuffer().append(
				"delete gl_relation_manage where relation_id='").append(
				relationID).append("'").toString();
		generalDAO.executeBySql(sql);
	}

	/**
	 * 获取系统关系信息
	 * 
	 * @return
	 * @throws Exception
	 */
	public List getBaseRelations() throws Exception {
		// The code columns are aliased to pri_ele_name and sec_ele_name so the rows carry the same
		// column names as gl_relation_manage rows.
		String sql = "Select m.relation_id,m.relation_code,m.pri_ele_code as pri_ele_name,m.sec_ele_code as sec_ele_name,m.set_year "
				+ "From sys_relation_manager m order by m.relation_id,m.pri_ele_code";
		List result = generalDAO.findBySql(sql);
		return result;
	}

	/**
	 * 加载系统关系明细
	 * 
	 * @param relationID
	 * @return
	 * @throws Exception
	 */
	public List loadBaseRelation(String relationID) throws Exception {
		// Joins the detail rows of one relationID to their header, adding its element codes to
		// each row, ordered by primary value.
		String sql = new StringBuffer().append(
				"Select n.relation_id,n.pri_ele_value,n.sec_ele_value,n.set_year,m.pri_ele_code,m.sec_ele_code ")
				.append(
						"From sys_relation_manager m, sys_relations n where n.relation_id='").append(
						relationID).append("' ").append(
						"And m.relation_id=n.relation_id ").append(
						"order by n.relation_id,n.pri_ele_value").toString();
		List result = generalDAO.findBySql(sql);
		return result;
	}

	/**
	 * 加载关系
	 * 
	 * @return
	 * @throws Exception
	 */
	public List loadRelations() throws Exception {
		// The inner join returns one row per detail, so a header with no gl_relations rows does
		// not appear.
		String sql = "Select m.Relation_Id, m.Relation_Code, m.Pri_Ele_Name, m.Sec_Ele_Name, m.Set_Year, m.st_id,"
				+ "n.Pri_Ele_Id, n.Sec_Ele_Id From Gl_Relation_Manage m, Gl_Relations n "
				+ "Where m.Relation_Id = n.Relation_Id " + "Order By m.Relation_Id, n.Pri_Ele_Id";

		List result = generalDAO.findBySql(sql);
		return result;
	}

	public GeneralDAO getGeneralDAO() {
		return generalDAO;
	}

	public void setGeneralDAO(GeneralDAO generalDAO) {
		this.generalDAO = generalDAO;
	}

	/**
	 * 获取当前系统时间
	 * 
	 * @return
	 */
	private String getCreateDate() {
		// Gives text such as 2024-05-01 13:45:09, written quoted into LATEST_OP_DATE; a new
		// formatter is built on each call.
		Locale systime = Locale.CHINA;
		// 创建格式化日期的SimpleDateFormat对象
		SimpleDateFormat timeformat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", systime);
		// 格式化日期
		String temptime = timeformat.format(new Date());
		return temptime;
	}

}
