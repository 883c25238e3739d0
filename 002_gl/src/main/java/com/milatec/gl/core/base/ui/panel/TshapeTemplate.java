/*
 * Builds a reusable panel with a toolbar across the top and a horizontal split pane below it,
 * whose left and right contents come from the subclass through getLeftPane and getRightPane. The
 * constructor builds the whole layout, and getPanel hands back the root panel for embedding.
 * Toolbar buttons come from getButtons and share one listener. That listener matches each button's
 * action command against fixed labels and calls the matching handler inherited from
 * ToolBarActions. Each sub-panel is created once by its getter and cached in a field.
 */
package com.milatec.gl.core.base.ui.panel;

import com.milatec.gl.core.base.action.ToolBarActions;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FToolBar;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * 功能描述：T形布局的模板
 */

public abstract class TshapeTemplate extends ToolBarActions {
	List listeners = null;

	private JSplitPane sp = new JSplitPane();

	private JPanel mainPanel = new JPanel();

	private JLabel titleLabel = null;

	private JPanel titlePanel = null;

	private JPanel centrePanel = null;

	private JPanel typeSelectionPanel = null;

	private JPanel rightPanel = null;

	private FToolBar northPanel = null;

	/**
	 * Separator between the label and the icon file name in the command strings that
	 * ActionListeners matches against.
	 */
	private static final String SEPERATOR = "/";

	/**
	 * All layout is built here, so getButtons, getLeftPane and getRightPane run during this
	 * constructor, before any subclass field initializers; implementations should not depend on
	 * such fields.
	 */
	public TshapeTemplate() {
		initialize();
	}

	public JPanel getPanel() {
		return mainPanel;
	}

	/**
	 * Order matters: getCentrePanel creates typeSelectionPanel and rightPanel, which setLeftPane
	 * and setRightPane then fill, so running the setters first would meet null panels.
	 */
	private void initialize() {
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(getNorthPanel(), BorderLayout.NORTH);
		mainPanel.add(getCentrePanel(), BorderLayout.CENTER);
		setLeftPane();
		setRightPane();
	}

	/**
	 * Built once: the title from the first call is kept, and later calls return the same panel
	 * without changing its label.
	 */
	private JPanel getTitlePanel(String title) {
		if (titlePanel == null) {
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setAlignment(FlowLayout.LEFT);
			titleLabel = new JLabel();
			titleLabel.setText(title);
			titlePanel = new JPanel();
			titlePanel.setLayout(flowLayout);
			titlePanel.setBorder(BorderFactory.createEtchedBorder(1));
			titlePanel.add(titleLabel, null);
		}
		return titlePanel;
	}

	private JPanel getCentrePanel() {
		if (centrePanel == null) {
			centrePanel = new JPanel();
			centrePanel.setLayout(new BorderLayout());
			centrePanel.setBorder(BorderFactory.createEtchedBorder(1));
			// A resize weight of 0.2 gives the left side a fifth of any extra width when the split
			// pane grows, e.g. 100 extra pixels go 20 to the left and 80 to the right.
			sp.setResizeWeight(0.2);
			sp.setLeftComponent(getTypeSelectionPanel());
			sp.setRightComponent(this.getRightPanel());
			centrePanel.add(sp);
		}
		return centrePanel;
	}

	private FToolBar getNorthPanel() {
		if (northPanel == null) {
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setAlignment(FlowLayout.LEFT);
			northPanel = new FToolBar();
			northPanel.setLayout(flowLayout);
			northPanel.setBorder(BorderFactory.createEtchedBorder(1));
			// One shared listener serves every button and tells them apart only by action command.
			ActionListeners actions = new ActionListeners();
			Iterator it = this.getButtons().iterator();
			while (it.hasNext()) {
				// Every element of getButtons must be an FButton, or this cast throws
				// ClassCastException.
				FButton cmd = (FButton) it.next();
				cmd.setIconTextGap(0);
				cmd.addActionListener(actions);
				northPanel.addControl(cmd);
			}
		}
		return northPanel;
	}

	/**
	 * Supplies the toolbar buttons; it is called once, from the constructor through getNorthPanel.
	 */
	protected abstract List getButtons();

	private JPanel getTypeSelectionPanel() {
		if (typeSelectionPanel == null) {
			typeSelectionPanel = new JPanel();
			typeSelectionPanel.setLayout(new BorderLayout());
		}
		return typeSelectionPanel;
	}

	private JPanel getRightPanel() {
		if (rightPanel == null) {
			rightPanel = new JPanel();
			rightPanel.setLayout(new BorderLayout());
		}
		return rightPanel;
	}

	/**
	 * BorderLayout keeps one component per region, so the title panel takes over the NORTH slot
	 * that initialize gave the toolbar.
	 */
	public void setTitle(String title) {
		mainPanel.add(getTitlePanel(title), BorderLayout.NORTH);
	}

	public abstract JComponent getLeftPane();

	/**
	 * Adds another component on each call and needs typeSelectionPanel, which exists once
	 * getCentrePanel has run in the constructor.
	 */
	public void setLeftPane() {
		typeSelectionPanel.add(getLeftPane(), BorderLayout.CENTER);
	}

	public abstract JComponent getRightPane();

	public void setRightPane() {
		rightPanel.add(this.getRightPane(), BorderLayout.CENTER);
	}

	/**
	 * Creates a new title bar on every call; a second call on the same panel puts the new bar in
	 * NORTH in place of the earlier one, since BorderLayout holds one component per region.
	 */
	private void setPaneTitle(JPanel panelNeedTitle, String title) {
		JPanel titlePanel = new JPanel();
		FlowLayout flowLayout = new FlowLayout();
		flowLayout.setAlignment(FlowLayout.LEFT);
		titlePanel.add(new JLabel(title));
		titlePanel.setLayout(flowLayout);
		titlePanel.setBorder(BorderFactory.createEtchedBorder(1));
		panelNeedTitle.add(titlePanel, BorderLayout.NORTH);
	}

	public void setLeftPaneTitle(String title) {
		this.setPaneTitle(this.typeSelectionPanel, title);
	}

	/**
	 * northPanel is created in the constructor, so it is non-null here; buttons added this way are
	 * not wired to ActionListeners.
	 */
	public void addToolBarButton(JButton button) {
		northPanel.add(button);
	}

	public void setRightPaneTitle(String title) {
		this.setPaneTitle(this.rightPanel, title);
	}

	class ActionListeners implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Each branch compares the command with the text before the separator, e.g.
			// "退出/exit.gif" splits to "退出", which calls exit(); the handlers come from
			// ToolBarActions, and a command that matches no branch does nothing.
			if (e.getActionCommand().equals(("退出" + SEPERATOR + "exit.gif").split(SEPERATOR)[0])) {
				exit();
			} else if (e.getActionCommand().equals(("增加" + SEPERATOR + "add.gif").split(SEPERATOR)[0])) {
				add();
			} else if (e.getActionCommand().equals(("修改" + SEPERATOR + "modify.gif").split(SEPERATOR)[0])) {
				modify();
			} else if (e.getActionCommand().equals(("删除" + SEPERATOR + "delete.gif").split(SEPERATOR)[0])) {
				delete();
			} else if (e.getActionCommand().equals(("保存" + SEPERATOR + "save.gif").split(SEPERATOR)[0])) {
				save();
			} else if (e.getActionCommand().equals(("放弃" + SEPERATOR + "undo.gif").split(SEPERATOR)[0])) {
				cancel();
			} else if (e.getActionCommand().equals(("导出" + SEPERATOR + "out.gif").split(SEPERATOR)[0])) {
				exp();
			} else if (e.getActionCommand().equals(("导入" + SEPERATOR + "in.gif").split(SEPERATOR)[0])) {
				imp();
			}
		}
	}
}
