/*
 * Action that, when fired, runs the base handler, takes the current module panel as a
 * UINoBudgetPay and calls billBatchInput on it. No operation names are set on the parameter DTO.
 */
package com.milatec.gl.other.nobudgetpay.ui.action;

import com.milatec.gl.other.nobudgetpay.ui.UINoBudgetPay;
import com.milatec.pf.framework.systemmanager.CommonAction;

import java.awt.event.ActionEvent;

public class billBatchInputAction extends CommonAction {

    private static final long serialVersionUID = 1L;
    private UINoBudgetPay uiPay = null;

    /**
     * This constructor leaves the panel null. getPanel therefore returns null until setPanel is
     * called or the action fires.
     */
    public billBatchInputAction() {
    }

    public billBatchInputAction(UINoBudgetPay uiPay) {
        super(uiPay);
        this.uiPay = uiPay;
    }

    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(null);
        // The panel is fetched on each firing, so the most recent module panel receives the call.
        uiPay = (UINoBudgetPay) getModulePanel();
        uiPay.billBatchInput();
    }

    public UINoBudgetPay getPanel() {
        return uiPay;
    }

    public void setPanel(UINoBudgetPay modulePanel) {
        uiPay = (UINoBudgetPay) modulePanel;
    }
}
