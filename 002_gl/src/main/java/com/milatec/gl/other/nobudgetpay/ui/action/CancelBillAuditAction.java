/*
 * Action that, when fired, writes its action type and NAME value onto the current panel's
 * parameter DTO and then calls cancelAuditBills on the panel. The DTO update comes first so the
 * panel's cancel logic can read which operation it is running.
 */
package com.milatec.gl.other.nobudgetpay.ui.action;

import com.milatec.gl.other.nobudgetpay.ui.UINoBudgetPay;
import com.milatec.pf.framework.systemmanager.CommonAction;

import java.awt.event.ActionEvent;

public class CancelBillAuditAction extends CommonAction {

    private static final long serialVersionUID = 1L;
    private UINoBudgetPay uiPay = null;

    public CancelBillAuditAction() {
    }

    public CancelBillAuditAction(UINoBudgetPay uiPay) {
        super(uiPay);
        this.uiPay = uiPay;
    }

    public void actionPerformed(ActionEvent e) {
        // The base handler is called with a null event rather than e, and before the panel is
        // looked up.
        super.actionPerformed(null);
        uiPay = (UINoBudgetPay) getModulePanel();
        // Only non-null values are written; a null leaves the DTO's previous value.
        if (getActionType() != null) {
            uiPay.getParamConfigDTO().setOperEnName(getActionType());
        }
        if ((String)getValue(NAME) != null) {
            uiPay.getParamConfigDTO().setOperCnName((String)getValue(NAME));
        }
        uiPay.cancelAuditBills();
    }

    public UINoBudgetPay getPanel() {
        return uiPay;
    }

    public void setPanel(UINoBudgetPay modulePanel) {
        uiPay = (UINoBudgetPay) modulePanel;
    }
}
