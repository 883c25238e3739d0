/*
 * Chooses the settings panel for an account book type code, returning a new RightBasePanel
 * subclass instance on each call.
 */
package com.milatec.gl.accbooknew.accset.ui;

import com.milatec.gl.accbooknew.accountbill.ui.UIAccountBillSet;
import com.milatec.gl.accbooknew.balance.ui.UIBalanceSet;
import com.milatec.gl.accbooknew.count.ui.UICountSet;
import com.milatec.gl.accbooknew.finastatic.ui.UIFinaStaticSet;
import com.milatec.gl.accbooknew.fmacc.ui.UIFMAccSet;
import com.milatec.gl.accbooknew.ledger.ui.UILedgerSet;
import com.milatec.gl.accbooknew.manysubject.ui.UIManySubjectSet;
import com.milatec.gl.accbooknew.moneyflux.ui.UIMoneyFluxSet;
import com.milatec.gl.accbooknew.monthreport.ui.UIMonthReportSet;
import com.milatec.gl.accbooknew.totalacc.ui.UITotalAccSet;

/**
 * 类名: CreateRightPanelFactory.java
 * 
 */
public class CreateRightPanelFactory {
    
    public CreateRightPanelFactory(){}

    /**
     * Only three-digit codes are recognised, unlike CreateAccBookImplFactory, which also accepts
     * word keys and an empty string. Codes 100 to 200 in steps of ten, except 140, each map to
     * their own panel. Any other value returns null, and null throws NullPointerException.
     */
    public RightBasePanel CreateRightPanel(String accCode) {
        if (accCode.equals("100")) {
            return new UITotalAccSet();
        } else if (accCode.equals("110")) {
            return new UILedgerSet();
        } else if (accCode.equals("130")) {
            return new UIBalanceSet();
        } else if (accCode.equals("160")) {
            return new UIFMAccSet();
        } else if (accCode.equals("170")) {
            return new UICountSet();
        } else if (accCode.equals("150")) {
            return new UIAccountBillSet();
        } else if (accCode.equals("180")) {
            return new UIMonthReportSet();
        } else if (accCode.equals("190")) {
            return new UIMoneyFluxSet();
        } else if (accCode.equals("120")) {
            return new UIManySubjectSet();
        } else if (accCode.equals("200")) {
            return new UIFinaStaticSet();
        } else {
            return null;
        }
    }
    
}
