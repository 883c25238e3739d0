package com.milatec.gl.core.util.summary.dao;

import com.milatec.gl.core.util.summary.dto.SummaryDTO;
import com.milatec.gl.core.util.summary.exception.VoucherSummaryException;

import java.util.List;

/**
 * 摘要维护DAO接口
 * 
 *  摘要维护模块DAO接口
 */

public interface ISummaryDAO{
	/**
	 * 根据AS要素ID判断其是否被当前账套下的摘要引用
	 * 
	 * @param asId
	 * @return 被引用返回true  否则,返回false
	 * @throws VoucherSummaryException
	 */
	public boolean isAsInSummary(String asId) throws VoucherSummaryException;

	/**
	 * 查询摘要信息
	 * @param type
	 * @return	摘要List
	 * @throws VoucherSummaryException
	 */
	public List loadSummaryByType(String type) throws VoucherSummaryException;

	/**
	 * 保存摘要
	 * @param summaryDTO
	 * @throws VoucherSummaryException
	 */
	public void saveVoucherSummary(SummaryDTO summaryDTO) throws VoucherSummaryException; 

	/**
	 * 更新摘要;在修改时调用
	 * @param summaryDTO
	 * @throws VoucherSummaryException
	 */
	public void updateVoucherSummary(SummaryDTO summaryDTO)
	throws VoucherSummaryException;
	
	/**
	 * 删除记录
	 * 
	 * @param summaryDTO 摘要
	 * @throws VoucherSummaryException
	 */
	public void deleteVoucherSummary(SummaryDTO summaryDTO) throws VoucherSummaryException;
	
	/**
	 * 获取摘要
	 * @param s_id ID
	 * @return 摘要对象
	 */
	public SummaryDTO getSummaryById(String s_id);
       
    /**
     * 根据摘要编码和摘要类型 判断是否存在相同纪录
     * @param summaryNumber 摘要编码
     * @param summaryType 摘要类型
     * @throws VoucherSummaryException
     */
	public void isExistSameNumber(String summaryNumber, Integer summaryType)
	throws VoucherSummaryException;

}
