/*
 * Registers handlers on the confirm and cancel buttons of the locate dialog. Confirm reads four
 * criteria (date, id, bill number and money) and checks them with IncomeBillValidator. It then
 * asks the income-bill service for a row index in the table the owning view reports as current,
 * and selects that row. The dialog closes only when a row is found; every other outcome shows a
 * message and keeps it open.
 */
package com.milatec.gl.other.incomeofen.ui.action;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.other.incomeofen.ibs.IIncomeBill;
import com.milatec.gl.other.incomeofen.ui.UIIncomeBillLocate;
import com.milatec.gl.other.incomeofen.util.IncomeBillValidator;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.Global;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public class LocateDialogEventHandle {
	private UIIncomeBillLocate locateDlg;
	
	public LocateDialogEventHandle(UIIncomeBillLocate locateDlg) {
		this.locateDlg = locateDlg;
		hookupEvents();
	}
	
    private void hookupEvents() {
    	locateDlg.getBtnConfirm().addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent e) {
    			// The search runs over whichever list panel the owning view reports as current,
    			// not a fixed table.
    			FListPanel listPanel = locateDlg.getUiIncomeList().getCurrentListPanel();
    			
    			// An empty table is rejected before the criteria are read or validated.
    			if(listPanel.getRowCount() > 0) {
    				Object date = locateDlg.getDate();
    				Object id = locateDlg.getEn_id();
    				Object billNo = locateDlg.getBillNo();
    				Object money = locateDlg.getMoney();
    				
    				if(IncomeBillValidator.isLocateConditionValid(date, id, billNo, money)) {
    					try {
    						// The service receives the table's full data list and returns an index
    						// into it, with -1 meaning no match. For example, a match in the third
    						// row returns 2 and selects row 2.
    						int row = ((IIncomeBill)BusinessFactory.getIIncomeBill())
    								.locateIncomeBill(listPanel.getData(), date, id, billNo, money);
    	    				
    						if(row > -1) {
    	    					listPanel.setRowSelectionInterval(row, row);
    	        				locateDlg.dispose();
    	    				}
    	    				else
    	                        JOptionPane.showMessageDialog(Global.mainFrame, "找不到符合条件的收入单。");
    					}
    					catch(Exception ex) {
    						// Service errors are printed and reported, and the dialog is left
    						// open.
    						ex.printStackTrace();
                            JOptionPane.showMessageDialog(Global.mainFrame, "定位收入单出错。");
    					}
    				}
    				else {
                        JOptionPane.showMessageDialog(Global.mainFrame, "请输入定位条件！");
    				}
    			}
    			else {
                    JOptionPane.showMessageDialog(Global.mainFrame, "没有收入单可以定位！");
    			}
    		}
    	});
    	
    	locateDlg.getBtnCancel().addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent e) {
    			locateDlg.dispose();
    		}
    	});
    }

}
