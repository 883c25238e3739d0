/*
 * Part of the stand-in for the platform server's data source (GlDatabase): the WebLogic server
 * handed out the Oracle driver's BLOBs as weblogic.jdbc.vendor.oracle.OracleThinBlob, written
 * through getBinaryOutputStream() and then stored with setBlob. The connections wrapped here give
 * such a BLOB from ResultSet.getBlob over H2: it holds the column's content, takes what is written
 * into it, and gives it back to H2's setBlob. Everything else passes through to H2's objects.
 */
package com.milatec.pf.util.datasource;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Arrays;

import weblogic.jdbc.vendor.oracle.OracleThinBlob;

public class OracleThinBlobConnections implements InvocationHandler
{
	private final Object target;

	/** The proxy of the connection or statement that made the target (getConnection/getStatement). */
	private final Object owner;

	private OracleThinBlobConnections(Object target, Object owner)
	{
		this.target = target;
		this.owner = owner;
	}

	public static Connection wrap(Connection conn)
	{
		return conn == null ? null : (Connection) proxy(conn, Connection.class, null);
	}

	private static Object proxy(Object target, Class type, Object owner)
	{
		return Proxy.newProxyInstance(OracleThinBlobConnections.class.getClassLoader(),
				new Class[] { type }, new OracleThinBlobConnections(target, owner));
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
	{
		String name = method.getName();
		if (name.equals("equals") && args != null && args.length == 1)
			return Boolean.valueOf(proxy == args[0]);
		if (name.equals("hashCode") && args == null)
			return new Integer(System.identityHashCode(proxy));
		if (owner != null && (name.equals("getConnection") || name.equals("getStatement")))
			return owner;
		Object result;
		try
		{
			result = method.invoke(target, args);
		}
		catch (InvocationTargetException e)
		{
			throw e.getTargetException();
		}
		if (result == null)
			return null;
		Class type = method.getReturnType();
		if (type == Statement.class || type == PreparedStatement.class
				|| type == CallableStatement.class || type == ResultSet.class)
			return proxy(result, type, proxy);
		if (name.equals("getBlob"))
		{
			Blob blob = (Blob) result;
			return new ThinBlob(blob.getBytes(1, (int) blob.length()));
		}
		return result;
	}

	/** An Oracle BLOB held in memory: what is written into it is what setBlob stores. */
	private static class ThinBlob implements OracleThinBlob
	{
		private byte[] content;

		ThinBlob(byte[] content)
		{
			this.content = content;
		}

		public OutputStream getBinaryOutputStream()
		{
			return setBinaryStream(1);
		}

		public OutputStream setBinaryStream(final long pos)
		{
			return new OutputStream()
			{
				private long at = pos;

				public void write(int b)
				{
					write(new byte[] { (byte) b }, 0, 1);
				}

				public void write(byte[] b, int off, int len)
				{
					put(at, b, off, len);
					at += len;
				}
			};
		}

		/** Writes over the content from position pos (1 is the first byte), growing it as needed. */
		private void put(long pos, byte[] b, int off, int len)
		{
			int start = (int) pos - 1;
			if (start + len > content.length)
				content = Arrays.copyOf(content, start + len);
			System.arraycopy(b, off, content, start, len);
		}

		public int setBytes(long pos, byte[] bytes) throws SQLException
		{
			return setBytes(pos, bytes, 0, bytes.length);
		}

		public int setBytes(long pos, byte[] bytes, int offset, int len) throws SQLException
		{
			if (pos < 1)
				throw new SQLException("invalid BLOB position " + pos);
			put(pos, bytes, offset, len);
			return len;
		}

		public long length()
		{
			return content.length;
		}

		public byte[] getBytes(long pos, int length)
		{
			int start = (int) Math.min(pos - 1, content.length);
			return Arrays.copyOfRange(content, start, Math.min(start + length, content.length));
		}

		public InputStream getBinaryStream()
		{
			return new ByteArrayInputStream(content);
		}

		public InputStream getBinaryStream(long pos, long length)
		{
			return new ByteArrayInputStream(getBytes(pos, (int) length));
		}

		public void truncate(long len)
		{
			content = Arrays.copyOf(content, (int) len);
		}

		public long position(byte[] pattern, long start) throws SQLException
		{
			throw new SQLFeatureNotSupportedException("position");
		}

		public long position(Blob pattern, long start) throws SQLException
		{
			throw new SQLFeatureNotSupportedException("position");
		}

		public void free()
		{
		}
	}
}
