/*
 * Drives the budget account book screen. The constructor picks the detail or the universal server
 * bean according to the screen's report type. Query, refresh and tree-node clicks fetch a data map
 * for the screen's condition and pass it to UIBudgetAccBook.buildReport. A query uses getTypeDto
 * with the flag true, while a tree click uses getTypeDtoNoReset with the flag false. A failed
 * query also blanks the sheet; a failed tree click leaves it as it is.
 */
package com.milatec.gl.other.budgetacc.ui.action;

import com.milatec.gl.accbook.common.ui.UICommonAccBook;
import com.milatec.gl.accbook.ui.action.CommonAccBookAction;
import com.milatec.gl.core.util.BeanUtil;
import com.milatec.gl.other.budgetacc.dto.BudgetAccBookTypeDTO;
import com.milatec.gl.other.budgetacc.ibs.IBudgetAccBook;
import com.milatec.gl.other.budgetacc.ui.UIBudgetAccBook;
import com.milatec.gl.other.budgetacc.ui.UIDetailAccBookSetting;
import com.milatec.pf.util.Global;
import com.fr.report.WorkSheet;

import java.util.Map;

import javax.swing.JOptionPane;

/**
 * <p>
 * Title:预算账簿Action
 * </p>
 */
public class BudgetAccBookAction extends CommonAccBookAction {

	/**
	 * detail bean name
	 */
	private static final String DETAIL_SERVICE = "gl.budgetDetailAcc";

	/**
	 * general bean name
	 */
	private static final String UNIVERSAL_SERVICE = "gl.budgetUniversalAcc";

	/**
	 * ui
	 */
	private UIBudgetAccBook uiBudget;

	private IBudgetAccBook accService;

	public BudgetAccBookAction(UICommonAccBook uiBook) {
		super(uiBook);
		// The screen passed in must be a UIBudgetAccBook, or this cast throws ClassCastException.
		uiBudget = (UIBudgetAccBook) uiBook;
		// report type 1 is the detail account book
		if (uiBudget.getReportType() == 1) {
			accService = (IBudgetAccBook) BeanUtil
					.getServerBean(DETAIL_SERVICE);
		} else {
			accService = (IBudgetAccBook) BeanUtil
					.getServerBean(UNIVERSAL_SERVICE);
		}
	}

	/**
	 * Exit needs no handling in this action.
	 */
	public void clickExitButton() {
	}

	public void clickAccBookSetButton() {
		UIDetailAccBookSetting detailSetting = new UIDetailAccBookSetting(
				uiBudget);
		detailSetting.setVisible(true);
	}

	public void clickQueryButton() {
		BudgetAccBookTypeDTO dto = uiBudget.getTypeDto();
		try {
			Map values = accService.getBudgetAccData(dto);
			// The timer starts after the service call, so the printed time covers only building
			// the report.
			long startTime = System.currentTimeMillis();
			uiBudget.buildReport(values, true);
			System.out.println("build report time is "
					+ (System.currentTimeMillis() - startTime));
		} catch (Exception e) {
			JOptionPane.showMessageDialog(Global.mainFrame, e.getMessage());
			// An empty WorkSheet replaces the old report, so stale data is not left on screen
			// after an error.
			uiBudget.setReportToJWorkSheet(new WorkSheet());
			e.printStackTrace();
		}
	}

	public void clickTreeNode() {
		BudgetAccBookTypeDTO dto = uiBudget.getTypeDtoNoReset();
		try {
			Map values = accService.getBudgetAccData(dto);
			uiBudget.buildReport(values, false);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(Global.mainFrame, e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * A refresh runs a full query again, including the reset variant of the condition.
	 */
	public void clickRefreshButton() {
		clickQueryButton();
	}

}
