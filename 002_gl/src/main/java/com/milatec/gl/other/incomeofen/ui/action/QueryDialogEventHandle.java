/*
 * Registers handlers on the query dialog's buttons. Confirm copies every search field into the
 * search-condition cache shared through UIAbstractIncomeBill and validates the date and remark
 * fields. If they are valid, it asks the income-bill service for matching bills. A non-empty
 * result replaces the owning panel's bill list, refreshes its toolbar info and closes the dialog.
 * No result, an exception or invalid input each show a message and keep the dialog open.
 */
package com.milatec.gl.other.incomeofen.ui.action;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.other.incomeofen.dto.IncomeBillSearchConditions;
import com.milatec.gl.other.incomeofen.ibs.IIncomeBill;
import com.milatec.gl.other.incomeofen.ui.UIAbstractIncomeBill;
import com.milatec.gl.other.incomeofen.ui.UIIncomeBillQuery;
import com.milatec.gl.other.incomeofen.util.IncomeBillValidator;
import com.milatec.pf.util.Global;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JOptionPane;

public class QueryDialogEventHandle {
	private UIIncomeBillQuery queryDialog;
	private IIncomeBill billService;
	/**
	 * True when the owning panel is a UIIncomeList. Its inverse is passed to setEnUser,
	 * initBillList and refreshToolBarInfo.
	 */
	private boolean isUIIncomeList = false;
	
	public QueryDialogEventHandle(UIIncomeBillQuery queryDialog,boolean isUIIncomList) {
		this.queryDialog = queryDialog;
		billService = (IIncomeBill)BusinessFactory.getIIncomeBill();
		this.isUIIncomeList = isUIIncomList;
		hookupEvents();
	}
	
    private void hookupEvents() {
    	queryDialog.getBtnConfirm().addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent e) {
    			String startDate = queryDialog.getFromDate();
    			String endDate = queryDialog.getEndDate();
    			String en_id = queryDialog.getEn_id();
    			String bai_id = queryDialog.getBai_id();
    			String mk_id = queryDialog.getMk_id();
    			String month = queryDialog.getMonth();
    			Object minMon = queryDialog.getMinMoney();
    			Object maxMon = queryDialog.getMaxMoney();
    			String minNo = queryDialog.getMinNO();
    			String maxNo = queryDialog.getMaxNO();
    			String remark = queryDialog.getRemark();
    			boolean isDateSel = queryDialog.isDateSel();

    	    	// Only the date flag, the two dates and the remark go to the validator; the id,
    	    	// money and bill-number fields are stored without checks. An empty string means
    	    	// valid.
    	    	String cause = IncomeBillValidator.isQueryConditionValid(isDateSel, startDate, endDate, remark);
    	    	// The static cache object is changed in place, so every reader of
    	    	// SEARCH_CONDITION_CACHE sees these values. They are written before the validation
    	    	// result is checked, so rejected input is stored as well.
    	    	IncomeBillSearchConditions condition = UIAbstractIncomeBill.SEARCH_CONDITION_CACHE; 
    	    	condition.setStartDate(startDate);
    	    	condition.setEndDate(endDate);
    	    	condition.setEn_id(en_id);
    	    	condition.setBai_id(bai_id);
    	    	condition.setMk_id(mk_id);
    	    	condition.setMonth(month);
    	    	condition.setMinMoney(minMon);
    	    	condition.setMaxMoney(maxMon);
    	    	condition.setMinBillNO(minNo);
    	    	condition.setMaxBillNO(maxNo);
    	    	condition.setDateSel(isDateSel);
    	    	condition.setSummary(remark);
    	    	
    	    	condition.setEnUser(!isUIIncomeList);
    	    	
    	    	// Assigns back the same object the setters above already changed.
    	    	UIAbstractIncomeBill.SEARCH_CONDITION_CACHE = condition;
    	    	
    	    	if(cause.equals("")) {
    	    		try {
    	    			List bills = null;
    	    			bills = billService.findIncomeBills(condition);

    	    			// A null or empty result leaves the panel's current list untouched and the
    	    			// dialog open.
    	    			if(bills != null && !bills.isEmpty()) {
    	    				queryDialog.getUiIncomeBill().initBillList(!isUIIncomeList, bills);
    	    				queryDialog.getUiIncomeBill().refreshToolBarInfo(!isUIIncomeList);
    	    				queryDialog.dispose();
    	    			}
    	    			else {
                            JOptionPane.showMessageDialog(Global.mainFrame, "查询不到指定条件的收入单.");
    	    			}
    	    		}
    	    		catch(Exception ex) {
                        JOptionPane.showMessageDialog(Global.mainFrame, "查询出错了.");
    	    		}
    	    	}
    	    	else {
                    JOptionPane.showMessageDialog(Global.mainFrame, "查询条件有误:\n" + cause);
    	    	}
    		}
    	});
    	
    	queryDialog.getBtnCancel().addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent e) {
    			queryDialog.dispose();
    		}
    	});
    }

}
