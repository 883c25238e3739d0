/*
 * Tree assist input that exposes its input button and lets callers hang mouse listeners on the OK
 * button of its tree dialog. Listeners are stored in mouseList and copied onto the button each
 * time getAssistDialog hands out the dialog. This covers a dialog that is built later as well as
 * one that already exists.
 */
package com.milatec.gl.voucher.voumanagenew.ui;

import com.milatec.pf.control.assist.AbstractAssistDialog;
import com.milatec.pf.control.assist.AbstractTreeAssitDialog;
import com.milatec.pf.dictionary.control.FTreeAssistInput;

import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;

public class GTreeAssistInput extends FTreeAssistInput {

    // Mouse listeners for the tree dialog's OK button; the dialog is made on first use, so they
    // are kept here and put on its button whenever the dialog is handed out.
    private List mouseList = new ArrayList();

    /**
     * Null is ignored; a non-null listener goes straight onto the inherited input button.
     */
    public void addActionListenerToBtnTree(ActionListener action) {
        if (action != null) {
            btnInput.addActionListener(action);
        }
    }

    public JButton getBtnInput() {
        return btnInput;
    }

    /**
     * When the dialog already exists, calling getAssistDialog attaches the new listener at once.
     * Otherwise it waits until the dialog is first requested.
     */
    public void addMouseListenerToTreeButtonOK(MouseListener l) {
        if (l != null) {
            mouseList.add(l);
            if (assistDialog != null) {
                getAssistDialog();
            }
        }
    }

    protected AbstractAssistDialog getAssistDialog() {
        AbstractAssistDialog dialog = super.getAssistDialog();
        if (dialog instanceof AbstractTreeAssitDialog) {
            JButton ok = ((AbstractTreeAssitDialog) dialog).getBtOK();
            // Checking the button's current listeners keeps each listener from being added twice,
            // since this runs on every request. Dialogs that are not tree dialogs get no
            // listeners.
            List present = Arrays.asList(ok.getMouseListeners());
            for (int i = 0; i < mouseList.size(); i++) {
                if (!present.contains(mouseList.get(i))) {
                    ok.addMouseListener((MouseListener) mouseList.get(i));
                }
            }
        }
        return dialog;
    }
}
