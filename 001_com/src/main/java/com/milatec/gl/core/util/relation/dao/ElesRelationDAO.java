/*
 * Reads, inserts and deletes rows of gl_elements_relation. Each method builds SQL text and passes
 * it to findBySql or executeBySql, both inherited from GeneralDAO. String values go inside single
 * quotes after escape doubles any quote in them, while the one integer argument is appended bare.
 * The methods share no state and may be called in any order.
 */
package com.milatec.gl.core.util.relation.dao;

import com.milatec.gl.core.util.relation.dto.GLElesRelationDTO;
import com.milatec.gl.core.util.relation.exception.RelationException;
import com.milatec.gl.core.util.relation.ibs.Constant;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.util.List;

public class ElesRelationDAO extends GeneralDAO implements IElesRelationDAO {

	/**
	 * Doubles single quotes so a value stays inside its SQL string literal.
	 */
	private static String escape(String value) {
		// Example: O'Brien becomes O''Brien. A null passes through, and the callers' string
		// concatenation then writes the text null between the quotes.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Returns the rows for one year and st_id, ordered by primary and then secondary element code,
	 * as the list findBySql returns.
	 */
	public List loadRelation(String setYear, String stId)
			throws RelationException {
		StringBuffer s = new StringBuffer();
		s.append(" select * from gl_elements_relation r where ");
		s.append(" r.set_year = '" + escape(setYear) + "' ");
		s.append(" and r.st_id = '" + escape(stId) + "' ");
		s.append("  order by pri_ele_code,sec_ele_code ");
		String sql = s.toString();
		return findBySql(sql);
	}

	/**
	 * No column list is given, so the values must follow the table's column order: st_id,
	 * set_year, as_id, the two field names, the two element codes, and finally the sequence value.
	 * The dto comes back unchanged, so its relationId is not filled in.
	 */
	public GLElesRelationDTO saveRelation(GLElesRelationDTO dto)
			throws RelationException {
		StringBuffer s = new StringBuffer();
		s.append(" insert into gl_elements_relation ");
		s.append(" values ( ");
		s.append(" '" + escape(dto.getStId()) + "' ,");
		s.append(" '" + escape(dto.getSetYear()) + "' ,");
		s.append(" '" + escape(dto.getAsId()) + "' ,");
		s.append(" '" + escape(dto.getPriFieldName()) + "' ,");
		s.append(" '" + escape(dto.getSecFieldName()) + "' ,");
		s.append(" '" + escape(dto.getPriEleCode()) + "' ,");
		s.append(" '" + escape(dto.getSecEleCode()) + "' ,");
		// Joins to SEQ_GL_ELEMENTS_RELATION.Nextval, which the database evaluates when the row is
		// inserted.
		s.append(Constant.SEQ_RELATIONS + Constant.SEQ_TAIL);
		s.append(" ) ");
		String sql = s.toString();
		executeBySql(sql);
		return dto;
	}

	public void deleteRelation(int relationId) throws RelationException {
		StringBuffer s = new StringBuffer();
		s.append(" delete from gl_elements_relation r ");
		s.append(" where r.relation_id  = " + relationId);
		String sql = s.toString();
		executeBySql(sql);
	}

	/**
	 * Removes every row for this field pair in that year, st_id and as_id, whatever its element
	 * codes are.
	 */
	public void deleteRelation(String setYear, String stId, String asId,
			String priFieldName, String secFieldName) throws RelationException {
		StringBuffer s = new StringBuffer();
		s.append(" delete from gl_elements_relation r ");
		s.append(" where r.st_id  = '" + escape(stId) + "' ");
		s.append(" and r.set_year  = '" + escape(setYear) + "' ");
		s.append(" and r.as_id  = '" + escape(asId) + "' ");
		s.append(" and r.pri_field_name  = '" + escape(priFieldName) + "' ");
		s.append(" and r.sec_field_name  = '" + escape(secFieldName) + "' ");
		String sql = s.toString();
		executeBySql(sql);
	}

	/**
	 * Uses the same match as the five-argument delete, narrowed to rows whose primary element code
	 * equals priEleValue.
	 */
	public void deleteRelation(String setYear, String stId, String asId,
			String priFieldName, String secFieldName, String priEleValue)
			throws RelationException {
		StringBuffer s = new StringBuffer();
		s.append(" delete from gl_elements_relation r ");
		s.append(" where r.st_id  = '" + escape(stId) + "' ");
		s.append(" and r.set_year  = '" + escape(setYear) + "' ");
		s.append(" and r.as_id  = '" + escape(asId) + "' ");
		s.append(" and r.pri_field_name  = '" + escape(priFieldName) + "' ");
		s.append(" and r.sec_field_name  = '" + escape(secFieldName) + "' ");
		s.append(" and r.pri_ele_code  = '" + escape(priEleValue) + "' ");
		String sql = s.toString();
		executeBySql(sql);
	}

}
