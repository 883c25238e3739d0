/*
 * Shows Swing message and confirm dialogs parented to the application's main frame, builds
 * MessageBox instances, centres windows on the screen and gives panels an etched titled border.
 * The methods are static and keep no state, and the JOptionPane dialogs block until the user
 * closes them.
 */
package com.milatec.gl.core.util;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.util.Global;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class DialogUtil {

    /**
     *  提示信息
     * @param msg
     */
    public static void showMessageBox(String msg) {
        JOptionPane.showMessageDialog(Global.mainFrame, msg);
    }

    public static void showErrorMessage(String msg, Exception ex) {
        // ex must not be null, since its message is read; a null message shows as the text null.
        showMessageBox(msg + " 原因：" + ex.getMessage());
    }

    /**
     * 确认信息
     * @param msg
     * @param title
     * @return
     */
    public static int showConfirmDialog(String msg, String title) {
        // Returns JOptionPane.YES_OPTION or NO_OPTION, or CLOSED_OPTION when the dialog is closed
        // without a choice.
        return JOptionPane.showConfirmDialog(Global.mainFrame, msg, title,
                JOptionPane.YES_NO_OPTION);
    }

    public static MessageBox getMessageBox(String message, String cause) {
        MessageBox box = null;
        // A cause that is null, empty or the literal string null picks the constructor without a
        // cause.
        if(cause==null || cause.equals("") || cause.equals("null")){
            box = new MessageBox(message,2,1);
        }else{
            box = new MessageBox(message,cause,2,1);
        }
        return box;
    }

    /**
     * 显示对话框
     * @param w
     */
    public static void showDialog(Window w) {
        // The clamped size is used only to compute the position, so an oversized window is placed
        // at 0,0; an 800x600 window on a 1920x1080 screen goes to 560,240.
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension d = w.getSize();
        if (d.height > screen.height) {
            d.height = screen.height;
        }
        if (d.width > screen.width) {
            d.width = screen.width;
        }
        w.setLocation((screen.width - d.width) / 2,
                      (screen.height - d.height) / 2);
        w.requestFocus();
        w.setVisible(true);
    }

    /**
     * 设置外边框
     * @param panel
     * @param title
     */
    public static void setBorder(JPanel panel, String title) {
        TitledBorder border = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, Color.GRAY), title);
        panel.setBorder(border);
    }

}
