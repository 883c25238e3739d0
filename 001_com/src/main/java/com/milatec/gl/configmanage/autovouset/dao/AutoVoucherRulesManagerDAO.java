/*
 * Stores and reads the rows of gl_billtype_set_relation, each tying one bill type to a config_id
 * and to master and detail filter SQL for one st_id and set_year, and also reads bill types from
 * gl_bill_type and gl_vou_bill_type. Every method builds a SQL string by concatenation and runs it
 * through the inherited findBySql or executeBySql, or through their WithYear variants, which take
 * an explicit year. Some methods take st_id and set_year as arguments, and the others read them
 * from the session's user info context. Text values pass through quote and ids through number or
 * numberList, so a non-numeric id throws NumberFormatException before any SQL runs. The
 * ForNextYear methods reuse the same builders but pass the year parsed from the data to the
 * WithYear helpers.
 */
package com.milatec.gl.configmanage.autovouset.dao;

import com.milatec.gl.configmanage.autovouset.exception.AutoVouRulesSetException;
import com.milatec.gl.configmanage.bookmanage.ibs.BooksetConstant;
import com.milatec.gl.core.base.dao.BaseDAO;
import com.milatec.gl.core.util.DataTools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.io.InputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import mappingfiles.gldb.GlBillTypeSetRelation;

public class AutoVoucherRulesManagerDAO
        extends BaseDAO
        implements IAutoVoucherRulesManagerDAO, BooksetConstant {

    /**
     * Maps the XMLData keys onto a GlBillTypeSetRelation entity and persists it with the inherited
     * save. Ids and year go through DataTools.tolong, while the filter SQL and st_id are cast
     * straight to String, so a non-String value there throws ClassCastException.
     */
    public void saveRelation(XMLData data) throws AutoVouRulesSetException {
        GlBillTypeSetRelation sr = new GlBillTypeSetRelation();
        sr.setBillTypeId(DataTools.tolong(data.get("bill_type_id")));
        sr.setConfigId(DataTools.tolong(data.get("config_id")));
        sr.setMasterFilterSql((String) data.get("master_filter_sql"));
        sr.setDetailFilterSql((String) data.get("detail_filter_sql"));
        sr.setSetYear(DataTools.tolong(data.get("set_year")));	//设置年度
        sr.setStId((String) data.get("st_id"));	//账套ID
        save(sr);
    }

    /**
     * 更新规则
     * @param data
     * @throws AutoVouRulesSetException
     */
    public void updateRelation(XMLData data) throws AutoVouRulesSetException {
        // The row is matched by st_id, set_year and bill_type_id together, so an unmatched key
        // changes no row and nothing is inserted.
        String sql = updateRelationSql(data);
        executeBySql(sql);
    }

    private String updateRelationSql(XMLData data) throws AutoVouRulesSetException {
        // Filter text is written as a quoted literal, so a filter name = 'A' appears as 'name =
        // ''A''' in the statement. A null filter becomes the four letters null inside quotes,
        // because quote uses String.valueOf. config_id goes through number, so a blank config_id
        // sets the column to SQL NULL.
        String sql=new StringBuffer()
             .append("update gl_billtype_set_relation r ")
             .append(" set r.master_filter_sql = '")
             .append(quote(data.get("master_filter_sql")))
             .append("' , r.detail_filter_sql = '")
             .append(quote(data.get("detail_filter_sql")))
             .append("' , ")
             .append(" r.config_id = ")
             .append(number(data.get("config_id")))
             .append(" where r.st_id = '")
             .append(quote(data.get("st_id")))
             .append("' and r.set_year = '")
             .append(quote(data.get("set_year")))
             .append("' and r.bill_type_id = ")
             .append(number(data.get("bill_type_id")))
            .toString();

        return sql;
    }

    /**
     * 查询规则是否存在
     * @param st_id
     * @param set_year
     * @param billTypeId
     * @return
     * @throws AutoVouRulesSetException
     */
    public boolean isExistRelation(String st_id, String set_year, int billTypeId) throws AutoVouRulesSetException {
        String sql = isExistRelationSql(st_id, set_year, billTypeId);
        List list = findBySql(sql);
        // A null list from findBySql is treated the same as an empty one; any returned row means
        // the relation exists.
        if(list==null||list.isEmpty()){
            return false;
        }else{
            return true;
        }
    }

    private String isExistRelationSql(String st_id, String set_year, int bill_type_id) {
        // st_id is quoted and set_year goes through number, so a non-numeric year throws before
        // the query runs. bill_type_id is an int and is written inside quotes, so type 5 gives
        // t.bill_type_id = '5'.
        String sql=new StringBuffer()
            .append("select 1 ")
            .append(" from gl_billtype_set_relation t ")
            .append(" where t.set_year = ")
            .append(number(set_year))
            .append(" ")
            .append(" and t.st_id = '")
            .append(quote(st_id))
            .append("' ")
            .append(" and t.bill_type_id = '")
            .append(bill_type_id)
            .append("' ")
           .toString();

        return sql;
    }

    
    /**
     * Joins each relation of the session's set id and year to its gl_config_manage row and returns
     * a map with the single key config_xml. With no matching rows the value is an empty string.
     * The query has no order by, so the pieces are concatenated in whatever order the database
     * returns the rows.
     */
    public Map loadBooksetRules() throws AutoVouRulesSetException {

        String sql = new StringBuffer()
                .append("select c.config_xml ")
                .append(" from gl_billtype_set_relation r, gl_config_manage c ")
                .append(" where r.set_year = '").append(SessionUtil.getUserInfoContext().getSetYear()).append("' ")
                .append(" and r.st_id = '").append(SessionUtil.getUserInfoContext().getSetID()).append("' ")
                .append(" and r.config_id = c.config_id")
                .toString();

        String blob = getBlobFieldValueString(sql);

        Map map = new HashMap();
        map.put("config_xml", blob);

        return map;
    }

    // 读取所有匹配行的 config_xml 并按顺序拼接成一个字符串
    private String getBlobFieldValueString(String sql) {
        byte[] result = null;

        // Works directly on the JDBC connection of the inherited session. The statement is closed
        // here, while the connection is left to the session.
        Connection conn = getSession().connection();
        PreparedStatement pstmt = null;
        String string = new String();
        try {
            pstmt = conn.prepareStatement(sql);

            ResultSet rt = pstmt.executeQuery();
            Blob blob = null;
            while (rt.next()) {

                blob = rt.getBlob("config_xml");
                if (null != blob) {

                    // Each blob gets a buffer of exactly its length, and the int cast limits one
                    // blob to Integer.MAX_VALUE bytes.
                    int count = (int) blob.length();

                    result = new byte[count];

                    java.io.InputStream input = blob.getBinaryStream();

                    input.read(result);
                    input.close();
                    // Bytes are decoded with the platform default charset and appended in row
                    // order, so rows holding a, b and c give abc. Rows with a null blob add
                    // nothing.
                    string =new StringBuffer().append(string).append(new String(result)).toString();
                }
            }
            pstmt.close();

        } catch (Exception ex) {
            // On any exception the trace is printed and the text gathered so far, possibly empty,
            // is returned instead of an exception being thrown.
            ex.printStackTrace();
        }
        return string;
    }

    /**
     * Lists every bill type by id, code and name, sorted by code, regardless of set id or year. A
     * null result becomes an empty list, so callers can iterate without a check.
     */
    public List loadAllBillTypeList() throws AutoVouRulesSetException {

        String sql=new StringBuffer()
             .append(" select b.bill_type_id,b.bill_type_code,b.bill_type_name from gl_bill_type b ")
             .append(" order by b.bill_type_code")
            .toString();

        List list = findBySql(sql);
        if(list==null){
            list=new ArrayList();
        }
        return list;

    }

    /**
     * 加载当前账套、年度下指定单据类型的明细过滤条件
     * @param typesId
     * @return
     * @throws AutoVouRulesSetException
     */
    public List loadCurrentDetailFilter(String typesId) throws AutoVouRulesSetException {
        // typesId is a comma-separated id string. numberList turns 3,'7' into 3,7, so the clause
        // reads bill_type_id IN(3,7). Set id and year come from the session, not from the
        // arguments.
        String sql=new StringBuffer()
             .append("select bill_type_id,detail_filter_sql from gl_billtype_set_relation ")
             .append("where st_id = '")
             .append(SessionUtil.getUserInfoContext().getSetID())
             .append("' and set_year = ")
             .append(SessionUtil.getUserInfoContext().getSetYear())
             .append(" and bill_type_id IN(")
             .append(numberList(typesId))
             .append(")")
             .append(" order by bill_type_id")
            .toString();

        List list = findBySql(sql);
        if(list==null){
            list=new ArrayList();
        }
        return list;
    }

    /**
     * 加载当前账套、年度下指定单据类型的配置ID及主单过滤条件
     * @param typesId
     * @return
     * @throws AutoVouRulesSetException
     */
    public List loadBillConfigId(String typesId) throws AutoVouRulesSetException {
        // Uses the same filter as loadCurrentDetailFilter but returns config_id and
        // master_filter_sql. Rows come back ordered by bill_type_id, not in the order the ids
        // appear in typesId.
        String sql=new StringBuffer()
             .append("select bill_type_id,config_id,master_filter_sql from gl_billtype_set_relation ")
             .append("where st_id = '")
             .append(SessionUtil.getUserInfoContext().getSetID())
             .append("' and set_year = ")
             .append(SessionUtil.getUserInfoContext().getSetYear())
             .append(" and bill_type_id IN(")
             .append(numberList(typesId))
             .append(")")
             .append(" order by bill_type_id")
            .toString();
        List list = findBySql(sql);
        if(list==null){
            list=new ArrayList();
        }
        return list;
    }

    public void deleteBillTypes(String stId, String setYear, String billTypeIds) throws AutoVouRulesSetException {
        // Deletes the relations of the given set and year whose bill type is not in billTypeIds,
        // so the listed types are the ones kept: with 2,5 only rows for types 2 and 5 survive. A
        // null or empty list gives not in (null), which in SQL matches no row, so nothing is
        // deleted.
        String sql=new StringBuffer()
             .append(" delete from gl_billtype_set_relation r ")
             .append(" where r.st_id = '")
             .append(quote(stId))
             .append("' ")
             .append(" and r.set_year = '")
             .append(quote(setYear))
             .append("' ")
             .append(" and r.bill_type_id not in (")
             .append(numberList(billTypeIds))
             .append(")")
            .toString();

        executeBySql(sql);

    }


    /**
     * Removes every relation of the session's set id and year, with no list of types to keep.
     */
    public void deleteCurrentBillTypes() throws AutoVouRulesSetException {
        String sql=new StringBuffer()
                .append("delete from gl_billtype_set_relation ")
                .append(" where st_id = '")
                .append(SessionUtil.getUserInfoContext().getSetID())
                .append("' and set_year = ")
                .append(SessionUtil.getUserInfoContext().getSetYear())
                .append(" ")
                .toString();
        executeBySql(sql);


    }


    public Vector loadBillsWithoutConfig() throws AutoVouRulesSetException {

        // Collects the codes of bill types whose relation row in the session's set and year has no
        // config_id.
        String sql=new StringBuffer()
                .append(" select t.bill_type_code ")
                .append(" from gl_bill_type t,gl_billtype_set_relation r ")
                .append(" where r.config_id is null ")
                .append(" and r.set_year = ")
                .append(SessionUtil.getUserInfoContext().getSetYear())
                .append(" ")
                .append(" and r.st_id = '")
                .append(SessionUtil.getUserInfoContext().getSetID())
                .append("'")
                .append(" and t.bill_type_id = r.bill_type_id ")
                .toString();


        List list = findBySql(sql);
        Vector v = new Vector();
        // An empty Vector is returned for no rows, so the caller never receives null.
        if(list==null||list.isEmpty()){
            return v;
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            XMLData data = (XMLData)list.get(i);
            v.add(data.get("bill_type_code"));
        }
        return v;
    }

    public String loadOldBillTypeId(String billTypeCode) throws AutoVouRulesSetException {
        // Looks the code up in gl_vou_bill_type rather than gl_bill_type.
        String sql=new StringBuffer()
             .append(" select t.bill_type_id ")
             .append(" from gl_vou_bill_type t" )
             .append(" where t.bill_type_code = '")
             .append(quote(billTypeCode))
             .append("' ")
            .toString();

        List list = findBySql(sql);
        // An unknown code yields an empty string rather than null; with several matches only the
        // first row's id is used.
        if(list==null||list.isEmpty()){
            return "";
        }
        XMLData data = (XMLData)list.get(0);
        return (String)data.get("bill_type_id");
    }

    public boolean isExistRelationForNextYear(String st_id, String set_year, int billTypeId)  throws Exception {
    	String sql = isExistRelationSql(st_id, set_year, billTypeId);
    	// Runs the same existence query as isExistRelation through findBySqlWithYear. set_year is
    	// parsed as an int, so a non-numeric year throws NumberFormatException before the query.
    	List list = findBySqlWithYear(Integer.parseInt(set_year),sql);
        if(list==null||list.isEmpty()){
            return false;
        }else{
            return true;
        }
    }

    public void updateRelationForNextYear(XMLData data) throws Exception {
        String sql = updateRelationSql(data);
        // set_year is cast to String before parsing, so an Integer value here throws
        // ClassCastException, although updateRelationSql accepts any type for it.
        int set_year=Integer.parseInt((String)data.get("set_year"));
        executeBySqlWithYear(set_year,sql);
    }

    public void saveRelationForNextYear(XMLData data) throws Exception {
        int set_year = DataTools.toint(data.get("set_year"));
        // Writes the insert by hand rather than through the entity save, so the row can go through
        // executeBySqlWithYear for the parsed year. The year is written as an int and the ids as
        // longs, while st_id and both filter texts have their single quotes doubled.
        String sql=new StringBuffer()
                .append("insert into GL_BILLTYPE_SET_RELATION (SET_YEAR, ST_ID, BILL_TYPE_ID, MASTER_FILTER_SQL, DETAIL_FILTER_SQL, CONFIG_ID) values (")
                .append(DataTools.toint(data.get("set_year")))
                .append(", '")
                .append(quote((String) data.get("st_id")))	//账套ID
                .append("', ")
                .append(DataTools.tolong(data.get("bill_type_id")))
                .append(", '")
                .append(quote(DataTools.toString(data.get("master_filter_sql"))))
                .append("', '")
                .append(quote(DataTools.toString(data.get("detail_filter_sql"))))
                .append("', ")
                .append(DataTools.tolong(data.get("config_id")))
                .append(")")
                .toString();
        executeBySqlWithYear(set_year,sql);
    }

    /**
     * Returns all columns of every gl_bill_type row, or an empty list when findBySql returns null.
     */
    public List loadBillType() throws Exception {
        String sql=new StringBuffer()
                .append("select * from gl_bill_type")
                .toString();
        List list = findBySql(sql);
        if(list==null){
            list=new ArrayList();
        }
        return list;
    }

    /**
     * Checks for the bill type id in the given year through findBySqlWithYear, comparing it as a
     * quoted literal.
     */
    public boolean isExsitBilType(String bill_type_id,int nextYear) throws Exception {
        String sql=new StringBuffer()
        .append("select * from gl_bill_type where bill_type_id='")
        .append(quote(bill_type_id)).append("'")
        .toString();
        List list = findBySqlWithYear(nextYear,sql);
        if(list!=null&&list.size()>0){
            return true;
        }else{
            return false;
        }
    }

    public void saveBillTypeForNextYear(XMLData data,int nextYear) throws Exception {
        // The id is converted with DataTools.toint, so it is written as an int. The four text
        // columns have their single quotes doubled. isExsitBilType performs the matching existence
        // check for the same year.
        String sql = new StringBuffer().append("insert into GL_BILL_TYPE (BILL_TYPE_ID, BILL_TYPE_CODE, BILL_TYPE_NAME, BILL_VIEW_NAME, DETAIL_VIEW_NAME) values (")
        .append(DataTools.toint(data.get("bill_type_id"))).append(", ")
        .append("'").append(quote(DataTools.toString(data.get("bill_type_code")))).append("', ")
        .append("'").append(quote(DataTools.toString(data.get("bill_type_name")))).append("', ")
        .append("'").append(quote(DataTools.toString(data.get("bill_view_name")))).append("', ")
        .append("'").append(quote(DataTools.toString(data.get("detail_view_name")))).append("')")
        .toString();
        executeBySqlWithYear(nextYear,sql);
    }

    /**
     * 删除指定账套、年度已经配置的自动凭证配置规则及单据类型关联
     * */
    public void deleteAutoVoucherRules(String st_id, String set_year) {
        String sqlConfig=new StringBuffer()
                            .append("delete from gl_config_manage where st_id='")
                            .append(quote(st_id))
                            .append("' and set_year='")
                            .append(quote(set_year))
                            .append("'")
                            .toString();
        // Config rows are deleted first and the relations second, each statement issued by its own
        // executeBySql call.
        executeBySql(sqlConfig);

        String sql=new StringBuffer()
                            .append("delete from gl_billtype_set_relation where st_id='")
                            .append(quote(st_id))
                            .append("' and set_year='")
                            .append(quote(set_year))
                            .append("'")
                            .toString();
        executeBySql(sql);
    }

    /**
     * Doubles every single quote so that the value can sit inside a SQL string literal: it's
     * becomes it''s. A null value becomes the text null, not SQL NULL.
     */
    private static String quote(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Returns the SQL keyword null for a null or blank value; otherwise the value is printed again
     * as a long, so " 042 " becomes 42 and abc throws NumberFormatException.
     */
    private static String number(Object value) {
        if (value == null) {
            return "null";
        }
        String text = String.valueOf(value).trim();
        if (text.length() == 0) {
            return "null";
        }
        return String.valueOf(Long.parseLong(text));
    }

    /**
     * Splits on commas, trims each item, strips one pair of surrounding single quotes and passes
     * the result through number. For example, 1, '2',,3 gives 1,2,null,3. Trailing empty items are
     * dropped by split, and a null input gives null.
     */
    private static String numberList(String ids) {
        if (ids == null) {
            return "null";
        }
        StringBuffer sb = new StringBuffer();
        String[] items = ids.split(",");
        for (int i = 0; i < items.length; i++) {
            String item = items[i].trim();
            if (item.length() > 1 && item.startsWith("'") && item.endsWith("'")) {
                item = item.substring(1, item.length() - 1).trim();
            }
            if (i > 0) {
                sb.append(",");
            }
            sb.append(number(item));
        }
        return sb.toString();
    }

}
