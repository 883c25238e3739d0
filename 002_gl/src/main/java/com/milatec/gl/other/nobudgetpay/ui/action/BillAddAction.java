/*
 * Action that runs the base CommonAction handling and then calls addPayBills on the payment module
 * panel, which it takes from getModulePanel each time it fires.
 */
package com.milatec.gl.other.nobudgetpay.ui.action;

import com.milatec.gl.other.nobudgetpay.ui.UINoBudgetPay;
import com.milatec.pf.framework.systemmanager.CommonAction;

import java.awt.event.ActionEvent;

/**
 * 支出凭单录入
 * 
 */
public class BillAddAction extends CommonAction{
	private static final long serialVersionUID = 1L;
	private UINoBudgetPay uiPay = null;

	/**
	 * 缺省构造函数 *
	 */
	public BillAddAction() {
		super();
	}

	/**
	 * 构造函数 * @param uiPay
	 */
	public BillAddAction(UINoBudgetPay uiPay) {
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
		// The cast throws ClassCastException if the module panel is not a UINoBudgetPay.
		this.uiPay = (UINoBudgetPay) getModulePanel();
		this.uiPay.addPayBills();
	}

	public UINoBudgetPay getPanel() {
		return uiPay;
	}

	public void setPanel(UINoBudgetPay modulePanel) {
		this.uiPay = modulePanel;
	}

}
