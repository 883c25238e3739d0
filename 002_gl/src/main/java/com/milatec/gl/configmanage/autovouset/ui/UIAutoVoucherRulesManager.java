/*
 * Panel that hosts the rules master–detail panel and gives that panel's action handler a back
 * reference to itself, so actions can call refresh. init reads a status parameter and, for the
 * reference-mode value, disables the panel. The table, pager and operation-panel hooks return
 * null, and the row count is zero.
 */
package com.milatec.gl.configmanage.autovouset.ui;

import com.milatec.gl.configmanage.autovouset.ui.subui.AutoVoucherRulesPanel;
import com.milatec.gl.core.base.ui.panel.DisplayPanel;
import com.milatec.gl.core.base.ui.panel.FramePanel;
import com.milatec.gl.core.base.ui.panel.OperationPanel;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.table.FTable;

import java.awt.BorderLayout;

/**
 * 
 * 机制凭证管理界面
 * 
 */
public class UIAutoVoucherRulesManager extends DisplayPanel {
	private static final long serialVersionUID = 5658629623936478992L;
	AutoVoucherRulesPanel avrp;// 包含主从表的面板
	//baseUi界面中定义了用于嵌入式父界面和界面通信的两种模式，一种为0，即全功能模式，另一种为1，即参考模式
	protected String status = "0";
	public static final String HIDE = "1";

	public UIAutoVoucherRulesManager() {
		avrp = new AutoVoucherRulesPanel();
		// The panel may expose no actions object, so the back reference is set only when one
		// exists.
		if (avrp.getActions() != null) {
			avrp.getActions().setDialog(this);
		}
		this.setLayout(new BorderLayout());
		this.add(avrp, BorderLayout.CENTER);
	}

	/**
	 * @return the avrp
	 */
	public AutoVoucherRulesPanel getAvrp() {
		return avrp;
	}

	public void refresh() {
		avrp.initData();
	}

	public FTable[] getOperationTable() {
		return null;
	}

	public FPageRoller getPageRoller() {
		return null;
	}

	public OperationPanel getPanel() {
		return null;
	}

	public FramePanel getSheet() {
		return null;
	}

	public void init() {
		try {
			status = this.getParameter("status");
			// The comparison is case-insensitive and tolerates null, so a missing parameter leaves
			// the panel enabled.
			if (HIDE.equalsIgnoreCase(status)) {
				avrp.setEnable(false);
			}
		} catch (Exception e) {
		}
	}

	public void initToolbar() {
	}

	public int loadRowsCount() {
		return 0;
	}

	
}
