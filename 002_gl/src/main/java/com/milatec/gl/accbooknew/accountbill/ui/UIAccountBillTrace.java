/*
 * Drill-through form of the daily report screen: it keeps the DTO it was built with, applies it
 * through traceSet, and always answers that same DTO as the query condition, ignoring the clear
 * flag.
 */
package com.milatec.gl.accbooknew.accountbill.ui;

import com.milatec.gl.accbooknew.accountbill.dto.AccountBillDTO;
import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;

/**
 * UI 进入主界面报表穿透
 */
public class UIAccountBillTrace extends UIAccountBill {
	private static final long serialVersionUID = 1L;

	private AccountBillDTO billDto;

	public UIAccountBillTrace(AccountBillDTO billDto) {
		super(billDto);
		this.billDto = billDto;
		traceSet(billDto);
	}

	protected AccBookCondDTO getAccCondition(boolean clearCondMap) {
		return billDto;
	}
}
