/*
 * Ledger panel that plugs FMAccAction into the base ledger panel; initAction builds the action
 * from the given condition, stores it in the inherited accAction field and returns it.
 */
package com.milatec.gl.accbooknew.fmacc.ui;

import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.ui.UIBaseAccBook;
import com.milatec.gl.accbooknew.common.ui.action.AccBookAction;
import com.milatec.gl.accbooknew.fmacc.ui.action.FMAccAction;

/**
 * 多栏式分户总账的用户界面面板。该类继承基类<code>UIBaseAccBook<code>。
 * 
 */

public class UIFMAcc extends UIBaseAccBook
{
	private static final long serialVersionUID = 1L;
	
	protected AccBookAction initAction(AccBookCondDTO condDto)
	{
		accAction = new FMAccAction(condDto);
		return accAction;
	}
}
