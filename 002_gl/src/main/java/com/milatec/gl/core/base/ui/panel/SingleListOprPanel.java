/*
 * Builds a single list view: a 30-pixel title strip at the top and an FListPanel table filling the
 * rest. The page roller sits at the strip's east side. leftPanel at the west holds the title label
 * followed by any query components. Double-clicking the strip calls change on the owning frame,
 * for example to toggle FramePanelWithQuery's query area. Table properties can be read and written
 * by name through BeanUtils. Buttons added through addBudgetQueryButton go into rightPanel, which
 * this class does not place in the strip.
 */
package com.milatec.gl.core.base.ui.panel;

import com.milatec.gl.core.base.exception.BaseException;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.beanutils.BeanUtils;

public class SingleListOprPanel  extends OperationPanel
{
	private static final long serialVersionUID = -8825550123437011966L;

	private FListPanel table = new FListPanel();

	private FPageRoller pageRoller = new FPageRoller();//分页面板

	JPanel titlePanel = new JPanel();

	JPanel leftPanel = new JPanel();

    JPanel rightPanel = new JPanel();

	JLabel titleLable = new JLabel();

	public SingleListOprPanel()
	{
		init();
	}

	public SingleListOprPanel(FramePanel framePanel)
	{
		// super sets the frame first; the superclass's private init is empty, so only this class's
		// init builds the layout.
		super(framePanel);
		init();
	}

	private void init()
	{
		setLayout(new BorderLayout());
		add(titlePanel, BorderLayout.NORTH);
		// The width of 0 is ignored because NORTH stretches to full width; only the height of 30
		// matters.
		titlePanel.setPreferredSize(new Dimension(0, 30));
		add(getTable(), BorderLayout.CENTER);

		// In the EAST region the width of 360 is used and the height follows the strip.
		pageRoller.setPreferredSize(new Dimension(360, 28));

		titlePanel.setLayout(new BorderLayout());
		titlePanel.add(pageRoller, BorderLayout.EAST);
		titlePanel.add(leftPanel, BorderLayout.WEST);

		FlowLayout layout = new FlowLayout();
		layout.setHgap(2);
		layout.setAlignment(FlowLayout.LEFT);
		leftPanel.setLayout(layout);
		leftPanel.add(titleLable);

		titlePanel.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() == 2)
				{
					// The frame is looked up at click time, so a frame set after construction
					// still receives the double-click; without one the click does nothing.
					if (getFramePanel() != null)
					{
						getFramePanel().change();
					}
				}
			}
		});

		titlePanel.setToolTipText("双击最大化本窗体");
	}

	public void hidePageRoller(boolean hidden)
	{		
		pageRoller.setVisible(!hidden);			
	}

	public void setTitle(String title)
	{
		titleLable.setText(title);
	}

	public void addQueryComponent(Component com)
	{
		leftPanel.add(com);
	}

	public void removeQueryComponent(Component com)
	{
		leftPanel.remove(com);
	}

	public JPanel getQueryComponent()
	{
		return leftPanel;
	}

    //===============添加一个预算查询按键======================================================

   public void addBudgetQueryButton(Component com)
    {
        rightPanel.add(com);
    }

   public void removeBudgetQueryButton(Component com)
   {
       rightPanel.remove(com);
   }

   public JPanel getBudgetQueryButton()
    {
      return rightPanel;
    }

	public void setTableProperty(String name, Object value)
	{
		try
		{
			// Unlike getTableProperty, failures are only logged and printed; the method returns
			// normally, so the caller cannot tell that the value was not set.
			BeanUtils.setProperty(getTable(), name, value);
		}
		catch (IllegalAccessException e)
		{
            LogClient.error(e.getMessage());
			e.printStackTrace();
		}
		catch (InvocationTargetException e)
		{
            LogClient.error(e.getMessage());
			e.printStackTrace();
		}
	}

	public Object getTableProperty(String name)
	{
		try
		{
			// BeanUtils returns the property in String form. An unknown name surfaces as
			// NoSuchMethodException and, like the other failures, is logged and rethrown as
			// BaseException.
			return BeanUtils.getProperty(getTable(), name);
		}
		catch (IllegalAccessException e)
		{			
			LogClient.error(e.getMessage());
			throw new BaseException(e.getCause());
		}
		catch (InvocationTargetException e)
		{
			LogClient.error(e.getMessage());
			throw new BaseException(e.getCause());
		}
		catch (NoSuchMethodException e)
		{
			LogClient.error(e.getMessage());
			throw new BaseException(e.getCause());
		}
	}

	public void setTable(FListPanel table)
	{
		// Only swaps the field: the table already added at CENTER stays on screen, while getTable
		// and the property methods use the new one.
		this.table = table;
	}

	public FListPanel getTable()
	{
		return table;
	}
	
	public JPanel getTitlePanel()
	{
		return titlePanel;
	}

	public void setTitlePanel(JPanel titlePanel)
	{
		// The old title panel stays in the layout and keeps the double-click listener; the new one
		// gets neither.
		this.titlePanel = titlePanel;
	}

    @ Override
	public void change()
	{

	}

	public FPageRoller getPageRoller()
	{
		return pageRoller;
	}

	public void setPageRoller(FPageRoller pageRoller)
	{
		// hidePageRoller then acts on the new roller, not the one shown in the title strip.
		this.pageRoller = pageRoller;
	}

	public JPanel getRightPanel()
	{
		return rightPanel;
	}

	public void setRightPanel(JPanel rightPanel)
	{
		this.rightPanel = rightPanel;
	}



}
