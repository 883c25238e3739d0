/*
 * Describes one money column: its id, its period group key, and the SQL fragments and display
 * values it supplies. It also holds shared constants for period groups, detail fields and currency
 * kinds.
 */
package com.milatec.gl.accbooknew.common.util.moneydeal.ibs;

import com.milatec.pf.reportcy.summary.iface.paras.IParameter;

import java.util.Map;

public interface IMoney {
	
	//期间分组
	public static final String BAL = "BAL_";
	public static final String BEF = "BEF_";
	public static final String CUR = "CUR_";
	public static final String SUM = "SUM_";
	
	//明细字段
	public static final int DEB = 1;
	public static final int CRE = 2;
	public static final int REM = 3;	//余额
	
	//币种分类
	public static final int MONEY = 1;
	public static final int FORGIN = 2; //外币
	public static final int UNIT = 3;
	
	//借
	public static final int DIR = -1;
	
	public String getMoneyID();
	/**
	 * Returns the key that SqlFactory dedupes items on and that MoneyFactory matches against BAL,
	 * BEF, CUR and SUM.
	 */
	public String getMoneyPeriod();
	
	public String getMoneyDBStr(boolean isExcept);
	public String getBalanceStr(boolean isExcept);
	
	public String getSumStr();
	public String getSumBalStr();
	
	public String getMoneyType();
	
	public String getMoney(Map bbms);
	public String getDataMoney(Map bbms, IParameter[] para);
}
