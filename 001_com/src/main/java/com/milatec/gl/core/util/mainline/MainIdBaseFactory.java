/*
 * Hands out main line numbers for voucher rows. Subclasses build a subject key from a detail map.
 * The factory reuses the base number stored for that key or takes the next counter value, then
 * appends -1 for debit or -2 for credit.
 */
package com.milatec.gl.core.util.mainline;

import com.milatec.gl.core.server.voucher.ibs.VoucherContants;

import java.util.HashMap;
import java.util.Map;

public abstract class MainIdBaseFactory implements VoucherContants {

	protected Map mainIds = new HashMap();
	protected int currentId = 0;

	protected void put(String subjectId, String id) {
		// The first value wins, so a later put for the same key cannot overwrite a seeded number.
		if (mainIds.get(subjectId) == null) {
			mainIds.put(subjectId, id);
		}
	}

	protected String getMainLineBase(String subjectId, int sdir) {
		String mainLine = (String) mainIds.get(subjectId);
		if (mainLine == null) {
			// Example: in a fresh factory, the first new key with sdir 1 sets currentId to 1 and
			// yields updateMailLine("1") plus "-1". The same key with sdir 2 later gets the same
			// base plus "-2".
			currentId++;
			mainLine = MainUtil.updateMailLine(
					new Integer(currentId).toString());
			put(subjectId, mainLine);
		}
		// 借方主行号后缀为-1，贷方为-2
		if (sdir == 1) {
			mainLine = new StringBuffer().append(mainLine).append("-1").toString();
		} else {
			mainLine = new StringBuffer().append(mainLine).append("-2").toString();
		}
		return mainLine;

	}

	public String getMainLine(HashMap detailMap, int sdir) {
		return getMainLineBase(getSubjectId(detailMap, sdir), sdir);
	}

	protected abstract String getSubjectId(HashMap detailMap, int sdir);

	/**
	 * Lets numbering continue after existing lines: the next new key gets currentId + 1.
	 */
	public void setCurrentId(int currentId) {
		this.currentId = currentId;
	}

}
