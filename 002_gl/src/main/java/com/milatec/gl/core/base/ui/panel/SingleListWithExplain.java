/*
 * Puts a SingleListOprPanel on the left of a horizontal split pane and a free-form explain area on
 * the right. Title, query components and page roller calls are forwarded to the inner list panel,
 * and the table field points at the inner panel's table. The inner panel is created without a
 * frame, so its own double-click listener finds no frame and does nothing. init therefore adds a
 * second listener that calls change on this panel's frame instead.
 */
package com.milatec.gl.core.base.ui.panel;

import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.gl.viewer.FListPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class SingleListWithExplain extends OperationPanel
{
	private static final long serialVersionUID = -543937255951014375L;

    private FListPanel table;

	private JPanel explainArea = new JPanel();

	private JSplitPane splitPane;
	
	private SingleListOprPanel singleListOprPanel;
	
	public SingleListWithExplain()
	{
		init();
	}

	public SingleListWithExplain(FramePanel framePanel)
	{
		super(framePanel);
		init();
	}

	private void init()
	{
		setLayout(new BorderLayout());
		explainArea.setLayout(new BorderLayout());
		
		setSplitPane(new JSplitPane());

		// With resize weight 0.75, if the pane grows by 100 pixels the list gets 75 and the
		// explain area 25.
		getSplitPane().setResizeWeight(0.75);
		getSplitPane().setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		add(getSplitPane(), BorderLayout.CENTER);

		// Created with the no-argument constructor, so the inner panel's getFramePanel stays null.
		setSingleListOprPanel(new SingleListOprPanel());
		
		getSplitPane().setLeftComponent(getSingleListOprPanel());
		
		// Must follow creation of the inner panel; the table field then shares the inner panel's
		// FListPanel.
		setTable(getSingleListOprPanel().getTable());
		
		getSplitPane().setRightComponent(getExplainArea());
		
		singleListOprPanel.getTitlePanel().addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				// Uses this panel's frame, not the inner panel's, which is null.
				if (e.getClickCount() == 2 && getFramePanel() != null)
				{
					getFramePanel().change();
				}				
			}
		});
		
		singleListOprPanel.getTitlePanel().setToolTipText("双击最大化本窗体");
	}
	
	public void setTable(FListPanel table)
	{
		this.table = table;
	}
	
	public FListPanel getTable()
	{
		return table;
	}

	public void setExplainArea(JPanel explainArea)
	{
		this.explainArea = explainArea;
	}

	public JPanel getExplainArea()
	{
		return explainArea;
	}

	public void addExplainPanel(Component com)
	{
		// Relies on the BorderLayout set in init; a panel installed through setExplainArea keeps
		// its own layout and is not placed in the split pane.
		explainArea.add(com, BorderLayout.CENTER);
	}

	public void setExplainPanelWidth(int width)
	{
		// Only the width matters here; the split pane uses it together with the resize weight.
		getExplainArea().setPreferredSize(new Dimension(width, 0));
	}

	public void hideExplainArea(boolean hidden)
	{
		getExplainArea().setVisible(!hidden);
		
		if (hidden)
		{
			// A divider size of 0 removes the gap left by the hidden explain area; showing it
			// again restores a 5-pixel divider.
			splitPane.setDividerSize(0);
		}
		else
		{
			splitPane.setDividerSize(5);
		}
	}

	public void setSplitPane(JSplitPane splitPane)
	{
		this.splitPane = splitPane;
	}

	public JSplitPane getSplitPane()
	{
		return splitPane;
	}
	
	public void setDividerLocation(int location)
	{
		// The location is an absolute pixel offset from the left edge.
		getSplitPane().setDividerLocation(location);
	}

	public void hidePageRoller(boolean hidden)
	{
		getSingleListOprPanel().hidePageRoller(hidden);
	}

	public void setSingleListOprPanel(SingleListOprPanel singleListOprPanel)
	{
		this.singleListOprPanel = singleListOprPanel;
	}

	public SingleListOprPanel getSingleListOprPanel()
	{
		return singleListOprPanel;
	}
	
	public Component getTitlePanel()
	{
		return singleListOprPanel.getTitlePanel();
	}

	public void setTitle(String title)
	{
		singleListOprPanel.setTitle(title);
	}

	public void addQueryComponent(Component cmdState)
	{
		singleListOprPanel.addQueryComponent(cmdState);		
	}

	public FPageRoller getPageRoller()
	{
		return singleListOprPanel.getPageRoller();
	}

	public void setPageRoller(FPageRoller pageSet)
	{
		singleListOprPanel.setPageRoller(pageSet);		
	}

}
