package com.milatec.gl.core.server.bookset.ibs;

import com.milatec.pf.dictionary.systemmanager.eleaccsbj.ibs.IEleAccountantSubject;
import com.milatec.pf.util.XMLData;

import java.util.List;

/**
 * Every method except getSubject declares throws Exception. The String parameters are not ordered
 * consistently: bookId comes first in getAsByBookId and getRemainDetailByStId, but last in
 * setVoucherSort, delVoucherSort and getRemainDetail. Two-String calls therefore swap easily
 * without a compile error. getPeriodName, getPeriodStartDate, getPeriodEndDate,
 * getPeriodStartVoucherNo, getPeriodMaxVoucherNo and getPeriodType look periodId up in the
 * caller's periods list and take no bookId.
 */
public interface IBookSetting {

	/**
	 * 获取当前账套编码
	 * 
	 * @return String
	 */
	public String getBookId() throws Exception;

	/**
	 * 获取凭证排序设置
	 * 
	 * @param bookId
	 * @return
	 */
	public List getVoucherSort(String bookId) throws Exception;

	/**
	 * 设置凭证排序
	 * 
	 * @param sorts
	 * @return
	 */
	public boolean setVoucherSort(List sorts, String bookId) throws Exception;

	/**
	 * 新增凭证排序
	 * 
	 * @param sort
	 * @return
	 */
	public boolean insertVoucherSort(XMLData sort) throws Exception;

	/**
	 * 修改凭证排序
	 * 
	 * @param sort
	 * @return true/false
	 */
	public boolean updateVoucherSort(XMLData sort) throws Exception;

	/**
	 * 根据排序ID删除凭证排序
	 * 
	 * @param sortId
	 * @return
	 */
	public boolean delVoucherSort(String sortId, String bookId)
			throws Exception;

	/**
	 * 根据科目id获得该账套下使用此科目的asutils
	 * 
	 * @param bookId
	 * @param asId
	 * @return
	 * @throws Exception
	 */
	public List getAsByBookId(String bookId, String asId) throws Exception;

	/**
	 * 根据简码或全名获取期间ID
	 * 
	 * @param periodNo
	 * @return
	 */
	public String getPeriodId(String periodNo) throws Exception;

	/**
	 * 根据期间ID获取期间
	 * 
	 * @param period_id
	 * @return
	 * @throws Exception
	 */
	public List getPeriodByID(String period_id) throws Exception;

	/**
	 * 获取会计期间
	 * 
	 * @param bookId
	 * @return
	 */
	public List getPeriod(String bookId) throws Exception;

	/**
	 * 设置会计期间
	 * 
	 * @param periods
	 * @return
	 */
	public boolean setPeriod(List periods, String bookId) throws Exception;

	/**
	 * 根据期间ID获取期间名称
	 * 
	 * @param periods
	 * @param periodId
	 * @return
	 */
	public String getPeriodName(List periods, String periodId) throws Exception;

	/**
	 * 根据期间ID及会计期间获取会计期间的起始日期
	 * 
	 * @param periods
	 * @param periodId
	 * @return
	 */
	public String getPeriodStartDate(List periods, String periodId)
			throws Exception;

	/**
	 * 根据期间ID及会计期间获取会计期间的结束日期
	 * 
	 * @param periods
	 * @param periodId
	 * @return
	 */
	public String getPeriodEndDate(List periods, String periodId)
			throws Exception;

	/**
	 * 根据期间ID及会计期间获取会计期间的起始凭证号
	 * 
	 * @param periods
	 * @param periodId
	 * @return
	 */
	public String getPeriodStartVoucherNo(List periods, String periodId)
			throws Exception;

	/**
	 * 根据期间ID及会计期间获取会计期间的最大凭证号
	 * 
	 * @param periods
	 * @param periodId
	 * @return
	 */
	public String getPeriodMaxVoucherNo(List periods, String periodId)
			throws Exception;

	/**
	 * 获取账套会计期间的最大编码
	 * 
	 * @param bookId
	 * @return
	 */
	public String getPeriodMaxCode(String bookId) throws Exception;

	/**
	 * 根据期间ID及会计期间获取会计期间的期间类型
	 * 
	 * @param periods
	 * @param periodId
	 * @return
	 */
	public String getPeriodType(List periods, String periodId) throws Exception;

	/**
	 * 获取账套首个会计期间的日期
	 * 
	 * @param bookId
	 * @return
	 */
	public String getPeriodFirstDate(String bookId) throws Exception;

	/**
	 * 获取当前会计期间
	 * 
	 * @param bookId
	 * @param date
	 * @return
	 */
	public Object getCurrentPeriod(String bookId, String date) throws Exception;

	/**
	 * 获取调整期间
	 * 
	 * @param bookId
	 * @return
	 */
	public Object getZLQPeriod(String bookId) throws Exception;

	/**
	 * 新增会计期间
	 * 
	 * @param period
	 * @return
	 */
	public boolean insertPeriod(XMLData period, String bookId) throws Exception;

	/**
	 * 修改会计期间
	 * 
	 * @param period
	 * @return
	 * @throws Exception
	 */
	public boolean updatePeriod(XMLData period, String bookId) throws Exception;

	/**
	 * 删除会计期间
	 * 
	 * @param periodId
	 * @return
	 */
	public boolean delPeriod(String periodId, String bookId) throws Exception;

	/**
	 * 清空会计期间
	 * 
	 * @param bookId
	 */
	public void clearPeriod(String bookId) throws Exception;

	/**
	 * 重设会计期间
	 * 
	 * @param periods
	 * @param bookId
	 * @throws Exception
	 */
	public void resetPeriod(List periods, String bookId) throws Exception;

	/**
	 * 会计期间类型重名判断
	 * 
	 * @param periodTypeId
	 * @return
	 */
	public boolean isSameName(String periodTypeId) throws Exception;

	/**
	 * 判断会计账簿使用会计期间
	 * 
	 * @return
	 */
	public boolean isPeriodUsedInBook() throws Exception;

	/**
	 * 判断此ID对应的会计期间是否被使用
	 * 
	 * @param periodTypeId
	 * @return
	 */
	public boolean isPeriodUsed(String periodTypeId) throws Exception;

	/**
	 * 根据账套号和会计期间号排序
	 * 
	 * @param bookId
	 * @return
	 */
	public void sortPeriod(String bookId) throws Exception;

	/**
	 * 查询期初余额数据
	 * 
	 * @param bookId
	 * @return
	 */
	public List getRemain(String bookId) throws Exception;

	/**
	 * 保存期初余额
	 * 
	 * @param remains
	 * @return
	 */
	public boolean setRemain(List remains) throws Exception;

	/**
	 * 根据科目id获取余额明细
	 * 
	 * @param asId
	 * @param periodId
	 * @param bookId
	 */
	public List getRemainDetail(String asId, String periodId, String bookId)
			throws Exception;

	/**
	 * Unlike getRemainDetail, this takes no bookId.
	 */
	public List getBookRemainDetail(String asId, String periodId)
			throws Exception;

	/**
	 * 刷新初始化余额
	 * 
	 * @param as_ids
	 */
	public boolean refreshRemain(List as_ids) throws Exception;

	/**
	 * 清空期初余额
	 * 
	 */
	public void clearRemain() throws Exception;

	/**
	 * 汇总期初余额金额
	 * 
	 * @param bookId
	 * @return
	 * @throws Exception
	 */
	public List getTotalMoney(String bookId) throws Exception;

	/**
	 * Returns nothing, whereas setRemain on the same kind of list returns a boolean.
	 */
	public void saveRemain(List remains) throws Exception;

	/**
	 * coa_id comes before bookId here and in setCoaToAs, the reverse of clearAccountSubject's
	 * coaId/bookId order in no way; check each signature.
	 */
	public boolean setCoaToBook(String coa_id, String bookId) throws Exception;

	public boolean setCoaToAs(String coa_id, String bookId) throws Exception;

	public List getAsEle(String book_id, String ass_id) throws Exception;

	/**
	 * Returns an array, while getAsEleName with the same parameters returns a single String.
	 */
	public String[] getAsEleCode(String eleValue, String eleCode)
			throws Exception;

	public String getAsEleName(String eleValue, String eleCode) throws Exception;

	public XMLData getAsCoa(String as_id, String type) throws Exception;

	public String getCCIDbyELEvalue(String eleValue, XMLData parameters)
			throws Exception;

	public List getCoaByCode(String subCode) throws Exception;

	public boolean deleteAsCoa(String book_id) throws Exception;

	public XMLData getBookCoa() throws Exception;

	public List getBookEle() throws Exception;

	/**
	 * 保存/更新科目*代码 多用于套账、延伸科目代码级别
	 * 
	 * @param sub
	 * @throws Exception
	 */
	public void saveAccountSubject(XMLData sub) throws Exception;

	/**
	 * Takes the same XMLData shape as saveAccountSubject and updateAccountSubject.
	 */
	public void delAccountSubject(XMLData sub) throws Exception;

	public void clearAccountSubject(String coaId, String bookId)
			throws Exception;

	public void updateAccountSubject(XMLData sub) throws Exception;

	public void updatRelationAccountSubject(String accurrancy, String year)
			throws Exception;

	/**
	 * Parameter order is coaId, relation, bookId.
	 */
	public void updatRelationOfSubjectType(String coaId, String relation,
			String bookId) throws Exception;

	public boolean isFatherAs(String accurrancy) throws Exception;

	public boolean isRelationOfTwoAs(String fatherCode, String sonCode)
			throws Exception;

	public String getMaxBookCoaCode() throws Exception;

	public boolean exchangeDataBetweenFS(String sameCodes) throws Exception;

	public boolean isAsLived(String asCode, boolean flag) throws Exception;

	public boolean dealwithRemain(String bookId) throws Exception;

	public String getEleSource(String cateCode) throws Exception;

	public List getEleDetail(String fsto_id) throws Exception;

	public boolean isAsUsed(String asCode) throws Exception;

	public List getUsedElement(String ele_id, String category) throws Exception;

	/**
	 * The only method here that declares no checked exception.
	 */
	public IEleAccountantSubject getSubject();

	/**
	 * The parameter is named year even though the method name refers to a code.
	 */
	public XMLData getAsByCode(String year) throws Exception;

	public XMLData getCoa(String coa_id) throws Exception;

	/**
	 * bookId comes first here, unlike getRemainDetail where it is last.
	 */
	public List getRemainDetailByStId(String bookId, String stId)
			throws Exception;

}
