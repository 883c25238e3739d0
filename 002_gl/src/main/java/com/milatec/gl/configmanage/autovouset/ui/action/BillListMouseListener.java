/*
 * Reloads the rule settings in an AutoVoucherRulesPanel when its bill list is clicked. It reads
 * the bill list's current row and takes its bill_type_id. It loads the matching
 * AutoVoucherRulesDTO from the common rules manager service and hands it to the panel's setData.
 * Failures are shown in a message box and never leave the event handler.
 */
package com.milatec.gl.configmanage.autovouset.ui.action;

import com.milatec.gl.configmanage.autovouset.dto.AutoVoucherRulesDTO;
import com.milatec.gl.configmanage.autovouset.exception.AutoVouRulesSetException;
import com.milatec.gl.configmanage.autovouset.ibs.ICommonAutoVoucherRulesManager;
import com.milatec.gl.configmanage.autovouset.ui.subui.AutoVoucherRulesPanel;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.core.util.DataTools;
import com.milatec.pf.util.XMLData;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/***
 * 凭证模板选择的鼠标点击事件
 */
public class BillListMouseListener implements MouseListener {

	/**
	 * Panel given at construction, used on each click both as the source of the selected row and
	 * as the target of setData.
	 */
	private AutoVoucherRulesPanel rules = null;
	
	public BillListMouseListener(AutoVoucherRulesPanel rules) {
		this.rules = rules;
	}

	

	public void mouseClicked(MouseEvent e) {
		
		ICommonAutoVoucherRulesManager rm = (ICommonAutoVoucherRulesManager) BusinessFactory
		.getICommonAutoVoucherRulesManagerService();
		
		try {
			XMLData data = rules.getBillList().getCurrentRow();
			if (data == null) {//当前数据集无数据,不执行
				return;
			}
			// The ID is held as a string in the row and converted to int only for the service
			// call.
			String id = (String) data.get("bill_type_id");//获取单据类型ID
			
			AutoVoucherRulesDTO r = rm.loadRules(DataTools.toint(id));

			// setData replaces whatever rules the panel showed before, so a click on another row
			// discards the earlier display.
			rules.setData(r);
		}	catch (AutoVouRulesSetException e1) {
			BookUIUtil.getMessageBox("读取机制凭证设置出现异常", e1.getMessage())
			.show();
		}		catch (Exception e2) {
			BookUIUtil.getMessageBox("读取机制凭证设置出现异常", e2.getMessage())
			.show();
		}
		
	}

	/**
	 * Only clicks drive loading; the remaining mouse callbacks are deliberately empty.
	 */
	public void mouseEntered(MouseEvent e) {

	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

}
