/*
 * Stand-in for the platform's base of the modal dialogs in which an assist input picks its
 * values, one (or several when "check" is on).
 */
package com.milatec.pf.control.assist;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JDialog;

public abstract class AbstractAssistDialog extends JDialog
{
	private static final long serialVersionUID = 1L;

	private boolean check;

	protected AbstractAssistDialog()
	{
		setModal(true);
	}

	protected AbstractAssistDialog(Frame owner, String title, boolean check)
	{
		super(owner, title, true);
		this.check = check;
	}

	protected AbstractAssistDialog(Dialog owner, String title, boolean check)
	{
		super(owner, title, true);
		this.check = check;
	}

	/** True when several values can be checked. */
	public boolean isCheck()
	{
		return check;
	}

	public void setCheck(boolean check)
	{
		this.check = check;
	}
}
