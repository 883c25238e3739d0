/*
 * Part of the start (stand-in for the platform's client window): shows an error in a message box
 * with its cause and stack trace, and logs it.
 */
package com.milatec.pf.framework.client;

import java.awt.Component;
import java.awt.Dimension;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.log4j.Logger;

public class ErrorMessage
{
	private static final Logger LOG = Logger.getLogger(ErrorMessage.class);

	/** The exception that a reflective call wraps, or the throwable itself. */
	public static Throwable unwrap(Throwable t)
	{
		while (t instanceof InvocationTargetException && t.getCause() != null)
			t = t.getCause();
		return t;
	}

	public static void show(Component parent, String what, Throwable t)
	{
		t = unwrap(t);
		LOG.error(what + " failed", t);
		StringWriter trace = new StringWriter();
		t.printStackTrace(new PrintWriter(trace));
		JTextArea text = new JTextArea(trace.toString());
		text.setEditable(false);
		text.setCaretPosition(0);
		JScrollPane scroll = new JScrollPane(text);
		scroll.setPreferredSize(new Dimension(640, 240));
		Object[] message = { what + " failed: " + t, scroll };
		JOptionPane.showMessageDialog(parent, message, "Error", JOptionPane.ERROR_MESSAGE);
	}
}
