/*
 * Forwards a click on the cancel button to btCancel_actionPerformed of the TreeAssistDialog passed
 * to the constructor.
 */
package com.milatec.gl.core.base.ui.controls;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class selectTreeFrm_btCancel_actionAdapter implements ActionListener
{
    TreeAssistDialog adaptee;

    selectTreeFrm_btCancel_actionAdapter(TreeAssistDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.btCancel_actionPerformed(e);
    }
}
