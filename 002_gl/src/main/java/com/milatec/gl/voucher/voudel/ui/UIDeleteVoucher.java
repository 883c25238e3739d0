/*
 * A voucher list panel that adds a delete button to the inherited toolbar. After a confirmation
 * box, it sends the vouchers returned by getData to IGLVoucher.delVoucherBatch in one batch. The
 * base list shows the per-voucher outcome through setDialog and is refreshed only when that call
 * returns true.
 */
package com.milatec.gl.voucher.voudel.ui;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.server.voucher.dto.GLVoucherQueryDTO;
import com.milatec.gl.core.server.voucher.ibs.IGLVoucher;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.voucher.common.ui.BaseVoucherList;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.MessageBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

/**
 * <p>
 * 删除凭证主面板
 * 
 */
public class UIDeleteVoucher extends BaseVoucherList {

	private static final long serialVersionUID = 1943242073141330952L;
	
	protected IGLVoucher voucherService = (IGLVoucher) BusinessFactory.getIGLVoucherService();
	// 控件
	private FButton delButton = CustomButton.getToolButton("删除/delete.gif");

	/**
	 * 构造函数（删除凭证）
	 */
	public UIDeleteVoucher() {
		// VOUCHER_STATUS_ALL makes the base list show vouchers of every status, and the super call
		// creates the toolbar before initDelPanel adds the button to it.
		super(GLVoucherQueryDTO.VOUCHER_STATUS_ALL);

		this.initDelPanel();
		this.initListener();
	}

	/**
	 * 初始化 删除面板 创建 初始化
	 */
	public void initDelPanel() {
		toolbar.addControl(delButton);
	}

	private void initListener() {
		// 删除按钮的事件
		delButton.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				del();
			}
		});
	}

	private void del() {
		try {
			// A null or empty list takes the else branch and only shows a prompt, so the service
			// is never called with nothing to delete.
			List voucherList = this.getData(); // VoucherDTO list
			
			if (voucherList != null
					&& voucherList.size() > 0) {
				// 删除提示（选项类型 2，图标类型 3）
				MessageBox message = new MessageBox("删除操作不可逆，是否继续？",
						2, 3);
				message.setVisible(true);

				// 结果为 2 时表示用户取消
				if (2 != message.result) {
					List delVoucher = voucherService
							.delVoucherBatch(voucherList);
					String succedDia = "删除成功:\n";
					String errorDia = "删除失败\n";
					// 显示操作结果对话框，如果全部成功，就刷新列表
					if (super.setDialog(delVoucher, succedDia, errorDia))
						super.refresh();
					
				}
			} else
				DialogUtil.showMessageBox("请选择要删除的凭证!");
		} catch (Exception ex) {
			ex.printStackTrace();
			DialogUtil.showMessageBox(new StringBuffer("删除凭证失败!,原因: ").append(ex.getMessage()).toString());
		}
	}
}
