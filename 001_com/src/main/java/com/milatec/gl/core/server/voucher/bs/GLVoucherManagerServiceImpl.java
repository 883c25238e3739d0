/*
 * Voucher-number management service: each renumbering method first rejects the request if the
 * bookset is year-closed or the target period is month-closed, and only then hands the work to the
 * voucher-manage DAO. The maximum-number lookups take a period either directly by ID or by mapping
 * a voucher date to its current period through the period service. All collaborators are injected
 * through setters and must be set before any method is called.
 */
package com.milatec.gl.core.server.voucher.bs;

import com.milatec.gl.core.server.bookset.dto.BooksetInfoDTO;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.server.bookset.ibs.IPeriod;
import com.milatec.gl.core.server.coa.ibs.ICoaOperService;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.server.voucher.dao.IGLVoucherDAO;
import com.milatec.gl.core.server.voucher.dao.IGLVoucherManageDAO;
import com.milatec.gl.core.server.voucher.ibs.IGLVoucherManage;
import com.milatec.gl.core.util.DataTools;
import com.milatec.pf.dictionary.dao.RelationDAO;
import com.milatec.pf.util.XMLData;

import java.util.List;

/* 功能描述：凭证管理业务处理类 */
public class GLVoucherManagerServiceImpl implements IGLVoucherManage {
	private IGLVoucherManageDAO voucherManageDAO = null;

	private IGLVoucherDAO voucherDAO = null;

	private IElementService elementService = null;

	private ICoaOperService coaOperService = null;
	
	private IBooksetService bookSet = null;
	
	private IPeriod period = null;
	
	private RelationDAO relationDao;
	
	public RelationDAO getRelationDao() {
		return relationDao;
	}

	public void setRelationDao(RelationDAO relationDao) {
		this.relationDao = relationDao;
	}

	public IGLVoucherManageDAO getVoucherManageDAO() {
		return voucherManageDAO;
	}

	public void setVoucherManageDAO(IGLVoucherManageDAO voucherManageDAO) {
		this.voucherManageDAO = voucherManageDAO;
	}

	public IBooksetService getBookSet() {
		return bookSet;
	}

	public void setBookSet(IBooksetService bookSet) {
		this.bookSet = bookSet;
	}

	public ICoaOperService getCoaOperService() {
		return coaOperService;
	}

	public void setCoaOperService(ICoaOperService coaOperService) {
		this.coaOperService = coaOperService;
	}

	public IElementService getElementService() {
		return elementService;
	}

	public void setElementService(IElementService elementService) {
		this.elementService = elementService;
	}

	public IGLVoucherDAO getVoucherDAO() {
		return voucherDAO;
	}

	public void setVoucherDAO(IGLVoucherDAO voucherDAO) {
		this.voucherDAO = voucherDAO;
	}
	public IPeriod getPeriod() {
		return period;
	}

	public void setPeriod(IPeriod period) {
		this.period = period;
	}

	/**
	 * 操作：调整凭证号
	 * 参数：periodID[会计期间]
	 * 	start[起始号]
	 * 	end[结束号]
	 * 	position[调整类型]
	 * 	dsIdList [修改列表]
	 */
	public void adjustVoucherNo(String periodId, int start, int end,
			int position,List dsIdList) throws Exception {
		// 判断是否年结
		isYearFinished();
		// 判断是否已月结
		isMonthEnd(periodId);
		// The position code selects the DAO routine: -1 and 1 both use the insert/delete
		// adjustment and pass position through, 0 renumbers the whole range, and 2 uses the change
		// routine. For example, position 1 with start 5 and end 9 calls
		// adjustVoucherNoForInsertAndDelete(periodId, 5, 9, 1, dsIdList). Any other code passes
		// both checks and then does nothing.
		switch (position) {
		case -1:
			voucherManageDAO.adjustVoucherNoForInsertAndDelete(periodId,
					start, end, position, dsIdList);
			break;
		case 0:
			voucherManageDAO.adjustVoucherNoForAll(periodId, start,
					end, dsIdList);
			break;
		case 1:
			voucherManageDAO.adjustVoucherNoForInsertAndDelete(periodId,
					start, end, position, dsIdList);
			break;
		case 2:
			voucherManageDAO.adjustVoucherNoForChange(periodId, start,
					end, dsIdList);
			break;
		default:
			break;
		}
	}
	/**
	 * 操作：移动凭证发生移动后调整凭证号码
	 * 参数：periodID[会计期间]
	 * 	src[被移动的凭证号]
	 * 	des[移入位置]
	 * 	srcList[移出的凭证列表]
	 * 	dsIdList [影响列表]
	 */
	public void adjustVoucherNoInsert(String periodId, int[] src,
			int des, List srcList,List dsIdList) throws Exception {
		// The year-end check runs before the month-end check, and either one throws before the DAO
		// is reached, so a closed year or period is never renumbered.
		isYearFinished();
		isMonthEnd(periodId);
		voucherManageDAO.adjustVoucherNoInsert(periodId,src,des,srcList,dsIdList);
		
	}
	/**
	 * 操作：使用者调整凭证号
	 * 参数：userList[指定使用人员]
	 * 	periodID[会计期间]
	 * 	dsIdList [影响列表]
	 */
	public void adjustVoucherNoForUser(List userList, String periodId,List dsIdList)
			throws Exception {
		isYearFinished();
		isMonthEnd(periodId);
		voucherManageDAO.adjustVoucherNoForUser(userList, periodId,dsIdList);
		
	}

	/**
	 * The flag is passed to the DAO unchanged, and its meaning is defined there.
	 */
	public List findAllGlUsers(int flag) throws Exception {
		return voucherManageDAO.findAllGlUsers(flag);
	}

	/**
	 * 操作：按会计期间获得凭证最大号
	 * 参数：fiscaldate[年度]
	 * 	stId
	 * 	periodId [会计期间ID]
	 * 	ds_id
	 * 返回：当前会计期间的最大凭证号
	 */
	public String getMaxNoByVoucherPeriodId(String fiscaldate, String stId,String periodId,String ds_id) throws Exception{
		// The caller supplies the period ID directly, while getMaxNoByVoucherDate derives it from
		// a date before making the same DAO call.
		return voucherManageDAO.getMaxNoByVoucher(fiscaldate, stId,periodId,ds_id);
	}
	/**
	 * 操作：按凭证日期获得凭证最大号
	 * 参数：fiscaldate[年度]
	 * 	stId
	 * 	vouData [凭证日期]
	 * 	ds_id
	 * 返回：当前会计期间的最大凭证号
	 */
	public String getMaxNoByVoucherDate(String fiscaldate, String stId,String vouData,String ds_id) throws Exception{
		// The voucher date is resolved to its period record, whose "period_id" field is cast to
		// String and used in place of a caller-supplied period ID.
		XMLData resultData = period.getCurrentPeriod(stId, vouData);
		String periodId = (String) resultData.get("period_id");
		return voucherManageDAO.getMaxNoByVoucher(fiscaldate, stId,periodId,ds_id);
	}
	/**
	 * 操作：判断是否有值
	 * 参数：String字符串
	 * 返回：是否
	 */
	private boolean isNotNull (String value){
		// Returns true only for non-empty text that is not the word "null" in any letter case, so
		// "NULL" gives false. Because "".equalsIgnoreCase(null) is false, a null value reaches the
		// explicit null test and is rejected there.
		if(!"".equalsIgnoreCase(value) && value!=null && !("null".equalsIgnoreCase(value))){
			return true;
		}else{
			return false;
		}
	}
	/** 
	按主要素值检索关联要素值列表
	return List
	**/
	public List getRelEleValuesByPriEle(String relationCode,
			String priEleValue, int setYear) throws Exception {
		// The lookup is delegated to the relation DAO, with setYear selecting the year's relation
		// data.
		return relationDao.getRelationByPriEleValue(relationCode, priEleValue, setYear);
	}
	/**
	 * 功能描述：判断是年结 参数：无
	 */
	private void isYearFinished() throws Exception {
		BooksetInfoDTO booksetDto = bookSet.getBooksetInfoDTO();
		if(booksetDto == null)
			throw new Exception("账套参数设置有误！");
		
		// The flag is stored as text and parsed here; "1" means the year is closed. A null or
		// non-numeric value makes parseInt throw NumberFormatException instead of the message
		// below.
		if (Integer.parseInt(booksetDto.getIsYearFinished()) == 1){
			throw new Exception("已经年结！");
		}
	}
	/**
	 * 功能描述：判断是否月结
	 * 参数：period_id
	 */
	private void isMonthEnd(String period_id) throws Exception {
		// A blank ID, an empty lookup result and a null first record all raise the same "period
		// does not exist" error.
		if (DataTools.isNull(period_id))
			throw new Exception("会计期间不存在！");
		List periodList = period.getPeriodByID(period_id);
		if (periodList == null || periodList.size() <= 0)
			throw new Exception("会计期间不存在！");
		XMLData data = (XMLData) periodList.get(0);
		if (data == null)
			throw new Exception("会计期间不存在！");
		// Only the first returned record is checked, and a status of "1" means the period is
		// already month-closed.
		String status = (String) data.get("status");
		if ("1".equalsIgnoreCase(status))
			throw new Exception("已经月结！");
	}


}
