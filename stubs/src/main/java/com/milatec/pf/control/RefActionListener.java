/*
 * Stand-in for the platform's action listener bound to an owner object: an action calls the
 * owner's public actionPerformed(ActionEvent) when it has one (subclasses override it instead).
 */
package com.milatec.pf.control;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class RefActionListener implements ActionListener
{
	protected final Object owner;

	public RefActionListener(Object owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		RefMouseAdapter.forward(owner, "actionPerformed", ActionEvent.class, e);
	}
}
