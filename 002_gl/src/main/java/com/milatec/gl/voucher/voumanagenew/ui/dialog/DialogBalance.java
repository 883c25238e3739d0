/*
 * A modal dialog over the main frame that shows a UIBalanceTrace built from the given balance
 * condition. It is centred at a fixed 965 by 680 size, so a 1920 by 1080 screen puts its origin at
 * 477, 200. The trace's exit button closes the trace and then disposes the dialog.
 */
package com.milatec.gl.voucher.voumanagenew.ui.dialog;

import com.milatec.gl.accbooknew.balance.dto.BalanceCondDTO;
import com.milatec.gl.accbooknew.balance.ui.UIBalanceTrace;
import com.milatec.pf.util.Global;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

public class DialogBalance extends JDialog {

	private UIBalanceTrace uiDetail;

	public DialogBalance(BalanceCondDTO condDTO) {
		super(Global.mainFrame, "凭证明细列表", true);

		uiDetail = new UIBalanceTrace(condDTO);

		getContentPane().add(uiDetail);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		setBounds((d.width - 965) / 2, (d.height - 680) / 2, 965, 680);

		uiDetail.addExitButtonListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				uiDetail.close();
				DialogBalance.this.dispose();
			}
		});
	}
}
