/*
 * Builds the SELECT for the balance period. The column list holds the set id, period-month
 * aliases, extra factor columns, one debit/credit pair per money item and a balance column. These
 * are read from the remaining-balance table, with conditions on set, year and condition-map codes.
 * Subclasses replace the table, the set-id column, date conditions and the period tag returned by
 * toString, and isSamePeriod compares each money item's period against that tag.
 */
package com.milatec.gl.accbooknew.common.util.moneydeal.bs;

import com.milatec.gl.accbooknew.common.dto.AccQueryCondDTO;
import com.milatec.gl.accbooknew.common.util.moneydeal.ibs.IMoney;
import com.milatec.gl.accbooknew.common.util.moneydeal.ibs.IMoneyPeriod;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.StringUtil;
import com.milatec.gl.core.util.sql.SqlUtil;
import com.milatec.gl.core.util.sys.SysParaUtil;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class GlBalancePeriod implements IMoneyPeriod {	
	/**
	 * Parts are appended in a fixed order: columns, then FROM with the table text ending in
	 * "where", then the conditions, then advSql raw. Each periodMonth entry becomes a "value as
	 * key," column.
	 */
	public String getSql(List moneyInfo, String fators, AccQueryCondDTO condition, String stID, String setYear, HashMap periodMonth, String advSql) {
		StringBuffer sqlBuffer = new StringBuffer();
		sqlBuffer.append(" select " + getSt_id() + " , ");
		if(periodMonth != null && !periodMonth.isEmpty()){
			for(Iterator it = periodMonth.keySet().iterator(); it.hasNext(); ){
				Object key = it.next();
				sqlBuffer.append(periodMonth.get(key) + " as " + key + "," );
			}
		}
		if(!DataTools.isNull(fators)){
			sqlBuffer.append(fators + ",");
		}
		sqlBuffer.append(getMoneyStr(moneyInfo));
		sqlBuffer.append(" from ");
		sqlBuffer.append(getTableInfo());
		sqlBuffer.append(getConditionSql(condition, stID, setYear, "r"));
		if(!DataTools.isNull(advSql))
			sqlBuffer.append(advSql);
		return sqlBuffer.toString();
	}
	
	protected String getSt_id(){
		return "r.st_id";
	}
	
	/**
	 * Returns null when there are no money items. Items of this period select their real debit and
	 * credit columns and others select zeros. The last same-period item supplies the balance
	 * column.
	 */
	protected String getMoneyStr(List moneyInfo) {
		if(moneyInfo == null || moneyInfo.isEmpty())
			return null;
		
		String result = "";
		int size = moneyInfo.size();
		IMoney curMoney = null;
		IMoney balanceMoney = null;
		for(int i = 0; i < size; i++){
			curMoney = (IMoney)moneyInfo.get(i);
			if(isSamePeriod(curMoney.getMoneyPeriod()))
				balanceMoney = curMoney;
			result = StringUtil.addString(result, curMoney.getMoneyDBStr(isSamePeriod(curMoney.getMoneyPeriod())), ",");
		}
		result = getBalance(balanceMoney, result);

		return result;
	}
	
	/**
	 * With no same-period item, a default BAL_ balance-kind money with status 1 is used.
	 */
	protected String getBalance(IMoney balanceMoney, String result){
		if(balanceMoney == null)
			balanceMoney = new GlBaseMoney("BAL_", 3, 1);
		return StringUtil.addString(result, balanceMoney.getBalanceStr(isSamePeriod(balanceMoney.getMoneyPeriod())), ",");
	}
	
	/**
	 * For the BAL_ tag, BEF_ and SUM_ items also count as the same period. For other tags, the
	 * period must equal the tag, ignoring case.
	 */
	protected boolean isSamePeriod(String period) {
		if(("BEF_".equalsIgnoreCase(period) || 
				"SUM_".equalsIgnoreCase(period))
				&& this.toString().equalsIgnoreCase("BAL_")){
			return true;
		}
		
		return this.toString().equalsIgnoreCase(period);
	}
	
	protected String getTableInfo() {
		return SysParaUtil.getRemainTable(SessionUtil.getUserInfoContext().getSetID()) + " r where ";
	}
	
	/**
	 * A null condition yields an empty string. Set ids arrive as a '#'-separated list defaulting
	 * to the session set, e.g. "01#02" with name r gives r.st_id in ('01','02').
	 */
	protected String getConditionSql(AccQueryCondDTO condition, String stID, String setYear, String name) {
		if(condition == null)
			return "";
		
		String sql = "";		
		if(DataTools.isNull(stID)){
			stID = SessionUtil.getUserInfoContext().getSetID();
		}
		String[] stIds = stID.split("#");
		String stId = "";
		for(int i = 0;i < stIds.length; i++) {
			stId += "'" + escapeLiteral(stIds[i]) + "',";
		}
		if(!DataTools.isNull(stId)){
			sql = StringUtil.addString(sql, name + ".st_id in (" + stId.substring(0, stId.length() - 1) + ")", " and ");
		}
		if(!DataTools.isNull(setYear)){
			sql = StringUtil.addString(sql, " set_year=" + setYear, " and ");
		}
		
		HashMap conMap = condition.getConMap();
		if(conMap != null && !conMap.isEmpty()){
			for(Iterator it = conMap.keySet().iterator(); it.hasNext(); ){
				Object key = it.next();
				// Keys remark, summary, sm and vouhold produce no condition at this level.
				if(key.toString().equalsIgnoreCase("remark") || key.toString().equalsIgnoreCase("summary")
						|| key.toString().equalsIgnoreCase("sm") || key.toString().equalsIgnoreCase("vouhold"))
					continue;
				if(key.toString().equalsIgnoreCase("sm")){
					sql = StringUtil.addString(sql, "sm_name like '%" + escapeLiteral(conMap.get(key)) + "%'", " and ");
				} else if(key.toString().equalsIgnoreCase("vouhold")){
					sql = StringUtil.addString(sql, "vouhold like '%" + escapeLiteral(conMap.get(key)) + "%'", " and ");
				} else if (((String)conMap.get(key)).indexOf(",") == -1){
					sql = StringUtil.addString(sql, " " + key.toString() + "_code like '" + escapeLiteral(conMap.get(key)) + "%'", " and ");
				}else {
					sql = StringUtil.addString(sql, " " + SqlUtil.packInString((String)conMap.get(key), key.toString() + "_code"), " and ");
				}
			}
		}
		return sql;
	}
	
	public String toString() {
		return "BAL_";
	}
	
	/**
	 * Doubles single quotes, which is how SQL writes a quote inside a string literal.
	 */
	private static String escapeLiteral(Object value) {
		return String.valueOf(value).replace("'", "''");
	}
}
