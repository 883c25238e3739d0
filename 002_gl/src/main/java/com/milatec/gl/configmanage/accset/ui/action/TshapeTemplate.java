/*
 * Builds a reusable T-shaped editing screen: a toolbar across the top and a split pane below,
 * whose left and right halves hold components supplied by subclasses. The constructor runs
 * initialize. It builds the toolbar from getButtons and then the split pane, and only then asks
 * getLeftPane and getRightPane for content, so all three abstract methods run during construction.
 * Every toolbar button shares one ActionListeners instance. That listener maps the button's action
 * command to one of the template's action methods, such as add, save or delete. getPanel returns
 * the finished root panel.
 */
package com.milatec.gl.configmanage.accset.ui.action;

import com.milatec.gl.core.util.ui.UILogic;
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
import javax.swing.border.EtchedBorder;

/**
 * Subclasses supply the buttons and both pane contents. These abstract methods are called from
 * this constructor, before the subclass's own field initializers have run, so their
 * implementations must not rely on subclass instance fields.
 */
abstract public class TshapeTemplate
  extends ToolBarActions {

  List listeners = null;

  private JSplitPane sp = new JSplitPane();

  private JPanel mainPanel = new JPanel();

  /**
   * 标题
   */
  private JLabel titleLabel = null;

  private JPanel titlePanel = null;
  /**
   * 中央分割窗口
   */
  private JPanel centrePanel = null;

  /**
   * 科目选择面板
   */
  private JPanel typeSelectionPanel = null;
  /**
   * 具体信息设置窗口
   */
  public JPanel rightPanel = null;
  /**
   * 菜单窗口
   */
  private FToolBar northPanel = null;
  private final static String SEPERATOR = "/";

  public TshapeTemplate() {
    initialize();
  }

  public JPanel getPanel() {
    return this.mainPanel;
  }

  /**
   * Order matters: getCentrePanel creates typeSelectionPanel and rightPanel, and setLeftPane and
   * setRightPane then fill them by field access, so those fields must already be set.
   */
  public void initialize() {
    mainPanel.setLayout(new BorderLayout());
    mainPanel.add(getNorthPanel(), BorderLayout.NORTH);
    mainPanel.add(getCentrePanel(), BorderLayout.CENTER);
    setLeftPane();
    setRightPane();

  }

  /**
   * Builds the title strip lazily, once. The title text is applied only on the first call; later
   * calls return the same panel with its first text.
   */
  private JPanel getTitlePanel(String title) {
    if (titlePanel == null) {
      FlowLayout flowLayout = new FlowLayout();
      flowLayout.setAlignment(FlowLayout.LEFT);
      titleLabel = new JLabel();
      titleLabel.setText(title);
      titlePanel = new JPanel();
      titlePanel.setLayout(flowLayout);
      titlePanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
      titlePanel.add(titleLabel, null);
    }
    return titlePanel;
  }

  private JPanel getCentrePanel() {
    if (centrePanel == null) {
      centrePanel = new JPanel();
      centrePanel.setLayout(new BorderLayout());
      centrePanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
      sp.add(getTypeSelectionPanel(), JSplitPane.LEFT);
      sp.add(getRightPanel(), JSplitPane.RIGHT);
      centrePanel.add(sp);
    }
    return centrePanel;
  }

  /**
   * Built once. Each FButton from getButtons has its icon-text gap cleared and gets the same
   * ActionListeners instance, so every click goes through actionPerformed. Every list element must
   * be an FButton, or the cast throws ClassCastException.
   */
  private FToolBar getNorthPanel() {
    if (northPanel == null) {
      FlowLayout flowLayout = new FlowLayout();
      flowLayout.setAlignment(FlowLayout.LEFT);
      northPanel = new FToolBar();
      northPanel.setLayout(flowLayout);
      northPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
      ActionListeners actions = new ActionListeners();
      //做菜单
      for (Iterator it = this.getButtons().iterator(); it.hasNext(); ) {
        FButton cmd = (FButton) it.next();
        cmd.setIconTextGap(0);
        cmd.addActionListener(actions);
        this.northPanel.addControl(cmd);
      }
    }
    return northPanel;
  }

  protected abstract List getButtons();

  private JPanel getTypeSelectionPanel() {
    if (typeSelectionPanel == null) {
      typeSelectionPanel = new JPanel();
      typeSelectionPanel.setLayout(new BorderLayout());
      typeSelectionPanel.setPreferredSize(UILogic.createScreenDivDimension(0.2, 1.0));
    }
    return typeSelectionPanel;
  }

  public JPanel getRightPanel() {
    if (rightPanel == null) {
      rightPanel = new JPanel();
      rightPanel.setLayout(new BorderLayout());
    }
    return rightPanel;
  }

  /**
   * BorderLayout keeps one component per region, so the title strip takes the NORTH slot that
   * initialize gave the toolbar.
   */
  public void setTitle(String title) {
    mainPanel.add(getTitlePanel(title), BorderLayout.NORTH);
  }

  public abstract JComponent getLeftPane();

  public void setLeftPane() {
    typeSelectionPanel.add(getLeftPane(), BorderLayout.CENTER);
  }

  public abstract JComponent getRightPane();

  public void setRightPane() {
    rightPanel.add(getRightPane(), BorderLayout.CENTER);
  }

  /**
   * Creates a new labelled strip on every call and puts it in the NORTH region of the given panel,
   * above the pane added at CENTER. A later call takes that region again.
   */
  private void setPaneTitle(JPanel panelNeedTitle, String title) {
    JPanel titlePanel = new JPanel();
    FlowLayout flowLayout = new FlowLayout();
    flowLayout.setAlignment(FlowLayout.LEFT);
    titlePanel.add(new JLabel(title));
    titlePanel.setLayout(flowLayout);
    titlePanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    panelNeedTitle.add(titlePanel, BorderLayout.NORTH);
  }

  public void setLeftPaneTitle(String title) {
    setPaneTitle(typeSelectionPanel, title);
  }

  /**
   * Adds the button straight to the toolbar without the shared ActionListeners, so the caller must
   * attach its own listener.
   */
  public void addToolBarButton(JButton button) {
    this.northPanel.add(button);
  }

  public FToolBar getToolBarButton() {
    return this.northPanel;
  }

  public JSplitPane getJplitPane() {
    return this.sp;
  }

  public void setRightPaneTitle(String title) {
    setPaneTitle(rightPanel, title);
  }

  /**
   * Dispatches by action command. Each candidate is built as label, SEPERATOR, icon name, then
   * split on SEPERATOR, keeping element 0, the label. For example '增加/add.gif' yields '增加', so a
   * button whose command is '增加' calls add(). The first matching branch wins, and an unmatched
   * command does nothing.
   */
  class    ActionListeners   implements java.awt.event.ActionListener {

    public void actionPerformed(ActionEvent e) {
      if (e.getActionCommand().equals(("退出" + SEPERATOR + "exit.gif").split(SEPERATOR)[0])) {
        exit();
      }
      else if (e.getActionCommand().equals(("增加" + SEPERATOR + "add.gif").split(SEPERATOR)[0])) {
        add();
      }
      else if (e.getActionCommand().equals(("修改" + SEPERATOR + "modify.gif").split(SEPERATOR)[0])) {
        modify();
      }
      else if (e.getActionCommand().equals(("删除" + SEPERATOR + "delete.gif").split(SEPERATOR)[0])) {
        delete();
      }
      else if (e.getActionCommand().equals(("保存" + SEPERATOR + "save.gif").split(SEPERATOR)[0])) {
        save();
      }
      else if (e.getActionCommand().equals(("放弃" + SEPERATOR + "undo.gif").split(SEPERATOR)[0])) {
        cancel();
      }
      else if (e.getActionCommand().equals(("导出" + SEPERATOR + "out.gif").split(SEPERATOR)[0])) {
        exp();
      }
      else if (e.getActionCommand().equals(("导入" + SEPERATOR + "in.gif").split(SEPERATOR)[0])) {
        imp();
      }
      else if (e.getActionCommand().equals(("刷新" + SEPERATOR + "refresh.gif").split(SEPERATOR)[0])) {
        refresh();
      }
      else if (e.getActionCommand().equals(("增加下级" + SEPERATOR + "add.gif").split(SEPERATOR)[0])) {
        addNext();
      }
      else if (e.getActionCommand().equals(("打印" + SEPERATOR + "print.gif").split(SEPERATOR)[0])) {
        print();
      }
      else if (e.getActionCommand().equals(("预览" + SEPERATOR + "preview.gif").split(SEPERATOR)[0])) {
        preview();
      }

      else if (e.getActionCommand().equals(("刷新" + SEPERATOR + "refresh.gif").split(SEPERATOR)[0])) {
        refresh();
      }
      else if (e.getActionCommand().equals(("查询" + SEPERATOR + "search.gif").split(SEPERATOR)[0])) {
        query();
      }
      else if (e.getActionCommand().equals(("批量建账" + SEPERATOR + "modify.gif").split(SEPERATOR)[0])) {
        batch();
      }
      else if (e.getActionCommand().equals(("启用" + SEPERATOR + "recmsg.gif").split(SEPERATOR)[0])) {
        start();
      }
      else if (e.getActionCommand().equals(("停用" + SEPERATOR + "delete.gif").split(SEPERATOR)[0])) {
        stop();
      }
      else if (e.getActionCommand().equals(("建下一年账" + SEPERATOR + "modify.gif").split(SEPERATOR)[0])) {
        nextYear();
      }
      else if (e.getActionCommand().equals(("批量建下一年账" + SEPERATOR + "modify.gif").split(SEPERATOR)[0])) {
        batchNextYear();
      }
    }
  }

}
