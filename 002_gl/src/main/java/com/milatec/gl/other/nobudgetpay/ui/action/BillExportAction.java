/*
 * Action that runs the base CommonAction handling and then calls expExcelFile on the payment
 * module panel. Before exporting it writes its action type and display name into the panel's
 * ParamConfigDTO as the English and Chinese operation names.
 */
package com.milatec.gl.other.nobudgetpay.ui.action;

import com.milatec.gl.other.nobudgetpay.ui.UINoBudgetPay;
import com.milatec.pf.framework.systemmanager.CommonAction;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * 支出凭单导出EXCEL
 * 
 */
public class BillExportAction extends CommonAction {
	private static final long serialVersionUID = 1L;
	private UINoBudgetPay uiPay = null;

	/**
	 * 缺省构造函数 *
	 */
	public BillExportAction() {
		super();
	}

	/**
	 * 构造函数 * @param uiPay
	 */
	public BillExportAction(UINoBudgetPay uiPay) {
		super(uiPay);
		this.uiPay = uiPay;
	}

	/*
	 * (非 Javadoc) * @param ae *
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent ae) {
		super.actionPerformed(null);
		this.uiPay = (UINoBudgetPay) getModulePanel();
		// A null type or name is not written, leaving the DTO value from an earlier action.
		if (getActionType() != null) {
			uiPay.getParamConfigDTO().setOperEnName(getActionType());
		}
		if ((String) this.getValue(Action.NAME) != null) {
			uiPay.getParamConfigDTO().setOperCnName(
					(String) this.getValue(Action.NAME));
		}
		this.uiPay.expExcelFile();
	}

	public UINoBudgetPay getPanel() {
		return uiPay;
	}

	public void setPanel(UINoBudgetPay modulePanel) {
		this.uiPay = modulePanel;
	}

}
