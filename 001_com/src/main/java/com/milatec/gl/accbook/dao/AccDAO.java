/*
 * Stores and reads gl_acc_type_define rows, whose type_xml column is a BLOB. Saving replaces any
 * row with the same chr_id in several steps. It inserts an empty_blob() placeholder, then selects
 * that locator FOR UPDATE. Next it writes the bytes through a driver-specific stream picked from
 * the application server name, and finally writes the locator back. Lookup by account kind runs
 * one query for the rows and then a separate BLOB read per row. Simple statements go through the
 * injected GeneralDAO, while BLOB work uses raw JDBC on the session's connection.
 */
package com.milatec.gl.accbook.dao;

import com.milatec.gl.accbook.dto.GlAccTypeDefine;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class AccDAO {
	private GeneralDAO dao;

	public GeneralDAO getDao() {
		return dao;
	}

	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}

	// 保存一个大字段
	public void saveGlAcc(GlAccTypeDefine glacc) throws Exception {
		// An existing row with this chr_id is deleted first, so the positional insert below cannot
		// duplicate it.
		String id = glacc.getChr_id();
		List acc = findGlAccByChrId(id);
		if (acc != null && acc.size() > 0) {
			deleteGlAccByChrId(id);
		}
		// Auto-commit is switched off on the shared session connection, and this method issues no
		// commit itself.
		Connection conn = dao.getSession().connection();
		conn.setAutoCommit(false);

		// The positional VALUES list relies on the table's column order: chr_id, st_id, acc_kind,
		// then type_xml.
		String insert = "insert into gl_acc_type_define values(?,?,?,empty_blob())";
		PreparedStatement pstmt = conn.prepareStatement(insert);
		pstmt.setString(1, id);
		pstmt.setString(2, glacc.getSt_id());
		pstmt.setString(3, glacc.getAcc_kind());
		pstmt.executeUpdate();
		pstmt.close();

		byte[] bytes = glacc.getType_xml();
		Blob blob = null;
		// FOR UPDATE locks the new row so its BLOB locator can be written through a stream.
		pstmt = conn
				.prepareStatement("select type_xml from gl_acc_type_define where chr_id= ? for update");
		pstmt.setString(1, id);
		ResultSet rt = pstmt.executeQuery();
		if (rt.next()) {
			blob = rt.getBlob(1);
		}
		if (null != blob) {
			java.io.OutputStream out = null;
			// The server name is lowercased, and null or empty falls back to "tomcat". A value
			// such as "WebLogic Server" therefore takes the OracleThinBlob branch. The name must
			// contain weblogic or tomcat for out to be assigned before the write.
			String app_server = SessionUtil.getServerInfo();
			if (app_server != null && !app_server.equals("")) {
				app_server = app_server.toLowerCase().toString();
			} else {
				app_server = "tomcat";
			}
			if (app_server.indexOf("weblogic") != -1) {
				out = ((weblogic.jdbc.vendor.oracle.OracleThinBlob) blob)
						.getBinaryOutputStream();
			}
			if (app_server.indexOf("tomcat") != -1) {
				out = ((oracle.sql.BLOB) blob).getBinaryOutputStream();
			}
			out.write(bytes);
			out.close();
			pstmt = conn
					.prepareStatement("update gl_acc_type_define set type_xml=? where chr_id=?");
			pstmt.setBlob(1, blob);
			pstmt.setString(2, id);
			int num = pstmt.executeUpdate();
			// Zero updated rows means the row vanished after the insert, and an exception is
			// raised.
			if (num == 0) {
				throw new Exception("大字段保存失败！");
			}
			pstmt.close();
		}
	}

	public void deleteGlAccByChrId(String chr_id) {
		dao
				.executeBySql(new StringBuffer().append(
						"delete from gl_acc_type_define where chr_id='")
						.append(quoteLiteral(chr_id)).append("'").toString());
	}

	private List findGlAccByChrId(String chr_id) {
		return dao
				.findBySql(new StringBuffer()
						.append("select * from gl_acc_type_define g where g.chr_id='")
						.append(quoteLiteral(chr_id)).append("'").toString());
	}

	private static String quoteLiteral(Object value) {
		return String.valueOf(value).replaceAll("'", "''");
	}

	/**
	 * The table, field and where text are spliced in as given, so callers must quote values
	 * themselves. The whole BLOB is read into an array sized from blob.length(). A missing row or
	 * a null BLOB yields null. Any exception is swallowed and the method returns whatever result
	 * holds at that point.
	 */
	private byte[] getBlobFieldValue(String tableName, String fieldName,
			String where) {
		byte[] result = null;
		Connection conn = dao.getSession().connection();
		PreparedStatement pstmt = null;
		try {
			pstmt = conn.prepareStatement(new StringBuffer().append("select ")
					.append(fieldName).append(" from ").append(tableName)
					.append(" where ").append(where).toString());
			ResultSet rt = pstmt.executeQuery();
			Blob blob = null;
			if (rt.next()) {
				blob = rt.getBlob(fieldName);
			}
			if (null != blob) {
				int count = (int) blob.length();
				result = new byte[count];
				java.io.InputStream input = blob.getBinaryStream();
				input.read(result);
				input.close();
			}
			pstmt.close();
		} catch (Exception ex) {
			// can not throw
		}

		return result;
	}

	// 根据账户类型 取账户对象
	// isNeedSetId--是否需要根据当前帐套来过滤数据
	public List findGlAccByAccKind(String acc_kind, boolean isNeedSetId) {
		// LIKE '%kind' matches stored kinds that end with the argument: "ABC" matches "xyzABC" but
		// not "ABCxyz".
		String sql = new StringBuffer()
				.append("select * from gl_acc_type_define g where g.acc_kind like '%")
				.append(quoteLiteral(acc_kind)).append("'").toString();
		// The extra filter uses the set id of the current session user.
		if (isNeedSetId) {
			sql = new StringBuffer().append(sql).append(" and g.st_id='")
					.append(quoteLiteral(SessionUtil.getUserInfoContext().getSetID()))
					.append("'").toString();
		}
		List data = dao.findBySql(sql);
		List accData = new ArrayList();
		for (int i = 0; data != null && i < data.size(); i++) {
			XMLData xmlData = (XMLData) data.get(i);
			GlAccTypeDefine accTypeDefine = new GlAccTypeDefine();
			String chrId = (String) xmlData.get("chr_id");
			String stId = (String) xmlData.get("st_id");
			accTypeDefine.setChr_id(chrId);
			accTypeDefine.setSt_id(stId);
			// The DTO carries the acc_kind argument, not the stored value. A suffix match on "ABC"
			// therefore reports "ABC" even when the row holds "xyzABC".
			accTypeDefine.setAcc_kind(acc_kind);
			// Each matched row costs one more query to fetch its type_xml bytes, which are null if
			// the read fails.
			byte[] xml = getBlobFieldValue("gl_acc_type_define", "type_xml",
					new StringBuffer().append("chr_id='").append(
							quoteLiteral(accTypeDefine.getChr_id())).append("'").toString());
			accTypeDefine.setType_xml(xml);
			accData.add(accTypeDefine);
		}
		return accData;
	}

	/**
	 * Returns every sys_element row, ordered by disp_order.
	 */
	public List findSysElement() {
		return dao
				.findBySql("select * from sys_element order by disp_order");
	}
}
