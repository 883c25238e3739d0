/*
 * Drill-down journal view: applies the given condition through traceSet at construction and keeps
 * it.
 */
package com.milatec.gl.accbooknew.ledger.ui;

import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.ledger.dto.LedgerCondDTO;

/**
 *
 * <p>Title: 日记账下钻界面</p>
 *
 */
public class UILedgerTrace extends UILedger{

    private static final long serialVersionUID = 6345695854718607229L;

    private LedgerCondDTO ledgerCondDto;

    public UILedgerTrace(LedgerCondDTO ledgerCondDto){
        super(ledgerCondDto);
        this.ledgerCondDto = ledgerCondDto;
        traceSet(ledgerCondDto);
    }

    /**
     * clearCondMap is ignored; the stored condition is always returned.
     */
    protected AccBookCondDTO getAccCondition(boolean clearCondMap) {
        return ledgerCondDto;
    }
}
