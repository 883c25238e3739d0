/*
 * Forwards Cancel button clicks to the GMessageBox given at construction, calling its
 * jButtonCancel_actionPerformed with the same event.
 */
package com.milatec.gl.core.base.msg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MessageBox_jButtonCancel_actionAdapter
    implements ActionListener {
  GMessageBox adaptee;

  MessageBox_jButtonCancel_actionAdapter(GMessageBox adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jButtonCancel_actionPerformed(e);
  }
}
