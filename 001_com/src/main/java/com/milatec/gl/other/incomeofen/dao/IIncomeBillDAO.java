package com.milatec.gl.other.incomeofen.dao;

import com.milatec.gl.other.incomeofen.dto.IncomeBillSearchConditions;
import com.milatec.gl.other.incomeofen.dto.IncomeBillStatusDTO;
import com.milatec.pf.util.XMLData;

import java.util.List;

/**
 * <li>功能描述:收入数据方案数据访问接口</li>
 */
public interface IIncomeBillDAO {
	
    /**
     * Alias letters for the main and detail bill tables. Every caller that reads these constants
     * picks up a new letter if one changes, so keep the two distinct.
     */
    public static final String MAIN_TABLE_SIMPLE_NAME = "b";	
    public static final String DETAIL_TABLE_SIMPLE_NAME = "d";
    
    /**
     * 保存/更新收入单
     * @param xData 表示一张单据的XMLData对象
     * @throws Exception
     */
    public void saveOrUpdateIncomeBill(XMLData xData) throws Exception;
    
    /**
     * 保存/更新收入单详细数据
     * @param xData 表示一张单据的XMLData对象
     * @throws Exception
     */
    public void saveOrUpdateIncomeBillDetail (XMLData xData) throws Exception;
    
    /**
     * 删除收入单
     * @param billId 表示收入单的ID
     * @return 影响的记录数
     * @throws Exception
     */
    public int deleteIncomeBill(String billId) throws Exception;

    /**
     * 查询收入单
     * @param dateRangeIsSignificant 日期范围是否有效。如果其值为“true”，则执行“按日期范围查询，即<startDate>与<endDate>之间”
     * 操作，否则执行“按月份查询”操作。
     * @param curMonthString 表示当前月份
     * @param startDate 表示起始日期。
     * @param endDate 表示终止日期。
     * @param maid 会计介质id
     * @param bai_id 单位银行账户id
     * @param en_id 会计主体id
     * @param minBillNo 起始收入单号
     * @param maxBillNo 终止收入单号
     * @param minOfBudgetMoney 最小金额
     * @param maxOfBudgetMoney 最大金额
     * @param charOfSummary 涉及凭证摘要
     * @param status 业务状态是否有效（true：查询注销单）
     * @param billTypeCode 单据类型id
     * @return 由XMLData对象形成的集合
     * @throws Exception
     */
    public List findIncomeBill(boolean dateRangeIsSignificant, String curMonthString,
            String startDate,
            String endDate, String maid, String bai_id,
            String en_id, String minBillNo, String maxBillNo,
            Object minOfBudgetMoney, Object maxOfBudgetMoney,
            String charOfSummary, boolean status,
            String billTypeCode) throws Exception;
    
    /**
     * Takes the same fourteen parameters, in the same order, as findIncomeBill above. By that
     * contract, dateRangeIsSignificant true filters on startDate to endDate. False filters on
     * curMonthString instead. status true selects cancelled bills. The money bounds are typed
     * Object, so the implementation decides which value types it accepts.
     */
    public List findSimpleIncomeBill(boolean dateRangeIsSignificant, String curMonthString,
            String startDate,
            String endDate, String maid, String bai_id,
            String en_id, String minBillNo, String maxBillNo,
            Object minOfBudgetMoney, Object maxOfBudgetMoney,
            String charOfSummary, boolean status,
            String billTypeCode) throws Exception;
    
    /**
     * 根据whereClause的约束条件进行单据查询
     * @param whereClause 表示查询条件
     * @return 返回XMLData集合
     * @throws Exception
     */
    public List findIncomeBillByWhere(String whereClause) throws Exception;
    
    /**
     * 删除一张xData表示的收入单
     * @param xData XMLData对象 收入单的集合
     * @throws Exception
     */
    public void deleteIncomeBillObject(XMLData xData) throws Exception;
    
    /**
     * 查询一张收入单的明细
     * @param billId 收入单id
     * @return 返回XMLData对象
     * @throws Exception
     */
    public XMLData getIncomeBillDetail(String billId) throws Exception;
    
    /**
     * 设置收入单的状态如冲销状态等
     * @param billId 收入单id
     * @param billState 业务状态   0:原始单据；1：已复核；2：已确认（已公示）；3：已确认；4：已记账；5：已冲销
     * @throws Exception
     */
    public void setBillStatus(String billId,int billState ) throws Exception;
    
    /**
     * 对存在工作流的收入单进行查询
     * @param billId 收入单id
     * @param enId 会计主体id
     * @return 查询结果
     * @throws Exception
     */
    public List findIncomeBillWithWorkFlow(String billId, String enId) throws Exception;
    
    /**
     * 判断会计主体中是否存在有billId（收入单id）的收支方案数据
     * @param en_id 会计主体id
     * @param bill_id 收入单id
     * @return boolean值
     * @throws Exception
     */
    public boolean isExistBill(String bill_id, String en_id) throws Exception;
    
    /**
     * 查询收入款单及明细
     * @param billId 收入单id
     * @return 返回查询后的XMLData集合
     * @throws Exception
     */
    public List getBillInfo(String billId, String mk_id) throws Exception;
    
    /**
     * 设置收入单明细的状态（删除）,null为未输入明细
     * @param mkId 会计介质id
     * @throws Exception
     */
    public void setBillDetailStatus(String mkId) throws Exception;
    
    /**
     * 得到收入单明细
     * @param billId 收入单id
     * @return XMLData 对象
     * @throws Exception
     */
    public List getBillDetailInfo(String billId) throws Exception;
    
    /**
     * 得到收入单接口门
     * @return XMLData 对象
     * @throws Exception
     */
    public List getBillsFromInterface() throws Exception;
    
    /**
     * 得到当前用户所对应会计介质id
     * @param userId 用户id
     * @return 会计介质id
     * @throws Exception
     */
    public String getEnIdByCurrentUser(String userId) throws Exception;
    
    /**
     * 删除收入单接口门中的无效数据
     * @param loadedBillInfo 表示需删除的单据id
     * @throws Exception
     */
    public void deleteInterfaceData(String loadedBillInfo, String enId) throws Exception;
    
    /**
     * 删除导入表中无用数据
     * @param enId 会计介质
     * @throws Exception
     */
    public void deleteImportedBills(String enId) throws Exception;
    
    /**
     * 记账取消后将已付款的无效数据删除所使用
     * 如已付款\无分配的单据
     * @param billId
     * @throws Exception
     */
    public void setMkAfterCancel(String billId, String mkId) throws Exception;
    
    /**
     * 根据主键查询所有单据，包括无效的
     * @param condition (主键 = XX)
     * @throws Exception
     */
    public List findIncomeBillInAll(String condition) throws Exception;

    /**
     * 检查是否有重复的票据号
     * @param xData XMLData对象
     */
    public boolean isBillNoRepeat(XMLData xData)throws Exception;
    
    /**
     * 判断核算单号无效性
     * @param mkId 会计介质id
     * @param baiId 单位银行账户id
     */
    public boolean isAccountForUpdate(String mkId,String baiId) throws Exception;
    
    /**
     * 更新时的单号查重
     * @param xData XMLData对象
     */
    public boolean isBillNoRepeatForUpdate(XMLData xData)throws Exception;
    
    /**
     * 判断会计用户属于区县还是部门级
     * @throws Exception
     */
    public String getOrgTypeByUser(String enUser) throws Exception;
    
    /**
     * 查询待记账单据
     * @param dateRangeIsSignificant 日期范围是否有效。如果其值为“true”，则执行“按日期范围查询，即<startDate>与<endDate>之间”
     * 操作，否则执行“按月份查询”操作。
     * @param curMonthString 表示当前月份
     * @param startDate 表示起始日期。
     * @param endDate 表示终止日期。
     * @param maid 会计介质id
     * @param bai_id 单位银行账户id
     * @param en_id 会计主体id
     * @param minBillNo 起始收入单号
     * @param maxBillNo 终止收入单号
     * @param minOfBudgetMoney 最小金额
     * @param maxOfBudgetMoney 最大金额
     * @param charOfSummary 涉及凭证摘要
     * @param status 业务状态是否有效（true：查询注销单）
     * @param billTypeCode 单据类型id
     * @return 查询结果
     * @throws Exception
     */
    public int findWaitAccountBill(boolean dateRangeIsSignificant, String curMonthString,
            String startDate,
            String endDate, String maid, String bai_id,
            String en_id, String minBillNo, String maxBillNo,
            Object minOfBudgetMoney, Object maxOfBudgetMoney,
            String charOfSummary, boolean status,
            String billTypeCode) throws Exception;
   /**
    * 业务状态查询条件的查询
    * */
   public List findIncomeBills(IncomeBillSearchConditions conditions) throws Exception;
  /**
   *  查询各业务状态的单据数
   * */
   
   public IncomeBillStatusDTO getBillsStatus(boolean usingAccessPart) throws Exception;
}
