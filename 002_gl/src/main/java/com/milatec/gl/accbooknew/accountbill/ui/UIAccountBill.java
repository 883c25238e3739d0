/*
 * Main daily subject report screen: it keeps all behaviour of the ledger screen and only swaps in
 * AccountBillAction, built from the condition DTO, as the action driving queries and printing.
 */
package com.milatec.gl.accbooknew.accountbill.ui;

import com.milatec.gl.accbooknew.accountbill.dto.AccountBillDTO;
import com.milatec.gl.accbooknew.accountbill.ui.action.AccountBillAction;
import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.ui.action.AccBookAction;
import com.milatec.gl.accbooknew.ledger.ui.UILedger;

/*
 * 科目日报表主界面
 */
public class UIAccountBill extends UILedger {
	private static final long serialVersionUID = 1L;
	
	public UIAccountBill() {
		super();
	}
	
	/**
	 * Hands the report condition to the ledger base so the screen opens with it.
	 */
	public UIAccountBill(AccountBillDTO billDto) {
		super(billDto);
	}
	/**
	 * 覆盖基类实现，使用自己的Action
	 */	
	protected AccBookAction initAction(AccBookCondDTO condDto){
		// Kept in the inherited field as well as returned, so other inherited ledger code works
		// with this action.
		accAction = new AccountBillAction(condDto);
		return accAction;
	}
	
}
