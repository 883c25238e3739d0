/*
 * Collects locate criteria for income bills in a modal 350 by 160 dialog: date, budget unit, bill
 * number and amount in a two-by-two grid, with confirm and cancel buttons below. Whether the unit
 * input can be edited is decided at construction. The buttons, the owning income view and each
 * criterion's raw value are exposed through getters, and no listeners are attached here.
 */
package com.milatec.gl.other.incomeofen.ui;

import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTimeChooser;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.Global;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 *
 * 收入单定位界面
 *
 */
public class UIIncomeBillLocate extends JDialog {
    private FTimeChooser date = new FTimeChooser("日期");
    private FTreeAssistInput en = new FTreeAssistInput("单位");
    private FTextField txtNo = new FTextField("单号");
    private FDecimalField txtMoney = new FDecimalField("金额");
    private JButton btnConfirm = new JButton("确定");
    private JButton btnCancel = new JButton("取消");
    
    private UIAbstractIncomeBill uiIncomeList;
    
	private static final long serialVersionUID = -1242683641518244636L;
	private boolean isENEditable;

	public UIIncomeBillLocate(UIAbstractIncomeBill incomeBill, boolean isENEditable) {
		super(Global.mainFrame, "收入单定位", true);
		this.uiIncomeList = incomeBill;
		
		// Must be stored before init runs, because init reads it to enable or disable the unit
		// input.
		this.isENEditable = isENEditable;
		
		this.init();
		
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		this.setBounds((screenSize.width - 350) / 2,
				(screenSize.height - 160) / 2, 350, 160);

	}

	private void init() {
    	// Two rows of two inputs, with 20-pixel horizontal and 15-pixel vertical gaps.
    	JPanel panelCenter = new JPanel(new GridLayout(2, 2, 20, 15));
    	
    	this.en.setEnabled(isENEditable);
    	// The unit input takes its choices from the EN source.
    	this.en.setSource("EN");
		panelCenter.add(date);
    	panelCenter.add(en);
    	panelCenter.add(txtNo);
    	panelCenter.add(txtMoney);
    	panelCenter.setBorder(BorderFactory.createTitledBorder("请设置定位条件"));
    	
    	// Right-aligned buttons with 20-pixel gaps.
    	JPanel panelLow = new JPanel(new FlowLayout(FlowLayout.RIGHT, 20, 10));
    	panelLow.add(btnConfirm);
    	panelLow.add(btnCancel);
    	
    	this.getContentPane().add(panelCenter);
    	// The criteria take the center of the content pane and the buttons take the south edge.
    	this.getContentPane().add(panelLow, BorderLayout.SOUTH);
	}
	
	public JButton getBtnCancel() {
		return btnCancel;
	}
	
	public JButton getBtnConfirm() {
		return btnConfirm;
	}
	
	public UIAbstractIncomeBill getUiIncomeList() {
		return uiIncomeList;
	}

    /**
     * 获取date
     * 
     * @return the value of date
     */
    public Object getDate() {
        // Each getter returns the control's current value as it is, with no conversion or check.
        return date.getValue();
    }

    /**
     * 获取en_id
     * 
     * @return the value of en_id
     */
    public Object getEn_id() {
    	return en.getValue();
    }

    /**
     * 获取billNo
     * 
     * @return the value of billNo
     */
    public Object getBillNo() {
    	return txtNo.getValue();
    }

    /**
     * 获取金额
     * 
     * @return the value of money
     */
    public Object getMoney() {
    	return txtMoney.getValue();
    }

}
