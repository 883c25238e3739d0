/*
 * Stand-in for the platform ledger's voucher service: the code combination id of a bill's
 * element values.
 */
package com.milatec.pf.gl.interfaces;

import com.milatec.pf.rule.FVoucherDTO;

public interface IVoucherService
{
	String getCCID(FVoucherDTO bill);
}
