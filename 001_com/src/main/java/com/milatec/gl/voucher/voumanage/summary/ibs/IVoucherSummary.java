/*
 * Declares the service operations for maintaining voucher summaries, plus constants naming the
 * gl_summary columns. The load, save, update and delete signatures match those of
 * IVoucherSummaryDAO, and each reports problems as VoucherSummaryException.
 */
package com.milatec.gl.voucher.voumanage.summary.ibs;

import com.milatec.gl.voucher.voumanage.summary.dto.VoucherSummaryDTO;
import com.milatec.gl.voucher.voumanage.summary.exception.VoucherSummaryException;

import java.util.List;

public interface IVoucherSummary
{

	/**
	 * These keys equal the column names the DAO uses in its SQL, such as s_id in delete and s_no
	 * in the ordering clauses.
	 */
	public final static String SUMMARY_ID = "s_id";

	public final static String SUMMARY_NUMBER = "s_no";

	public final static String SUMMARY_CONTENT = "s_content";
	
	public final static String ST_ID = "st_id";

	public final static String SET_YEAR = "set_year";
	
	public final static String DEB_AS_ID = "deb_as_id";
	
	public final static String CRE_AS_ID = "cre_as_id";
	
	/**
	 * Type is the column the parameterless load filters on, with the value 1.
	 */
	public final static String TYPE  = "type";
	

	/**
	 * 查询服务端缓存的摘要内容
	 * @return
	 * @throws VoucherSummaryException
	 */
	public List getServerSummaryCache() throws VoucherSummaryException;
	

	/**
	 * The two overloads mirror the DAO: one returns every type 1 summary of the session's set and
	 * year, the other filters by asId.
	 */
	public List loadVoucherSummary() throws VoucherSummaryException;
	
	public List loadVoucherSummary(String  asId) throws VoucherSummaryException;
	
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


}
