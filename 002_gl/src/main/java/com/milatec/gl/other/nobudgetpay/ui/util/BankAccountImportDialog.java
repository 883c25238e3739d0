/*
 * Modal dialog that shows the rows rejected by the bank account import, each with its error
 * message, and asks whether to go on saving. The constructor builds the layout, wires the two
 * buttons and then loads the given lists into listTable and errorListTable. Continue sets isSave
 * before closing, while Abandon just closes. Because the dialog is modal, the caller reads
 * getIsSave after it returns to decide whether to save the accepted rows.
 */
package com.milatec.gl.other.nobudgetpay.ui.util;

import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.other.nobudgetpay.ui.dialog.BankAccountDialog;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class BankAccountImportDialog extends JDialog {
	
	private BankAccountDialog bankDialog = null;
	public  FTable listTable      = new FTable();
	public  FTable errorListTable = new FTable();
	private JButton sureButton    = new JButton("继续保存");
    private JButton exitButton    = new JButton("放弃保存");
    
    /**
     * Column ids must line up index by index with tableColName; the last column shows the message
     * stored on error rows.
     */
    private String[] tableColId   = new String[] { "account_name","account_no",
    	     "bank_code", "bank_name", "owner_code", "owner_name",
    		"account_type","message"};
    private String[] tableColName = new String[] { "账号名称","账号","开户行编码","开户行",
    		"账户所有者编码","账户所有者","账户类型","错误信息"};

    /**
     * Stays false unless Continue is pressed, so closing the window any other way counts as
     * abandoning.
     */
    private boolean isSave = false;
    
    public BankAccountImportDialog(BankAccountDialog bankDialog,List list,List errorList){
    	// The true argument makes the dialog modal over the main frame.
    	super(Global.mainFrame,true);
    	this.setTitle("账户数据导入");
    	this.bankDialog = bankDialog;
    	this.initUI();
    	this.initListeners();
    	// Data is set after initUI so the tables already have their columns.
    	listTable.setData(list);
    	errorListTable.setData(errorList);
    }

	private void initUI(){
		
		this.getContentPane().setLayout(new BorderLayout());
		//正确数据面板
		JPanel listPanel = new JPanel(new BorderLayout());
		listPanel.add(this.createListTable(),BorderLayout.CENTER);
		
		//错误数据面板
		JPanel errorListPanel = new JPanel(new BorderLayout());
		errorListPanel.add(this.createErrorListTable(),BorderLayout.CENTER);
		
		//按钮布局面板
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));
        buttonPanel.add(this.sureButton);
        buttonPanel.add(this.exitButton);
        
        //展现提示信息
        JPanel lablePanel = new JPanel(new BorderLayout());
        FLabel lable = new FLabel();
        lable.setText("提示信息：以下显示的数据存在问题，问题见错误信息列，继续保存只保存正确的数据，出现问题的数据不保存。放弃保存不进行任何操作！");
        lablePanel.add(lable);
        // The notice goes on top, the error table fills the centre and the buttons sit at the
        // bottom.
        this.getContentPane().add(lablePanel,BorderLayout.NORTH);
        this.getContentPane().add(errorListPanel);
        this.getContentPane().add(buttonPanel,BorderLayout.SOUTH);
        
        this.setSize(new Dimension(1000, 500));
        BookUIUtil.setToScreenCenter(this);
			
	}
	
	public void initListeners() {
		sureButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// The flag is set before dispose so the caller sees it once the modal call
				// returns.
				isSave = true;
	        	BankAccountImportDialog.this.dispose();
			}
		});
		
		exitButton.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
		    	BankAccountImportDialog.this.dispose();
		    }
		});
		
		
	}
	
	/**
	 * Adds one column of width 125 per id; each call adds the full set again.
	 */
	private FTable createListTable() {
		FBaseTableColumn col;
        for (int i = 0; i < this.tableColId.length; i++) {
            col = new FBaseTableColumn();
            col.setTitle(this.tableColName[i]);
            col.setWidth(125);
            col.setId(this.tableColId[i]);
            listTable.addColumn(col);
        }
        return listTable;
    }
	
	private FTable createErrorListTable() {
		FBaseTableColumn col;
        for (int i = 0; i < this.tableColId.length; i++) {
            col = new FBaseTableColumn();
            col.setTitle(this.tableColName[i]);
            col.setWidth(125);
            col.setId(this.tableColId[i]);
            errorListTable.addColumn(col);
        }
        return errorListTable;
    }
	
	/**
	 * Meaningful once the dialog has closed.
	 */
	public boolean getIsSave() {
		return isSave;
	}
}
