/*
 * Forwards a click on the OK button to btOK_actionPerformed of the TreeAssistDialog passed to the
 * constructor.
 */
package com.milatec.gl.core.base.ui.controls;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class selectTreeFrm_btOK_actionAdapter implements ActionListener
{
    TreeAssistDialog adaptee;

    selectTreeFrm_btOK_actionAdapter(TreeAssistDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.btOK_actionPerformed(e);
    }
}
