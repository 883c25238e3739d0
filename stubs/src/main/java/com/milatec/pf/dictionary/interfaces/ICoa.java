/*
 * Stand-in for the platform's COA reader: the element combinations (gl_coa with its elements in
 * gl_coa_detail) and the code combination ids (gl_ccids) of element values under a COA.
 */
package com.milatec.pf.dictionary.interfaces;

import java.util.List;

import com.milatec.pf.util.FBaseDTO;
import com.milatec.pf.util.XMLData;

public interface ICoa
{
	/** The COA with its elements under "row" (one element: an XMLData, more: a list). */
	XMLData getCoabyID(String coaId);

	/** The COAs that meet the condition (" and ..."), as a list under "row"; null when none. */
	XMLData getCoalist(String condition);

	/** The element values of the ccid as an XML document. */
	String getCCIDDetail(String ccid);

	/** Sets the ccid of each row (bean or map) that has a coa_id; returns the list. */
	List getCcidBatchReturn(List rows);

	String getCCIDByBaseDTO(FBaseDTO dto);

	/** The ccid of the element values given as an XML document. */
	String getCCIDbyELEvalue(String coaId, String xml);
}
