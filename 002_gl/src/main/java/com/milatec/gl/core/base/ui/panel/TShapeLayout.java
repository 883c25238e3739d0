/*
 * Lays out a toolbar at the top and, below it, a horizontal split pane with a left and a right
 * panel. Both panels use BorderLayout, so added components fill the panel's center. The split
 * starts with resize weight 0.4, and setSplitPaneResizeWeight can change it.
 */
package com.milatec.gl.core.base.ui.panel;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FToolBar;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * T形布局：上方为工具栏，下方为左右分割的两个面板。
 */
public class TShapeLayout extends JPanel
{
	/**
	* @Field: serialVersionUID -- 描述一个对象序列化和反序列化兼容的版本号
	*/
	private static final long serialVersionUID = 8563172141712093912L;
	
	private FToolBar toolBar=new FToolBar();
	private JPanel panelWest=new JPanel(new BorderLayout());
	private JPanel panelCenter=new JPanel(new BorderLayout());
	private JSplitPane splitPane;
	
	public TShapeLayout()
	{
		this.setLayout(new BorderLayout());
		this.add(toolBar,BorderLayout.PAGE_START );
		
		splitPane=new JSplitPane();
		// With weight 0.4, 40 of each 100 extra pixels go to the left panel and 60 to the right.
		splitPane.setResizeWeight(0.4);
		splitPane.setLeftComponent(panelWest);
		splitPane.setRightComponent(panelCenter);
		this.add(splitPane,BorderLayout.CENTER);
		
	}
	public void setSplitPaneResizeWeight(double num)
	{
		splitPane.setResizeWeight(num);		
	}
	
	public void addButtonToToolBar(FButton fb)
	{
		toolBar.addControl(fb);
	}
	
	public JPanel getLeftPanel()
	{
		return this.panelWest;
	}
	
	public void addComponentToLeft(Component component)
	{
		// Without a constraint the component goes to CENTER, so a second call replaces the first
		// in the layout; the same holds for addComponentToRight.
		panelWest.add(component);
	}
	
	public void addComponentToRight(Component component)
	{
		panelCenter.add(component);
	}
	
	public void addSeperatorToToolBar()
	{
		toolBar.addSeparator();
	}

}
