/*
 * Declares one query that returns the list of voucher years.
 */
package com.milatec.gl.other.jilinacc.ibs;

import java.util.List;

public interface IGenearlQuery {
	/**
	 * 得到凭证年度列表
	 * 
	 * @return
	 */
	public List getVoucherYears();

}
