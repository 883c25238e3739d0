/*
 * Dialog asking for a start date and an end date, both preset to DataTools.Now() when the dialog
 * is built. The caller shows it, checks isQuitBySure once it closes, and then reads the two dates
 * as strings. setData, getData and setParent do nothing.
 */
package com.milatec.gl.voucher.dataimport.ui;

import com.milatec.gl.core.base.ui.dialog.AbstractInputEditView;
import com.milatec.gl.core.util.DataTools;
import com.milatec.pf.control.FTimeChooser;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class SelectDate extends AbstractInputEditView {
	private static final long serialVersionUID = -6047950839827377518L;
	
	/**
	 * Becomes true only in sure(), just before the dialog is disposed, and stays false for any
	 * other way of closing.
	 */
	public boolean isQuitBySure = false;
	private FTimeChooser compStartDate;
	private FTimeChooser compEndDate;
	
	public SelectDate(){
		setTitle("选择日期");
		setDefaultSize(new Dimension(260,120));
		createView();
		
		setButtonWidthRatio(100,30,15);
		
		compStartDate = new FTimeChooser();
		compEndDate = new FTimeChooser();
		
		compStartDate.setTitle("起始日期");
		compEndDate.setTitle("结束日期");
		
		JPanel p = new JPanel();
		p.setLayout(new RowPreferedLayout(100));
		p.add(new JLabel(),new TableConstraints(1,5));
	    p.add(compStartDate,new TableConstraints(1,80));
	    p.add(new JLabel(),new TableConstraints(1,15));
	    p.add(new JLabel(),new TableConstraints(1,5));
	    p.add(compEndDate,new TableConstraints(1,80));

	    this.getContentPanel().setLayout(new BorderLayout());
	    this.getContentPanel().add(p,BorderLayout.CENTER);

	    this.setResizable(false);
	    
	    // Both choosers start at the same value, so confirming without changes returns equal start
	    // and end dates.
	    compStartDate.setValue(DataTools.Now());
	    compEndDate.setValue(DataTools.Now());
	}
	
	
	public void setData(Object obj) {
	}

	
	public Object getData() {
		return null;
	}

	public void setParent(Object obj) {
	}
	protected void sure() {
		isQuitBySure = true;
		this.dispose();
	}
	
	public String getStartDate() {
		return (String) compStartDate.getValue();
	}
	public String getEndDate() {
		return (String) compEndDate.getValue();
	}
}
