/*
 * Stand-in for the platform's client program (the host): opens the database through the Spring
 * context (which creates it from db/schema.sql and db/data.sql when it is empty), logs in (the
 * login dialog, or the system properties gl.user, gl.password, gl.set, gl.year for a run without
 * the prompt), fills the client and server sessions and shows the main frame with the menu of the
 * module entries.
 *
 * The database is the one of the system property gl.db.url (by default a file under ./data/).
 */
package com.milatec.pf.framework.client;

import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;

import java.awt.GraphicsEnvironment;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import javax.sql.DataSource;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.springframework.beans.factory.BeanFactory;

public class Launcher
{
	/** The Spring file of the general ledger; its parent holds the database. */
	public static final String SPRING_FILE = "gl-local.xml";

	public static void main(String[] args) throws Exception
	{
		if (GraphicsEnvironment.isHeadless())
		{
			System.err.println("No display: start it under xvfb-run -a where there is none.");
			System.exit(2);
		}
		try
		{
			ClientFrame frame = start();
			if (frame == null)
				System.exit(0);
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		}
		catch (ClientLogin.RefusedException e)
		{
			System.err.println("Login refused: " + e.getMessage());
			JOptionPane.showMessageDialog(null, e.getMessage(), "Login refused", JOptionPane.WARNING_MESSAGE);
			System.exit(1);
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			ErrorMessage.show(null, "Starting the general ledger", t);
			System.exit(1);
		}
	}

	/**
	 * Opens the database, logs in (by the system properties gl.user, gl.password, gl.set, gl.year
	 * where gl.user is set, else by the login dialog) and shows the main frame. Null when the
	 * login dialog is cancelled.
	 */
	public static ClientFrame start() throws Exception
	{
		ClientLogin login = new ClientLogin(openDatabase());
		if (System.getProperty("gl.user") != null)
			login.login(System.getProperty("gl.user"), System.getProperty("gl.password"),
					System.getProperty("gl.set"), System.getProperty("gl.year"));
		else if (!promptLogin(login))
			return null;
		return showFrame(MenuEntry.load());
	}

	/** The database, from the Spring context; created from the shipped scripts when empty. */
	public static DataSource openDatabase()
	{
		BeanFactory factory = BeanFactoryUtil.getSpringBeanFactory(SPRING_FILE);
		return (DataSource) factory.getBean("dataSource");
	}

	private static boolean promptLogin(final ClientLogin login) throws Exception
	{
		final boolean[] result = new boolean[1];
		runOnEdt(new Task()
		{
			public void run() throws Exception
			{
				result[0] = new LoginDialog(login).showLogin();
			}
		});
		return result[0];
	}

	/** Shows the main frame (Global.mainFrame) with the menu of the entries that load. */
	public static ClientFrame showFrame(final List entries) throws Exception
	{
		final ClientFrame[] frame = new ClientFrame[1];
		runOnEdt(new Task()
		{
			public void run()
			{
				frame[0] = new ClientFrame(entries);
				Global.mainFrame = frame[0];
				frame[0].setVisible(true);
			}
		});
		return frame[0];
	}

	interface Task
	{
		void run() throws Exception;
	}

	/** Runs the task on the event thread and waits for it; its exception is thrown here. */
	static void runOnEdt(final Task task) throws Exception
	{
		final Exception[] failure = new Exception[1];
		Runnable r = new Runnable()
		{
			public void run()
			{
				try
				{
					task.run();
				}
				catch (Exception e)
				{
					failure[0] = e;
				}
			}
		};
		if (SwingUtilities.isEventDispatchThread())
			r.run();
		else
		{
			try
			{
				SwingUtilities.invokeAndWait(r);
			}
			catch (InvocationTargetException e)
			{
				throw new RuntimeException(e.getCause());
			}
		}
		if (failure[0] != null)
			throw failure[0];
	}
}
