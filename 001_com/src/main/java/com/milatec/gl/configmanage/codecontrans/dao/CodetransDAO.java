/*
 * Reads and writes inner-to-outer code mappings in gl_codetrans_detail, keyed by group number and
 * field name, and reads the catalogue of convertible fields from sys_element. Each method builds a
 * SQL string and passes it to the inherited findBySql or executeBySql, so no state is kept between
 * calls. String values go through escape before being placed inside quotes, while group numbers
 * are appended as plain integers. saveCodetrans(CodetransDTO) issues one insert per outer code
 * through the four-argument overload, which skips empty outer codes, and getMaxGroupId gives the
 * base for numbering a new group.
 */
package com.milatec.gl.configmanage.codecontrans.dao;

import com.milatec.gl.configmanage.codecontrans.dto.CodetransDTO;
import com.milatec.gl.configmanage.codecontrans.exception.CodetransException;
import com.milatec.gl.configmanage.codecontrans.ibs.ConstantCodetrans;
import com.milatec.gl.core.base.dao.BaseDAO;
import com.milatec.gl.core.util.DataTools;
import com.milatec.pf.util.XMLData;

import java.util.Iterator;
import java.util.List;

/**
 * 功能：代码转换DAO
 * 
 *         代码转换表 gl_codetrans_detail：code_group_id 编码组号，field_name
 *         转换代码栏位名(即转出编码名称)，inner_code 内部代码，outter_code 外部代码
 */
public class CodetransDAO extends BaseDAO implements ICodetransDAO,
		ConstantCodetrans {

	/**
	 * 转义SQL字符串常量中的单引号
	 */
	private static String escape(String value) {
		// Doubles each single quote so that it's becomes it''s inside a quoted SQL literal; null
		// comes back as null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 查询某一栏位的编码转换情况
	 */
	public List findCodetrans(int groupId, String sourceTable, String fieldName)
			throws CodetransException {
		StringBuffer s = new StringBuffer();
		s.append(" select e.chr_code as inner_code,");
		s.append(" e.chr_code || ' ' || e.chr_name as inner_code_name,");
		s.append(" e.chr_name,");
		s.append(" e.chr_id,");
		s.append(" cd.code_group_id,");
		s.append(" cd.field_name,");
		s.append(" cd.outter_code ");
		// sourceTable is appended without escaping and must name a table that has chr_code,
		// chr_name, chr_id, enabled and is_deleted columns.
		s.append(" from " + sourceTable + " e ");
		// The field and group filters sit in the join condition rather than the where clause, so
		// every enabled, undeleted source row is returned even when it has no mapping, with a null
		// outter_code; an inner code with two outer codes in the group appears twice.
		s.append(" left join gl_codetrans_detail cd on e.chr_code = cd.inner_code ");
		s.append(" and cd.field_name = '" + escape(fieldName) + "' ");
		s.append(" and cd.code_group_id = " + groupId);
		s.append(" where e.enabled = 1 and e.is_deleted = 0 ");
		s.append(" order by e.chr_code");
		return this.findBySql(s.toString());
	}

	/**
	 * 通过要作转换的详细码名字，返回该栏位的转出源码情况
	 * 
	 * @param fieldName
	 *            转换代码栏位名(即转出编码名称)
	 * @return 返回转出源码情况
	 * @throws CodetransException
	 */
	public String findSource(String fieldName) throws CodetransException {
		String sql = "select e.ele_source from sys_element e where e.ele_code = '"
				+ escape(fieldName) + "'";
		List l = this.findBySql(sql);
		// An unknown field name gives null rather than an exception, so callers must check before
		// using the result as a table name.
		if (null != l && !l.isEmpty()) {
			return (String) ((XMLData) l.get(0)).get("ele_source");
		} else {
			return null;
		}
	}

	/**
	 * 通过要作转换的代码组号，删除所有的属于该组的编码转换情况
	 * 
	 * @param groupId
	 *            编码组号
	 * @throws CodetransException
	 */
	public void deleteGroup(int groupId) throws CodetransException {
		String sql = "delete from gl_codetrans_detail cd where cd.code_group_id = "
				+ groupId;
		this.executeBySql(sql);
	}

	/**
	 * 通过要作转换的代码组号，删除属该组下某一栏位的所有编码转换情况
	 * 
	 * @param groupId
	 * @param fieldName
	 * @throws CodetransException
	 */
	public void deleteCodetrans(int groupId, String fieldName)
			throws CodetransException {
		String sql = "delete from gl_codetrans_detail cd "
				+ " where cd.code_group_id = " + groupId
				+ " and cd.field_name = '" + escape(fieldName) + "'";
		this.executeBySql(sql);
	}

	/**
	 * 查询当前最大的编码组号(如果没有，则返回0，意味着从第1组开始保存)
	 * 
	 * @throws CodetransException
	 */
	public int getMaxGroupId() throws CodetransException {
		String sql = "select max(cd.code_group_id) as max_group_id from gl_codetrans_detail cd";
		List l = this.findBySql(sql);
		if (null != l && !l.isEmpty()) {
			// max() over no rows still returns one row whose value is null; an empty formatted
			// value is returned as 0, and any other text must parse as an int or Integer.valueOf
			// throws NumberFormatException.
			String s = String.valueOf(DataTools.formatNull(((XMLData) l.get(0))
					.get("max_group_id")));
			return "".equals(s) ? 0 : Integer.valueOf(s).intValue();
		} else {
			return 0;
		}
	}

	/**
	 * 保存编码转换情况
	 */
	public void saveCodetrans(CodetransDTO codetrans)
			throws CodetransException {
		// Only the DTO itself is checked for null; null group members are passed on to the
		// overload.
		if (codetrans == null) {
			throw new CodetransException("要保存的编码对照关系为空");
		}
		List outterCode = codetrans.getOutter_code();
		// Each outer code becomes its own row with the same group, field and inner code, e.g.
		// outter_code [A, B] inserts two rows. With a null or empty list the overload gets "",
		// which it ignores, so nothing is inserted.
		if (outterCode != null && !outterCode.isEmpty()) {
			Iterator it = outterCode.iterator();
			while (it.hasNext()) {
				this.saveCodetrans(codetrans.getCode_group_id(), codetrans
						.getField_name(), codetrans.getInner_code(),
						(String) DataTools.formatNull(it.next()));
			}
		} else {
			this.saveCodetrans(codetrans.getCode_group_id(), codetrans
					.getField_name(), codetrans.getInner_code(), "");
		}
	}

	/**
	 * 保存编码转换情况
	 */
	public void saveCodetrans(int groupId, String fieldName, String innerCode,
			String outterCode) throws CodetransException {
		// When DataTools.isNull reports the outer code as empty nothing is written, so an inner
		// code without an outer code has no row at all.
		if (DataTools.isNull(outterCode)) {
			return;
		}
		// The insert names no columns, so it relies on the table's column order being group id,
		// field name, inner code, outer code; the group id is written as a quoted literal.
		StringBuffer s = new StringBuffer(
				" insert into gl_codetrans_detail values( ");
		s.append("'" + groupId + "',");
		s.append("'" + escape(fieldName) + "',");
		s.append("'" + escape(innerCode) + "',");
		s.append("'" + escape(outterCode) + "')");
		this.executeBySql(s.toString());
	}

	/**
	 * 通过要作转换的代码组号，查询该组下有哪些栏位作了编码转换
	 * 
	 * @param groupId
	 * @throws CodetransException
	 */
	public List findCodetransFieldName(int groupId) throws CodetransException {

		String sql = "select distinct(cd.field_name) from gl_codetrans_detail cd "
				+ " where cd.code_group_id = " + groupId;
		// An empty result becomes null rather than an empty list.
		List l = this.findBySql(sql);
		if (null != l && !l.isEmpty()) {
			return l;
		} else {
			return null;
		}

	}

	/**
	 * 查询所有可作转换的代码字段及源
	 * 
	 * @throws CodetransException
	 */
	public List findAllSource() throws CodetransException {
		String sql = "select e.ele_source,e.ele_name,e.ele_code from sys_element e "
				+ " where e.enabled = 1 and e.is_deleted = 0 "
				+ " order by e.disp_order,e.ele_code";
		return this.findBySql(sql);
	}

	/**
	 * 查询已有的编码组号
	 * 
	 * @throws CodetransException
	 */
	public List findAllGroupId() throws CodetransException {
		String sql = "select distinct cd.code_group_id from gl_codetrans_detail cd order by cd.code_group_id";
		return this.findBySql(sql);
	}

	/**
	 * 查询所有可作转换的代码字段及源，返回所有可以转换的代码和该分组中该代码对应的 代码转换表中的字段(查询需要转换的代码进行对照是哪个代码)
	 * 
	 * @param groupId
	 *            组号
	 * @throws CodetransException
	 */
	public List findAllSourceByGroupId(int groupId) throws CodetransException {
		StringBuffer sb = new StringBuffer();
		// For a positive group the subquery fills field_name on each sys_element row whose
		// ele_code was mapped in that group and leaves it null otherwise; zero or a negative
		// number falls back to findAllSource, whose rows carry no field_name column.
		if (groupId > 0) {
			sb.append(" select e.ele_source, e.ele_name, e.ele_code, cd.field_name ");
			sb.append("   from sys_element e ");
			sb.append("   left join ( select distinct d.field_name from gl_codetrans_detail d "
					+ "where d.code_group_id = " + groupId + ") cd ");
			sb.append("    on e.ele_code = cd.field_name ");
			sb.append("   where e.enabled = 1 ");
			sb.append("    and e.is_deleted = 0 ");
			sb.append(" order by e.disp_order,e.ele_code ");
			return this.findBySql(sb.toString());
		} else {
			return this.findAllSource();
		}
	}
}
