/*
 * Batch print dialog for the daily report. It reuses the common dialog but, after the base
 * constructor has run, disables the directory, repeat count, total page, reverse order and total
 * page number controls so only the remaining options can be used.
 */
package com.milatec.gl.accbooknew.accountbill.ui;

import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.ui.UIAccBatchPrint;
import com.milatec.gl.accbooknew.common.ui.action.AccBookAction;
import com.milatec.gl.core.util.tree.ElementTreeDTO;
import com.milatec.pf.control.FTree;

public class UIBatchPrintExt extends UIAccBatchPrint
{
	private static final long serialVersionUID = 8774434525176970111L;

	public UIBatchPrintExt(AccBookAction accAction, AccBookCondDTO condition, FTree ftree, ElementTreeDTO curNode)
	{
		super(accAction, condition, ftree, curNode);
		btnPrintDirectory.setEnabled(false);
		btnRepeatCount.setEnabled(false);
		cbPrintTotalPage.setEnabled(false);
		reverOrderPrint.setEnabled(false);
		totalPageNumber.setEnabled(false);
	}

}
