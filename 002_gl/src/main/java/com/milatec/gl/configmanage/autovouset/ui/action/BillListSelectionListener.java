/*
 * Loads the rules for the chosen bill type into an AutoVoucherRulesPanel whenever the bill list's
 * selection changes. It is the same lookup as BillListMouseListener but is driven by selection
 * events. It reads the current row's bill_type_id, fetches the AutoVoucherRulesDTO from the common
 * rules manager service and passes it to the panel. Errors are reported in message boxes.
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

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/***
 * 凭证模板选择的行事件监听
 */
public class BillListSelectionListener implements ListSelectionListener {
	/**
	 * AutoVoucherRulesPanel
	 */
	AutoVoucherRulesPanel rule = null;
	
	public BillListSelectionListener(AutoVoucherRulesPanel rule) {
		this.rule = rule;
	} 

	/**
     * ListSelection事件处理
     */
	public void valueChanged(ListSelectionEvent e) {
		//选择索引无效时不处理
		if (e.getLastIndex() == -1) {
			// A last index of -1 means the event names no row, so no service call is made.
			return;
		}
		ICommonAutoVoucherRulesManager rm = (ICommonAutoVoucherRulesManager) BusinessFactory
		.getICommonAutoVoucherRulesManagerService();

		try {
			// The row comes from the bill list's current row, not from the event's indexes, so the
			// list's own current row decides which rules load.
			XMLData data = rule.getBillList().getCurrentRow();
			if (data == null) {
				return;
			}
			String id = (String) data.get("bill_type_id");//获取单据类型ID
			
			// The string ID from the row is converted to int, because loadRules looks rules up by
			// numeric bill type.
			AutoVoucherRulesDTO r = rm.loadRules(DataTools.toint(id));
			
			rule.setData(r);
		}	catch (AutoVouRulesSetException e1) {
			BookUIUtil.getMessageBox("读取机制凭证设置出现异常", e1.getMessage())
			.show();
		}		catch (Exception e2) {
			// Any other exception type gets the same titled box, so the user sees one message
			// whatever went wrong.
			BookUIUtil.getMessageBox("读取机制凭证设置出现异常", e2.getMessage())
			.show();
		}
	}
}
