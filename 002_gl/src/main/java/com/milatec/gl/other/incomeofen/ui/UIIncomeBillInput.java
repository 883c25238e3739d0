/*
 * Shows a modal 800 by 600 dialog with a toolbar of cancel, save, add and delete buttons above an
 * editable list that starts with one blank, selected row. No listeners are attached here. The
 * buttons, the list and the owning income list are exposed through getters so that other code can
 * act on them.
 */
package com.milatec.gl.other.incomeofen.ui;

import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FToolBar;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class UIIncomeBillInput extends JDialog {
	private static final String INPUT_NO = "002007003";
	private UIIncomeList uiIncomeList;
	private FToolBar toolBar = new FToolBar();

	private FButton btnAdd = CustomButton.getToolButton("增加/add.gif"),
			btnDelete = CustomButton.getToolButton("删除/delete.gif"),
			btnSave = CustomButton.getToolButton("保存/save.gif"),
			btnCancel = CustomButton.getToolButton("放弃/undo.gif");
	private FListPanel inputList = new FListPanel();

	private static final long serialVersionUID = 4817260506347311652L;

	/**
	 * init runs before uiIncomeList is assigned, so nothing built in init can rely on it.
	 */
	public UIIncomeBillInput(UIIncomeList incomeList) {
		super(Global.mainFrame, "增加收入单", true);
		this.init();
		this.uiIncomeList = incomeList;
		
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers the dialog: each coordinate is half of the screen size minus the dialog size,
		// e.g. (1920 - 800) / 2 = 560 across.
		this.setBounds((screenSize.width - 800) / 2,
				(screenSize.height - 600) / 2, 800, 600);
	}

	private void init() {
		JPanel panelCenter = new JPanel(new BorderLayout());

		toolBar.addControl(btnCancel);
		toolBar.addSeparator();
		toolBar.addControl(btnSave);
		toolBar.addSeparator();
		toolBar.addControl(btnAdd);
		toolBar.addControl(btnDelete);
		toolBar.setBorder(BorderFactory.createEtchedBorder());

		try {
			// The list is created from the configuration keyed by INPUT_NO. If create or the row
			// setup throws, the trace is printed and the dialog is still assembled with whatever
			// the list holds.
			inputList.create(INPUT_NO);
			inputList.addRow(new XMLData());// 默认手工增加一行
			// Selects the blank row added just above so that it is the current row when the dialog
			// opens.
			inputList.setRowSelectionInterval(0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		panelCenter.add(inputList);

		this.getContentPane().add(toolBar, BorderLayout.PAGE_START);
		this.getContentPane().add(panelCenter);
	}

	public FButton getBtnAdd() {
		return btnAdd;
	}

	public FButton getBtnCancel() {
		return btnCancel;
	}

	public FButton getBtnDelete() {
		return btnDelete;
	}

	public FButton getBtnSave() {
		return btnSave;
	}

	public FListPanel getInputList() {
		return inputList;
	}

	public UIIncomeList getUiIncomeList() {
		return uiIncomeList;
	}

	public void setUiIncomeList(UIIncomeList uiIncomeList) {
		this.uiIncomeList = uiIncomeList;
	}

}
