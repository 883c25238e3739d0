/*
 * Pages through a list of voucher DTOs one at a time, in a voucher view chosen by the bookset's
 * voucher format, with first, previous, next and last buttons. currentPage is a 1-based index into
 * the list and totalPage is its size. Each navigation first calls voucherSave to write the shown
 * voucher back, then voucherChange to show the target. voucherChange also calls resetRecordButton
 * to enable buttons for the new position. The list passed in is held and changed in place by
 * saving and removal.
 */
package com.milatec.gl.voucher.common.ui;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDTO;
import com.milatec.gl.voucher.voumanagenew.ui.ApposeVoucherView;
import com.milatec.gl.voucher.voumanagenew.ui.BaseVoucherView;
import com.milatec.gl.voucher.voumanagenew.ui.SingleVoucherView;
import com.milatec.gl.voucher.voumanagenew.ui.UISortVoucherView;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FToolBar;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class RollerVoucherPanel extends JPanel {
	private static final long serialVersionUID = -7671369147389666473L;
	private FToolBar toolBar = new FToolBar();
	private BaseVoucherView voucherView = null;
	private FButton firstButton = CustomButton.getToolButton("首张/move_up.gif");
	private FButton beforeButton = CustomButton.getToolButton("上张/move_left.gif");
	private FButton nextButton = CustomButton.getToolButton("下张/move_right.gif");
	private FButton lastButton = CustomButton.getToolButton("末张/move_down.gif");
	private FButton exitButton = CustomButton.getToolButton("退出/exit.gif");
	/**
	 * 1-based; set to 0 only after removeCurrentVoucher empties the list.
	 */
	protected int currentPage = 1;
	protected int totalPage;
	private List vouchers;
	protected IBooksetService bookService = (IBooksetService) BusinessFactory
			.getOuterIBooksetService();

	public RollerVoucherPanel(List vouchers, boolean isViewEditabled) {
		// The format string is read again from the bookset service each time, here and in
		// voucherSave and getNewCurrentVoucher.
		if ("并列式".equals(bookService.getBooksetInfoDTO().getParaDTO()
				.getVoucherFormat())) {
			this.voucherView = new ApposeVoucherView();
		} else if ("单列式".equals(bookService.getBooksetInfoDTO().getParaDTO()
				.getVoucherFormat())) {
			this.voucherView = new SingleVoucherView();
		} else if ("按类别".equals(bookService.getBooksetInfoDTO().getParaDTO()
				.getVoucherFormat())) {
			this.voucherView = new UISortVoucherView();
		}

		this.vouchers = vouchers;
		if (isViewEditabled) {
			this.voucherView.setStatus(4);
		} else {
			this.voucherView.setStatus(9);
		}
		// Shows the first voucher, or clears the view and disables navigation when the list is
		// null or empty.
		setVouchers(vouchers);
		this.initUI();
		if (vouchers != null)
			if (!vouchers.isEmpty()) {
				this.totalPage = vouchers.size();
			}
		resetRecordButton();
	}

	private void initUI() {
		this.setLayout(new BorderLayout());
		this.getToolBar().addControl(this.exitButton);
		this.getToolBar().addControl(this.firstButton);
		this.getToolBar().addControl(this.beforeButton);
		this.getToolBar().addControl(this.nextButton);
		this.getToolBar().addControl(this.lastButton);
		this.getToolBar().setBorder(BorderFactory.createEtchedBorder());

		this.add(this.toolBar, BorderLayout.PAGE_START);
		this.add(this.voucherView);
		initListener();
	}

	private void initListener() {
		this.nextButton.setMnemonic(KeyEvent.VK_RIGHT);
		this.nextButton.setToolTipText("下一张 Alt+ →");
		this.nextButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Saving happens before the index moves, so edits land on the voucher being left.
				// On the last page the index stays and the same voucher is shown again.
				voucherSave();
				if (currentPage < totalPage)
					currentPage++;
				voucherChange((GLVoucherDTO) getVouchers().get(
						currentPage - 1));
			}

		});

		this.beforeButton.setMnemonic(KeyEvent.VK_LEFT);
		this.beforeButton.setToolTipText("上一张 Alt+ ←");
		this.beforeButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				voucherSave();
				if (currentPage > 1)
					currentPage--;
				voucherChange((GLVoucherDTO) getVouchers().get(
						currentPage - 1));
			}

		});

		this.firstButton.setMnemonic(KeyEvent.VK_UP);
		this.firstButton.setToolTipText("上一张 Alt+ ↑");
		this.firstButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Only first and last guard against a null list; next and previous rely on being
				// disabled.
				if (getVouchers() == null)
					return;
				voucherSave();
				currentPage = 1;
				voucherChange((GLVoucherDTO) getVouchers().get(
						currentPage - 1));
			}

		});

		this.lastButton.setMnemonic(KeyEvent.VK_DOWN);
		this.lastButton.setToolTipText("上一张 Alt+ ↓");
		this.lastButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				if (getVouchers() == null)
					return;
				voucherSave();
				currentPage = getVouchers().size();
				voucherChange((GLVoucherDTO) getVouchers().get(
						currentPage - 1));
			}

		});
	}

	/**
	 * Writes the shown voucher back first, so the list includes unsaved view edits.
	 */
	public List getAllVouchers() {
		voucherSave();
		return vouchers;
	}

	public List getVouchers() {
		return vouchers;
	}

	/**
	 * Returns null when currentPage is 0, that is, after the list was emptied.
	 */
	private GLVoucherDTO getOldCurrentVoucher() {
		if (this.currentPage == 0)
			return null;
		else
			return (GLVoucherDTO) getVouchers().get(this.currentPage - 1);
	}

	/**
	 * 获取当前凭证
	 */
	public GLVoucherDTO getNewCurrentVoucher() {
		// For the 按类别 format the list entry is returned, since voucherSave does not write view
		// data back for it. Other formats read the view.
		if ("按类别".equals(bookService.getBooksetInfoDTO().getParaDTO()
				.getVoucherFormat())) {
			return (GLVoucherDTO) getVouchers().get(currentPage - 1);
		} else {
			return voucherView.getData();
		}
	}

	/**
	 * Resets to the first voucher and recounts totalPage from the new list.
	 */
	public void setVouchers(List vouchers) {
		if (vouchers == null || vouchers.isEmpty()) {
			voucherView.setData(null);
			this.setNoRecordButtons();
			return;
		}
		this.totalPage = vouchers.size();
		this.currentPage = 1;
		voucherChange((GLVoucherDTO) vouchers.get(0));
	}

	/**
	 * 页面显示指定凭证,更改按钮状态
	 * 
	 * @param voucher
	 */
	private void voucherChange(GLVoucherDTO voucher) {
		if (voucher != null)
			voucherView.setData(voucher);
		resetRecordButton();
	}

	/**
	 * 用当前页面上的信息去覆盖列表中的相应凭证
	 */
	private void voucherSave() {
		if ("并列式".equals(bookService.getBooksetInfoDTO().getParaDTO()
				.getVoucherFormat())) {
			vouchers.remove(currentPage - 1);
			vouchers.add(currentPage - 1, voucherView.getData());
		} else if ("单列式".equals(bookService.getBooksetInfoDTO().getParaDTO()
				.getVoucherFormat())
				|| "按类别".equals(bookService.getBooksetInfoDTO().getParaDTO()
						.getVoucherFormat())) {
		}
	}

	/**
	 * Example with 3 vouchers: page 1 gives first-record buttons, page 2 middle and page 3 last. A
	 * single voucher disables all four.
	 */
	private void resetRecordButton() {
		if (vouchers != null) {
			if (currentPage == 1 && totalPage == 1) {
				this.setNoRecordButtons();
			} else if (currentPage == 1) {
				this.setFirstRecordButtons();
			} else if (currentPage == this.getVouchers().size()) {
				this.setLastRecordButtons();
			} else {
				this.setMiddleRecordButtons();
			}
		} else {
			this.setNoRecordButtons();
		}
	}

	/**
	 * Removes the entry at the current index. If that was the last position, it moves to page 1,
	 * and an emptied list sets page 0. The final voucherChange(null) only refreshes buttons. It
	 * returns the voucher now at currentPage, not the removed one. Example: removing page 3 of 3
	 * gives totalPage 2 and returns the first voucher.
	 */
	public GLVoucherDTO removeCurrentVoucher() {
		if (currentPage > 0) {
			getVouchers().remove(currentPage - 1);
			totalPage--;
		}
		if (totalPage > 0) {
			if (totalPage < currentPage) {
				currentPage = 1;
			}
			voucherChange((GLVoucherDTO) getVouchers().get(currentPage - 1));
		} else {
			currentPage = 0;

		}
		voucherChange(null);
		return getOldCurrentVoucher();

	}

	private void setNoRecordButtons() {
		this.lastButton.setEnabled(false);
		this.nextButton.setEnabled(false);
		this.firstButton.setEnabled(false);
		this.beforeButton.setEnabled(false);
	}

	private void setLastRecordButtons() {
		this.lastButton.setEnabled(false);
		this.nextButton.setEnabled(false);
		this.firstButton.setEnabled(true);
		this.beforeButton.setEnabled(true);
	}

	private void setFirstRecordButtons() {
		this.firstButton.setEnabled(false);
		this.beforeButton.setEnabled(false);
		this.nextButton.setEnabled(true);
		this.lastButton.setEnabled(true);
	}

	private void setMiddleRecordButtons() {
		this.firstButton.setEnabled(true);
		this.beforeButton.setEnabled(true);
		this.nextButton.setEnabled(true);
		this.lastButton.setEnabled(true);
	}

	public FToolBar getToolBar() {
		return toolBar;
	}

	public int getCurrentPage() {
		return currentPage;
	}

}
