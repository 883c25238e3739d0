/*
 * Print panel built on the shared account-book UI for one fixed condition. The constructor stores
 * the condition, runs the base initialisation, then starts a single query through the action. init
 * trims the toolbar to printing use by hiding the tree and the query, refresh and batch-print
 * buttons, and adding an exit button.
 */
package com.milatec.gl.other.tcvoucher.ui;

import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.ui.UIBaseAccBook;
import com.milatec.gl.accbooknew.common.ui.action.AccBookAction;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.other.tcvoucher.dto.TCVoucherDetailAccDTO;
import com.milatec.gl.other.tcvoucher.ui.action.TCVoucherPrintAction;
import com.milatec.pf.control.FButton;

/**
 * 打印统筹划拨单位上交费
 * 
 */
public class UITCVoucherPrint extends UIBaseAccBook {

	private TCVoucherDetailAccDTO accCondDto;

	private FButton btnExit = CustomButton.getToolButton("退出/exit.gif");

	public UITCVoucherPrint(TCVoucherDetailAccDTO condDto) {
		super();
		// Assigned before initize so that init and getAccCondition can use the condition if the
		// base initialisation calls them.
		accCondDto = condDto;
		super.initize();
		// The query starts as soon as the panel is built, with no user action, and it uses the
		// stored condition.
		accAction.clickTreeNode(uiAccBook.getJWorkSheet(),
				getAccCondition(true), uiAccBook.getPageRoller(), uiAccBook
						.getEleTree());
	}

	protected void init() {
		uiAccBook.hideEleTree();

		btnQuery.setVisible(false);
		btnRefresh.setVisible(false);
		btnPrintBatch.setVisible(false);

		getToolbarPanel().addSeparator();
		getToolbarPanel().addControl(btnExit);

		add(uiAccBook.getFramePanel());

		// The constructor's clickTreeNode call goes to this instance.
		accAction = initAction(accCondDto);

		if (accAction != null) {
			accAction.closeAction(accCondDto);
		}
	}

	/**
	 * clearCondMap is ignored and the constructor's DTO is always returned, so every query and
	 * print uses the same condition.
	 */
	protected AccBookCondDTO getAccCondition(boolean clearCondMap) {
		return accCondDto;
	}

	protected AccBookAction initAction(AccBookCondDTO condDto) {
		return new TCVoucherPrintAction(condDto);
	}

	public FButton getExitButton() {
		return btnExit;
	}

}
