/*
 * Handles the confirm and cancel buttons of a DialogModifyRules. Confirm warns first if a template
 * in the nested model panel is still being edited. It then saves the dialog's rules for the
 * current set ID and year, refreshes the dialog and closes it. Cancel asks for confirmation and
 * closes without saving. The dialog is supplied at construction and read at each action.
 */
package com.milatec.gl.configmanage.autovouset.ui.action;

import com.milatec.gl.configmanage.autovouset.dto.AutoVoucherRulesDTO;
import com.milatec.gl.configmanage.autovouset.exception.AutoVouRulesSetException;
import com.milatec.gl.configmanage.autovouset.ibs.IAutoVoucherRulesManager;
import com.milatec.gl.configmanage.autovouset.ui.DialogModifyRules;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.util.Global;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * @description 修改普通凭证规则功能Listener
 */

public class ModifyActionListener implements ActionListener {

	private DialogModifyRules mr;

	public ModifyActionListener(DialogModifyRules mr){
		this.mr=mr;
	}

	/*
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// Dispatch compares the action command text, so the buttons' commands must match these
		// strings exactly; any other command does nothing.
		if (e.getActionCommand().equals("确定")) {
			modify();
		}
			if (e.getActionCommand().equals("取消")) {
			exit();
		}
	}

	/**
	 * 保存凭证规则到服务端
	 */
	public void modify() {
		// The nested model panel is reached through the dialog's rules panels, and its isEditing
		// flag tells whether unsaved template edits exist.
		if (mr.getRp().getSavrp().getSavmp().isEditing()) {
			MessageBox message = new MessageBox("当前有一个模板正在被编辑，下面的操作将会使这部分内容丢失，您确定要继续吗？",
					2, 3);
			message.show();
			// Only a result of 1 continues; any other answer returns before anything is read or
			// saved.
			if (message.result != 1) {
				return;
			}
		}
		AutoVoucherRulesDTO rules = mr.getData();
		IAutoVoucherRulesManager rulesService = (IAutoVoucherRulesManager) BusinessFactory
				.getIAutoVoucherRulesManagerService();
		try {
			rulesService.saveRules(rules, Global.getSetId(), Global.getSetYear());
			// These steps run only after saveRules returns; on an AutoVouRulesSetException the
			// dialog stays open with its data, so the user can retry.
			mr.refresh();
			BookUIUtil.getMessageBox("机制凭证规则保存成功！","")
					.show();
			if(mr!=null){
			mr.dispose();
			}
		} catch (AutoVouRulesSetException e) {
			BookUIUtil.getMessageBox("保存机制凭证规则异常",
					"异常原因：\n"+e.getMessage()).show();
		}
	}

	/**
	 * 取消修改
	 * 
	 */
	public void exit() {//如果点击取消，则修改无效。
		MessageBox message = new MessageBox("如果您修改了当前设置，下面的操作将会使您的修改丢失，您确定要退出吗？",
				2, 3);
		message.show();
		// Only a result of 1 closes the dialog; any other answer keeps it open with its current
		// edits.
		if (message.result != 1) {
			return;
		}

		if(mr!=null){
			mr.dispose();
			}
	}
}
