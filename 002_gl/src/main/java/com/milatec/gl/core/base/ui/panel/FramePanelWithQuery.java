/*
 * Inserts a query area above the list. FramePanel's constructor first fills its own list area;
 * this class's init then turns that area into an outer container holding a vertical split pane.
 * The top of the split is queryAllArea, which holds the quick-query panel in its center and the
 * static query panel at its south. The bottom is this class's own listArea, which is the panel
 * passed to the constructor. change shows or hides the whole query area. The static panel starts
 * only 2 pixels high until a caller sets a height.
 */
package com.milatec.gl.core.base.ui.panel;

import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FSplitPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class FramePanelWithQuery extends FramePanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * Shadows the listArea field of FramePanel: this field is the split pane's bottom, while the
	 * inherited one is the outer container.
	 */
	private OperationPanel listArea = new OperationPanel();//分录表格（主面板）所在的容器

    private JPanel queryAllArea = new JPanel();//查询面板 = 快速查询面板 + 静态查询面板 （通过布局隐藏或显示两个面板）

    private JPanel mainQueryArea = new JPanel();//顶端快速查询栏面板

    private JPanel staticQueryArea = new JPanel();//底端静态查询面板

    private FlowLayout staticQueryAreaLayout = new FlowLayout();

    private FSplitPane splitPane;

    public FramePanelWithQuery()
    {
        // init must run here and not from FramePanel's constructor, because the panels and layout
        // fields are only assigned after the superclass constructor finishes.
        init();
    }

    public FramePanelWithQuery(OperationPanel panel)
    {
        panel.setFramePanel(this);
        this.listArea = panel;
        init();
    }

    private void init()
    {
        super.getListArea().setLayout(new BorderLayout());//设置外层容器的布局

        splitPane=new FSplitPane();
        splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);//上下分割
        splitPane.setTopComponent(getQueryAllArea());
        // Must use this class's listArea field; the inherited list area is the container holding
        // the split pane itself.
        splitPane.setBottomComponent(this.listArea);
        splitPane.setDividerLocation(0.2);
        splitPane.setDividerSize(10);
        
        super.getListArea().add(splitPane ,BorderLayout.CENTER);

        mainQueryArea.setLayout(new BorderLayout());

        staticQueryAreaLayout.setAlignment(FlowLayout.LEFT);
        staticQueryArea.setLayout(staticQueryAreaLayout);

        queryAllArea.setLayout(new BorderLayout());
	    queryAllArea.add(mainQueryArea, BorderLayout.CENTER);
	    queryAllArea.add(staticQueryArea, BorderLayout.SOUTH);

	    // Keeps the static query strip almost collapsed; the width of 0 has no effect because the
	    // BorderLayout south region stretches to full width.
	    setStaticQueryAreaHeight(2);
    }

    public void setStaticQueryAreaLayoutHgap(int hgap)
    {
        staticQueryAreaLayout.setHgap(hgap);
    }

    public void addStaticQuery(Component com)
    {
        staticQueryArea.add(com);
    }

    public void setStaticQueryTitle(String title)
    {
        staticQueryArea.setBorder(new TitledBorder(new EtchedBorder(
                EtchedBorder.LOWERED), title));
    }

    public void setMainQueryTitle(String title)
    {
        mainQueryArea.setBorder(new TitledBorder(new EtchedBorder(
                EtchedBorder.LOWERED), title));
    }

    public void addListArea(Component com)
    {
        // Overrides FramePanel.addListArea so content goes into the split pane's bottom; the
        // inherited version would replace the split pane in the outer container's CENTER.
        listArea.setLayout(new BorderLayout());
        listArea.add(com, BorderLayout.CENTER);
    }

    public void addMainQueryArea(Component com)
    {
        mainQueryArea.setLayout(new BorderLayout());
        // A second call replaces the earlier component at CENTER.
        mainQueryArea.add(com, BorderLayout.CENTER);
    }

    public void setMainQueryAreaColor(Color color)
    {
        mainQueryArea.setBackground(color);
    }

    public void hideQueryArea(boolean hidden)
    {
        // hidden=true hides the panel and hidden=false shows it; the same convention applies to
        // the two methods below.
        queryAllArea.setVisible(!hidden);

        this.repaint();
    }

    public void hideMainQueryArea(boolean hidden)
    {
        mainQueryArea.setVisible(!hidden);

        this.repaint();
    }

    public void hideStaticQueryArea(boolean hidden)
    {
        staticQueryArea.setVisible(!hidden);

        this.repaint();
    }

    public void setQueryAllAreaHeight(int height)
    {
        getQueryAllArea().setPreferredSize(new Dimension(0, height));
    }

    public void setMainQueryAreaHeight(int height)
    {
        mainQueryArea.setPreferredSize(new Dimension(0, height));
    }

    public void setStaticQueryAreaHeight(int height)
    {
        staticQueryArea.setPreferredSize(new Dimension(0, height));
    }

    public void change()
    {
        // Flips the current visibility, so two calls restore the original state.
        if (getQueryAllArea().isVisible())
        {
            hideQueryArea(true);
        }
        else
        {
            hideQueryArea(false);
        }
    }

    //=============================返回对象设置get/set==================================================

    public void setQueryAllArea(JPanel queryArea)
    {
        // Only swaps the field: the split pane keeps its original top component, but change and
        // hideQueryArea then act on the new panel.
        this.queryAllArea = queryArea;
    }

    public JPanel getQueryAllArea()
    {
        return queryAllArea;
    }

    public void setMainQueryArea(FPanel mainQueryArea)
    {
        // Adds the given panel into the existing quick-query panel, at CENTER by BorderLayout
        // default, rather than replacing the field.
        this.mainQueryArea.add(mainQueryArea);
    }

    public JPanel getMainQueryArea()
    {
        return mainQueryArea;
    }

    public void setStaticQueryArea(JPanel staticQueryArea)
    {
        // Switches the static panel from its FlowLayout to BorderLayout, so
        // setStaticQueryAreaLayoutHgap no longer affects it.
        this.staticQueryArea.setLayout(new BorderLayout());
        this.staticQueryArea.add(staticQueryArea,BorderLayout.CENTER);
    }

    public JPanel getStaticQueryArea()
    {
        return staticQueryArea;
    }

	public FSplitPane getSplitPane()
	{
		return splitPane;
	}


}
