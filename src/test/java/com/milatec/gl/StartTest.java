/*
 * Runs the client launcher against a database named by a system property. It first tries a bad
 * password and a bad set and expects the login to be refused, then logs in properly, checks the
 * globals and opens each loaded menu entry. The credentials are the first user and account set in
 * the database, and they reach the launcher through gl.* system properties. Entries are opened on
 * the event thread while a background thread disposes every other window, and thrown or uncaught
 * errors are collected so that one failing entry does not stop the rest.
 */
package com.milatec.gl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.milatec.pf.framework.client.ClientFrame;
import com.milatec.pf.framework.client.ClientLogin;
import com.milatec.pf.framework.client.Launcher;
import com.milatec.pf.framework.client.MenuEntry;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.awt.Component;
import java.awt.Window;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** The start: the launcher logs in from the data, shows the menu, and every entry on it opens. */
public class StartTest
{
	private static String user, password, set, year;

	@BeforeClass
	public static void database() throws Exception
	{
		// An in-memory H2 database in Oracle mode is used unless a URL is given. DB_CLOSE_DELAY=-1
		// keeps it alive after the connection below is closed, so the launcher later sees the same
		// data.
		if (System.getProperty("gl.db.url") == null)
			System.setProperty("gl.db.url", "jdbc:h2:mem:start;MODE=Oracle;"
					+ "DEFAULT_NULL_ORDERING=HIGH;NON_KEYWORDS=DAY,MONTH,YEAR;DB_CLOSE_DELAY=-1");
		Connection conn = Launcher.openDatabase().getConnection();
		try
		{
			// Taking the first row by code means the tests pick the same user and set each time
			// for the same data.
			ResultSet rs = conn.createStatement().executeQuery(
					"select user_code, password from sys_usermanage order by user_code");
			assertTrue("data.sql has a user", rs.next());
			user = rs.getString(1);
			password = rs.getString(2);
			rs = conn.createStatement().executeQuery(
					"select chr_code, set_year from ele_book_set where is_deleted = 0 order by chr_code");
			assertTrue("data.sql has an account set", rs.next());
			set = rs.getString(1);
			year = rs.getString(2);
		}
		finally
		{
			conn.close();
		}
	}

	@Test
	public void wrongPasswordOrUnknownSetIsRefused() throws Exception
	{
		assertRefused(user, password + "x", set, year);
		// Each call changes one value from the good login: first the password, then the set code.
		assertRefused(user, password, set + "x", year);
	}

	private static void assertRefused(String user, String password, String set, String year) throws Exception
	{
		login(user, password, set, year);
		try
		{
			Launcher.start();
			// Reached only if start returns, which means the bad login was accepted.
			fail("the login was taken: " + user + "/" + password + " " + set + " " + year);
		}
		catch (ClientLogin.RefusedException expected)
		{
		}
		finally
		{
			// Only gl.user is cleared; the other properties are overwritten by the next login
			// call.
			System.clearProperty("gl.user");
		}
	}

	private static void login(String user, String password, String set, String year)
	{
		System.setProperty("gl.user", user);
		// System.setProperty rejects a null value, so a user without a password is passed as an
		// empty string.
		System.setProperty("gl.password", password == null ? "" : password);
		System.setProperty("gl.set", set);
		System.setProperty("gl.year", year);
	}

	@Test
	public void startsAndOpensEveryEntryOnTheMenu() throws Exception
	{
		login(user, password, set, year);
		final ClientFrame frame;
		try
		{
			frame = Launcher.start();
		}
		finally
		{
			System.clearProperty("gl.user");
		}
		// The launcher must have published the frame, year, user and ids both to the globals and
		// to the session context.
		assertEquals(frame, Global.mainFrame);
		assertEquals(year, Global.getSetYear());
		assertEquals(user, Global.user_code);
		assertEquals(Global.getSetId(), SessionUtil.getUserInfoContext().getSetID());
		assertEquals(Global.getUserId(), SessionUtil.getUserInfoContext().getUserID());

		List entries = frame.getAvailableEntries();
		assertFalse("no entry loads", entries.isEmpty());
		Set titles = new HashSet();
		JMenuBar bar = frame.getJMenuBar();
		// Collects "menu/item" titles to match against each entry's area and title. getItem gives
		// null for separators, and those are skipped.
		for (int m = 0; m < bar.getMenuCount(); m++)
		{
			JMenu menu = bar.getMenu(m);
			for (int i = 0; i < menu.getItemCount(); i++)
				if (menu.getItem(i) != null)
					titles.add(menu.getText() + "/" + menu.getItem(i).getText());
		}

		final List failures = new ArrayList();
		// The previous handler is kept so that the finally block can restore it.
		Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
		{
			public void uncaughtException(Thread t, Throwable e)
			{
				failures.add("uncaught in " + t.getName() + ": " + trace(e));
			}
		});
		// An entry may open a modal dialog that would block invokeAndWait; the closer disposes
		// such windows so that each open call returns.
		Thread closer = closeDialogsOf(frame);
		try
		{
			for (int i = 0; i < entries.size(); i++)
			{
				final MenuEntry entry = (MenuEntry) entries.get(i);
				assertTrue(entry.getTitle() + " is on the menu",
						titles.contains(entry.getArea() + "/" + entry.getTitle()));
				// Each open runs on the event thread while this thread waits, so entries open one
				// at a time.
				SwingUtilities.invokeAndWait(new Runnable()
				{
					public void run()
					{
						try
						{
							Component c = frame.open(entry);
							// A window is disposed; any other component is handed back to the
							// frame to close.
							if (c instanceof Window)
								((Window) c).dispose();
							else
								frame.closeModule(c);
						}
						catch (Throwable t)
						{
							// The error is recorded rather than thrown, so the remaining entries
							// are still opened.
							failures.add(entry + ": " + trace(t));
						}
					}
				});
			}
		}
		finally
		{
			// The closer is stopped and the old handler restored even when an assertion above
			// failed.
			closer.interrupt();
			Thread.setDefaultUncaughtExceptionHandler(old);
			SwingUtilities.invokeAndWait(new Runnable()
			{
				public void run()
				{
					frame.dispose();
				}
			});
		}
		// The message lists every failure at once.
		assertTrue(failures.size() + " entries failed to open:\n" + failures, failures.isEmpty());
	}

	/** Closes every window but the frame that an entry opens (its dialogs, its message boxes). */
	private static Thread closeDialogsOf(final Window frame)
	{
		Thread t = new Thread("close dialogs")
		{
			public void run()
			{
				// Polls every 100 ms and queues each dispose on the event thread, where Swing
				// objects must be touched.
				while (!isInterrupted())
				{
					Window[] windows = Window.getWindows();
					for (int i = 0; i < windows.length; i++)
					{
						final Window w = windows[i];
						if (w != frame && w.isShowing())
							SwingUtilities.invokeLater(new Runnable()
							{
								public void run()
								{
									w.dispose();
								}
							});
					}
					try
					{
						Thread.sleep(100);
					}
					catch (InterruptedException e)
					{
						// The interrupt normally arrives during sleep, which clears the flag, so
						// the loop has to end here instead of relying on isInterrupted.
						return;
					}
				}
			}
		};
		// As a daemon, it cannot keep the JVM running.
		t.setDaemon(true);
		t.start();
		return t;
	}

	/** The stack trace, each exception with its first frames. */
	private static String trace(Throwable t)
	{
		// Strips InvocationTargetException wrappers so that the trace starts at the exception
		// thrown inside the invoked code.
		while (t.getCause() != null && t instanceof java.lang.reflect.InvocationTargetException)
			t = t.getCause();
		StringWriter w = new StringWriter();
		t.printStackTrace(new PrintWriter(w));
		StringBuffer out = new StringBuffer();
		String[] lines = w.toString().split("\n");
		int frames = 0;
		for (int i = 0; i < lines.length; i++)
		{
			// Counts consecutive frame lines and resets on any other line, so each exception and
			// each cause keeps at most its first 8 frames. A 20-frame block, for example, is cut
			// to its header and 8 frames.
			frames = lines[i].startsWith("\tat ") ? frames + 1 : 0;
			if (frames <= 8)
				out.append(lines[i]).append('\n');
		}
		return out.toString();
	}
}
