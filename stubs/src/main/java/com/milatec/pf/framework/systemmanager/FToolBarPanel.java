/*
 * Stand-in for the platform's toolbar of a module panel: the platform's tool bar (the controls
 * added to it kept in order), from which a removed control also leaves the list.
 */
package com.milatec.pf.framework.systemmanager;

import java.awt.Component;

import com.milatec.pf.control.FToolBar;

public class FToolBarPanel extends FToolBar
{
	private static final long serialVersionUID = 1L;

	public void remove(Component c)
	{
		getSubControls().remove(c);
		super.remove(c);
		revalidate();
		repaint();
	}
}
