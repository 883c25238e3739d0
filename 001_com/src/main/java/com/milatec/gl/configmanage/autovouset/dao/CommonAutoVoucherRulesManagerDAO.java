/*
 * Reads rule data for the session's set id and year: the bill types linked to it, one bill type's
 * full rule with its config XML bytes, and whether a bill type shows its detail lines. loadRules
 * runs two queries. The first fetches the joined type and relation row, and the second fetches the
 * gl_config_manage blob addressed by that row's config_id. getBlobFieldValue reads that blob over
 * the session's JDBC connection. All other SQL is built as strings and run through the inherited
 * findBySql.
 */
package com.milatec.gl.configmanage.autovouset.dao;

import com.milatec.gl.configmanage.autovouset.exception.AutoVouRulesSetException;
import com.milatec.gl.core.base.dao.BaseDAO;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.io.InputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;

public class CommonAutoVoucherRulesManagerDAO
    extends BaseDAO
    implements ICommonAutoVoucherRulesManagerDAO {

    public List loadBillTypeList() throws AutoVouRulesSetException {
        String sql = new StringBuffer()
                     .append("select * ")
                     .append("from gl_bill_type t,GL_BILLTYPE_SET_RELATION b ")
                     .append(" where b.set_year = '")
                     .append(SessionUtil.getUserInfoContext().getSetYear())
                     .append(" ' and ")
                     .append(" b.st_id = '")
                     .append(SessionUtil.getUserInfoContext().getSetID())
                     .append("' and t.bill_type_id = b.bill_type_id ")
                     .append(" order by t.bill_type_code")
                     .toString();
        // The list from findBySql is returned as it is, so it can be null, unlike the loaders in
        // AutoVoucherRulesManagerDAO.
        List list = findBySql(sql);
        return list;
    }

    public XMLData loadRules(int bill_type_id, String st_id,
                             String set_year) throws AutoVouRulesSetException {
        String sql = new StringBuffer()
                     .append(" select b.config_id,b.set_year, b.bill_type_id,b.master_filter_sql,b.detail_filter_sql,t.bill_type_code,t.bill_type_name,t.bill_view_name,t.detail_view_name,t.show_type ")
                     .append(" from GL_BILL_TYPE t, GL_BILLTYPE_SET_RELATION b")
                     .append(" where t.bill_type_id = ").append(bill_type_id)
                     .append(" and b.set_year = '").append(quote(set_year)).append(" ' and ")
                     .append(" b.st_id = '").append(quote(st_id)).append("' and t.bill_type_id = b.bill_type_id ").toString();
        List list = findBySql(sql);
        XMLData data = null;
        // Uses the first joined row and returns null when no row matches.
        if (list != null && !list.isEmpty()) {
            data = (XMLData) list.get(0);
            // A relation without a config_id gets config_xml set to null and returns without a
            // second query.
            if (data.get("config_id") == null) {
                data.put("config_xml", null);
                return data;
            }
            // config_xml is stored as raw bytes, not as decoded text.
            sql = new StringBuffer().append(" select m.config_xml ")
                  .append(" from GL_CONFIG_MANAGE m")
                  .append(" where m.config_id = '").append(quote(data.get("config_id"))).append("'")
                  .toString();
            byte[] blob = null;
            blob = getBlobFieldValue(sql);
            data.put("config_xml", blob);
        }
        return data;
    }

    private byte[] getBlobFieldValue(String sql) {
        // Reads only the first row's blob. The result is null when there is no row, when the blob
        // is null, or when the read throws, because exceptions are caught and dropped.
        byte[] result = null;

        Connection conn = getSession().connection();
        PreparedStatement pstmt = null;
        try {
            pstmt = conn.prepareStatement(sql);
            ResultSet rt = pstmt.executeQuery();
            Blob blob = null;
            if (rt.next()) {
                blob = rt.getBlob("config_xml");
            }
            if (null != blob) {
                int count = (int) blob.length();
                result = new byte[count];
                InputStream input = blob.getBinaryStream();
                input.read(result);
                input.close();
            }
            pstmt.close();
        } catch (Exception ex) {
        }
        return result;
    }

    private static String quote(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Returns true only when the bill type's show_type is the string 0. A missing row, a null
     * show_type or any other value gives false.
     */
    public boolean isShowDetail(int bill_type_id) throws AutoVouRulesSetException {
        String sql = new StringBuffer()
                     .append("select * from gl_bill_type where bill_type_id=")
                     .append(bill_type_id)
                     .toString();
        List list = findBySql(sql);
        if (list == null || list.isEmpty()) {
            return false;
        }
        HashMap map = (HashMap) list.get(0);
        String isShow = (String) map.get("show_type");
        if ("0".equalsIgnoreCase(isShow)) {
            return true;
        }
        return false;
    }
}
