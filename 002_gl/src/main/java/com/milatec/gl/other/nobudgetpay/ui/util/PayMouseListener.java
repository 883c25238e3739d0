/*
 * Sends mouse clicks on a worksheet to listeners registered for single cells. addCellListener
 * stores each listener under the cell's column and row joined as text. When this listener is
 * attached to the sheet, a click looks up the selected cell and forwards the event to that
 * listener. Presses only record the pointer position, and the other mouse events do nothing.
 */
package com.milatec.gl.other.nobudgetpay.ui.util;

import com.fr.cell.CellSelection;
import com.fr.cell.JWorkSheet;
import com.fr.report.CellElement;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.Map;

// 分装mouselistener
public class PayMouseListener implements MouseListener
{
    private JWorkSheet jwSheet;
    private CellElement cell;
    private Map cellMap = new HashMap();
    private int gridX;
    private int gridY;

    public PayMouseListener(JWorkSheet jwSheet)
    {
        this.jwSheet = jwSheet;
    }

    // 给cell添加监听事件
    public void addCellListener(CellElement cell, MouseListener m)
    {
        int column = cell.getColumn();
        int row = cell.getRow();
        this.cellMap.put(column + "" + row, m);
    }

    @Override
    public void mouseClicked(final MouseEvent e)
    {
        // The lookup uses the sheet's current selection, so it relies on the click having selected
        // the cell first. A cell with no registered listener is ignored.
        CellSelection selection = this.jwSheet.getCellSelection();
        int selectionCloumn = selection.getColumn();
        int selectionRow = selection.getRow();
        if (this.cellMap.get(selectionCloumn + "" + selectionRow) != null)
        {

            MouseListener listener = (MouseListener) this.cellMap.get(selectionCloumn + "" + selectionRow);
            listener.mouseClicked(e);
        }
    }

    @Override
    public void mouseEntered(final MouseEvent e)
    {
    }

    @Override
    public void mouseExited(final MouseEvent e)
    {

    }

    @Override
    public void mousePressed(final MouseEvent e)
    {
        // Keeps the pointer coordinates of the last press, relative to the component that received
        // it.
        gridX = e.getX();
        gridY = e.getY();
    }

    @Override
    public void mouseReleased(final MouseEvent e)
    {

    }

}
