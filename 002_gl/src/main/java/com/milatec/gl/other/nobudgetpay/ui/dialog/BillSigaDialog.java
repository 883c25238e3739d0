/*
 * Asks how a bill's number should be changed, using two exclusive radio buttons and then Set or
 * Cancel. The layout matches the void/delete dialog, but here the first option starts selected.
 * The dialog is modal, so the caller reads getIsConfirm() and getIsSwap() after the blocking
 * setVisible(true) returns.
 */
package com.milatec.gl.other.nobudgetpay.ui.dialog;

import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.util.Global;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

public class BillSigaDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	private FButton confirmBtn = new FButton();

	private FButton cancelBtn = new FButton();
	
	private boolean isConfirm = false;
	
	/**
	 * Holds the first radio's state as captured by the last button press. It keeps false if
	 * neither button is pressed, for example when the window is closed.
	 */
	private boolean isSwap = false;
	
	/**
	 * Selected when the dialog opens. ButtonGroup exclusivity leaves moveBill as the only other
	 * choice.
	 */
	private JRadioButton swapBill = new JRadioButton();
	
	private JRadioButton moveBill = new JRadioButton();
	
	private ButtonGroup buttonGroup = new ButtonGroup();

	public BillSigaDialog(){
		super(Global.mainFrame, true);
		super.setTitle("拨款单调号方式");

		this.initUI();
		this.initListeners();
	}

	private void initUI() {
		this.buttonGroup.add(this.swapBill);
		this.buttonGroup.add(this.moveBill);
		
		// This default means pressing Set without touching the radios gives isSwap = true.
		this.swapBill.setSelected(true);
		
		// Rows match the void/delete dialog: a spacer, a radio, an 80-wide label and a spacer on
		// each line, then the two 40-wide buttons.
		this.confirmBtn.setText("设置");
		this.cancelBtn.setText("取消");
		
		this.getContentPane().setLayout(new RowPreferedLayout(150));
		this.getContentPane().add(new FPanel(), new TableConstraints(1, 20));
		this.getContentPane().add(this.swapBill, new TableConstraints(1, 20));
		this.getContentPane().add(new JLabel("对调"), new TableConstraints(1, 80));
		this.getContentPane().add(new FPanel(), new TableConstraints(1, 30));
		this.getContentPane().add(new FPanel(), new TableConstraints(1, 20));
		this.getContentPane().add(this.moveBill, new TableConstraints(1, 20));
		this.getContentPane().add(new JLabel("插入"), new TableConstraints(1, 80));
		this.getContentPane().add(new FPanel(), new TableConstraints(1, 30));
		this.getContentPane().add(new FPanel(), new TableConstraints(1, 10));
		this.getContentPane().add(this.confirmBtn, new TableConstraints(1, 40));
		this.getContentPane().add(this.cancelBtn, new TableConstraints(1, 40));
		this.setSize(new Dimension(200, 120));
		BookUIUtil.setToScreenCenter(this);
	}

	private void initListeners() {
		this.confirmBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				isConfirm = true;
				// Captured at click time, so the caller sees the choice exactly as it stood when
				// Set was pressed.
				isSwap = swapBill.isSelected();
				setVisible(false);
			}

		});

		this.cancelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				isConfirm = false;
				// Cancel disposes the dialog but still records the radio state. Callers should
				// check getIsConfirm() first.
				isSwap = swapBill.isSelected();
				dispose();
			}
		});
	}
	
	public boolean getIsConfirm(){

		return this.isConfirm;
	}
	
	/**
	 * True for the first option and false for the second, valid once the modal dialog has
	 * returned.
	 */
	public boolean getIsSwap(){
		
		return this.isSwap;
	}

}
