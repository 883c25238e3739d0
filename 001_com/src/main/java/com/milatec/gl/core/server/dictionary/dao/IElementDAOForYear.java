/*
 * Declares year-scoped lookups, implemented by ElementDAOForYear, of one element by code or all
 * elements at one level.
 */
package com.milatec.gl.core.server.dictionary.dao;

import com.milatec.pf.util.XMLData;

import java.util.List;

public interface IElementDAOForYear{
	public XMLData findElementValueForYear(String tableName, String eleID, String st_id, String year);
	public List findElemSetForYear(String tableName, int level, String st_id, String year);
}
