/*
 * Balance sheet preview bound to one BalanceCondDTO. getAccCondition always returns that object,
 * whatever its argument.
 */
package com.milatec.gl.accbooknew.balance.ui;

import com.milatec.gl.accbooknew.balance.dto.BalanceCondDTO;
import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;

public class UIBalanceTrace extends UIBalanceAcc {

	private static final long serialVersionUID = -4751857434675193571L;
	
	private BalanceCondDTO balCondDto;

	public UIBalanceTrace(BalanceCondDTO balCondDto) {
		super(balCondDto);
		// Until this runs, getAccCondition returns null.
		this.balCondDto = balCondDto;
		traceSet(balCondDto);
		traceLedgerSet(balCondDto);
	}
	
	protected AccBookCondDTO getAccCondition(boolean clearCondMap) {
		return balCondDto;
	}
}
