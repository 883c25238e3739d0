/*
 * Service contract for prior-year balances: list lookups, a query by given criteria, saving remain
 * data from XMLData, and a boolean remain check.
 */
package com.milatec.gl.bookset.remainmanage.ibs;

import com.milatec.pf.util.XMLData;

import java.util.List;

public interface ILastYearBalanceReportService {
    public List getAssList() throws Exception;

    public List getLastYearBalanceList(List queryData) throws Exception;

    public boolean saveRemainList(XMLData remainData) throws Exception;

    public boolean checkRemain() throws Exception;

}
