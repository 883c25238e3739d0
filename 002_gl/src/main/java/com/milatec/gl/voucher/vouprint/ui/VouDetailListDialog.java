/*
 * Opens a modal dialog over the main frame that holds a UIVoucherDetail for one voucher, centred
 * on screen at 965 by 680. For example, a 1920 by 1080 screen gives x = (1920-965)/2 = 477 and y =
 * 200, using integer division. Exit closes the detail panel before disposing the dialog.
 */
package com.milatec.gl.voucher.vouprint.ui;

import com.milatec.pf.util.Global;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JDialog;

public class VouDetailListDialog extends JDialog  {

	private static final long serialVersionUID = 3753532146154953130L;
	
	private UIVoucherDetail uiDetail;

	public VouDetailListDialog(List groupList, String voucherId,
			String voucherNo, String vouDate) {
		super(Global.mainFrame, "凭证明细列表", true);

		uiDetail = new UIVoucherDetail(groupList, voucherId, voucherNo, vouDate);
		getContentPane().add(uiDetail);
		
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setBounds((screenSize.width - 965) / 2, (screenSize.height - 680) / 2,
				965, 680);
		
		uiDetail.addExitButtonListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				uiDetail.close();
				dispose();
			}

		});

	}

}
