/*
 * Stand-in for the platform's toolbar action of a module panel: a Swing action that knows the
 * module panel it works on, its name, icon and action type (the operation code that the module's
 * toolbar configuration gives it).
 */
package com.milatec.pf.framework.systemmanager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public abstract class CommonAction extends AbstractAction
{
	private static final long serialVersionUID = 1L;

	private FModulePanel modulePanel;

	private String actionType;

	public CommonAction()
	{
		super();
	}

	public CommonAction(String name, Icon icon)
	{
		super(name, icon);
	}

	public CommonAction(FModulePanel modulePanel)
	{
		this.modulePanel = modulePanel;
	}

	public CommonAction(FModulePanel modulePanel, String name)
	{
		super(name);
		this.modulePanel = modulePanel;
	}

	public CommonAction(FModulePanel modulePanel, String name, Icon icon)
	{
		super(name, icon);
		this.modulePanel = modulePanel;
	}

	public FModulePanel getModulePanel()
	{
		return modulePanel;
	}

	public void setModulePanel(FModulePanel modulePanel)
	{
		this.modulePanel = modulePanel;
	}

	public String getActionType()
	{
		return actionType;
	}

	public void setActionType(String actionType)
	{
		this.actionType = actionType;
	}

	/** Subclasses do the work; they call this first. */
	public void actionPerformed(ActionEvent e)
	{
	}
}
