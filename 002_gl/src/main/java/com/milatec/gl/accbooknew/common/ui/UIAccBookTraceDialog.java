/*
 * Hosts an account-book panel in a modal 860x630 dialog centered on the screen, which the caller
 * must make visible. The panel's exit button disposes the dialog and then calls close on the
 * panel.
 */
package com.milatec.gl.accbooknew.common.ui;

import com.milatec.pf.util.Global;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

public class UIAccBookTraceDialog extends JDialog{
	
	private static final long serialVersionUID = 1L;

	public UIAccBookTraceDialog(final UIBaseAccBook uiAccBook, String title) {
		super(Global.mainFrame, title, true);
		this.getContentPane().add(uiAccBook);
		uiAccBook.addExitButtonListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				UIAccBookTraceDialog.this.dispose();
				uiAccBook.close();
			}
		});
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		this.setBounds((screenSize.width - 860) / 2, (screenSize.height - 630) / 2,
				860, 630);
	}
	
}
