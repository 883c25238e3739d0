/*
 * An account-book window for the financial static table. It hides the element tree and the
 * batch-print button after the base initialization, and rebuilds its FinaStaticAction from the
 * condition panel's current condition each time a condition is chosen.
 */
package com.milatec.gl.accbooknew.finastatic.ui;

import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.ui.UIBaseAccBook;
import com.milatec.gl.accbooknew.common.ui.action.AccBookAction;
import com.milatec.gl.accbooknew.finastatic.dto.FinaStaticCondDTO;
import com.milatec.gl.accbooknew.finastatic.ui.action.FinaStaticAction;

/**
 * 财务静态表。
 */
public class UIFinaStatic extends UIBaseAccBook {
    private static final long serialVersionUID = 1L;

    public UIFinaStatic() {
        super();
    }

    public UIFinaStatic(FinaStaticCondDTO conDto) {
        super(conDto);
    }

    /**
     * 初始化操作
     */
    public void initize() {
        super.initize();
        uiAccBook.hideEleTree();
        btnPrintBatch.setVisible(false);
    }

    /**
     * 初始化数据
     */
    protected void chooseCondition() {
        // The action is replaced before the superclass runs, so the inherited logic works with an
        // action built from the new condition.
        accAction = initAction(condPanel.getChooseCondDto());
        super.chooseCondition();
    }

    /**
     * 初始化Action
     * 
     * @param condDto
     * @return AccBookAction
     */
    protected AccBookAction initAction(AccBookCondDTO condDto) {
        // The action receives uiAccBook's page roller. It is stored in accAction as well as
        // returned, so callers may use either.
        accAction = new FinaStaticAction(condDto, uiAccBook.getPageRoller());
        return accAction;
    }

}
