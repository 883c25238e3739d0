/*
 * Builds a BorderLayout container with a toolbar in the north and an OperationPanel list area in
 * the center. The constructor that takes a panel links that panel back to this frame before init
 * places it. The toolbar helpers always act on the toolbar currently held in the field. change is
 * an empty hook; FramePanelWithQuery overrides it.
 */
package com.milatec.gl.core.base.ui.panel;

import com.milatec.gl.core.base.action.CommonAction;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FToolBar;
import com.milatec.pf.framework.systemmanager.FToolBarPanel;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class FramePanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	private OperationPanel listArea = new OperationPanel();

	private FToolBar toolBar = new FToolBar();
	public FToolBar getToolBar() {
		return toolBar;
	}

	public void setToolBar(FToolBar toolBar) {
		this.toolBar = toolBar;
	}

	public FramePanel()
	{
		init();
	}
	
	public void addToolBarPanel(FToolBarPanel toolBar)
	{
		// Removes the old toolbar before adding the new one at NORTH; later addToolsButton and
		// addSeparator calls go to the new toolbar.
		remove(this.toolBar);
		this.toolBar = toolBar;
		(this.toolBar).setBorder(new TitledBorder(new EtchedBorder(
				EtchedBorder.RAISED)));
		add(this.toolBar, BorderLayout.NORTH);
		this.updateUI();
	}
	
	public FramePanel(OperationPanel panel)
	{
		panel.setFramePanel(this);
		// setListArea must come before init, because init adds whatever getListArea returns.
		setListArea(panel);
		init();
	}

	private void init()
	{
		setLayout(new BorderLayout());
		add(toolBar, BorderLayout.NORTH);
		add(getListArea(), BorderLayout.CENTER);
	}

	public void removeToolBar()
	{
		remove(toolBar);
	}

	public void addToolsButton(FButton button)
	{
		toolBar.addControl(button);
	}

	public void addToolsButton(FButton button, CommonAction action)
	{
		toolBar.addControl(button);
		button.addActionListener(action);
	}

	public void addSeparator()
	{
		toolBar.addControl(new FToolBar.FToolBarSeparator());
	}

	public void addListArea(Component com)
	{
		// A second component added at CENTER takes the place of the first in the layout.
		getListArea().setLayout(new BorderLayout());
		getListArea().add(com, BorderLayout.CENTER);
	}

	public void setListArea(OperationPanel listArea)
	{
		// Only swaps the field; the panel already added by init stays on screen.
		this.listArea = listArea;
	}

	public OperationPanel getListArea()
	{
		return listArea;
	}

	public void change()
	{

	}
}
