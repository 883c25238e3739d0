/*
 * Supplies the base-currency column names balance, deb_money and cre_money used to build and read
 * money queries.
 */
package com.milatec.gl.accbooknew.common.util.moneydeal.bs;

import com.milatec.gl.accbooknew.common.util.moneydeal.ibs.IMoneyType;

public class GlMoney implements IMoneyType {

	public String getBal() {
		return "balance";
	}

	public String getDeb() {
		return "deb_money";
	}

	public String getCre() {
		return "cre_money";
	}

	public String toString() {
		return "本位币";
	}

}
