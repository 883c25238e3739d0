/*
 * Builds a modal dialog that swaps the numbers of two vouchers of one voucher type within a
 * period. init lays out the type combo and the two number fields; on confirm, check first makes
 * sure both numbers are entered, a type is chosen and each number matches exactly one voucher
 * through checkNo, and only then is adjustVoucherNo called with both numbers and mode 2. isRefresh
 * becomes true only after that call succeeds, so the caller can tell whether to reload.
 */
package com.milatec.gl.voucher.vouadjustno.ui;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.voucher.dto.GLVoucherQueryDTO;
import com.milatec.gl.core.server.voucher.ibs.IGLVoucher;
import com.milatec.gl.core.server.voucher.ibs.IGLVoucherManage;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.core.util.sys.SysParaUtil;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FIntegerField;
import com.milatec.pf.util.Global;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class UIVoucherChangeDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * The two voucher numbers to swap; both have a minimum value of 1.
	 */
	private FIntegerField cbVou = new FIntegerField();
	private FIntegerField cbVouOther = new FIntegerField();

	private JPanel panel = new JPanel();

	private JPanel lowPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

	private FButton btnConfirm = new FButton();
	private FButton btnCancel = new FButton();

	protected FComboBox voucherType = new FComboBox("凭证类别");

	/**
	 * Set true only after a successful swap and reset by Cancel.
	 */
	private boolean isRefresh = false;

	private String periodId;

	private List dataList;

	protected IGLVoucherManage voucherManageService = (IGLVoucherManage) BusinessFactory
			.getIGLVoucherManageService();
	protected IGLVoucher voucherService = (IGLVoucher) BusinessFactory
			.getIGLVoucherService();

	public UIVoucherChangeDialog(String periodId, List dataList) {
		super(Global.mainFrame, "凭证号对调", true);
		this.periodId = periodId;
		this.dataList = dataList;
		init();
		initListener();
	}

	private void init() {
		btnConfirm.setText("确定");
		btnCancel.setText("取消");

		btnCancel.setMnemonic('q');
		btnConfirm.setMnemonic('c');
		btnCancel.setToolTipText("退出 Alt+Q");
		btnConfirm.setToolTipText("确定进行换号 Alt+C");

		panel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 5));
		panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLoweredBevelBorder(),
						"凭证对调", TitledBorder.LEFT,
						TitledBorder.DEFAULT_POSITION, null, null));
		voucherType.setPreferredSize(new Dimension(170, 23));
		// Unlike the batch dialog, no "-1" entry is added, so exactly one type must be chosen.
		voucherType.setRefModel(SysParaUtil.getVouTypeModel(Global.getSetId()));
		cbVou.setTitleVisible(false);
		cbVouOther.setTitleVisible(false);
		cbVouOther.setMinValue(1L);
		cbVouOther.setPreferredSize(new Dimension(40, 23));

		cbVou.setMinValue(1L);
		cbVou.setPreferredSize(new Dimension(40, 23));

		panel.add(voucherType);
		panel.add(new JLabel("凭证号 "));
		panel.add(cbVou);
		panel.add(new JLabel(" 与 "));
		panel.add(cbVouOther);
		panel.add(new JLabel(" 互换"));

		lowPanel.add(btnConfirm);
		lowPanel.add(btnCancel);

		this.getContentPane().add(panel);
		this.getContentPane().add(lowPanel, BorderLayout.SOUTH);

		this.setResizable(false);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers a fixed 440 by 135 dialog; on a 1920 by 1080 screen it sits at x = 740 and y =
		// 472.
		this.setBounds((screenSize.width - 440) / 2, (screenSize.height - 135) / 2, 440, 135);
	}

	private void initListener() {
		btnConfirm.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Nothing is sent to the service unless check accepts both numbers and the type.
				if (check()) {
					try {
						List dsIdList = new ArrayList();
						dsIdList.add(String.valueOf(voucherType.getValue()));
						// Both field values are parsed again here; a parse failure is reported as
						// bad input and the dialog stays open.
						voucherManageService.adjustVoucherNo(periodId,
								Integer.parseInt(String.valueOf(cbVou.getValue())),
								Integer.parseInt(String.valueOf(cbVouOther.getValue())), 2,
								dsIdList);
						isRefresh = true;
						DialogUtil.showMessageBox("调号对调成功");
						UIVoucherChangeDialog.this.dispose();
					} catch (NumberFormatException e1) {
						DialogUtil.showMessageBox("输入凭证号有误！");
						e1.printStackTrace();
					} catch (Exception e1) {
						DialogUtil.showMessageBox("调整凭证号失败：" + e1.getMessage());
						e1.printStackTrace();
					}
				}
			}
		});

		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				isRefresh = false;
				UIVoucherChangeDialog.this.dispose();
			}
		});
	}

	/**
	 * Validates in order: readable numbers, first number present, second number present, type
	 * chosen, then each number against the stored vouchers; the first failure shows its message
	 * and returns false.
	 */
	private boolean check() {
		String startNo = null;
		String endNo = null;
		try {
			startNo = String.valueOf(cbVou.getValue());
			endNo = String.valueOf(cbVouOther.getValue());
		} catch (Exception ex) {
			DialogUtil.showMessageBox("凭证号请输入数字！");
			return false;
		}

		// String.valueOf turns a null field value into the text "null", which this test catches as
		// an empty entry.
		if ("".equalsIgnoreCase(startNo) || startNo == null || "null".equals(startNo)) {
			DialogUtil.showMessageBox("请输入凭证号！");
			return false;
		} else if ("".equalsIgnoreCase(endNo) || endNo == null || "null".equals(endNo)) {
			DialogUtil.showMessageBox("请输入凭证号！");
			return false;
		} else {
			if (DataTools.isNull(voucherType.getValue())) {
				DialogUtil.showMessageBox("凭证类别不能为空！");
				return false;
			} else {
				if (!checkNo(startNo))
					return false;
				if (!checkNo(endNo))
					return false;
				return true;
			}
		}
	}

	/**
	 * Queries the period for vouchers of the chosen type numbered from num to num; for input 5 it
	 * passes start 5 and end 5, and accepts only when exactly one voucher comes back.
	 */
	private boolean checkNo(String num) {

		GLVoucherQueryDTO voucherQueryDTO = new GLVoucherQueryDTO();
		voucherQueryDTO.setVoucher_no_start(DataTools.toint(num));
		voucherQueryDTO.setVoucher_no_end(DataTools.toint(num));
		voucherQueryDTO.setDs_id(DataTools.toint(voucherType.getValue()));
		voucherQueryDTO.setPeriod_id(this.periodId);
		try {

			List list = voucherService.loadVoucherList(voucherQueryDTO, null);
			if (list.size() == 1) {
				return true;
			} else {
				DialogUtil.showMessageBox("当前类别不存在" + num + "号凭证！");
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			DialogUtil.showMessageBox("凭证查询出现问题！");
			return false;
		}

	}

	/**
	 * Replaces the field read by check and the confirm handler; the component added to the panel
	 * in init stays in the layout.
	 */
	public void setCbVou(FIntegerField cbVou) {
		this.cbVou = cbVou;
	}

	public void setCbVouOther(FIntegerField cbVouOther) {
		this.cbVouOther = cbVouOther;
	}

	public FIntegerField getCbVou() {
		return cbVou;
	}

	public FIntegerField getCbVouOther() {
		return cbVouOther;
	}

	public boolean isRefresh() {
		return isRefresh;
	}

	public FComboBox getVoucherType() {
		return voucherType;
	}
}
