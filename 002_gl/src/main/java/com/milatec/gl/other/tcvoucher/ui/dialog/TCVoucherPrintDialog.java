/*
 * Modal dialog, owned by the main frame, that holds a UITCVoucherPrint panel for the given
 * condition. It is fixed at 965 by 680, centred on the screen, and it disposes itself when the
 * panel's exit button is pressed.
 */
package com.milatec.gl.other.tcvoucher.ui.dialog;

import com.milatec.gl.other.tcvoucher.dto.TCVoucherDetailAccDTO;
import com.milatec.gl.other.tcvoucher.ui.UITCVoucherPrint;
import com.milatec.pf.util.Global;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

/**
 * 打印对话框
 */
public class TCVoucherPrintDialog extends JDialog {

	private UITCVoucherPrint printPanel;

	public TCVoucherPrintDialog(TCVoucherDetailAccDTO condDto) {
		super(Global.mainFrame, "凭证打印", true);
		printPanel = new UITCVoucherPrint(condDto);
		this.getContentPane().add(printPanel);

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the dialog. On a 1920 by 1080 screen the origin is ((1920-965)/2, (1080-680)/2)
		// = (477, 200). A screen smaller than the dialog gives a negative offset.
		this.setBounds((screenSize.width - 965) / 2,
				(screenSize.height - 680) / 2, 965, 680);

		printPanel.getExitButton().setVisible(true);
		// Only this dialog is disposed. The panel is not told separately.
		printPanel.getExitButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				TCVoucherPrintDialog.this.dispose();
			}
		});

	}
}
