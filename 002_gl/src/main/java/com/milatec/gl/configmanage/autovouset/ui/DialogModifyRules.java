/*
 * Modeless dialog that wraps an editable rules panel with OK and Cancel buttons and passes rule
 * data into and out of that panel. Both buttons share one ModifyActionListener built with this
 * dialog. The optional manager reference lets refresh reload the list that opened the dialog.
 */
package com.milatec.gl.configmanage.autovouset.ui;

import com.milatec.gl.configmanage.autovouset.dto.AutoVoucherRulesDTO;
import com.milatec.gl.configmanage.autovouset.ui.action.ModifyActionListener;
import com.milatec.gl.configmanage.autovouset.ui.subui.AutoVoucherRulesPanel;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.pf.util.Global;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * 机制凭证设置(传递参数)
 * 
 * 
 */
public class DialogModifyRules extends JDialog {

	private static final long serialVersionUID = 5447068863112745624L;

	/**
	 * Built in createUI with true, and every data accessor below delegates to it.
	 */
	private AutoVoucherRulesPanel rp = null;

	private JButton sure = new JButton("确定");

	private JButton cancel = new JButton("取消");

	/**
	 * Null when the no-argument constructor is used, in which case refresh does nothing.
	 */
	private UIAutoVoucherRulesManager dialog;

	// 初始化
	public DialogModifyRules() {
		super(Global.mainFrame, "修改机制凭证", false);
		createUI();
	}

	public DialogModifyRules(UIAutoVoucherRulesManager dialog) {
		super(Global.mainFrame, "修改机制凭证", false);
		this.dialog = dialog;
		createUI();
	}

	protected void createUI() {
		rp = new AutoVoucherRulesPanel(true);
		
		ModifyActionListener mal = new ModifyActionListener(this);

		sure.addActionListener(mal);

		cancel.addActionListener(mal);

		JPanel bottom = new JPanel();

		bottom.setPreferredSize(new Dimension(130, 30));

		bottom.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 2));

		bottom.add(sure);

		bottom.add(cancel);

		bottom.add(Box.createHorizontalStrut(1));

		this.setSize(788, 591);
		BookUIUtil.setToScreenCenter(DialogModifyRules.this);

		this.getContentPane().setLayout(new BorderLayout());

		this.getContentPane().add(rp, BorderLayout.CENTER);

		this.getContentPane().add(bottom, BorderLayout.SOUTH);

		// The dialog becomes visible during construction, so setData is called on a window that is
		// already shown.
		this.show();
	}

	public void setData(AutoVoucherRulesDTO rules) {
		rp.setData(rules);
	}

	public AutoVoucherRulesDTO getData() {
		return rp.getData();
	}

	/**
	 * Forwards to the manager's refresh, which reloads its panel's data through initData.
	 */
	public void refresh() {
		if (dialog != null) {
			dialog.refresh();
		}
	}

	public AutoVoucherRulesPanel getRp() {
		return rp;
	}
}
