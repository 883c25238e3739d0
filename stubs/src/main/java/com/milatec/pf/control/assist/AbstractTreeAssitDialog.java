/*
 * Stand-in for the platform's base of the assist dialogs that pick from a tree and close with
 * their OK button.
 */
package com.milatec.pf.control.assist;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JButton;

public abstract class AbstractTreeAssitDialog extends AbstractAssistDialog
{
	private static final long serialVersionUID = 1L;

	protected JButton btOK = new JButton("确定");

	protected AbstractTreeAssitDialog()
	{
	}

	protected AbstractTreeAssitDialog(Frame owner, String title, boolean check)
	{
		super(owner, title, check);
	}

	protected AbstractTreeAssitDialog(Dialog owner, String title, boolean check)
	{
		super(owner, title, check);
	}

	public JButton getBtOK()
	{
		return btOK;
	}
}
