/*
 * Stores configuration records in the gl_config_manage table and reads them back; each row holds
 * plain columns plus one binary large object column. A save runs in two steps on one connection
 * taken from the GeneralDAO session. saveInfo turns auto-commit off and inserts the row with an
 * empty_blob() placeholder. saveBlob then selects that blob, writes the bytes into it through a
 * server-specific output stream, binds it back with an update and commits. Reading the blob uses a
 * bound parameter, while the list and delete queries are built as SQL text with single quotes
 * doubled by escapeSql.
 */
package com.milatec.gl.core.server.configmanage.dao;

import com.milatec.gl.core.server.configmanage.dto.GlConfigManage;
import com.milatec.gl.core.util.ReflectionUtil;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import oracle.sql.BLOB;

import weblogic.jdbc.vendor.oracle.OracleThinBlob;

public class ConfigManageDAO implements IConfigManageDAO {

    /**
     * Used as the fallback when the server info is null or empty, and matched as a substring of
     * the lower-cased server info.
     */
    private static final String TOMCAT = "tomcat";
    private static final String WEBLOGIC = "weblogic";

    private static final String CONFIGTABLE = "gl_config_manage";
    private static final String CONFIGFIELD = "config_xml";
    /**
     * Injected through setDao and used by every public method, so it must be set before any of
     * them is called.
     */
    private GeneralDAO dao;

    public GeneralDAO getDao() {
        return dao;
    }

    public void setDao(GeneralDAO dao) {
        this.dao = dao;
    }

    public void saveOption(GlConfigManage aOption) throws Exception {
        // 保存配置
        if (aOption == null) {
            throw new Exception("配置对象不能为空！");
        }

        // Both steps must share this connection: saveInfo turns off auto-commit on it, and the
        // insert only becomes permanent at the commit at the end of saveBlob.
        Connection conn = dao.getSession().connection();
        // 先保存除大字段的部分
        saveInfo(conn, aOption);
        // 再保存大字段
        saveBlob(conn, CONFIGTABLE, CONFIGFIELD, new StringBuffer().append(
                "config_id=").append(aOption.getConfig_id()).toString(), aOption
                .getConfig_xml());
    }

    // 删除配置
    public void deleteOption(String configId) throws Exception {
        // The id is quoted with inner quotes doubled, so an id of a'b becomes where
        // config_id='a''b'.
        String sql = new StringBuffer().append(
                "delete from gl_config_manage where config_id='").append(
                escapeSql(configId)).append("'").toString();

        dao.executeBySql(sql);
    }

    // 读出配置的大字段
    public byte[] loadOption(String configId) throws Exception {

        Connection conn = dao.getSession().connection();
        // getBlob binds configId to the single placeholder and returns null when no row matches or
        // the column is null.
        return getBlob(conn, CONFIGTABLE, CONFIGFIELD, "config_id=?", configId);

    }

    /**
     * accType 0 adds no type filter, a null or empty setYear adds no year filter, and optionInfo
     * is matched as a prefix. For example, accType 2, stID S1, setYear "" and optionInfo ab give
     * config_type = 2 and st_id='S1' and config_info like 'ab%'.
     */
    public List loadOptionList(int accType, String optionInfo, String stID,
            String setYear) throws Exception {

        StringBuffer whereSql = new StringBuffer();
        if (accType != 0) {

            addString(whereSql, new StringBuffer().append("config_type = ")
                    .append(accType).toString(), "and");
        }
        addString(whereSql, new StringBuffer().append("st_id='").append(escapeSql(stID))
                .append("'").toString(), "and");
        if (setYear != null && !"".equalsIgnoreCase(setYear)) {
            addString(whereSql, new StringBuffer().append("set_year='").append(
                    escapeSql(setYear)).append("'").toString(), "and");
        }

        addString(whereSql, new StringBuffer().append(
                "config_info like '").append(escapeSql(optionInfo)).append("%'").toString(),
                "and");

        StringBuffer lsSql = new StringBuffer();
        lsSql
                .append("select config_id,config_type,config_info from gl_config_manage");

        // whereSql is never empty because the st_id and like conditions are always added, so
        // addString always puts where between the select and the conditions, followed by the order
        // by.
        addString(lsSql, new StringBuffer().append(whereSql).append(
                " order by config_type,config_info").toString(), "where");

        return dao.findBySql(lsSql.toString());
    }

    // 获取最大id加1，作为新的配置id
    public String getMaxConfigId() throws Exception {
        // nvl turns the max of an empty table into 0, so the first id handed out is 1.
        List list = dao.findBySql("select nvl(max(config_id),0) + 1 AS config_id from gl_config_manage");
        if (list != null) {
            XMLData data = (XMLData) (list.get(0));
            return (String) data.get("config_id");
        }
        // Reached only when findBySql returns null.
        return "0";
    }

    private void saveBlob(Connection conn, String tableName, String fieldName,
            String where, byte[] bytes) throws Exception {

        StringBuffer prepareSql = new StringBuffer();
        prepareSql.append(new StringBuffer().append("select ").append(fieldName)
                .toString());
        prepareSql.append(new StringBuffer().append(" from ").append(tableName)
                .toString());
        prepareSql.append(new StringBuffer().append(" where ").append(where)
                .toString());

        // The field name placed after the table name works as a table alias, which gives update
        // gl_config_manage config_xml set config_xml=? where config_id=12.
        StringBuffer updateSql = new StringBuffer();
        updateSql.append(new StringBuffer().append("update ").append(tableName)
                .append(" ").toString());
        updateSql.append(fieldName);
        updateSql.append(new StringBuffer().append(" set ").append(fieldName)
                .append("=?").toString());
        updateSql.append(new StringBuffer().append(" where ").append(where)
                .toString());

        Blob blob = null;
        PreparedStatement pstmt = conn.prepareStatement(prepareSql.toString());
        ResultSet rt = pstmt.executeQuery();
        // Only the first matching row's blob is used.
        if (rt.next()) {

            blob = rt.getBlob(1);
        }
        // When no row or no blob is found, nothing is written, but the commit below still runs and
        // makes the saveInfo insert permanent.
        if (null != blob) {
            OutputStream out = null;
            // The server name decides which blob class to cast to. A name containing weblogic in
            // any case, such as WebLogic Server, takes the first branch, null or empty counts as
            // tomcat, and any other name reaches the method by reflection.
            String app_server = SessionUtil.getServerInfo();
            if (app_server == null || app_server.equals("")) {
                app_server = TOMCAT;
            } else {
                app_server = app_server.toLowerCase().toString();
            }
            if (app_server.indexOf(WEBLOGIC) != -1) {
                out = ((OracleThinBlob) blob).getBinaryOutputStream();
            } else if (app_server.indexOf(TOMCAT) != -1) {
                out = ((BLOB) blob).getBinaryOutputStream();
            } else {
                out = (OutputStream) ReflectionUtil.invokeMethod(blob,
                        "getBinaryOutputStream", null, null);
            }
            // The bytes go into the selected blob first, and the update below then binds that blob
            // back to the row.
            out.write(bytes);
            out.close();

            pstmt = conn.prepareStatement(updateSql.toString());
            pstmt.setBlob(1, blob);
            int num = pstmt.executeUpdate();
            // No updated row is treated as a failed save.
            if (num == 0) {
                throw new Exception("大字段保存失败！");
            }
            pstmt.close();
        }
        // Commits the insert from saveInfo and the blob write together.
        conn.commit();
    }

    private byte[] getBlob(Connection conn, String tableName, String fieldName,
            String where, String whereValue) throws Exception {

        // Stays null when no row matches or the column is null.
        byte[] result = null;
        PreparedStatement pstmt = null;
        try {
            pstmt = conn
                    .prepareStatement(new StringBuffer().append("select ")
                            .append(fieldName).append(" from ").append(
                                    tableName).append(" where ").append(where)
                            .toString());
            // The where text must contain exactly one placeholder, which receives whereValue.
            pstmt.setString(1, whereValue);

            ResultSet rt = pstmt.executeQuery();
            Blob blob = null;
            if (rt.next()) {
                blob = rt.getBlob(fieldName);
            }

            if (null != blob) {
                // The array is sized to the blob's length, cast to int.
                int count = (int) blob.length();
                result = new byte[count];
                InputStream input = blob.getBinaryStream();
                input.read(result);
                input.close();
            }
            pstmt.close();
        } catch (Exception ex) {
            throw ex;
        }
        return result;
    }

    private StringBuffer addString(StringBuffer mainStr, String subStr,
            String addStr) {

        // Changes mainStr in place and returns it. A null subStr leaves it as it is, and addStr,
        // padded with spaces, is added only when mainStr already has text. For example, a then b
        // with and gives a and b.
        StringBuffer result = mainStr;
        if (subStr != null) {
            if (result.length() > 0
                    || !"".equalsIgnoreCase(result.toString())) {

                result.append(new StringBuffer().append(" ").append(addStr)
                        .append(" ").toString());
            }
            result.append(subStr);
        }
        return result;
    }

    // 转义SQL字符串常量中的单引号
    private String escapeSql(String value) {
        // Null passes through as null.
        return value == null ? null : value.replace("'", "''");
    }

    // 保存不含大字段的其它有效信息
    private void saveInfo(Connection conn, GlConfigManage aOption)
            throws Exception {

        if (aOption == null) {
            throw new Exception("保存对象不能为空！");
        }

        // Auto-commit stays off so that the insert and the blob written by saveBlob are committed
        // together.
        conn.setAutoCommit(false);

        // 保存除大字段的部分
        String insertSql = "insert into gl_config_manage(config_id,config_type,config_info,config_xml,st_id,set_year)"
                + " values(?,?,?,empty_blob(),?,?)";
        PreparedStatement pstmt = conn.prepareStatement(insertSql);
        // config_id is stored as text but must parse as an int, or this line throws
        // NumberFormatException.
        pstmt.setInt(1, (new Integer(aOption.getConfig_id())).intValue());
        pstmt.setInt(2, aOption.getConfig_type());
        pstmt.setString(3, aOption.getConfig_info());
        pstmt.setString(4, aOption.getSt_id());
        pstmt.setString(5, aOption.getSet_year());
        pstmt.executeUpdate();
        pstmt.close();
    }
}
