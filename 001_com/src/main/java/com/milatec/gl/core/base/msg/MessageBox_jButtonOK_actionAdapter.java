/*
 * Forwards every action event it receives to jButtonOK_actionPerformed on the GMessageBox passed
 * to its constructor and kept as adaptee.
 */
package com.milatec.gl.core.base.msg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MessageBox_jButtonOK_actionAdapter implements ActionListener {
    GMessageBox adaptee;

    MessageBox_jButtonOK_actionAdapter(GMessageBox adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jButtonOK_actionPerformed(e);
    }
}
