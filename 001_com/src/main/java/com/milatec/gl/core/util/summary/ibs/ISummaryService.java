package com.milatec.gl.core.util.summary.ibs;

import com.milatec.gl.core.util.summary.dto.SummaryDTO;
import com.milatec.gl.core.util.summary.exception.VoucherSummaryException;

import java.util.List;

/**
 * 摘要维护IBS接口
 * 
 *  摘要维护模块IBS接口
 */
public interface ISummaryService {
	
	/**
	 * These keys equal the SummaryDTO property names and the gl_summary column names; keep all
	 * three in step when renaming a field.
	 */
	final static String SUMMARY_ID = "s_id";
	final static String SUMMARY_NUMBER = "s_no";
	final static String SUMMARY_CONTENT = "s_content";
	final static String ST_ID = "st_id";
	final static String SET_YEAR = "set_year";
	final static String DEB_AS_ID = "deb_as_id";
	final static String CRE_AS_ID = "cre_as_id";
	final static String TYPE = "type";


	/**
	 * 查询摘要信息
	 * @param type
	 * @return	摘要List
	 * @throws VoucherSummaryException
	 */
	public List loadSummaryByType(String type) throws VoucherSummaryException;
	
	/**
	 * 保存摘要
	 * @param summary
	 * @throws VoucherSummaryException
	 */
	public void saveVoucherSummary(SummaryDTO summary) throws VoucherSummaryException; 
	

	/**
	 * 更新摘要;在修改时调用
	 * @param summary
	 * @throws VoucherSummaryException
	 */
	public void updateVoucherSummary(SummaryDTO summary)
	  throws VoucherSummaryException;

	/**
	 * 删除记录
	 * @param vsDTO 摘要
	 * @throws VoucherSummaryException
	 */
	public void deleteVoucherSummary(SummaryDTO vsDTO) throws VoucherSummaryException;
	
	/**
	 * 获取摘要
	 * @param s_id ID
	 * @return 摘要对象
	 */
	public SummaryDTO getSummaryById(String s_id);
	
}
