/*
 * Forwards Help button clicks to the GMessageBox given at construction, calling its
 * jButtonHelp_actionPerformed with the same event.
 */
package com.milatec.gl.core.base.msg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MessageBox_jButtonHelp_actionAdapter
    implements ActionListener {
  GMessageBox adaptee;

  MessageBox_jButtonHelp_actionAdapter(GMessageBox adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jButtonHelp_actionPerformed(e);
  }
}
