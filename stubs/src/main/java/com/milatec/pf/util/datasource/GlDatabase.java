/*
 * Stand-in for the platform server's data source: the H2 database (Oracle mode) that stands in
 * for the Oracle server. The URL comes from the system property gl.db.url, by default a file
 * database under ./data/. When the database holds no table yet, open() runs db/schema.sql and
 * then db/data.sql from the class path, so that a new database is ready to use. As the WebLogic
 * server's data source did, its connections give Oracle BLOBs (OracleThinBlobConnections).
 */
package com.milatec.pf.util.datasource;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.h2.tools.RunScript;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

public class GlDatabase extends DriverManagerDataSource
{
	public static final String DEFAULT_URL = "jdbc:h2:./data/gl;MODE=Oracle;DEFAULT_NULL_ORDERING=HIGH;NON_KEYWORDS=DAY,MONTH,YEAR";

	private static final Logger LOG = Logger.getLogger(GlDatabase.class);

	private static GlDatabase current;

	public GlDatabase()
	{
		setDriverClassName("org.h2.Driver");
		setUrl(System.getProperty("gl.db.url", DEFAULT_URL));
		setUsername("sa");
		setPassword("");
	}

	protected Connection getConnectionFromDriver(Properties props) throws SQLException
	{
		return OracleThinBlobConnections.wrap(super.getConnectionFromDriver(props));
	}

	/** The data source of the platform's context loaded last. */
	public static DataSource getDataSource()
	{
		if (current == null)
			throw new IllegalStateException("the database is not open: load the Spring context first");
		return current;
	}

	/** Opens the database; a database without tables gets the shipped schema and data. */
	public void open() throws Exception
	{
		Connection conn = getConnection();
		try
		{
			if (tableCount(conn) == 0)
			{
				run(conn, "db/schema.sql");
				run(conn, "db/data.sql");
			}
		}
		finally
		{
			conn.close();
		}
		current = this;
	}

	private static int tableCount(Connection conn) throws SQLException
	{
		Statement st = conn.createStatement();
		try
		{
			ResultSet rs = st.executeQuery("select count(*) from information_schema.tables"
					+ " where table_schema = schema()");
			rs.next();
			return rs.getInt(1);
		}
		finally
		{
			st.close();
		}
	}

	private static void run(Connection conn, String resource) throws Exception
	{
		InputStream in = GlDatabase.class.getClassLoader().getResourceAsStream(resource);
		if (in == null)
		{
			LOG.warn(resource + " is not on the class path: the database stays without it");
			return;
		}
		Reader reader = new InputStreamReader(in, "UTF-8");
		try
		{
			RunScript.execute(conn, reader);
		}
		finally
		{
			reader.close();
		}
	}
}
