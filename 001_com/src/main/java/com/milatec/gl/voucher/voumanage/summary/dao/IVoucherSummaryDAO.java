package com.milatec.gl.voucher.voumanage.summary.dao;

import com.milatec.gl.voucher.voumanage.summary.dto.VoucherSummaryDTO;
import com.milatec.gl.voucher.voumanage.summary.exception.VoucherSummaryException;

import java.util.List;

/**
 * Data access for gl_summary rows. The implementation limits its queries to the session's set id
 * and set year.
 */
public interface  IVoucherSummaryDAO
{
	
	
	/**
	 * 查询存储摘要
	 * @return
	 * @throws VoucherSummaryException
	 */
	public List  loadVoucherSummary(String  asid) throws VoucherSummaryException ;
	
	/**
	 * Without an as id, only rows of type 1 are returned.
	 */
	public List  loadVoucherSummary() throws VoucherSummaryException ;
	
	
	/**
	 * 保存摘要
	 * @param pVoucherSummaryDTO
	 * @throws VoucherSummaryException
	 */
	public void saveVoucherSummary(VoucherSummaryDTO pVoucherSummaryDTO)
			throws VoucherSummaryException;
	
	/**
	 * 更新摘要
	 * @param pVoucherSummaryDTO
	 * @throws VoucherSummaryException
	 */
	public void updateVoucherSummary(VoucherSummaryDTO pVoucherSummaryDTO)
			throws VoucherSummaryException;

	/**
	 * 删除摘要
	 * @param pVoucherSummaryDTO
	 * @throws VoucherSummaryException
	 */
	public void deleteVoucherSummary(VoucherSummaryDTO pVoucherSummaryDTO)
		throws VoucherSummaryException;

	
	/**
	 * 检查是否有同样的编码
	 * @param sNo
	 * @throws VoucherSummaryException
	 */
	public void isExistSameNumber(String  sNo) 
			throws VoucherSummaryException ;
	
	
}
