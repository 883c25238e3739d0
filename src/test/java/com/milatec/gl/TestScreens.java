/*
 * Finds things on an open Swing screen and clears away pop-ups for the screen tests. node()
 * searches a tree breadth-first for the node whose ElementTreeDTO has a given code. button() walks
 * a container depth-first for the first button whose tooltip starts with a prefix. closeDialogs()
 * starts a background thread that disposes other windows until it is interrupted. Both finders
 * return null when nothing matches.
 */
package com.milatec.gl;

import com.milatec.gl.core.util.tree.ElementTreeDTO;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

/** What the screen tests do to a screen: find its nodes and buttons, close the dialogs it shows. */
public class TestScreens
{
	public static DefaultMutableTreeNode node(DefaultMutableTreeNode parent, String code)
	{
		// The enumeration begins with parent itself and goes level by level, so parent can match
		// and a shallower node wins over a deeper one with the same code; code must not be null.
		Enumeration e = parent.breadthFirstEnumeration();
		while (e.hasMoreElements())
		{
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
			if (n.getUserObject() instanceof ElementTreeDTO && code.equals(((ElementTreeDTO) n.getUserObject()).getCode()))
				return n;
		}
		return null;
	}

	public static AbstractButton button(Container c, String tip)
	{
		Component[] cs = c.getComponents();
		for (int i = 0; i < cs.length; i++)
		{
			if (cs[i] instanceof AbstractButton && ((AbstractButton) cs[i]).getToolTipText() != null
					&& ((AbstractButton) cs[i]).getToolTipText().startsWith(tip))
				return (AbstractButton) cs[i];
			// Checked after the button test, so a component is matched before its children; every
			// Swing component is a Container, so the search descends into each of them.
			if (cs[i] instanceof Container)
			{
				AbstractButton b = button((Container) cs[i], tip);
				if (b != null)
					return b;
			}
		}
		return null;
	}

	/** Closes the message boxes and the progress dialog that the query shows. */
	public static Thread closeDialogs(final Window keep)
	{
		Thread t = new Thread("close dialogs")
		{
			public void run()
			{
				while (!isInterrupted())
				{
					Window[] windows = Window.getWindows();
					for (int i = 0; i < windows.length; i++)
					{
						final Window w = windows[i];
						// Disposal is queued on the event thread rather than done here; a window
						// still showing on the next pass, 200 ms later, is queued again.
						if (w != keep && w.isShowing())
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
						Thread.sleep(200);
					}
					catch (InterruptedException e)
					{
						return;
					}
				}
			}
		};
		// A daemon thread does not keep the JVM alive if a test ends without interrupting it; an
		// interrupt during the sleep ends run() through the catch.
		t.setDaemon(true);
		t.start();
		return t;
	}
}
