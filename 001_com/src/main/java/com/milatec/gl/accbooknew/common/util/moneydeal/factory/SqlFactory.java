/*
 * Builds one aggregate SQL string from a list of IMoney items. The items are first reduced to one
 * per period group, and each group's period objects supply a subquery. The subqueries are joined
 * with UNION ALL inside an outer select that groups and orders by the key columns. sumMoneyInfo
 * must run first, because it fills the period map that getSql walks.
 */
package com.milatec.gl.accbooknew.common.util.moneydeal.factory;

import com.milatec.gl.accbooknew.common.dto.AccQueryCondDTO;
import com.milatec.gl.accbooknew.common.util.moneydeal.ibs.IMoney;
import com.milatec.gl.accbooknew.common.util.moneydeal.ibs.IMoneyPeriod;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SqlFactory {
	private static final String UNION = " UNION ALL ";
	
	/**
	 * 
	 * @param moneyInfo
	 * @param fators
	 * @param condition
	 * @param stID
	 * @param setYear
	 * @param periodMonth
	 * @param advSql
	 * @return
	 */
	public String getSql(List moneyInfo, String fators, AccQueryCondDTO condition, String stID, String setYear, HashMap periodMonth, String advSql) {
		// Null input gives an empty string, and so does a list whose period groups are all
		// unknown.
		if(moneyInfo == null)
			return "";
		
		StringBuffer sqlBuffer = new StringBuffer();
		
		Map moneyMap = new HashMap();
		
		moneyInfo = sumMoneyInfo(moneyInfo, moneyMap) ;
		
		String str = "st_id,";
		String group = str;
		
		if(moneyMap == null || moneyMap.isEmpty())
			return "";
		
        sqlBuffer.append("select ");
		
		if (periodMonth != null && !periodMonth.isEmpty()) {
			Iterator it = periodMonth.keySet().iterator();
            while (it.hasNext()) {
            	Object key = it.next(); 

            	str = new StringBuffer().append(str).append(periodMonth.get(key)).append(" as ").append(key).append(",").toString();
            	// group collects the bare key names. For periodMonth {m1=...} and fators "a,b" it
            	// becomes "st_id,m1,a,b,", and it serves both as the leading select columns and as
            	// the group by list.
            	group = new StringBuffer().append(group).append(key).append(",").toString();
            }
		}

        if (!DataTools.isNull(fators)) {
            str = new StringBuffer().append(str).append(fators).append(",").toString();
            group = new StringBuffer().append(group).append(fators).append(",").toString();
        }

        sqlBuffer.append(group);
        sqlBuffer.append(getSumMoneyDBStr(moneyInfo));
        sqlBuffer.append("  from (");
		
        // moneyMap is a HashMap, so the UNION ALL parts follow its iteration order, not the order
        // of moneyInfo. Each part gets the reduced list and the same filters.
        Iterator it = moneyMap.keySet().iterator();
        String periodSql = "";
        while (it.hasNext()) {
			Object key = it.next();
			IMoneyPeriod moneyPeriod = (IMoneyPeriod)moneyMap.get(key);
			
			periodSql = StringUtil.addString(periodSql, moneyPeriod.getSql(moneyInfo, fators, condition, stID, setYear, periodMonth, advSql), UNION);
		}
        sqlBuffer.append(periodSql);

        if (str.endsWith(",")) {
        	str = str.substring(0, str.length() - 1);
        }
        
        // group always starts as "st_id,", so the trailing comma is cut and the subquery is closed
        // with group by and order by on the same columns.
        if (group.length() > 0 && group.endsWith(",")) {
            group = group.substring(0, group.length() - 1);
            sqlBuffer.append(new StringBuffer().append(" ) group by ").append(group).toString());
            sqlBuffer.append(new StringBuffer().append(" order by ").append(group).toString());
        } else {
            sqlBuffer.append(" ) ");
        }

        return sqlBuffer.toString();
	}
	
	/**
	 * 对所有期间带汇总字段的期间进行汇总处理,剔除相同期间的汇总信息
	 * @param moneyInfo
	 * @param periodMap
	 * @return
	 */
	private List sumMoneyInfo(List moneyInfo, Map periodMap) {
		// Clears the caller's map, then keeps only the first item seen for each period group. Its
		// expanded period objects are keyed by toString, so objects with equal toString share one
		// entry.
		periodMap.clear();
		
		List result = new ArrayList();
		Map lastMap = new HashMap();
		
		int size = moneyInfo.size();
		for(int i = 0; i < size; i++) {
			IMoney curMoney = (IMoney)moneyInfo.get(i);
			
			String period = curMoney.getMoneyPeriod();
			if(! lastMap.containsKey(period)) {
				lastMap.put(period, curMoney);
				result.add(curMoney);
				
				List periodList = MoneyFactory.getMoneyPeriodList(period);
				
				for(int j = 0; j < periodList.size(); j++) {
					IMoneyPeriod curPeriod = (IMoneyPeriod)periodList.get(j);
					periodMap.put(curPeriod.toString(), curPeriod);
				}
			}
		}
		return result;
	}
	
	private String getSumMoneyDBStr(List moneyInfo) {
		int size = moneyInfo.size();
		IMoney curMoney = null;
		String result = "";
		
		for(int i = 0; i < size; i ++) {
			curMoney = (IMoney)moneyInfo.get(i);
			result = StringUtil.addString(result, curMoney.getSumStr(), ",");
		}
		
		// Summed columns come from every item, but the balance sum is taken once, from the last
		// item. An empty list yields an empty string.
		if(curMoney != null) { 
			result = StringUtil.addString(result, curMoney.getSumBalStr(), ",");
		}
		
		return result;
	}
}
