/*
 * Declares relation lookups by stID and field names or by primary and secondary values, plus
 * primary field names by stID and year.
 */
package com.milatec.gl.core.server.relation.ibs;

import java.util.List;
import java.util.Map;

public interface IRelation {

	public List getRelation(String stID, String fieldNames, Map source) throws Exception;

	public List getRelationForAS(String perFieldValue, String secFieldValue,
			Map source) throws Exception;

	public String getPerFieldNames(String stID, String year) throws Exception;
}
