/*
 * Declares the relation data-access contract that ElesRelationDAO implements. It covers a load by
 * year and st_id and one insert. It also has three deletes, ranging from one row by id to all rows
 * for a field pair, optionally narrowed to one primary element code.
 */
package com.milatec.gl.core.util.relation.dao;

import com.milatec.gl.core.util.relation.dto.GLElesRelationDTO;
import com.milatec.gl.core.util.relation.exception.RelationException;

import java.util.List;

public interface IElesRelationDAO {

	public List loadRelation( String setYear,
			String stId) throws RelationException;

	public GLElesRelationDTO saveRelation(GLElesRelationDTO dto)
			throws RelationException;

	public void deleteRelation(int relationId) throws RelationException;

	public void deleteRelation(String setYear, String stId,
			String asId, String priFieldName, String secFieldName)
			throws RelationException;

	public void deleteRelation(String setYear, String stId,
			String asId, String priFieldName, String secFieldName,
			String priEleValue) throws RelationException;

}
