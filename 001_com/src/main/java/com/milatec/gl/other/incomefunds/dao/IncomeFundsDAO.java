/*
 * Builds and runs the income-fund balance query, inheriting the no-budget payment DAO and turning
 * off its owner-code filtering. LoadIncomeFundsBill unions voucher credits with recorded payments
 * and groups them per en and in_bs code. packCondMap turns the caller's condition map into extra
 * where clauses for each half of the union, and quoteLiteral escapes values placed inside quotes.
 * Set ID and set year come from the session user context.
 */
package com.milatec.gl.other.incomefunds.dao;

import com.milatec.gl.core.util.sql.SqlUtil;
import com.milatec.gl.core.util.sys.SysParaUtil;
import com.milatec.gl.other.incomefunds.dto.IncomeFundsCondDTO;
import com.milatec.gl.other.incomefunds.exception.IncomeFundsBillException;
import com.milatec.gl.other.nobudgetpay.dao.NoBudgetPayDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class IncomeFundsDAO extends NoBudgetPayDAO implements IIncomeFundsDAO {

    /**
     * Only no-budget payment rows with this type_id count as payments.
     */
    private static final String CONFIGCODE = "999999";

	/**
	 * Both overrides add nothing, so inherited queries get no owner-code condition or table.
	 */
	protected String addOwnerCodeCond() {
		return "";
	}

	protected void addOwnerCodeTable(StringBuffer sql) {
		sql.append("");
	}

	public List LoadIncomeFundsBill(IncomeFundsCondDTO condDTO)
			throws IncomeFundsBillException {
		List result;
		StringBuffer sql = new StringBuffer();
		// Voucher rows contribute credits with zero payment, and payment rows contribute
		// bill_money with zero credit. After grouping, a key with credits 100 and payments 30
		// gives income 100, pay 30, and balance and bill money 70. Keys whose income sums to zero
		// are dropped.
		sql.append(" select en_code,en_id,in_bs_code,in_bs_id,income_money,pay_money,bal_money,bill_money from ( ");
        sql.append(" select en_code, \n");
        sql.append("       en_id, \n");
        sql.append("       in_bs_code, \n");
        sql.append("       in_bs_id, \n");
        sql.append("       sum(cre_money) as income_money, \n");
        sql.append("       sum(pay_money) as pay_money, \n");
        sql.append("       sum(cre_money  -pay_money) as bal_money, \n");
        sql.append("       sum(cre_money  -pay_money) as bill_money \n");
        sql.append("  from ( ");
        sql.append("       select gvd.en_code,gvd.en_id,gvd.in_bs_code,gvd.in_bs_id,gvd.deb_money,gvd.cre_money, 0 as pay_money \n");
        sql.append("       from "+SysParaUtil.getVouMainTable(SessionUtil.getUserInfoContext().getSetID())+" gv,"+SysParaUtil.getVouDetailTable(SessionUtil.getUserInfoContext().getSetID())+" gvd \n");
        sql.append("       where \n");
        sql.append("       gv.voucher_id = gvd.voucher_id \n");
        sql.append("       and gv.st_id = '"+SessionUtil.getUserInfoContext().getSetID()+"'");
        sql.append("       and gv.set_year = '"+ SessionUtil.getUserInfoContext().getSetYear() +"'");
        sql.append("       and gv.isadjustperiod = 0 \n");
        // Compares the two characters at positions 6-7 of vou_date with the month as strings, not
        // as numbers.
        sql.append("      and substr(vou_date,6,2) <= '"+quoteLiteral(String.valueOf(condDTO.getMonth()))+"' \n");
        // When isContainNoKeepVou is false, only vouchers with status '2' are included.
        if(!condDTO.isContainNoKeepVou()){
        	sql.append(" and gv.status = '2' \n");
        }
        sql.append(packCondMap(condDTO.getConMap(),"gvd"));
        sql.append("       and gvd.en_code is not null and gvd.in_bs_code is not null \n");
        sql.append("       union all \n");
        
        sql.append("       select gc.en_code,gc.en_id,gc.in_bs_code,gc.in_bs_id,0 as deb_money,0 as cre_money,gpn.bill_money as pay_money \n");
        sql.append("       from gl_pay_nobudget gpn ,gl_ccids gc where gpn.ccid = gc.ccid \n");
        sql.append("       and gpn.type_id = '"+CONFIGCODE+"'");
        sql.append("       and gpn.st_id = '"+SessionUtil.getUserInfoContext().getSetID()+"'");
        sql.append("       and gpn.set_year = '"+SessionUtil.getUserInfoContext().getSetYear()+"'");
        sql.append(packCondMap(condDTO.getConMap(),"gc"));
        sql.append("       and gc.en_code is not null and gc.in_bs_code is not null \n");
        sql.append(" ) ");
        sql.append(" group by en_code,en_id,in_bs_code,in_bs_id \n");
        sql.append(" ) incomeTbl ");
        sql.append(" where income_money != 0 \n");
        sql.append(" order by en_code,in_bs_code \n");

        System.out.println(sql.toString());
		result = dao.findBySql(sql.toString());
		return result;
	}

	/**
	 * Skips remark and summary keys, blank values, and the as key for the gc alias. Every other
	 * key must be letters, digits or underscores, because it is joined into the SQL as part of a
	 * column name; any other key throws IllegalArgumentException.
	 */
	private String packCondMap(Map conMap,String aliasName) {
	  StringBuffer sqlBuffer = new StringBuffer();
	  if(conMap!=null && !conMap.isEmpty()){
		Iterator iter = conMap.keySet().iterator();
	    while(iter.hasNext()){
		Object key = iter.next();
		if(key.toString().equalsIgnoreCase("remark")||key.toString().equalsIgnoreCase("summary")){
		  continue;
		}
		String value = (String)conMap.get(key);
		if(aliasName.equals("gc")&&key.toString().equalsIgnoreCase("as")){
		  continue;
		}
		if(value==null||value.trim().equals("")){
		  continue;
		}
		if(!key.toString().matches("[A-Za-z0-9_]+")){
		  throw new IllegalArgumentException("Invalid condition field: "+key);
		}
		String con = "";
		// A value without commas becomes a prefix match: key en, value 01 and alias gvd give
		// gvd.en_code like '01%'. The as key, or a value with commas, goes to
		// SqlUtil.packInString.
		if(value.indexOf(",")==-1&&!key.toString().toLowerCase().equals("as")){//模糊查询
		   con = aliasName+"."+key.toString()+"_code"+" like '"+quoteLiteral(value)+"%'";
		}else if(value.indexOf(",")==-1&&!key.toString().toLowerCase().equals("as")){//精确查询

		   con = aliasName+"."+key.toString()+"_code"+" = '"+quoteLiteral(value)+"'";
		}else{
		   con = SqlUtil.packInString(quoteLiteral(value),aliasName+"."+key.toString()+"_code");
		}
		sqlBuffer.append(" and "+con);
	  }
	}
	return sqlBuffer.toString();
  }

	/**
	 * Doubles each single quote, so a'b becomes a''b and stays inside its literal; null is
	 * returned as null.
	 */
	private static String quoteLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}
 }
