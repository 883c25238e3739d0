/*
 * A summary management dialog whose list panel is a plain SummaryListPanel, built anew on each
 * call.
 */
package com.milatec.gl.voucher.voumanagenew.ui;

import com.milatec.gl.core.util.summary.ui.SummaryListPanel;
import com.milatec.gl.core.util.summary.ui.SummaryManageDialog;

public class VoucherUISummaryDialog extends SummaryManageDialog {

    @Override
    public SummaryListPanel getSummaryListpanel() {
        return new SummaryListPanel();
    }
}
