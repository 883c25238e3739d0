/*
 * Base for menu actions bound to a DisplayPanel. The Swing callback records the current module
 * panel, delegates to realActionPerform in the subclass, and turns any exception into an error
 * dialog. The panel field may be overwritten by constructors, by setPanel and by each action
 * event.
 */
package com.milatec.gl.core.base.action;

import com.milatec.gl.core.base.exception.BaseException;
import com.milatec.gl.core.base.exception.ExceptionHandler;
import com.milatec.gl.core.base.ui.panel.DisplayPanel;
import com.milatec.pf.framework.systemmanager.FModulePanel;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * 系统菜单功能Action基类
 */
public abstract class CommonAction extends
		com.milatec.pf.framework.systemmanager.CommonAction {
	private DisplayPanel panel;

	public CommonAction() {
	}

	public CommonAction(String actionName, Icon icon) {
		super(actionName, icon);
	}
	
	public CommonAction(FModulePanel modulePanel) {
		super(modulePanel);
		// The module panel must be a DisplayPanel, otherwise this cast throws ClassCastException
		// during construction.
		this.panel = (DisplayPanel)modulePanel;
	}
	
	public CommonAction(DisplayPanel displayPanel) {
		this.panel = displayPanel;
	}


	public CommonAction(FModulePanel modulePanel, String actionName) {
		super(modulePanel, actionName);
		this.panel = (DisplayPanel)modulePanel;
	}

	public CommonAction(FModulePanel modulePanel, String actionName, Icon icon) {
		super(modulePanel, actionName, icon);
		this.panel = (DisplayPanel)modulePanel;

	}

	/**
	 * 覆盖actionPerformed(ActionEvent e)，调用抽象方法realActionPerform(ActionEvent e)，并统一处理异常
	 */
	public void actionPerformed(ActionEvent e) {
		// Runs before the try, so a panel from setPanel or the DisplayPanel constructor is
		// replaced on each event, and a ClassCastException here propagates instead of reaching the
		// dialog.
		this.panel = (DisplayPanel)getModulePanel();
		try {
			System.out.println("当前使用的action是："+this.getClass());
			realActionPerform(e);
		} catch (BaseException pe) {
			ExceptionHandler.showErrorDialog(pe);
		} catch (Exception ex) {
			ex.printStackTrace();
			// Any other exception is wrapped in BaseException so the same dialog path handles it.
			ExceptionHandler.showErrorDialog(new BaseException(ex));
		}
	}

	/**
	 * 抽象类的actionPerform方法,由子类覆盖实现其处理过程
	 * 
	 * @param e
	 *            ActionEvent
	 */
	public abstract void realActionPerform(ActionEvent e);

	public DisplayPanel getPanel() {
		return panel;
	}

	/**
	 * 设置要操作的DisplayPanel
	 * @param modulePanel
	 */
	public void setPanel(DisplayPanel modulePanel) {
		this.panel = modulePanel;
	}

}
