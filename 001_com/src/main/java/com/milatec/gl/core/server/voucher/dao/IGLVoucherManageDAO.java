package com.milatec.gl.core.server.voucher.dao;

import java.util.List;

/**
 * Voucher renumbering within one accounting period of the current session's set and year. For the
 * range methods, a start or end of 0 means no bound on that side, and an empty ds_id list means
 * all ds. adjustVoucherNoForUser instead returns 0 without changes when the list is empty.
 */
public interface IGLVoucherManageDAO {
    /**
     * 调号管理(插入与删除)
     * @param periodId String
     * @param start int
     * @param end int
     * @param position int
     * @param dsIdList List
     * @throws Exception
     */
    void adjustVoucherNoForInsertAndDelete(String periodId,
                                                  int start, int end,
                                                  int position, List dsIdList) throws Exception;

    /**
     * 调号管理(改号)
     * @param periodId String
     * @param start int
     * @param end int
     * @param dsIdList List
     * @throws Exception
     */
    void adjustVoucherNoForChange(String periodId, int start, int end,
                                         List dsIdList) throws Exception;

    /**
     * 调号管理(重新排号)
     * @param periodId String
     * @param start int
     * @param end int
     * @param dsIdList List
     * @throws Exception
     */
    void adjustVoucherNoForAll(String periodId, int start, int end,
                                      List dsIdList) throws Exception;

    /**
     * 调号管理(按制单人排号)
     * @param userList List
     * @param periodId String
     * @param dsIdList List
     * @return int
     * @throws Exception
     */
    int adjustVoucherNoForUser(List userList, String periodId,
                                      List dsIdList) throws Exception;

    /**
     * 调号管理(调号插入)
     * @param periodId String
     * @param src int[]
     * @param des int
     * @param srcList List
     * @param dsIdList List
     * @throws Exception
     */
    void adjustVoucherNoInsert(String periodId,
                                      int[] src,
                                      int des,
                                      List srcList, List dsIdList) throws Exception;

    /**
     * 调号管理(查找所有用户)
     * @param flag int
     * @throws Exception
     * @return List
     */
    List findAllGlUsers(int flag) throws Exception;

    /**
     * 返回最大编号
     * @param year
     * @param stId
     * @param periodId
     * @param ds_id
     * @return
     * @throws Exception
     */
    public String getMaxNoByVoucher(String year,String stId,String periodId,String ds_id) throws Exception;
}
