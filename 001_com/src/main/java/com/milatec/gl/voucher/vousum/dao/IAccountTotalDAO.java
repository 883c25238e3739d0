/*
 * Contract for fetching a subject row by its code.
 */
package com.milatec.gl.voucher.vousum.dao;

import java.util.List;

public interface IAccountTotalDAO {
	public List getParent(String codeParent) throws Exception;
}
