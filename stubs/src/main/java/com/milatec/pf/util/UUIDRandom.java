/*
 * Stand-in for the platform's id generator: new unique ids for rows (generate, generateServer)
 * and numbers from the database's sequences (generateNumberBySeq, generateNumberBySeqServer).
 */
package com.milatec.pf.util;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.sql.DataSource;

import com.milatec.pf.util.datasource.GlDatabase;

public class UUIDRandom
{
	private static long last;

	/** A new id: digits only, unique in this JVM and increasing, so that it also reads as a number. */
	public static synchronized String generate()
	{
		long next = System.currentTimeMillis() * 1000;
		if (next <= last)
			next = last + 1;
		last = next;
		return String.valueOf(next);
	}

	/** A new id made on the server (one JVM here). */
	public static String generateServer()
	{
		return generate();
	}

	/** The next number of the database sequence. */
	public static String generateNumberBySeq(String sequence)
	{
		return generateNumberBySeqServer(sequence);
	}

	/** The next number of the database sequence; the sequence is made when the database lacks it. */
	public static synchronized String generateNumberBySeqServer(String sequence)
	{
		if (!sequence.matches("[A-Za-z_][A-Za-z0-9_]*"))
			throw new IllegalArgumentException("sequence name: " + sequence);
		DataSource dataSource = GlDatabase.getDataSource();
		try
		{
			return next(dataSource, sequence);
		}
		catch (SQLException e)
		{
			throw new IllegalStateException("sequence " + sequence + ": " + e.getMessage(), e);
		}
	}

	private static String next(DataSource dataSource, String sequence) throws SQLException
	{
		Connection conn = dataSource.getConnection();
		try
		{
			Statement st = conn.createStatement();
			try
			{
				st.execute("create sequence if not exists " + sequence);
				ResultSet rs = st.executeQuery("select " + sequence + ".nextval from dual");
				rs.next();
				return rs.getString(1);
			}
			finally
			{
				st.close();
			}
		}
		finally
		{
			conn.close();
		}
	}
}
