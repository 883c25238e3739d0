/*
 * Adds only a constructor, which hands the voucher type id to UIAccountVoucherPanel.
 */
package com.milatec.gl.voucher.voumanagenew.ui.panel;

/**
 *  付款类凭证(凭证类型显示样式为2)的分录界面：分录按借贷方金额逐行录入。
 */
public class UIPayVoucherPanel extends UIAccountVoucherPanel {

	private static final long serialVersionUID = 1L;

	public UIPayVoucherPanel(String voucherTypeId) {
		super(voucherTypeId);
	}
}
