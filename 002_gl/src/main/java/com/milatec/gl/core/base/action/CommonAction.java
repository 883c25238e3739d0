/*
 * Base class for module actions: subclasses put their work in realActionPerform, and
 * actionPerformed wraps each call. A BaseException is shown as an error dialog; any other
 * exception is printed, wrapped in a BaseException and shown the same way. Before each call the
 * panel field is replaced by getModulePanel() cast to DisplayPanel, so a panel given to a
 * constructor lasts only until the first action.
 */
package com.milatec.gl.core.base.action;

import com.milatec.gl.core.base.exception.BaseException;
import com.milatec.gl.core.base.exception.ExceptionHandler;
import com.milatec.gl.core.base.ui.panel.DisplayPanel;
import com.milatec.pf.framework.systemmanager.FModulePanel;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public abstract class CommonAction extends
		com.milatec.pf.framework.systemmanager.CommonAction {
	/**
	 * 当前显示面板
	 */
	private DisplayPanel panel;

	public CommonAction() {
		super();
	}

	public CommonAction(String actionName, Icon icon) {
		super(actionName, icon);
	}

	public CommonAction(FModulePanel modulePanel) {
		super(modulePanel);
		panel = (DisplayPanel)modulePanel;
	}
	
	
	public CommonAction(DisplayPanel displayPanel) {
		panel=displayPanel;
	}

	public CommonAction(FModulePanel modulePanel, String actionName) {
		super(modulePanel, actionName);
		panel = (DisplayPanel)modulePanel;		
	}

	public CommonAction(FModulePanel modulePanel, String actionName, Icon icon) {
		super(modulePanel, actionName, icon);
		panel = (DisplayPanel)modulePanel;		
	}
	
	public void actionPerformed(ActionEvent e) {
		
		// If the module panel is not a DisplayPanel, this cast throws before the try block, so the
		// handlers below do not report it.
		panel= (DisplayPanel)getModulePanel();
		
		try {
			System.out.println("当前使用的action是："+this.getClass());
			this.realActionPerform(e);		
		} catch (BaseException pe) {
			ExceptionHandler.showErrorDialog(pe);
		} catch (Exception ex) {
			ex.printStackTrace();
			ExceptionHandler.showErrorDialog(new BaseException(ex));
		}
	}

	public abstract void realActionPerform(ActionEvent e);
	
	/**
	 * 获取模块面板
	 */	
	public DisplayPanel getPanel() {
		return panel;
	}

	public void setPanel(DisplayPanel modulePanel) {
		this.panel = modulePanel;
	}
	
}
