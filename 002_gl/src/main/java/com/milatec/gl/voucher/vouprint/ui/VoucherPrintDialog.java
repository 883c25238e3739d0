/*
 * Wraps a UIVoucherPrintPanel built from the caller's voucher list and query in a modal dialog,
 * centred at 965 by 680. The panel hides its quit button by default, so the dialog shows it and
 * makes it dispose the dialog.
 */
package com.milatec.gl.voucher.vouprint.ui;

import com.milatec.gl.core.server.voucher.dto.GLVoucherQueryDTO;
import com.milatec.pf.util.Global;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JDialog;

public class VoucherPrintDialog extends JDialog{

	private static final long serialVersionUID = -6807780681045091984L;

	private UIVoucherPrintPanel printPanel;
	
	public VoucherPrintDialog(List vouchers, GLVoucherQueryDTO queryDto){
		super(Global.mainFrame, "凭证打印", true);
		printPanel = new UIVoucherPrintPanel(vouchers,queryDto);
		
		getContentPane().add(printPanel);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setBounds((screenSize.width - 965) / 2, (screenSize.height - 680) / 2,
				965, 680);

		printPanel.getQuitButton().setVisible(true);
		printPanel.getQuitButton().addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				dispose();
			}
			
		});
	}

}
