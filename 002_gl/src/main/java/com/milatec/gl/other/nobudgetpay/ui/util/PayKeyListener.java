/*
 * Sends key presses on a worksheet to listeners registered for single cells. addKeyListener stores
 * a listener under the cell's column and row joined as text. When this listener is attached to the
 * sheet, keyPressed looks up the currently selected cell and forwards the event to its listener,
 * if there is one. Key release and typed events are not forwarded.
 */
package com.milatec.gl.other.nobudgetpay.ui.util;

import com.fr.cell.CellSelection;
import com.fr.cell.JWorkSheet;
import com.fr.report.CellElement;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.HashMap;
import java.util.Map;

public class PayKeyListener implements KeyListener
{
    private JWorkSheet jworkSheet;
    private Map keyMap = new HashMap();
    private CellSelection selection;

    public PayKeyListener(JWorkSheet jworkSheet)
    {
        this.jworkSheet = jworkSheet;
    }

    // 给cell添加监听事件
    public void addKeyListener(CellElement cell, KeyListener keyListener)
    {
        int cloumn = cell.getColumn();
        int row = cell.getRow();
        this.keyMap.put(cloumn + "" + row, keyListener);
    }

    @Override
    public void keyPressed(KeyEvent e)
    {

        // The selection is read at the moment of the key press, so the target is the selected cell
        // and not the one where the listener was registered.
        selection = this.jworkSheet.getCellSelection();
        int cloumn = selection.getColumn();
        int row = selection.getRow();
        if (this.keyMap.get(cloumn + "" + row) != null)
        {

            KeyListener key = (KeyListener) this.keyMap.get(cloumn + "" + row);
            key.keyPressed(e);
        }
    }

    @Override
    public void keyReleased(KeyEvent e)
    {
    }

    @Override
    public void keyTyped(KeyEvent e)
    {
    }
}
