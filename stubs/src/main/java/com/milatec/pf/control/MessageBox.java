/*
 * Stand-in for the platform's modal message box. type: 0 warning, 1 error, 2 information;
 * buttons: 1 OK, 3 Yes/No (other values: OK/Cancel). After it closes, result tells the button:
 * 1 OK/Yes, 2 Cancel/No, 0 closed without a button. A detail text, when given, is shown under
 * the message.
 */
package com.milatec.pf.control;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import com.milatec.pf.util.Global;

public class MessageBox extends JDialog
{
	private static final long serialVersionUID = 1L;

	/** The button pressed: 1 OK/Yes, 2 Cancel/No, 0 none. */
	public int result = 0;

	public MessageBox(String message)
	{
		this(null, message, null, 2, 1);
	}

	public MessageBox(String message, int type, int buttons)
	{
		this(null, message, null, type, buttons);
	}

	public MessageBox(String message, String detail, int type, int buttons)
	{
		this(null, message, detail, type, buttons);
	}

	public MessageBox(Component owner, String message, int type, int buttons)
	{
		this(owner, message, null, type, buttons);
	}

	public MessageBox(Component owner, String message, String detail, int type, int buttons)
	{
		super(windowOf(owner), "提示", ModalityType.APPLICATION_MODAL);
		int messageType = type == 0 ? JOptionPane.WARNING_MESSAGE
				: type == 1 ? JOptionPane.ERROR_MESSAGE : JOptionPane.INFORMATION_MESSAGE;
		int optionType = buttons == 1 ? JOptionPane.DEFAULT_OPTION
				: buttons == 3 ? JOptionPane.YES_NO_OPTION : JOptionPane.OK_CANCEL_OPTION;
		Object shown = message;
		if (detail != null && !detail.equals(message))
		{
			JTextArea area = new JTextArea(detail, 6, 40);
			area.setEditable(false);
			shown = new Object[] { message, new JScrollPane(area) };
		}
		final JOptionPane pane = new JOptionPane(shown, messageType, optionType);
		pane.addPropertyChangeListener(JOptionPane.VALUE_PROPERTY, new java.beans.PropertyChangeListener()
		{
			public void propertyChange(java.beans.PropertyChangeEvent e)
			{
				if (isVisible() && e.getNewValue() != JOptionPane.UNINITIALIZED_VALUE)
				{
					Object v = e.getNewValue();
					int option = v instanceof Integer ? ((Integer) v).intValue() : JOptionPane.CLOSED_OPTION;
					result = option == JOptionPane.OK_OPTION ? 1 : option == JOptionPane.CLOSED_OPTION ? 0 : 2;
					setVisible(false);
					dispose();
				}
			}
		});
		setContentPane(pane);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setLocationRelativeTo(getOwner());
	}

	private static Window windowOf(Component owner)
	{
		if (owner instanceof Window)
		{
			return (Window) owner;
		}
		Window w = owner == null ? null : SwingUtilities.getWindowAncestor(owner);
		return w != null ? w : Global.mainFrame;
	}

	/** The button pressed (see result). */
	public int getResult()
	{
		return result;
	}

	/** Shows a message box of this type with an OK button over the owner (any object). */
	public static void msgBox(Object owner, String message, int type)
	{
		new MessageBox(owner instanceof Component ? (Component) owner : null, message, null, type, 1)
				.setVisible(true);
	}
}
