/*
 * Asks the user whether a bill should be voided or deleted, using two radio buttons in one group,
 * then OK and Cancel. The dialog is modal. After it returns, the caller reads getIsConfirm() for
 * OK versus Cancel and getIsSwap() for whether the first option, void, was chosen.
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

public class BillDelOrAboDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	private FButton confirmBtn = new FButton();

	private FButton cancelBtn = new FButton();
	
	private boolean isConfirm = false;
	
	/**
	 * True only when the first radio button was selected at the moment a button was pressed.
	 * Neither radio starts selected, so pressing OK without a choice yields false.
	 */
	private boolean isSwap = false;
	
	/**
	 * The ButtonGroup makes the two radios exclusive, so at most one is selected.
	 */
	private JRadioButton swapBill = new JRadioButton();
	
	private JRadioButton moveBill = new JRadioButton();
	
	private ButtonGroup buttonGroup = new ButtonGroup();

	public BillDelOrAboDialog(){
		super(Global.mainFrame, true);
		super.setTitle("拨款单的作废操作");

		this.initUI();
		this.initListeners();
	}

	private void initUI() {
		this.buttonGroup.add(this.swapBill);
		this.buttonGroup.add(this.moveBill);
		
		this.confirmBtn.setText("确定");
		this.cancelBtn.setText("取消");
		
		// The row layout places each radio on its own line: a 20-wide spacer, the radio, an
		// 80-wide label and a 30-wide spacer. A 10-wide spacer then precedes the two 40-wide
		// buttons.
		this.getContentPane().setLayout(new RowPreferedLayout(150));
		this.getContentPane().add(new FPanel(), new TableConstraints(1, 20));
		this.getContentPane().add(this.swapBill, new TableConstraints(1, 20));
		this.getContentPane().add(new JLabel("拨款单作废"), new TableConstraints(1, 80));
		this.getContentPane().add(new FPanel(), new TableConstraints(1, 30));
		this.getContentPane().add(new FPanel(), new TableConstraints(1, 20));
		this.getContentPane().add(this.moveBill, new TableConstraints(1, 20));
		this.getContentPane().add(new JLabel("拨款单删除"), new TableConstraints(1, 80));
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
				// Reads the radio state at click time. OK hides the dialog rather than disposing
				// it, so its state stays available to the getters.
				isSwap = swapBill.isSelected();
				setVisible(false);
			}

		});

		this.cancelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				isConfirm = false;
				isSwap = swapBill.isSelected();
				// Cancel disposes instead of hiding. Either way the modal call returns to the
				// caller.
				dispose();
			}
		});
	}
	
	/**
	 * Read after the modal dialog has returned. It is false if the user cancelled.
	 */
	public boolean getIsConfirm(){

		return this.isConfirm;
	}
	
	/**
	 * Reflects the radio state captured by whichever button was pressed.
	 */
	public boolean getIsSwap(){
		
		return this.isSwap;
	}

}
