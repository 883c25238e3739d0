package com.milatec.gl.other.nobudgetpay.ibs;

import com.milatec.gl.other.nobudgetpay.dto.NoBudgetPayCondDTO;
import com.milatec.gl.other.nobudgetpay.dto.NoBudgetPayDTO;
import com.milatec.gl.other.nobudgetpay.dto.ParamConfigDTO;
import com.milatec.gl.other.nobudgetpay.exception.NoBudgetPayException;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 拨款通知单–系统接口类
 */
public interface INoBudgetPay
{
    /**
     * 查询所有拨款通知单信息
     * 
     * @param cond
     *            拨款单-查询条件
     * @param pageIndex
     *            当前页码
     * @param pageSize
     *            每页记录数
     * @return 拨款通知单信息
     * @throws NoBudgetPayException
     *             查询拨款单失败。
     */
    public List loadAllPayBill (NoBudgetPayCondDTO cond, int pageIndex,
            int pageSize, ParamConfigDTO paramConfigDto)
            throws NoBudgetPayException;

    /**
     * 查询指定条件的拨款通知单记录数 --“全年”汇总信息.
     * 
     * @param cond
     *            预算拨款排查询条件
     * @return 拨款单记录数 --“全年”汇总信息
     * @throws NoBudgetPayException
     *             查询拨款单 - 全年记录数失败。
     */
    public int getNoBudgetPayBillCount (NoBudgetPayCondDTO cond,
            ParamConfigDTO paramConfigDto)
            throws NoBudgetPayException;

    /**
     * 保存拨款通知单
     */
    public List savePayBill (List billList, ParamConfigDTO paramConfigDto) throws Exception;

    /**
     * 修改拨款通知单
     */
    public NoBudgetPayDTO updatePayBill (NoBudgetPayDTO payBill, ParamConfigDTO paramConfigDto)
            throws NoBudgetPayException;

    /**
     * 删除拨款通知单
     */
    public void deletePayBill (List billList, ParamConfigDTO paramConfigDto)
            throws NoBudgetPayException;
    /**
     * 作废拨款通知单
     */
    public void abolishPayBill (List billList, ParamConfigDTO paramConfigDto)
            throws NoBudgetPayException;

    /**
     * 获取指定拨款通知单类型下的最大单据号
     */
    public String getMaxBillNo (String billType) throws NoBudgetPayException;

    /**
     * 查询单据号是否已经存在
     */
    public boolean isHasCurBillNo (String billNo)
            throws NoBudgetPayException;

    /**
     * 调整文单号，上下移调整单据
     */
    public void swapBillsNo (NoBudgetPayDTO payBill, ParamConfigDTO paramConfigDto)
            throws NoBudgetPayException;

    /**
     * 单据移动功能
     */
    public void moveBillsNo (NoBudgetPayDTO payBill, ParamConfigDTO paramConfigDto)
            throws NoBudgetPayException;

    /**
     * 送审方法
     */
    public String sendPayBills (List billList, ParamConfigDTO paramConfigDto)
            throws NoBudgetPayException;

    /**
     * 取消送审方法
     */
    public String cancelSendPayBills (List billList, ParamConfigDTO paramConfigDto)
            throws NoBudgetPayException;

    /**
     * 审核方法
     */
    public String auditPayBills (List billList, ParamConfigDTO paramConfigDto)
            throws NoBudgetPayException;

    /**
     * 取消审核方法
     */
    public String cancelAuditPayBills (List billList, ParamConfigDTO paramConfigDto)
            throws NoBudgetPayException;

    /**
     * 退审方法
     */
    public String rejectAuditPayBills (List billList, ParamConfigDTO paramConfigDto)
            throws NoBudgetPayException;

    /**
     * 打印方法
     */
    public String printPayBills (ParamConfigDTO paramConfigDto,List billList)
            throws NoBudgetPayException;

    /**
     * 取消打印方法
     */
    public String cancelPrintPayBills (ParamConfigDTO paramConfigDto,
            List billList) throws NoBudgetPayException;

    /**
     * 收款方法
     */
    public String confirmPayBills (ParamConfigDTO paramConfigDto,
            List billList) throws NoBudgetPayException;

    /**
     * 取消收款方法
     */
    public String cancelConfirmPayBills (ParamConfigDTO paramConfigDto,
            List billList) throws NoBudgetPayException;

    /**
     * 获取单据当前的工作流状态
     */
    public void getWorkFlowStatusByNodeId (List billList) throws NoBudgetPayException;

    /**
     * 获取单据的打印状态
     */
    public int getIsPrintStatus (String chr_id);

    /**
     * 获取整个系统中未定义预算的配置信息
     */
    public LinkedHashMap getConfigWithoutBudget () throws NoBudgetPayException;

    /**
     * 判断是否存在类型
     */
    public boolean IsExistBillType (String str_TypeName);

    /**
     * 修改单据日期
     */
    public void updateBillDate (NoBudgetPayDTO payBill)
            throws NoBudgetPayException;
}
