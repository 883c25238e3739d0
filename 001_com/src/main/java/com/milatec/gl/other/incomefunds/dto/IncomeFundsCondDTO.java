/*
 * Carries the conditions for loading carryover bills: a month string, two boolean switches that
 * default to off, and a raw Map, each starting non-null, empty or false.
 */
package com.milatec.gl.other.incomefunds.dto;

import java.util.HashMap;
import java.util.Map;

/**
 * <li>功能描述: 收入结余资金结转查询拨款单条件对象IncomeFundsCondDTO</li>
 */
public class IncomeFundsCondDTO {
	
	/**
	 * 会计月份
	 */
	private String month = "";
	
	/**
	 * 是否不显示无发生额项目
	 */
	private boolean notShowZero = false;

	/**
	 * 查询是否包括未记账的凭证
	 */
	private boolean containNoKeepVou = false;

	/**
	 * 会计介质
	 */
	private Map conMap = new HashMap();
	
	public Map getConMap() {
		return conMap;
	}

	/**
	 * Keeps the caller's map itself rather than a copy, so later changes to that map show through
	 * getConMap.
	 */
	public void setConMap(Map conMap) {
		this.conMap = conMap;
	}

	public boolean isContainNoKeepVou() {
		return containNoKeepVou;
	}

	public void setContainNoKeepVou(boolean containNoKeepVou) {
		this.containNoKeepVou = containNoKeepVou;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}
	
	public boolean isNotShowZero() {
		return notShowZero;
	}

	public void setNotShowZero(boolean notShowZero) {
		this.notShowZero = notShowZero;
	}

}
