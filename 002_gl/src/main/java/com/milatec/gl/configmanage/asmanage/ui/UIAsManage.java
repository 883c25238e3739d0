/*
 * Panel whose centre holds the panel built by a fresh AccountantSubjectAction for each UIAsManage.
 */
package com.milatec.gl.configmanage.asmanage.ui;

import com.milatec.gl.configmanage.asmanage.ui.action.AccountantSubjectAction;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * 会计科目管理的用户界面.
 * 
 */
public class UIAsManage extends JPanel {

	private static final long serialVersionUID = 1L;

	public UIAsManage() {
		super(new BorderLayout());
		AccountantSubjectAction objAction = new AccountantSubjectAction();
		this.add(objAction.getPanel(), BorderLayout.CENTER);
	}
}
