/*
 * A voucher list panel, opened on vouchers with auditing status, that adds keep and cancel-keep
 * buttons to the inherited toolbar. Each button sends the vouchers from getData to the matching
 * IGLVoucher batch call and shows the returned per-voucher results through setDialog. The list is
 * refreshed only when setDialog returns true.
 */
package com.milatec.gl.voucher.voukeep.ui;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.server.voucher.dto.GLVoucherQueryDTO;
import com.milatec.gl.core.server.voucher.ibs.IGLVoucher;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.voucher.common.ui.BaseVoucherList;
import com.milatec.pf.control.FButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

/**
 * <p>
 * 记账凭证面板
 */
public class UIKeepVoucher extends BaseVoucherList {

	private static final long serialVersionUID = 1L;

	protected IGLVoucher voucherService = (IGLVoucher) BusinessFactory
			.getIGLVoucherService();

	// 记账、反记账控件
	private FButton keepButton = CustomButton.getToolButton("记账/keep.gif");
	private FButton cancelKeepButton = CustomButton.getToolButton("反记账/nokeep.gif");

	/**
	 * 构造函数
	 */
	public UIKeepVoucher() {
		// VOUCHER_STATUS_AUDITING limits the base list to that status before the buttons and their
		// listeners are added.
		super(GLVoucherQueryDTO.VOUCHER_STATUS_AUDITING);
		this.initKeepPanel();
		this.initListener();
	}

	/**
	 * 初始化 记账面板 创建 初始化
	 */
	public void initKeepPanel() {
		// -------------记账按钮----------
		toolbar.addControl(keepButton);
		toolbar.addControl(cancelKeepButton);
	}

	private void initListener() {
		// 记帐按钮的事件
		keepButton.addActionListener(new ActionListener() { // 按钮动作监听者
					public void actionPerformed(ActionEvent e) {
						keep();
					}
				});
		// 反记帐按钮的事件
		cancelKeepButton.addActionListener( new ActionListener() { // 按钮动作监听者
					public void actionPerformed(ActionEvent e) {
						cancelKeep();
					}
				});
	}

	private void keep() {
		try {
			List voucherList = this.getData(); // voucherDTO set

			if (voucherList != null
					&& voucherList.size() > 0) {
				// 记账后的凭证列表
				List keepVoucher = voucherService
						.keepVoucherBatch(voucherList);
				// An empty result list skips both the result dialog and the refresh, so the user
				// sees nothing in that case.
				if (!keepVoucher.isEmpty()) {
					String succedDia = "记账成功:\n";
					String errorDia = "记账失败\n";
					// 显示操作结果对话框，如果全部成功，就刷新列表
					if (super.setDialog(keepVoucher, succedDia, errorDia))
						super.refresh();
				}
			} else
				DialogUtil.showMessageBox("请选择要记账的凭证!");
		} catch (Exception ex) {
			// Only the exception text is shown here, with no prefix, unlike the cancel-keep path.
			ex.printStackTrace();
			DialogUtil.showMessageBox(new StringBuffer("").append(
					ex.getMessage()).toString());

		}
	}

	private void cancelKeep() {
		try {
			List voucherList = this.getData(); // voucherDTO set

			// This is the same null-or-empty guard as keep(), so the cancel-keep batch call never
			// runs without a selection.
			if (voucherList != null
					&& voucherList.size() > 0) {
				// 反记账后的凭证列表
				List keepVoucher = voucherService
						.cancelKeepVoucherBatch(voucherList);
				if (!keepVoucher.isEmpty()) {
					String succedDia = "反记账成功:\n";
					String errorDia = "反记账失败\n";
					// 显示操作结果对话框，如果全部成功，就刷新列表
					if (super.setDialog(keepVoucher, succedDia, errorDia))
						super.refresh();
				}
			} else
				DialogUtil.showMessageBox("请选择要反记账的凭证!");
		} catch (Exception ex) {
			// This path shows a prefixed message but does not print the stack trace.
			DialogUtil.showMessageBox(new StringBuffer("反记账凭证失败!,原因: ")
					.append(ex.getMessage()).toString());
		}
	}
}
