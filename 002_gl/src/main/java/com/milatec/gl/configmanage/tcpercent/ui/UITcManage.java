/*
 * Hosts the percentage maintenance screen: the constructor builds a TcPercentAction and adds its
 * panel without a constraint, so the panel fills the BorderLayout's CENTER region.
 */
package com.milatec.gl.configmanage.tcpercent.ui;

import com.milatec.gl.configmanage.tcpercent.ui.action.TcPercentAction;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class UITcManage extends JPanel {

	private static final long serialVersionUID = 1L;

	public UITcManage() {
		super(new BorderLayout());
		TcPercentAction tcPercentAction = new TcPercentAction();
		this.add(tcPercentAction.getPanel());

	}

}
