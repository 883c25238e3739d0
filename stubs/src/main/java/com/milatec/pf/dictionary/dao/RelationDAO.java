/*
 * Stand-in for the platform's DAO of the element relations: sys_relation_manager (a relation:
 * relation_code, primary and second element) and sys_relations (its pairs of value codes).
 */
package com.milatec.pf.dictionary.dao;

import java.util.List;

import com.milatec.pf.util.dao.springdao.GeneralDAO;

public class RelationDAO extends GeneralDAO
{
	/** The pairs of the relation whose primary value is the given code, in the year. */
	public List getRelationByPriEleValue(String relationCode, String priEleValue, int setYear)
	{
		return findBySql("select n.* from sys_relation_manager m, sys_relations n"
				+ " where m.relation_id = n.relation_id and m.relation_code = ?"
				+ " and n.pri_ele_value = ? and n.set_year = ? order by n.sec_ele_value",
				new Object[] { relationCode, priEleValue, new Integer(setYear) });
	}
}
