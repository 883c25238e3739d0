/*
 * Stand-in for the platform's module panel: the base of the screens that the client window opens
 * from its menu. It holds the parameters the menu entry gives (getParameter, e.g. "PayArg",
 * "accType"), the module id, the toolbar (createToolBar puts the module's configured actions on
 * it, from toolbar.txt beside this class; the panel shows it on top unless placed elsewhere), the
 * status box, the popup menu of the toolbar's actions on a table, and the hooks that the client
 * window calls (initize, modulePanelActived, close).
 */
package com.milatec.pf.framework.systemmanager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.LayoutManager;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.table.FTable;

public class FModulePanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	/** The toolbar configuration: module class|title|action class|icon|action type. */
	private static final String TOOLBAR_CONFIG = "toolbar.txt";

	private static final String STATUS_CONFIG = "status.txt";

	private final Map parameters = new HashMap();

	private String moduleID;

	private String title;

	private FToolBarPanel toolbarPanel;

	private FComboBox statusCbx;

	private final List actions = new ArrayList();

	private JPopupMenu popupMenu;

	public FModulePanel()
	{
		super(new BorderLayout());
	}

	public FModulePanel(LayoutManager layout)
	{
		super(layout);
	}

	public String getParameter(String name)
	{
		return (String) parameters.get(name);
	}

	public void setParameter(String name, String value)
	{
		parameters.put(name, value);
	}

	public String getModuleID()
	{
		return moduleID;
	}

	public void setModuleID(String moduleID)
	{
		this.moduleID = moduleID;
	}

	public FToolBarPanel getToolbarPanel()
	{
		if (toolbarPanel == null)
		{
			toolbarPanel = new FToolBarPanel();
		}
		return toolbarPanel;
	}

	public void setToolbarPanel(FToolBarPanel toolbarPanel)
	{
		this.toolbarPanel = toolbarPanel;
	}

	/** The actions that createToolBar put on the toolbar. */
	public List getActions()
	{
		return actions;
	}

	/**
	 * Puts a button for each action configured for this module (or the nearest module class it
	 * extends) on the toolbar, then the status box.
	 */
	public FToolBarPanel createToolBar() throws Exception
	{
		FToolBarPanel bar = getToolbarPanel();
		List entries = configEntries(TOOLBAR_CONFIG, getClass());
		for (int i = 0; i < entries.size(); i++)
		{
			String[] e = (String[]) entries.get(i);
			CommonAction action = (CommonAction) Class.forName(e[2]).newInstance();
			action.setModulePanel(this);
			action.putValue(Action.NAME, e[1]);
			action.setActionType(e.length > 4 && e[4].length() > 0 ? e[4] : null);
			actions.add(action);
			FButton button = new FButton();
			button.setText(e[1]);
			if (e.length > 3 && e[3].length() > 0)
			{
				button.setIcon(e[3]);
			}
			button.addActionListener(action);
			bar.addControl(button);
		}
		if (statusCbx != null && statusCbx.getParent() == null)
		{
			bar.add(Box.createHorizontalGlue());
			bar.add(statusCbx);
		}
		return bar;
	}

	/** Shows the toolbar on top of the panel when the panel has not placed it elsewhere. */
	public void addNotify()
	{
		super.addNotify();
		FToolBarPanel bar = toolbarPanel;
		if (bar != null && bar.getParent() == null && bar.getComponentCount() > 0 && getLayout() instanceof BorderLayout)
		{
			BorderLayout l = (BorderLayout) getLayout();
			if (l.getLayoutComponent(BorderLayout.NORTH) == null && l.getLayoutComponent(BorderLayout.PAGE_START) == null)
			{
				add(bar, BorderLayout.NORTH);
			}
		}
	}

	private static List configEntries(String file, Class c)
	{
		List all = new ArrayList();
		try
		{
			InputStream in = FModulePanel.class.getResourceAsStream(file);
			if (in != null)
			{
				BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
				String line;
				while ((line = r.readLine()) != null)
				{
					line = line.trim();
					if (line.length() > 0 && !line.startsWith("#"))
					{
						all.add(line.split("\\|", -1));
					}
				}
				r.close();
			}
		}
		catch (java.io.IOException e)
		{
			throw new IllegalStateException(file + " unreadable", e);
		}
		for (Class k = c; k != null && k != FModulePanel.class; k = k.getSuperclass())
		{
			List l = new ArrayList();
			for (int i = 0; i < all.size(); i++)
			{
				String[] e = (String[]) all.get(i);
				if (e.length >= 2 && e[0].equals(k.getName()))
				{
					l.add(e);
				}
			}
			if (!l.isEmpty())
			{
				return l;
			}
		}
		return new ArrayList();
	}

	/** The box of states (e.g. of bills); the toolbar shows it at its right end unless it is shown elsewhere. */
	/** The status box; an empty one gets the module's statuses from status.txt, the first chosen. */
	public void setStatusCbx(FComboBox statusCbx)
	{
		this.statusCbx = statusCbx;
		List statuses = configEntries(STATUS_CONFIG, getClass());
		if (statusCbx != null && statusCbx.getItemsCount() == 0 && !statuses.isEmpty())
		{
			statusCbx.setRefModel(((String[]) statuses.get(0))[1]);
		}
	}

	public FComboBox getStatusCbx()
	{
		return statusCbx;
	}

	/** A popup menu of the toolbar's actions. */
	public JPopupMenu createPopupMenu() throws Exception
	{
		popupMenu = new JPopupMenu();
		for (int i = 0; i < actions.size(); i++)
		{
			popupMenu.add((Action) actions.get(i));
		}
		return popupMenu;
	}

	/** Shows the popup menu on a right click in the table's rows. */
	public void addPopMenuListener(FTable table)
	{
		table.addTableBodyMouseListener(new MouseAdapter()
		{
			public void mouseReleased(MouseEvent e)
			{
				if (e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3)
				{
					if (popupMenu != null && popupMenu.getComponentCount() > 0)
					{
						popupMenu.show((Component) e.getSource(), e.getX(), e.getY());
					}
				}
			}
		});
	}

	/** The id of one of the module's views; the module id, the view type and its order. */
	public String getUiID(String viewType, int dispOrder)
	{
		return moduleID + "_" + viewType + "_" + dispOrder;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	/** Called by the client window after the id and parameters are given: builds the panel. */
	public void initize()
	{
	}

	/** Called by the client window when this panel becomes the shown one. */
	public void modulePanelActived()
	{
	}

	/** Called by the client window when the module is closed. */
	public void close()
	{
	}
}
