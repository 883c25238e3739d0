/*
 * Supplies the balance, debit and credit strings for one currency kind.
 */
package com.milatec.gl.accbooknew.common.util.moneydeal.ibs;

public interface IMoneyType {
	
	public String getBal();
	
	public String getDeb();
	public String getCre();
}
