/*
 * Stand-in for the platform's client main window (Global.mainFrame): a menu of the module entries
 * by area, and the opened modules in tabs. A module panel is created, given its parameters,
 * initialised and shown in a tab; a plain panel is shown in a tab; a dialog is shown.
 */
package com.milatec.pf.framework.client;

import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import javax.servlet.ServletContext;

import org.springframework.web.context.ServletContextAware;

import org.apache.log4j.Logger;

public class ClientFrame extends JFrame
{
	private static final long serialVersionUID = 1L;

	private static final Logger LOG = Logger.getLogger(ClientFrame.class);

	private final JTabbedPane tabs = new JTabbedPane();

	/** The entries on the menu (their class loads), in menu order. */
	private final List available = new ArrayList();

	/** The entries left off the menu, each with the reason. */
	private final Map missing = new LinkedHashMap();

	public ClientFrame(List entries)
	{
		super("General ledger - " + Global.getSetCode() + " " + nvl(Global.getSetName()) + " - "
				+ Global.getSetYear());
		setJMenuBar(createMenuBar(entries));
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				closeAll();
			}
		});

		tabs.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				activate(tabs.getSelectedComponent());
			}
		});
		JLabel status = new JLabel("User " + Global.user_code + " " + nvl(Global.getUserName())
				+ "   Account set " + Global.getSetCode() + " " + nvl(Global.getSetName()) + "   Year "
				+ Global.getSetYear() + "   Region " + nvl(Global.getCurrRegion()));
		status.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
		getContentPane().add(tabs, BorderLayout.CENTER);
		getContentPane().add(status, BorderLayout.SOUTH);
		setSize(new Dimension(1200, 800));
		setLocationRelativeTo(null);
	}

	public List getAvailableEntries()
	{
		return available;
	}

	public Map getMissingEntries()
	{
		return missing;
	}

	public JTabbedPane getTabs()
	{
		return tabs;
	}

	private JMenuBar createMenuBar(List entries)
	{
		JMenuBar bar = new JMenuBar();

		JMenu system = new JMenu("System");
		JMenuItem close = new JMenuItem("Close module");
		close.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, InputEvent.CTRL_DOWN_MASK));
		close.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				Component c = tabs.getSelectedComponent();
				if (c != null)
					closeModule(c);
			}
		});
		JMenuItem exit = new JMenuItem("Exit");
		exit.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dispatchEvent(new WindowEvent(ClientFrame.this, WindowEvent.WINDOW_CLOSING));
			}
		});
		system.add(close);
		system.addSeparator();
		system.add(exit);
		bar.add(system);

		Map areas = new LinkedHashMap();
		for (Iterator it = entries.iterator(); it.hasNext();)
		{
			final MenuEntry entry = (MenuEntry) it.next();
			String reason = checkEntry(entry);
			if (reason != null)
			{
				missing.put(entry, reason);
				LOG.info("left off the menu: " + entry + ": " + reason);
				continue;
			}
			available.add(entry);
			JMenu area = (JMenu) areas.get(entry.getArea());
			if (area == null)
			{
				area = new JMenu(entry.getArea());
				areas.put(entry.getArea(), area);
				bar.add(area);
			}
			JMenuItem item = new JMenuItem(entry.getTitle());
			item.setToolTipText(entry.getModuleId());
			item.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					try
					{
						open(entry);
					}
					catch (Throwable t)
					{
						ErrorMessage.show(ClientFrame.this, "Opening " + entry.getTitle(), t);
					}
				}
			});
			area.add(item);
		}
		return bar;
	}

	/** Null when the entry's class loads and can be opened, else the reason. */
	static String checkEntry(MenuEntry entry)
	{
		Class c;
		try
		{
			c = Class.forName(entry.getClassName(), false, ClientFrame.class.getClassLoader());
		}
		catch (ClassNotFoundException e)
		{
			return "class not built";
		}
		catch (LinkageError e)
		{
			return "class does not load: " + e;
		}
		if (!Component.class.isAssignableFrom(c) || Modifier.isAbstract(c.getModifiers()))
			return "not a panel or dialog";
		try
		{
			c.getConstructor(new Class[0]);
		}
		catch (NoSuchMethodException e)
		{
			return "no public constructor without arguments";
		}
		catch (LinkageError e)
		{
			return "class does not load: " + e;
		}
		return null;
	}

	/**
	 * Opens the entry as the platform did and returns what it shows: the module panel or panel (in
	 * a new tab, selected) or the dialog. Errors are thrown to the caller.
	 */
	public Component open(MenuEntry entry) throws Exception
	{
		String job = (String) entry.getParameters().get("bean");
		if (job != null)
		{
			runJob(SessionUtil.getServerBean(job), (String) entry.getParameters().get("run"));
			return null;
		}
		Class c = Class.forName(entry.getClassName());
		Global.clientContext.setAttribute("module_id", entry.getModuleId());
		Object module = c.getConstructor(new Class[0]).newInstance(new Object[0]);

		if (module instanceof Window)
		{
			Window window = (Window) module;
			// Some dialogs show themselves in their constructor; the others are shown here.
			if (!window.isVisible())
			{
				if (window.getWidth() == 0 || window.getHeight() == 0)
					window.pack();
				if (window instanceof Dialog)
					window.setLocationRelativeTo(this);
				window.setVisible(true);
			}
			return window;
		}

		Component panel = (Component) module;
		if (panel instanceof FModulePanel)
			initModule((FModulePanel) panel, entry);
		addTab(entry.getTitle(), panel);
		return panel;
	}

	/**
	 * Runs a server job (a bean of gl-local.xml) once, as the server's scheduler did: a job that
	 * wants the web application's context gets one whose real path is the working folder.
	 */
	private void runJob(Object bean, String method) throws Exception
	{
		if (bean instanceof ServletContextAware)
		{
			final String root = new File("").getAbsolutePath() + File.separator;
			((ServletContextAware) bean).setServletContext((ServletContext) Proxy.newProxyInstance(
					getClass().getClassLoader(), new Class[] { ServletContext.class }, new InvocationHandler()
					{
						public Object invoke(Object proxy, Method m, Object[] args)
						{
							if (m.getName().equals("getRealPath"))
								return root;
							throw new UnsupportedOperationException(m.getName());
						}
					}));
		}
		bean.getClass().getMethod(method, new Class[0]).invoke(bean, new Object[0]);
		JOptionPane.showMessageDialog(this, method + " done.");
	}

	/** Gives the module panel its id and parameters and initialises it, in the platform's order. */
	private void initModule(FModulePanel panel, MenuEntry entry) throws Exception
	{
		panel.setModuleID(entry.getModuleId());
		panel.setTitle(entry.getTitle());
		for (Iterator it = entry.getParameters().entrySet().iterator(); it.hasNext();)
		{
			Map.Entry p = (Map.Entry) it.next();
			panel.setParameter((String) p.getKey(), (String) p.getValue());
		}
		// Panels on the display base class take "PayArg" through their own setter before initize().
		String payArg = (String) entry.getParameters().get("PayArg");
		if (payArg != null)
		{
			Method setPayArg = findMethod(panel.getClass(), "setPayArg", new Class[] { String.class });
			if (setPayArg != null)
				setPayArg.invoke(panel, new Object[] { payArg });
		}
		panel.initize();
	}

	private void addTab(String title, final Component panel)
	{
		tabs.addTab(title, panel);
		int index = tabs.indexOfComponent(panel);
		JPanel head = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
		head.setOpaque(false);
		head.add(new JLabel(title));
		JButton close = new JButton("x");
		close.setMargin(new java.awt.Insets(0, 3, 0, 3));
		close.setFocusable(false);
		close.setToolTipText("Close " + title);
		close.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				closeModule(panel);
			}
		});
		head.add(close);
		tabs.setTabComponentAt(index, head);
		// Selecting the tab activates the panel (the change listener).
		tabs.setSelectedIndex(index);
	}

	/** Tells the module panel of the selected tab that it is the active one. */
	private void activate(Component c)
	{
		if (c instanceof FModulePanel)
		{
			try
			{
				((FModulePanel) c).modulePanelActived();
			}
			catch (Throwable t)
			{
				ErrorMessage.show(this, "Activating the module", t);
			}
		}
	}

	/** Closes the module (its close() where it is a module panel) and removes its tab. */
	public void closeModule(Component c)
	{
		try
		{
			if (c instanceof FModulePanel)
				((FModulePanel) c).close();
		}
		catch (Throwable t)
		{
			ErrorMessage.show(this, "Closing the module", t);
		}
		int index = tabs.indexOfComponent(c);
		if (index >= 0)
			tabs.removeTabAt(index);
	}

	public void closeAll()
	{
		while (tabs.getTabCount() > 0)
			closeModule(tabs.getComponentAt(tabs.getTabCount() - 1));
	}

	private static Method findMethod(Class c, String name, Class[] types)
	{
		try
		{
			return c.getMethod(name, types);
		}
		catch (NoSuchMethodException e)
		{
			return null;
		}
	}

	private static String nvl(String s)
	{
		return s == null ? "" : s;
	}
}
