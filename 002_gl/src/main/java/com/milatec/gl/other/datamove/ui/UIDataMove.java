/*
 * Shows a small dialog, owned by the main frame, where the user picks a migration config file and
 * then confirms or cancels. Each button only forwards to a DataMoveAction, which keeps the chosen
 * file between the pick and the confirm.
 */
package com.milatec.gl.other.datamove.ui;

import com.milatec.gl.other.datamove.ui.action.DataMoveAction;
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

public class UIDataMove extends JDialog{
	
	private static final long serialVersionUID = -658871101351895268L;

	private DataMoveAction action;
	
	public UIDataMove() {
		// Passing only the owner makes the dialog non-modal.
		super(Global.mainFrame);
		action = new DataMoveAction();
		// The button and text field fields declared at the end already exist here, because field
		// initializers run right after super() and before this body.
		initUI();
		initListener();
	}
	private void initUI(){
		
		JPanel centerPanel = new JPanel();
		centerPanel.add(new JLabel("请选择迁移配置文件："));
		textField.setPreferredSize(new Dimension(200,22));
		textField.setEditable(false);
		choose.setPreferredSize(new Dimension(22,22));
		centerPanel.add(textField);
		centerPanel.add(choose);
		getContentPane().add(centerPanel);
		
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT,10,10));
		buttonPanel.setBorder(BorderFactory.createEtchedBorder());
		buttonPanel.add(confirm);
		buttonPanel.add(cancel);
		this.getContentPane().add(buttonPanel,BorderLayout.SOUTH);
		
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers a 400x200 dialog; on a 1920x1080 screen the origin is (760, 440).
        this.setBounds((screenSize.width-400)/2, (screenSize.height-200)/2, 400, 200);
		this.setVisible(true);
	}
	private void initListener(){
		confirm.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				action.confirm();
			}});
		cancel.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				action.cancel(UIDataMove.this);
			}});
		choose.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				// The text field is passed in so the action can show the chosen path or clear it.
				action.chooseConfigFile(textField);
			}});
	}
	
	private JButton choose = new JButton("...");
	private JButton confirm = new JButton("确定");
	private JButton cancel = new JButton("取消");
	private JTextField textField = new JTextField();
}
