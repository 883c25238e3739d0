/*
 * Stand-in for the platform's dialog.
 */
package com.milatec.pf.control;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JDialog;

public class FDialog extends JDialog
{
	private static final long serialVersionUID = 1L;

	public FDialog(Frame owner)
	{
		super(owner);
	}

	public FDialog(Frame owner, boolean modal)
	{
		super(owner, modal);
	}

	public FDialog(Frame owner, String title, boolean modal)
	{
		super(owner, title, modal);
	}

	public FDialog(Dialog owner)
	{
		super(owner);
	}
}
