/*
 * Narrows the voucher query to everything dated up to and including the end date, under the SUM_
 * tag. The start date is ignored.
 */
package com.milatec.gl.accbooknew.common.util.moneydeal.bs;

import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.StringUtil;

public class GlSumPeriod extends GlBefPeriod {

	protected String getDateSql(String start, String end) {
		String sql = "";
		if(!DataTools.isNull(end))
			sql = StringUtil.addString(sql, "vou_date <= '" + escapeLiteral(end) + "'", " and ");
		return sql;
	}
	
	private static String escapeLiteral(Object value) {
		return String.valueOf(value).replace("'", "''");
	}
	
	public String toString() {
		return "SUM_";
	}

}
