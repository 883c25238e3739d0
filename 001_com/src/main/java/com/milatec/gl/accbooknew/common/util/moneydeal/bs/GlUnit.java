/*
 * Supplies the quantity column names unit_deb, unit_cre and unit_balance, with a display label
 * through toString.
 */
package com.milatec.gl.accbooknew.common.util.moneydeal.bs;

import com.milatec.gl.accbooknew.common.util.moneydeal.ibs.IMoneyType;

public class GlUnit implements IMoneyType {

	public String getBal() {
		return "unit_balance";
	}

	public String getDeb() {
		return "unit_deb";
	}

	public String getCre() {
		return "unit_cre";
	}

	public String toString() {
		return "数量";
	}

}
