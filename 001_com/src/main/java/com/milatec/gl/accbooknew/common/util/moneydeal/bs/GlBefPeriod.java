/*
 * Turns the balance-period query into one over the voucher main and detail tables, joined on
 * voucher_id, for vouchers dated before the start date. On top of the parent's set and code
 * conditions it adds several voucher filters. These are status 2 unless unkept vouchers are
 * wanted, no adjustment-period vouchers unless asked for, an optional voucher type, an ff code
 * list, and remark or summary text.
 */
package com.milatec.gl.accbooknew.common.util.moneydeal.bs;

import com.milatec.gl.accbooknew.common.dto.AccQueryCondDTO;
import com.milatec.gl.accbooknew.common.util.moneydeal.ibs.IMoney;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.StringUtil;
import com.milatec.gl.core.util.sys.SysParaUtil;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.HashMap;

public class GlBefPeriod extends GlBalancePeriod {
	protected String getTableInfo() {
		String stId = SessionUtil.getUserInfoContext().getSetID();
		String voucher = SysParaUtil.getVouMainTable(stId);
		String vouDetail = SysParaUtil.getVouDetailTable(stId);
		// The text ends with "and " so the conditions can follow directly.
		return voucher + " v," + vouDetail + " d where v.voucher_id=d.voucher_id and ";
	}	
	
	protected String getSt_id(){
		return "v.st_id";
	}
	
	protected String getConditionSql(AccQueryCondDTO condition, String stID, String setYear, String name) {
		// Set ids are matched on alias v whatever name is passed. The condition must not be null
		// here, since it is read right after this call.
		String sql = super.getConditionSql(condition, stID, setYear, "v");
		sql = StringUtil.addString(sql, getDateSql(condition.getStartDate(), condition.getEndDate()), " and ");
		if(!condition.isContainNoKeepVou()){
			sql = StringUtil.addString(sql, " status=2", " and ");
		}
		if(!condition.isContainAdjustPeriod()){
			sql = StringUtil.addString(sql, " isadjustPeriod!=1", " and ");
		}
		// A voucher type of -1 means no type filter; the type is written unquoted.
		if(!DataTools.isNull(condition.getVouType()) && !"-1".equalsIgnoreCase(condition.getVouType()))
			sql = StringUtil.addString(sql, " ds_id = " + condition.getVouType() + " ", " and ");
		// "全部" turns off the ff filter; otherwise a comma list a,b becomes ff_code in ('a','b'),
		// with substring dropping the leading comma.
		if(!DataTools.isNull(condition.getFf_code()) && !"全部".equalsIgnoreCase(condition.getFf_code())){
			String[] ffCond = condition.getFf_code().split(",");
			String ffCode = "";
			int size = ffCond.length;
			for(int i=0; i<size; i++) {
				ffCode += ",'" + escapeLiteral(ffCond[i]) + "'";
			}
			sql = StringUtil.addString(sql, " ff_code in (" + ffCode.substring(1, ffCode.length()) + ") ", " and ");
		}
		HashMap conMap = condition.getConMap();
		if(conMap != null && !conMap.isEmpty()){
			if(conMap.get("remark") != null){
				sql = StringUtil.addString(sql, "remark like '%" + escapeLiteral(conMap.get("remark")) + "%'", " and ");
			}
			if(conMap.get("summary") != null){
				sql = StringUtil.addString(sql, "summary like '%" + escapeLiteral(conMap.get("summary")) + "%'", " and ");
			}
		}
		
		return sql;
	}
	
	/**
	 * Only the start date is used, taking vouchers strictly before it.
	 */
	protected String getDateSql(String start, String end){
		String sql = "";
		if(!DataTools.isNull(start))
			sql = "vou_date < '" + escapeLiteral(start) + "'";
		return sql;
	}
	
	private static String escapeLiteral(Object value) {
		return String.valueOf(value).replace("'", "''");
	}
	
	public String toString() {
		return "BEF_";
	}
	
	/**
	 * This passes the inverse of isSamePeriod. So the default BAL_ money selects its real balance
	 * column, while a BEF_ money taken from the list selects 0.
	 */
	protected String getBalance(IMoney balanceMoney, String result){
		if(balanceMoney == null)
			balanceMoney = new GlAdvMoney("BAL_", 3, 1, -1);
		return StringUtil.addString(result, balanceMoney.getBalanceStr(!isSamePeriod(balanceMoney.getMoneyPeriod())), ",");
	}
}
