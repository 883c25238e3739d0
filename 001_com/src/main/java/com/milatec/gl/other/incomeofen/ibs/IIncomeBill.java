package com.milatec.gl.other.incomeofen.ibs;

import com.milatec.gl.other.incomeofen.dto.IncomeBillSearchConditions;
import com.milatec.gl.other.incomeofen.dto.IncomeBillStatusDTO;
import com.milatec.gl.other.incomeofen.exception.IncomeBillConfirmException;
import com.milatec.gl.other.incomeofen.exception.IncomeBillSaveOrUpdateException;
import com.milatec.pf.dictionary.dto.FElementDTO;
import com.milatec.pf.util.XMLData;

import java.util.List;
import java.util.Vector;

/**
 * 
 * 收入单业务接口
 * 
 */
public interface IIncomeBill {

	/** 收入单未确认 */
	public static final String NO_CONFIRM = "001";
	/** 收入单已确认 */
	public static final String CONFIRM = "002";
	/** 业财票据转成 */
	public static final String BACK = "003";
	/** 撤回转走 */
	public static final String NO_BACK = "004";
	/** 是否末级判断结束录入 */
	public static final int IS_END_INPUT = -1;
	/** 是否末级判断等待确认 */
	public static final int IS_END_WAIT_CONFIRM = 0;
	/** 是否末级判断已确认 */
	public static final int IS_END_CONFIRM = 1;
	/** 只要是末级就查询 */
	public static final int IS_END_ALL = 9;
	/** 单位其他资金收入单无条件浏览 */
	public static final String MB_VIEW_ALL = "mb_all";
	/** 单位其他资金收入单录入浏览 */
	public static final String MB_VIEW_INPUT = "mb_input";
	/** 单位其他资金收入单待确认浏览 */
	public static final String MB_VIEW_WAIT_CONFIRM = "mb_wait_confirm";
	/** 单位其他资金收入单已确认浏览 */
	public static final String MB_VIEW_CONFIRM = "mb_confirm";
	/** 单位其他资金收入单无条件浏览 */
	public static final String EN_VIEW_ALL = "en_all";
	/** 单位其他资金收入单待确认浏览 */
	public static final String EN_VIEW_WAIT_CONFIRM = "en_wait_confirm";
	/** 单位其他资金收入单已确认浏览 */
	public static final String EN_VIEW_CONFIRM = "en_confirm";
	/** 帐针维护的二级元素,与“其他资金收入单帐针”中关联此二级的二级元素进行多选 */
	public static final String SEC_ELE_VALUE = "sec_ele_value";
	/** “其他资金收入单帐针”，关联帐针 */
	public static final String EN_BS_RELATION_CODE = "901";

	/**
	 * 根据输入规则，自动生成收入单号并保存收入单
	 * 
	 * @param billList
	 * @return
	 * @throws IncomeBillSaveOrUpdateException
	 */
	public List saveIncomeBills(List billList)
			throws IncomeBillSaveOrUpdateException;

	/**
	 * 收入单修改
	 * 
	 * @param newIncomeBill
	 *            收入单修改对象
	 * @param oldIncomeBill
	 *            修改前的对象
	 * @return
	 * @throws IncomeBillSaveOrUpdateException
	 */
	public XMLData updateIncomeBill(XMLData newIncomeBill,
			XMLData oldIncomeBill) throws IncomeBillSaveOrUpdateException;

	/**
	 * 删除收入单
	 * 
	 * @param incomeBill
	 * @return 删除结果
	 * @throws IncomeBillSaveOrUpdateException
	 */
	public int deleteIncomeBill(XMLData incomeBill)
			throws IncomeBillSaveOrUpdateException;

	/**
	 * 收入单定位
	 * 
	 * @param billList
	 *            已查询出的收入单列表
	 * @param date
	 *            业务日期
	 * @param en_id
	 *            单位标识
	 * @param billNo
	 *            单号
	 * @param money
	 *            收入金额串
	 * @return 在收入单列表中存放的位置（下标，从零开始）
	 */
	public int locateIncomeBill(List billList, Object date, Object en_id,
			Object billNo, Object money) throws Exception;

	/** 收入单交易资金账户查询 */
	public List findIncomeBill(boolean isDateSelected, String startDate,
			String endDate, String enId, String baiId, String billNo,
			String mkId, String bsId, String remark, Object startMoney,
			Object endMoney, String billTypeId, boolean isFY) throws Exception;

	/**
	 * 单据批量确认收入
	 * 
	 * @param billList
	 *            收入单列表
	 * @return
	 * @throws IncomeBillConfirmException
	 */
	public List confirmIncomeBills(List billList)
			throws IncomeBillConfirmException;

	/**
	 * 撤销收入确认
	 * 
	 * @param billList
	 *            收入单列表
	 * @param user_id
	 *            经办人
	 * @return
	 * @throws IncomeBillConfirmException
	 */
	public List confirmCancelIncomeBills(List billList, String user_id)
			throws IncomeBillConfirmException, Exception;

	/** 根据id读取元素 */
	public FElementDTO findElementByID(String id, String elementClassId);

	/** 判断是否需要财政生成转走单或处理（是否转入业财票据） */
	public boolean needDeal(String bs_id);

	/** 是否转入业财票据 */
	public boolean setBillToWorkFlow(String bill_id, String mb) throws Exception;

	/**
	 * Returns a flag rather than throwing; a false result is the only sign that the bill cannot be
	 * cancelled.
	 */
	public boolean canCancel(String comeBillID, String billTypeID);

	/**
	 * No checked exception is declared, so failure shows up only as false; check the result before
	 * treating the bill as cancelled.
	 */
	public boolean cancelBill(String bill_id, String billTypeID);

	/** 初始收入单导入 */
	public List readImportBills() throws Exception;

	/** 保存从银行获取的所有资金交易 */
	public List saveBillsFromBanks(List bills)
			throws IncomeBillSaveOrUpdateException;

	/** 收入单修改、删除权限的判断 */
	public void isUpdateBillRight(XMLData bill) throws Exception;

	/** 设置单据打印状态 */
	public void setBillPrintStatus(XMLData aIncomeBill) throws Exception;

	/**
	 * Declared with bare Exception, so callers must handle every checked exception, not only the
	 * bill-specific ones.
	 */
	public List findIncomeBills(IncomeBillSearchConditions billSearchConditions)
			throws Exception;

	/**
	 * Declared with bare Exception like the other queries; canCz is the only input the caller
	 * supplies.
	 */
	public IncomeBillStatusDTO getBillsStatus(boolean canCz) throws Exception;

	/**
	 * Returns a java.util.Vector, so callers get a synchronized list and must cast its untyped
	 * elements.
	 */
	public Vector getRelEleValuesByPriEle(String primaryElementValue)
			throws Exception;
}
