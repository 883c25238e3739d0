/*
 * Shows the account summary book and lets the user open a three-column detail ledger from it by
 * the toolbar button, Alt+W, F2 on the grid or a double click. Each trigger calls traceLedger,
 * which hands the worksheet and the current query condition to the TotalAccAction built by
 * initAction.
 */
package com.milatec.gl.accbooknew.totalacc.ui;

import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.ui.UIBaseAccBook;
import com.milatec.gl.accbooknew.common.ui.action.AccBookAction;
import com.milatec.gl.accbooknew.totalacc.ui.action.TotalAccAction;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.pf.control.FButton;
import com.fr.cell.JWorkSheet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/*******************************************************************************
 * 功能说明：科目汇总表界面和实现
 *
 */
public class UITotalAcc extends UIBaseAccBook {

	private static final long serialVersionUID = -7144644523038475267L;

	private FButton btnTraceLedger = CustomButton.getToolButton(
			"查询/search.gif", "查看明细账");

	public UITotalAcc() {
	}

	/**
	 * Trace hooks are installed here and in initize; the no-argument constructor installs none
	 * until initize runs.
	 */
	public UITotalAcc(AccBookCondDTO condDto) {
		super(condDto);
		// 按钮、F2键或双击追溯明细账
		traceLedgerSet();
	}

	protected AccBookAction initAction(AccBookCondDTO condDto) {
		return new TotalAccAction(condDto);
	}

	public void initize() {
		super.initize();
		// 按钮、F2键或双击追溯明细账
		traceLedgerSet();
	}

	/**
	 * Needs getToolbarPanel() and uiAccBook to exist already, which is why it is called only after
	 * the superclass constructor or super.initize().
	 */
	protected void traceLedgerSet() {
		getToolbarPanel().addControl(btnTraceLedger);
		btnTraceLedger.setMnemonic('w');
		btnTraceLedger
				.setToolTipText("追溯三栏明细账 快捷键：'F2' 或 'Alt+W'");
		btnTraceLedger.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				traceLedger();
			}
		});

		JWorkSheet jWorkSheet = uiAccBook.getJWorkSheet();
		jWorkSheet.getGrid().addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_F2) {
					traceLedger();
				}
			}
		});

		jWorkSheet.getGrid().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					traceLedger();
				}
			}
		});
	}

	private void traceLedger() {
		// The cast expects accAction to hold the object built by initAction;
		// getAccCondition(false) can be overridden, which lets subclasses fix the condition used
		// for tracing.
		TotalAccAction action = (TotalAccAction) accAction;
		action.findVoucherDetail(uiAccBook.getJWorkSheet(),
				getAccCondition(false));
	}
}
