/*
 * Shows the auto-transfer vouchers passed in on a RollerVoucherPanel inside a dialog owned by the
 * main frame. Outside preview mode the panel toolbar also gets a generate button and a discard
 * button. Generate takes the panel's current voucher and inserts it through the voucher service.
 * It then stores the new voucher id against the transfer module keyed by code, reports the voucher
 * type, period and number, and closes the dialog. Discard, the window close box and the toolbar's
 * first control only dispose the dialog.
 */
package com.milatec.gl.bookset.autovou.ui;

import com.milatec.gl.bookset.autovou.ibs.ITransModuleService;
import com.milatec.gl.configmanage.voutype.dto.VoucherTypeDTO;
import com.milatec.gl.configmanage.voutype.ibs.ITypeService;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDTO;
import com.milatec.gl.core.server.voucher.ibs.IGLVoucher;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.core.util.DialogUtil;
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
 * 自动转账凭证预览/生成窗口
 */
public class UIGLAutoTransVoucherView extends JDialog {
	private static final long serialVersionUID = 5013433876293706898L;
	/** 凭证卷轴面板 */
	private RollerVoucherPanel rollerVoucherPanel = null;
	/** 凭证服务 */
	private IGLVoucher voucherService = null;
	private ITransModuleService transModuleService = null;

	/** 工具条当前生成按钮 */
	private FButton currentMakeButton = CustomButton
			.getToolButton("生成当前/shengcheng.gif");
	/** 工具条当前放弃按钮 */
	private FButton currentCancelButton = CustomButton
			.getToolButton("放弃当前/ungrow.gif");

	/**
	 * List handed to the panel; generate reads element 0 of it, so an empty list makes that click
	 * fail into the error message.
	 */
	private List autoTransVoucherDTOList = null;
	/**
	 * Key under which saveVoucherIdToTransModule records the new voucher id.
	 */
	private String code = null;
	/**
	 * When true the dialog only displays the vouchers, because the generate and discard buttons
	 * are never added to the toolbar.
	 */
	private boolean preview;

	public UIGLAutoTransVoucherView(List autoTransVoucherDTOList,
			String code, boolean preview) {
		super(Global.mainFrame);
		this.autoTransVoucherDTOList = autoTransVoucherDTOList;
		this.rollerVoucherPanel = new RollerVoucherPanel(
				autoTransVoucherDTOList, true);
		this.preview = preview;
		this.code = code;
		// The services are looked up after initWin, which only registers listeners; this works
		// because those listeners read the service fields at click time, not while they are
		// registered.
		initWin();
		voucherService = (IGLVoucher) BusinessFactory
				.getIGLVoucherService();
		transModuleService = (ITransModuleService) BusinessFactory
				.getITransModuleService();
	}

	/**
	 * Fixed 1000x700, not resizable, centred on screen. Listeners are attached to both buttons in
	 * every mode, but in preview mode the buttons are not on the toolbar, so they cannot be
	 * clicked.
	 */
	public void initWin() {
		this.setSize(new Dimension(1000, 700));
		// 卷轴面板-》工具栏
		if (!this.preview) {
			this.rollerVoucherPanel.getToolBar().addControl(
					this.currentMakeButton);
			this.rollerVoucherPanel.getToolBar().addControl(
					this.currentCancelButton);
		}
		this.getContentPane().add(this.rollerVoucherPanel);
		this.setResizable(false);
		BookUIUtil.setToScreenCenter(this);
		initListener();

	}

	private void initListener() {
		this.currentMakeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {

					GLVoucherDTO voucherDTO = (GLVoucherDTO) autoTransVoucherDTOList
							.get(0);

					// 取出当前卷轴
					voucherDTO = rollerVoucherPanel.getNewCurrentVoucher();
					// A null current voucher means there is nothing to generate; the click does
					// nothing and the dialog stays open.
					if (voucherDTO != null) {
						// 保存当前卷轴到凭证库
						voucherDTO = voucherService.insertVoucher(voucherDTO);
						// Uses the DTO returned by insertVoucher, so the id is the one assigned
						// when the voucher was stored.
						transModuleService
								.saveVoucherIdToTransModule(code, voucherDTO.getVoucher_id());
						// A missing ds_id falls back to "0"; a non-numeric ds_id makes parseInt
						// throw and ends in the failure message below.
						String typeId = voucherDTO.getDs_id() != null ? voucherDTO
								.getDs_id()
								: "0";
						ITypeService typeService = (ITypeService) BusinessFactory
								.getVoucherTypeService();
						VoucherTypeDTO typeDto = typeService
								.loadVoucherTypeById(Integer.parseInt(typeId));
						// Message reads type name, period name, 的, voucher number, 号凭证, e.g. 记账凭证
						// + 2024年1月 + 的 + 5 + 号凭证.
						DialogUtil.showMessageBox("自动转账生成:"
								+ typeDto.getTypeName()
								+ voucherDTO.getPeriod_name() + "的"
								+ voucherDTO.getVoucher_no() + "号凭证");
						UIGLAutoTransVoucherView.this.dispose();
					}
				} catch (Exception ex) {
					// A failure at any step, including after insertVoucher has returned, lands
					// here and leaves the dialog open with the exception message shown.
					DialogUtil.showMessageBox(new StringBuffer()
							.append("生成凭证失败!,原因: ").append(ex.getMessage())
							.toString());
					ex.printStackTrace();
				}

			}
		});

		this.currentCancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				UIGLAutoTransVoucherView.this.dispose();

			}
		});

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				UIGLAutoTransVoucherView.this.dispose();

			}
		});
		// Takes the first toolbar control and casts it to FButton; it comes before the two buttons
		// that initWin appends.
		FButton exitButton = (FButton) this.rollerVoucherPanel.getToolBar()
				.getSubControls().get(0);
		exitButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				UIGLAutoTransVoucherView.this.dispose();

			}
		});
	}

}
