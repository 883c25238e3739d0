/*
 * Action that, when fired, takes the current module panel as a UINoBudgetPay and calls
 * printAllStatusBills on it. Unlike the single print action, it writes no operation names to the
 * parameter DTO.
 */
package com.milatec.gl.other.nobudgetpay.ui.action;

import com.milatec.gl.other.nobudgetpay.ui.UINoBudgetPay;
import com.milatec.pf.framework.systemmanager.CommonAction;

import java.awt.event.ActionEvent;

public class BillPrintAllAction extends CommonAction {

    private static final long serialVersionUID = 1L;
    private UINoBudgetPay uiPay = null;

    public BillPrintAllAction() {
    }

    public BillPrintAllAction(UINoBudgetPay uiPay) {
        super(uiPay);
        this.uiPay = uiPay;
    }

    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(null);
        // Re-reading the panel replaces the field each time. A non-UINoBudgetPay panel throws
        // ClassCastException, and a null one fails on the next line.
        uiPay = (UINoBudgetPay) getModulePanel();
        uiPay.printAllStatusBills();
    }

    public UINoBudgetPay getPanel() {
        return uiPay;
    }

    public void setPanel(UINoBudgetPay modulePanel) {
        uiPay = (UINoBudgetPay) modulePanel;
    }
}
