/*
 * Persists configuration records in gl_config_manage, each holding metadata columns plus an XML
 * payload in the config_xml BLOB. Queries are built as SQL text, with single quotes doubled by
 * escape, and run through the injected GeneralDAO. Results come back as XMLData rows that
 * getAccData turns into GlConfigManage objects, reading each BLOB with a separate query. A save
 * first deletes any row with the same id and allocates a new id as max+1 when nothing was removed.
 * It then inserts an empty BLOB, fills it through a locked locator, and commits.
 */
package com.milatec.gl.configmanage.accset.dao;

import com.milatec.gl.configmanage.accset.dto.GlConfigManage;
import com.milatec.gl.core.util.DataTools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import oracle.sql.BLOB;

import weblogic.jdbc.vendor.oracle.OracleThinBlob;

public class AccDAO implements IAccDAO {
	private GeneralDAO dao;
	public GeneralDAO getDao() {
		return dao;
	}
	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}

	public AccDAO() {

	}
    /**
     * Same delete-then-insert path as saveGlAcc, but returns the id actually used. That is the
     * caller's id when its row was deleted and a newly allocated one otherwise.
     */
    public String saveGlAccWithRet(GlConfigManage glacc) throws Exception{
        String id = glacc.getConfig_id();
        int ret = 0 ;
        if (id != null && !"".equals(id)) {
            ret = deleteGlAccByConfigId(id);
        } else {
            ret = 0;
        }
        if (ret == 0) {
            id = getMaxConfig_id();

            glacc.setConfig_id(id);
        }

        Connection conn =dao.getSession().connection();

        saveGlAccTODB(conn,glacc);
        return id;
    }
    
    /**
     * If the id is set and deleting it removed a row, the record is rewritten under the same id.
     * Otherwise a fresh id comes from getMaxConfig_id; for example, an empty id with a highest
     * existing id of 12 gives "13". The delete only covers the session's set, so an id held by
     * another set also leads to a new id.
     */
    public void saveGlAcc(GlConfigManage glacc) throws Exception {
        String id = glacc.getConfig_id();
        int ret = 0 ;
        if (id != null && !"".equals(id)) {
            ret = deleteGlAccByConfigId(id);
        } else {
            ret = 0;
        }
        if (ret == 0) {
            id = getMaxConfig_id();

            glacc.setConfig_id(id);
        }

        Connection conn =dao.getSession().connection();

        saveGlAccTODB(conn,glacc);

    }
    
    /**
     * Autocommit is turned off so the insert, the BLOB write and the update all commit together at
     * the end.
     */
    private void saveGlAccTODB(Connection conn,GlConfigManage glacc)throws Exception{
    	String id = glacc.getConfig_id();
    	conn.setAutoCommit(false);
        // The BLOB starts as empty_blob() because Oracle needs an existing locator before bytes
        // can be streamed into it.
        String insert = "insert into gl_config_manage(config_id,config_type,config_info,config_xml,st_id,set_year)" +
        		" values(?,?,?,empty_blob(),?,?)";
        PreparedStatement pstmt = conn.prepareStatement(insert);
        pstmt.setString(1, String.valueOf(id));
        pstmt.setString(2, String.valueOf(glacc.getConfig_type()));
        pstmt.setString(3, String.valueOf(glacc.getConfig_info()));
        pstmt.setString(4, String.valueOf(glacc.getSt_id()));
        pstmt.setString(5, String.valueOf(glacc.getSet_year()));
        pstmt.executeUpdate();
        pstmt.close();
        byte[] bytes = glacc.getConfig_xml();
        Blob blob = null;

        // FOR UPDATE locks the new row and returns a writable locator; the id is bound as an int,
        // so it must be a numeric string.
        pstmt = conn.prepareStatement("select config_xml from gl_config_manage where config_id= ? for update");
        pstmt.setInt(1, new Integer(id).intValue());
        ResultSet rt = pstmt.executeQuery();

        if (rt.next()) {
            blob = rt.getBlob(1);
        }

        if (null != blob) {
            OutputStream out = null;
            // The driver BLOB class to cast to depends on the application server; an empty or null
            // server name is treated as tomcat.
            String app_server = SessionUtil.getServerInfo();
            if (app_server != null && !app_server.equals("")) {
                app_server = app_server.toLowerCase().toString();
            } else {
                app_server = "tomcat";
            }

            if (app_server.indexOf("weblogic") != -1) {
                out = ((OracleThinBlob) blob).getBinaryOutputStream();
            }

            if (app_server.indexOf("tomcat") != -1) {
                out = ((BLOB) blob).getBinaryOutputStream();
            }
            out.write(bytes);
            out.close();
            // Writes the filled locator back to the row; zero updated rows raises an exception
            // before the commit.
            pstmt = conn.prepareStatement(
                                          "update gl_config_manage set config_xml=? where config_id=?");
            pstmt.setBlob(1, blob);
            pstmt.setString(2, id);
            int num = pstmt.executeUpdate();
            if(num == 0){
            	throw new Exception("大字段保存失败！");
            }
            pstmt.close();
        }
        conn.commit();
    }
    
    /**
     * Limited to the session's set ID; the save methods treat a returned count of zero as nothing
     * removed.
     */
    public int deleteGlAccByConfigId(String config_id) throws Exception {
        return dao.executeBySql("delete from gl_config_manage where config_id='" + escape(config_id) + "' and st_id = '"+SessionUtil.getUserInfoContext().getSetID()+"'");
    }

    /**
     * Doubles single quotes so a value stays inside its quoted SQL literal; a null value becomes
     * the text "null".
     */
    private static String escape(String value) {
        return String.valueOf(value).replaceAll("'", "''");
    }
    
    /**
     * Returns the whole BLOB of the first matching row as a byte array sized to its length, or
     * null when there is no row or the column is null. fieldName, tableName and where are placed
     * into the SQL as given.
     */
    private byte[] getBlobFieldValue(String tableName,String fieldName,String where) throws Exception{

        byte[] result = null;

        Connection conn = dao.getSession().connection();

        PreparedStatement pstmt = null;
        try {
            pstmt = conn.prepareStatement("select " + fieldName + " from " +
                                          tableName +
                                          " where " + where);
            ResultSet rt = pstmt.executeQuery();
            Blob blob = null;

            if (rt.next()) {
                blob = rt.getBlob(fieldName);
            }

            if (null != blob) {

                int count = (int) blob.length();

                result = new byte[count];

                InputStream input = blob.getBinaryStream();
                input.read(result);
                input.close();
            }
            pstmt.close();
            return result;

        } catch (Exception ex) {
            throw ex;
        }

    }

    /**
     * Filters on config_type and, when isNeedSetId is true, on the session's set ID.
     */
    public List findGlAccByAccKind(boolean isNeedSetId,String config_type) throws Exception {
        String sql = "select * from gl_config_manage g where 1 = 1  and config_type = '" + escape(config_type) + "' ";

        if (isNeedSetId) {
            sql += " and g.st_id='"+SessionUtil.getUserInfoContext().getSetID() + "'";
        }
        List data = dao.findBySql(sql);
        return getAccData(data);

    }
    /**
     * Like the two-argument findGlAccByAccKind, but the set filter uses the st_id argument instead
     * of the session.
     */
    public List findGlAccByAccKindForNextYear(boolean isNeedSetId,String config_type,String st_id) throws Exception {
        String sql = "select * from gl_config_manage g where 1 = 1  and config_type = '" + escape(config_type) + "' ";

        if (isNeedSetId) {
            sql += " and g.st_id='"+escape(st_id) + "'";
        }
        List data = dao.findBySql(sql);
        return getAccData(data);

    }
    
	/**
	 * A blank accType, after trimming, drops the config_info filter; a null accType throws
	 * NullPointerException.
	 */
	public List findGlAccByAccKind(String accType,boolean isNeedSetId,String config_type) throws Exception {
		String subSql = "";
        if (!accType.trim().equals("")) {
            subSql = "and config_info= '" + escape(accType) + "'";
        }
		String sql = "select * from gl_config_manage g where 1 = 1  " +
		subSql + "  and config_type = '" + escape(config_type) + "' ";

		if (isNeedSetId) {
			sql += " and g.st_id='"+SessionUtil.getUserInfoContext().getSetID() + "'";
		}
		List data = dao.findBySql(sql);
		return getAccData(data);

	}

    public List findGlAccByAccKindForNextYear(String accType,boolean isNeedSetId,String config_type,String st_id) throws Exception {
        String subSql = "";
        if (!accType.trim().equals("")) {
            subSql = "and config_info= '" + escape(accType) + "'";
        }
        String sql = "select * from gl_config_manage g where 1 = 1  " +
        subSql + "  and config_type = '" + escape(config_type) + "' ";

        if (isNeedSetId) {
            sql += " and g.st_id='" + escape(st_id) + "'";
        }
        List data = dao.findBySql(sql);
        return getAccData(data);

    }
    /**
     * Maps each row to a GlConfigManage and loads config_xml with one extra query per row. A null
     * list gives an empty result, and set_year must be a numeric string. config_type is not copied
     * from the row.
     */
    public List getAccData(List data) throws Exception {
	       List accData = new ArrayList();
	       for(int i = 0;data != null && i<data.size();i++){
	    	   XMLData xmlData = (XMLData)data.get(i);
	    	   GlConfigManage glConfigManage = new GlConfigManage();
               String configId = (String)xmlData.get("config_id");
               String stId = (String)xmlData.get("st_id");

	    	   glConfigManage.setConfig_id(configId);
               glConfigManage.setSt_id(stId);

	    	   glConfigManage.setConfig_info((String)xmlData.get("config_info"));
	    	   byte[] xml = getBlobFieldValue("gl_config_manage","config_xml","config_id='"+escape(glConfigManage.getConfig_id())+"'");
	    	   glConfigManage.setConfig_xml(xml);

               glConfigManage.setSet_year(new Integer((String)xmlData.get("set_year")).intValue());
	    	   accData.add(glConfigManage);
	       }
	       return accData;
	   }

	   public List findSysElement() {
		   return dao.findBySql("select * from sys_element");
	   }

	/**
	 * Allocates one more than the highest existing id, so an empty table yields "1"; "0" is
	 * returned only when findBySql returns null.
	 */
	public String getMaxConfig_id() throws Exception{
		List list = dao.findBySql("select nvl(max(config_id),0) + 1 AS config_id from gl_config_manage");
		if(list != null){
			XMLData data = (XMLData)list.get(0);
			return (String)data.get("config_id");
		} else {
			return "0";
		}
	}

     /**
      * Saves into the given year's table: the id comes from that year's data, and the write runs
      * on that year's connection, which is closed afterwards.
      */
     public void saveGlAccByYear(GlConfigManage glacc, int setYear) throws Exception{
         String id = getMaxConfig_idByYear(setYear);

         glacc.setConfig_id(id);

         Connection conn = dao.getConnectionByYear(setYear);

         saveGlAccTODB(conn,glacc);

         conn.close();
     }

     private String getMaxConfig_idByYear(int setYear) throws Exception{
     	String sql = "select nvl(max(config_id),0) + 1 AS config_id from gl_config_manage";
     	List list = dao.findBySqlWithYear(setYear,sql);
 		if(list != null){
 			XMLData data = (XMLData)list.get(0);
 			return (String)data.get("config_id");
 		} else {
 			return "0";
 		}
     }

	/**
	 * Removes every record of one set and year, whatever its config type.
	 */
	public int deleteAcc(String st_id,String set_year) throws Exception {
		return dao.executeBySql("delete from gl_config_manage where st_id='" + escape(st_id) + "' and set_year='"+escape(set_year)+"'");
	}

    /**
     * Returns the config_id of the first record matching set, year, info and type, or an empty
     * string when none match. config_type is compared as an unquoted number.
     */
    public String isDataExist(String st_id, int set_year, String config_info,int config_type) throws Exception {
    	List list = dao.findBySql("select config_id from gl_config_manage where  st_id='" + escape(st_id) + "' and set_year='"+set_year+"' and config_info = '" +escape(config_info)+"' and config_type = "+config_type);
    	if(list != null && !list.isEmpty()) {
    		return (String) DataTools.formatNull(((XMLData)list.get(0)).get("config_id"));
    	} else {
    		return "";
    	}
    }
}
