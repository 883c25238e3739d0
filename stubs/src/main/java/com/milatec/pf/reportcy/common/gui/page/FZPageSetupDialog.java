// Stand-in for the report platform's page set-up dialog
// (com.milatec.pf.reportcy.common.gui.page.FZPageSetupDialog): the engine's plain page set-up
// dialog.
package com.milatec.pf.reportcy.common.gui.page;

import com.fr.dialog.PageSetupDialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

public class FZPageSetupDialog extends PageSetupDialog {
    private static final long serialVersionUID = 1L;

    protected FZPageSetupDialog(Window owner) {
        super(owner);
    }

    public static FZPageSetupDialog showFZWindow(Window owner) {
        return new FZPageSetupDialog(owner instanceof Frame || owner instanceof Dialog ? owner : null);
    }
}
