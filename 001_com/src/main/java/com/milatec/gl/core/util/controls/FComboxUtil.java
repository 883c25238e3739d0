/*
 * Builds a combo model string from the current set's periods, each written as "id#name+", so two
 * periods give "p1#First+p2#Second+".
 */
package com.milatec.gl.core.util.controls;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.bookset.ibs.IPeriod;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.util.List;


public class FComboxUtil {

	public static String getAllPeriodModel(String st_id) {
		String result = "";
		List list = ((IPeriod)BusinessFactory.getGLIPeriodSerivce()).getPeriod(Global.getSetId());
		// A null period list returns the empty string.
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				XMLData data = (XMLData) list.get(i);
				String id = data.get("period_id").toString();
				result += (id + "#" + data.get("period_name") + "+");
			}
		}
		return result;
	}
}
