/*
 * Builds the income-bill confirmation screen on top of UIAbstractIncomeBill. init creates three
 * list panels from list definitions, hides the status, bai_id and en_id columns, and adds the
 * return-reason, voucher-generated and function-classification columns. It then picks the confirm
 * and cancel-confirm buttons out of the toolbar by position, drops one tab, loads the bills and
 * registers the mouse listener. Tab changes decide which of the two buttons is enabled and which
 * list getCurrentListPanel returns. Double-clicking an unconfirmed row opens the modal
 * UIIncomeConfirmForUpdate dialog, and the lists and counts are refreshed once it closes.
 */
package com.milatec.gl.other.incomeofen.ui;

import com.milatec.gl.core.base.ui.controls.FTextField;
import com.milatec.gl.other.incomeofen.ui.action.ConfirmDialogEventHandle;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.framework.systemmanager.FToolBarPanel;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.Global;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * 收入单确认界面
 */

public class UIIncomeConfirm extends UIAbstractIncomeBill{
	/** 收入单确认的编码 */
	private static final String CONFIRM_NO = "002007002";
	
	/**  确认按钮在工具栏中的位置 */
	private static final int CONFIRM_BUTTON = 3;
	
	/**  取消确认按钮在工具栏中的位置 */
	private static final int CONFIRM_CANCEL_BUTTON = 4;
	
	
	/**  需要隐藏的列--基础信息收款方账户ID */
	private static final String HIDDEN_COLUMN_BAI = "bai_id";
	
	/**  需要隐藏的列--预算单位id */
	private static final String HIDDEN_COLUMN_EN = "en_id";

	
	/** 当前行 */
	private int currentRow;

	/** 确认按钮 */
	private FButton btnConfirm;
	
	/** 取消确认按钮 */
	private FButton btnConfirmCancel;
	
	/** 功能分类 */
	protected FTreeAssistInput bs_id = new FTreeAssistInput("功能分类");
	
	private static final long serialVersionUID = -2036663593299169751L;
	

	public  void init() {
		super.init();
		 try {
			    //创建界面
			    billList.create("002007001");//生成流水账表
				noConfirmBillList.create(CONFIRM_NO);//未确认单据
				confirmBillList.create("002007001");//已确认单据
				
				//添加列,显示退回原因
				addNewTextColumn(noConfirmBillList, new FTextField(), "退回原因", "back_reason", false);
				
				//流水单不显示的字段
				billList.setColumnVisible("status", false);
				//基础信息收款方账户不需要显示
				billList.setColumnVisible(this.HIDDEN_COLUMN_BAI, false);
				
				//预算单位不需要显示
				billList.setColumnVisible(this.HIDDEN_COLUMN_EN, false);
				
			
				//已确认单据不显示的字段
				confirmBillList.setColumnVisible("status",false);
				//基础信息收款方账户不需要显示
				confirmBillList.setColumnVisible(this.HIDDEN_COLUMN_BAI, false);
				
				//预算单位不需要显示
				confirmBillList.setColumnVisible(this.HIDDEN_COLUMN_EN, false);
				//新增列，是否已生成凭证
				addNewColumn(confirmBillList);
				//新增列，功能分类
				addNewTextColumn(confirmBillList, new FTextField(), "功能分类", "bs_name", false);
				
				//得到按钮
				btnConfirm = (FButton)this.getToolbarPanel().getSubControls().get(CONFIRM_BUTTON);
				// Both buttons are looked up by toolbar position (3 and 4). If the toolbar order
				// changes, the cast throws and the catch below skips everything that follows,
				// including loading the lists and registering the double-click listener.
				btnConfirmCancel = (FButton)this.getToolbarPanel().getSubControls().get(CONFIRM_CANCEL_BUTTON);
				
				//切换并移除第二个页签
				this.tabPane.setSelectedIndex(1);
				// Index 1 is selected before it is removed, so the selection is no longer on that
				// tab when it goes; every later tab then shifts down one index.
				this.tabPane.remove(1);
				
				// The bills are loaded before the listener is attached, so the double-click
				// handler only ever sees populated lists.
				initIncomeBillsList(true);
				initListener();
			} catch(Exception e) {
				// Any failure stops the rest of the setup; it is only printed and never shown to
				// the user.
				e.printStackTrace();
			}		
	}
	
	/**
	 * 新增列，是否已生成凭证列
	 * @param incomeBillList 收入单列表
	 */
	public void addNewColumn(FListPanel incomeBillList){
		FComboBox fc = new FComboBox(); 
		// The reference model maps the stored strings false and true to the two labels shown in
		// the is_account column.
		fc.setRefModel("false#未生成+true#已生成");
		this.addNewColumn(incomeBillList, fc, "是否已生成凭证", "is_account", false);
	}
	
	
	/**
	 * 初始化收入单确认需要刷新的状态信息
	 */
	public void initToolbar() {
		// The counts come from base-class fields, for example 3 waiting and 5 confirmed. Each call
		// appends another label, glue and spacer to the toolbar.
		String showMessage = "待确认： " + numberOfWaitConfirm + " 条； 已确认： " + numberOfConfirm + " 条";
		FToolBarPanel toolBar = getToolbarPanel();
		statusDisplay = new JLabel();
		statusDisplay.setText(showMessage);
		statusDisplay.setForeground(Color.RED);		
		// The glue pushes the red label to the right end, and the 30-pixel rigid area keeps it off
		// the edge.
		toolBar.add(Box.createHorizontalGlue());
		toolBar.add(statusDisplay, BorderLayout.EAST);		
		toolBar.add(Box.createRigidArea(new Dimension(30, 5)));
	}
	
	
	/**
	 * Only one of confirm and cancel-confirm is enabled at a time. Index 0 reloads through
	 * allControl, the last branch through confirmControl, and index 1 starts no control.
	 */
	public void stateChangedAction() {
		int index = tabPane.getSelectedIndex();		
		if(index == 0) { //全部			
			this.allControl.start();		
			btnConfirm.setEnabled(false);
			btnConfirmCancel.setEnabled(false);
		} else if(index == 1) { //未确认
			btnConfirm.setEnabled(true);
			btnConfirmCancel.setEnabled(false);
		}else{
			// 已确认
			confirmControl.start();
			btnConfirm.setEnabled(false);
			btnConfirmCancel.setEnabled(true);
		}
	}
	
	
	public int getCurrentRow() {
		return currentRow;
	}

	public void setCurrentRow(int currentRow) {
		this.currentRow = currentRow;
	}
	
	// 封装刷新方法
		public void refresh() {
		// If the bill refresh throws, the toolbar refresh is skipped and one generic message
		// covers both.
		try {
			// 刷新收入单数据
			refreshIncomeBillsList(true);
			// 刷新状态栏信息
			refreshToolBarInfo(true);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(Global.mainFrame, "刷新失败!");
		}
	}
	
	
	/**
	 * 初始化监听器
	 */
	public void initListener(){
		
		//双击未确认单据，弹出收入单确认对话框
		noConfirmBillList.addMouseListener(new MouseListener() {
			
			public void mouseReleased(MouseEvent e) {
				
			}
			
			public void mousePressed(MouseEvent e) {
				
				
			}
			
			public void mouseExited(MouseEvent e) {
				
				
			}
			
			public void mouseEntered(MouseEvent e) {
				
				
			}
			
			public void mouseClicked(MouseEvent e) {
				if(e.getClickCount() == 2){
					
					int row = noConfirmBillList.getCurrentRowIndex();
					if(row != -1){
						// The dialog's constructor reads the current row of noConfirmBillList
						// itself, so the row selected at this moment is the one shown.
						UIIncomeConfirmForUpdate billConfirm = new UIIncomeConfirmForUpdate(UIIncomeConfirm.this.getThisWindow());
						
						new ConfirmDialogEventHandle(billConfirm);
						
						// The dialog is modal, so setVisible blocks until it closes. The refresh
						// then runs whether the user confirmed or cancelled.
						billConfirm.setVisible(true);
						UIIncomeConfirm.this.refresh();
						
					} else {
						JOptionPane.showMessageDialog(Global.mainFrame, "请选择需要确认的收入单！");
					}						
				}
			}
		});

	}
	
	public UIIncomeConfirm getThisWindow(){
		
		return this;
	}
	
	/**
	 * Maps the selected tab index to a list: 0 gives all bills, 1 gives unconfirmed bills, and any
	 * other index gives confirmed bills.
	 */
	public FListPanel getCurrentListPanel(){
		
		int index = tabPane.getSelectedIndex();
		
		if(index == 0) { //全部
			return billList;
		} else if(index == 1) { //未确认
			return noConfirmBillList;							
		} else {//已确认
			return confirmBillList;
		}
		
		
		
	}
}
