/*
 * Builds the right-hand side of the rules screen: a bill info header above a two-tab pane. The
 * first tab holds the accounting template panel and the second the general operation rules panel.
 * Both tab panels receive the editable flag. AutoVoucherRulesPanel reaches the nested controls
 * through getBic, getSavmp and getAvgrp.
 */
package com.milatec.gl.configmanage.autovouset.ui.subui;

import com.milatec.gl.configmanage.autovouset.ui.assembled.BillInfoComponent;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class SingleAutoVoucherRulesPanel extends JPanel {
	private static final long serialVersionUID = -6938833015996873224L;

	AutoVoucherModelPanel savmp;
	AutoVoucherGeneralRulesPanel avgrp; 
	BillInfoComponent bic; 
	 
	/**
	 * Unlike the other panels, the no-argument form builds an editable panel.
	 */
	public SingleAutoVoucherRulesPanel() { 
		this(true); 
	}
	
	public SingleAutoVoucherRulesPanel(boolean isEditable) {
		this.createUI(isEditable);
   
	} 
	
	public void createUI(boolean isEditable) {
		this.bic = new BillInfoComponent();
		JTabbedPane tabbedPane = new JTabbedPane();       
		ImageIcon icon = null;         
		savmp = new AutoVoucherModelPanel(isEditable);
		tabbedPane.addTab("记账模板设置", icon, savmp,"记账模板设置");
		// Mnemonic indexes follow the order in which tabs are added, so key 1 selects the template
		// tab and key 2 the rules tab.
		tabbedPane.setMnemonicAt(0, KeyEvent.VK_1);

		avgrp = new AutoVoucherGeneralRulesPanel(isEditable);
		tabbedPane.addTab("操作规则设置", icon, avgrp,"操作规则设置");
		tabbedPane.setMnemonicAt(1, KeyEvent.VK_2);  
		this.setLayout(new BorderLayout());  
		this.add(this.bic, BorderLayout.NORTH);
		this.add(tabbedPane, BorderLayout.CENTER);
	}
	
	

	public AutoVoucherGeneralRulesPanel getAvgrp() {
		return this.avgrp;
	}

	public AutoVoucherModelPanel getSavmp() {
		return this.savmp;
	}

	public BillInfoComponent getBic() {
		return this.bic;
	}
}
