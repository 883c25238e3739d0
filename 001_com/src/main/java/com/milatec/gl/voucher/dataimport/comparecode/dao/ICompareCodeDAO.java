package com.milatec.gl.voucher.dataimport.comparecode.dao;

import java.util.List;

public interface ICompareCodeDAO {

	/**
	 * from gl_codetrans_detail
	 * 
	 * @param codeTransID
	 *            int
	 * @return List
	 */
	public List loadCodeTrans(int codeTransID) throws Exception;
}
