/*
 * Keys main lines by the debit and credit sides together, so both sides of one row get the same
 * base number whichever side asks.
 */
package com.milatec.gl.core.util.mainline;

import java.util.HashMap;

public class DoubleMainIdFactory extends MainIdBaseFactory {

	protected String getSubjectId(HashMap detailMap, int sdir) {
		String subjectId = null;
		subjectId = new StringBuffer().append((String) detailMap.get("ds_id"))
				.append((String) detailMap.get("deb_summary"))
				.append((String) detailMap.get("cs_id"))
				.append((String) detailMap.get("cre_summary")).toString();
		return subjectId;
	}
}
