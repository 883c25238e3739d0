package com.milatec.gl.core.server.bookset.ibs;

import com.milatec.pf.util.XMLData;

import java.util.List;

/**
 * getPeriod, isEndPeriodDate, reducePeriodMaxVoucherNo, updateMaxVoucherNO, isPeriodUsedByVoucher
 * and getVoucherByPeriodId declare no checked exceptions; the rest declare throws Exception.
 * Voucher numbers travel as Strings throughout. getCurrentPeriod returns XMLData here but Object
 * in IBookSetting. updatePeriod here takes no bookId, unlike IBookSetting.updatePeriod.
 * isPeriodUsedByVoucher takes a period id alone.
 */
public interface IPeriod {

	/**
	 * 根据bookId查询会计期间
	 * 
	 * @param bookId
	 * @return
	 */
	public List getPeriod(String bookId);

	/**
	 * 根据periodId查询会计期间
	 * 
	 * @param periodId
	 * @return
	 * @throws Exception
	 */
	public List getPeriodByID(String periodId) throws Exception;

	/**
	 * 获取末尾会计期间
	 * 
	 * @param bookId
	 * @return
	 */
	public Object getEndPeriod(String bookId) throws Exception;

	/**
	 * 根据日期获取当前会计期间
	 * 
	 * @param bookId
	 * @param date
	 * @return
	 * @throws Exception
	 */
	public XMLData getCurrentPeriod(String bookId, String date)
			throws Exception;

	/**
	 * 根据日期查询最大票号
	 * 
	 * @param bookId
	 * @param date
	 * @return
	 * @throws Exception
	 */
	public String getCurrentPeriodMaxVoucherNoByDate(String bookId, String date)
			throws Exception;

	/**
	 * 根据bookId、ti_date判断日期是否为末尾期间的结束日期
	 * 
	 * @param bookId
	 * @param ti_date
	 * @return
	 */
	public boolean isEndPeriodDate(String bookId, String ti_date);

	/**
	 * 根据bookId和periodId查询会计期间的最大票号
	 * 
	 * @param bookId
	 * @param periodId
	 * @return
	 * @throws Exception
	 */
	public String getPeriodMaxVoucherNoByPeriodId(String bookId, String periodId)
			throws Exception;

	/**
	 * 根据bookId和periodId获得新的票号
	 * 
	 * @param bookId
	 * @param periodId
	 * @return
	 * @throws Exception
	 */
	public String getVoucherNo(String bookId, String periodId) throws Exception;

	/**
	 * 根据bookId和periodId,将其票号减一
	 * 
	 * @param bookId
	 * @param periodId
	 */
	public void reducePeriodMaxVoucherNo(String bookId, String periodId);

	/**
	 * 根据bookId和periodId,修改会计期间最大票号
	 * 
	 * @param bookId
	 * @param periodId
	 * @param maxVoucherNo
	 * @return
	 */
	public boolean updateMaxVoucherNO(String bookId, String periodId,
			String maxVoucherNo);

	/**
	 * 修改会计期间
	 * 
	 * @param period
	 * @return
	 * @throws Exception
	 */
	public boolean updatePeriod(XMLData period) throws Exception;

	/**
	 * 重新设置会计期间
	 * 
	 * @param periods
	 * @param bookId
	 * @throws Exception
	 */
	public void resetPeriod(List periods, String bookId) throws Exception;

	/**
	 * 根据会计期间id判断会计期间是否被凭证占用
	 * 
	 * @param period_id
	 * @return
	 */
	public boolean isPeriodUsedByVoucher(String period_id);

	/**
	 * 根据会计期间id查询凭证
	 * 
	 * @param periodId
	 * @param bookId
	 * @return
	 */
	public List getVoucherByPeriodId(String periodId, String bookId);

	/**
	 * 默认会计期间
	 * 
	 * @param bookId
	 * @param periodName
	 * @return
	 * @throws Exception
	 */
	public List createDefaultPeriod(String bookId, String periodName)
			throws Exception;

	/**
	 * 根据期间号设置票号
	 * 
	 * @param bookId
	 * @param periodId
	 * @param toVoucherNo
	 * @throws Exception
	 */
	public void refreshMaxNoByPeriodId(String bookId, String periodId,
			String toVoucherNo) throws Exception;

}
