/*
 * Answers element lookups and existence checks for book-set maintenance by building SQL text and
 * running it through the inherited findBySql. Each argument goes through literal before it is
 * placed between single quotes, while table names are spliced in unquoted. loadEleName(eleId,
 * eleCode) first calls loadTableName to read the element's source table from sys_element, and the
 * two remain checks take the remain table from SysParaUtil for the current session's set ID.
 * Lookups return an empty string or empty list when nothing matches, and the count-based checks
 * return true for any nonzero count.
 */
package com.milatec.gl.core.server.bookset.dao;

import com.milatec.gl.core.base.dao.BaseDAO;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.sys.SysParaUtil;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.List;

public class CommonDAO extends BaseDAO implements ICommonDAO {

    /* (non-Javadoc)
     * @see com.milatec.gl.core.server.bookset.dao.ICommonDAO#loadEleName(java.lang.String, java.lang.String)
     */
    public String loadEleName(String eleId, String eleCode) throws Exception {
        // Two queries run in order: the source table is resolved from sys_element first, then
        // chr_name is read from that table by chr_id, with the table name appended as is.
        String tableName = this.loadTableName(eleCode);

        StringBuffer sqlStr = new StringBuffer();
        sqlStr.append("select t.chr_name from ")
            .append(tableName).append(" t ")
            .append("where t.chr_id = '").append(literal(eleId)).append("'");

        List tableDataList = this.findBySql(sqlStr.toString());
        // Only the first matching row is used, and no match gives an empty string rather than
        // null.
        if( tableDataList != null && !tableDataList.isEmpty() ){
            XMLData data = (XMLData)tableDataList.get(0);
            return data.get("chr_name").toString();
        }else
            return "";
    }

    /* (non-Javadoc)
     * @see com.milatec.gl.core.server.bookset.dao.ICommonDAO#loadEleInfo(java.lang.String, java.lang.String, java.lang.String)
     */
    public List loadEleInfo(String eleCode, String eleChrCode, String setYear)throws Exception{
        String tableName = this.loadTableName(eleCode);

        StringBuffer sqlStr = new StringBuffer();
        sqlStr.append("select * from ")
            .append(tableName).append(" t ")
            .append(" where t.chr_code= '").append(literal(eleChrCode)).append("'")
            .append(" and t.set_year = '").append(literal(setYear)).append("'");

        List tableDataList = this.findBySql(sqlStr.toString());
        // Never returns null, because a null or empty result is replaced by a new empty ArrayList.
        if( tableDataList != null && !tableDataList.isEmpty() ){
            return tableDataList;
        }else
            return new ArrayList();

    }

    /* (non-Javadoc)
     * @see com.milatec.gl.core.server.bookset.dao.ICommonDAO#loadTableName(java.lang.String)
     */
    public String loadTableName(String eleCode) throws Exception{
        // Returns the ele_source column of the first sys_element row for the code, or an empty
        // string when the code matches nothing.
        StringBuffer sqlStr = new StringBuffer();
        sqlStr.append("select t.ele_source from sys_element t ")
            .append("where ele_code = '").append(literal(eleCode)).append("'");

        List tableDataList = this.findBySql(sqlStr.toString());
        if( tableDataList != null && !tableDataList.isEmpty() ){
            XMLData data = (XMLData)tableDataList.get(0);
            return data.get("ele_source").toString();
        }else
            return "";
    }

    /* (non-Javadoc)
     * @see com.milatec.gl.core.server.bookset.dao.ICommonDAO#loadEleName(java.lang.String)
     */
    public String loadEleName(String eleCode) throws Exception{
        StringBuffer sqlStr = new StringBuffer();
        sqlStr.append("select t.ele_name from sys_element t ")
            .append("where ele_code = '").append(literal(eleCode)).append("'");

        List tableDataList = this.findBySql(sqlStr.toString());
        if( tableDataList != null && !tableDataList.isEmpty() ){
            XMLData data = (XMLData)tableDataList.get(0);
            return data.get("ele_name").toString();
        }else
            return "";
    }

    /* (non-Javadoc)
     * @see com.milatec.gl.core.server.bookset.dao.ICommonDAO#isVoucherExist(java.lang.String)
     */
    public boolean isVoucherExist(String stId) throws Exception {
        StringBuffer sqlStr = new StringBuffer();
        // The exists subquery does not refer to the outer row, so the count is either 0 or the
        // full gl_voucher row count. It is nonzero exactly when some voucher has this st_id.
        sqlStr.append("select count(*) as data_count ")
            .append("from gl_voucher v ")
            .append("where exists ")
            .append("(select v.voucher_no from gl_voucher v where v.st_id = '").append(literal(stId)).append("')");

        List tableDataList = this.findBySql(sqlStr.toString());
        // count(*) with no group by always yields one row, so get(0) is read without an emptiness
        // check.
        XMLData data = (XMLData)tableDataList.get(0);
        if( DataTools.toint(data.get("data_count")) == 0 )
            return false;
        else
            return true;
    }

    /* (non-Javadoc)
     * @see com.milatec.gl.core.server.bookset.dao.ICommonDAO#isPeriodOutOfBookset(java.lang.String)
     */
    public boolean isPeriodOutOfBookset(String stId) throws Exception{
        StringBuffer sqlStr = new StringBuffer();
        // A row comes back only when the book set's start_date is on or after the earliest
        // gl_period start_date for the same ID. With no periods, min() is null, the comparison is
        // not true, and the method returns false.
        sqlStr.append(" select 1  ")
            .append(" from ele_book_set b ")
            .append(" where b.chr_id = '").append(literal(stId)).append("' ")
            .append(" and b.start_date >= ")
            .append(" (select min(p.start_date) ")
            .append(" from gl_period p ")
            .append(" where p.st_id = '").append(literal(stId)).append("')");

        List tableDataList = this.findBySql(sqlStr.toString());
        if( tableDataList != null && !tableDataList.isEmpty() )
            return true;
        else
            return false;
    }

    /* (non-Javadoc)
     * @see com.milatec.gl.core.server.bookset.dao.ICommonDAO#isVoucherExistInAs(java.lang.String)
     */
    public boolean isVoucherExistInAs(String asId) throws Exception{
        StringBuffer sqlStr = new StringBuffer();
        // The subquery refers to the outer detail row d, so only joined voucher and detail rows
        // whose as_id matches are counted.
        sqlStr.append("select count(*) as data_count ")
            .append("from gl_voucher v,gl_voucher_detail d ")
            .append("where v.voucher_id = d.voucher_id ")
            .append("and exists ")
            .append("(select v.voucher_no from gl_voucher v where d.as_id = '").append(literal(asId)).append("')");

        List tableDataList = this.findBySql(sqlStr.toString());
        XMLData data = (XMLData)tableDataList.get(0);
        if( DataTools.toint(data.get("data_count")) == 0 )
            return false;
        else
            return true;
    }

    /* (non-Javadoc)
     * @see com.milatec.gl.core.server.bookset.dao.ICommonDAO#isRemainExistInAs(java.lang.String)
     */
    public boolean isRemainExistInAs(String asId)throws Exception{
        StringBuffer sqlStr = new StringBuffer();
        // The remain table name depends on the set ID from the current session's user info, so a
        // session context must be present. Only rows with a nonzero balance, debit or credit
        // amount are counted.
        sqlStr.append("select count(*) as data_count ")
            .append("from ").append(SysParaUtil.getRemainTable(SessionUtil.getUserInfoContext().getSetID())).append(" r ")
            .append("where r.as_id = '").append(literal(asId)).append("' ")
            .append("and ( r.balance<>0 or r.deb_money<>0 or r.cre_money<>0 )");

        List tableDataList = this.findBySql(sqlStr.toString());
        XMLData data = (XMLData)tableDataList.get(0);
        if( DataTools.toint(data.get("data_count")) == 0 )
            return false;
        else
            return true;

    }

    /* (non-Javadoc)
     * @see com.milatec.gl.core.server.bookset.dao.ICommonDAO#isRemainExistInSt(java.lang.String)
     */
    public boolean isRemainExistInSt(String stId) throws Exception{
        StringBuffer sqlStr = new StringBuffer();
        // Unlike isRemainExistInAs, any row for the st_id counts here, including rows whose
        // amounts are all zero.
        sqlStr.append("select count(*) as data_count from ")
            .append(SysParaUtil.getRemainTable(SessionUtil.getUserInfoContext().getSetID()))
            .append(" t where t.st_id = '").append(literal(stId)).append("'");

        List tableDataList = this.findBySql(sqlStr.toString());
        XMLData data = (XMLData)tableDataList.get(0);
        if( DataTools.toint(data.get("data_count")) == 0 )
            return false;
        else
            return true;
    }

    /* (non-Javadoc)
     * @see com.milatec.gl.core.server.bookset.dao.ICommonDAO#isBooksetHasPeriod(java.lang.String)
     */
    public boolean isBooksetHasPeriod(String stId) throws Exception{
        StringBuffer sqlStr = new StringBuffer();
        // True when at least one gl_period row belongs to the book set.
        sqlStr.append("select count(*) as data_count ")
            .append("from gl_period t ")
            .append("where t.st_id = '").append(literal(stId)).append("'");

        List tableDataList = this.findBySql(sqlStr.toString());
        XMLData data = (XMLData)tableDataList.get(0);
        if( DataTools.toint(data.get("data_count")) == 0 )
            return false;
        else
            return true;
    }

    /**
     * Doubles each single quote so the value can sit inside a quoted SQL literal, for example a'b
     * becomes a''b. A null value stays null, and StringBuffer.append then writes the text null
     * into the query.
     */
    private static String literal(String value) {
        return value == null ? null : value.replaceAll("'", "''");
    }

}
