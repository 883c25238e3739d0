/*
 * Wraps the panel built by a new UIAccBookSettingAction and places it in the center of a
 * BorderLayout, so it fills this panel.
 */
package com.milatec.gl.configmanage.accset.ui;

import com.milatec.gl.configmanage.accset.ui.action.UIAccBookSettingAction;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class UIAccBookSetting extends JPanel {
	
	private static final long serialVersionUID = 4513677443615653340L;

	public UIAccBookSetting() {
		super(new BorderLayout());
		UIAccBookSettingAction un = new UIAccBookSettingAction();
		this.add(un.getPanel(), BorderLayout.CENTER);
	}
}
