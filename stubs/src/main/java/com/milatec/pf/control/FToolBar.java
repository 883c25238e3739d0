/*
 * Stand-in for the platform's tool bar: it keeps the controls added to it, in order.
 */
package com.milatec.pf.control;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JToolBar;

public class FToolBar extends JToolBar
{
	private static final long serialVersionUID = 1L;

	private final List subControls = new ArrayList();

	public FToolBar()
	{
		setFloatable(false);
	}

	public void addControl(JComponent control)
	{
		subControls.add(control);
		add(control);
	}

	/** The controls added, in order. */
	public List getSubControls()
	{
		return subControls;
	}

	/** A separator that can be added as a control. */
	public static class FToolBarSeparator extends JToolBar.Separator
	{
		private static final long serialVersionUID = 1L;
	}
}
