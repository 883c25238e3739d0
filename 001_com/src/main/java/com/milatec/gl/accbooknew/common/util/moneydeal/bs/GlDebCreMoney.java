/*
 * Gives only the signed debit-minus-credit movement: GlAdvMoney's calculation with the opening
 * balance fixed at 0, under a debCre-prefixed id.
 */
package com.milatec.gl.accbooknew.common.util.moneydeal.bs;

import java.util.Map;

public class GlDebCreMoney extends GlAdvMoney {

	public GlDebCreMoney(String moneyPeriod, int moneyKind, int moneyTypeSatus, int dir) {
		super(moneyPeriod, moneyKind, moneyTypeSatus, dir);
	}

	public String getMoneyID() {
		return "debCre" + getMoneyPeriod() + getBaseInfo();
	}
	
	protected double getBalance(Map dataLine) {
		return 0;
	}

}
