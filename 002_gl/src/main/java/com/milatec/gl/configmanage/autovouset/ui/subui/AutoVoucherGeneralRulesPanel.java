/*
 * Builds the general-rules tab by stacking three parts with BorderLayout: a collect-options
 * component at the top, a preview component in the middle and a show-list component at the bottom.
 * Only the show-list component receives the editable flag. Outer panels read and fill the check
 * boxes, radio group and tables of these parts through the three getters.
 */
package com.milatec.gl.configmanage.autovouset.ui.subui;

import com.milatec.gl.configmanage.autovouset.ui.assembled.CollectComponent;
import com.milatec.gl.configmanage.autovouset.ui.assembled.PreviewComponent;
import com.milatec.gl.configmanage.autovouset.ui.assembled.ShowListComponent;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JPanel;

public class AutoVoucherGeneralRulesPanel extends JPanel {
	private static final long serialVersionUID = 5760920905711738803L;

	ShowListComponent slc;

	PreviewComponent pc;

	CollectComponent cc;

	/**
	 * The no-argument form builds a read-only panel.
	 */
	public AutoVoucherGeneralRulesPanel() {
		this(false);
	}

	public AutoVoucherGeneralRulesPanel(boolean isEditable) {
		createUI(isEditable);
	}

	public void createUI(boolean isEditable) {
		this.slc = new ShowListComponent(isEditable);
		pc = new PreviewComponent();
		this.cc = new CollectComponent();
		this.setLayout(new BorderLayout());
		this.add(cc, BorderLayout.NORTH);
		this.add(pc, BorderLayout.CENTER);
		this.add(slc, BorderLayout.SOUTH);
	}

	/**
	 * Opens a read-only panel alone in a 670 by 450 dialog so the layout can be viewed by hand.
	 */
	public static void main(String[] args) {
		AutoVoucherGeneralRulesPanel p = new AutoVoucherGeneralRulesPanel();
		JDialog d = new JDialog();
		d.setSize(670, 450);
		d.setTitle("测试生成规则的窗口");
		d.getContentPane().setLayout(new BorderLayout());
		d.getContentPane().add(p, BorderLayout.CENTER);
		d.show();
	}

	public CollectComponent getCc() {
		return cc;
	}

	public PreviewComponent getPc() {
		return pc;
	}

	public ShowListComponent getSlc() {
		return slc;
	}
}
