/*
 * Turns a payment query into report rows of string columns, with a total row placed first.
 * getBudgetAccData refreshes a dynamic view and then runs the main query. Each result row becomes
 * five columns: code, name and three amounts. Rows whose as_code is "000" also feed the running
 * totals in sumMap, which addSumRow reads to build the leading total row; sumMap is cleared at the
 * start of each call.
 */
package com.milatec.gl.other.budgetacc.bs;

import com.milatec.gl.core.util.NumberUtil;
import com.milatec.gl.other.budgetacc.dao.PayMonthSqlFactory;
import com.milatec.gl.other.budgetacc.dto.BudgetAccBookTypeDTO;
import com.milatec.gl.other.budgetacc.ibs.IBudgetAccBook;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayMonthBO implements IBudgetAccBook{
	private GeneralDAO dao;
	/**
	 * Running totals of the three amount columns, kept as strings under the KEY_ constants.
	 */
	private Map sumMap=new HashMap();
	private static final String KEY_PRE_MONEY="pre_money";
	private static final String KEY_CUR_MONEY="cur_money";
	private static final String KEY_SUM_MONEY="sum_money";
	
	
	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}
	public Map getBudgetAccData(BudgetAccBookTypeDTO typeDto) throws Exception{
		sumMap.clear();
		// The view statement runs before the query, so the query reads the view as just built.
		dao.executeBySql(PayMonthSqlFactory.getDynamicViewSql());
		List result=dao.findBySql(PayMonthSqlFactory.getSql(typeDto));
		if(result==null||result.isEmpty()){
			throw new Exception("查询不到数据!");
		}
		XMLData data=null;
		String asCode=null;
		String[] values=null;
		List list=new ArrayList();
		for(int i=0;i<result.size();i++){
			values=new String[5];
			data=(XMLData)result.get(i);
			asCode=(String)data.get("as_code");
			// Rows with as_code "000" keep their en_code and en_name unindented, and they are the
			// only rows counted into the total.
			if(asCode.equals("000")){//合计
				values[0]=(String)data.get("en_code");
				values[1]=(String)data.get("en_name");
				addDataToSumMap(data);
			}else{
				String bs_code=(String)data.get("bs_code");
				if(bs_code==null){
					bs_code="";
				}
				String bs_name=(String)data.get("bs_name");
				if(bs_name==null){
					bs_name="";
				}
				// Detail rows are indented two spaces, and their code column joins as_code and
				// bs_code, with a missing bs_code taken as empty.
				values[0]=getBlank()+data.get("as_code")+bs_code;
				values[1]=getBlank()+bs_name;
			}
			values[2]=data.get(KEY_PRE_MONEY).toString();
			values[3]=data.get(KEY_CUR_MONEY).toString();
			values[4]=data.get(KEY_SUM_MONEY).toString();
			list.add(values);
		}
		addSumRow(list);
		Map returnMap=new HashMap();
		returnMap.put("data",list);
		return returnMap;
	}
	private void addDataToSumMap(XMLData data) {
		// For example, a stored pre_money of "100.0" and a row value of 50 are stored back as
		// "150.0".
		double preMon=NumberUtil.convertObjectToDouble(data.get(KEY_PRE_MONEY));
		double curMon=NumberUtil.convertObjectToDouble(data.get(KEY_CUR_MONEY));
		double sumMon=NumberUtil.convertObjectToDouble(data.get(KEY_SUM_MONEY));
	
		preMon+=NumberUtil.convertObjectToDouble(sumMap.get(KEY_PRE_MONEY));
		curMon+=NumberUtil.convertObjectToDouble(sumMap.get(KEY_CUR_MONEY));
		sumMon+=NumberUtil.convertObjectToDouble(sumMap.get(KEY_SUM_MONEY));
	
		sumMap.put(KEY_PRE_MONEY, String.valueOf(preMon));
		sumMap.put(KEY_CUR_MONEY, String.valueOf(curMon));
		sumMap.put(KEY_SUM_MONEY, String.valueOf(sumMon));
		
	}
	private String getBlank(){
		return "  ";
	}
	
	
	private void addSumRow(List list){
		String[] values=new String[5];
		values[1]="合  计";
		values[2]=sumMap.get(KEY_PRE_MONEY).toString();
		values[3]=sumMap.get(KEY_CUR_MONEY).toString();
		values[4]=sumMap.get(KEY_SUM_MONEY).toString();
		// Index 0 puts the total ahead of every data row; its code column stays null.
		list.add(0, values);
		
	}
	
}
