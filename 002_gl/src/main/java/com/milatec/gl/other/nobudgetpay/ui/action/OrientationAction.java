/*
 * Action that, when fired, runs the base handler, takes the current module panel as a
 * UINoBudgetPay and calls its getOrientationDialog method. No operation names are written to the
 * parameter DTO.
 */
package com.milatec.gl.other.nobudgetpay.ui.action;

import com.milatec.gl.other.nobudgetpay.ui.UINoBudgetPay;
import com.milatec.pf.framework.systemmanager.CommonAction;

import java.awt.event.ActionEvent;

public class OrientationAction extends CommonAction {

    private static final long serialVersionUID = 1L;
    private UINoBudgetPay uiPay = null;

    /**
     * This constructor leaves the panel null until setPanel is called or the action first fires.
     */
    public OrientationAction() {
    }

    public OrientationAction(UINoBudgetPay uiPay) {
        super(uiPay);
        this.uiPay = uiPay;
    }

    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(null);
        uiPay = (UINoBudgetPay) getModulePanel();
        // The method is called only for its effect on the panel; nothing it might return is kept.
        uiPay.getOrientationDialog();
    }

    public UINoBudgetPay getPanel() {
        return uiPay;
    }

    public void setPanel(UINoBudgetPay modulePanel) {
        uiPay = (UINoBudgetPay) modulePanel;
    }
}
