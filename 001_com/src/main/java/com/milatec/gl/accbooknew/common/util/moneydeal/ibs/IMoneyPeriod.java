/*
 * Contract for one period part of the money query: getSql returns a fragment that SqlFactory joins
 * to the others with UNION ALL.
 */
package com.milatec.gl.accbooknew.common.util.moneydeal.ibs;

import com.milatec.gl.accbooknew.common.dto.AccQueryCondDTO;

import java.util.HashMap;
import java.util.List;

public interface IMoneyPeriod {
	public static final String UNION = " UNION ALL ";
	public static final String AS = " AS ";
	
	public String getSql(List moneyInfo, String fators, AccQueryCondDTO condition, String stID, String setYear, HashMap periodMonth, String advSql);
}
