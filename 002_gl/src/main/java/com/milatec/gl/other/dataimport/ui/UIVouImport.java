/*
 * Shows a dialog where the user picks an XML migration configuration file and starts or cancels
 * the data import. The constructor creates one VouImportAction, builds the layout and then
 * attaches the button listeners. Each button only delegates to that action. "..." passes the path
 * field so the action can show the chosen file. "确定" asks the action to run the import. "取消"
 * passes the dialog so the action can dispose it. The chosen file is kept inside the action, so
 * confirm works on whatever the last choice stored there.
 */
package com.milatec.gl.other.dataimport.ui;

import com.milatec.gl.other.dataimport.ui.action.VouImportAction;
import com.milatec.pf.util.Global;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 基于xml配置的数据迁移工具界面
 */
public class UIVouImport extends JDialog
{
    private static final long serialVersionUID = -658871101351895268L;

    /**
     * One action instance per dialog; it holds the selected file between the choose and confirm
     * clicks.
     */
    private VouImportAction action;
    
    private JButton choose = new JButton("...");
    private JButton confirm = new JButton("确定");
    private JButton cancel = new JButton("取消");
    private JTextField textField = new JTextField();
    
    public UIVouImport()
    {
        // JDialog(Frame) creates a non-modal dialog owned by the main frame, so the constructor
        // keeps running after the dialog is shown.
        super(Global.mainFrame);
        this.action = new VouImportAction();
        this.initUI();
        this.initListener();
    }
    
    private void initUI()
    {
        JPanel centerPanel = new JPanel();
        centerPanel.add(new JLabel("请选择迁移配置文件："));
        this.textField.setPreferredSize(new Dimension(200, 22));
        this.textField.setEditable(false);
        this.choose.setPreferredSize(new Dimension(22, 22));
        centerPanel.add(this.textField);
        centerPanel.add(this.choose);
        // The content pane uses BorderLayout by default, so adding without a constraint places the
        // file row in the centre.
        super.getContentPane().add(centerPanel);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 10));
        buttonPanel.setBorder(BorderFactory.createEtchedBorder());
        buttonPanel.add(this.confirm);
        buttonPanel.add(this.cancel);
        super.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        
        // Centres a 400x200 dialog on the screen; for a 1920x1080 screen the origin is
        // ((1920-400)/2, (1080-200)/2) = (760, 440).
        Dimension ds = Toolkit.getDefaultToolkit().getScreenSize();
        this.setBounds((ds.width - 400) / 2, (ds.height - 200) / 2, 400, 200);
        // The dialog becomes visible here, before initListener attaches the button handlers.
        super.setVisible(true);
    }
    
    private void initListener()
    {
        this.confirm.addActionListener(new ActionListener(){

            public void actionPerformed(ActionEvent e)
            {
                action.confirm();
            }
        });
        
        this.cancel.addActionListener(new ActionListener(){

            public void actionPerformed(ActionEvent e)
            {
                action.cancel(UIVouImport.this);
            }
        });
        
        this.choose.addActionListener(new ActionListener(){

            public void actionPerformed(ActionEvent e)
            {
                // The action writes the chosen absolute path into this field, or clears it when
                // nothing is chosen.
                action.chooseConfigFile(UIVouImport.this.textField);
            }
        });
    }
}
