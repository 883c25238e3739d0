/*
 * Supplies the foreign-currency column names for debit, credit and balance, and a display label
 * through toString.
 */
package com.milatec.gl.accbooknew.common.util.moneydeal.bs;

import com.milatec.gl.accbooknew.common.util.moneydeal.ibs.IMoneyType;

public class GlForeign implements IMoneyType {

	public String getBal() {
		return "foreign_balance";
	}

	public String getDeb() {
		return "foreign_deb";
	}

	public String getCre() {
		return "foreign_cre";
	}

	public String toString() {
		return "外币";
	}

}
