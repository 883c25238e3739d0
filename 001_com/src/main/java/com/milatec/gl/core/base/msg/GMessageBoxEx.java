package com.milatec.gl.core.base.msg;

import com.milatec.gl.core.util.imexport.util.ExportUtil;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.RefActionListener;
import com.milatec.pf.util.Global;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

/**
 * A message box that adds an Export button to the message-plus-help variant, so the detailed text
 * can be saved as a text file. The other constructors only delegate.
 */
public class GMessageBoxEx extends GMessageBox {

    private static final long serialVersionUID = -6490427606871644396L;

    /**
     * @param msg String
     * @throws HeadlessException
     */
    public GMessageBoxEx(String msg) throws HeadlessException {
        super(msg);
    }

    /**
     * @param owner JFrame
     * @param msg String
     * @throws HeadlessException
     */
    public GMessageBoxEx(JFrame owner, String msg) throws HeadlessException {
        super(owner, msg);
    }

    /**
     * @param msg String
     * @param type int
     * @throws HeadlessException
     */
    public GMessageBoxEx(String msg, int type) throws HeadlessException {
        super(msg, type);
    }

    /**
     * @param owner JFrame
     * @param msg String
     * @param type int
     * @throws HeadlessException
     */
    public GMessageBoxEx(JFrame owner, String msg, int type) throws
            HeadlessException {
        super(owner, msg, type);
    }

    /**
     * @param owner JDialog
     * @param msg String
     * @param type int
     * @throws HeadlessException
     */
    public GMessageBoxEx(JDialog owner, String msg, int type) throws
            HeadlessException {
        super(owner, msg, type);
    }

    /**
     * @param msg String
     * @param type int
     * @param buttonType int
     * @throws HeadlessException
     */
    public GMessageBoxEx(String msg, int type, int buttonType) throws
            HeadlessException {
        super(msg, type, buttonType);
    }

    /**
     * @param owner JFrame
     * @param msg String
     * @param type int
     * @param buttonType int
     * @throws HeadlessException
     */
    public GMessageBoxEx(JFrame owner, String msg, int type, int buttonType) throws
            HeadlessException {
        super(owner, msg, type, buttonType);
    }

    /**
     * @param owner JDialog
     * @param msg String
     * @param type int
     * @param buttonType int
     * @throws HeadlessException
     */
    public GMessageBoxEx(JDialog owner, String msg, int type, int buttonType) throws
            HeadlessException {
        super(owner, msg, type, buttonType);
    }

    /**
     * @param msg String
     * @param type int
     * @param help String
     * @throws HeadlessException
     */
    public GMessageBoxEx(String msg, int type, String help) throws
            HeadlessException {
        super(msg, type, help);
    }

    /**
     * @param owner JFrame
     * @param msg String
     * @param type int
     * @param help String
     * @throws HeadlessException
     */
    public GMessageBoxEx(JFrame owner, String msg, int type, String help) throws
            HeadlessException {
        super(owner, msg, type, help);
    }

    /**
     * @param owner JDialog
     * @param msg String
     * @param type int
     * @param help String
     * @throws HeadlessException
     */
    public GMessageBoxEx(JDialog owner, String msg, int type, String help) throws
            HeadlessException {
        super(owner, msg, type, help);
    }

    /**
     * @param msg String
     * @param help String
     * @param type int
     * @param buttonType int
     * @throws HeadlessException
     */
    public GMessageBoxEx(String msg, String help, int type, int buttonType) throws
            HeadlessException {
        super(msg, help, type, buttonType);
    }

    /**
     * @param owner JFrame
     * @param msg String
     * @param help String
     * @param type int
     * @param buttonType int
     * @throws HeadlessException
     */
    public GMessageBoxEx(JFrame owner, String msg, String help, int type,
            int buttonType) throws HeadlessException {
        super(owner, msg, help, type, buttonType);
    }

    /**
     * @param owner JDialog
     * @param msg String
     * @param help String
     * @param type int
     * @param buttonType int
     * @throws HeadlessException
     */
    public GMessageBoxEx(JDialog owner, String msg, String help, int type,
            int buttonType) throws HeadlessException {
        super(owner, msg, help, type, buttonType);
    }

    /** 带导出按钮的信息框,可将详细信息导出为文本文件
     * @param msg String
     * @param help String
     * @throws HeadlessException
     */
    public GMessageBoxEx(String msg, String help) throws HeadlessException {
        // The owner is always the main frame. The numeric type and button arguments go to
        // GMessageBox unchanged.
        super(Global.mainFrame, msg, help,
              2, 1);
        FButton jButtonExport = new FButton();
        jButtonExport.setText("导出(E)");
        jButtonExport.setMnemonic('E');
        jButtonExport.setFont(new Font("DialogInput", 0, 12));
        jButtonExport.setPreferredSize(new Dimension(80, 22));
        // Clicks go through the inner adapter, and Enter is bound separately below. Both end in
        // actionPerformedExport.
        jButtonExport.addActionListener(new MessageBox_jButtonExport_actionAdapter( (GMessageBoxEx) this));
        // Condition 2 is JComponent.WHEN_IN_FOCUSED_WINDOW, so Enter exports whenever this window
        // has focus, not only the button.
        jButtonExport.registerKeyboardAction(new RefActionListener(this) {
            public void actionPerformed(ActionEvent e) {
                actionPerformedExport();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), 2);
        // The button is appended to the option area built by GMessageBox.
        jAreaOption.add(jButtonExport);
    }

    class MessageBox_jButtonExport_actionAdapter
            implements ActionListener {
        GMessageBoxEx adaptee;

        MessageBox_jButtonExport_actionAdapter(GMessageBoxEx adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee.jButtonExport_actionPerformed(e);
        }
    }

    /**
     * Package-private entry point for the click adapter. It does the same as the Enter binding.
     */
    void jButtonExport_actionPerformed(ActionEvent e) {
        actionPerformedExport();
    }

    public void actionPerformedExport() {
        String[] s = {
                "txt"};
        // A null file means nothing is written and no dialog is shown.
        File file = ExportUtil.getSaveChooser(GMessageBoxEx.this, s);
        // The platform line separator is read so the saved file gets native line endings, for
        // example CRLF on Windows.
        String lineSeparator = System.getProperty("line.separator");
        if (file != null) {
            FileWriter fr;
            try {
                // This overwrites any existing file at that path and writes in the platform
                // default charset.
                fr = new FileWriter(file.getAbsolutePath());
                // Splitting on \n and rejoining with the separator converts the line endings. A \r
                // already in the text is kept, trailing empty lines are dropped by split, and
                // every written line, the last included, ends with a separator.
                String[] info = help.split("\n");
                for (int i = 0; i < info.length; i++) {
                    fr.write(info[i]);
                    fr.write(lineSeparator);
                }
                fr.close();
                JOptionPane.showMessageDialog(Global.mainFrame, "详细信息保存成功！");
            } catch (FileNotFoundException ex) {
                // FileNotFoundException is an IOException, so this catch takes it first. Both
                // report the message in a dialog instead of rethrowing.
                JOptionPane.showMessageDialog(Global.mainFrame, ex.getMessage());
            } catch (IOException ex) {
                JOptionPane.showMessageDialog(Global.mainFrame, ex.getMessage());
            }
        }
    }
}
