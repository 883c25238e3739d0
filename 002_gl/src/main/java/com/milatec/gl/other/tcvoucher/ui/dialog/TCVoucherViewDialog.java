/*
 * Previews generated pooled-remittance vouchers in a scrolling voucher panel and lets the user
 * save the voucher currently shown. The make-current button takes that voucher and inserts it
 * through the voucher service while a progress dialog runs. It then looks up the voucher type to
 * report type, period and number. Next it asks the parent UI to reload its data list and save base
 * info locally, and closes the dialog. Cancel, the window close box and the panel's first toolbar
 * control only dispose the dialog.
 */
package com.milatec.gl.other.tcvoucher.ui.dialog;

import com.milatec.gl.configmanage.voutype.dto.VoucherTypeDTO;
import com.milatec.gl.configmanage.voutype.ibs.ITypeService;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.base.ui.controls.ProgressDialog;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDTO;
import com.milatec.gl.core.server.voucher.ibs.IGLVoucher;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.other.tcvoucher.ui.UITCVoucher;
import com.milatec.gl.voucher.common.ui.RollerVoucherPanel;
import com.milatec.pf.control.FButton;
import com.milatec.pf.util.Global;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JDialog;

/**
 * 统筹上交生成凭证
 * 
 */
public class TCVoucherViewDialog extends JDialog {

	private RollerVoucherPanel rollerVoucherPanel = null;
	private UITCVoucher parentUI;
	private FButton currentMakeButton = CustomButton
			.getToolButton("生成当前/shengcheng.gif");
	private FButton currentCancelButton = CustomButton
			.getToolButton("放弃当前/ungrow.gif");

	/**
	 * Resolved once when the dialog is created and used for every insert.
	 */
	private IGLVoucher voucherService = (IGLVoucher) BusinessFactory
			.getIGLVoucherService();

	public TCVoucherViewDialog(UITCVoucher parentUI, List tcVoucherDtoList) {
		super(Global.mainFrame);
		rollerVoucherPanel = new RollerVoucherPanel(tcVoucherDtoList, false);
		this.parentUI = parentUI;
		initUI();
	}

	public void initUI() {
		setSize(new Dimension(1000, 700));
		rollerVoucherPanel.getToolBar().addControl(this.currentMakeButton);
		rollerVoucherPanel.getToolBar().addControl(this.currentCancelButton);
		getContentPane().add(rollerVoucherPanel);
		setResizable(false);
		BookUIUtil.setToScreenCenter(this);
		initListener();
	}

	private void initListener() {
		currentMakeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ProgressDialog progDialog = null;

				try {
					// A null voucher means there is nothing to generate, so the click has no
					// effect.
					GLVoucherDTO voucherDTO = rollerVoucherPanel
							.getNewCurrentVoucher();

					// 有凭证要生成
					if (voucherDTO != null) {
						// 开启进度条程序
						progDialog = new ProgressDialog("系统正在生成统筹凭证，请稍侯...");
						// The progress dialog stops right after the insert. If the insert throws,
						// the catch block stops it instead.
						progDialog.start();

						// 生成凭证
						voucherDTO = voucherService
								.insertVoucher(voucherDTO);

						// 关闭进度条程序
						progDialog.stopProgress();

						// A voucher with no ds_id falls back to "0" as the type id. A non-numeric
						// ds_id makes parseInt throw NumberFormatException, which the catch below
						// reports as a generation failure even though the insert has already run.
						String typeId = (voucherDTO.getDs_id() != null) ? voucherDTO
								.getDs_id()
								: "0";
						VoucherTypeDTO typeDto = ((ITypeService) BusinessFactory
								.getVoucherTypeService())
								.loadVoucherTypeById(Integer.parseInt(typeId));
						// The message joins type name, period name, 的, the voucher number and 号凭证,
						// in that order.
						DialogUtil.showMessageBox(new StringBuffer().append(
								"统筹凭证生成:").append(typeDto.getTypeName()).append(
								voucherDTO.getPeriod_name()).append("的").append(
								voucherDTO.getVoucher_no()).append("号凭证")
								.toString());

						// 获取数据列表
						parentUI.getDataList();
						// 保存数据
						parentUI.saveBaseInfoToLocal();

						// 关闭本窗口
						TCVoucherViewDialog.this.dispose();
					}// 生成凭证结束
				} catch (Exception ex) {
					// progDialog is non-null only once a voucher was found, so a failure inside
					// getNewCurrentVoucher skips stopping it.
					if (progDialog != null) {
						progDialog.stopProgress();
					}
					DialogUtil.showMessageBox(new StringBuffer().append(
							"生成凭证失败!,原因: ").append(ex.getMessage()).toString());
					ex.printStackTrace();
				}

			}
		});

		// 当前放弃按钮
		currentCancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				TCVoucherViewDialog.this.dispose();// 关闭窗口
			}
		});
		// Closing from the title bar disposes the dialog explicitly, the same way the buttons do.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				TCVoucherViewDialog.this.dispose();
			}
		});

		// 卷轴面板退出按钮
		FButton exitButton = (FButton) rollerVoucherPanel.getToolBar()
				.getSubControls().get(0);
		// Expects the panel's first toolbar control to be an FButton. Pressing it now also
		// disposes this dialog, in addition to whatever the panel itself does.
		exitButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// 关闭窗口
				TCVoucherViewDialog.this.dispose();
			}
		});
	}
}
