package com.milatec.gl.voucher.dataimport.comparecode.ibs;

import java.util.List;

public interface ICompareCode {

	/**
	 * 
	 * @param dataList
	 *            List
	 * @param codeID
	 *            int
	 * @return List
	 */
	public List compareCode(List dataList, int codeID) throws Exception;

}
