/*
 * Adds only a constructor, which passes the voucher type id on to UIAccountVoucherPanel.
 */
package com.milatec.gl.voucher.voumanagenew.ui.panel;

/**
 *  收款类凭证(凭证类型显示样式为1)的分录界面：分录按借贷方金额逐行录入。
 */
public class UIIncomeVoucherPanel extends UIAccountVoucherPanel {

	private static final long serialVersionUID = 1L;

	public UIIncomeVoucherPanel(String voucherTypeId) {
		super(voucherTypeId);
	}
}
