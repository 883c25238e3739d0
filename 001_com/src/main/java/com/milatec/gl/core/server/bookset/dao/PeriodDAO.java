/*
 * Reads gl_period rows by building SQL text and running it through the inherited findBySql,
 * passing every argument through literal before it is placed between single quotes.
 */
package com.milatec.gl.core.server.bookset.dao;

import com.milatec.gl.core.base.dao.BaseDAO;
import com.milatec.pf.util.XMLData;

import java.util.ArrayList;
import java.util.List;

public class PeriodDAO extends BaseDAO implements IPeriodDAO {
    public List loadPeriodByStId(String stId)throws Exception{
        StringBuffer sqlStr = new StringBuffer();
        sqlStr.append("select * from gl_period p where p.st_id = '")
            .append(literal(stId)).append("'");

        List tableDataList = this.findBySql(sqlStr.toString());
        // Never returns null, because a null result becomes an empty list, so callers can iterate
        // it directly.
        if( tableDataList == null ) tableDataList = new ArrayList();
        return tableDataList;
    }

    public XMLData loadPeriodByPeriodId(String periodId)throws Exception{
        StringBuffer sqlStr = new StringBuffer();
        sqlStr.append("select * from gl_period p where p.period_id = '")
            .append(literal(periodId)).append("'");

        List tableDataList = this.findBySql(sqlStr.toString());
        // Stays null when no period matches, so callers must check the result before reading
        // fields from it.
        XMLData periodData = null;
        if( tableDataList != null && !tableDataList.isEmpty() )
            periodData = (XMLData)tableDataList.get(0);
        return periodData;
    }

    public XMLData loadPeriodByPeriodCode(String periodCode, String stId)throws Exception{
        StringBuffer sqlStr = new StringBuffer();
        sqlStr.append("select * from gl_period p where p.st_id = '")
        .append(literal(stId)).append("' and p.period_code = '")
        .append(literal(periodCode)).append("'");

        // Both st_id and period_code filter the rows, so the same code in another book set is not
        // matched. If several rows match, only the first is returned.
        List tableDataList = this.findBySql(sqlStr.toString());
        XMLData periodData = null;
        if( tableDataList != null && !tableDataList.isEmpty() )
            periodData = (XMLData)tableDataList.get(0);
        return periodData;
    }

    /**
     * Doubles each single quote, so a'b becomes a''b inside the quoted literal. A null value stays
     * null and is appended as the text null.
     */
    private static String literal(String value) {
        return value == null ? null : value.replaceAll("'", "''");
    }
}
