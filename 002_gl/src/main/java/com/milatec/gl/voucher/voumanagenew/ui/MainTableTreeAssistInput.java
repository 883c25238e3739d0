/*
 * Tree assist input whose popup is a GTreeAssistDialog, parented to the window that holds the
 * input. One OK listener is stored and attached when the dialog is made. The dialog is reused
 * until the check mode changes, and each request copies the input's current settings onto it.
 */
package com.milatec.gl.voucher.voumanagenew.ui;

import com.milatec.pf.control.assist.AbstractAssistDialog;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.dictionary.control.TreeAssistDialog;

import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

public class MainTableTreeAssistInput extends FTreeAssistInput {


    private static final long serialVersionUID = 1L;
    /**
     * Only the latest listener passed to addButtonOkListener is kept. It is attached only when a
     * dialog is created, not to one that already exists.
     */
    private ActionListener actionListener;

    protected AbstractAssistDialog getAssistDialog() {
        // 弹出框不存在或选择模式变化时才重新创建
        TreeAssistDialog baseDialog = null;
        if (assistDialog == null || (assistDialog.isCheck() != getIsCheck())) {
            initAssistDialog();
            // The cast holds because initAssistDialog only ever creates GTreeAssistDialog
            // instances.
            if (actionListener != null) {
                ((GTreeAssistDialog) assistDialog).addButtonOkListener(actionListener);
            }
        }
        baseDialog = (TreeAssistDialog) assistDialog;

        // These setters run on every call, so option changes made on the input since the last
        // popup also reach a reused dialog.
        baseDialog.setCheck(getIsCheck());
        baseDialog.setOnlyLeafCanBeSelected(isOnlyLeafCanBeSelected());
        baseDialog.setLeafSetColor(isLeafSetColor());
        baseDialog.setGetParentByChild(isGetParentByChild());
        baseDialog.setLoadDataByLevel(isLoadDataByLevel());

        return assistDialog;
    }

    /**
     * 创建树型参照弹出框
     */
    private void initAssistDialog() {
        // Any window ancestor that is not a Frame is cast to JDialog.
        Container container = SwingUtilities.getWindowAncestor(dataField);
        if (container instanceof Frame) {
            assistDialog = new GTreeAssistDialog((Frame) container, "内容选择", getIsCheck());
        } else {
            assistDialog = new GTreeAssistDialog((JDialog) container, "内容选择", getIsCheck());
        }
    }

    public void addButtonOkListener(ActionListener l) {
        actionListener = l;
    }
}
