/*
 * Stand-in for the platform's sign-in service: checks a user code and password and an account
 * set and year against the database, and fills the client session (Global) and the server session
 * (SessionUtil's UserInfoContext) from the rows found.
 */
package com.milatec.pf.framework.client;

import com.milatec.pf.util.Global;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

public class ClientLogin
{
	private final DataSource dataSource;

	public ClientLogin(DataSource dataSource)
	{
		this.dataSource = dataSource;
	}

	/** A login that the database refuses; the message says why. */
	public static class RefusedException extends Exception
	{
		private static final long serialVersionUID = 1L;

		public RefusedException(String message)
		{
			super(message);
		}
	}

	/**
	 * Checks the user and the account set of the year, then fills both sessions. The set is given
	 * by its code (or its id).
	 */
	public void login(String userCode, String password, String set, String year)
			throws RefusedException, SQLException
	{
		if (isEmpty(userCode))
			throw new RefusedException("Enter the user code.");
		if (isEmpty(set) || isEmpty(year))
			throw new RefusedException("Choose the account set and the year.");

		Connection conn = dataSource.getConnection();
		try
		{
			String[] user = firstRow(conn,
					"select user_id, user_code, user_name, password, belong_org from sys_usermanage"
							+ " where user_code = ?", new String[] { userCode.trim() }, 5);
			if (user == null)
				throw new RefusedException("Unknown user: " + userCode);
			if (!nvl(user[3]).equals(nvl(password)))
				throw new RefusedException("Wrong password for user " + userCode + ".");

			String[] book = firstRow(conn,
					"select chr_id, chr_code, chr_name, set_year, rg_code from ele_book_set"
							+ " where (chr_code = ? or chr_id = ?) and set_year = ? and is_deleted = 0",
					new String[] { set.trim(), set.trim(), year.trim() }, 5);
			if (book == null)
				throw new RefusedException("Unknown account set " + set + " in the year " + year + ".");

			String[] role = firstRow(conn, "select role_id from sys_user_role_rule where user_id = ?",
					new String[] { user[0] }, 1);
			String roleId = role == null ? null : role[0];

			Global.login(book[0], book[1], book[2], book[3], user[0], user[1], user[2], book[4], roleId);
			SessionUtil.getUserInfoContext().fill(book[0], book[3], user[0], user[1], roleId, book[4], user[4]);
		}
		finally
		{
			conn.close();
		}
	}

	/** The account sets that can be chosen at the login: code and name, by code. */
	public List listSets() throws SQLException
	{
		return rows("select distinct chr_code, chr_name from ele_book_set where is_deleted = 0 order by chr_code",
				new String[0], 2);
	}

	/** The years in which the set (by code) exists, the latest first. */
	public List listYears(String setCode) throws SQLException
	{
		List rows = rows("select distinct set_year from ele_book_set where chr_code = ? and is_deleted = 0"
				+ " order by set_year desc", new String[] { setCode }, 1);
		List years = new ArrayList();
		for (int i = 0; i < rows.size(); i++)
			years.add(((String[]) rows.get(i))[0]);
		return years;
	}

	private List rows(String sql, String[] args, int columns) throws SQLException
	{
		Connection conn = dataSource.getConnection();
		try
		{
			return query(conn, sql, args, columns, Integer.MAX_VALUE);
		}
		finally
		{
			conn.close();
		}
	}

	private static String[] firstRow(Connection conn, String sql, String[] args, int columns)
			throws SQLException
	{
		List rows = query(conn, sql, args, columns, 1);
		return rows.isEmpty() ? null : (String[]) rows.get(0);
	}

	private static List query(Connection conn, String sql, String[] args, int columns, int max)
			throws SQLException
	{
		List result = new ArrayList();
		PreparedStatement ps = conn.prepareStatement(sql);
		try
		{
			for (int i = 0; i < args.length; i++)
				ps.setString(i + 1, args[i]);
			ResultSet rs = ps.executeQuery();
			while (result.size() < max && rs.next())
			{
				String[] row = new String[columns];
				for (int c = 0; c < columns; c++)
					row[c] = rs.getString(c + 1);
				result.add(row);
			}
			rs.close();
		}
		finally
		{
			ps.close();
		}
		return result;
	}

	private static boolean isEmpty(String s)
	{
		return s == null || s.trim().length() == 0;
	}

	private static String nvl(String s)
	{
		return s == null ? "" : s;
	}
}
