/*
 * Modal dialog over the main frame that stores the given voucher as a named template through the
 * voucher-model config service. The entered name goes into config_info, and the voucher is
 * attached to a new GLVoucherModelDTO. Save runs the service's checks and then saves; on success
 * the dialog closes, while any exception shows its message and leaves the dialog open. Cancel just
 * disposes the dialog.
 */
package com.milatec.gl.voucher.voumanagenew.ui;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.configmanage.ibs.IConfigManage;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDTO;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.voucher.voumanagenew.dto.GLVoucherModelDTO;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.util.Global;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class UIVoucherSaveModel extends JDialog {
	private FTextField modelName = new FTextField("模版名称:");

	private JButton saveButton = new JButton("确定(O)");
	private JButton cancelButton = new JButton("取消(C)");

	private IConfigManage configManage = (IConfigManage) BusinessFactory
			.getVoucherModelService();

	private GLVoucherDTO voucherDTO;

	public UIVoucherSaveModel(GLVoucherDTO voucherDTO) {
		// Passing true makes the dialog modal, so the main frame is blocked until it closes.
		super(Global.mainFrame, true);
		this.voucherDTO = voucherDTO;
		initUI();
		setupActionListeners();
	}

	private void initUI() {
		this.getContentPane().add(createUsePanel(), BorderLayout.CENTER);
		this.setSize(new Dimension(270, 150));
		this.setTitle("模版保存");
		BookUIUtil.setToScreenCenter(this);

	}

	private JPanel createUsePanel() {
		JPanel billSet = new JPanel(new BorderLayout());

		JPanel billNoRule = new JPanel(new GridLayout(1, 1));
		modelName.setBorder(BorderFactory.createEmptyBorder(22, 3, 22, 3));
		// Sets the share of the field's width given to its label, as 0.25.
		modelName.setProportion(0.25f);
		billNoRule.add(modelName);
		billSet.add(billNoRule, BorderLayout.CENTER);

		billSet.add(createButtonPanel(), BorderLayout.SOUTH);

		return billSet;

	}

	private JPanel createButtonPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 20, 10));

		panel.add(saveButton);
		panel.add(cancelButton);

		return panel;
	}

	private void setupActionListeners() {
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				UIVoucherSaveModel.this.dispose();
			}
		});

		saveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveModel();
			}
		});
	}

	/**
	 * Order matters: field checks, then the duplicate code-or-name check, then the save. The first
	 * check that throws stops the later steps.
	 */
	private void saveModel() {

		try {
			GLVoucherModelDTO modelDTO = new GLVoucherModelDTO();
			modelDTO.setConfig_info(DataTools.toString(modelName.getValue()));
			modelDTO.setVoucherDTO(this.voucherDTO);
			configManage.checkDTO(modelDTO);

			configManage.checkIsExistTheSameCodeOrName(modelDTO);
			configManage.saveOption(modelDTO);

			DialogUtil.showMessageBox("保存成功!");
			this.dispose();

		} catch (Exception e) {
			e.printStackTrace();
			DialogUtil.showMessageBox("保存失败!" + "原因：" + e.getMessage());
		}
	}
}
