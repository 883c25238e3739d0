/*
 * Abstract toolbar-and-content screen for account-subject actions. The constructor builds a
 * toolbar from the subclass's getButtons list. It puts the right panel, holding the subclass's
 * getRightPane, in the centre. Every toolbar click goes through one listener that picks a handler
 * by the button's label. Because initialize runs inside the constructor, getButtons and
 * getRightPane are called before a subclass's own field initializers have run. Titles and extra
 * buttons are added afterwards through the public setters.
 */
package com.milatec.gl.configmanage.asmanage.ui.action;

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

abstract public class AccountSubjectTemplate extends ToolBarActions {

	List listeners = null;
	
    /**
     * Root panel returned by getPanel; initialize puts the toolbar in its NORTH slot and the right
     * panel in its CENTER slot.
     */
    private JPanel mainPanel = new JPanel();
    
    private JLabel titleLabel = null;
    private JPanel titlePanel = null;
    
    private JPanel centrePanel = null;
    
    private JPanel typeSelectionPanel = null;
    
    private JPanel rightPanel = null;
    
    private FToolBar northPanel = null;

    /**
     * Separates a button's label from its icon file name in the BUTTON_ constants below.
     */
    private static final String SEPERATOR = "/";

    public AccountSubjectTemplate() {
    	initialize();
    }

    public JPanel getPanel() {
    	return mainPanel;
    }

    public void initialize() {
		//设置主正面板属性
		mainPanel.setLayout(new BorderLayout());
		//加入顶部的利于布局的面板
		mainPanel.add(getNorthPanel(), BorderLayout.NORTH); 
		//加入中间的利于布局的面板
		mainPanel.add(getCentrePanel(), BorderLayout.CENTER); 
		//设置右边部分的界面部分
		setRightPane();
	}
	
	/**
	 * Built once: later calls return the first panel and ignore the new title.
	 */
	private JPanel getTitlePanel(String strTitle) {
		if (titlePanel == null) {
			FlowLayout flowLayout = new FlowLayout();
            flowLayout.setAlignment(FlowLayout.LEFT);
            titleLabel = new JLabel();
            titleLabel.setText(strTitle);
			titlePanel = new JPanel();            
			titlePanel.setLayout(flowLayout);
			titlePanel.setBorder(BorderFactory.createEtchedBorder(1));
			titlePanel.add(titleLabel, null);
		}
        return titlePanel;
    }
	
	/**
	 * While centrePanel is null, as it is after construction, the centre slot gets the right
	 * panel, so the content from getRightPane fills the middle of the screen.
	 */
	private JPanel getCentrePanel() {
		if (centrePanel == null) {
		    return getRightPanel();
		}
		return centrePanel;
	}
	
	//定义主要的面板画面，以利于用新的工具栏
	private FToolBar getNorthPanel() {
		// Built once; every element of getButtons must be an FButton, or the cast below throws
		// ClassCastException.
		if (northPanel == null) {
			FlowLayout flowLayout = new FlowLayout();
            flowLayout.setAlignment(FlowLayout.LEFT);
			//设置顶部流型布局
			northPanel = new FToolBar(); 
			northPanel.setLayout(flowLayout);
			northPanel.setBorder(BorderFactory.createEtchedBorder(1));
			//在按钮上添加action处理
			ActionListeners actions = new ActionListeners();
			//加各个按钮到顶部面板
			FButton cmd = null; 
		    Iterator iter = getButtons().iterator();
		    while (iter.hasNext()) {
		      cmd = (FButton) iter.next();
		      cmd.setIconTextGap(0);
		      cmd.addActionListener(actions);
		      northPanel.addControl(cmd);
			} 
	    }
        return northPanel;
    }

	protected abstract List getButtons();

	private JPanel getRightPanel() {
		if (rightPanel == null) {
			rightPanel = new JPanel();
			rightPanel.setLayout(new BorderLayout());			
		}
		return rightPanel;
	}
	
	/**
	 * BorderLayout keeps one component per region, so the title panel takes over the NORTH slot
	 * that initialize gave to the toolbar.
	 */
	public void setTitle(String strTitle) {
		mainPanel.add(getTitlePanel(strTitle), BorderLayout.NORTH);
	}
	/**
	 * 设置左边面板，因为不同的动作，需要在左边加入不同的面板以显示不同的详细信息，所以用抽象方法
	 */
	public abstract JComponent getLeftPane();
	/**
	 * 设置左边面板
	 */
	public void setLeftPane() {
		typeSelectionPanel.add(getLeftPane(),java.awt.BorderLayout.CENTER);
	}
	/**
	 * 设置右边面板，因为不同的动作，需要在右边加入不同的面板以显示不同的详细信息，所以用抽象方法
	 */
	public abstract JComponent getRightPane();
	/**
	 * 设置右边面板
	 */
	private void setRightPane() {
		// Relies on getCentrePanel having created rightPanel earlier in initialize; swapping those
		// two steps would leave rightPanel null here.
		rightPanel.add(getRightPane(),java.awt.BorderLayout.CENTER);
	}
    /**
     * 给面板设置标题
     * @param title
     */
    private void setPaneTitle(JPanel panelNeedTitle,String title) {
        // A new title strip is made on each call; placed at NORTH, it takes that region over from
        // any earlier strip.
        JPanel titlePanel =new JPanel();
        FlowLayout flowLayout = new FlowLayout();
        flowLayout.setAlignment(FlowLayout.LEFT);
        titlePanel.add(new JLabel(title));
        titlePanel.setLayout(flowLayout);
        titlePanel.setBorder(BorderFactory.createEtchedBorder(1));
        panelNeedTitle.add(titlePanel, java.awt.BorderLayout.NORTH);
    }
    /**
     * 给左边的面板(typeSelectionPanel)加上标题
     * @param title
     */
    public void setLeftPaneTitle(String title) {
        setPaneTitle(typeSelectionPanel,title);
    }
    /**
     * 在工具栏上添加自定义按钮
     * @param btn
     */
    public void addToolBarButton(JButton btn) {
    	// The button goes straight onto the toolbar without the shared ActionListeners, so the
    	// caller must attach its own listener.
    	northPanel.add(btn);
    }
    /**
     * 给右边的面板加上标题
     * @param title
     */
    public void setRightPaneTitle(String title){
    	setPaneTitle(rightPanel,title);
    }
    
    /**
     * Each constant is "label/icon file"; the label part is what the dispatcher compares with the
     * action command.
     */
    private static final String BUTTON_EXIT = "退出" + SEPERATOR + "exit.gif";
    private static final String BUTTON_ADD = "增加" + SEPERATOR + "add.gif";
    private static final String BUTTON_MODIFY = "修改" + SEPERATOR + "modify.gif";
    private static final String BUTTON_DELETE = "删除" + SEPERATOR + "delete.gif";
    private static final String BUTTON_SAVE = "保存" + SEPERATOR + "save.gif";
    private static final String BUTTON_CANCEL = "放弃" + SEPERATOR + "undo.gif";
    private static final String BUTTON_EXPORT = "导出" + SEPERATOR + "out.gif";
    private static final String BUTTON_IMPORT = "导入" + SEPERATOR + "in.gif";
    private static final String BUTTON_ADDNEXT = "增加下级" + SEPERATOR + "add.gif";
    private static final String BUTTON_ADDNEXTBASE = "增加下级基础数据" + SEPERATOR + "add.gif";
    private static final String BUTTON_PRINT = "打印" + SEPERATOR + "print.gif";
    private static final String BUTTON_PREVIEW = "预览" + SEPERATOR + "preview.gif";
    private static final String BUTTON_REFRESH = "刷新" + SEPERATOR + "refresh.gif";
    private static final String BUTTON_QUERY = "查询" + SEPERATOR + "search.gif";
    private static final String BUTTON_BATCH = "批量建账" + SEPERATOR + "modify.gif";
    private static final String BUTTON_START = "启用" + SEPERATOR + "recmsg.gif";
    private static final String BUTTON_STOP = "停用" + SEPERATOR + "delete.gif";
    private static final String BUTTON_NEXT_YEAR = "建下一年账" + SEPERATOR + "modify.gif";
    private static final String BUTTON_BATCH_NEXT_YEAR = "批量建下一年账" + SEPERATOR + "modify.gif";

	class ActionListeners implements ActionListener{
		/**
		 * Compares the action command with the label part of each constant in turn and calls the
		 * matching handler of the enclosing template on the first exact match. Commands that match
		 * no label do nothing. Because the match is exact, "增加" and "增加下级" stay distinct.
		 */
		public void actionPerformed(ActionEvent e){
		    if (e.getActionCommand().equals(BUTTON_EXIT.split(SEPERATOR)[0])) {
		    	exit();
		    } else if (e.getActionCommand().equals(BUTTON_ADD.split(SEPERATOR)[0])) {
		    	add();
		    } else if (e.getActionCommand().equals(BUTTON_MODIFY.split(SEPERATOR)[0])) {
		    	modify();
		    } else if (e.getActionCommand().equals(BUTTON_DELETE.split(SEPERATOR)[0])) {
		    	delete();
		    } else if (e.getActionCommand().equals(BUTTON_SAVE.split(SEPERATOR)[0])) {
		    	save();
		    } else if (e.getActionCommand().equals(BUTTON_CANCEL.split(SEPERATOR)[0])) {
		    	cancel();
		    } else if (e.getActionCommand().equals(BUTTON_EXPORT.split(SEPERATOR)[0])) {
		    	exp();
		    } else if (e.getActionCommand().equals(BUTTON_IMPORT.split(SEPERATOR)[0])) {
		    	imp();
		    } else if (e.getActionCommand().equals(BUTTON_ADDNEXT.split(SEPERATOR)[0])) {
		    	addNext();
		    } else if (e.getActionCommand().equals(BUTTON_ADDNEXTBASE.split(SEPERATOR)[0])) {
		    	addNextBase();
		    } else if (e.getActionCommand().equals(BUTTON_PRINT.split(SEPERATOR)[0])) {
		    	print();
		    } else if (e.getActionCommand().equals(BUTTON_PREVIEW.split(SEPERATOR)[0])) {
		    	preview();
		    } else if (e.getActionCommand().equals(BUTTON_REFRESH.split(SEPERATOR)[0])) {
		    	refresh();
		    } else if (e.getActionCommand().equals(BUTTON_QUERY.split(SEPERATOR)[0])) {
		    	query();
		    } else if (e.getActionCommand().equals(BUTTON_BATCH.split(SEPERATOR)[0])) {
		    	batch();
		    } else if (e.getActionCommand().equals(BUTTON_START.split(SEPERATOR)[0])) {
		    	start();
		    } else if (e.getActionCommand().equals(BUTTON_STOP.split(SEPERATOR)[0])) {
		    	stop();
		    } else if (e.getActionCommand().equals(BUTTON_NEXT_YEAR.split(SEPERATOR)[0])) {
		    	nextYear();
		    } else if (e.getActionCommand().equals(BUTTON_BATCH_NEXT_YEAR.split(SEPERATOR)[0])) {
		    	batchNextYear();
		    }
		}
	}
}
