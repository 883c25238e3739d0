/*
 * Stand-in for the platform's helper that runs a long task: it starts the task (when not yet
 * started) and keeps the owner window's wait cursor on until the task ends.
 */
package com.milatec.pf.util;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.SwingUtilities;

public class MultiThreadHelp extends Thread
{
	private final Component owner;

	private final Thread task;

	public MultiThreadHelp(Component owner, Thread task)
	{
		this.owner = owner;
		this.task = task;
		setDaemon(true);
	}

	public void run()
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try
		{
			if (task.getState() == Thread.State.NEW)
				task.start();
			task.join();
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
		finally
		{
			setCursor(Cursor.getDefaultCursor());
		}
	}

	private void setCursor(final Cursor cursor)
	{
		if (owner == null)
			return;
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				owner.setCursor(cursor);
			}
		});
	}
}
