/*
 * Tree assist dialog that keeps each TreeAssistDialog constructor shown here, passing the
 * arguments straight through. It adds one hook so code outside the dialog can listen to its OK
 * button. MainTableTreeAssistInput builds it and uses that hook to attach its stored listener.
 */
package com.milatec.gl.voucher.voumanagenew.ui;

import com.milatec.pf.control.TreeAssistRefModel;
import com.milatec.pf.dictionary.control.TreeAssistDialog;

import java.awt.Frame;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

public class GTreeAssistDialog extends TreeAssistDialog {
    public GTreeAssistDialog() {

    }

    public GTreeAssistDialog(Frame _frame, String _title, boolean _isCheck) {
        super(_frame, _title, _isCheck);
    }

    public GTreeAssistDialog(Frame _frame, String _title) {
        super(_frame, _title);
    }

    public GTreeAssistDialog(JDialog _dialog, String _title, boolean _isCheck) {
        super(_dialog, _title, _isCheck);
    }

    public GTreeAssistDialog(JDialog _dialog, String _title) {
        super(_dialog, _title);
    }

    public GTreeAssistDialog(Frame _frame, String _title, TreeAssistRefModel _refmodel, String _showColumns, boolean _isCache, boolean isOnlyLeafCanBeSelected) {
        super(_frame, _title, _refmodel, _showColumns, _isCache, isOnlyLeafCanBeSelected);
    }

    public GTreeAssistDialog(JDialog _dialog, String _title, TreeAssistRefModel _refmodel, String _showColumns, boolean _isCache, boolean isOnlyLeaf) {
        super(_dialog, _title, _refmodel, _showColumns, _isCache, isOnlyLeaf);
    }

    /**
     * Adds the listener to the OK button inherited from TreeAssistDialog, so callers get its
     * action events without reaching the protected field themselves.
     */
    public void addButtonOkListener(ActionListener l) {
        btOK.addActionListener(l);
    }
}
