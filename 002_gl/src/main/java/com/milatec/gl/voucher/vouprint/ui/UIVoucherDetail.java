/*
 * Shows the line details of one voucher in an account-book style panel. The constructor builds a
 * VouDetailCondDTO from the grouping fields and the voucher's id, number and date, and the
 * overridden hooks hand that single condition to a VouDetailAction. The element tree and the
 * query, refresh and batch-print buttons are hidden, so the view only shows the voucher it was
 * built for.
 */
package com.milatec.gl.voucher.vouprint.ui;

import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.ui.UIBaseAccBook;
import com.milatec.gl.accbooknew.common.ui.action.AccBookAction;
import com.milatec.gl.voucher.vouprint.dto.VouDetailCondDTO;
import com.milatec.gl.voucher.vouprint.ui.action.VouDetailAction;

import java.util.List;

public class UIVoucherDetail extends UIBaseAccBook {

	private static final long serialVersionUID = 5561909351192295997L;

	private VouDetailCondDTO condDto;

	public UIVoucherDetail(List groupList, String voucherId, String voucherNo,
			String vouDate) {
		// condDto is assigned before super.initize() and before any other work, because init,
		// getAccCondition and the tree-click call all read it.
		condDto = VouDetailCondDTO.getClientDto(groupList, voucherId, voucherNo,
				vouDate);
		super.initize();
		btnExit.setVisible(true);
		// Loads the details at once with the fixed condition, since the element tree is hidden and
		// no query button exists to start a load.
		this.accAction.clickTreeNode(this.uiAccBook.getJWorkSheet(),
				this.getAccCondition(true), this.uiAccBook.getPageRoller(),
				this.uiAccBook.getEleTree());
	}

	protected void init() {
		this.uiAccBook.hideEleTree();
		this.btnQuery.setVisible(false);
		this.btnRefresh.setVisible(false);
		this.btnPrintBatch.setVisible(false);

		add(this.uiAccBook.getFramePanel());
		this.accAction = initAction(this.condDto);

		if (this.accAction != null) {
			// initAction here always returns a new VouDetailAction, so the null check only matters
			// if a subclass overrides initAction.
			this.accAction.closeAction(condDto);
		}
	}

	/**
	 * clearCondMap is ignored, and every call returns the same condDto instance.
	 */
	protected AccBookCondDTO getAccCondition(boolean clearCondMap) {
		return condDto;
	}

	protected AccBookAction initAction(AccBookCondDTO condDto) {

		return new VouDetailAction(condDto);

	}

}
