/*
 * Runs a SQL query over a connection taken from GlDataSource and turns each row into either a Map
 * keyed by column name or a bean filled through its setters. Both findBySql variants keep the
 * connection and result set in instance fields, and close() releases them in a finally block.
 * Because of those shared fields, one instance must not run queries concurrently.
 */
package com.milatec.gl.core.base.conn;

import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.sql.BLOB;

/**
 * 虚拟的JDBC句柄，作用：连接数据库以及取得连接对象
 */
public class GlJdbcTemplate {

	private GlDataSource dataSource;// 数据源对象
	private Connection conn;// 数据库连接
	private Statement stmt;// 声明语句对象
	private ResultSet rs;// 结果集对象

	/**
	 * 构造模板方法，构造时需要引入数据源
	 * 
	 * @param ds
	 */
	public GlJdbcTemplate(GlDataSource ds) {
		dataSource = ds;
	}

	/**
	 * 传入SQL语句，返回结果集，结果集以Map形式存放
	 * 
	 * @param sql
	 * @return List
	 * @throws ClassNotFoundException
	 * @throws SQLException
	 * @throws IOException
	 */
	public List findBySql(String sql) throws ClassNotFoundException,
			SQLException, IOException {
		List result = null;
		try {
			// findData returns a fresh result set; storing it in the field lets close() release it
			// even when row mapping throws.
			rs = findData(sql);
			if (rs != null) {
				result = new ArrayList();
				ResultSetMetaData metaData = rs.getMetaData();
				int colCount = metaData.getColumnCount();
				String colName = null;
				Blob blob = null;// Blob对象用于取处Blob
				while (rs.next()) {// 循环每一行
					Map map = new HashMap();
					for (int i = 1; i <= colCount; i++) {// 构造Map对象，每一个元素对应一行记录
						colName = metaData.getColumnName(i);
						// Only values of Oracle's BLOB type are read as bytes; every other column,
						// including null, goes in through getObject. If two columns share a name,
						// lookup by name returns the first one and the map keeps a single key.
						if (rs.getObject(colName) != null
								&& rs.getObject(colName) instanceof BLOB) {// 如果数据库中的类型是BLOB时
							blob = rs.getBlob(colName);
							if (null != blob) {
								int count = (int) blob.length();
								byte[] bt = new byte[count];
								InputStream input = blob.getBinaryStream();
								input.read(bt);
								input.close();
								// The whole BLOB, sized by length() cast to int, is decoded with
								// the platform default charset.
								map.put(colName, new String(bt));
							} else {
								map.put(colName, null);
							}
						} else {
							map.put(colName, rs.getObject(colName));
						}
					}
					result.add(map);
				}
			}
		} catch (ClassNotFoundException e) {
			throw e;
		} catch (SQLException ex) {
			throw ex;
		} finally {
			close();
		}

		return result;
	}

	/**
	 * 查询方法
	 * 
	 * @param sql
	 * @return 返回ResultSet对象，即结果集
	 * @throws ClassNotFoundException
	 * @throws SQLException
	 */
	private ResultSet findData(String sql) throws ClassNotFoundException,
			SQLException {
		conn = dataSource.getDBConnection();// 取得连接对象
		PreparedStatement ps = conn.prepareStatement(sql);// 构造预编译对象
		ResultSet rs = ps.executeQuery();// 执行查询
		return rs;
	}

	/**
	 * 传入SQL语句，返回java类型对象的结果集
	 * 字段名转为小写后作为bean的属性名，bean里面必须有对应字段的setter方法，
	 * 字段值以字符串形式写入
	 * 
	 * @param sql
	 *            类似select * from user
	 * @param clazz
	 *            结果对象的类
	 * @return
	 * @throws Exception
	 */
	public List findBySql(String sql, Class clazz) throws Exception {
		List result = null;
		try {
			rs = findData(sql);
			if (rs != null) {
				result = new ArrayList();
				ResultSetMetaData metaData = rs.getMetaData();
				int colCount = metaData.getColumnCount();
				String colName = null;
				while (rs.next()) {// 循环每一行
					// The bean class needs an accessible no-argument constructor.
					Object o = clazz.newInstance();// 获取新对象
					for (int i = 1; i <= colCount; i++) {
						colName = metaData.getColumnName(i);
						Object value = rs.getObject(colName);
						// A column USER_NAME becomes property user_name, so the class needs
						// getUser_name and setUser_name; a column lacking either method makes this
						// constructor throw.
						PropertyDescriptor pd = new PropertyDescriptor(colName.toLowerCase(), clazz);
						// Every value is converted to a String first, so setters must take a
						// String and a SQL NULL arrives as the text "null".
						pd.getWriteMethod().invoke(o, getMatchObject(value, String.class));
					}
					result.add(o);
				}
			}
		} catch (ClassNotFoundException e) {
			throw e;
		} catch (SQLException ex) {
			throw ex;
		} finally {
			close();
		}
		return result;
	}

	/**
	 * 类型匹配
	 * 
	 * @param src
	 * @param classType
	 * @return
	 */
	private static Object getMatchObject(Object src, Class classType) {
		if (classType == int.class) {
			// Integer.decode also reads prefixed forms: "0x10" gives 16 and "010" gives 8.
			return Integer.decode(String.valueOf(src));
		} else if (classType == double.class) {
			return Double.valueOf(String.valueOf(src));
		} else if (classType == boolean.class) {
			return Boolean.valueOf(String.valueOf(src));
		} else if (classType == String.class) {
			return String.valueOf(src);
		}
		// Class types other than the four above pass src through unchanged.
		return src;
	}

	/**
	 * 按 rs->stmt->conn 的顺序关闭资源，并关闭数据源连接
	 */
	private void close() {
		try {
			if (rs != null)
				rs.close();
			if (stmt != null)
				stmt.close();
			if (conn != null)
				conn.close();
			// Closing runs in order: result set, statement, connection, then the data source's own
			// closeConn. An exception at any step is printed and skips the steps after it.
			if (dataSource != null)
				dataSource.closeConn();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
