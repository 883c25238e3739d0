/*
 * Declares element lookups and yes-or-no checks used by CommonDAO. These resolve an element's
 * source table or name, fetch element rows for one year, and test whether vouchers, remains or
 * periods already exist for a book set or subject.
 */
package com.milatec.gl.core.server.bookset.dao;

import java.util.List;

public interface ICommonDAO {
    public String loadEleName(String eleId, String eleCode) throws Exception;

    public List loadEleInfo(String eleCode, String eleChrCode, String setYear)
            throws Exception;

    public String loadTableName(String eleCode) throws Exception;

    public String loadEleName(String eleCode) throws Exception;

    public boolean isVoucherExist(String stId) throws Exception;

    public boolean isPeriodOutOfBookset(String stId) throws Exception;

    public boolean isVoucherExistInAs(String asId) throws Exception;

    public boolean isRemainExistInAs(String asId) throws Exception;

    public boolean isRemainExistInSt(String stId) throws Exception;

    public boolean isBooksetHasPeriod(String stId) throws Exception;
}
