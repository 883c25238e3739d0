/*
 * Stand-in for the platform's COA maintenance: a COA (gl_coa) with its elements (the list under
 * "row", into gl_coa_detail) saved, updated and deleted.
 */
package com.milatec.pf.dictionary.systemmanager.glcoa.ibs;

import com.milatec.pf.util.XMLData;

public interface ICoa
{
	/** Saves a new COA; the answer holds it with its coa_id. */
	XMLData saveCoa(XMLData coa);

	void updateCoa(XMLData coa);

	void deleteCoa(String coaId);
}
