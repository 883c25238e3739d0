package com.milatec.gl.core.server.voucher.ibs;

import java.util.List;

/**
 * Voucher number maintenance. The number lists and the id lists are raw Lists, so their element
 * types are agreed with implementations, not enforced here.
 */
public interface IGLVoucherManage {

    /**
     * <p>
     * 凭证号管理
     * </p>
     *
     * @param read_type
     * @param adjust_len
     * @param start_no
     * @param max_no_value
     * @param period_list
     * @throws Exception
     */
    public void adjustVoucherNo(String read_type, int adjust_len, int start_no, int max_no_value, List period_list) throws Exception;

    /**
     * 按用户先号
     *
     * @param periodId
     * @param Uid
     * @param mapNoLen
     * @throws Exception
     */
    public void adjustVoucherNoForUser(List periodId, String Uid, List mapNoLen)
            throws Exception;

    /**
     * 按时间插入号
     *
     * @param periodId
     * @param updVoucherNos
     * @param dbType
     * @param periodIdList
     * @param uidList
     * @throws Exception
     */
    public void adjustVoucherNoInsert(String periodId, int[] updVoucherNos,
                                      int dbType, List periodIdList, List uidList) throws Exception;

    /**
     * <p>
     * 获取所有用户
     * </p>
     *
     * @param orderby
     * @return
     * @throws Exception
     */
    public List findAllGlUsers(int orderby) throws Exception;

    /**
     * <p>
     * 根据主核算项目相关的主核算项目主表ID获得所需核算项目值ID列表
     * </p>
     *
     * @param refAccBookId
     * @param priElementId
     * @param length
     * @return
     * @throws Exception
     */
    public List getRelEleValuesByPriEle(String refAccBookId, String priElementId, int length) throws Exception;

    /**
     * 根据条件（账套 帐期 业务系统）查到最大凭证号
     *
     * @param orgId
     * @param accbookId
     * @param periodId
     * @param dsId
     * @return
     * @throws Exception
     */
    public String getMaxNoByVoucherPeriodId(String orgId, String accbookId,
                                            String periodId, String dsId) throws Exception;

    /**
     * Date counterpart of getMaxNoByVoucherPeriodId. The date arrives as a String, so its format
     * is not checked by the signature, and the maximum number comes back as a String.
     */
    public String getMaxNoByVoucherDate(String orgId, String accbookId,
                                        String voucherDate, String dsId) throws Exception;
}
