/*
 * Voucher query screen: the shared voucher list opened with GLVoucherQueryDTO.VOUCHER_STATUS_ALL
 * as its status filter.
 */
package com.milatec.gl.voucher.vouquery.ui;

import com.milatec.gl.core.server.voucher.dto.GLVoucherQueryDTO;
import com.milatec.gl.voucher.common.ui.BaseVoucherList;

/**
 * 凭证查询界面
 */
public class UIQueryVoucher extends BaseVoucherList {

	private static final long serialVersionUID = 1L;

	public UIQueryVoucher() {
		super(GLVoucherQueryDTO.VOUCHER_STATUS_ALL);
	}
}
