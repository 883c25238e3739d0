/*
 * Describes one money column of an account book: a period prefix plus a debit, credit or balance
 * column name from an IMoneyType. It produces the SQL fragments that select or sum that column and
 * reads its value back from a result row. getDataMoney finds rows in a map keyed by '#'-joined
 * parameter values and, given a period, adds up the months from that period down to month 1.
 */
package com.milatec.gl.accbooknew.common.util.moneydeal.bs;

import com.milatec.gl.accbooknew.common.util.moneydeal.factory.MoneyFactory;
import com.milatec.gl.accbooknew.common.util.moneydeal.ibs.IMoney;
import com.milatec.gl.accbooknew.common.util.moneydeal.ibs.IMoneyType;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.DataTools;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.Map;

public class GlBaseMoney implements IMoney {
	/**
	 * Column-name source chosen by MoneyFactory from the status code passed to the constructor.
	 */
	protected IMoneyType moneyType = null;
	
	protected String moneyPeriod = null;
	
	/**
	 * 1 picks the debit column, 2 the credit column and 3 the balance column; any other value
	 * gives an empty base name.
	 */
	protected int moneyKind = -1;
	
	/**
	 * Fetched from the session's server beans each time an instance is created.
	 */
	protected IElementService elementImp = (IElementService) SessionUtil
			.getServerBean("gl.ElementServiceImpService");
	
	protected int dir = -1;
	
	/**
	 * When set, balance-kind values of subjects whose direction differs from dir are negated.
	 */
	protected boolean defaulFirst = false;
	
	protected static final String AS_CODE = "as_code";
	
	protected static final String ST_ID = "st_id";
	
	protected static final String AS = "AS";
	
	public GlBaseMoney(String moneyPeriod, int moneyKind, int moneyTypeSatus){
		this.moneyType = MoneyFactory.getMoneyType(moneyTypeSatus);
		this.moneyPeriod = moneyPeriod;
		this.moneyKind = moneyKind;
	}
	
	public GlBaseMoney(String moneyPeriod, int moneyKind, int moneyTypeSatus, int dir){
		this(moneyPeriod, moneyKind, moneyTypeSatus);
		this.dir = dir;
		// Zero or negative input becomes -1; positive values are kept as given.
		if(this.dir <= 0){
			this.dir = -1;
		}
	}
	
	public String getMoneyID() {
		return getMoneyPeriod() + getBaseInfo();
	}
	
	protected String getBaseInfo(){
		if(moneyKind == 1)
			return moneyType.getDeb();
		else if (moneyKind == 2)
			return moneyType.getCre();
		else if(moneyKind == 3)
			return moneyType.getBal();
		return "";
	}

	public String getMoneyPeriod() {
		return moneyPeriod;
	}

	/**
	 * True means the money belongs to the queried period, so the real columns are aliased with the
	 * period prefix. For example, with period CUR_, the debit column deb_money is selected as
	 * CUR_deb_money. False selects zeros under the same aliases.
	 */
	public String getMoneyDBStr(boolean isZero) {		
		String result = "";
		
		if(!isZero){
			result = " 0 as " + getMoneyPeriod() + moneyType.getDeb() + ", 0 as " + getMoneyPeriod() + moneyType.getCre();
		}else{
			result = moneyType.getDeb() + " as " + getMoneyPeriod() + moneyType.getDeb() + ","
					 + moneyType.getCre() + " as " + getMoneyPeriod() + moneyType.getCre();
		}
			
		return result;
	}
	
	public String getBalanceStr(boolean isZero){
		if(!isZero){
			return " 0 as " + moneyType.getBal();
		}
		return moneyType.getBal() + " as " + moneyType.getBal();
	}
	
	public String getSumBalStr(){
		return " sum( " + moneyType.getBal() + ") as " + moneyType.getBal() + " ";
	}

	public String getSumStr() {
		return new StringBuffer().append("sum(").append(getMoneyPeriod()).append(moneyType.getDeb()).append(") as ").append(getMoneyPeriod()).append(moneyType.getDeb()).append(", ")
				.append("sum(").append(getMoneyPeriod()).append(moneyType.getCre()).append(") as ").append(getMoneyPeriod()).append(moneyType.getCre()).toString();
	}
	
	public String getMoneyType() {
		return moneyType.toString();
	}
	
	/**
	 * Balance kind reads the unprefixed balance column. With defaulFirst it flips the sign when
	 * the subject found from as_code, using st_id or the session set, has a direction other than
	 * dir. Other kinds return the raw string under getMoneyID in lower case.
	 */
	public String getMoney(Map dataLine) {
		if(moneyKind == 3){
			double money = DataTools.todouble((String) dataLine.get(moneyType.getBal()));
			
			ASElementDto elementDTO = null;
			if(defaulFirst){
				if (dataLine.containsKey(AS_CODE)) {
					String stID = "";
					if (dataLine.containsKey(ST_ID)) {
						stID = (String) dataLine.get(ST_ID);
					} else {
						stID = SessionUtil.getUserInfoContext().getSetID();
					}
					elementDTO = (ASElementDto) this.elementImp.findEleValue(stID, AS, (String) dataLine.get(AS_CODE));
					if(elementDTO != null && this.dir != getDir(elementDTO)) {
						money *= -1;
					}
				}
			}
			return String.valueOf(money);
		}
		else{
			return (String)dataLine.get(getMoneyID().toLowerCase());
		}
	}
	
	/**
	 * With a period parameter, sums each month from that month down to 1 and skips months with no
	 * row; e.g. period 03 adds months 3, 2 and 1. A BEF_ money starts one month earlier, so period
	 * 03 adds 2 and 1, and period 01 gives 0.
	 */
	public String getDataMoney(Map dataMap, IParameter[] params) {
		String valueStr = "";
		String period = "";
		double cellMoney = 0;
		for(int j = 0; j < params.length; j++){
			if("period".equalsIgnoreCase(params[j].getName())){
				period = (String)params[j].getValue();
				break;
			}
		}
		if(!DataTools.isNull(period)){
			// A non-numeric period makes Integer.parseInt throw NumberFormatException.
			int month = Integer.parseInt(period);
			if("BEF_".equalsIgnoreCase(this.getMoneyPeriod()))
				month -= 1;
			while(month < 13 && month > 0){
				valueStr = getParamStr(params, month);
				Map dataLine = (Map)dataMap.get(valueStr);
				if(dataLine != null){
					cellMoney += Double.parseDouble(getMoney(dataLine));
				}
				month--;
			}
		} else {
			// Without a period, the single row keyed with month -1 is read, so no month is put
			// into the key.
			cellMoney = DataTools.todouble(getMoney((Map)dataMap.get(getParamStr(params, -1))));
		}
		
		return String.valueOf(cellMoney);
	}
	
	private String getMonth(int month) {
		if(month < 10){
			return "0" + String.valueOf(month);
		} else {
			return String.valueOf(month);
		}
	}
	
	/**
	 * Joins parameter values in array order, each followed by '#'. The period becomes a two-digit
	 * month and an empty ST value becomes the session set id. For example, period, ST empty and
	 * dept 01 with month 3 give "03#<session set>#01#". A month of 0 or less sends the period
	 * parameter to the last branch.
	 */
	private String getParamStr(IParameter[] params, int month){
		String valueStr = "";
		for(int j = 0; j < params.length; j++){
			if("period".equalsIgnoreCase(params[j].getName()) && month > 0){
				valueStr = valueStr + getMonth(month) + "#";
			} else if("ST".equalsIgnoreCase(params[j].getName())){
				String param_stId = "";
				if(DataTools.isNull(params[j].getValue())){
					param_stId = SessionUtil.getUserInfoContext().getSetID();
				} else {
					param_stId = (String) params[j].getValue();
				}
				valueStr = valueStr + param_stId + "#";
			} else {
				valueStr = valueStr + DataTools.formatNull((String) params[j].getValue()) + "#"; 
			}
		}
		return valueStr;
	}

	public void setdefaulFirst(boolean defaulFirst) {
		this.defaulFirst = defaulFirst;
	}
	
	/**
	 * isDebit 0 gives -1, any other value gives 1, and a null element gives -1.
	 */
	protected int getDir(ASElementDto elementDTO) {
		if (elementDTO != null) {
			if (elementDTO.getIsDebit() == 0) return -1;
			else return 1;
		}
		return -1;
	}
}
