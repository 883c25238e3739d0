/*
 * Keys main lines by one side only: the debit subject and summary when sdir is 1, otherwise the
 * credit subject and summary.
 */
package com.milatec.gl.core.util.mainline;

import java.util.HashMap;

public class SimpleMainIdFactory extends MainIdBaseFactory {

	protected String getSubjectId(HashMap detailMap, int sdir) {
		String subjectId = null;
		// StringBuffer appends a missing map value as the text "null", so absent fields still
		// produce a key.
		if (sdir == 1) {
			subjectId = new StringBuffer().append((String) detailMap.get("ds_id"))
					.append((String) detailMap.get("deb_summary")).toString();
		} else {
			subjectId = new StringBuffer().append((String) detailMap.get("cs_id"))
					.append((String) detailMap.get("cre_summary")).toString();
		}
		return subjectId;
	}

}
