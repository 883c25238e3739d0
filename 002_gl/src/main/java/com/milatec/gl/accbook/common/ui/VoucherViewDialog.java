/*
 * A modal dialog over the main frame that reloads the first voucher in a list through the voucher
 * service and shows it in a voucher view panel. The dialog is sized 960 by 680 and centred on the
 * screen. The constructor only builds and fills it, so the caller has to make it visible.
 */
package com.milatec.gl.accbook.common.ui;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDTO;
import com.milatec.gl.core.server.voucher.ibs.IGLVoucher;
import com.milatec.gl.voucher.voumanage.ui.panel.VoucherView;
import com.milatec.pf.control.FButton;
import com.milatec.pf.util.Global;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JDialog;

public class VoucherViewDialog extends JDialog {

	private static final long serialVersionUID = -580238802124581675L;

	private VoucherView voucherPanel;

	protected IGLVoucher voucherService = (IGLVoucher) BusinessFactory
			.getIGLVoucherService(); // 获取凭证服务类

	private FButton btnExit = CustomButton.getToolButton("退出/exit.gif");

	public VoucherViewDialog(List vouchers) {
		super(Global.mainFrame, "凭证查看", true);

		voucherPanel = new VoucherView();

		exit();

		view(vouchers);
	}

	public void view(List vouchers) {

		try {
			// Only the first entry is used. An empty list or a failed load is printed and leaves
			// the dialog unfilled and unsized.
			GLVoucherDTO data = (GLVoucherDTO) vouchers.get(0);

			GLVoucherDTO dto = voucherService.loadVoucherDTO(data
					.getVoucher_id());// 加载凭证

			voucherPanel.setData(dto);

			getContentPane().add(voucherPanel);

			// 获得屏幕大小
			Dimension screenSize = Toolkit.getDefaultToolkit()
					.getScreenSize();
			// 设置窗口大小
			setBounds((screenSize.width - 960) / 2,
					(screenSize.height - 680) / 2, 960, 680);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void exit() {

		btnExit.setMnemonic('e');
		btnExit.setToolTipText("退出 Alt+E");
		// Clicking the exit button disposes the dialog, and Alt+E triggers it through the
		// mnemonic.
		btnExit.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				dispose();
			}

		});
	}

}
