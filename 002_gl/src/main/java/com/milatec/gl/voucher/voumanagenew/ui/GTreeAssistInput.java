package com.milatec.gl.voucher.voumanagenew.ui;

import com.milatec.pf.dictionary.control.FTreeAssistInput;

import java.awt.event.ActionListener;

import javax.swing.JButton;

public class GTreeAssistInput extends FTreeAssistInput {
    /**
     * A null listener is ignored.
     */
    public void addActionListenerToBtnTree(ActionListener action) {
        if (action != null) {
            btnInput.addActionListener(action);
        }
    }

    public JButton getBtnInput() {
        return btnInput;
    }
}
