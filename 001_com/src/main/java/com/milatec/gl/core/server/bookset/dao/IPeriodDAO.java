/*
 * Declares period lookups by book-set ID, by period ID, and by period code within one book set.
 */
package com.milatec.gl.core.server.bookset.dao;

import com.milatec.pf.util.XMLData;

import java.util.List;

public interface IPeriodDAO {
    public List loadPeriodByStId(String stId)throws Exception;
    public XMLData loadPeriodByPeriodId(String periodId)throws Exception;
    public XMLData loadPeriodByPeriodCode(String periodCode, String stId)throws Exception;
}
