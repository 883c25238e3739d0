/*
 * Stores, pages, counts and deletes imported bill rows in a caller-named table, always scoped to
 * the current session's set id (st_id). Statements are built as SQL strings and run through the
 * injected GeneralDAO. Dates, condition values and inserted values pass through escapeLiteral.
 * loadImportData and loadImportDataSize apply the same date, status and extra-condition filters,
 * so the count matches the pages. Status depends on whether a gl_vou_bill_relation row links to
 * the bill. insertData records how many rows it wrote in saveCounter, which callers read through
 * getSaveCounter.
 */
package com.milatec.gl.voucher.dataimport.dao;

import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.ObjectUtil;
import com.milatec.gl.core.util.sql.SqlUtil;
import com.milatec.gl.voucher.dataimport.ibs.ConstantDataImport;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DataImportDAO implements IDataImportDAO, ConstantDataImport {
	private GeneralDAO generalDAO = null;
	/**
	 * Rows written by the latest insertData call; it is reset when that call starts, so after an
	 * exception it holds the rows inserted before the failure.
	 */
	private int saveCounter = 0;

	/**
	 * @param generalDAO
	 *            the generalDAO to set
	 */
	public void setGeneralDAO(GeneralDAO generalDAO) {
		this.generalDAO = generalDAO;
	}

	/**
	 * 删除数据导入的临时数据
	 * 
	 * @param deleteData
	 *            List 数据信息对象
	 * @throws Exception
	 *             void
	 */
	public void deleteImportData(List deleteData, String tableName)
			throws Exception {
		int size = deleteData.size();
		String id = "";
		String str = "";
		// Builds a comma list of ids such as 4,7,9 once the last comma is stripped, and
		// SqlUtil.packInString turns that list into the condition on column id.
		for (int i = 0; i < size; i++) {
			id = (String) ((HashMap) deleteData.get(i)).get("id");
			str = str + id + ",";
		}
		int index = str.lastIndexOf(",");
		str = str.substring(0, index);
		// Only the id of the last row is tested here before the delete runs.
		if (!"".equalsIgnoreCase(id)) {
			String sql = "delete from " + tableName + " where st_id='"
					+ SessionUtil.getUserInfoContext().getSetID() + "'"
					+ " and (" + SqlUtil.packInString(str, "id") + ")";
			generalDAO.executeBySql(sql);
		}
	}

	/**
	 * 校验数据类型,插入数据
	 * 
	 * @param saveList
	 *            List
	 * @throws Exception
	 *             void
	 */
	public void insertData(List saveList, String tableName) throws Exception {
		int size = saveList.size();
		HashMap data = null;
		String insertStr = "";
		String valueStr = "";
		this.saveCounter = 0;
		for (int i = 0; i < size; i++) {
			insertStr = "";
			valueStr = "";
			data = (HashMap) saveList.get(i);
			Iterator it = data.keySet().iterator();
			while (it.hasNext()) {
				Object key = it.next();
				Object value = data.get(key);

				// Columns follow the map's key order and st_id is appended last, which absorbs the
				// trailing commas of both lists; for example {code=a'b} gives insert into T (code,
				// st_id) values ('a''b','<set id>').
				insertStr = insertStr + key + ",";
				valueStr = valueStr + "'" + escapeLiteral(value) + "',";
			}
			// valueStr is empty only when the row map has no entries.
			if (DataTools.isNull(valueStr)) {
				throw new Exception("数据为空，不能保存");
			}
			String sql = "insert into " + tableName + " (" + insertStr
					+ " st_id)" + " values (" + valueStr + "'"
					+ SessionUtil.getUserInfoContext().getSetID() + "') ";
			generalDAO.executeBySql(sql);// 插入数据信息
			this.saveCounter++;
		}
	}

	/**
	 * 查询数据
	 * 
	 * @param pageSet
	 *            分页传送对象,开始日期,结束日期,状态
	 * @return List
	 */
	public List loadImportData(FPaginationDTO pageSet, String startDate,
			String endDate, int status, String tableName, Map conditions)
			throws Exception {
		int row = pageSet.getRows();
		int currentPage = pageSet.getCurrpage();

		// Pages are rownum slices; page 3 with 10 rows gives start 20 and end 30, which selects
		// rows 21 to 30.
		int start = (currentPage - 1) * row;
		int end = (currentPage - 1) * row + row;
		String condition = "";
		if (conditions != null && !conditions.isEmpty()) {
			int size = conditions.size();
			Object[] o = conditions.keySet().toArray();
			for (int i = 0; i < size; i++) {
				// Entries whose value DataTools.isNull treats as empty add no filter; the others
				// add and key = 'value', with the key used unquoted as a column name.
				if (!DataTools.isNull(conditions.get(o[i]))) {
					condition = condition + " and " + o[i] + " = '"
							+ escapeLiteral(conditions.get(o[i])) + "' ";
				}
			}
		}

		StringBuffer sql = new StringBuffer();
		if (ObjectUtil.isNull(tableName)) {
			throw new Exception("查询的表名不存在，请检查数据库的配置文件或者查看表是否存在！");
		} else {
			sql
					.append("select * from ( select A.*,rownum no from ( select r.bill_type_id as status,b.* from "
							+ tableName
							+ " b "
							+ "left join gl_vou_bill_relation r on r.bill_id=b.id where b.st_id='"
							+ SessionUtil.getUserInfoContext().getSetID()
							+ "' ");
		}

		if (!ObjectUtil.isNull(startDate)) {
			sql.append("and bill_date>='" + escapeLiteral(startDate) + "'");
		}
		if (!ObjectUtil.isNull(endDate)) {
			sql.append("and bill_date<='" + escapeLiteral(endDate) + "'");
		}
		
		// 单据状态（1：未入账  2：已入账） 为空时显示所有
		if (status == 1) {
			sql.append("and r.bill_type_id is null");
		}
		if (status == 2) {
			sql.append("and r.bill_type_id is not null");
		}
		if (!DataTools.isNull(condition)) {
			sql.append(condition);
		}
		// The inner order by runs before rownum is applied, so each page is a stable slice; the
		// outer order by then sorts the page again.
		sql
				.append(" order by bill_date,detail_no ) A  where rownum<="
						+ end + ") where no>" + start);
		sql.append(" order by bill_date,detail_no ");
		List result = generalDAO.findBySql(sql.toString());
		// An empty result is returned as null, not as an empty list.
		if (result != null && result.size() != 0) {
			return result;
		} else {
			return null;
		}
	}

	/**
	 * 查询数据，根据data的id查询出importdata中的数据
	 * 
	 * @throws Exception
	 */
	public List loadImportDataId(int status, List importData, String tableName)
			throws Exception {
		List result = null;
		int size = importData.size();
		String str = "";
		HashMap data = null;
		for (int i = 0; i < size; i++) {
			data = (HashMap) importData.get(i);
			String id = DataTools.toString(data.get("id")) + ",";
			// An id is appended only when that id followed by a comma is not already in the list.
			if (str.indexOf(id) == -1) {
				str += id;
			}
		}
		// With no ids the method returns null; with ids but no matching rows it returns an empty
		// list.
		if (!"".equalsIgnoreCase(str)) {
			str = str.substring(0, str.length() - 1);
			String sql = "select b.id,b.code from "
					+ tableName
					+ " b left join gl_vou_bill_relation r on r.bill_id=b.id where b.st_id='"
					+ SessionUtil.getUserInfoContext().getSetID() + "' and ("
					+ SqlUtil.packInString(str, "id") + ")";
			// 单据状态（0：所有  1：未入账  2：已入账）
			if (status == 1) {
				sql += " and r.bill_type_id is null";
			} else if (status == 2) {
				sql += " and r.bill_type_id is not null";
			}
			System.out.println("sql = " + sql);
			result = generalDAO.findBySql(sql);
			if (result == null || result.size() == 0) {
				result = new ArrayList();
			}
		}
		return result;
	}

	/**
	 * 查询数据
	 * 
	 * @param startDate
	 *            String
	 * @param endDate
	 *            String
	 * @param status
	 *            int
	 * @return int
	 * @throws Exception
	 */
	public int loadImportDataSize(String startDate, String endDate, int status,
			String tableName, Map conditions) throws Exception {
		// Builds the same extra conditions as loadImportData, so the count matches what paging
		// returns.
		String condition = "";
		if (conditions != null && !conditions.isEmpty()) {
			int size = conditions.size();
			Object[] o = conditions.keySet().toArray();
			for (int i = 0; i < size; i++) {
				if (!DataTools.isNull(conditions.get(o[i]))) {
					condition = condition + " and " + o[i] + " = '"
							+ escapeLiteral(conditions.get(o[i])) + "' ";
				}
			}
		}

		StringBuffer sql = new StringBuffer();
		if (ObjectUtil.isNull(tableName)) {
			throw new Exception("查询的表名不存在，请检查数据库的配置文件或者查看表是否存在！");
		} else {
			sql
					.append("select count(b.id) as num from "
							+ tableName
							+ " b left join gl_vou_bill_relation r on r.bill_id=b.id where b.st_id='"
							+ SessionUtil.getUserInfoContext().getSetID()
							+ "' ");
		}
		if (!ObjectUtil.isNull(startDate)) {
			sql.append("and bill_date>='" + escapeLiteral(startDate) + "'");
		}
		if (!ObjectUtil.isNull(endDate)) {
			sql.append("and bill_date<='" + escapeLiteral(endDate) + "'");
		}
		// 单据状态（1：未入账  2：已入账） 为空时显示所有
		if (status == 1) {
			sql.append("and r.bill_type_id is null");
		}
		if (status == 2) {
			sql.append("and r.bill_type_id is not null");
		}
		if (!DataTools.isNull(condition)) {
			sql.append(condition);
		}
		sql.append(" order by bill_date,detail_no ");
		List result = generalDAO.findBySql(sql.toString());
		if (result != null && result.size() != 0) {
			// The count is read from the num column of the single result row, and no rows gives 0.
			return DataTools.toint(((HashMap) result.get(0)).get("num"));
		} else {
			return 0;
		}
	}

	/**
	 * 获得保存时记录的内容
	 * 
	 * @return int
	 */
	public int getSaveCounter() {
		return this.saveCounter;
	}

	/**
	 * 初始化保存的条数为0
	 * 
	 * @throws Exception
	 *             void
	 */
	public void clearSaveCounter() throws Exception {
		this.saveCounter = 0;
	}

	/**
	 * Doubles each single quote so the value stays inside a quoted SQL literal, for example a'b
	 * becomes a''b; null becomes the text null through String.valueOf.
	 */
	private static String escapeLiteral(Object value) {
		return String.valueOf(value).replaceAll("'", "''");
	}
}
