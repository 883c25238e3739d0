/*
 * Action that, when fired, runs the base handler, takes the current module panel as a
 * UINoBudgetPay and calls summaryManage on it. No operation names are written to the parameter
 * DTO.
 */
package com.milatec.gl.other.nobudgetpay.ui.action;

import com.milatec.gl.other.nobudgetpay.ui.UINoBudgetPay;
import com.milatec.pf.framework.systemmanager.CommonAction;

import java.awt.event.ActionEvent;

public class SummaryAction extends CommonAction {

    private static final long serialVersionUID = 1L;
    /**
     * The field holds the constructor's panel until the first firing, when getModulePanel replaces
     * it.
     */
    private UINoBudgetPay uiPay = null;

    public SummaryAction() {
    }

    public SummaryAction(UINoBudgetPay uiPay) {
        super(uiPay);
        this.uiPay = uiPay;
    }

    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(null);
        // A panel of another type throws ClassCastException here.
        uiPay = (UINoBudgetPay) getModulePanel();
        uiPay.summaryManage();
    }

    public UINoBudgetPay getPanel() {
        return uiPay;
    }

    public void setPanel(UINoBudgetPay modulePanel) {
        uiPay = (UINoBudgetPay) modulePanel;
    }
}
