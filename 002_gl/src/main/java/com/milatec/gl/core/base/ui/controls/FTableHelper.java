/*
 * Rebinds the Enter key so that it moves to the next cell in an FTable. The binding is applied to
 * both its right-hand active table and its left-hand locked table. It maps Enter to the standard
 * JTable action "selectNextColumnCell" in each table's ancestor-of-focused-component input map.
 */
package com.milatec.gl.core.base.ui.controls;

import com.milatec.pf.control.table.FTable;

import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * 实现一些表格的操作
 */
public class FTableHelper {
    /**
     * 将【Enter】回车键绑定为移动到下一个单元格
     * 
     * @param table
     *        表格
     */
    public static void setNextFocusLevel(FTable table) {
        table.getRightActiveTable().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "selectNextColumnCell");
        table.getLeftLockedTable().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "selectNextColumnCell");
    }
}
