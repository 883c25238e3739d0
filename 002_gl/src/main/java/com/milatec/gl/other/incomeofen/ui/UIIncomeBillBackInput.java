/*
 * Collects a return reason in a modal dialog and hands it to the confirm-cancel action for the
 * given income list. initize builds the layout and then shows the dialog. With the two-argument
 * constructor the dialog is modal, so that setVisible call blocks until the dialog is disposed.
 * Button clicks arrive at mouseClicked, which tells the two buttons apart by the id read from the
 * event source. Confirm with a non-empty reason calls SaveBillIncomeBill and closes the dialog,
 * and cancel just closes it.
 */
package com.milatec.gl.other.incomeofen.ui;

import com.milatec.gl.core.base.ui.controls.FTextField;
import com.milatec.gl.other.incomeofen.ui.action.IncomeBillConfirmCancelAction;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;

import javax.swing.JDialog;
import javax.swing.JPanel;

public class UIIncomeBillBackInput extends JDialog {

	private static final long serialVersionUID = 1L;
	private FTextField input;
	private IncomeBillConfirmCancelAction parentPanel;
	private UIAbstractIncomeBill incomeList;
	private static final String BATCH_EDIT = "退回原因";
	
	/**
	 * Uses the no-argument JDialog constructor, so the dialog has no owner, is not modal, and
	 * parentPanel and incomeList stay null.
	 */
	public UIIncomeBillBackInput(){
		initize();
	}
	
	/**
	 * Owner and modality must be fixed by super before initize runs, because initize ends by
	 * showing the dialog.
	 */
	public UIIncomeBillBackInput(IncomeBillConfirmCancelAction parentPanel,UIAbstractIncomeBill incomeList){
		super(Global.mainFrame,true);
		this.parentPanel=parentPanel;
		this.incomeList=incomeList;
		initize();
	}
	
	
	private void initize(){
		try {
			FButton confirmButton=new FButton();
			confirmButton.setText("确定");
			confirmButton.setId("confirm");
			// Both buttons register an adapter built around this dialog; the ids "confirm" and
			// "cancel" set here are the values mouseClicked compares against.
			confirmButton.addMouseListener(new RefMouseAdapter(this));
			
			FButton cancelButton=new FButton();
			cancelButton.setText("取消");
			cancelButton.setId("cancel");
			cancelButton.addMouseListener(new RefMouseAdapter(this));
			
			FPanel inputPanel = new FPanel();
			inputPanel.setLayout(new BorderLayout());
			
			input=new FTextField();
			input.setTitle("退回原因:");
			input.setProportion(0.15f);
			// Limits the reason to 200 characters.
			input.setMaxLength(200);
			inputPanel.add(input,BorderLayout.CENTER);
			inputPanel.add(new JPanel(),BorderLayout.SOUTH);
			
			
			JPanel hidenTopPanel=new JPanel();
			hidenTopPanel.setPreferredSize(new Dimension(500,20));
			
			JPanel hidenLeftPanel=new JPanel();
			hidenLeftPanel.setPreferredSize(new Dimension(50,100));
			
			JPanel hidenRightPanel=new JPanel();
			hidenRightPanel.setPreferredSize(new Dimension(50,100));
			
			
			JPanel buttonPanel=new JPanel();
			buttonPanel.setLayout(new FlowLayout());
			buttonPanel.add(confirmButton);
			buttonPanel.add(cancelButton);
			
			
			JPanel  mainPanel = new JPanel();
			mainPanel.setLayout(new BorderLayout());
			mainPanel.add(hidenTopPanel,BorderLayout.NORTH);
			mainPanel.add(hidenLeftPanel,BorderLayout.WEST);
			mainPanel.add(hidenRightPanel,BorderLayout.EAST);
			mainPanel.add(buttonPanel,BorderLayout.SOUTH);
			mainPanel.add(inputPanel,BorderLayout.CENTER);
			getContentPane().add(mainPanel);
			Dimension d=new Dimension(500,118);
			this.setTitle(BATCH_EDIT);
			this.setSize(d);
			// Centers the 500 by 118 dialog on the screen; on a 1920 by 1080 screen the corner
			// lands at (710, 481).
			this.setLocation((Toolkit.getDefaultToolkit().getScreenSize().width-d.width)/2,
					(Toolkit.getDefaultToolkit().getScreenSize().height-d.height)/2);
			this.setResizable(false);
			
			this.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void mouseClicked(MouseEvent e) throws Exception {
		String id = null;
		try {
			// Reads the id by reflection, so any source with a public getId method works; if the
			// lookup or the call fails, the error is logged and the click is ignored.
			Method m = e.getSource().getClass().getMethod("getId", null);
			id =(String) m.invoke(e.getSource(), null);
		} catch (Exception e1) {
			LogClient.error(e1.getMessage());
			return;
		}
		
		if ("confirm".equalsIgnoreCase(id)&& e.getButton() == MouseEvent.BUTTON1) {
			// An empty reason shows a warning box and keeps the dialog open so the user can enter
			// one.
			if(input.getValue().equals("")){
				new MessageBox("请填写退回原因！",2,1).setVisible(true);
				return;
			}else{
				parentPanel.SaveBillIncomeBill(input.getValue().toString(),incomeList);
				dispose();
			}
		}
		// As with confirm, only a left click counts.
		if ("cancel".equalsIgnoreCase(id) && e.getButton() == MouseEvent.BUTTON1) {
			dispose();
			return;
		}
	}
}
