/*
 * Action that runs the base CommonAction handling and stores the current module panel as a
 * UINoBudgetPay, which getPanel then returns.
 */
package com.milatec.gl.other.nobudgetpay.ui.action;

import com.milatec.gl.other.nobudgetpay.ui.UINoBudgetPay;
import com.milatec.pf.framework.systemmanager.CommonAction;

import java.awt.event.ActionEvent;

/**
 * 支出凭单取消
 * 
 */
public class BillCancelAction extends CommonAction{
	private static final long serialVersionUID = 1L;
	private UINoBudgetPay uiPay = null;

	/**
	 * 缺省构造函数 *
	 */
	public BillCancelAction() {
		super();
	}

	/**
	 * 构造函数 * @param uiPay
	 */
	public BillCancelAction(UINoBudgetPay uiPay) {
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
		// The cast throws ClassCastException if the module panel is another type.
		this.uiPay = (UINoBudgetPay) getModulePanel();
	}

	public UINoBudgetPay getPanel() {
		return uiPay;
	}

	public void setPanel(UINoBudgetPay modulePanel) {
		this.uiPay = modulePanel;
	}

}
