/*
 * Declares period and voucher-number lookups keyed by a book-set ID string, such as finding the
 * period for a voucher date or reading and updating a maximum voucher number per type. Only
 * findPeriodByID, updatePeriod and refreshPeriod declare throws Exception.
 */
package com.milatec.gl.core.server.bookset.dao;

import com.milatec.pf.util.XMLData;

import java.util.List;

public interface IBooksetServiceDAO {
    public List findPeriod(String stID);
    public XMLData findCurrentPeriod(String stID,String vouDate);
    public boolean isVouDateEndPeriod(String stID, String vouDate);
    public XMLData findEndPeriod(String stID);
    public String findMaxVoucherNoByID(String stID,String type);
    public List findPeriodByID(String stID)throws Exception;
    public boolean updateMaxVoucherNO(String stID,String maxNO,String type);
    public boolean updatePeriod(XMLData periodData)throws Exception;
    public boolean refreshPeriod(List list,String stId) throws Exception;
    public boolean isPeriodUsedInBook(String setId);
    public List findVoucherByPeriodId(String vouPeriod,String setId);
}
