/*
 * Holds the connection settings and the connection most recently opened with them. getDBConnection
 * opens a new connection on every call and stores it in conn, so closeConn acts only on the one
 * from the latest call.
 */
package com.milatec.gl.core.base.conn;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * 外部数据源的连接配置(驱动类、连接串、用户名、口令)，由界面填写或从数据源xml文件读入，
 * 供GlJdbcTemplate取得和释放连接。
 */
public class GlDataSource {

	private String driverClassName;// 驱动类名

	private String connUrl;// 连接串

	private String username;// 用户名

	private String password;// 口令

	private Connection conn;// 当前打开的连接

	/**
	 * 取得数据库连接：加载驱动类后按连接串、用户名、口令打开连接
	 * 
	 * @return 数据库连接
	 * @throws ClassNotFoundException
	 *             驱动类不存在
	 * @throws SQLException
	 *             连接失败
	 */
	public Connection getDBConnection() throws ClassNotFoundException, SQLException {
		// Loading is skipped when no class name is given, leaving DriverManager to find a
		// registered driver for the URL.
		if (driverClassName != null && driverClassName.trim().length() > 0) {
			Class.forName(driverClassName.trim());
		}
		// A new connection each call; the reference is kept so closeConn can close it later.
		conn = DriverManager.getConnection(connUrl, username, password);
		return conn;
	}

	/**
	 * 关闭当前打开的连接
	 */
	public void closeConn() {
		// An already closed connection is left alone, so calling closeConn twice is harmless.
		try {
			if (conn != null && !conn.isClosed()) {
				conn.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			// Cleared in finally, so even after a failed close no old connection stays referenced
			// and the next closeConn does nothing.
			conn = null;
		}
	}

	public String getDriverClassName() {
		return driverClassName;
	}

	public void setDriverClassName(String driverClassName) {
		this.driverClassName = driverClassName;
	}

	public String getConnUrl() {
		return connUrl;
	}

	public void setConnUrl(String connUrl) {
		this.connUrl = connUrl;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
